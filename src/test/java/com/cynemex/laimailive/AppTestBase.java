package com.cynemex.laimailive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.SplashActivity;
import com.cynemex.laimailive.ui.activity.LoginActivity;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.widget.FormNormal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import io.rong.imlib.ChatRoomService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app as Android would under Robolectric: MyApplicaion from the manifest, the launcher
 * activity first, each started activity launched in turn, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    public static final String PHONE = "13800000000";

    protected final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    @Before
    public void startBackend() {
        BackendServer.start();
        BackendServer.reset();
        ChatRoomService.reset();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** EventBus and AppManager are static: close what this test launched. */
    @After
    public void destroyActivities() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static Context context() {
        return app();
    }

    /** Launches an activity through its whole start (create, start, resume, visible). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        Class<T> cls;
        try {
            cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    /** Starts the app from its launcher activity. */
    protected SplashActivity startApp() {
        return launch(new Intent(context(), SplashActivity.class).setAction(Intent.ACTION_MAIN));
    }

    /** Launches the activity that the app started last, asserting it is of the given class. */
    protected <T extends Activity> T next(Class<T> expected) {
        Intent intent = waitForStart();
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(expected.getName()));
        return launch(intent);
    }

    protected static Intent waitForStart() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Runs the main looper until the condition holds, letting network and worker threads work. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the app's clock on, running what falls due. */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Pulls the layout down as a finger does, then lets the spinner call its listener. */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        for (int y = 300; y <= 1500; y += 100) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, y < 1500 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, 200, y, 0));
        }
        assertTrue(refresh.isRefreshing());
        // the spinner's settle animation, which then calls the listener, does not run under Robolectric
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        assertNotNull("no refresh listener", listener.get(refresh));
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    protected static String lastToast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("view " + id, view);
        assertTrue(view.performClick());
        idle();
    }

    /** The texts of every visible TextView under the root, in layout order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Goes from the app's start through the SMS-code login; returns the screen the app starts then. */
    protected Intent logIn() {
        SpUtil.putBoolean(context(), "key_is_first_open", true);
        SpUtil.putBoolean(context(), "key_privacy_policy", false);
        startApp();
        advance(3000);
        LoginActivity login = next(LoginActivity.class);
        ((FormNormal) login.findViewById(R.id.lay_phone)).getEtValue().setText(PHONE);
        click(login.getWindow().getDecorView(), R.id.tv_get_code);
        waitUntil(() -> BackendServer.lastCode(PHONE) != null);
        ((FormNormal) login.findViewById(R.id.lay_verification_code)).getEtValue().setText(BackendServer.lastCode(PHONE));
        click(login.getWindow().getDecorView(), R.id.tv_login);
        return waitForStart();
    }

    /** Taps the Home list's room of this title and launches the screen that it opens. */
    protected <T extends Activity> T openRoom(MainActivity main, String title, Class<T> cls) {
        RecyclerView list = main.findViewById(R.id.lay_recycler);
        for (int pos = 1; ; pos++) {
            int p = pos;
            waitUntil(() -> list.getAdapter() != null && p < list.getAdapter().getItemCount());
            list.scrollToPosition(p);
            waitUntil(() -> list.findViewHolderForAdapterPosition(p) != null);
            View item = list.findViewHolderForAdapterPosition(p).itemView;
            if (title.equals(((TextView) item.findViewById(R.id.tv_title)).getText().toString())) {
                click(item, R.id.lay_item);
                return next(cls);
            }
        }
    }

    /** Logs in and launches the main screen the app opens. */
    protected MainActivity loginToMain() {
        Intent main = logIn();
        assertTrue(main.getComponent().getClassName().equals(MainActivity.class.getName()));
        return launch(main);
    }
}
