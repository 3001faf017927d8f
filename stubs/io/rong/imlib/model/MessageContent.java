// Stand-in for the RongCloud IM SDK: base of every message type. A type carries a MessageTag,
// encodes itself to bytes and is rebuilt on the receiving side by its byte[] constructor.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public abstract byte[] encode();
}
