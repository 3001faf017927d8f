// Stand-in for the Qiniu streaming SDK (a camera device and a stream pusher): opens the device's
// camera, hands its frames to the app, and reports the pusher's states. Nothing is encoded or sent.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MediaStreamingManager {

    private final GLSurfaceView mGLSurfaceView;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private CameraStreamingSetting mSetting;
    private StreamingProfile mProfile;
    private StreamingStateChangedListener mStateListener;
    private StreamingSessionListener mSessionListener;
    private StreamStatusCallback mStreamStatusCallback;
    // Kept for the audio a device's microphone would give; no audio is recorded here.
    private AudioSourceCallback mAudioSourceCallback;
    private volatile SurfaceTextureCallback mSurfaceTextureCallback;
    private StreamingPreviewCallback mPreviewCallback;

    private Camera mCamera;
    /**
     * Index of the camera in use, compared with CAMERA_FACING_ID ordinals.
     */
    private int mCameraIndex;
    private boolean mPreviewMirror;
    private boolean mEncodingMirror;
    private boolean mStreaming;
    private volatile boolean mDestroyed;

    // GL thread state
    private boolean mSurfaceCreated;
    private int mTexId;
    private int mSurfaceWidth;
    private int mSurfaceHeight;
    private final float[] mTexMatrix = new float[16];

    public MediaStreamingManager(Context context, GLSurfaceView glSurfaceView, AVCodecType codecType) {
        StreamingEnv.checkInitialized();
        mGLSurfaceView = glSurfaceView;
        Matrix.setIdentityM(mTexMatrix, 0);
        // The view needs a renderer before its onResume, onPause and queueEvent work. Each frame
        // goes through the SurfaceTextureCallback; the texture it returns is not drawn here.
        mGLSurfaceView.setEGLContextClientVersion(2);
        mGLSurfaceView.setRenderer(new GLSurfaceView.Renderer() {
            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                int[] tex = new int[1];
                GLES20.glGenTextures(1, tex, 0);
                mTexId = tex[0];
                mSurfaceCreated = true;
                SurfaceTextureCallback callback = mSurfaceTextureCallback;
                if (callback != null) {
                    callback.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                GLES20.glViewport(0, 0, width, height);
                mSurfaceWidth = width;
                mSurfaceHeight = height;
                SurfaceTextureCallback callback = mSurfaceTextureCallback;
                if (callback != null) {
                    callback.onSurfaceChanged(width, height);
                }
            }

            @Override
            public void onDrawFrame(GL10 gl) {
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                SurfaceTextureCallback callback = mSurfaceTextureCallback;
                if (callback != null) {
                    callback.onDrawFrame(mTexId, mSurfaceWidth, mSurfaceHeight, mTexMatrix);
                }
            }
        });
    }

    /**
     * Takes the settings; the camera opens on resume.
     */
    public synchronized void prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        mSetting = setting;
        mProfile = profile;
        mCameraIndex = setting.getCameraId();
        applyMirrorSetting();
        report(StreamingState.PREPARING);
    }

    /**
     * Opens the camera: READY, or OPEN_CAMERA_FAIL when the device has no such camera.
     */
    public synchronized void resume() {
        if (mDestroyed || mSetting == null) {
            return;
        }
        closeCamera();
        if (openCamera()) {
            report(StreamingState.READY);
        }
    }

    /**
     * Closes the camera and stops pushing; streaming starts again with startStreaming.
     */
    public synchronized void pause() {
        closeCamera();
        mStreaming = false;
        if (mSurfaceCreated) {
            mSurfaceCreated = false;
            mGLSurfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    SurfaceTextureCallback callback = mSurfaceTextureCallback;
                    if (callback != null) {
                        callback.onSurfaceDestroyed();
                    }
                }
            });
        }
    }

    public synchronized void destroy() {
        closeCamera();
        mStreaming = false;
        mDestroyed = true;
        mStateListener = null;
    }

    /**
     * CONNECTING then STREAMING, or IOERROR when no publish url was set.
     */
    public synchronized boolean startStreaming() {
        if (mDestroyed || mProfile == null) {
            return false;
        }
        if (mStreaming) {
            return true;
        }
        if (TextUtils.isEmpty(mProfile.getPublishUrl())) {
            report(StreamingState.IOERROR);
            return false;
        }
        mStreaming = true;
        report(StreamingState.CONNECTING);
        report(StreamingState.STREAMING);
        final StreamingProfile.StreamStatus status = new StreamingProfile.StreamStatus(mProfile.getAVProfile());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed && mStreamStatusCallback != null) {
                    mStreamStatusCallback.notifyStreamStatusChanged(status);
                }
            }
        });
        return true;
    }

    /**
     * SHUTDOWN, only when it was streaming.
     */
    public synchronized boolean stopStreaming() {
        if (!mStreaming) {
            return false;
        }
        mStreaming = false;
        report(StreamingState.SHUTDOWN);
        return true;
    }

    /**
     * True when the device has the camera; it becomes the one in use, with the setting's mirror
     * for the front camera and none for the others.
     */
    public synchronized boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facingId) {
        if (mDestroyed || facingId.ordinal() >= CameraStreamingSetting.getNumberOfCameras()) {
            return false;
        }
        mCameraIndex = facingId.ordinal();
        applyMirrorSetting();
        if (mCamera != null) {
            closeCamera();
            return openCamera();
        }
        return true;
    }

    public synchronized boolean setPreviewMirror(boolean mirror) {
        mPreviewMirror = mirror;
        showPreviewMirror();
        return mCamera != null;
    }

    public synchronized boolean setEncodingMirror(boolean mirror) {
        mEncodingMirror = mirror;
        return mCamera != null;
    }

    public synchronized void setStreamingStateListener(StreamingStateChangedListener listener) {
        mStateListener = listener;
    }

    public synchronized void setStreamingSessionListener(StreamingSessionListener listener) {
        mSessionListener = listener;
    }

    public synchronized void setStreamStatusCallback(StreamStatusCallback callback) {
        mStreamStatusCallback = callback;
    }

    public synchronized void setAudioSourceCallback(AudioSourceCallback callback) {
        mAudioSourceCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        mSurfaceTextureCallback = callback;
    }

    public synchronized void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        mPreviewCallback = callback;
    }

    private void applyMirrorSetting() {
        boolean front = mCameraIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal();
        mPreviewMirror = front && mSetting.isFrontCameraPreviewMirror();
        mEncodingMirror = front && mSetting.isFrontCameraMirror();
        showPreviewMirror();
    }

    /**
     * Nothing is drawn here, so a mirrored preview is shown by flipping the preview view.
     */
    private void showPreviewMirror() {
        final boolean mirror = mPreviewMirror;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mGLSurfaceView.setScaleX(mirror ? -1f : 1f);
            }
        });
    }

    /**
     * Opens the camera in use, lets the session listener pick the preview size and fps range, and
     * hands each preview frame to the preview callback. Reports OPEN_CAMERA_FAIL on failure.
     */
    private boolean openCamera() {
        if (mCameraIndex >= CameraStreamingSetting.getNumberOfCameras()) {
            report(StreamingState.OPEN_CAMERA_FAIL);
            return false;
        }
        try {
            mCamera = Camera.open(mCameraIndex);
            Camera.Parameters params = mCamera.getParameters();
            if (mSessionListener != null) {
                Camera.Size size = mSessionListener.onPreviewSizeSelected(params.getSupportedPreviewSizes());
                if (size != null) {
                    params.setPreviewSize(size.width, size.height);
                }
                List<int[]> ranges = params.getSupportedPreviewFpsRange();
                int index = mSessionListener.onPreviewFpsSelected(ranges);
                if (ranges != null && index >= 0 && index < ranges.size()) {
                    params.setPreviewFpsRange(ranges.get(index)[0], ranges.get(index)[1]);
                }
            }
            String focusMode = mSetting.getFocusMode() != null ? mSetting.getFocusMode()
                    : mSetting.isContinuousFocus() ? Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO : null;
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusMode != null && focusModes != null && focusModes.contains(focusMode)) {
                params.setFocusMode(focusMode);
            }
            mCamera.setParameters(params);
            final Camera.Size previewSize = params.getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(mCameraIndex, info);
            final int rotation = info.orientation;
            mCamera.setPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    StreamingPreviewCallback callback = mPreviewCallback;
                    if (callback != null) {
                        callback.onPreviewFrame(data, previewSize.width, previewSize.height, rotation, ImageFormat.NV21, System.nanoTime());
                    }
                }
            });
            mCamera.startPreview();
            return true;
        } catch (RuntimeException e) {
            closeCamera();
            report(StreamingState.OPEN_CAMERA_FAIL);
            return false;
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Posted to the main thread, so a listener set right after prepare still hears it.
     */
    private void report(final StreamingState state) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                StreamingStateChangedListener listener;
                synchronized (MediaStreamingManager.this) {
                    listener = mDestroyed ? null : mStateListener;
                }
                if (listener != null) {
                    listener.onStateChanged(state, null);
                }
            }
        });
    }
}
