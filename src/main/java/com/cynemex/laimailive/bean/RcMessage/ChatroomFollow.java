package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of follow messages.
 */
@MessageTag(value = "RC:Chatroom:Follow", flag = 3)
public class ChatroomFollow extends ChatroomExtraMessage {

    public ChatroomFollow() {
    }

    public ChatroomFollow(byte[] data) {
        super(data);
    }

    protected ChatroomFollow(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomFollow> CREATOR = new Parcelable.Creator<ChatroomFollow>() {
        public ChatroomFollow createFromParcel(Parcel source) {
            return new ChatroomFollow(source);
        }

        public ChatroomFollow[] newArray(int size) {
            return new ChatroomFollow[size];
        }
    };
}
