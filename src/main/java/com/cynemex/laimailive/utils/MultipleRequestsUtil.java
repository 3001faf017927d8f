/*
 * Wraps three network calls for the live screens: fetching a QR image URL, fetching a room's goods
 * list, and swapping the stored refresh token for a new access token. Each builds a parameter map,
 * sends it through Controller, and passes the useful part of the reply to the caller's listener
 * only when the reply is usable. Errors are dropped without telling the caller. A static flag lets
 * only one goods-list request run at a time in the process.
 */
package com.cynemex.laimailive.utils;

import android.content.Context;

import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.bean.LiveGoodList;
import com.cynemex.laimailive.bean.QRbean;
import com.cynemex.laimailive.bean.StringBean;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;

import java.util.HashMap;
import java.util.Map;

public class MultipleRequestsUtil {
    /**
     * Cleared when a goods-list request starts and set back in each of its three callbacks. While
     * it is false, further goods-list calls return without sending anything.
     */
    private static boolean isGetMyGoodsData = true;

    //    获取直播二维码
    public static void getLiveQRimg(Context context, String appType, String page,GetQRimgListener listener) {
        Map<String, Object> map = new HashMap<>();
        map.put("appType", appType);
        map.put("page", page);

        Controller.postMyData2(context, Constants.GETQR, map, QRbean.class, new RetrofitListener<QRbean>() {
            @Override
            public void onSuccess(QRbean result) {
                // A null reply or any status other than 200 is ignored, so the listener hears
                // nothing on failure.
                if (result == null || result.status != BaseResultBean.CODE_200) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(result.data.imageUrl);
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void closeRefresh() {
            }
        });
    }

    /**
     * 获取直播间商品列表
     */
    public static void getLiveHomeGoodList(Context mContext, int roomId, RequestListener requestListener) {
        // A call made while an earlier one is pending is dropped, not queued, and its listener is
        // never called.
        if (isGetMyGoodsData) {
            isGetMyGoodsData = false;
            Map<String, Object> params = new HashMap<>();
            // Always asks for the first page of at most 100 items, so goods past the hundredth are
            // not fetched.
            params.put("pageNum", 1);
            params.put("pageSize", 100);
            params.put("roomId", roomId);
            Controller.getMyData(mContext, Urls.getLiveHomeGoodList(), params, LiveGoodList.class, new RetrofitListener<LiveGoodList>() {
                @Override
                public void onSuccess(LiveGoodList result) {
                    // Set back before the null check, so an empty reply still frees the guard.
                    isGetMyGoodsData = true;
                    if (result == null) {
                        return;
                    }
                    if (requestListener != null) {
                        requestListener.onSuccess(result);
                    }
                }

                @Override
                public void onError(String msg) {
                    isGetMyGoodsData = true;
                }

                @Override
                public void closeRefresh() {
                    isGetMyGoodsData = true;
                }
            });
        }
    }


    //获取新的token
    public static void getRefreshToken(Context mContext, RequestListener requestListener) {
        Map<String, Object> params = new HashMap<>();
        // An empty string is sent when no refresh token has been saved.
        String refreshToken = SpUtil.getString(mContext, "key_refresh_token", "");
        params.put("refreshToken", refreshToken);
        Controller.postMyData1(mContext, Urls.getRefreshToken(), params, StringBean.class, new RetrofitListener<StringBean>() {
            @Override
            public void onSuccess(StringBean result) {
                if (result == null || result.status != BaseResultBean.CODE_200) {
                    return;
                }
                // The new token replaces the stored key_token before the listener runs, so the
                // listener already sees it in SpUtil.
                SpUtil.putString(mContext, "key_token", result.data);
                if (requestListener != null) {
                    requestListener.onSuccess(result);
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void closeRefresh() {
            }
        });
    }


    /**
     * The result arrives as Object. Callers cast it to LiveGoodList or StringBean, depending on
     * which request they made.
     */
    public interface RequestListener {
        void onSuccess(Object result);
    }

    public interface GetQRimgListener {
        void onSuccess(String qRimgUrl);
    }
}
