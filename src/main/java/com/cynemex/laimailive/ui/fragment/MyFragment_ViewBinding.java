/*
 * Connects MyFragment's six view fields to the views with matching ids in the inflated layout,
 * then clears them again. The constructor fails when a required id is missing or has the wrong
 * type. unbind nulls its own target before clearing the fields, so a binding can be released only
 * once.
 */
package com.cynemex.laimailive.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynemex.laimailive.R;
import com.shehuan.niv.NiceImageView;

public class MyFragment_ViewBinding implements Unbinder {
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source) {
    this.target = target;

    target.tvLiveCount = Utils.findRequiredViewAsType(source, R.id.tv_live_count, "field 'tvLiveCount'", TextView.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.tvYhxy = Utils.findRequiredViewAsType(source, R.id.tv_yhxy, "field 'tvYhxy'", TextView.class);
    target.tvYszc = Utils.findRequiredViewAsType(source, R.id.tv_yszc, "field 'tvYszc'", TextView.class);
    target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", NiceImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Because target was nulled on the first call, a repeated unbind ends here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLiveCount = null;
    target.tvLogout = null;
    target.tvYhxy = null;
    target.tvYszc = null;
    target.imvHead = null;
    target.tvName = null;
  }
}
