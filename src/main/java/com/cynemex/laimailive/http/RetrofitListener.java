/*
 * Callback for a data request that receives either a typed result or an error message, plus a
 * separate closeRefresh call.
 */
package com.cynemex.laimailive.http;

/**
 * 请求数据回调 基类
 */

public interface RetrofitListener<T> {

    void onSuccess(T result);

    void onError(String message);

    void closeRefresh();
}
