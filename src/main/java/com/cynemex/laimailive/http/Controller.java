/*
 * All four public entry points build an OkHttp request and funnel into send, which attaches the
 * saved token and enqueues the request on the shared client. On OkHttp's callback thread, the
 * response body is read, the status is checked and the body is parsed. Every outcome then reaches
 * the listener through a Handler on the main looper. A URL that cannot be parsed is reported the
 * same way before any network call. postMyData1 and postMyData2 build identical requests.
 */
package com.cynemex.laimailive.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cynemex.laimailive.utils.SpUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求入口。每个请求都带上保存的 token（请求头 "token"），返回体用 Gson 解析成传入的 bean，
 * 回调 onSuccess / onError 在主线程执行，之后总是调用 closeRefresh。
 * getMyData 把参数放在查询串里；postMyData 发 JSON 请求体；postMyData1 / postMyData2 发表单。
 */
public class Controller {

    private static final String ERROR_NET = "网络连接失败，请稍后重试";
    private static final String ERROR_PARSE = "数据解析失败";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client shared by all requests, so its connections and threads are reused. Connect and
     * read each time out after 15 seconds, which then surfaces as ERROR_NET.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();
    /**
     * Gson instances are thread-safe, so this one is shared across concurrent callbacks.
     */
    private static final Gson gson = new Gson();

    /**
     * GET，参数拼成查询串
     */
    public static <T> void getMyData(Context context, String url, Map<String, ?> params, Class<T> clazz, RetrofitListener<T> listener) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        // An unparseable URL is reported as a network error, and the listener still gets onError
        // followed by closeRefresh.
        if (httpUrl == null) {
            deliverError(listener, ERROR_NET);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Null values are dropped; other values go through String.valueOf, so the Integer
                // 3 is sent as "3".
                if (entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(context, new Request.Builder().url(builder.build()).get(), clazz, listener);
    }

    /**
     * POST，参数作为 JSON 请求体（值可以是列表）
     */
    public static <T> void postMyData(Context context, String url, Map<String, ?> params, Class<T> clazz, RetrofitListener<T> listener) {
        // A null map is sent as the body "{}".
        String json = gson.toJson(params != null ? params : Collections.emptyMap());
        post(context, url, RequestBody.create(JSON, json), clazz, listener);
    }

    /**
     * POST，表单请求体
     */
    public static <T> void postMyData1(Context context, String url, Map<String, ?> params, Class<T> clazz, RetrofitListener<T> listener) {
        post(context, url, formBody(params), clazz, listener);
    }

    /**
     * POST，表单请求体
     */
    public static <T> void postMyData2(Context context, String url, Map<String, ?> params, Class<T> clazz, RetrofitListener<T> listener) {
        post(context, url, formBody(params), clazz, listener);
    }

    private static RequestBody formBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder.build();
    }

    private static <T> void post(Context context, String url, RequestBody body, Class<T> clazz, RetrofitListener<T> listener) {
        HttpUrl httpUrl = HttpUrl.parse(fullUrl(url));
        if (httpUrl == null) {
            deliverError(listener, ERROR_NET);
            return;
        }
        send(context, new Request.Builder().url(httpUrl).post(body), clazz, listener);
    }

    /**
     * 相对路径拼到当前环境的域名后面
     */
    private static String fullUrl(String url) {
        // An absolute URL is used unchanged, bypassing the environment base.
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = Urls.dynamicBaseUrl();
        // Trimming the base and adding a leading slash keeps exactly one slash at the join: base
        // "B/" with "live/list" gives "B/live/list", and base "B" with "/live" gives "B/live".
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + (url.startsWith("/") ? url : "/" + url);
    }

    private static <T> void send(Context context, Request.Builder builder, Class<T> clazz, RetrofitListener<T> listener) {
        // The token is read on every request, so a newly saved token applies to the next call. A
        // null context or empty token sends no header.
        String token = context != null ? SpUtil.getString(context, "key_token", "") : "";
        if (!TextUtils.isEmpty(token)) {
            builder.header("token", token);
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(listener, ERROR_NET);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body;
                try {
                    // The body is read fully before the finally closes the response, and the close
                    // runs on every path. The status code is still readable after the close.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    deliverError(listener, ERROR_NET);
                    return;
                } finally {
                    response.close();
                }
                // Any code outside 200–299 is reported with its number, for example "(404)", and
                // the body is not parsed.
                if (!response.isSuccessful()) {
                    deliverError(listener, "服务器异常(" + response.code() + ")，请稍后重试");
                    return;
                }
                T bean;
                try {
                    // Malformed JSON throws and becomes null here. An empty body also parses to
                    // null, so both end as ERROR_PARSE.
                    bean = gson.fromJson(body, clazz);
                } catch (RuntimeException e) {
                    bean = null;
                }
                if (bean == null) {
                    deliverError(listener, ERROR_PARSE);
                    return;
                }
                // An effectively final copy is needed for the lambda.
                T result = bean;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (listener != null) {
                        listener.onSuccess(result);
                        // closeRefresh always follows the result callback, on both the success and
                        // the error path.
                        listener.closeRefresh();
                    }
                });
            }
        });
    }

    private static void deliverError(RetrofitListener<?> listener, String message) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(message);
                listener.closeRefresh();
            }
        });
    }
}
