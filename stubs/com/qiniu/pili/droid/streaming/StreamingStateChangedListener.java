// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): state reports, delivered on the main thread.
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
