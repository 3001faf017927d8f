/*
 * A title bar that inflates lay_base_title_bar into this LinearLayout and exposes its back area,
 * title, share, collect and right-text views through getters and click-listener setters. The child
 * views are looked up once in the constructor, so the layout must contain every id used there; a
 * missing id leaves its field null, and the matching getter returns null while the matching setter
 * throws NullPointerException.
 */
package com.cynemex.laimailive.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynemex.laimailive.R;

/**
 * Description : 公共标题栏：返回、标题、收藏、分享和右侧文字按钮
 */
public class BaseTitleBar extends LinearLayout {

    private FrameLayout layLeftBack;
    private ImageView imvLeftBack;
    private TextView tvTitle;
    private ImageView imvShare;
    private ImageView imvCollect;
    private TextView tvRightText;

    public BaseTitleBar(Context context) {
        // Chaining to the two-argument constructor with a null AttributeSet makes a bar built in
        // code go through the same inflation as one built from XML.
        this(context, null);
    }

    public BaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout's views as children of the bar, so
        // the findViewById calls below search them.
        inflate(context, R.layout.lay_base_title_bar, this);
        layLeftBack = findViewById(R.id.lay_title_image_left_back);
        imvLeftBack = findViewById(R.id.imv_left_back);
        tvTitle = findViewById(R.id.tv_title);
        imvShare = findViewById(R.id.imv_title_share);
        imvCollect = findViewById(R.id.imv_title_collect);
        tvRightText = findViewById(R.id.tv_right_text);
    }

    /**
     * The views are returned as they are, so callers can change icons or visibility directly; this
     * class keeps no state beyond these references.
     */
    public ImageView getImvLeftBack() {
        return imvLeftBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    public ImageView getImvShare() {
        return imvShare;
    }

    public ImageView getImvCollect() {
        return imvCollect;
    }

    public TextView getTvRightText() {
        return tvRightText;
    }

    /**
     * A null title shows as empty text, since TextView.setText treats null as an empty string.
     */
    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    //返回键，点击区域为整个返回布局
    public void setLayLeftBackClickListener(OnClickListener listener) {
        layLeftBack.setOnClickListener(listener);
    }

    public void setImvCollectClickListener(OnClickListener listener) {
        imvCollect.setOnClickListener(listener);
    }

    public void setImvShareClickListener(OnClickListener listener) {
        imvShare.setOnClickListener(listener);
    }

    public void setTvRightTextClickListener(OnClickListener listener) {
        tvRightText.setOnClickListener(listener);
    }
}
