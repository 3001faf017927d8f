// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the hooks around each frame drawn on the GL thread.
package com.qiniu.pili.droid.streaming;

public interface SurfaceTextureCallback {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    void onSurfaceDestroyed();

    /**
     * Returns the texture to show and push in place of texId.
     */
    int onDrawFrame(int texId, int width, int height, float[] matrix);
}
