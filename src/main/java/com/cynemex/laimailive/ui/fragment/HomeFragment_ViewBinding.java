/*
 * Finds the ten views HomeFragment needs inside a given root view and stores them in the
 * fragment's fields. Any view that is missing or of the wrong type causes a failure. unbind nulls
 * every one of those fields and releases the fragment. It may be called only once per binding.
 */
package com.cynemex.laimailive.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.widget.SwipeRefreshPagerLayout;
import com.shehuan.niv.NiceImageView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup names its field in the message, so a missing or mistyped view reports which
    // field failed.
    target.layRecycler = Utils.findRequiredViewAsType(source, R.id.lay_recycler, "field 'layRecycler'", RecyclerView.class);
    target.layRefresh = Utils.findRequiredViewAsType(source, R.id.lay_refresh, "field 'layRefresh'", SwipeRefreshPagerLayout.class);
    target.imvToTop = Utils.findRequiredViewAsType(source, R.id.imv_to_top, "field 'imvToTop'", ImageView.class);
    target.layEmpty = Utils.findRequiredViewAsType(source, R.id.lay_empty, "field 'layEmpty'", LinearLayout.class);
    target.imvBanner = Utils.findRequiredViewAsType(source, R.id.imv_banner, "field 'imvBanner'", ImageView.class);
    target.imvHead = Utils.findRequiredViewAsType(source, R.id.imv_head, "field 'imvHead'", NiceImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.layShare = Utils.findRequiredViewAsType(source, R.id.lay_share, "field 'layShare'", LinearLayout.class);
    target.layTitle = Utils.findRequiredViewAsType(source, R.id.lay_title, "field 'layTitle'", FrameLayout.class);
    target.imvShare = Utils.findRequiredViewAsType(source, R.id.imv_share, "field 'imvShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Clearing target first means a second unbind throws IllegalStateException instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the views lets HomeFragment's null checks detect a destroyed view hierarchy in late
    // callbacks.
    target.layRecycler = null;
    target.layRefresh = null;
    target.imvToTop = null;
    target.layEmpty = null;
    target.imvBanner = null;
    target.imvHead = null;
    target.tvName = null;
    target.layShare = null;
    target.layTitle = null;
    target.imvShare = null;
  }
}
