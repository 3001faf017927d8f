/*
 * Covers navigation between screens: the agreement and privacy web pages reached from Login, its
 * privacy dialog and the My tab; WebActivity's pull-to-refresh, back handling and title; Main's
 * tabs and status bar; and which activity a Home room opens. Started activities are taken in order
 * with next, so each expected page is asserted before the next click.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.*;
import com.cynemex.laimailive.utils.GsonUtil;
import com.cynemex.laimailive.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class NavigationTest extends AppTestBase {

    // Agreement and privacy pages open with their title and URL from Login, its dialog and My
    @Test
    public void agreementPagesOpenFromLoginAndMy() {
        SpUtil.putBoolean(context(), "key_is_first_open", true);
        startApp();
        advance(3000);
        openBothPages(next(LoginActivity.class).getWindow().getDecorView());
        Dialog privacy = ShadowDialog.getLatestDialog();
        TextView desc = privacy.findViewById(R.id.tv_desc);
        // The dialog's description holds two clickable spans, the agreement first and the privacy
        // policy second.
        ClickableSpan[] spans = ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class);
        spans[0].onClick(desc);
        assertWebPage("用户协议", Urls.getYhxy());
        spans[1].onClick(desc);
        assertWebPage("隐私政策", Urls.getYszc());

        MainActivity main = loginToMain();
        main.findViewById(R.id.rb_my).performClick();
        idle();
        openBothPages(main.getWindow().getDecorView());
    }

    // Rule: a pull reloads the page; the spinner stops when loading completes
    @Test
    public void webPullReloads() throws Exception {
        SpUtil.putBoolean(context(), "key_is_first_open", true);
        startApp();
        advance(3000);
        click(next(LoginActivity.class).getWindow().getDecorView(), R.id.tv_yhxy);
        WebActivity web = next(WebActivity.class);
        SwipeRefreshLayout refresh = web.findViewById(R.id.swipe_container);
        WebView webView = webView(web);
        pullToRefresh(refresh);
        assertEquals(1, shadowOf(webView).getReloadInvocations());
        // Progress 100 from the chrome client marks loading as done and stops the spinner.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        assertFalse(refresh.isRefreshing());
    }

    // Rules: Back key and back arrow step through the web history before closing; no title passed -> the page's title
    @Test
    public void webBackStepsThroughHistory() {
        // No title extra is passed, so the title bar must follow the page's own title.
        WebActivity web = launch(new Intent(context(), WebActivity.class).putExtra("intent_extra_url", "https://h5.example/a"));
        WebView webView = webView(web);
        TextView title = web.findViewById(R.id.tv_title);
        // History is pushed through the shadow so that going back has entries a, b and c to step
        // through.
        shadowOf(webView).pushEntryToHistory("https://h5.example/a");
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://h5.example/b");
        shadowOf(webView).pushEntryToHistory("https://h5.example/b");
        idle();
        assertEquals(webView.getTitle(), title.getText().toString());
        shadowOf(webView).pushEntryToHistory("https://h5.example/c");
        // The back key goes from c to b and the arrow from b to a. Only back at the first page
        // finishes the activity.
        pressBack(web);
        assertEquals("https://h5.example/b", webView.getUrl());
        click(web.getWindow().getDecorView(), R.id.lay_title_image_left_back);
        assertEquals("https://h5.example/a", webView.getUrl());
        assertFalse(web.isFinishing());
        pressBack(web);
        assertTrue(web.isFinishing());
    }

    // Home loads on first show; tabs switch the pager (no swipe); My re-reads its count on every show, its user once; status bar follows darkMode
    @Test
    public void mainTabs() {
        MainActivity main = loginToMain();
        ViewPager pager = main.findViewById(R.id.vp_content);
        waitUntil(() -> visibleTexts(pager).contains("春季新茶品鉴专场"));
        // Swiping must not change the page; only the tabs do.
        StartupTest.swipeLeft(pager);
        assertEquals(0, pager.getCurrentItem());
        // My is the second fragment. Its views are kept so that cleared texts show what reloads.
        View my = main.getSupportFragmentManager().getFragments().get(1).getView();
        TextView count = my.findViewById(R.id.tv_live_count);
        TextView name = my.findViewById(R.id.tv_name);
        View decor = main.getWindow().getDecorView();
        main.findViewById(R.id.rb_my).performClick();
        waitUntil(() -> count.getText().toString().equals("直播场次：14"));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("小麦优选旗舰店", name.getText().toString());
        assertTrue(lightStatusBar(decor));
        // Clearing both texts and then showing My again tells the count apart from the name: the
        // count is re-read on every show, while the name is set once.
        count.setText("");
        name.setText("");
        // darkMode is static and takes effect on a tab switch. It is reset to false before the
        // test ends, so later tests start with a light status bar.
        MainActivity.darkMode = true;
        main.findViewById(R.id.rb_home).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertFalse(lightStatusBar(decor));
        main.findViewById(R.id.rb_my).performClick();
        waitUntil(() -> count.getText().toString().equals("直播场次：14"));
        assertEquals("", name.getText().toString());
        MainActivity.darkMode = false;
        main.findViewById(R.id.rb_home).performClick();
        assertTrue(lightStatusBar(decor));
    }

    // A live room (state 2) opens LiveRoom, a preview (state 1) opens LivePreview, with the room as "roomboby"
    @Test
    public void openRoomFromHome() {
        MainActivity main = loginToMain();
        RecyclerView list = main.findViewById(R.id.lay_recycler);
        // More than four items are needed so that room index 3 exists.
        waitUntil(() -> list.getAdapter().getItemCount() > 4);
        clickRoom(list, 0);
        // The intent is peeked before next consumes it, so the room passed as JSON in roomboby can
        // be read.
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        assertEquals(101, GsonUtil.toObj(intent.getStringExtra("roomboby"), LiveRoomBean.class).id);
        next(LiveRoomActivity.class);
        clickRoom(list, 3);
        intent = shadowOf(app()).peekNextStartedActivity();
        assertEquals(104, GsonUtil.toObj(intent.getStringExtra("roomboby"), LiveRoomBean.class).id);
        next(LivePreviewActivity.class);
    }

    private static void clickRoom(RecyclerView list, int position) {
        // Room index N sits at adapter position N + 1, and scrolling first makes sure its view
        // holder is bound.
        list.scrollToPosition(position + 1);
        idle();
        list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.lay_item).performClick();
        idle();
    }

    private void openBothPages(View root) {
        click(root, R.id.tv_yhxy);
        assertWebPage("用户协议", Urls.getYhxy());
        click(root, R.id.tv_yszc);
        assertWebPage("隐私政策", Urls.getYszc());
    }

    /**
     * Takes the next started WebActivity and checks its title and the URL it loaded.
     */
    private void assertWebPage(String title, String url) {
        WebActivity web = next(WebActivity.class);
        assertEquals(title, ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(url, shadowOf(webView(web)).getLastLoadedUrl());
    }

    /**
     * The WebView is found among the refresh layout's children by type, and the test fails if
     * there is none.
     */
    private static WebView webView(Activity web) {
        ViewGroup container = web.findViewById(R.id.swipe_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof WebView) {
                return (WebView) container.getChildAt(i);
            }
        }
        throw new AssertionError("no WebView");
    }

    /**
     * Sends a full press, down then up, and idles so any navigation it triggers completes.
     */
    private static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static boolean lightStatusBar(View decor) {
        // True when the light status bar flag, which gives dark icons, is set.
        return (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
