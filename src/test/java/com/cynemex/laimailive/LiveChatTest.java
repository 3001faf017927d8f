/*
 * Robolectric tests of the live room's chat. The host logs in and opens a room from the Home list,
 * and RongIMClient viewers created in the test join the same chat room through ChatRoomService,
 * whose flush delivers queued messages. The tests check the room's message lines, the floating
 * banner for follows and buys, what viewers hear, quitting and reopening a room with its history,
 * reconnecting after a kick, and the encode and Parcel round trips of the custom message types.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.*;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cynemex.laimailive.bean.RcMessage.*;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imlib.ChatRoomService;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.junit.Test;

public class LiveChatTest extends AppTestBase {
    /**
     * This is the first line a ready room shows; openRoom waits for it.
     */
    private static final String GREETING = "欢迎来到直播间！请文明发言。";
    /**
     * The host's display name, which prefixes the host's own lines.
     */
    private static final String HOST = "小麦优选旗舰店";

    /**
     * The receiver of each viewer fills this list. JUnit makes a new instance per test, so it
     * starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    // Connect, join, greeting + own line, send (empty -> toast), viewers' lines and banners.
    @Test
    public void chatsWithViewers() {
        MainActivity main = loginToMain();
        // The viewer joins room-101, the chat room whose messages appear in this room's list
        // below.
        LiveRoomActivity room = openRoom(main, "春季新茶品鉴专场");
        RongIMClient viewer = viewer("V1", "room-101");
        assertEquals(Arrays.asList(GREETING, HOST + "：进入直播间"), lines(room));

        say(room, "大家好");
        // A blank line is refused with a toast and adds no line, so only the first line reaches
        // the viewer.
        say(room, "   ");
        assertEquals("请输入聊天内容", lastToast());
        // flush delivers the host's queued message before heard is checked.
        ChatRoomService.flush();
        assertEquals(Arrays.asList(HOST + "：大家好"), heard);

        // The sender's name travels in each message's extra field, and the room shows it before
        // the colon.
        TextMessage text = TextMessage.obtain("主播好");
        text.setExtra("小李");
        ChatroomLike like = new ChatroomLike();
        like.setCounts(12);
        like.setExtra("小李");
        for (MessageContent content : Arrays.asList(text, like, named(new ChatroomWelcome(), "小王"),
                named(new ChatroomUserQuit(), "小王"), named(new ChatroomWatch(), "小李"),
                named(new ChatroomShare(), "小李"), named(new ChatroomThanks(), "小李"),
                named(new ChatroomFollow(), "小李"))) {
            send(viewer, "room-101", content);
        }
        // Each content sent adds exactly one line, in the order sent.
        assertEquals(Arrays.asList(GREETING, HOST + "：进入直播间", HOST + "：大家好", "小李：主播好",
                "小李：给主播点了12个赞", "小王：进入直播间", "小王：退出直播间", "小李：谢谢主播的“观看有礼”奖励，么么哒～",
                "小李：分享了该直播间到", "小李：谢谢主播给的“分享有礼”奖励", "小李：关注了主播"), lines(room));
        assertEquals("小李 关注了主播", banner(room));

        // Two seconds later the banner is hidden again.
        advance(2000);
        assertEquals(View.GONE, room.findViewById(R.id.lay_piaoping).getVisibility());
        send(viewer, "room-101", named(new ChatroomFollow(), "一二三四五六七"));
        // A seven-character name is cut to its first five characters followed by an ellipsis.
        assertEquals("一二三四五... 关注了主播", banner(room));
        advance(2000);
        send(viewer, "room-101", named(new ChatroomBuy(), "张三丰大侠"));
        // This five-character name shows as its first character, four asterisks and its last
        // character.
        assertEquals("张****侠 正在去买", banner(room));
        // The buy shows only in the banner: there are twelve lines, the eleven above plus the
        // follow.
        assertEquals(12, lines(room).size());
    }

    // Rules: close quits the room; reopen on the open connection; history gives no banner.
    @Test
    public void closingQuitsAndReopeningKeepsTheConnection() {
        MainActivity main = loginToMain();
        LiveRoomActivity room = openRoom(main, "春季新茶品鉴专场");
        RongIMClient viewer = viewer("V1", "room-101");
        // After closing, messages sent to room-101 are not shown live; they turn up as history
        // when the room is reopened.
        close(room);
        send(viewer, "room-101", named(new ChatroomFollow(), "小李"));
        send(viewer, "room-101", named(new ChatroomBuy(), "小李"));

        // This is another room, so the viewer's later message to room-101 must not appear here.
        room = openRoom(main, "家居好物限时秒杀");
        TextMessage text = TextMessage.obtain("还在吗");
        text.setExtra("小李");
        send(viewer, "room-101", text);
        assertEquals(Arrays.asList(GREETING, HOST + "：进入直播间"), lines(room));
        close(room);

        room = openRoom(main, "春季新茶品鉴专场");
        // Reopening room-101 lists the history first, the follow and the text, then the greeting;
        // the buy from history adds no line and raises no banner.
        assertEquals(Arrays.asList("小李：关注了主播", "小李：还在吗", GREETING, HOST + "：进入直播间"), lines(room));
        assertEquals(View.GONE, room.findViewById(R.id.lay_piaoping).getVisibility());
    }

    // Kicked offline by another client of the host's user -> new token, connected again.
    @Test
    public void kickedOfflineReconnects() {
        MainActivity main = loginToMain();
        openRoom(main, "春季新茶品鉴专场");
        // A second client logs in as the host's user. The wait ends once this client is the one
        // kicked, which happens after the app has reconnected with a new token.
        RongIMClient other = new RongIMClient();
        other.connect(ChatRoomService.issueToken("M10001", HOST, ""), null);
        waitUntil(() -> other.getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIMClient.getInstance().getCurrentConnectionStatus());
    }

    // The seven chat-room types: tag, encode / decode and Parcel round trips, null extra kept null.
    @Test
    public void messageTypesRoundTrip() throws Exception {
        for (Class<?> type : Arrays.asList(ChatroomBuy.class, ChatroomFollow.class, ChatroomShare.class,
                ChatroomThanks.class, ChatroomUserQuit.class, ChatroomWatch.class, ChatroomWelcome.class)) {
            // Each tag is "RC:Chatroom:" plus the class name after its eight-letter prefix, so
            // ChatroomBuy gives RC:Chatroom:Buy.
            assertEquals("RC:Chatroom:" + type.getSimpleName().substring(8),
                    type.getAnnotation(io.rong.imlib.MessageTag.class).value());
            // A null name must stay null through both round trips.
            for (String extra : Arrays.asList("小李", null)) {
                MessageContent content = named((MessageContent) type.newInstance(), extra);
                // Each type needs a public byte[] constructor that reads back what encode wrote.
                Object decoded = type.getConstructor(byte[].class).newInstance((Object) content.encode());
                Parcel parcel = Parcel.obtain();
                content.writeToParcel(parcel, 0);
                // Reading has to start from the beginning of the parcel that was just written.
                parcel.setDataPosition(0);
                Object unparceled = ((Parcelable.Creator<?>) type.getField("CREATOR").get(null)).createFromParcel(parcel);
                parcel.recycle();
                for (Object copy : Arrays.asList(decoded, unparceled)) {
                    assertEquals(type, copy.getClass());
                    assertEquals(extra, type.getMethod("getExtra").invoke(copy));
                }
            }
        }
    }

    /**
     * finish alone does not run the lifecycle under Robolectric, so the controller that launched
     * this room drives it through to destroy, and the room is quit there.
     */
    private void close(LiveRoomActivity room) {
        room.finish();
        for (org.robolectric.android.controller.ActivityController<?> c : controllers) {
            if (c.get() == room) {
                c.pause().stop().destroy();
            }
        }
        idle();
    }

    /**
     * Besides launching the room, it waits for the greeting, advancing the clock 200 ms on each
     * try so that delayed steps after joining can run.
     */
    private LiveRoomActivity openRoom(MainActivity main, String title) {
        LiveRoomActivity room = openRoom(main, title, LiveRoomActivity.class);
        waitUntil(() -> {
            advance(200);
            return lines(room).contains(GREETING);
        });
        return room;
    }

    /**
     * Each viewer connects with a token issued for its id, which is also its name. It records
     * every TextMessage it receives in heard as name：text.
     */
    private RongIMClient viewer(String userId, String roomId) {
        RongIMClient viewer = new RongIMClient();
        viewer.connect(ChatRoomService.issueToken(userId, userId, ""), null);
        viewer.joinChatRoom(roomId, 0, null);
        viewer.setReceiver(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
                if (message.getContent() instanceof TextMessage) {
                    TextMessage text = (TextMessage) message.getContent();
                    heard.add(text.getExtra() + "：" + text.getContent());
                }
                return false;
            }
        });
        return viewer;
    }

    /**
     * Uses reflection so that one helper can set the name on every message type used here.
     */
    private static MessageContent named(MessageContent content, String name) {
        try {
            content.getClass().getMethod("setExtra", String.class).invoke(content, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return content;
    }

    /**
     * flush delivers the message and idle runs the app's main-thread handling, so the outcome can
     * be asserted right after.
     */
    private static void send(RongIMClient client, String roomId, MessageContent content) {
        client.sendMessage(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content), null);
        ChatRoomService.flush();
        idle();
    }

    private static void say(LiveRoomActivity room, String text) {
        EditText edit = room.findViewById(R.id.send_edit);
        edit.setText(text);
        // Sends the text the same way the keyboard's Done key does.
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    private static String banner(LiveRoomActivity room) {
        // Checks that the banner is visible before reading its text.
        assertEquals(View.VISIBLE, room.findViewById(R.id.lay_piaoping).getVisibility());
        return ((TextView) room.findViewById(R.id.tv_piaoping)).getText().toString();
    }

    private static List<String> lines(LiveRoomActivity room) {
        ListView list = room.findViewById(R.id.list_message);
        ListAdapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each row is built fresh from the adapter, so the lines cover every message, not only
            // the rows on screen.
            View row = adapter.getView(i, null, list);
            lines.add(((TextView) row.findViewById(R.id.tv_chat_line)).getText().toString());
        }
        return lines;
    }
}
