package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of share messages.
 */
@MessageTag(value = "RC:Chatroom:Share", flag = 3)
public class ChatroomShare extends ChatroomExtraMessage {

    public ChatroomShare() {
    }

    public ChatroomShare(byte[] data) {
        super(data);
    }

    protected ChatroomShare(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomShare> CREATOR = new Parcelable.Creator<ChatroomShare>() {
        public ChatroomShare createFromParcel(Parcel source) {
            return new ChatroomShare(source);
        }

        public ChatroomShare[] newArray(int size) {
            return new ChatroomShare[size];
        }
    };
}
