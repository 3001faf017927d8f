/*
 * Exercises the goods sheet of live room 101: putting goods on and off screen, deleting,
 * reordering, and the guide shown over the sheet. Each test opens the room from Home, opens the
 * sheet and closes the guide, then clicks rows, and settle waits until the backend and the app's
 * selected list agree. In state strings such as "2: SPU1001/2 SPU1002/1", these traces show 2 for
 * the good being explained, 1 for the one waiting and 0 for a good off screen.
 */
package com.cynemex.laimailive;

import static com.cynemex.laimailive.PreviewGoodsTest.assertRowsReadable;
import static com.cynemex.laimailive.PreviewGoodsTest.confirm;
import static com.cynemex.laimailive.PreviewGoodsTest.openSheet;
import static com.cynemex.laimailive.PreviewGoodsTest.row;
import static com.cynemex.laimailive.PreviewGoodsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.ui.fragment.CardDialogFragment;
import com.mobeta.android.dslv.DragSortListView;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LiveGoodsTest extends AppTestBase {

    @Test // First on screen -> EXPLAIN, second -> WAIT, a third asks and rotates; taking off
    public void liveGoodsOnAndOffScreen() {
        LiveRoomActivity room = openLiveRoom();
        CardDialogFragment card = openSheet(room);
        // The guide covers the sheet, so it is dismissed before any row is touched.
        closeGuide();
        DragSortListView list = card.getDialog().findViewById(R.id.follow_list);
        assertRowsReadable(list, R.id.content, R.id.price, R.id.tv_shangping);
        shangping(room, list, 0, "2: SPU1001/2 SPU1002/0 SPU1003/0 SPU1004/0");
        assertEquals("下屏", text(row(list, 0), R.id.tv_shangping));
        shangping(room, list, 1, "2: SPU1001/2 SPU1002/1 SPU1003/0 SPU1004/0");
        // Declining the prompt for a third good changes nothing, so the next click on the same row
        // asks again.
        click(row(list, 2), R.id.tv_shangping);
        confirm(false, "已有两个商品在屏幕上，确定上屏后将替换讲解中的商品？");
        click(row(list, 2), R.id.tv_shangping);
        confirm(true, "已有两个商品在屏幕上，确定上屏后将替换讲解中的商品？");
        // Accepting rotates the goods: the explained good goes off, the waiting one becomes
        // explained and the new one waits.
        settle(room, "2: SPU1001/0 SPU1002/2 SPU1003/1 SPU1004/0");
        assertEquals("上屏", text(row(list, 0), R.id.tv_shangping));
        // Taking off the explained good promotes the waiting one, which leaves one entry in the
        // explain list.
        shangping(room, list, 1, "2: SPU1001/0 SPU1002/0 SPU1003/2 SPU1004/0");
        assertEquals("上屏", text(row(list, 1), R.id.tv_shangping));
        assertEquals("下屏", text(row(list, 2), R.id.tv_shangping));
        assertEquals(1, ((ListView) room.findViewById(R.id.list_explain)).getAdapter().getCount());
    }

    @Test // Rules: a good on screen can't be deleted, one off screen can; reorder; the guide shows once
    public void liveGoodsDeleteReorderGuide() {
        LiveRoomActivity room = openLiveRoom();
        CardDialogFragment card = openSheet(room);
        closeGuide();
        DragSortListView list = card.getDialog().findViewById(R.id.follow_list);
        shangping(room, list, 0, "2: SPU1001/2 SPU1002/0 SPU1003/0 SPU1004/0");
        click(row(list, 0), R.id.dd_delete);
        assertEquals("讲解中的商品不能删除", lastToast());
        // An off-screen good is deleted without a confirmation dialog, and the header count drops
        // to three.
        click(row(list, 1), R.id.dd_delete);
        waitUntil(() -> "2: SPU1001/2 SPU1003/0 SPU1004/0".equals(BackendServer.roomState(101)));
        waitUntil(() -> visibleTexts(list.getRootView()).contains("全部商品3件"));
        // The order after the delete is 1001, 1003, 1004, so dragging index 2 to 0 gives 1004,
        // 1001, 1003, with the show states carried along.
        list.moveItem(2, 0);
        waitUntil(() -> "2: SPU1004/0 SPU1001/2 SPU1003/0".equals(BackendServer.roomState(101)));
        card.getDialog().onBackPressed();
        CardDialogFragment again = openSheet(room);
        // Waiting past the 700 ms that closeGuide allows keeps the sheet as the latest dialog, so
        // the guide shows only once.
        advance(1000);
        assertSame(again.getDialog(), ShadowDialog.getLatestDialog());
        assertEquals("有机苹果5斤", text(row(again.getDialog().findViewById(R.id.follow_list), 0), R.id.content));
    }

    private LiveRoomActivity openLiveRoom() {
        // Adapter position 1 is room 101, whose backend state the assertions read.
        android.support.v7.widget.RecyclerView home = loginToMain().findViewById(R.id.lay_recycler);
        waitUntil(() -> home.findViewHolderForAdapterPosition(1) != null);
        click(home.findViewHolderForAdapterPosition(1).itemView, R.id.lay_item);
        return next(LiveRoomActivity.class);
    }

    private static void shangping(LiveRoomActivity room, DragSortListView list, int index, String server) {
        click(row(list, index), R.id.tv_shangping);
        settle(room, server);
    }

    /** Waits until the server holds these states and the app has applied its reply. */
    private static void settle(LiveRoomActivity room, String server) {
        waitUntil(() -> {
            // The app list carries no room state, so the live prefix 2 is fixed here. Both sides
            // must match, so a server change the app has not yet applied does not pass.
            StringBuilder app = new StringBuilder("2:");
            for (ShowGoodsListBean bean : room.getselectList()) {
                app.append(' ').append(bean.spuCode).append('/').append(bean.showState);
            }
            return server.equals(BackendServer.roomState(101)) && server.equals(app.toString());
        });
    }

    private static void closeGuide() {
        // The guide appears after a delay, so 700 ms lets it become the latest dialog. Its first
        // image reveals the second, and the second closes it.
        advance(700);
        Dialog guide = ShadowDialog.getLatestDialog();
        View second = guide.findViewById(R.id.imv_2);
        click(guide.getWindow().getDecorView(), R.id.imv_1);
        assertEquals(View.VISIBLE, second.getVisibility());
        click(guide.getWindow().getDecorView(), R.id.imv_2);
        assertFalse(guide.isShowing());
    }
}
