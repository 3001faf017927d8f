package com.cynemex.laimailive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.bizenum.ShareSaveEnum;
import com.cynemex.laimailive.listener.ShareSaveCallBack;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享: scene 0 = 好友会话, 1 = 朋友圈.
 */
public class ShareUtils {

    private static final int THUMB_SIZE = 120;

    // Created on first use and registered with Constants.APP_ID.
    static IWXAPI api;

    private static IWXAPI getApi(Context context) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), Constants.APP_ID, true);
            api.registerApp(Constants.APP_ID);
        }
        return api;
    }

    private static int toWxScene(int scene) {
        return scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
    }

    //分享链接
    public static void shareOhter(Context context, String url, String imageUrl, String title, String content, int scene, ShareSaveCallBack callBack) {
        // Records the channel and trace id of this share; the trace id goes on the shared link.
        String traceId = CommonUtils.getTraceId();
        Constants.shareSaveDataBean.shareSaveEnum = scene == 1 ? ShareSaveEnum.WXFrindCircle : ShareSaveEnum.WXFriend;
        Constants.shareSaveDataBean.traceId = traceId;

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = CommonUtils.appendTraceId(url, traceId);
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;
        // The thumbnail is the caller's image, loaded off the main thread; the app icon when the URL
        // is empty or the image fails to load.
        Glide.with(context.getApplicationContext()).asBitmap().load(imageUrl).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                sendLink(context, msg, resource, scene, callBack);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                sendLink(context, msg, BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher), scene, callBack);
            }
        });
    }

    private static void sendLink(Context context, WXMediaMessage msg, Bitmap thumb, int scene, ShareSaveCallBack callBack) {
        if (thumb != null) {
            msg.setThumbImage(scaleThumb(thumb));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toWxScene(scene);
        if (send(context, req) && callBack != null) {
            callBack.onComplete();
        }
    }

    //分享图片
    public static void sharePicture(Context context, Bitmap bitmap, int scene) {
        if (bitmap == null) {
            ToastTool.showToast(context, "分享失败");
            return;
        }
        Constants.shareSaveDataBean.shareSaveEnum = scene == 1 ? ShareSaveEnum.WXFrindCircle : ShareSaveEnum.WXFriend;

        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.setThumbImage(scaleThumb(bitmap));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + System.currentTimeMillis();
        req.message = msg;
        req.scene = toWxScene(scene);
        send(context, req);
    }

    /**
     * Hands the request to WeChat. When it is not taken, the user is told why.
     */
    private static boolean send(Context context, SendMessageToWX.Req req) {
        IWXAPI wxApi = getApi(context);
        boolean sent = wxApi.sendReq(req);
        if (!sent) {
            ToastTool.showToast(context, wxApi.isWXAppInstalled() ? "分享失败" : "未安装微信");
        }
        return sent;
    }

    // A small copy keeps thumbData well under the SDK's limit (32 KB).
    private static Bitmap scaleThumb(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w <= THUMB_SIZE && h <= THUMB_SIZE) {
            return bitmap;
        }
        float scale = Math.min((float) THUMB_SIZE / w, (float) THUMB_SIZE / h);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)), Math.max(1, Math.round(h * scale)), true);
    }
}
