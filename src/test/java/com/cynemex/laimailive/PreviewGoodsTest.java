/*
 * Tests the goods sheet of preview rooms: reordering and deleting goods, the rules for the last
 * good and an empty list, and starting the broadcast. It also supplies static helpers used by
 * LiveGoodsTest. openSheet opens the sheet fragment tagged lose and waits for rows, row scrolls a
 * row into view, confirm answers the latest alert, and text reads a TextView. Backend state
 * strings start with the room state, which is 1 in preview and 2 once live.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LivePreviewActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.ui.fragment.CardDialogFragment;
import com.cynemex.laimailive.utils.GsonUtil;
import com.mobeta.android.dslv.DragSortListView;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PreviewGoodsTest extends AppTestBase {

    @Test // Reorder kept by the server, delete after confirmation, count refreshed on close
    public void previewGoodsReorderAndDelete() {
        LivePreviewActivity preview = openRoom(loginToMain(), "母婴用品福利日", LivePreviewActivity.class);
        waitUntil(() -> "3".equals(text(preview, R.id.tv_goodCount)));
        CardDialogFragment card = openSheet(preview);
        DragSortListView list = card.getDialog().findViewById(R.id.follow_list);
        assertTrue(visibleTexts(list.getRootView()).contains("全部商品3件"));
        assertRowsReadable(list, R.id.content, R.id.price);
        list.moveItem(2, 0);
        // Dragging the third good to the top gives 1012, 1010, 1011 on the server.
        waitUntil(() -> "1: SPU1012/0 SPU1010/0 SPU1011/0".equals(BackendServer.roomState(104)));
        assertEquals("多功能料理锅", text(row(list, 0), R.id.content));
        click(row(list, 1), R.id.dd_delete);
        confirm(false, "确定删除该商品吗？");
        // Declining keeps the good, so the same row can be deleted again, this time confirmed.
        // SPU1010 goes and the header count drops to two.
        click(row(list, 1), R.id.dd_delete);
        confirm(true, "确定删除该商品吗？");
        waitUntil(() -> "1: SPU1012/0 SPU1011/0".equals(BackendServer.roomState(104)));
        waitUntil(() -> visibleTexts(list.getRootView()).contains("全部商品2件"));
        card.getDialog().onBackPressed();
        // The preview's count label is refreshed after the sheet closes.
        waitUntil(() -> "2".equals(text(preview, R.id.tv_goodCount)));
    }

    @Test // Rules: the last good is never deleted; an empty list only toasts
    public void previewGoodsLastAndEmpty() {
        MainActivity main = loginToMain();
        LivePreviewActivity preview = openRoom(main, "夏日护肤特惠", LivePreviewActivity.class);
        CardDialogFragment card = openSheet(preview);
        // Room 106 has a single good, so deleting it is refused with a toast, no dialog opens and
        // the server keeps the good.
        click(row(card.getDialog().findViewById(R.id.follow_list), 0), R.id.dd_delete);
        assertEquals("至少保留一个商品", lastToast());
        assertSame(card.getDialog(), ShadowDialog.getLatestDialog());
        assertEquals("1: SPU1015/0", BackendServer.roomState(106));
        card.getDialog().onBackPressed();
        click(preview.getWindow().getDecorView(), R.id.lay_colse);
        assertTrue(preview.isFinishing());

        LivePreviewActivity empty = openRoom(main, "书房文具好物", LivePreviewActivity.class);
        click(empty.getWindow().getDecorView(), R.id.lay_goods);
        // A room with no goods shows a toast and does not add the sheet fragment.
        waitUntil(() -> "暂无商品".equals(lastToast()));
        assertNull(empty.getSupportFragmentManager().findFragmentByTag("lose"));
    }

    @Test // Confirm with the appointment time -> started on the server -> LiveRoom, Home reloads
    public void openLive() {
        MainActivity main = loginToMain();
        LivePreviewActivity preview = openRoom(main, "母婴用品福利日", LivePreviewActivity.class);
        click(preview.getWindow().getDecorView(), R.id.tv_open_live);
        // Declining leaves room 104 in preview state 1.
        confirm(false, "预约开播时间：06月04日 20:00，确定现在开播吗？");
        assertTrue(BackendServer.roomState(104).startsWith("1:"));
        click(preview.getWindow().getDecorView(), R.id.tv_open_live);
        confirm(true, "预约开播时间：06月04日 20:00，确定现在开播吗？");
        // Accepting starts the room on the server and launches LiveRoom with the room in state 2
        // and its imId, then closes the preview.
        Intent started = waitForStart();
        assertEquals(LiveRoomActivity.class.getName(), started.getComponent().getClassName());
        LiveRoomBean room = GsonUtil.toObj(started.getStringExtra("roomboby"), LiveRoomBean.class);
        assertEquals(2, room.state);
        assertEquals("room-104", room.imId);
        assertTrue(BackendServer.roomState(104).startsWith("2:"));
        assertTrue(preview.isFinishing());
        RecyclerView home = main.findViewById(R.id.lay_recycler);
        // Home reloads, so the row at adapter position 4, which is room 104, shows the fresh
        // value.
        waitUntil(() -> {
            RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(4);
            return holder != null && "0人气".equals(text(holder.itemView, R.id.tv_desc2));
        });
    }

    static CardDialogFragment openSheet(FragmentActivity activity) {
        click(activity.getWindow().getDecorView(), R.id.lay_goods);
        // The sheet loads its goods asynchronously. The fragment, its dialog, the list and at
        // least one row must all exist before it is returned.
        waitUntil(() -> {
            CardDialogFragment card = (CardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("lose");
            DragSortListView list = card == null || card.getDialog() == null ? null : card.getDialog().findViewById(R.id.follow_list);
            return list != null && list.getChildCount() > 0;
        });
        return (CardDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("lose");
    }

    static View row(DragSortListView list, int index) {
        // setSelection scrolls the index into view, and the child is found relative to the first
        // visible position. For example, index 5 with position 3 first is child 2.
        list.setSelection(index);
        idle();
        return list.getChildAt(index - list.getFirstVisiblePosition());
    }

    /** Each row shows these texts whole, on the row that the adapter inflates without a parent. */
    static void assertRowsReadable(DragSortListView list, int... ids) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (int id : ids) {
                TextView view = list.getChildAt(i).findViewById(id);
                // The needed width is the measured text plus both paddings. For example, 120 px of
                // text with 8 px on each side needs a view at least 136 px wide. Empty text also
                // fails.
                float width = view.getPaint().measureText(view.getText().toString()) + view.getPaddingLeft() + view.getPaddingRight();
                assertTrue(view.getText() + " in " + view.getWidth() + "px", view.getText().length() > 0 && view.getWidth() >= width);
            }
        }
    }

    static void confirm(boolean ok, String message) {
        // The latest dialog must be showing with exactly this message, and either button closes it
        // after idling.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), android.R.id.message));
        dialog.getButton(ok ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
