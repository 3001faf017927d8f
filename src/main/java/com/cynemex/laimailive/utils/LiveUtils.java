/*
 * Opens the screen for a tapped live room, chosen by its state. State 1 goes to
 * LivePreviewActivity and state 2 goes to LiveRoomActivity. Both get the stream URL and the whole
 * bean as JSON, under the same two extra keys.
 */
package com.cynemex.laimailive.utils;

import android.app.Activity;
import android.content.Intent;

import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.ui.activity.LivePreviewActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;

public class LiveUtils {

    public static void clickZhiboItem(Activity activity, LiveRoomBean roomBoby) {
        // A null activity or bean makes the tap do nothing.
        if (activity == null || roomBoby == null) {
            return;
        }
        // Any state other than 1 or 2 starts no activity.
        if (roomBoby.state == 1) {
            Intent intentSingle = new Intent(activity, LivePreviewActivity.class);
            intentSingle.putExtra("stream_publish_url", roomBoby.streamUrl);
            intentSingle.putExtra("roomboby", GsonUtil.toJsonStr(roomBoby));
            activity.startActivity(intentSingle);
        } else if (roomBoby.state == 2) {
            Intent intentSingle = new Intent(activity, LiveRoomActivity.class);
            intentSingle.putExtra("stream_publish_url", roomBoby.streamUrl);
            intentSingle.putExtra("roomboby", GsonUtil.toJsonStr(roomBoby));
            activity.startActivity(intentSingle);
        }
    }
}
