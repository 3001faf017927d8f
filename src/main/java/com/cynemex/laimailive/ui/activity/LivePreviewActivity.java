/*
 * Shows the camera preview for a scheduled live room before the broadcast begins, and lets the
 * host start the live session from it. initEventAndData loads the user and the room, then init
 * sets up the streaming manager with a profile and camera settings. It prepares the camera but
 * does not start publishing. Camera frames reach the face-effects renderer through two callbacks
 * that share mCameraNV21: the preview callback stores each frame, and the texture callback reads
 * it. Button clicks switch the camera, toggle mirroring, show the beauty panel, list goods, share
 * the room, or ask the server to start the live session. Server replies come back through
 * onSuccess, sorted by response type.
 */
package com.cynemex.laimailive.ui.activity;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.faceunity.beautycontrolview.BeautyControlView;
import com.faceunity.beautycontrolview.FURenderer;
import com.qiniu.pili.droid.streaming.AVCodecType;
import com.qiniu.pili.droid.streaming.AudioSourceCallback;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.cynemex.laimailive.R;
import com.cynemex.laimailive.adapter.ZhiboSettingselectAdapter;
import com.cynemex.laimailive.bean.AppShareBean;
import com.cynemex.laimailive.bean.LiveGoodList;
import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.bean.StringBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.bean.ZhiboRoomInfoBean;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.BaseActivity;
import com.cynemex.laimailive.ui.fragment.CardDialogFragment;
import com.cynemex.laimailive.utils.AppShareView;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.DingDialogUtil;
import com.cynemex.laimailive.utils.GsonUtil;
import com.cynemex.laimailive.utils.LiveUtils;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.MultipleRequestsUtil;
import com.cynemex.laimailive.utils.SaveBeauty;
import com.cynemex.laimailive.utils.StatusBarUtil;
import com.cynemex.laimailive.utils.TimeUtlis;
import com.cynemex.laimailive.widget.CameraPreviewFrameView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 直播间预览
 */

