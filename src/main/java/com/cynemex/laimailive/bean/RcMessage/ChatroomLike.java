/*
 * Wraps a chatroom like count and an optional extra string as an instant-messaging message content
 * tagged RC:Chatroom:Like. encode turns the two fields into UTF-8 JSON with keys counts and extra,
 * and the byte-array constructor parses that JSON back. writeToParcel and the Parcel constructor
 * move the same two fields through an Android Parcel in a fixed order.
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

@MessageTag(value = "RC:Chatroom:Like", flag = 3)
public class ChatroomLike extends MessageContent {

    public ChatroomLike() {
    }


    /**
     * A key missing from the JSON is skipped, so counts stays 0 and extra stays null. Malformed
     * JSON is only logged, which leaves the message holding those same defaults.
     */
    public ChatroomLike(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            if (jsonObject.has("counts")) {
                setCounts(jsonObject.optInt("counts"));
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
            jsonObj.put("counts", this.counts);
            // When extra is null, org.json removes the key instead of storing a null. Decoding
            // then finds no extra key and leaves extra null, so a null extra survives the round
            // trip.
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
     * The write order must match the Parcel constructor, which reads counts first and then extra.
     * Swapping either side would read the int and the string from the wrong positions.
     */
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest,this.counts);
        ParcelUtils.writeToParcel(dest, this.extra);
    }

    public static final Parcelable.Creator<ChatroomLike> CREATOR = new Parcelable.Creator<ChatroomLike>() {
        public ChatroomLike createFromParcel(Parcel source) {
            return new ChatroomLike(source);
        }

        public ChatroomLike[] newArray(int size) {
            return new ChatroomLike[size];
        }
    };

    protected ChatroomLike(Parcel in) {
        this.counts = ParcelUtils.readIntFromParcel(in);
        this.extra = ParcelUtils.readFromParcel(in);
    }

    /**
     * 获取赞总数
     */
    private int counts;

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getCounts() {
        return counts;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    /**
     * Free-form text carried next to the count. It is null unless set directly or decoded from
     * JSON that has an extra key.
     */
    private String extra;
}
