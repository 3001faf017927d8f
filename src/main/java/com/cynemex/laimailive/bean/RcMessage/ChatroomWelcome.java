package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of welcome messages.
 */
@MessageTag(value = "RC:Chatroom:Welcome", flag = 3)
public class ChatroomWelcome extends ChatroomExtraMessage {

    public ChatroomWelcome() {
    }

    public ChatroomWelcome(byte[] data) {
        super(data);
    }

    protected ChatroomWelcome(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomWelcome> CREATOR = new Parcelable.Creator<ChatroomWelcome>() {
        public ChatroomWelcome createFromParcel(Parcel source) {
            return new ChatroomWelcome(source);
        }

        public ChatroomWelcome[] newArray(int size) {
            return new ChatroomWelcome[size];
        }
    };
}
