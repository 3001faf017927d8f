package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat-room message that carries only extra, built like ChatroomLike: JSON encode / byte[]
 * decode and the Parcel round trip. Each subclass gives its tag and CREATOR.
 */
public abstract class ChatroomExtraMessage extends MessageContent {

    protected ChatroomExtraMessage() {
    }

    /**
     * A key missing from the payload leaves extra null.
     */
    protected ChatroomExtraMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("extra")) {
                setExtra(jsonObject.optString("extra"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected ChatroomExtraMessage(Parcel in) {
        this.extra = ParcelUtils.readFromParcel(in);
    }

    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Putting a null value removes the key, so a null extra is left out of the payload and
            // decodes back to null.
            jsonObj.put("extra", this.extra);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, this.extra);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    private String extra;
}
