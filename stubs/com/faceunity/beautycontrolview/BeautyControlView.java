// Stand-in for the FaceUnity beauty SDK's control panel: a plain panel holding the beauty levels,
// with a line showing them while its screen is resumed.
package com.faceunity.beautycontrolview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Locale;

public class BeautyControlView extends FrameLayout {

    public int mFaceBeautyType;
    public float mBeautyTeethLevel;
    public float mFaceBeautyALLBlurLevel;
    public float mFaceBeautyBlurLevel;
    public float mFaceBeautyColorLevel;
    public float mFaceBeautyRedLevel;
    public float mBrightEyesLevel;
    public float mFaceBeautyFaceShape;
    public float mFaceBeautyEnlargeEye;
    public float mFaceBeautyCheekThin;
    public float mFaceBeautyEnlargeEye_old;
    public float mFaceBeautyCheekThin_old;
    public float mChinLevel;
    public float mForeheadLevel;
    public float mThinNoseLevel;
    public float mMouthShape;

    private OnFaceUnityControlListener mOnFaceUnityControlListener;
    private final TextView mLevelsText;

    public BeautyControlView(Context context) {
        this(context, null);
    }

    public BeautyControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLevelsText = new TextView(context);
        addView(mLevelsText);
    }

    public void setOnFaceUnityControlListener(OnFaceUnityControlListener listener) {
        mOnFaceUnityControlListener = listener;
    }

    /**
     * Shows the current levels (e.g. those restored before the screen resumed).
     */
    public void onResume() {
        mLevelsText.setText(String.format(Locale.CHINA, "磨皮 %.1f  美白 %.1f  红润 %.1f  大眼 %.1f  瘦脸 %.1f",
                mFaceBeautyBlurLevel, mFaceBeautyColorLevel, mFaceBeautyRedLevel, mFaceBeautyEnlargeEye, mFaceBeautyCheekThin));
    }

    public void onPause() {
        mLevelsText.setText("");
    }
}
