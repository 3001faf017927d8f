// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): stream status reports.
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
