/*
 * Holds a set of beauty and face-shaping values as a plain serializable bean. Each field has a
 * getter and setter that store and return the value exactly as given, with no clamping, range
 * check or derived value. A new instance therefore starts with every level at zero until its
 * setters are called, and callers must supply any valid range themselves.
 */
package com.cynemex.laimailive.bean;

import java.io.Serializable;

/**
 * Beauty settings of the BeautyControlView, kept in preferences by SaveBeauty.
 */
public class BeautyBean implements Serializable {

    /**
     * Java serialization checks this id when reading an instance back. Changing it makes instances
     * written earlier fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every level is a float except mFaceBeautyType. Unset fields keep Java's default of 0.
     */
    private float mBeautyTeethLevel;
    private float mFaceBeautyALLBlurLevel;
    /**
     * The only int field; its getter and setter pass the value through without checking it against
     * any set of allowed types.
     */
    private int mFaceBeautyType;
    private float mFaceBeautyBlurLevel;
    private float mFaceBeautyColorLevel;
    private float mFaceBeautyRedLevel;
    private float mBrightEyesLevel;
    private float mFaceBeautyFaceShape;
    private float mFaceBeautyEnlargeEye;
    private float mFaceBeautyCheekThin;
    /**
     * The _old fields are stored apart from mFaceBeautyEnlargeEye and mFaceBeautyCheekThin. No
     * setter copies one into the other, so each pair must be set separately.
     */
    private float mFaceBeautyEnlargeEye_old;
    private float mFaceBeautyCheekThin_old;
    private float mChinLevel;
    private float mForeheadLevel;
    private float mThinNoseLevel;
    private float mMouthShape;

    public float getmBeautyTeethLevel() {
        return mBeautyTeethLevel;
    }

    public void setmBeautyTeethLevel(float mBeautyTeethLevel) {
        this.mBeautyTeethLevel = mBeautyTeethLevel;
    }

    public float getmFaceBeautyALLBlurLevel() {
        return mFaceBeautyALLBlurLevel;
    }

    public void setmFaceBeautyALLBlurLevel(float mFaceBeautyALLBlurLevel) {
        this.mFaceBeautyALLBlurLevel = mFaceBeautyALLBlurLevel;
    }

    public int getmFaceBeautyType() {
        return mFaceBeautyType;
    }

    public void setmFaceBeautyType(int mFaceBeautyType) {
        this.mFaceBeautyType = mFaceBeautyType;
    }

    public float getmFaceBeautyBlurLevel() {
        return mFaceBeautyBlurLevel;
    }

    public void setmFaceBeautyBlurLevel(float mFaceBeautyBlurLevel) {
        this.mFaceBeautyBlurLevel = mFaceBeautyBlurLevel;
    }

    public float getmFaceBeautyColorLevel() {
        return mFaceBeautyColorLevel;
    }

    public void setmFaceBeautyColorLevel(float mFaceBeautyColorLevel) {
        this.mFaceBeautyColorLevel = mFaceBeautyColorLevel;
    }

    public float getmFaceBeautyRedLevel() {
        return mFaceBeautyRedLevel;
    }

    public void setmFaceBeautyRedLevel(float mFaceBeautyRedLevel) {
        this.mFaceBeautyRedLevel = mFaceBeautyRedLevel;
    }

    public float getmBrightEyesLevel() {
        return mBrightEyesLevel;
    }

    public void setmBrightEyesLevel(float mBrightEyesLevel) {
        this.mBrightEyesLevel = mBrightEyesLevel;
    }

    public float getmFaceBeautyFaceShape() {
        return mFaceBeautyFaceShape;
    }

    public void setmFaceBeautyFaceShape(float mFaceBeautyFaceShape) {
        this.mFaceBeautyFaceShape = mFaceBeautyFaceShape;
    }

    public float getmFaceBeautyEnlargeEye() {
        return mFaceBeautyEnlargeEye;
    }

    public void setmFaceBeautyEnlargeEye(float mFaceBeautyEnlargeEye) {
        this.mFaceBeautyEnlargeEye = mFaceBeautyEnlargeEye;
    }

    public float getmFaceBeautyCheekThin() {
        return mFaceBeautyCheekThin;
    }

    public void setmFaceBeautyCheekThin(float mFaceBeautyCheekThin) {
        this.mFaceBeautyCheekThin = mFaceBeautyCheekThin;
    }

    public float getmFaceBeautyEnlargeEye_old() {
        return mFaceBeautyEnlargeEye_old;
    }

    public void setmFaceBeautyEnlargeEye_old(float mFaceBeautyEnlargeEye_old) {
        this.mFaceBeautyEnlargeEye_old = mFaceBeautyEnlargeEye_old;
    }

    public float getmFaceBeautyCheekThin_old() {
        return mFaceBeautyCheekThin_old;
    }

    public void setmFaceBeautyCheekThin_old(float mFaceBeautyCheekThin_old) {
        this.mFaceBeautyCheekThin_old = mFaceBeautyCheekThin_old;
    }

    public float getmChinLevel() {
        return mChinLevel;
    }

    public void setmChinLevel(float mChinLevel) {
        this.mChinLevel = mChinLevel;
    }

    public float getmForeheadLevel() {
        return mForeheadLevel;
    }

    public void setmForeheadLevel(float mForeheadLevel) {
        this.mForeheadLevel = mForeheadLevel;
    }

    public float getmThinNoseLevel() {
        return mThinNoseLevel;
    }

    public void setmThinNoseLevel(float mThinNoseLevel) {
        this.mThinNoseLevel = mThinNoseLevel;
    }

    public float getmMouthShape() {
        return mMouthShape;
    }

    public void setmMouthShape(float mMouthShape) {
        this.mMouthShape = mMouthShape;
    }
}
