/*
 * Binds each LiveRoomBean to one row of adapter_live_list_item through BaseQuickAdapter's convert
 * callback: it loads the cover, shows either the visitor count or the appointment time, and
 * previews the first attached goods item. Taps on lay_item are registered as child clicks, so the
 * owning screen handles them through the adapter's child-click listener.
 */
package com.cynemex.laimailive.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.utils.NumberUtil;
import com.cynemex.laimailive.utils.TimeUtlis;

public class LiveListAdapter extends BaseQuickAdapter<LiveRoomBean, BaseViewHolder> {

    public LiveListAdapter() {
        super(R.layout.adapter_live_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveRoomBean item) {

        helper.addOnClickListener(R.id.lay_item);

        // The same default image serves as placeholder and error image, so a missing or failed
        // cover still fills the slot.
        Glide.with(mContext).load(item.cover).placeholder(R.mipmap.ic_list_def).error(R.mipmap.ic_list_def).into((ImageView) helper.getView(R.id.imv_live));

        // state 2 shows the visitor count instead of the appointment time
        if (item.state == 2) {
            helper.setVisible(R.id.lay_live_status, false);
            helper.setVisible(R.id.lay_live_status2, true);
            helper.setText(R.id.tv_desc2, NumberUtil.getVisitorNum(item.visitorNum) + "人气");
        } else {
            helper.setVisible(R.id.lay_live_status, true);
            helper.setVisible(R.id.lay_live_status2, false);
            helper.setText(R.id.tv_desc, TimeUtlis.getCustomTime(item.appointStart));
        }
        helper.setText(R.id.tv_title, item.title);

        // Only the first goods entry is previewed. A null or empty list hides lay_goods, which
        // also stops a recycled row from keeping the previous room's goods.
        if (item.goods != null && item.goods.size() > 0) {
            helper.setVisible(R.id.lay_goods, true);
            ShowGoodsListBean bean = item.goods.get(0);
            helper.setText(R.id.tv_price, "¥" + NumberUtil.subZeroAndDot(bean.price));
            Glide.with(mContext).load(bean.spuImage).placeholder(R.mipmap.ic_head_def).error(R.mipmap.ic_head_def).into((ImageView) helper.getView(R.id.imv_goods));
        } else {
            helper.setVisible(R.id.lay_goods, false);
        }
    }

}
