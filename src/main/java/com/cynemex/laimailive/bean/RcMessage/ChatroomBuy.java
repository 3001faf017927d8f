package com.cynemex.laimailive.bean.RcMessage;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * The tag string identifies this message type to the IM library; it must match the tag used by
 * every sender of buy messages.
 */
@MessageTag(value = "RC:Chatroom:Buy", flag = 3)
public class ChatroomBuy extends ChatroomExtraMessage {

    public ChatroomBuy() {
    }

    public ChatroomBuy(byte[] data) {
        super(data);
    }

    protected ChatroomBuy(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<ChatroomBuy> CREATOR = new Parcelable.Creator<ChatroomBuy>() {
        public ChatroomBuy createFromParcel(Parcel source) {
            return new ChatroomBuy(source);
        }

        public ChatroomBuy[] newArray(int size) {
            return new ChatroomBuy[size];
        }
    };
}
