// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): camera preview frames handed to the app.
package com.qiniu.pili.droid.streaming;

public interface StreamingPreviewCallback {
    boolean onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoTime);
}
