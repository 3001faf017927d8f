/*
 * Binds three views of the live room screen into LiveRoomActivity's fields, each found by id under
 * a root view, and clears them in unbind. A missing id or a view of the wrong class throws during
 * construction.
 */
package com.cynemex.laimailive.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynemex.laimailive.R;

public class LiveRoomActivity_ViewBinding implements Unbinder {
  private LiveRoomActivity target;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   */
  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveRoomActivity_ViewBinding(LiveRoomActivity target, View source) {
    this.target = target;

    target.imvPiaoping = Utils.findRequiredViewAsType(source, R.id.imv_piaoping, "field 'imvPiaoping'", ImageView.class);
    target.tvPiaoping = Utils.findRequiredViewAsType(source, R.id.tv_piaoping, "field 'tvPiaoping'", TextView.class);
    target.layPiaoping = Utils.findRequiredViewAsType(source, R.id.lay_piaoping, "field 'layPiaoping'", LinearLayout.class);
  }

  /**
   * A second call throws, because the first call already cleared the target reference.
   */
  @Override
  @CallSuper
  public void unbind() {
    LiveRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imvPiaoping = null;
    target.tvPiaoping = null;
    target.layPiaoping = null;
  }
}
