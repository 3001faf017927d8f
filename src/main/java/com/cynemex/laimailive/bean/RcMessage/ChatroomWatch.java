package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of watch messages.
 */
@MessageTag(value = "RC:Chatroom:Watch", flag = 3)
public class ChatroomWatch extends ChatroomExtraMessage {

    public ChatroomWatch() {
    }

    public ChatroomWatch(byte[] data) {
        super(data);
    }

    protected ChatroomWatch(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomWatch> CREATOR = new Parcelable.Creator<ChatroomWatch>() {
        public ChatroomWatch createFromParcel(Parcel source) {
            return new ChatroomWatch(source);
        }

        public ChatroomWatch[] newArray(int size) {
            return new ChatroomWatch[size];
        }
    };
}
