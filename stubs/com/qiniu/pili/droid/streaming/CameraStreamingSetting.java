// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): the camera settings and the
// device's camera count.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

public class CameraStreamingSetting {

    /**
     * Ordinals are camera indexes: back 0, front 1, a third camera 2.
     */
    public enum CAMERA_FACING_ID {
        CAMERA_FACING_BACK,
        CAMERA_FACING_FRONT,
        CAMERA_FACING_3RD
    }

    public enum VIDEO_FILTER_TYPE {
        VIDEO_FILTER_BEAUTY
    }

    public enum PREVIEW_SIZE_LEVEL {
        MEDIUM
    }

    public enum PREVIEW_SIZE_RATIO {
        RATIO_16_9
    }

    public static class FaceBeautySetting {
        final float beautyLevel;
        final float whiten;
        final float redden;

        public FaceBeautySetting(float beautyLevel, float whiten, float redden) {
            this.beautyLevel = beautyLevel;
            this.whiten = whiten;
            this.redden = redden;
        }
    }

    /**
     * The number of cameras the device has.
     */
    public static int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private boolean mContinuousFocus;
    private String mFocusMode;
    private FaceBeautySetting mFaceBeautySetting;
    private VIDEO_FILTER_TYPE mVideoFilter;
    private PREVIEW_SIZE_LEVEL mPrvSizeLevel;
    private PREVIEW_SIZE_RATIO mPrvSizeRatio;
    private boolean mFrontCameraMirror;
    private boolean mFrontCameraPreviewMirror;

    public CameraStreamingSetting setCameraId(int cameraId) {
        mCameraId = cameraId;
        return this;
    }

    public CameraStreamingSetting setContinuousFocusModeEnabled(boolean enabled) {
        mContinuousFocus = enabled;
        return this;
    }

    public CameraStreamingSetting setFocusMode(String focusMode) {
        mFocusMode = focusMode;
        return this;
    }

    public CameraStreamingSetting setFaceBeautySetting(FaceBeautySetting setting) {
        mFaceBeautySetting = setting;
        return this;
    }

    public CameraStreamingSetting setVideoFilter(VIDEO_FILTER_TYPE filter) {
        mVideoFilter = filter;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeLevel(PREVIEW_SIZE_LEVEL level) {
        mPrvSizeLevel = level;
        return this;
    }

    public CameraStreamingSetting setCameraPrvSizeRatio(PREVIEW_SIZE_RATIO ratio) {
        mPrvSizeRatio = ratio;
        return this;
    }

    /**
     * Whether the front camera's pushed video is mirrored.
     */
    public CameraStreamingSetting setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
        return this;
    }

    /**
     * Whether the front camera's preview is mirrored.
     */
    public CameraStreamingSetting setFrontCameraPreviewMirror(boolean mirror) {
        mFrontCameraPreviewMirror = mirror;
        return this;
    }

    int getCameraId() {
        return mCameraId;
    }

    String getFocusMode() {
        return mFocusMode;
    }

    boolean isContinuousFocus() {
        return mContinuousFocus;
    }

    boolean isFrontCameraMirror() {
        return mFrontCameraMirror;
    }

    boolean isFrontCameraPreviewMirror() {
        return mFrontCameraPreviewMirror;
    }
}
