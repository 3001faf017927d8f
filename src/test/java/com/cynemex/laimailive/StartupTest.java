/*
 * Covers app start: the SDKs set up by the application object, splash routing to Welcome, Login or
 * Main, the splash retry while user info is missing, and the welcome guide. Tests move time with
 * advance and read the next started activity from Robolectric's ShadowApplication, so null there
 * means the splash started nothing. swipeLeft fakes a drag from 90% to 10% of a view's width so a
 * ViewPager moves one page forward.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.cynemex.laimailive.app.MyApplicaion;
import com.cynemex.laimailive.bean.RcMessage.*;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LoginActivity;
import com.cynemex.laimailive.ui.activity.WelcomeActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.widget.FormNormal;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;
import io.rong.imlib.ChatRoomService;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.junit.Test;
import org.xutils.x;

public class StartupTest extends AppTestBase {

    // MyApplicaion sets up xUtils, Umeng, IM with the 8 chat-room types and streaming
    @Test
    public void appStartSetsUpEverySdk() throws Exception {
        startApp();
        assertSame(app(), MyApplicaion.applicationContext);
        assertNotNull(x.app());
        assertTrue(UMConfigure.isDebugLog());
        // Building a MediaStreamingManager must not throw once the app has started.
        new MediaStreamingManager(app(), new GLSurfaceView(app()), AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
        // A second IM client connects as a viewer, joins chat room s1 and sends one message of
        // each of the eight chat-room types.
        RongIMClient viewer = new RongIMClient();
        viewer.connect(ChatRoomService.issueToken("viewer", "观众", ""), null);
        viewer.joinChatRoom("s1", 0, null);
        List<Object> results = new ArrayList<>();
        for (Class<?> type : new Class<?>[]{ChatroomUserQuit.class, ChatroomWelcome.class, ChatroomLike.class,
                ChatroomWatch.class, ChatroomShare.class, ChatroomThanks.class, ChatroomFollow.class, ChatroomBuy.class}) {
            // newInstance needs a public no-argument constructor on each message class; a failure
            // there throws out of the test instead of being counted.
            Message message = Message.obtain("s1", Conversation.ConversationType.CHATROOM, (MessageContent) type.newInstance());
            viewer.sendMessage(message, new IRongCallback.ISendMessageCallback() {
                public void onAttached(Message m) {
                }

                public void onSuccess(Message m) {
                    // Results hold "ok" or the error code, so a failed comparison shows which send
                    // went wrong.
                    results.add("ok");
                }

                public void onError(Message m, RongIMClient.ErrorCode code) {
                    results.add(code);
                }
            });
        }
        // Send callbacks can arrive later, so the test waits for all eight answers before
        // comparing.
        waitUntil(() -> results.size() == 8);
        assertEquals(Collections.nCopies(8, "ok"), results);
    }

    // First open -> Welcome; not logged in -> Login; logged in -> user info -> Main
    @Test
    public void splashRoutes() {
        // After back, controllers.get(0), the splash started just above, is paused, stopped and
        // destroyed, and time moves 3000 ms. Its delayed routing must not fire.
        startApp().onBackPressed();   // left within the 3 s: nothing opens
        controllers.get(0).pause().stop().destroy();
        advance(3000);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // A fresh start with default preferences counts as a first open and lands on Welcome after
        // 3 s.
        startApp();
        advance(3000);
        next(WelcomeActivity.class);

        loginToMain();
        // Clearing the stored user info while keeping the token makes the splash fetch it from the
        // server before it routes to Main.
        SpUtil.putBean(context(), "key_user_info", null);
        startApp();
        waitUntil(() -> CommonUtils.getUserInfo(context()) != null);
        assertEquals("小麦优选旗舰店", CommonUtils.getUserInfo(context()).merchantTitle);
        advance(3000);
        next(MainActivity.class);
    }

    // Rule: logged in but no user info at 3 s (expired token, refresh failing) -> retried every 3 s -> Main
    @Test
    public void splashRetriesUntilUserInfoArrives() {
        // A 2 s token lifetime lets the access token expire soon after login. Clearing the
        // property afterwards keeps later tokens at the server default.
        System.setProperty("backend.tokenSeconds", "2");
        try {
            assertEquals(MainActivity.class.getName(), logIn().getComponent().getClassName());
        } finally {
            System.clearProperty("backend.tokenSeconds");
        }
        String expired = SpUtil.getString(context(), "key_token", "");
        String refresh = SpUtil.getString(context(), "key_refresh_token", "");
        SpUtil.putBean(context(), "key_user_info", null);
        // An unknown refresh token makes refreshing fail while the access token is expired, so no
        // user info is there when the splash checks at 3 s.
        SpUtil.putString(context(), "key_refresh_token", "stale");
        long loggedIn = System.currentTimeMillis();
        // The wait is in wall-clock time because the server compares expiry with
        // System.currentTimeMillis, not with the Robolectric clock.
        waitUntil(() -> System.currentTimeMillis() > loggedIn + 2000);
        startApp();
        advance(3000);
        assertNull(shadowOf(app()).getNextStartedActivity());
        // Restoring the real refresh token lets a later retry refresh, load user info and open
        // Main. Each loop step advances 3000 ms, one retry period.
        SpUtil.putString(context(), "key_refresh_token", refresh);
        waitUntil(() -> {
            advance(3000);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        next(MainActivity.class);
        assertNotNull(CommonUtils.getUserInfo(context()));
        // A changed stored token proves the successful retry went through a refresh.
        assertNotEquals(expired, SpUtil.getString(context(), "key_token", ""));
    }

    // Swipe through the guide; the start button on the last page stores key_is_first_open -> Login
    @Test
    public void welcomeGuide() {
        startApp();
        advance(3000);
        WelcomeActivity welcome = next(WelcomeActivity.class);
        ViewPager pager = welcome.findViewById(R.id.vp_guide);
        View start = welcome.findViewById(R.id.tv_start);
        // Start stays hidden on pages 0 and 1, and each swipe must move exactly one page on.
        for (int page = 1; page <= 2; page++) {
            assertEquals(View.GONE, start.getVisibility());
            swipeLeft(pager);
            assertEquals(page, pager.getCurrentItem());
        }
        assertEquals(View.VISIBLE, start.getVisibility());
        // The flag is still false before the tap, so only the start button stores it.
        assertFalse(SpUtil.getBoolean(context(), "key_is_first_open", false));
        click(welcome.getWindow().getDecorView(), R.id.tv_start);
        assertTrue(SpUtil.getBoolean(context(), "key_is_first_open", false));
        assertTrue(welcome.isFinishing());
        next(LoginActivity.class);
        // The next start skips Welcome and goes to Login, as the flag is now true and no one is
        // logged in.
        startApp();
        advance(3000);
        next(LoginActivity.class);
    }

    static void swipeLeft(View view) {
        // All events share down time t and are 10 ms apart, so the pager sees a short, fast drag.
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        float x0 = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 8; i++) {
            // Eight moves of 10% width each take x from 0.9w through 0.8w down to 0.1w.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 - i * view.getWidth() * 0.1f, y, 0));
        }
        // Lifting at 0.1w ends a leftward drag of 80% of the width.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, x0 - view.getWidth() * 0.8f, y, 0));
        // Pending work is run before the caller reads the pager's current page.
        idle();
    }
}
