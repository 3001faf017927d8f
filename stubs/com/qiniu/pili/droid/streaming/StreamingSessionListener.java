// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): questions the SDK asks the app during a session.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    /**
     * Returns the preview size to use, or null to leave the camera's own.
     */
    Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes);

    /**
     * Returns the index of the fps range to use, or -1 to leave the camera's own.
     */
    int onPreviewFpsSelected(List<int[]> ranges);
}
