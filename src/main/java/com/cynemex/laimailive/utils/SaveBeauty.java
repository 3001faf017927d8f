/*
 * Saves and restores a BeautyControlView's face-beauty settings through SpUtil under the key
 * key_beauty. saveBeauty copies sixteen public fields of the view into a BeautyBean and stores it.
 * setBeauty reads the bean back and writes the same sixteen fields onto the view. The two field
 * lists must stay matched, or a setting that is saved will not be restored.
 */
package com.cynemex.laimailive.utils;

import android.content.Context;

import com.faceunity.beautycontrolview.BeautyControlView;
import com.cynemex.laimailive.bean.BeautyBean;

public class SaveBeauty {

    /**
     * The view must be non-null, because its fields are read directly.
     */
    public static void saveBeauty(Context context, BeautyControlView beautyControlView) {
        BeautyBean beautyBean = new BeautyBean();

        beautyBean.setmBeautyTeethLevel(beautyControlView.mBeautyTeethLevel);
        beautyBean.setmFaceBeautyALLBlurLevel(beautyControlView.mFaceBeautyALLBlurLevel);
        beautyBean.setmFaceBeautyType(beautyControlView.mFaceBeautyType);
        beautyBean.setmFaceBeautyBlurLevel(beautyControlView.mFaceBeautyBlurLevel);
        beautyBean.setmFaceBeautyColorLevel(beautyControlView.mFaceBeautyColorLevel);
        beautyBean.setmFaceBeautyRedLevel(beautyControlView.mFaceBeautyRedLevel);
        beautyBean.setmBrightEyesLevel(beautyControlView.mBrightEyesLevel);
        beautyBean.setmFaceBeautyFaceShape(beautyControlView.mFaceBeautyFaceShape);
        beautyBean.setmFaceBeautyEnlargeEye(beautyControlView.mFaceBeautyEnlargeEye);
        beautyBean.setmFaceBeautyCheekThin(beautyControlView.mFaceBeautyCheekThin);
        // The _old values are copied along with the current ones, so both are restored together.
        beautyBean.setmFaceBeautyEnlargeEye_old(beautyControlView.mFaceBeautyEnlargeEye_old);
        beautyBean.setmFaceBeautyCheekThin_old(beautyControlView.mFaceBeautyCheekThin_old);
        beautyBean.setmChinLevel(beautyControlView.mChinLevel);
        beautyBean.setmForeheadLevel(beautyControlView.mForeheadLevel);
        beautyBean.setmThinNoseLevel(beautyControlView.mThinNoseLevel);
        beautyBean.setmMouthShape(beautyControlView.mMouthShape);

        // Overwrites any earlier saved settings, so only one set is kept.
        SpUtil.putBean(context, "key_beauty", beautyBean);
    }

    public static void setBeauty(Context context, BeautyControlView beautyControlView) {
        Object object = SpUtil.getBean(context, "key_beauty");

        // When nothing has been saved yet, the view keeps its current values.
        if (object == null) {
            return;
        }
        // The cast expects the object under key_beauty to be a BeautyBean; any other type throws
        // ClassCastException.
        BeautyBean beautyBean = (BeautyBean) object;
        if (beautyBean == null) {
            return;
        }

        // These lines only assign fields; no method on the view is called here.
        beautyControlView.mBeautyTeethLevel = beautyBean.getmBeautyTeethLevel();
        beautyControlView.mFaceBeautyALLBlurLevel = beautyBean.getmFaceBeautyALLBlurLevel();
        beautyControlView.mFaceBeautyType = beautyBean.getmFaceBeautyType();
        beautyControlView.mFaceBeautyBlurLevel = beautyBean.getmFaceBeautyBlurLevel();
        beautyControlView.mFaceBeautyColorLevel = beautyBean.getmFaceBeautyColorLevel();
        beautyControlView.mFaceBeautyRedLevel = beautyBean.getmFaceBeautyRedLevel();
        beautyControlView.mBrightEyesLevel = beautyBean.getmBrightEyesLevel();
        beautyControlView.mFaceBeautyFaceShape = beautyBean.getmFaceBeautyFaceShape();
        beautyControlView.mFaceBeautyEnlargeEye = beautyBean.getmFaceBeautyEnlargeEye();
        beautyControlView.mFaceBeautyCheekThin = beautyBean.getmFaceBeautyCheekThin();
        beautyControlView.mFaceBeautyEnlargeEye_old = beautyBean.getmFaceBeautyEnlargeEye_old();
        beautyControlView.mFaceBeautyCheekThin_old = beautyBean.getmFaceBeautyCheekThin_old();
        beautyControlView.mChinLevel = beautyBean.getmChinLevel();
        beautyControlView.mForeheadLevel = beautyBean.getmForeheadLevel();
        beautyControlView.mThinNoseLevel = beautyBean.getmThinNoseLevel();
        beautyControlView.mMouthShape = beautyBean.getmMouthShape();
    }
}
