/*
 * Runs live room 101 end to end under Robolectric: the start countdown and stream, polling of host
 * info, counts and the explain list, the more menu and chat bar, ending the broadcast, and the
 * prompt after a dropped stream. Streaming progress is read from the activity's log lines through
 * states, which counts how often a given streaming state was logged, so a second STREAMING marks a
 * reconnect. request changes backend data over HTTP without going through the app. The tests then
 * advance the clock by Constants.DELAY_MILLIS so the app's polling picks up the change.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.utils.SpUtil;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingState;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLog;

public class LiveRoomTest extends AppTestBase {

    // Countdown 3, 2, GO, then streaming and the live timer; host info; counts and explain list polled
    @Test
    public void countdownStreamsAndPolls() throws Exception {
        LiveRoomActivity room = openLive(loginToMain());
        TextView countdown = room.findViewById(R.id.showtimetext);
        StringBuilder seen = new StringBuilder();
        // Each poll records the countdown text, or - once it is hidden, and adds it only when it
        // differs from the last entry. The loop ends when the countdown is hidden and streaming
        // has been logged once.
        waitUntil(() -> {
            String shown = countdown.getVisibility() == View.VISIBLE ? countdown.getText().toString() : "-";
            if (!seen.toString().endsWith(" " + shown)) {
                seen.append(" ").append(shown);
            }
            return shown.equals("-") && states("STREAMING") == 1;
        });
        // Repeated polls of one value add nothing, so the full sequence is exactly 3, 2, GO, then
        // hidden.
        assertEquals(" 3 2 GO -", seen.toString());
        View screen = room.getWindow().getDecorView();
        waitUntil(() -> visibleTexts(screen).contains("人气：1.2w"));
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("小麦优选旗舰店", "00:00:01", "4")));
        // 2.5 s more moves the live timer from 00:00:01 to 00:00:03.
        advance(2500);
        assertTrue(visibleTexts(screen).contains("00:00:03"));

        // Two goods are put on screen with type=1 and SPU1004 is deleted on the server. After one
        // poll interval the explain list shows both states with their prices, and the goods count
        // goes from 4 to 3.
        request("upAndDownGood?roomId=101&spuCode=1001&type=1");
        request("upAndDownGood?roomId=101&spuCode=1002&type=1");
        request("deleteMyLiveGood?roomId=101&spuCode=SPU1004");
        advance(Constants.DELAY_MILLIS);
        waitUntil(() -> visibleTexts(screen).containsAll(Arrays.asList("讲解中", "¥128", "待讲解", "¥299", "3")));
        // Taking both goods off with type=0 empties the explain list, which is then hidden.
        request("upAndDownGood?roomId=101&spuCode=1001&type=0");
        request("upAndDownGood?roomId=101&spuCode=1002&type=0");
        advance(Constants.DELAY_MILLIS);
        waitUntil(() -> room.findViewById(R.id.list_explain).getVisibility() == View.GONE);
    }

    // More menu, chat bar, then closing: confirm, server closes, stream stops with no prompt, end overlay, exit
    @Test
    public void controlsAndClose() {
        LiveRoomActivity room = openLive(loginToMain());
        waitUntil(() -> states("STREAMING") == 1);
        View screen = room.getWindow().getDecorView();
        View surface = room.findViewById(R.id.lay_surfaceView);
        // The first more-menu item opens camera 0 after a second. The second mirrors the preview
        // and stores the mirror setting. The third shows the beauty panel.
        more(room, R.id.tv_1);
        advance(1000);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        more(room, R.id.tv_2);
        assertEquals(-1f, surface.getScaleX(), 0);
        assertTrue(SpUtil.getBoolean(room, "key_back_mirror", false));
        more(room, R.id.tv_3);
        assertEquals(View.VISIBLE, room.findViewById(R.id.lay_faceunity_control).getVisibility());

        click(screen, R.id.tv_chat);
        View chat = room.findViewById(R.id.chat_L);
        ShadowInputMethodManager keyboard = shadowOf((InputMethodManager) room.getSystemService(Context.INPUT_METHOD_SERVICE));
        assertTrue(chat.getVisibility() == View.VISIBLE && keyboard.isSoftInputVisible());
        // Makes getCurrentFocus return the view holding focus before the tap is dispatched.
        shadowOf(room).setCurrentFocus(screen.findFocus());
        // A down event at (5, 5) is consumed and hides both the chat bar and the keyboard.
        assertTrue(room.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(chat.getVisibility() == View.GONE && !keyboard.isSoftInputVisible());

        click(screen, R.id.lay_quit);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要结束直播吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The dialog count is taken before confirming, so the test can check that ending the
        // stream opens no further prompt.
        int dialogs = ShadowDialog.getShownDialogs().size();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> room.findViewById(R.id.showend).getVisibility() == View.VISIBLE && states("SHUTDOWN") == 1);
        idle();
        // The end overlay shows the duration as hh:mm:ss, the server room moves to state 3 and the
        // beauty panel is hidden.
        assertTrue(((TextView) room.findViewById(R.id.endtime)).getText().toString().matches("直播时长：\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(BackendServer.roomState(101).startsWith("3:"));
        assertEquals(View.GONE, room.findViewById(R.id.lay_faceunity_control).getVisibility());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        click(screen, R.id.endquit);
        assertTrue(room.isFinishing());
    }

    // Error path: a dropped stream prompts once however many failures come; reconnect streams again, exit closes
    @Test
    public void streamFailurePromptsOnce() throws Exception {
        LiveRoomActivity room = openLive(loginToMain());
        waitUntil(() -> states("STREAMING") == 1);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // The streaming manager is private, so reflection reaches it to stop the stream. Two
        // failure callbacks follow to check that they raise a single prompt.
        Field manager = LiveRoomActivity.class.getDeclaredField("mMediaStreamingManager");
        manager.setAccessible(true);
        ((MediaStreamingManager) manager.get(room)).stopStreaming();
        room.onStateChanged(StreamingState.IOERROR, null);
        room.onStateChanged(StreamingState.DISCONNECTED, null);
        waitUntil(() -> states("SHUTDOWN") == 1);
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开播异常，是否重新连接？", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Reconnecting logs STREAMING a second time.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> states("STREAMING") == 2);

        // A later drop prompts again, and the negative button ends the activity.
        room.onStateChanged(StreamingState.DISCONNECTED, null);
        idle();
        assertEquals(dialogs + 2, ShadowDialog.getShownDialogs().size());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(room.isFinishing());
    }

    private LiveRoomActivity openLive(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.lay_recycler);
        // Home loads rooms asynchronously, so position 1 must exist and be bound before its title
        // is checked.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        View item = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("春季新茶品鉴专场", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        click(item, R.id.lay_item);
        return next(LiveRoomActivity.class);
    }

    private static void more(LiveRoomActivity room, int item) {
        click(room.getWindow().getDecorView(), R.id.imv_more);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    private static long states(String state) {
        // Compares the whole log message, so the text must match the activity's format character
        // for character. Counting lets a test wait for the second occurrence of a state.
        return ShadowLog.getLogsForTag("LiveRoomActivity").stream().filter(l -> l.msg.equals("streamingState = " + state + "extra = null")).count();
    }

    private static void request(String call) throws Exception {
        // The backend listens on localhost at the port in the http.proxyPort property. The stored
        // login token goes in a header, and the body must report status 200.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:"
                + System.getProperty("http.proxyPort") + "/livehome/" + call).openConnection();
        connection.setRequestProperty("token", SpUtil.getString(context(), "key_token", ""));
        assertTrue(new String(connection.getInputStream().readAllBytes(), "UTF-8").contains("\"status\":200"));
    }
}
