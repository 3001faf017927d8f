// Stand-in for the FaceUnity beauty renderer SDK: keeps the camera facing and whether its beauty
// items are loaded. No rendering here: every frame comes back as the texture it was given.
package com.faceunity.beautycontrolview;

import android.content.Context;

public class FURenderer implements OnFaceUnityControlListener {

    private final Context mContext;
    private final int mInputTextureType;
    private int mCurrentCameraType;
    private int mCameraOrientation;
    private boolean mItemsLoaded;

    private FURenderer(Context context, int inputTextureType) {
        mContext = context;
        mInputTextureType = inputTextureType;
    }

    public static class Builder {
        private final Context context;
        private int inputTextureType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder inputTextureType(int type) {
            inputTextureType = type;
            return this;
        }

        public FURenderer build() {
            return new FURenderer(context, inputTextureType);
        }
    }

    /**
     * Camera.CameraInfo.CAMERA_FACING_FRONT or CAMERA_FACING_BACK.
     */
    public void setCurrentCameraType(int cameraType) {
        mCurrentCameraType = cameraType;
    }

    public void loadItems() {
        mItemsLoaded = true;
    }

    public void destroyItems() {
        mItemsLoaded = false;
    }

    public void onCameraChange(int cameraType, int orientation) {
        mCurrentCameraType = cameraType;
        mCameraOrientation = orientation;
    }

    /**
     * Items destroyed earlier (e.g. after a camera change) are loaded again on the next frame.
     */
    public int onDrawFrameDoubleInput(byte[] img, int texId, int width, int height) {
        if (!mItemsLoaded) {
            loadItems();
        }
        return texId;
    }

    /**
     * Also writes the frame into readback, unchanged, as the filtered bytes.
     */
    public int onDrawFrameDoubleInput(byte[] img, int texId, int width, int height, byte[] readback, int readbackWidth, int readbackHeight) {
        int texture = onDrawFrameDoubleInput(img, texId, width, height);
        if (img != null && readback != null) {
            System.arraycopy(img, 0, readback, 0, Math.min(img.length, readback.length));
        }
        return texture;
    }
}
