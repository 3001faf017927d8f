/*
 * Drives the preview and live-room screens under Robolectric, checking which camera opens,
 * mirroring, the beauty panel, and closing when no room is known. Each test logs in with
 * loginToMain. openPreview then taps the fifth entry of the main list to reach
 * LivePreviewActivity. Settings changed in one preview are checked again on a second preview
 * opened from the same MainActivity. Camera ids come from Robolectric's ShadowCamera, so
 * getLastOpenedCameraId tells which camera the activity opened last.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LivePreviewActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.faceunity.beautycontrolview.BeautyControlView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

public class PreviewTest extends AppTestBase {

    // Preview of room 104 on the front camera with time and goods count; switch, mirror per camera, beauty levels kept
    @Test
    public void previewKeepsCameraAndBeautySettings() {
        MainActivity main = loginToMain();
        LivePreviewActivity preview = openPreview(main);
        // The publish URL arrives as an intent extra from the tapped list entry, so this pins that
        // the room ending in 104 is the one opened.
        assertEquals("rtmp://publish.stream.example/live-test/room-104", preview.getIntent().getStringExtra("stream_publish_url"));
        View screen = preview.getWindow().getDecorView();
        // The goods count is waited for rather than read at once, as it may not be filled in when
        // the activity first appears.
        waitUntil(() -> ((TextView) preview.findViewById(R.id.tv_goodCount)).getText().toString().equals("3"));
        assertTrue(visibleTexts(screen).containsAll(Arrays.asList("预约时间：", "06月04日 20:00")));
        // On first open the preview is expected on camera id 1, not 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        View surface = preview.findViewById(R.id.lay_surfaceView);
        // A scaleX of 1 means the surface is not flipped; mirroring is read through the sign of
        // scaleX from here on.
        assertEquals(1f, surface.getScaleX(), 0);

        click(screen, R.id.tv_mirror);
        // Mirroring flips the surface horizontally by making scaleX -1.
        assertEquals(-1f, surface.getScaleX(), 0);
        click(screen, R.id.tv_camera_switch);
        // The camera id is only checked after the clock moves 1000 ms, so reopening the camera is
        // not expected to be immediate.
        advance(1000);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        // Camera 1 was mirrored (-1) but camera 0 shows 1, so the mirror setting is held per
        // camera, not once for the screen.
        assertEquals(1f, surface.getScaleX(), 0);

        BeautyControlView panel = preview.findViewById(R.id.lay_faceunity_control);
        click(screen, R.id.tv_meiyan);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The blur level is written straight into the panel's field, and the panel is then hidden,
        // so the value has to survive both the hide and the reopen below.
        panel.mFaceBeautyBlurLevel = 0.7f;
        click(screen, R.id.tv_meiyan);
        assertEquals(View.GONE, panel.getVisibility());
        // The close button must finish the activity, so the next openPreview builds a new
        // LivePreviewActivity.
        click(screen, R.id.lay_colse);
        assertTrue(preview.isFinishing());

        LivePreviewActivity again = openPreview(main);
        // The new preview opens on camera 1 again, though camera 0 was used last. Camera 1's
        // mirrored state (-1) and the 0.7 blur level both carry over.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(-1f, again.findViewById(R.id.lay_surfaceView).getScaleX(), 0);
        assertEquals(0.7f, ((BeautyControlView) again.findViewById(R.id.lay_faceunity_control)).mFaceBeautyBlurLevel, 0);
    }

    // Rule: opened with no room passed and none kept, the preview and the live room close
    @Test
    public void noRoomCloses() {
        loginToMain();
        // Both activities keep a static liveRoomBean; clearing both means neither can fall back on
        // a room left by an earlier test.
        LivePreviewActivity.liveRoomBean = null;
        LiveRoomActivity.liveRoomBean = null;
        for (Class<? extends Activity> cls : Arrays.<Class<? extends Activity>>asList(LivePreviewActivity.class, LiveRoomActivity.class)) {
            // Each activity is built directly with an empty publish URL and no room, and only
            // create() runs, so it has to decide to finish inside onCreate.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, new Intent(context(), cls).putExtra("stream_publish_url", "")).create();
            assertTrue(screen.get().isFinishing());
            // Destroying the controller keeps the finished activity from lingering into the next
            // loop round.
            screen.destroy();
        }
    }

    // Rules: taps within 100 ms switch once, three cameras cycle by index, levels kept when leaving with the panel open
    @Test
    public void switchOnceAndKeepLevelsOnLeaving() {
        // A third camera, id 2, is added, so switching has to cycle through an index instead of
        // toggling between two cameras.
        ShadowCamera.addCameraInfo(2, new Camera.CameraInfo());
        MainActivity main = loginToMain();
        LivePreviewActivity preview = openPreview(main);
        View screen = preview.getWindow().getDecorView();
        // Two taps before the 100 ms advance count as one switch: from camera 1 it goes to 2, not
        // on to 0.
        click(screen, R.id.tv_camera_switch);
        click(screen, R.id.tv_camera_switch);
        advance(100);
        assertEquals(2, ShadowCamera.getLastOpenedCameraId());
        click(screen, R.id.tv_camera_switch);
        advance(100);
        // The full cycle traced by these checks is 1 -> 2 -> 0 -> 1, so the index wraps after the
        // last camera.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(screen, R.id.tv_camera_switch);
        advance(100);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The panel is opened and the red level set while it still shows. Closing the preview
        // without hiding the panel must still keep 0.4.
        click(screen, R.id.tv_meiyan);
        ((BeautyControlView) preview.findViewById(R.id.lay_faceunity_control)).mFaceBeautyRedLevel = 0.4f;
        click(screen, R.id.lay_colse);
        LivePreviewActivity again = openPreview(main);
        assertEquals(0.4f, ((BeautyControlView) again.findViewById(R.id.lay_faceunity_control)).mFaceBeautyRedLevel, 0);
    }

    /**
     * Opens adapter position 4 of the main list and checks its title, so the test fails if the
     * list order changes instead of opening the wrong room. Returns the LivePreviewActivity
     * started by the tap.
     */
    private LivePreviewActivity openPreview(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.lay_recycler);
        // The adapter may be unset at first, and it must hold more than 4 items before position 4
        // can be scrolled to.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 4);
        list.scrollToPosition(4);
        // scrollToPosition only requests the scroll; the view holder for position 4 exists only
        // after layout, hence the second wait.
        waitUntil(() -> list.findViewHolderForAdapterPosition(4) != null);
        View item = list.findViewHolderForAdapterPosition(4).itemView;
        assertEquals("母婴用品福利日", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        click(item, R.id.lay_item);
        return next(LivePreviewActivity.class);
    }
}
