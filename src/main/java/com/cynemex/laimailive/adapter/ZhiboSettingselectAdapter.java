/*
 * Lists live-room goods in a BaseAdapter, each row showing a reverse-order number, image, title,
 * live price, an optional gold-medal prize line and a 上屏/下屏 toggle. typeflag, fixed at
 * construction, decides which controls act: 1 and 2 wire the delete icon, and only 2 shows the
 * toggle and treats the Context as a LiveRoomActivity. Button taps are passed on, by row position,
 * to the CusClickListener and CusDelClickListener that the owner sets. remove and insert edit the
 * held list and refresh the view.
 */
package com.cynemex.laimailive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.bizenum.GoodsShowStateEnum;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.utils.NumberUtil;
import com.shehuan.niv.NiceImageView;

import java.util.List;

public class ZhiboSettingselectAdapter extends BaseAdapter {


    private Context mContext;
    private LayoutInflater mInflater;
    private List<ShowGoodsListBean> followList;//数据
    private int typeflag=0; //1 和 2 可删除, 2 还显示上屏/下屏按钮
    private int buyflag = 0;
    /**
     * When true, the status icon is hidden on every row, whatever each row's showState is.
     */
    private boolean hideImvShowState=false;
    /**
     * Format strings read once from resources and filled with String.format for each row.
     */
    private String goldMedal;
    private String goldMedalNum;
    private LiveRoomActivity sActivity;


    /**
     * The list is held by reference, so remove and insert also change the caller's list. With
     * typeflag 2 the context must be a LiveRoomActivity, or the cast throws a ClassCastException.
     */
    public ZhiboSettingselectAdapter(Context context, List<ShowGoodsListBean> singleFollowList, int typeflag, int buyflag) {
        this.mContext = context;
        this.followList = singleFollowList;
        this.mInflater = LayoutInflater.from(context);
        this.typeflag = typeflag;
        if (typeflag == 2){
            sActivity = (LiveRoomActivity) context;
        }
        this.buyflag = buyflag;
        goldMedal = context.getResources().getString(R.string.gold_medal);
        goldMedalNum = context.getResources().getString(R.string.gold_medal_num);//剩余
    }

    /**
     * No refresh is triggered here; the flag applies from the next redraw.
     */
    public void setHideImvShowState(boolean hideImvShowState) {
        this.hideImvShowState = hideImvShowState;
    }

    @Override
    public int getCount() {
        return followList.size();
    }

