// Stand-in for the FaceUnity beauty renderer SDK: the type the beauty panel hands its settings to.
// The panel's levels are read and written through its fields, so nothing is called on it here.
package com.faceunity.beautycontrolview;

public interface OnFaceUnityControlListener {
}
