/*
 * Connects the live preview screen's view fields to the views in its layout, and later releases
 * them. Construction looks up each of the eleven required views by id under a root view. It checks
 * the type and assigns each one to the matching field of LivePreviewActivity. unbind sets the same
 * eleven fields back to null. Construction must run before those fields are used, and unbind may
 * be called only once per binding.
 */
package com.cynemex.laimailive.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.faceunity.beautycontrolview.BeautyControlView;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.widget.CameraPreviewFrameView;

public class LivePreviewActivity_ViewBinding implements Unbinder {
  private LivePreviewActivity target;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's content can be
   * found; the content must already be set, or the lookups below throw.
   */
  @UiThread
  public LivePreviewActivity_ViewBinding(LivePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePreviewActivity_ViewBinding(LivePreviewActivity target, View source) {
    this.target = target;

    target.laySurfaceView = Utils.findRequiredViewAsType(source, R.id.lay_surfaceView, "field 'laySurfaceView'", CameraPreviewFrameView.class);
    target.layColse = Utils.findRequiredViewAsType(source, R.id.lay_colse, "field 'layColse'", FrameLayout.class);
    target.tvCameraSwitch = Utils.findRequiredViewAsType(source, R.id.tv_camera_switch, "field 'tvCameraSwitch'", TextView.class);
    target.tvMirror = Utils.findRequiredViewAsType(source, R.id.tv_mirror, "field 'tvMirror'", TextView.class);
    target.tvMeiyan = Utils.findRequiredViewAsType(source, R.id.tv_meiyan, "field 'tvMeiyan'", TextView.class);
    target.layFaceunityControl = Utils.findRequiredViewAsType(source, R.id.lay_faceunity_control, "field 'layFaceunityControl'", BeautyControlView.class);
    target.tvGoodCount = Utils.findRequiredViewAsType(source, R.id.tv_goodCount, "field 'tvGoodCount'", TextView.class);
    target.layGoods = Utils.findRequiredViewAsType(source, R.id.lay_goods, "field 'layGoods'", FrameLayout.class);
    target.tvOpenLive = Utils.findRequiredViewAsType(source, R.id.tv_open_live, "field 'tvOpenLive'", TextView.class);
    target.imvShare = Utils.findRequiredViewAsType(source, R.id.imv_share, "field 'imvShare'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  /**
   * Clears the back reference before anything else, so a second call finds null and throws instead
   * of clearing twice; it then drops each view reference so the activity no longer holds them.
   */
  @Override
  @CallSuper
  public void unbind() {
    LivePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySurfaceView = null;
    target.layColse = null;
    target.tvCameraSwitch = null;
    target.tvMirror = null;
    target.tvMeiyan = null;
    target.layFaceunityControl = null;
    target.tvGoodCount = null;
    target.layGoods = null;
    target.tvOpenLive = null;
    target.imvShare = null;
    target.tvTime = null;
  }
}
