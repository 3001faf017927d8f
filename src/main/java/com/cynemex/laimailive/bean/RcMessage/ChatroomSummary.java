/*
 * Wraps a chatroom online headcount and an optional extra string as an instant-messaging message
 * content tagged RC:Chatroom:Summary. It has the same layout as the like message: encode writes
 * UTF-8 JSON with keys online and extra, and the byte-array constructor reads that JSON back.
 * writeToParcel and the Parcel constructor carry both fields through a Parcel, online first and
 * then extra.
 */
package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:Chatroom:Summary", flag = 3)
public class ChatroomSummary extends MessageContent {

    public ChatroomSummary() {
    }


    /**
     * A payload without an online key leaves online at 0, and one without an extra key leaves
     * extra null. A JSON parse failure is printed and swallowed, so the object is still built with
     * those defaults.
     */
    public ChatroomSummary(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("online")) {
                setOnline(jsonObject.optInt("online"));
            }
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
            jsonObj.put("online", this.online);
            // org.json drops the extra key when extra is null, so the encoded JSON then holds only
            // online, for example {"online":12}.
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


    /**
     * This order must mirror the Parcel constructor exactly: the int online first, then the extra
     * string.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest,this.online);
        ParcelUtils.writeToParcel(dest, this.extra);
    }

    public static final Parcelable.Creator<ChatroomSummary> CREATOR = new Parcelable.Creator<ChatroomSummary>() {
        public ChatroomSummary createFromParcel(Parcel source) {
            return new ChatroomSummary(source);
        }

        public ChatroomSummary[] newArray(int size) {
            return new ChatroomSummary[size];
        }
    };

    protected ChatroomSummary(Parcel in) {
        this.online = ParcelUtils.readIntFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
    }

    /**
     * 在线人数
     */
    private int online;

    public void setOnline(int online) {
        this.online = online;
    }

    public int getOnline() {
        return online;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * This string is null until setExtra runs or decoded JSON supplies an extra key.
     */
    private String extra;
}
