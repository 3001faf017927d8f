// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the states reported to StreamingStateChangedListener.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    TORCH_INFO
}
