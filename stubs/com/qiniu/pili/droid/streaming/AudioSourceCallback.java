// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): recorded audio handed to the app.
package com.qiniu.pili.droid.streaming;

import java.nio.ByteBuffer;

public interface AudioSourceCallback {
    void onAudioSourceAvailable(ByteBuffer buffer, int size, long timestamp, boolean isEof);
}
