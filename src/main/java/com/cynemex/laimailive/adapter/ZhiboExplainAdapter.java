/*
 * Fills a BaseAdapter list with goods rows that show an image, a label and a price. The state
 * value, fixed at construction, picks the labelling mode. With 0, the fixed explain_1 label
 * appears on the first row only. Any other value, including the default -1 from the two-argument
 * constructor, labels each row by whether its showState equals the EXPLAIN code. SetDataNo swaps
 * in a new list and refreshes.
 */
package com.cynemex.laimailive.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.bizenum.GoodsShowStateEnum;
import com.cynemex.laimailive.utils.NumberUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhiboExplainAdapter extends BaseAdapter {
    private Context context;
    private List<ShowGoodsListBean> beanlist = new ArrayList<ShowGoodsListBean>();
    /**
     * -1 unless the three-argument constructor sets it. Only 0 is treated specially in getView.
     */
    private int state=-1;

    public ZhiboExplainAdapter(Context context, List<ShowGoodsListBean> beanlist) {
        this.context = context;
        // The caller's list is held by reference and must be non-null, because getCount calls
        // size() on it directly.
        this.beanlist = beanlist;
    }


    public ZhiboExplainAdapter(Context context, List<ShowGoodsListBean> beanlist,int state) {
        this.context = context;
        this.beanlist = beanlist;
        this.state=state;
    }

    /**
     * A null list keeps the current data but still triggers a redraw.
     */
    public void SetDataNo(List<ShowGoodsListBean> list) {
        if (list != null) {
            beanlist = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return beanlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean, so callers index beanlist themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their views are cached in a tag-stored holder. Later binds
        // reuse the recycled view and only reset its contents.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_zhibo_explain_item, null, false);
            holder.goodimage = convertView.findViewById(R.id.goodimage);
            holder.tvTitle = convertView.findViewById(R.id.tv_title);
            holder.price = convertView.findViewById(R.id.price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        ShowGoodsListBean bean = beanlist.get(position);

        Glide.with(context).load(bean.spuImage).placeholder(R.mipmap.ic_list_def).error(R.mipmap.ic_list_def).into(holder.goodimage);
        if(state==0){
            holder.tvTitle.setText(R.string.explain_1);
            // Visibility is set on every bind in this mode, so a recycled first-row view is hidden
            // again when it is reused at any other position.
            holder.tvTitle.setVisibility(position==0?View.VISIBLE:View.GONE);
        }else {
            holder.tvTitle.setText(bean.showState==GoodsShowStateEnum.EXPLAIN.getCode()?R.string.explain_2:R.string.explain_3);
        }
        holder.price.setText("¥" + NumberUtil.subZeroAndDot(bean.price));

        return convertView;
    }

    class ViewHolder {
        private ImageView goodimage;
        private TextView tvTitle;
        private TextView price;

    }

}
