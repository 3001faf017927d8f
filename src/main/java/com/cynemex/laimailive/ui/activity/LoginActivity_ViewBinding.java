/*
 * Finds LoginActivity's seven required views by id under a root view, checks each against its
 * declared class, and assigns them to the activity's fields; unbind nulls the same fields. A
 * missing view or a wrong class throws during construction, and the message names the field.
 */
package com.cynemex.laimailive.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.widget.FormNormal;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Uses the decor view, so lookups cover the whole window content.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.layPhone = Utils.findRequiredViewAsType(source, R.id.lay_phone, "field 'layPhone'", FormNormal.class);
    target.layVerificationCode = Utils.findRequiredViewAsType(source, R.id.lay_verification_code, "field 'layVerificationCode'", FormNormal.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    target.imvAgree = Utils.findRequiredViewAsType(source, R.id.imv_agree, "field 'imvAgree'", ImageView.class);
    target.tvYszc = Utils.findRequiredViewAsType(source, R.id.tv_yszc, "field 'tvYszc'", TextView.class);
    target.tvYhxy = Utils.findRequiredViewAsType(source, R.id.tv_yhxy, "field 'tvYhxy'", TextView.class);
  }

  /**
   * The first call clears the target and every view field; a second call throws
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.layPhone = null;
    target.layVerificationCode = null;
    target.tvGetCode = null;
    target.imvAgree = null;
    target.tvYszc = null;
    target.tvYhxy = null;
  }
}
