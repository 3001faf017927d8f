/*
 * Shows a web page in a WebView that is created in code and placed inside a pull-to-refresh
 * container. The intent extras give the base URL, whether common parameters are appended, whether
 * pull-to-refresh is on, and an optional title. The page loads once the WebView is configured.
 * Pulling down reloads the page, and the spinner stops when progress reaches 100, which is also
 * when the page title replaces an empty given title. The back key and the title bar's back button
 * step back through page history before closing the screen.
 */
package com.cynemex.laimailive.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.BaseActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.LogUtil;

public class WebActivity extends BaseActivity implements View.OnClickListener {
    String url;

    String baseUrl;
    WebView webview;

    @BindView(R.id.swipe_container)
    SwipeRefreshLayout swipeContainer;


    /**
     * 是否需要拼装通用参数
     */
    private boolean appendCommonParam = true;
    private String mTitle;

    private PopupWindow popupWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initEventAndData() {
        // The WebView is added to swipeContainer in code with match-parent size, so pulling down
        // at the top of the page triggers a refresh.
        webview = new WebView(this);
        swipeContainer.addView(webview);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webview.setLayoutParams(layoutParams);
        Intent intentData = getIntent();  //获取Intent
        // Without extras the field defaults remain and refresh stays enabled.
        if (intentData != null && intentData.getExtras() != null) {
            Bundle extras = intentData.getExtras();
            appendCommonParam = extras.getBoolean(Constants.INTENT_EXTRA_DATA, true);
            boolean refreshEnabled = extras.getBoolean(Constants.INTENT_EXTRA_WEB_IS_REFRESH, true);
            swipeContainer.setEnabled(refreshEnabled);
            baseUrl     = extras.getString(Constants.INTENT_EXTRA_URL, "");
            // getUrl must run after appendCommonParam and baseUrl are read.
            url         = getUrl();
            mTitle      = extras.getString(Constants.INTENT_EXTRA_TITLE, "");
            if (!TextUtils.isEmpty(mTitle)) {
                tvTitle.setText(mTitle);
            }
        }
        imvShare.setOnClickListener(v -> finish());
        baseTitleBar.setLayLeftBackClickListener(this);
        swipeContainer.setOnRefreshListener(onRefreshListener);

        webViewSetting();
        LogUtil.e(WebActivity.class, "initView() url =" + url);
        webview.loadUrl(url);
    }

    /**
     * Hands the WebView to CommonUtils before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        CommonUtils.onDestroyWebView(webview);
        super.onDestroy();
    }

    /**
     * Sets url as well as returning it. With appendCommonParam false the result equals baseUrl;
     * otherwise the result of Urls.getCommonParam() follows it directly, with no separator added
     * here.
     */
    private String getUrl() {
        // 拼参数
        url = baseUrl + (appendCommonParam ? Urls.getCommonParam() : "");
        return url;

    }

    /**
     * Keeps database data under the app's files directory in a cache folder, turns JavaScript on,
     * and turns saving of passwords and form data off.
     */
    private void webViewSetting() {
        WebSettings settings = webview.getSettings();
        settings.setDomStorageEnabled(true);// 启用支持DomStorage
        String dir = getFilesDir().getAbsolutePath() + "/cache/";
        settings.setDatabasePath(dir);
        settings.setDatabaseEnabled(true); //启动数据库
        settings.setJavaScriptEnabled(true); //启用js
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 marks the end of loading for both the first load and a refresh.
                if (newProgress == 100) {
                    swipeContainer.setRefreshing(false);
                    if (TextUtils.isEmpty(mTitle)) {
                        tvTitle.setText(webview.getTitle());
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            webview.reload();
        }
    };

    /**
     * While page history exists, the back key moves to the previous page; otherwise default
     * handling applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (webview.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the title bar's left back button is handled here; this listener is registered in
     * initEventAndData.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lay_title_image_left_back) {
            if (webview.canGoBack()) {
                webview.goBack();
            } else {
                finish();
            }
        }
    }
}
