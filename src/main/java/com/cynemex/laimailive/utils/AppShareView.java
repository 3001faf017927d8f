/*
 * Builds a bottom share sheet and, from it, a centered poster dialog for a live room, and also
 * offers helpers that turn views into bitmaps and flatten images onto white. showShareDialog
 * inflates the sheet and wires each row to ShareUtils, the clipboard or showHaiBao, passing its
 * own Context and AppShareBean down so the poster reads the same bean. The poster fills its card
 * from the bean, draws a QR code with ZXingUtils, and renders the card layout to a bitmap through
 * SaveImageUtils each time it is shared or saved. layoutView gives a view the size that
 * loadBitmapFromView later reads from getWidth and getHeight.
 */
package com.cynemex.laimailive.utils;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.app.MyApplicaion;
import com.cynemex.laimailive.bean.AppShareBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers for the share sheet and the live-room poster dialog. The poster dialog and all of
 * its buttons use the context of the sheet it was opened from.
 */
public class AppShareView {
    private static Map<String, Object> pointmap;

    private static void Point(Context context, String type) {
        pointmap = new HashMap<>();
        pointmap.put("type", type);
    }

    /**
     * Returns null without showing anything when either argument is null; otherwise the returned
     * dialog is already showing. Only the cancel row dismisses it, so the poster dialog opens
     * above the still-open sheet.
     */
    public static Dialog showShareDialog(final Context context, final AppShareBean bean) {
        if (context == null || bean == null) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.showquanfenxiang, null, false);
        final Dialog myDialog = new Dialog(context, R.style.dialog_dim_p50);
        myDialog.setContentView(view);
        Window window = myDialog.getWindow();
        // The window is placed at the bottom and stretched to full width after setContentView and
        // before show, so the sheet appears as a full-width panel as tall as its content.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.show();
        View lay_wechat_friends = view.findViewById(R.id.lay_wechat_friends);
        lay_wechat_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friends row and the circle row differ only in the sixth argument to
                // ShareUtils.shareOhter, 0 here and 1 below; both pass the same url, image, title
                // and text from the bean.
                ShareUtils.shareOhter(context, bean.shareUrl, bean.shareImage, bean.shareTitle, bean.shareContent, 0, null);
            }
        });
        View lay_wechat_circle = view.findViewById(R.id.lay_wechat_circle);
        lay_wechat_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareOhter(context, bean.shareUrl, bean.shareImage, bean.shareTitle, bean.shareContent, 1, null);
            }
        });
        View lay_poster = view.findViewById(R.id.lay_poster);
        lay_poster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the poster with the sheet's context and bean, so the poster reflects
                // whatever the bean held when the sheet was built.
                showHaiBao(context, bean);
            }
        });

        View lay_copy_link = view.findViewById(R.id.lay_copy_link);
        lay_copy_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies bean.shareCopyLink as plain text and confirms with a toast; a null link
                // is passed on as it is.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", bean.shareCopyLink);
                cm.setPrimaryClip(mClipData);
                MyApplicaion.showToast(context.getResources().getString(R.string.link_copy_succ));
            }
        });

        TextView cancel = view.findViewById(R.id.concel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        // Visibility is set after the listeners, so a hidden row keeps its listener but cannot be
        // tapped; showPoster false removes the only way into showHaiBao.
        lay_poster.setVisibility(bean.showPoster ? View.VISIBLE : View.GONE);
        lay_copy_link.setVisibility(bean.showCopyLink ? View.VISIBLE : View.GONE);

        return myDialog;
    }

    /**
     * Fills the poster card from the bean and offers three actions on it; detail_L is the part of
     * the layout that becomes the shared or saved image.
     */
    private static void showHaiBao(final Context context, final AppShareBean bean) {
        // 海报
        View view = LayoutInflater.from(context).inflate(R.layout.zhibo_haibao, null, false);
        final LinearLayout detail_L = view.findViewById(R.id.detail_L);
        final Dialog myDialog = new Dialog(context, R.style.dialog_dim_p50);
        myDialog.setContentView(view);
        Window window = myDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myDialog.show();
        ImageView close = view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        ImageView goods_image = view.findViewById(R.id.goods_image);
        // Loads the cover asynchronously; the default image shows while loading and on failure,
        // including a null cover.
        Glide.with(context)
                .load(bean.liveRoomCover)
                .placeholder(R.mipmap.ic_list_def).error(R.mipmap.ic_list_def)
                .into(goods_image);


        // State 0 leaves the status icon as the layout defines it; state 2 picks one icon and
        // every other nonzero state the other, so state 1 shows the second icon and also the start
        // time below.
        if (bean.liveRoomState != 0) {
            ImageView imv_status = view.findViewById(R.id.imv_status);
            imv_status.setVisibility(View.VISIBLE);
            imv_status.setImageResource(bean.liveRoomState == 2 ? R.mipmap.ic_live_zbz : R.mipmap.ic_live_yy2);
        }
        TextView tv_title = view.findViewById(R.id.tv_title);
        tv_title.setText(bean.liveRoomTitle);

        if (bean.liveRoomState == 1) {
            TextView tv_time = view.findViewById(R.id.tv_time);
            tv_time.setVisibility(View.VISIBLE);
            // appointStart is formatted by TimeUtlis.getCustomTime behind a fixed label; the time
            // row appears only for state 1.
            tv_time.setText("直播时间：" + TimeUtlis.getCustomTime(bean.appointStart));
        }

        ImageView imv_head = view.findViewById(R.id.imv_head);
        Glide.with(context)
                .load(bean.shopHeadImage)
                .placeholder(R.mipmap.ic_head_def).error(R.mipmap.ic_head_def)
                .into(imv_head);

        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setText(bean.shopName);


        ImageView erweima = view.findViewById(R.id.erweima);
        // The QR code encodes bean.shareQrContent at 500 by 500 pixels and is built on the calling
        // thread when the dialog opens.
        Bitmap bitmap = ZXingUtils.createQRImage(bean.shareQrContent, 500, 500);
        erweima.setImageBitmap(bitmap);
        erweima.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The card is rendered at long-press time, so images that Glide finished loading
                // after the dialog opened are included; returning false leaves the long press
                // unconsumed.
                Bitmap viewBitmap = SaveImageUtils.createViewBitmap(detail_L);
                SaveImageUtils.saveImageToGallerys(context, viewBitmap);
                return false;
            }
        });
        view.findViewById(R.id.wechat_L).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap renders a fresh bitmap of detail_L and hands it to
                // ShareUtils.sharePicture with 0 as the last argument.
                ShareUtils.sharePicture(context, SaveImageUtils.createViewBitmap(detail_L), 0);
            }
        });
        view.findViewById(R.id.xiazai_L).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download row uses the three-argument saveImageToGallerys with null, while
                // the long press above uses the two-argument form.
                SaveImageUtils.saveImageToGallerys(context, SaveImageUtils.createViewBitmap(detail_L), null);
            }
        });
    }


    /**
     * @param v
     * @return 把v转化为bitmap
     */

    private static Bitmap getViewBitmap(View v) {

        v.clearFocus();

        v.setPressed(false);


        boolean willNotCache = v.willNotCacheDrawing();

        v.setWillNotCacheDrawing(false);


        int color = v.getDrawingCacheBackgroundColor();

        v.setDrawingCacheBackgroundColor(0);

        if (color != 0) {

            v.destroyDrawingCache();

        }

        v.buildDrawingCache();

        Bitmap cacheBitmap = v.getDrawingCache();

        if (cacheBitmap == null) {

            return null;

        }

        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        v.destroyDrawingCache();

        v.setWillNotCacheDrawing(willNotCache);

        v.setDrawingCacheBackgroundColor(color);

        return bitmap;

    }


    /**
     * Lays the view out at the given size, measures it with the width fixed and the height capped
     * at the given height, then lays it out again at the measured size. For width 1080 and height
     * 1920 with content needing 1400 pixels, the view ends at 1080 by 1400.
     */
    public static void layoutView(View v, int width, int height) {
        // validate view measure and layout

        Log.e("dzq", "1-- v.getWidth() = " + v.getWidth() + "  v.getHeight() = " + v.getHeight());
        // The first layout gives the view a size before measuring; the log lines record width and
        // height at each stage.
        v.layout(0, 0, width, height);
        Log.e("dzq", "2-- v.getWidth() = " + v.getWidth() + "  v.getHeight() = " + v.getHeight());

        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);

        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);

        v.measure(measuredWidth, measuredHeight);

        Log.e("dzq", "3-- v.getMeasuredWidth() = " + v.getMeasuredWidth() + "  v.getMeasuredHeight() = " + v.getMeasuredHeight());
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());

        Log.e("dzq", "4-- v.getMeasuredWidth() = " + v.getMeasuredWidth() + "  v.getMeasuredHeight() = " + v.getMeasuredHeight());

    }

    /**
     * The view must already have a positive width and height, since Bitmap.createBitmap throws for
     * a zero size; a view never laid out fails here.
     */
    public static Bitmap loadBitmapFromView(View v) {

        int w = v.getWidth();

        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmp);

        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */

        v.layout(0, 0, w, h);

        // The preceding layout keeps the size but moves the view to the origin, so an offset
        // inside its parent does not shift the drawing; it also changes the view's position in
        // that parent.
        v.draw(c);

        return bmp;

    }

    /**
     * 使图片的颜色变浅
     */
    public static Bitmap changeColor(Bitmap oldBitmap) {
        // A null bitmap gives null.
        if (oldBitmap == null) {
            return null;
        }

        Bitmap bmp;
        int w, h;
        w = oldBitmap.getWidth();
        h = oldBitmap.getHeight();

        // Pixels are collected row by row, so index equals y * w + x, the order that
        // Bitmap.createBitmap(int[], w, h, config) expects.
        int[] pixels = new int[w * h];

        int pix;
        int index = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                pix = oldBitmap.getPixel(x, y);
                pixels[index++] = getMixtureWhite(pix);
            }
        }

        // 新生成的图片
        bmp = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);

        // The result is a new bitmap; the input is left unchanged.
        return bmp;

    }

    /**
     * 获取和白色混合后的颜色
     */
    private static int getMixtureWhite(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        // Color.rgb sets alpha to 255, so each translucent pixel becomes the opaque color it would
        // show over white.
        return Color.rgb(red, green, blue);
    }

    /**
     * 获取和透明度混合后的值
     *
     * @param color 颜色值0~255
     * @param alpha 透明度0~255
     */
    private static int getSingleMixtureWhite(int color, int alpha) {
        // Blends one channel with white as c*a/255 + 255 - a. Color 0 with alpha 128 gives 255 + 0
        // - 128 = 127; alpha 0 gives 255 and alpha 255 returns the color unchanged. Integer
        // division truncates before the subtraction.
        int newColor = 255 + color * alpha / 255 - alpha;
        if (newColor > 255) {
            newColor = 255;
        }
        return newColor;
    }
}
