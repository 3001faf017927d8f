/*
 * Tests WeChat sharing: the home share sheet, the preview and live-room sheets, the poster dialog
 * with save, long-press save and image share, and the failure toasts. Before each test
 * ShareUtils.api becomes a dynamic proxy that records every SendMessageToWX.Req in sent, and the
 * field is set back to null after. Requests are checked by scene, link prefix, title and thumbnail
 * colour. colour rebuilds the opaque colour expected for an image path, and centre and assertThumb
 * read middle pixels. qr decodes the poster's QR bitmap with ZXing to get its link back.
 */
package com.cynemex.laimailive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynemex.laimailive.AppTestBase;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LivePreviewActivity;
import com.cynemex.laimailive.ui.activity.LiveRoomActivity;
import com.cynemex.laimailive.ui.fragment.HomeFragment;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends AppTestBase {
    /**
     * Base of every expected link; each test appends the page path and query.
     */
    private static final String H5 = "https://h5-test.service.example/";
    /**
     * Filled in the order of sendReq calls, so index 0 is a test's first share.
     */
    private final List<SendMessageToWX.Req> sent = new ArrayList<>();
    /**
     * When false, the proxy refuses every sendReq so the app's failure path runs.
     */
    private boolean accepts = true;

    @Before
    public void recordWeChat() {
        // Every method other than sendReq answers by return type: true for boolean, 0 for int,
        // null otherwise, so boolean checks the app makes on the API pass.
        ShareUtils.api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class}, (p, m, a) -> {
            if (m.getName().equals("sendReq")) {
                sent.add((SendMessageToWX.Req) a[0]);
                // A request is accepted only when accepts is set and its own checkArgs passes, so
                // a malformed request also reads as refused.
                return accepts && ((SendMessageToWX.Req) a[0]).checkArgs();
            }
            return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
        });
    }

    @After
    public void dropWeChat() {
        // Clearing the field keeps this test's proxy out of later tests.
        ShareUtils.api = null;
    }

    // Home's share sheet: friend and moments requests with the home-page link, no copy-link row, cancel closes.
    @Test
    public void homeShareSheet() {
        MainActivity main = loginToMain();
        click(main.getWindow().getDecorView(), R.id.lay_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        View root = sheet.getWindow().getDecorView();
        assertEquals(View.GONE, root.findViewById(R.id.lay_copy_link).getVisibility());
        shareTo(root, R.id.lay_wechat_friends);
        shareTo(root, R.id.lay_wechat_circle);
        // The home link carries the merchant's user id. assertLink checks only the prefix because
        // a traceID parameter follows it.
        assertLink(sent.get(0), SendMessageToWX.Req.WXSceneSession, H5 + "home?liveUserId=M10001", "小麦优选正在直播，好物低价等你来抢");
        assertThumb(sent.get(0), colour("/img/poster.png"));
        assertLink(sent.get(1), SendMessageToWX.Req.WXSceneTimeline, H5 + "home?liveUserId=M10001", "小麦优选正在直播，好物低价等你来抢");
        // The description is the shop name from the merchant's user info.
        assertEquals("小麦优选旗舰店", sent.get(0).message.description);
        click(root, R.id.concel);
        assertFalse(sheet.isShowing());
    }

    // Callers: the preview shares its appointment link, the live room its live link; the live poster has the live badge and no time.
    @Test
    public void roomShareLinks() throws Exception {
        MainActivity main = loginToMain();
        // Rooms are found in the main list by title; the preview shares an appoint link and the
        // live room a live link, each keyed by roomId.
        LivePreviewActivity preview = openRoom(main, "母婴用品福利日", LivePreviewActivity.class);
        View sheet = share(preview);
        assertEquals(View.GONE, sheet.findViewById(R.id.lay_copy_link).getVisibility());
        shareTo(sheet, R.id.lay_wechat_friends);
        assertLink(sent.get(0), SendMessageToWX.Req.WXSceneSession, H5 + "appoint?roomId=104", "母婴用品福利日");
        assertThumb(sent.get(0), colour("/img/cover-104.png"));
        // The preview is finished before the next room is opened from the same main screen.
        preview.finish();

        LiveRoomActivity room = openRoom(main, "家居好物限时秒杀", LiveRoomActivity.class);
        sheet = share(room);
        assertEquals(View.GONE, sheet.findViewById(R.id.lay_copy_link).getVisibility());
        shareTo(sheet, R.id.lay_wechat_circle);
        // Index 1, because the preview's share is still at index 0.
        assertLink(sent.get(1), SendMessageToWX.Req.WXSceneTimeline, H5 + "live?roomId=102", "家居好物限时秒杀");
        assertThumb(sent.get(1), colour("/img/cover-102.png"));
        click(sheet, R.id.lay_poster);
        View poster = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The badge is identified by the mipmap id its drawable was created from, read through
        // Robolectric's drawable shadow.
        assertEquals(R.mipmap.ic_live_zbz, shadowOf(((ImageView) poster.findViewById(R.id.imv_status)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, poster.findViewById(R.id.tv_time).getVisibility());
        // The QR code holds the bare live link, with no traceID, unlike the shared web page link.
        assertEquals(H5 + "live?roomId=102", qr(poster));
    }

    // The preview's poster shows the room and shop; save and long press each add one image; share hands WeChat the image.
    @Test
    public void posterSaveAndShare() throws Exception {
        MainActivity main = loginToMain();
        LivePreviewActivity preview = openRoom(main, "厨房小家电上新", LivePreviewActivity.class);
        click(share(preview), R.id.lay_poster);
        View poster = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ImageView cover = poster.findViewById(R.id.goods_image);
        ImageView logo = poster.findViewById(R.id.imv_head);
        // The cover and logo appear later, so the test waits for their centre colours. centre
        // gives 0 while a view has no width, and that never equals colour's output, whose alpha is
        // always FF.
        waitUntil(() -> centre(cover) == colour("/img/cover-105.png") && centre(logo) == colour("/img/logo.png"));
        // ic_live_yy2 is expected for this room not yet live, unlike ic_live_zbz on the live room
        // above.
        assertEquals(R.mipmap.ic_live_yy2, shadowOf(((ImageView) poster.findViewById(R.id.imv_status)).getDrawable()).getCreatedFromResId());
        assertEquals("厨房小家电上新", ((TextView) poster.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("直播时间：06月05日 20:00", ((TextView) poster.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("小麦优选旗舰店", ((TextView) poster.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(H5 + "appoint?roomId=105", qr(poster));

        View card = poster.findViewById(R.id.detail_L);
        ShadowContentResolver gallery = shadowOf(preview.getContentResolver());
        // With the next insert id set to 0, the first insert is expected to get .../1, so the
        // stream registered below captures the saved bytes.
        gallery.setNextDatabaseIdForInserts(0);
        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        click(poster, R.id.xiazai_L);
        assertEquals("已保存到相册", lastToast());
        assertEquals(1, gallery.getInsertStatements().size());
        assertEquals("image/jpeg", gallery.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        Bitmap image = BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size());
        // Comparing a "WxH" string shows both dimensions in one failure message; the saved image
        // must be exactly the size of the detail_L card.
        assertEquals(card.getWidth() + "x" + card.getHeight(), image.getWidth() + "x" + image.getHeight());
        // A long press on the QR code saves again, making the insert count 2.
        poster.findViewById(R.id.erweima).performLongClick();
        assertEquals(2, gallery.getInsertStatements().size());

        click(poster, R.id.wechat_L);
        SendMessageToWX.Req req = sent.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        byte[] data = ((WXImageObject) req.message.mediaObject).imageData;
        // The image request carries the card itself, so its decoded width equals the card's width.
        assertEquals(card.getWidth(), BitmapFactory.decodeByteArray(data, 0, data.length).getWidth());
    }

    // Error paths: an image that can't be loaded leaves the app icon; WeChat missing or refusing the request tells the user.
    @Test
    public void weChatRefuses() {
        MainActivity main = loginToMain();
        UserAndLiveInfo.UserBean user = CommonUtils.getUserInfo(main);
        // An empty poster URL makes the image load fail, and the fragment is handed the changed
        // user so the share uses it.
        user.posterImageUrl = "";
        ((HomeFragment) main.getSupportFragmentManager().getFragments().get(0)).setUserInfo(user);
        click(main.getWindow().getDecorView(), R.id.lay_share);
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        shareTo(root, R.id.lay_wechat_friends);
        Bitmap icon = BitmapFactory.decodeResource(main.getResources(), R.mipmap.ic_launcher);
        // The thumbnail is compared with the centre pixel of ic_launcher decoded from resources.
        assertThumb(sent.get(0), icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        // From here every sendReq returns false, which must show the share-failed toast.
        accepts = false;
        shareTo(root, R.id.lay_wechat_friends);
        assertEquals("分享失败", lastToast());
        ShareUtils.api = null;
        // With api null the app must report that WeChat is not installed. That toast is waited
        // for, not read at once.
        click(root, R.id.lay_wechat_circle);
        waitUntil(() -> "未安装微信".equals(lastToast()));
    }

    /** Taps a share row and waits until the app has handed WeChat its request (after the image loads). */
    private void shareTo(View sheet, int row) {
        // Counting before the tap lets the wait detect this request even when earlier ones are
        // already in sent.
        int before = sent.size();
        click(sheet, row);
        waitUntil(() -> sent.size() > before);
    }

    // The thumbnail (JPEG, so near the colour) is the image the caller passed, within the SDK's limit.
    private static void assertThumb(SendMessageToWX.Req req, int expected) {
        byte[] data = req.message.thumbData;
        // 32 * 1024 = 32768 bytes is the upper bound on thumbnail size.
        assertTrue(data.length <= 32 * 1024);
        Bitmap thumb = BitmapFactory.decodeByteArray(data, 0, data.length);
        int actual = thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2);
        // Each of the blue, green and red bytes (shifts 0, 8, 16) must be within 7 of the expected
        // value, allowing for JPEG loss; alpha is not compared. For an expected red byte of 0x12,
        // 0x17 passes (5 off) but 0x1A fails (8 off).
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((actual >> shift & 0xFF) - (expected >> shift & 0xFF)) < 8);
        }
    }

    private void assertLink(SendMessageToWX.Req req, int scene, String link, String title) {
        assertEquals(scene, req.scene);
        // Only the part up to "&traceID=" is checked, since the trace value differs per share; the
        // expected link already has a query, so & joins it.
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.startsWith(link + "&traceID="));
        assertEquals(title, req.message.title);
    }

    private View share(Activity screen) {
        // The share icon opens a dialog; the latest dialog's decor view is returned to find rows
        // in.
        click(screen.getWindow().getDecorView(), R.id.imv_share);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static String qr(View poster) throws Exception {
        // The QR ImageView is expected to hold a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) poster.findViewById(R.id.erweima)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // HybridBinarizer turns the luminance into black and white, and decode throws if no QR
        // code is found.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static int centre(View view) {
        // A view not yet laid out has width 0, and createBitmap rejects a zero size, so 0 is
        // returned to let the caller keep waiting.
        if (view.getWidth() == 0) {
            return 0;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    // The backend stand-in answers each image path with a PNG of one colour from the path's hash.
    private static int colour(String path) {
        // The hash is masked to 24 bits and alpha set to 0xFF, matching an opaque pixel read back
        // from a decoded or drawn image.
        return 0xFF000000 | (path.hashCode() & 0xFFFFFF);
    }
}