public class LivePreviewActivity extends BaseActivity implements
        StreamingStateChangedListener, StreamStatusCallback,
        AudioSourceCallback, StreamingSessionListener, View.OnClickListener, RetrofitListener {
    /**
     * Created and prepared in init. The resume, pause and destroy lifecycle calls drive it, and so
     * do the camera-switch and mirror actions.
     */
    private MediaStreamingManager mMediaStreamingManager;
    /**
     * The numeric quality levels are passed through as they are. The publish URL comes from the
     * "stream_publish_url" extra and is empty when that extra is missing.
     */
    private StreamingProfile mProfile;
    @BindView(R.id.lay_colse)
    FrameLayout layColse;
    @BindView(R.id.lay_surfaceView)
    CameraPreviewFrameView laySurfaceView;
    private String TAG = "LivePreviewActivity";
    @BindView(R.id.tv_camera_switch)
    TextView tvCameraSwitch;///切换摄像头
    @BindView(R.id.tv_mirror)
    TextView tvMirror;///镜像
    @BindView(R.id.tv_meiyan)
    TextView tvMeiyan;///美颜
    @BindView(R.id.tv_time)
    TextView tvTime;///时间
    @BindView(R.id.lay_goods)
    FrameLayout layGoods;///商品
    @BindView(R.id.tv_goodCount)
    TextView tvGoodCount;///商品数量
    @BindView(R.id.lay_faceunity_control)
    BeautyControlView layFaceunityControl;///美颜控件
    @BindView(R.id.imv_share)
    ImageView imvShare;///分享
    @BindView(R.id.tv_open_live)
    TextView tvOpenLive;///开播
    /**
     * Toggled by the beauty button, and controls whether the beauty panel is visible.
     */
    private boolean beauty = false;///是否开启美颜
    private CameraStreamingSetting camerasetting;
    /**
     * Chooses which of the two mirror flags the mirror button and the post-switch mirror reset
     * use.
     */
    private volatile boolean mIsFrontCamera;///是否是前置摄像头
    /**
     * Compared against CAMERA_FACING_ID ordinals. It starts at 1, and each switch advances it
     * modulo the camera count, so with two cameras it goes 1, 0, 1.
     */
    private int mCurrentCamFacingIndex = 1;///前置
    /**
     * One shared instance, so the switch button can cancel a pending switch before it posts
     * another.
     */
    private Switcher mSwitcher = new Switcher();
    /**
     * Read from stored preferences in initEventAndData and written back each time the mirror
     * button toggles it.
     */
    private boolean mIsFrontMirror = false;///前置摄像头是否开启镜像
    private boolean mIsBackMirror = false;///后置摄像头是否开启镜像
    private UserAndLiveInfo.UserBean userSession;
    /**
     * Static, so it holds its value between instances. When the intent lacks the "roomboby" extra,
     * whatever value the field already has is used.
     */
    public static LiveRoomBean liveRoomBean;


    /**
     * Created in ShowgoodsInfo, so it stays null until the goods dialog has been shown once.
     */
    private ZhiboSettingselectAdapter selectadapter;//商品列表适配器
    private CardDialogFragment dd;
    /**
     * Cleared and refilled on each successful goods fetch.
     */
    ArrayList<ShowGoodsListBean> itemlist = new ArrayList<>();
    /**
     * ShowgoodsInfo replaces this with the itemlist reference itself, so from then on both names
     * point to one list.
     */
    private ArrayList<ShowGoodsListBean> selectlist = new ArrayList<>();

    public ZhiboSettingselectAdapter getFollowAdapter() {
        return selectadapter;
    }

    public ArrayList<ShowGoodsListBean> getselectList() {
        return selectlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fitSystemWindows = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
    }

    /**
     * The mirror preferences are read before init, which applies them to the camera settings. The
     * views are bound before init so init can use the beauty panel and the surface view. A missing
     * user or room ends the screen before any streaming object is built.
     */
    @Override
    protected void initEventAndData() {
        mIsFrontMirror = CommonUtils.getFrontMirror(this);
        mIsBackMirror = CommonUtils.getBackMirror(this);
        Log.e("dzq", "mIsFrontMirror = " + mIsFrontMirror + "  mIsBackMirror =  " + mIsBackMirror);
        ButterKnife.bind(this);
        userSession = CommonUtils.getUserInfo(this);
        if (userSession == null) {
            finish();
            return;
        }
        if (getIntent().getExtras().containsKey("roomboby")) {
            liveRoomBean = GsonUtil.toObj(getIntent().getExtras().getString("roomboby"), LiveRoomBean.class);
        }
        if (liveRoomBean == null) {
            finish();
            return;
        }
        // Runs only after liveRoomBean is confirmed non-null.
        init();
        tvTime.setText(TimeUtlis.getCustomTime(liveRoomBean.appointStart));
        layColse.setOnClickListener(this);
        tvCameraSwitch.setOnClickListener(this);
        tvMirror.setOnClickListener(this);
        tvMeiyan.setOnClickListener(this);
        layGoods.setOnClickListener(this);
        tvOpenLive.setOnClickListener(this);
        imvShare.setOnClickListener(this);
        // Fetches the room details, which fill in the goods count on the goods button.
        getRoomInfo();
    }

    /**
     * Builds the profile and camera settings, prepares the manager, and installs every callback.
     * All of this sits in one try block, so when a step throws, the exception is printed and the
     * fields set after that step stay null.
     */
    private void init() {
        String publishUrl = getIntent().getExtras().getString("stream_publish_url", "");
        // the publish url carries the stream credentials, so only its presence is logged
        Log.e("d-------------d", TextUtils.isEmpty(publishUrl) ? "publish url empty" : "publish url set");
        laySurfaceView = findViewById(R.id.lay_surfaceView);
        try {
            mProfile = new StreamingProfile();
            mProfile.setVideoQuality(20)
                    .setAudioQuality(11)
                    .setEncodingSizeLevel(1)
                    .setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY)
                    .setPublishUrl(publishUrl);

            mIsFrontCamera = true;
            camerasetting = new CameraStreamingSetting();
            // Sets continuous focus, the built-in beauty filter, a medium preview size at a 16:9
            // ratio, and picks the camera from mIsFrontCamera, which is true at this point.
            camerasetting.setContinuousFocusModeEnabled(true)
                    .setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
                    .setCameraId(mIsFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK).setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);
            // Only the front camera's mirror setting is applied here. A later camera switch
            // applies the back camera's flag through Switcher's delayed runnable.
            if (mIsFrontCamera) {
                camerasetting.setFrontCameraMirror(mIsFrontMirror);///前置摄像头是否开启镜像
                camerasetting.setFrontCameraPreviewMirror(mIsFrontMirror);
            }
            // Uses software encoders for both video and audio.
            mMediaStreamingManager = new MediaStreamingManager(this, laySurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            mMediaStreamingManager.prepare(camerasetting, mProfile);
            mMediaStreamingManager.setStreamingStateListener(this);
            mMediaStreamingManager.setStreamingSessionListener(this);
            mMediaStreamingManager.setStreamStatusCallback(this);
            mMediaStreamingManager.setAudioSourceCallback(this);
            // Restores the saved beauty settings into the panel before the renderer is attached to
            // it.
            SaveBeauty.setBeauty(this, layFaceunityControl);

            // The renderer takes both the camera texture and the NV21 byte frame, as onDrawFrame
            // shows.
            mFURenderer = new FURenderer
                    .Builder(this)
                    .inputTextureType(1)
                    .build();
            // The renderer receives every change made in the beauty panel.
            layFaceunityControl.setOnFaceUnityControlListener(mFURenderer);
            mMediaStreamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
                @Override
                public void onSurfaceCreated() {
                    // Tells the renderer which camera is active by comparing the facing index with
                    // the front ordinal, then loads its items. The frame buffers are cleared so
                    // the next draw reallocates copyData at the new frame length.
                    if (mFURenderer != null) {
                        mFURenderer.setCurrentCameraType(mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                        mFURenderer.loadItems();
                    }
                    mCameraNV21 = null;
                    mCameraNV21Local = null;
                    copyData = null;
                    mReadbackLocal = null;
                }

                @Override
                public void onSurfaceChanged(int width, int height) {

                }

                @Override
                public void onSurfaceDestroyed() {
                    // Releases the renderer's items along with the GL surface.
                    if (mFURenderer != null) {
                        mFURenderer.destroyItems();
                    }
                }

                @Override
                public int onDrawFrame(int texId, int texWidth, int texHeight, float[] matrix) {
                    // Falls back to returning the camera texture unchanged until a preview frame
                    // has arrived. After that it copies the latest frame into copyData, so the
                    // renderer works on a snapshot while the preview callback replaces
                    // mCameraNV21. It then returns the texture the renderer produces.
                    int texture = texId;
                    if (mCameraNV21 != null && mCameraNV21.length > 0 && mFURenderer != null) {
                        // Allocated once per surface, at the length of the first frame seen after
                        // onSurfaceCreated.
                        if (copyData == null) {
                            copyData = new byte[mCameraNV21.length];
                        }
                        System.arraycopy(mCameraNV21, 0, copyData, 0, mCameraNV21.length);
                        texture = mFURenderer.onDrawFrameDoubleInput(copyData, texId, texWidth, texHeight);
                    }
                    return texture;
                }
            });
            mMediaStreamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
                @Override
                public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {
                    // Stores only a reference to the newest frame. onDrawFrame copies it before
                    // use.
                    mCameraNV21 = data;
                    return true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        // Every state is only logged here; none of them changes the UI or the streaming behaviour.
        Log.e(TAG, "streamingState = " + state + "extra = " + extra);
        switch (state) {
            case PREPARING:
                Log.e(TAG, "PREPARING");
                break;
            case READY:
                Log.e(TAG, "READY");
                // the preview does not start streaming
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();
                break;
            case CONNECTING:
                Log.e(TAG, "\u8fde\u63a5\u4e2d");
                break;
            case STREAMING:
                Log.e(TAG, "\u63a8\u6d41\u4e2d");
                // The av packet had been sent.
                break;
            case SHUTDOWN:
                Log.e(TAG, "\u76f4\u64ad\u4e2d\u65ad");
                // The streaming had been finished.
                break;
            case IOERROR:
                Log.e(TAG, "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
                // Network connect error.
                break;
            case OPEN_CAMERA_FAIL:
                Log.e(TAG, "\u6444\u50cf\u5934\u6253\u5f00\u5931\u8d25");
                // Failed to open camera.
                break;
            case DISCONNECTED:
                Log.e(TAG, "\u5df2\u7ecf\u65ad\u5f00\u8fde\u63a5");
                // The socket is broken while streaming
                break;
            case TORCH_INFO:
                Log.e(TAG, "\u5f00\u542f\u95ea\u5149\u706f");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMediaStreamingManager.resume();
        if (layFaceunityControl != null) {
            layFaceunityControl.onResume();
            laySurfaceView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the screen closed in initEventAndData before init.
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SaveBeauty.saveBeauty(this, layFaceunityControl);
        mMediaStreamingManager.pause();
        if (layFaceunityControl != null) {
            layFaceunityControl.onPause();
            laySurfaceView.onPause();
            mCameraNV21 = null;
        }
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {
        Log.e(TAG, "StreamStatus = " + streamStatus);
    }

    @Override
    public boolean onRecordAudioFailedHandled(int code) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        return false;
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long
            timestamp, boolean isEof) {

    }

    @Override
    public boolean onRestartStreamingHandled(int errorCode) {
        Log.i(TAG, "onRestartStreamingHandled");
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> sizes) {
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    private class Switcher implements Runnable {

        @Override
        public void run() {
            // Wraps around at the camera count, for example (1 + 1) % 2 = 0.
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            // Any index that matches neither the back nor the front ordinal is treated as a third
            // camera and counts as not front.
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;//切换到后置摄像头
                mIsFrontCamera = false;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;//切换到前置摄像头
                mIsFrontCamera = true;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;//切换到其它摄像头
                mIsFrontCamera = false;
            }

            Log.i(TAG, "switchCamera:" + facingId);

            if (mMediaStreamingManager.switchCamera(facingId)) {///为true时表示切换成功
                laySurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (mFURenderer != null) {
                            // Passes back-facing only for CAMERA_FACING_BACK, so a third camera is
                            // reported to the renderer as front-facing. The items are destroyed
                            // right after the camera change.
                            mFURenderer.onCameraChange(facingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
                            mFURenderer.destroyItems();
                        }
                    }
                });
            }
            // 需要重设镜像
            laySurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.e("dzq", "mIsFrontMirror = " + mIsFrontMirror + "  mIsBackMirror =  " + mIsBackMirror);
                    mMediaStreamingManager.setPreviewMirror(mIsFrontCamera ? mIsFrontMirror : mIsBackMirror);
                    mMediaStreamingManager.setEncodingMirror(mIsFrontCamera ? mIsFrontMirror : mIsBackMirror);
                }
            }, 900);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_preview;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SaveBeauty.saveBeauty(this, layFaceunityControl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_colse://关闭
                onBackPressed();
                break;
            case R.id.tv_camera_switch://切换摄像头
                // Removing the pending switch before posting means several taps within 100 ms lead
                // to a single switch.
                tvCameraSwitch.removeCallbacks(mSwitcher);
                tvCameraSwitch.postDelayed(mSwitcher, 100);
                break;
            case R.id.tv_mirror://镜像
                // Toggles only the active camera's flag, applies it to both the preview and the
                // encoded stream, and stores it so the next screen starts with it.
                if (mIsFrontCamera) {
                    mIsFrontMirror = !mIsFrontMirror;
                    mMediaStreamingManager.setPreviewMirror(mIsFrontMirror);
                    mMediaStreamingManager.setEncodingMirror(mIsFrontMirror);
                    CommonUtils.setFrontMirror(this, mIsFrontMirror);
                } else {
                    mIsBackMirror = !mIsBackMirror;
                    mMediaStreamingManager.setPreviewMirror(mIsBackMirror);
                    mMediaStreamingManager.setEncodingMirror(mIsBackMirror);
                    CommonUtils.setBackMirror(this, mIsBackMirror);
                }
                break;
            case R.id.tv_meiyan://美颜
                // The settings are saved each time the panel is hidden.
                beauty = !beauty;
                layFaceunityControl.setVisibility(beauty ? View.VISIBLE : View.GONE);
                if (!beauty) {
                    SaveBeauty.saveBeauty(this, layFaceunityControl);
                }
                break;
            case R.id.lay_goods:///商品
                getLiveHomeGoodList();
                break;
            case R.id.imv_share:
                //分享
                String liveDesc = TextUtils.isEmpty(liveRoomBean.copyWriter) ? getString(R.string.share_desc_room) : liveRoomBean.copyWriter;
                String liveRoomTitle = TextUtils.isEmpty(liveRoomBean.copyWriter) ? liveRoomBean.title : liveRoomBean.copyWriter;
                String url = Urls.getShareAppoint() + liveRoomBean.id;
                AppShareBean shareBean = new AppShareBean(liveRoomBean.title, liveDesc, url, liveRoomBean.cover);
                shareBean.shareQrContent = url;
                shareBean.shareCopyLink = url;
                shareBean.shopName = userSession.merchantTitle;
                shareBean.shopHeadImage = userSession.logoImageUrl;
                shareBean.liveRoomState = liveRoomBean.state;
                shareBean.liveRoomTitle = liveRoomTitle;
                shareBean.liveRoomCover = liveRoomBean.cover;
                shareBean.appointStart = liveRoomBean.appointStart;
                // The link is filled into shareCopyLink, but the copy-link option is switched off.
                shareBean.showCopyLink = false;
                AppShareView.showShareDialog(this, shareBean);
                break;
            case R.id.tv_open_live:///开播
                // Saves the beauty settings, then asks for confirmation with the formatted
                // scheduled start time. Only the confirm button calls openLive; cancel has no
                // listener.
                SaveBeauty.saveBeauty(this, layFaceunityControl);
                String time = TimeUtlis.getCustomTime(liveRoomBean.appointStart);///获取开播时间
                DingDialogUtil.showDialogMessage(this, String.format(getString(R.string.remind_open_time), time), getString(R.string.remind_open_ok), getString(R.string.remind_open_cancel), (dialog, which) -> {
                    openLive();
                }, null);
                break;
        }
    }

    /**
     * Sends the room id. The reply arrives in onSuccess as a ZhiboRoomInfoBean, because this
     * activity is the listener.
     */
    public void getRoomInfo() {///获取房间信息
        if (liveRoomBean != null) {
            Map<String, String> map = new HashMap<>();
            map.put("roomId", liveRoomBean.id + "");
            Controller.getMyData(this, Urls.getLiveShowRoom(), map, ZhiboRoomInfoBean.class, this);
        }
    }

    /**
     * 获取直播商品
     */
    final void getLiveHomeGoodList() {
        // On status 200, the goods list is replaced with the returned list. An empty result shows
        // a toast instead of the dialog. Any other status goes to openLogin, with a callback that
        // repeats this request.
        MultipleRequestsUtil.getLiveHomeGoodList(this, liveRoomBean.id, new MultipleRequestsUtil.RequestListener() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof LiveGoodList) {
                    LiveGoodList item = (LiveGoodList) obj;
                    if (item.status == CODE_200) {///请求成功
                        itemlist.clear();
                        if (item.data != null && item.data.list != null) {
                            itemlist.addAll(item.data.list);
                        }
                        if (itemlist.size() == 0) {
                            showToast(R.string.remind_empty);
                        } else {
                            ShowgoodsInfo();
                        }
                    } else {
                        openLogin(item, v -> {
                            getLiveHomeGoodList();
                        });
                    }
                }
            }
        });
    }

    final void ShowgoodsInfo() {
        // The adapter and the dialog both get itemlist itself, and selectlist becomes the same
        // list.
        selectlist = itemlist;
        selectadapter = new ZhiboSettingselectAdapter(LivePreviewActivity.this, selectlist, 1, 0);
        selectadapter.setHideImvShowState(true);
        dd = new CardDialogFragment();
        // Closing the dialog fetches the room info again, so the goods count on the button
        // reflects any change made in the dialog.
        dd.setInter(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                getRoomInfo();
            }
        });
        // The dialog is shown with type 1 and the full goods list.
        dd.type = 1;
        dd.list = itemlist;
        dd.show(getSupportFragmentManager(), "lose");
    }

    /**
     * 开启直播
     */
    private void openLive() {
        // Shows the progress indicator, which closeRefresh hides when the request ends. The reply
        // arrives in onSuccess as a StringBean.
        showProcess();
        Map<String, String> map = new HashMap<>();
        map.put("roomId", liveRoomBean.id + "");
        Controller.postMyData2(this, Urls.getStartLiveRoom(), map, StringBean.class, this);
    }

    @Override
    public void onSuccess(Object obj) {
        // Tells the two replies apart by type. Room info sets liveUserId and the goods count. A
        // StringBean is the start-live reply.
        if (obj instanceof ZhiboRoomInfoBean) {///直播房间信息bean
            roomInfoBean = (ZhiboRoomInfoBean) obj;
            if (roomInfoBean.status == CODE_200) {
                liveUserId = roomInfoBean.data.liveUserId;
                tvGoodCount.setText("" + roomInfoBean.data.goodsCount);
            } else {
                openLogin(roomInfoBean, (v) -> {
                    getRoomInfo();
                });
            }
        } else if (obj instanceof StringBean) {
            StringBean item = (StringBean) obj;
            // On success, the returned data is stored as the room's imId and the state is set to
            // 2. The updated room goes to LiveUtils.clickZhiboItem, a MessageEvent(1) is posted on
            // the default EventBus, and this preview screen closes. On failure, openLogin is given
            // a callback that repeats openLive.
            if (item.status == CODE_200) {
                liveRoomBean.imId = item.data;
                liveRoomBean.state = 2;
                LiveUtils.clickZhiboItem(this, liveRoomBean);
                EventBus.getDefault().post(new MessageEvent(1));
                finish();
            } else {
                openLogin(item, (v) -> {
                    openLive();
                });
            }
        }
    }

    @Override
    public void onError(String msg) {
        showToast(msg);
    }

    @Override
    public void closeRefresh() {
        closeProcess();
    }

    /**
     * Cleared together with the other frame buffers in onSurfaceCreated.
     */
    private byte[] mReadbackLocal;
    /**
     * Written by the preview callback and read by onDrawFrame. It is also cleared on pause.
     */
    private byte[] mCameraNV21;
    private byte[] mCameraNV21Local;
    /**
     * Snapshot of the frame that is handed to the renderer. It is set back to null when the
     * surface is created.
     */
    private byte[] copyData;
    private FURenderer mFURenderer;

    /**
     * Set from the room info reply.
     */
    private String liveUserId;///直播者用户id
    /**
     * Holds the latest room info reply, including a failed one.
     */
    private ZhiboRoomInfoBean roomInfoBean;///直播房间信息
}
