/*
 * Robolectric tests of the Home tab, reached by logging in and taking the HomeFragment of the main
 * screen. They check the first page of rooms and the shop header, the title bar fading with
 * scroll, paging to the end, pull to refresh, reloading on an event, the empty view, and a page
 * load that fails while the backend's HTTP server is stopped. Network replies come on other
 * threads, so the tests poll with waitUntil while idling the main looper.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.fragment.HomeFragment;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.SpUtil;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.URLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * xxhdpi makes the density 3, so the 60 dp scroll below moves 180 px.
 */
@Config(qualifiers = "xxhdpi")
public class HomeTest extends AppTestBase {

    // Live and preview items, header, two pages then load-more end, title fade, back-to-top
    @Test
    public void homeList() {
        View home = openHome();
        RecyclerView list = home.findViewById(R.id.lay_recycler);
        // Only the first two rooms are on screen here; visibleTexts skips hidden and empty
        // TextViews.
        assertEquals(Arrays.asList("直播中", "1.2w人气", "¥128", "春季新茶品鉴专场", "直播中", "3560人气", "¥299", "家居好物限时秒杀"),
                visibleTexts(list));
        assertEquals("小麦优选旗舰店", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        ImageView banner = home.findViewById(R.id.imv_banner);
        waitUntil(() -> banner.getDrawable() instanceof BitmapDrawable   // the 64 px banner, halved and blurred
                && ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth() == 32);
        ImageView logo = home.findViewById(R.id.imv_head);
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == (0xFF000000 | "/img/logo.png".hashCode()));

        list.scrollBy(0, Math.round(60 * context().getResources().getDisplayMetrics().density));
        idle();
        // At 60 dp down, the title background is at alpha 127; at the list end it is 255, and back
        // at the top it is 0.
        assertEquals(127, titleAlpha(home));
        scrollToEnd(list);
        // Reaching the end loads page two, growing the list from 11 to 13 items; a second scroll
        // to the end adds nothing because the load-more end has been reached.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        scrollToEnd(list);
        assertEquals(13, list.getAdapter().getItemCount());
        List<String> texts = visibleTexts(list);
        // The last seven texts belong to the final two items: four for the first and three for the
        // last, which shows no price.
        assertEquals(Arrays.asList("预约", "06月11日 20:00", "¥29.9", "手工皂体验课", "预约", "06月12日 20:00", "书房文具好物"),
                texts.subList(texts.size() - 7, texts.size()));
        assertEquals(255, titleAlpha(home));
        click(home, R.id.imv_to_top);
        // The back-to-top scroll is animated, so the clock moves on in 50 ms steps until the list
        // cannot scroll up, for at most 100 steps.
        for (int i = 0; i < 100 && list.canScrollVertically(-1); i++) {
            advance(50);
        }
        assertEquals(0, titleAlpha(home));
    }

    // Rules: pull to refresh starts again at page 1; MessageEvent(1) reloads, and an empty list shows the empty view
    @Test
    public void refreshAndEmpty() throws Exception {
        View home = openHome();
        RecyclerView list = home.findViewById(R.id.lay_recycler);
        // Page two is loaded first, so the refresh has to drop the list back from 13 items to page
        // one's 11.
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        list.scrollToPosition(0);
        idle();
        SwipeRefreshLayout refresh = home.findViewById(R.id.lay_refresh);
        pullToRefresh(refresh);
        // The test also waits for the spinner to stop, so the refresh is finished before the empty
        // view is checked.
        waitUntil(() -> list.getAdapter().getItemCount() == 11 && !refresh.isRefreshing());
        assertEquals(View.GONE, home.findViewById(R.id.lay_empty).getVisibility());

        // Each request sends the token saved under key_token; getInputStream performs the request,
        // and closing it releases the connection.
        for (int room = 101; room <= 112; room++) {   // every shown room ends on the server
            URLConnection c = new URL(Urls.getCloseLiveRoom() + "?roomId=" + room).openConnection();
            c.setRequestProperty("token", SpUtil.getString(context(), "key_token", ""));
            c.getInputStream().close();
        }
        // A MessageEvent with 1 makes the fragment reload; with no rooms left, only one adapter
        // item remains.
        EventBus.getDefault().post(new MessageEvent(1));
        waitUntil(() -> home.findViewById(R.id.lay_empty).getVisibility() == View.VISIBLE);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    // Error path: a load-more page that fails is asked for again when the list end shows next
    @Test
    public void failedPageLoadsAgain() throws Exception {
        View home = openHome();
        RecyclerView list = home.findViewById(R.id.lay_recycler);
        // The backend keeps its HttpServer in a private static field. Stopping it makes the next
        // page request fail, and nulling the field lets BackendServer.start run again afterwards.
        Field server = BackendServer.class.getDeclaredField("server");
        server.setAccessible(true);
        ((HttpServer) server.get(null)).stop(0);
        server.set(null, null);
        scrollToEnd(list);
        waitUntil(() -> "网络连接失败，请稍后重试".equals(lastToast()));
        BackendServer.start();
        // Scrolling back up and then down brings the list end into view a second time, and that is
        // what makes the app ask for page two again.
        list.scrollToPosition(0);
        idle();
        scrollToEnd(list);
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
        List<String> texts = visibleTexts(list);
        assertEquals("书房文具好物", texts.get(texts.size() - 1));
    }

    /**
     * Takes the HomeFragment from the main screen's fragments and waits for its first page of 11
     * adapter items; it fails if there is no such fragment.
     */
    private View openHome() {
        for (Object f : loginToMain().getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                View home = ((HomeFragment) f).getView();
                waitUntil(() -> ((RecyclerView) home.findViewById(R.id.lay_recycler)).getAdapter().getItemCount() == 11);
                return home;
            }
        }
        throw new AssertionError("no home");
    }

    /**
     * The title bar's background must be a ColorDrawable, and its alpha, from 0 to 255, is the
     * fade level.
     */
    private static int titleAlpha(View home) {
        return ((ColorDrawable) home.findViewById(R.id.lay_title).getBackground()).getAlpha();
    }

    private static void scrollToEnd(RecyclerView list) {
        // Scrolls in steps of 300 px, idling after each so that pages load and layout settles,
        // until the list cannot go further down.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 300);
            idle();
        }
    }
}
