package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of welcome messages.
 */
@MessageTag(value = "RC:Chatroom:Welcome", flag = 3)
public class ChatroomWelcome extends MessageContent {

    public ChatroomWelcome() {
    }


    /**
     * A key missing from the payload leaves extra null.
     */
    public ChatroomWelcome(byte[] data) {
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

    public static final Parcelable.Creator<ChatroomWelcome> CREATOR = new Parcelable.Creator<ChatroomWelcome>() {
        public ChatroomWelcome createFromParcel(Parcel source) {
            return new ChatroomWelcome(source);
        }

        public ChatroomWelcome[] newArray(int size) {
            return new ChatroomWelcome[size];
        }
    };

    protected ChatroomWelcome(Parcel in) {
        this.extra = ParcelUtils.readFromParcel(in);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    private String extra;
}
