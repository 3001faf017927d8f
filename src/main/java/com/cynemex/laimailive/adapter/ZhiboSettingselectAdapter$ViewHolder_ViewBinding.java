/*
 * Butter Knife binding for ZhiboSettingselectAdapter.ViewHolder. The constructor looks up each of
 * the twelve holder views by id in the inflated row and assigns them, cast to the field's type.
 * unbind clears all of them. Binding must finish before the holder's fields are read. unbind may
 * run only once, because a second call finds target already null and throws.
 */
package com.cynemex.laimailive.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynemex.laimailive.R;
import com.shehuan.niv.NiceImageView;

public class ZhiboSettingselectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ZhiboSettingselectAdapter.ViewHolder target;

  @UiThread
  public ZhiboSettingselectAdapter$ViewHolder_ViewBinding(ZhiboSettingselectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails with an error that quotes the given field description if the id is
    // absent from the row or has a different view type.
    target.goodimage = Utils.findRequiredViewAsType(source, R.id.goodimage, "field 'goodimage'", NiceImageView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
    target.imvShowState = Utils.findRequiredViewAsType(source, R.id.imv_showState, "field 'imvShowState'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvGoldMedal = Utils.findRequiredViewAsType(source, R.id.tv_goldMedal, "field 'tvGoldMedal'", TextView.class);
    target.tvGoldMedalNum = Utils.findRequiredViewAsType(source, R.id.tv_goldMedal_num, "field 'tvGoldMedalNum'", TextView.class);
    target.layGoldMedal = Utils.findRequiredViewAsType(source, R.id.lay_goldMedal, "field 'layGoldMedal'", LinearLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.tvShangping = Utils.findRequiredViewAsType(source, R.id.tv_shangping, "field 'tvShangping'", TextView.class);
    target.ddDelete = Utils.findRequiredViewAsType(source, R.id.dd_delete, "field 'ddDelete'", ImageView.class);
    target.ddMove = Utils.findRequiredViewAsType(source, R.id.dd_move, "field 'ddMove'", ImageView.class);
    target.deleteL = Utils.findRequiredViewAsType(source, R.id.delete_L, "field 'deleteL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ZhiboSettingselectAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind, which the null assignment on the next line makes
    // detectable.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the row's views after unbinding.
    target.goodimage = null;
    target.count = null;
    target.imvShowState = null;
    target.content = null;
    target.tvGoldMedal = null;
    target.tvGoldMedalNum = null;
    target.layGoldMedal = null;
    target.price = null;
    target.tvShangping = null;
    target.ddDelete = null;
    target.ddMove = null;
    target.deleteL = null;
  }
}
