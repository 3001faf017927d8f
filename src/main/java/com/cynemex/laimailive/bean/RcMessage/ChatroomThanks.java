package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of thanks messages.
 */
@MessageTag(value = "RC:Chatroom:Thanks", flag = 3)
public class ChatroomThanks extends ChatroomExtraMessage {

    public ChatroomThanks() {
    }

    public ChatroomThanks(byte[] data) {
        super(data);
    }

    protected ChatroomThanks(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomThanks> CREATOR = new Parcelable.Creator<ChatroomThanks>() {
        public ChatroomThanks createFromParcel(Parcel source) {
            return new ChatroomThanks(source);
        }

        public ChatroomThanks[] newArray(int size) {
            return new ChatroomThanks[size];
        }
    };
}
