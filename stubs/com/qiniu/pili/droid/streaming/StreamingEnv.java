// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the SDK's one-time setup.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

public class StreamingEnv {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * A MediaStreamingManager can only be made after init.
     */
    static void checkInitialized() {
        if (sContext == null) {
            throw new IllegalStateException("StreamingEnv.init has not been called");
        }
    }
}