    @Override
    public ShowGoodsListBean getItem(int i) {
        return followList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        ShowGoodsListBean goodsBean;

        if (convertView == null) {//获取
            convertView = mInflater.inflate(R.layout.adapter_goods_sale_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            //通过tag找到缓存的布局
            holder = (ViewHolder) convertView.getTag();

        }
        goodsBean = followList.get(position);

        Glide.with(mContext).load(goodsBean.spuImage).placeholder(R.mipmap.ic_list_def).error(R.mipmap.ic_list_def).into(holder.goodimage);
        // Rows are numbered in reverse: with 5 items, position 0 shows 5 and position 4 shows 1.
        holder.count.setText((followList.size() - position) + "");
        holder.content.setText(goodsBean.spuTitle);
        holder.price.setText(NumberUtil.subZeroAndDot(goodsBean.livePrice));
        holder.deleteL.setVisibility(View.VISIBLE);
        holder.tvShangping.setVisibility(typeflag==2?View.VISIBLE:View.GONE);

        // NONE shows 上屏 in white on the gradient with no icon. Any other state shows 下屏 in grey
        // and an icon: the static ic_goods_djj for WAIT, the animated one otherwise.
        if (goodsBean.showState == GoodsShowStateEnum.NONE.getCode()) {//未上架
            holder.imvShowState.setVisibility(View.GONE);
            holder.tvShangping.setText("上屏");
            holder.tvShangping.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvShangping.setBackgroundResource(R.drawable.bg_ff2a32_to_ff567d_radius12_shape);
        } else {
            Glide.with(mContext).load(goodsBean.showState == GoodsShowStateEnum.WAIT.getCode() ? R.mipmap.ic_goods_djj : R.mipmap.ic_goods_jjz_gif).into(holder.imvShowState);
            holder.imvShowState.setVisibility(View.VISIBLE);
            holder.tvShangping.setText("下屏");
            holder.tvShangping.setTextColor(mContext.getResources().getColor(R.color.color_666));
            holder.tvShangping.setBackgroundResource(R.drawable.bg_radius12_stroke05_666666_shape);
        }
        // Checked after the state branch so that it overrides the visibility set there.
        if (hideImvShowState) {
            holder.imvShowState.setVisibility(View.GONE);
        }
        // A new listener is built on each bind and captures this bind's final position, so a
        // recycled view reports the row it currently shows.
        holder.tvShangping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cusClickListener != null) {
                    cusClickListener.clickBtn(position);
                }
            }
        });

        // Other typeflag values set no delete listener in this method.
        if (typeflag == 1 || typeflag ==2) {
            holder.ddDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cusDelClickListener != null) {
                        cusDelClickListener.deleteBtn(position);
                    }
                }
            });
        }

        // The prize line needs both the medal value and the remaining count. INVISIBLE rather than
        // GONE keeps the row height the same either way.
        if (goodsBean.goldMedal!=null && goodsBean.prizeSurplusNum!=null) {
            holder.layGoldMedal.setVisibility(View.VISIBLE);
            holder.tvGoldMedal.setText(String.format(goldMedal, NumberUtil.subZeroAndDot(goodsBean.goldMedal+"")));
            holder.tvGoldMedalNum.setText(String.format(goldMedalNum, goodsBean.prizeSurplusNum+""));
        } else {
            holder.layGoldMedal.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Removes by index; an index outside 0..size-1 makes the list throw IndexOutOfBoundsException.
     */
    public void remove(int num) {//删除
        followList.remove(num);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to the bean; nothing changes if it is absent, but the view
     * still refreshes.
     */
    public void remove(ShowGoodsListBean listBean) {//删除
        followList.remove(listBean);
        notifyDataSetChanged();
    }

    /**
     * position may run from 0 to size inclusive; inserting at 0 makes the new item show the
     * highest count number.
     */
    public void insert(ShowGoodsListBean listBean, int position) {//添加
        followList.add(position, listBean);
        notifyDataSetChanged();
    }


    static class ViewHolder {
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.goodimage)
        NiceImageView goodimage;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.imv_showState)
        ImageView imvShowState;
        @BindView(R.id.tv_goldMedal)
        TextView tvGoldMedal;
        @BindView(R.id.tv_goldMedal_num)
        TextView tvGoldMedalNum;
        @BindView(R.id.lay_goldMedal)
        LinearLayout layGoldMedal;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.tv_shangping)
        TextView tvShangping;
        @BindView(R.id.dd_delete)
        ImageView ddDelete;
        @BindView(R.id.dd_move)
        ImageView ddMove;
        @BindView(R.id.delete_L)
        LinearLayout deleteL;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * 自定义的点击事件
     */
    private CusClickListener cusClickListener;

    /**
     * clickBtn receives the row position when the 上屏/下屏 toggle is tapped.
     */
    public interface CusClickListener {
        void clickBtn(int position);

        void clickBuyBtn(int position);
    }

    /**
     * Replaces any earlier listener; with null, toggle taps are ignored.
     */
    public void setCusClickListener(CusClickListener cusClickListener) {
        this.cusClickListener = cusClickListener;
    }


    /**
     * 自定义的删除事件
     */
    private CusDelClickListener cusDelClickListener;

    public interface CusDelClickListener {
        void deleteBtn(int position);

    }

    /**
     * Replaces any earlier listener; with null, delete taps are ignored.
     */
    public void setCusDelClickListener(CusDelClickListener cusClickListener) {
        this.cusDelClickListener = cusClickListener;
    }

}
