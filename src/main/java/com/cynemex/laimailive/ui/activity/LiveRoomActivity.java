/*
 * Runs the host side of a live broadcast room with goods. It captures the camera through the Qiniu
 * Pili MediaStreamingManager, passes frames through the FaceUnity renderer for beauty effects, and
 * pushes the stream to the publish URL from the launch intent. When the streamer reports READY, a
 * three-second countdown starts; it then calls startStreaming and starts a one-second on-air
 * clock. Room data arrives through Controller requests whose results land in the shared onSuccess,
 * and after the first room response a weakly held handler polls room counts on a fixed delay. Chat
 * runs over RongIM: incoming messages become ChatMessage rows posted to the main-thread Myhandler,
 * and the goods dialog lets the host keep up to two products on screen.
 */
package com.cynemex.laimailive.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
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
import com.cynemex.laimailive.adapter.MessageAdapter;
import com.cynemex.laimailive.adapter.ZhiboExplainAdapter;
import com.cynemex.laimailive.adapter.ZhiboSettingselectAdapter;
import com.cynemex.laimailive.app.Constants;
import com.cynemex.laimailive.bean.AppShareBean;
import com.cynemex.laimailive.bean.ChatMessage;
import com.cynemex.laimailive.bean.ImTokenBean;
import com.cynemex.laimailive.bean.LiveGoodList;
import com.cynemex.laimailive.bean.LiveRoomBean;
import com.cynemex.laimailive.bean.RcMessage.ChatroomBuy;
import com.cynemex.laimailive.bean.RcMessage.ChatroomFollow;
import com.cynemex.laimailive.bean.RcMessage.ChatroomLike;
import com.cynemex.laimailive.bean.RcMessage.ChatroomShare;
import com.cynemex.laimailive.bean.RcMessage.ChatroomThanks;
import com.cynemex.laimailive.bean.RcMessage.ChatroomUserQuit;
import com.cynemex.laimailive.bean.RcMessage.ChatroomWatch;
import com.cynemex.laimailive.bean.RcMessage.ChatroomWelcome;
import com.cynemex.laimailive.bean.ShowGoodsListBean;
import com.cynemex.laimailive.bean.StringBean;
import com.cynemex.laimailive.bean.TimeLiveShowRoomBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.bean.ZhiboRoomInfoBean;
import com.cynemex.laimailive.bean.ZhuBoUpAndDownGood;
import com.cynemex.laimailive.bizenum.GoodsShowStateEnum;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.BaseActivity;
import com.cynemex.laimailive.ui.fragment.CardDialogFragment;
import com.cynemex.laimailive.utils.AppShareView;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.DingDialogUtil;
import com.cynemex.laimailive.utils.GsonUtil;
import com.cynemex.laimailive.utils.MessageEvent;
import com.cynemex.laimailive.utils.NumberUtil;
import com.cynemex.laimailive.utils.RongIMUtils;
import com.cynemex.laimailive.utils.SaveBeauty;
import com.cynemex.laimailive.utils.SoftKeyBoardListener;
import com.cynemex.laimailive.utils.StatusBarUtil;
import com.cynemex.laimailive.utils.TDevice;
import com.cynemex.laimailive.utils.TimeUtlis;
import com.cynemex.laimailive.widget.BackEditText;
import com.cynemex.laimailive.widget.CameraPreviewFrameView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the streamer's state, status, audio and session callbacks itself, so the streaming
 * manager reports to this activity. It is also the shared RetrofitListener for room, token and
 * live-count requests, the editor and back listener for the chat box, a dialog dismiss listener
 * and the preview view's listener.
 */
public class LiveRoomActivity extends BaseActivity implements StreamingStateChangedListener, StreamStatusCallback, AudioSourceCallback, StreamingSessionListener, View.OnClickListener, RetrofitListener, TextView.OnEditorActionListener, BackEditText.BackListener, DialogInterface.OnDismissListener, CameraPreviewFrameView.Listener {

    private String TAG = "LiveRoomActivity";

    private CardDialogFragment dd;
    private ImageView share, hreadimage, endquit,enduserimage;
    private BackEditText send_edit;

    private ListView list_message;
    private MessageAdapter messageAdapter;
    private TextView name, cout,endusername, follow, unfollow, daotime, tvChat,goodcout;
    TextView endtime;
    private FrameLayout layQuit, goods;
    private LinearLayout userinfo, chat_L;
    RelativeLayout showend;
    private RelativeLayout zhongduan;
    private  String opentime;
    private ZhiboRoomInfoBean roomInfoBean;
    private ImTokenBean imTokenBean;
    private ArrayList<ChatMessage> messages;
    /*
     * 1.手机摄像头，后置像头选着
     * 2.前置摄像头镜像
     * */
    private volatile boolean mIsFrontCamera;
    /**
     * Camera index that Switcher advances modulo the camera count; onSurfaceCreated compares it
     * with the front enum's ordinal to tell the renderer which side is in use.
     */
    private int mCurrentCamFacingIndex = 1;
    /**
     * Per-side mirror flags, loaded from saved preferences in initEventAndData before init runs,
     * toggled from the more menu and written back through CommonUtils, so each camera keeps its
     * own mirror choice.
     */
    private boolean mIsFrontMirror = false, mIsBackMirror = false;
    CameraPreviewFrameView laySurfaceView;
    MediaStreamingManager mMediaStreamingManager;
    private CameraStreamingSetting camerasetting;
    private StreamingProfile mProfile;
    /**
     * A single reused runnable, so removeCallbacks can cancel a pending camera switch before a new
     * one is posted.
     */
    private Switcher mSwitcher = new Switcher();
    /**
     * Handler on the main thread, created with the activity, so worker threads, streamer callbacks
     * and RongIM listeners post message codes here instead of touching views. Among its codes: 1
     * to 3 toggle the interruption and end panels, 5 and 6 drive the countdown, 13 and 14
     * reconnect stream and IM, 15 is the on-air clock, 16 and 17 append chat rows, and 18 to 20
     * show and hide the follow or buy banner.
     */
    Handler Myhandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    zhongduan.setVisibility(View.GONE);
                    showend.setVisibility(View.GONE);
                    break;
                case 2:
                    zhongduan.setVisibility(View.GONE);
                    showend.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    zhongduan.setVisibility(View.VISIBLE);
                    showend.setVisibility(View.GONE);
                    break;
                // Countdown tick posted by DAOJISHI once a second; it reads the totletime field,
                // not msg.obj. Starting from 3 the label shows 3, 2, GO, and on the 0 tick the
                // label is hidden, startStreaming is called and the clock message 15 starts.
                case 5:
                    showtimetext.setVisibility(View.VISIBLE);
                    if (totletime == 1) {
                        showtimetext.setText("GO");
                    } else {
                        showtimetext.setText("" + totletime);
                    }
                    //倒计时结束，开始推流并计时
                    if (totletime == 0) {
                        showtimetext.setVisibility(View.GONE);
                        mMediaStreamingManager.startStreaming();
                        sendHandleMessage(15);
                    }
                    break;
                case 6:
                    DAOJISHI();
                    break;
                case 9:
                    try {
                        Log.e("sdf", "show");
                        timer.cancel();
                        Thread.sleep(1000);
                        sendHandleMessage(9);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    Log.e("sdf", "daoshowcount---" + totletime1);
                    showtimetext.setVisibility(View.VISIBLE);
                    showtimetext.setText("" + totletime1);
                    if (totletime1 == 0) {
                        showtimetext.setVisibility(View.GONE);
                    }
                    break;
                case 11:
                    Log.e("sdf", "unshow");
                    daotime.setVisibility(View.GONE);
                    break;
                // Stops the timer and its task, drops any other queued 12 messages so the cleanup
                // does not repeat, and hides the daotime label.
                case 12:
                    Log.e("sdf", "daoshow");
                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }
                    if (Myhandler != null) {
                        Myhandler.removeMessages(12);
                    }
                    daotime.setVisibility(View.GONE);
                    break;
                case 13:
                    PushConnect();
                    break;
                case 14:
                    PushConnect1();
                    break;
                // Each tick adds one second to zhiboTime, shows it through TimeUtlis and re-posts
                // itself 1000 ms later. Once started, it keeps counting until onDestroy removes
                // the pending messages.
                case 15://直播计时
                    zhiboTime++;
                    tvShowTime.setText(TimeUtlis.getTimeString(zhiboTime));
                    sendHandleMessage(15, 1000);
                    break;
                // Appends one incoming row built by ChatGetMessage and scrolls to the last item;
                // the row is null-checked because it is cast from msg.obj.
                case 16:
                    try {
                        ChatMessage chatMessage = (ChatMessage) msg.obj;
                        if (chatMessage != null) {
                            messages.add(chatMessage);
                            messageAdapter.SetData(LiveRoomActivity.this, messages);
                            list_message.setSelection(messageAdapter.getCount() - 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Posted 1 s after the chat room join succeeds. It adds the welcome text and an
                // entered-room line under the merchant title locally, because ChatGetMessage does
                // not show the welcome notices this user broadcast.
                case 17:
                    ChatMessage welcomeMessage = new ChatMessage();
                    welcomeMessage.message = imWelcome;
                    welcomeMessage.name = "";
                    messages.add(welcomeMessage);
                    ChatMessage enterMessage = new ChatMessage();
                    enterMessage.message = "进入直播间";
                    enterMessage.name = userSession.merchantTitle;
                    messages.add(enterMessage);
                    messageAdapter.SetData(LiveRoomActivity.this, messages);
                    list_message.setSelection(messageAdapter.getCount() - 1);
                    break;
                // Codes 18 and 19 carry the follower or buyer name in obj and map to banner types
                // 1 and 2; code 20 hides the banner, 2 s after it was shown.
                case 18:
                    showPiaoPing(1, (String) msg.obj);
                    break;
                case 19:
                    showPiaoPing(2, (String) msg.obj);
                    break;
                case 20:
                    layPiaoping.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler go on to its own handleMessage, which is not
            // overridden here.
            return false;
        }
    });
    private boolean one = false, two = false, three = false;
    private Timer timer = new Timer();
    public ZhiboSettingselectAdapter getFollowAdapter() {
        return selectadapter;
    }

    ZhiboSettingselectAdapter selectadapter;
    /**
     * Stays true while the broadcast should be kept alive. colseLive sets it false once the host
     * confirms ending, which stops SHUTDOWN from posting a reconnect and makes PushConnect return
     * early.
     */
    private boolean iscolse = true;
    private boolean carmerflag = true;

    public ArrayList<ShowGoodsListBean> getselectList() {
        return selectlist;
    }

    BeautyControlView layFaceunityControl;//美颜工具栏
    /**
     * Wall-clock start of this screen, compared with message send times in ChatGetMessage.
     */
    private long activityStartTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fitSystemWindows = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override

    protected void initEventAndData() {
        ButterKnife.bind(this);
        // Mirror preferences must be read before init, which passes mIsFrontMirror to the camera
        // settings.
        mIsFrontMirror = CommonUtils.getFrontMirror(this);
        mIsBackMirror = CommonUtils.getBackMirror(this);
        Log.e("dzq", "mIsFrontMirror = " + mIsFrontMirror + "  mIsBackMirror =  " + mIsBackMirror);
        activityStartTime = System.currentTimeMillis();
        init();
        initView();
        // initView finishes the screen when there is no user or room.
        if (isFinishing()) {
            return;
        }
        // The receive and connection listeners are registered before any join, so messages that
        // arrive right after JoinRoom succeeds are already handled.
        ChatGetMessage();
        // If RongIM is already connected, room info loads at once. Otherwise rongIMClientNotLogin
        // records that ChatLogin's success callback must load it, after GetIM has fetched a token.
        if (RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            Log.e(TAG, "RongIMClient 已登录 ");
            getRoomInfo();
        } else {
            Log.e(TAG, "RongIMClient wei 登录 ");
            rongIMClientNotLogin = true;
            GetIM();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the camera and streaming session paused in onPause. The beauty panel and preview
        // calls are guarded because init only logs setup errors, which can leave
        // layFaceunityControl unset.
        mMediaStreamingManager.resume();
        if (layFaceunityControl != null) {
            layFaceunityControl.onResume();
            laySurfaceView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMediaStreamingManager.pause();
        if (layFaceunityControl != null) {
            layFaceunityControl.onPause();
            laySurfaceView.onPause();
            //没有摄像头时清空一下数据
            mCameraNV21 = null;
            mReadback = null;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the stopped state restarts the push on a worker thread, keeping
        // startStreaming off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            Log.d(TAG, "---onDestroy");
            // Leaves the chat room first, while roomInfoBean still holds the room id.
            QuitRoom();
            // Removing message 0 and nulling mHandler ends the room-count polling, since
            // delayedRefresh posts only while mHandler is set.
            if (mHandler != null) {
                mHandler.removeMessages(0);
                mHandler = null;
            }
            // Clearing codes 1 to 18, which covers the self-repeating clock 15, and then nulling
            // Myhandler makes the sendHandleMessage helpers drop later posts from worker threads
            // and IM callbacks.
            if (Myhandler != null) {
                for (int i = 1; i < 19; i++) {
                    Myhandler.removeMessages(i);
                }
                Myhandler = null;
            }
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mMediaStreamingManager.destroy();
            // The receive listener is static on RongIMClient, so it is cleared here to stop it
            // posting to this closed screen.
            RongIMClient.setOnReceiveMessageListener(null);
        } catch (Exception e) {

        }
    }

    private Handler mHandler;

    private void init() {
        // Both weak references in StaticHandler point to this activity; the handler is created on
        // the main thread and drives the room-count polling.
        mHandler = new StaticHandler(this,this);
        //保持屏幕一直显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //set the url to stream to
        String publishUrl = getIntent().getExtras().getString("stream_publish_url", "");
        laySurfaceView = findViewById(R.id.lay_surfaceView);
        try {
            //音频编码设置
            mProfile = new StreamingProfile();
            // Audio: 44,100 Hz sampling at 96 * 512 = 49,152 bps.
            StreamingProfile.AudioProfile audio = new StreamingProfile.AudioProfile(44100, 96 * 512);
            //视频编码设置
            StreamingProfile.VideoProfile video = new StreamingProfile.VideoProfile(20, 1200 * 1000, 60, StreamingProfile.H264Profile.MAIN);
            StreamingProfile.AVProfile avProfile = new StreamingProfile.AVProfile(video, audio);
            /**
             * 参数设置
             */
            mProfile.setAVProfile(avProfile);
            mProfile.setVideoQuality(20);
            mProfile.setAudioQuality(20);
            mProfile.setEncodingSizeLevel(2);
            mProfile.setEncoderRCMode(StreamingProfile.EncoderRCModes.QUALITY_PRIORITY);
            // With BitrateAdjustMode.Auto the streamer may change the video bitrate from the 1.2
            // Mbps starting figure as network conditions change.
            mProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
            mProfile.setPublishUrl(publishUrl);
            mIsFrontCamera = true;
            camerasetting = new CameraStreamingSetting();
            camerasetting.setFaceBeautySetting(new CameraStreamingSetting.FaceBeautySetting(1.0f, 1.0f, 0.8f))
                    //连续自动聚焦
                    .setContinuousFocusModeEnabled(true)
                    //设置当前的摄像头ID
                    .setCameraId(mIsFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK)
                    //设置聚焦模式
                    .setFocusMode("continuous-video")
                    //视频滤镜
                    .setVideoFilter(CameraStreamingSetting.VIDEO_FILTER_TYPE.VIDEO_FILTER_BEAUTY)
                    //设置摄像头预览界面的分辨率（Size 越大分辨率越高）
                    .setCameraPrvSizeLevel(CameraStreamingSetting.PREVIEW_SIZE_LEVEL.MEDIUM)
                    //设置摄像头预览的分辨率比例
                    .setCameraPrvSizeRatio(CameraStreamingSetting.PREVIEW_SIZE_RATIO.RATIO_16_9);

            if (mIsFrontCamera) {
                /**
                 * 设置前置摄像机传输的视频是否需要镜像翻转
                 */
                camerasetting.setFrontCameraMirror(mIsFrontMirror);
                /**
                 * 设置前置摄像机预览是否需要摄像头翻转
                 */
                camerasetting.setFrontCameraPreviewMirror(mIsFrontMirror);
            }

            // Uses software codecs for both video and audio. prepare applies the camera settings
            // and profile built above, and the manager is resumed in onResume.
            mMediaStreamingManager = new MediaStreamingManager(this, laySurfaceView, AVCodecType.SW_VIDEO_WITH_SW_AUDIO_CODEC);
            mMediaStreamingManager.prepare(camerasetting, mProfile);
            //状态监听
            mMediaStreamingManager.setStreamingStateListener(this);
            //错误回调监听
            mMediaStreamingManager.setStreamingSessionListener(this);
            //当前的推流状态及相关信息
            mMediaStreamingManager.setStreamStatusCallback(this);
            //音频来源回调
            mMediaStreamingManager.setAudioSourceCallback(this);
            //美颜 道具View
            layFaceunityControl = findViewById(R.id.lay_faceunity_control);
            SaveBeauty.setBeauty(this, layFaceunityControl);
            // The same renderer that processes frames is the beauty panel's control listener, so
            // panel changes go straight to it.
            mFURenderer = new FURenderer.Builder(this)
                    .inputTextureType(1)
                    .build();

            layFaceunityControl.setOnFaceUnityControlListener(mFURenderer);
            // Frame processing works as a pair of callbacks. onDrawFrame hands the renderer the
            // camera texture plus the latest NV21 copy, and the renderer writes its output into
            // mReadback. The preview callback then copies that output into the outgoing frame
            // data.
            mMediaStreamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
                @Override
                public void onSurfaceCreated() {
                    if (mFURenderer != null) {
                        mFURenderer.setCurrentCameraType(mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
                        mFURenderer.loadItems();
                    }
                    mCameraNV21 = null;
                    mCameraNV21Local = null;
                    mReadback = null;
                    mReadbackLocal = null;
                }

                @Override
                public void onSurfaceChanged(int width, int height) {

                }

                @Override
                public void onSurfaceDestroyed() {
                    if (mFURenderer != null) {
                        mFURenderer.destroyItems();
                    }
                }

                @Override
                public int onDrawFrame(int texId, int width, int height, float[] floats) {
                    // Until the first preview frame has been copied there is no NV21 input, so the
                    // camera texture is returned unchanged.
                    if (mCameraNV21 == null || mFURenderer == null) {
                        return texId;
                    }
                    // The readback buffer matches the NV21 copy in length; a 1280x720 NV21 frame,
                    // for example, is 1280 * 720 * 3 / 2 = 1,382,400 bytes.
                    if (mReadback == null) {
                        mReadback = new byte[mCameraNV21.length];
                    }
                    return mFURenderer.onDrawFrameDoubleInput(mCameraNV21, texId, width, height, mReadback, width, height);
                }
            });
            mMediaStreamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
                @Override
                public boolean onPreviewFrame(byte[] data, int width, int height, int rotatedDegrees, int fmt, long tsInNanoTime) {

                    if (mCameraNV21 == null) {
                        mCameraNV21 = new byte[data.length];
                    }
                    System.arraycopy(data, 0, mCameraNV21, 0, data.length);

                    if (mReadback != null) {
                        System.arraycopy(mReadback, 0, data, 0, mReadback.length);
                    }
                    return true;
                }
            });
            // Registers this activity for the preview view's tap and zoom events, whose handlers
            // below all return false.
            laySurfaceView.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private UserAndLiveInfo.UserBean userSession;

    private void initView() {
        userSession = CommonUtils.getUserInfo(this);
        if (userSession == null) {
            finish();
            return;
        }
        if (getIntent().getExtras().containsKey("roomboby")) {
            // liveRoomBean is static, so without this extra a value from an earlier launch is
            // used.
            liveRoomBean = GsonUtil.toObj(getIntent().getExtras().getString("roomboby"), LiveRoomBean.class);
        }
        if (liveRoomBean == null) {
            finish();
            return;
        }

        // Holds the booked start as text; GetShowendTime parses it with the pattern yyyy-MM-dd
        // HH:mm:ss.
        opentime=liveRoomBean.appointStart;
        findViewById(R.id.imv_more).setOnClickListener(this);
        showtimetext=findViewById(R.id.showtimetext);
        tvShowTime = findViewById(R.id.tv_show_time);
        showend=findViewById(R.id.showend);
        zhongduan=findViewById(R.id.zhongduan);
        layQuit = findViewById(R.id.lay_quit);
        layQuit.setOnClickListener(this);
        endquit = findViewById(R.id.endquit);
        endquit.setOnClickListener(this);
        share = findViewById(R.id.imv_share);
        daotime=findViewById(R.id.daotime);
        name=findViewById(R.id.name);
        cout=findViewById(R.id.count);
        goodcout=findViewById(R.id.tv_goodCount);
        userinfo = findViewById(R.id.lay_userinfo);
        hreadimage = findViewById(R.id.hreadimage);
        goods = findViewById(R.id.lay_goods);
        goods.setOnClickListener(this);
        enduserimage=findViewById(R.id.enduserimage);
        endtime=findViewById(R.id.endtime);
        endusername=findViewById(R.id.endusername);
        share.setOnClickListener(this);
        // Backing list for the chat adapter; each chat path adds to it and passes it back through
        // SetData.
        messages = new ArrayList<>();
        list_message = findViewById(R.id.list_message);
        list_explain = findViewById(R.id.list_explain);
        send_edit = findViewById(R.id.send_edit);
        send_edit.setBackListener(this);
        send_edit.setOnEditorActionListener(this);
        tvChat = findViewById(R.id.tv_chat);
        tvChat.setOnClickListener(this);
        chat_L = findViewById(R.id.chat_L);
        imWelcome = getString(R.string.im_welcome);
        messageAdapter = new MessageAdapter(this, messages);
        list_message.setAdapter(messageAdapter);

        zhiboExplainAdapter = new ZhiboExplainAdapter(this, explainList);
        list_explain.setAdapter(zhiboExplainAdapter);
        list_explain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    /**
     * 直播连接的回馈
     * @param state
     * @param extra
     */
    @Override
    public void onStateChanged(StreamingState state, Object extra) {
        Log.e(TAG, "streamingState = " + state + "extra = " + extra);
        switch (state) {
            case PREPARING:
                Log.e(TAG, "PREPARING");
                break;
            case READY:
                Log.e(TAG, "READY");
                // If totletime is exactly 0, streaming starts at once. Otherwise DAOJISHI is
                // started from a worker thread, and DAOJISHI itself spawns the ticking thread.
                if (totletime == 0) {
                    Log.e(TAG, "直播");
                    mMediaStreamingManager.startStreaming();
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaStreamingManager != null) {
                                DAOJISHI();
                            }
                        }
                    }).start();
                }
                break;
            case CONNECTING:
                Log.e(TAG, "连接中");
                break;
            case STREAMING:
                Log.e(TAG, "推流中");
                break;
            case SHUTDOWN://根据 iscolse 判断是推流异常还是手动关闭
                Log.e(TAG, "直播中断");
                // A shutdown while iscolse is still true was not requested by the host, so message
                // 13 raises the reconnect prompt on the main thread.
                if (iscolse) {
                    Log.e(TAG, "" + iscolse);
                    sendHandleMessage(13);
                }
                break;
            case IOERROR://网络连接失败
                Log.e(TAG, "网络连接失败");
                // IOERROR and DISCONNECTED call PushConnect directly; its isShowPushConnect flag
                // keeps repeated errors from stacking several prompts.
                PushConnect();
                break;
            case OPEN_CAMERA_FAIL://摄像头打开失败
                Log.e(TAG, "摄像头打开失败");
                break;
            case DISCONNECTED://已经断开连接
                Log.e(TAG, "已经断开连接");
                PushConnect();
                break;
            case TORCH_INFO://闪光灯
                Log.e(TAG, "开启闪光灯");
                break;
        }

    }
    /**
     * 判断距直播结束（预约开播后两小时）还剩多少时间
     *
     * @return 0 还剩5分钟以上或时间解析失败   1 不足5分钟   2 不足10秒
     */
    private int GetShowendTime(){
        int time = 0;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The window ends two hours after the booked start (3600 * 2 * 1000 = 7,200,000 ms).
            // Example: booked for 10:00:00 and checked at 11:56:00 leaves 240,000 ms, which is
            // under 300,000 but at least 10,000, so the result is 1.
            if (simpleDateFormat.parse(opentime).getTime() + 3600 * 2 * 1000 - System.currentTimeMillis() >= 300000) {
                time = 0;
            } else {
                if ((simpleDateFormat.parse(opentime).getTime() + 3600 * 2 * 1000 - System.currentTimeMillis()) >= 10000) {
                    time = 1;
                } else {
                    time = 2;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Seconds left in the pre-stream countdown; DAOJISHI decrements it on a worker thread while
     * Myhandler reads it on the main thread.
     */
    private int totletime = 3;//倒计时时间
    private int totletime1 = 10;
    private TimerTask task;
    private TextView showtimetext;

    /**
     * Posts code 5 every second, then decrements. Starting from 3 it posts four ticks (3, 2, 1, 0)
     * and leaves totletime at -1, so a later call fails the loop condition and posts nothing.
     */
    private void DAOJISHI() {

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (totletime >= 0) {
                    try {
                        Message msg = new Message();
                        msg.what = 5;
                        msg.obj = totletime;
                        sendHandleMessage(msg);
                        Thread.sleep(1000);
                        totletime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * True while the reconnect dialog is up; that dialog's dismiss listener clears it.
     */
    private boolean isShowPushConnect;
    /**
     * Shows one banner at a time: an empty name, or a banner already on screen, drops the call
     * rather than queueing it. Type 1 (follow) cuts names longer than five characters, so
     * "Jonathan" becomes "Jonat...". Type 2 (buy) keeps only the first and last character, so
     * "Alice" becomes "A****e" and "A" becomes "A****A". Message 20 hides the banner 2000 ms
     * later.
     */
    private void showPiaoPing(int type, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (layPiaoping.getVisibility() == View.VISIBLE) {
            return;
        }
        imvPiaoping.setVisibility(View.GONE);
        layPiaoping.setVisibility(View.VISIBLE);
        if (type == 1) {
            layPiaoping.setBackgroundResource(R.drawable.bg_p70_ff6705_radius3_shape);
            imvPiaoping.setVisibility(View.GONE);
            String substring;
            if (name.length() > 5) {
                substring = name.substring(0, 5) + "...";
            } else {
                substring = name;
            }
            tvPiaoping.setText(substring + " 关注了主播");
        } else if (type == 2) {
            layPiaoping.setBackgroundResource(R.drawable.bg_p70_ff2f63_radius3_shape);
            imvPiaoping.setVisibility(View.VISIBLE);
            String substring1 = name.substring(0, 1);
            String substring2 = name.substring(name.length() - 1);
            String str = substring1 + "****" + substring2;
            tvPiaoping.setText(str + " 正在去买");
        }
        sendHandleMessage(20, 2000);
    }

    /**
     * The three helpers post to Myhandler only while it exists, so posts from worker threads or IM
     * callbacks after onDestroy nulls it are dropped.
     */
    private void sendHandleMessage(int what) {
        if (Myhandler != null) {
            Myhandler.sendEmptyMessage(what);
        }
    }

    private void sendHandleMessage(int what, long delayed) {
        if (Myhandler != null) {
            Myhandler.sendEmptyMessageDelayed(what, delayed);
        }
    }

    private void sendHandleMessage(Message msg) {
        if (Myhandler != null) {
            Myhandler.sendMessage(msg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_quit:
                colseLive();
                break;
            case R.id.tv_chat:
                chat_L.setVisibility(View.VISIBLE);
                SoftKeyBoardListener.showSoftKeyboard(this, send_edit);
                break;
            case R.id.imv_share:
                shareModel();
                break;
            case R.id.lay_goods:
                getLiveHomeGoodList();
                break;
            case R.id.imv_more:
                showMorePop();
                break;
            case R.id.endquit:
                finish();
                break;
        }

    }

    /**
     * Shows a bottom-right, screen-wide dialog: tv1 switches camera, tv2 toggles mirroring for the
     * active side, and tv3 shows or hides the beauty panel. Tapping the dialog's root view
     * dismisses it.
     */
    private void showMorePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.lay_live_more_dialog, null, false);
        Dialog myDialog = new Dialog(this, R.style.TranslucentDialog);
        myDialog.setContentView(view);
        myDialog.setCanceledOnTouchOutside(true);
        Window window = myDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        window.setLayout(TDevice.getScreenWidth(), window.getAttributes().height);
        window.setAttributes(params);
        myDialog.show();

        TextView tv1 = view.findViewById(R.id.tv_1);
        TextView tv2 = view.findViewById(R.id.tv_2);
        TextView tv3 = view.findViewById(R.id.tv_3);

        view.findViewById(R.id.lay_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing any queued switch first means several taps inside the 100 ms delay
                // produce one switch.
                list_message.removeCallbacks(mSwitcher);
                list_message.postDelayed(mSwitcher, 100);
                myDialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview and encoding mirror are set from the same flag and saved for the active
                // side, so the choice is reapplied when Switcher returns to that camera and on the
                // next launch.
                if (mIsFrontCamera) {
                    mIsFrontMirror = !mIsFrontMirror;
                    mMediaStreamingManager.setPreviewMirror(mIsFrontMirror);
                    mMediaStreamingManager.setEncodingMirror(mIsFrontMirror);
                    CommonUtils.setFrontMirror(mActivity, mIsFrontMirror);
                } else {//后置
                    mIsBackMirror = !mIsBackMirror;
                    mMediaStreamingManager.setPreviewMirror(mIsBackMirror);
                    mMediaStreamingManager.setEncodingMirror(mIsBackMirror);
                    CommonUtils.setBackMirror(mActivity, mIsBackMirror);
                }
                myDialog.dismiss();
            }
        });
        tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                beautyflag = !beautyflag;
                layFaceunityControl.setVisibility(beautyflag ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Switches the streamer to the next camera and, if the switch is accepted, queues a renderer
     * update for the new side. Mirror settings for the new side are applied 900 ms later.
     */
    private class Switcher implements Runnable {//摄像头翻转
        @Override
        public void run() {
            //切换到下一个摄像头
            mCurrentCamFacingIndex = (mCurrentCamFacingIndex + 1) % CameraStreamingSetting.getNumberOfCameras();
            CameraStreamingSetting.CAMERA_FACING_ID facingId;
            if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK;
            } else if (mCurrentCamFacingIndex == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT.ordinal()) {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;
            } else {
                facingId = CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_3RD;
            }
            mIsFrontCamera = facingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT;

            Log.i(TAG, "switchCamera:" + facingId);
            if(mMediaStreamingManager.switchCamera(facingId)){
                // The renderer update is queued on the preview view rather than run here on the
                // main thread, and only after switchCamera reports success.
                laySurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (mFURenderer != null) {
                            mFURenderer.onCameraChange(facingId == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT, 0);
                            mFURenderer.destroyItems();
                        }
                    }
                });
            }
            // Applies the mirror flag of the now-active side, chosen through mIsFrontCamera as
            // updated above.
            laySurfaceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                Log.e("dzq","mIsFrontMirror = "+mIsFrontMirror+"  mIsBackMirror =  "+mIsBackMirror);
                mMediaStreamingManager.setPreviewMirror(mIsFrontCamera ? mIsFrontMirror : mIsBackMirror);
                mMediaStreamingManager.setEncodingMirror(mIsFrontCamera ? mIsFrontMirror : mIsBackMirror);
                }
            },900);

        }
    }

    /**
     * Schedules message 0 on StaticHandler after Constants.DELAY_MILLIS; getTimeRoomInfo calls
     * this again each time, which forms the polling loop.
     */
    private void delayedRefresh() {//x秒后回调
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(0, Constants.DELAY_MILLIS);
        }
    }

    @Override
    public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

        Log.e(TAG, "StreamStatus = " + streamStatus);
    }


    @Override
    public boolean onRecordAudioFailedHandled(int errorCode) {
        Log.i(TAG, "onRecordAudioFailedHandled");
        return false;
    }


    @Override
    public boolean onRestartStreamingHandled(int errorCode) {
        Log.i(TAG, "onRestartStreamingHandled");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (mMediaStreamingManager != null) {
                    mMediaStreamingManager.startStreaming();
                }
            }
        }).start();
        return false;
    }

    @Override
    public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
        return null;
    }

    @Override
    public int onPreviewFpsSelected(List<int[]> list) {
        return -1;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onZoomValueChanged(float v) {
        return false;
    }

    /**
     * Read for the room id by getquesinfoMap and the goods requests, and for title, cover, copy
     * text and state by shareModel.
     */
    public static LiveRoomBean liveRoomBean;

    /**
     * Copy text, when present, replaces both the description and the room title in the share card;
     * otherwise the default share string and the room title are used. One link, the share base
     * plus the room id, serves the QR code and the copy link, and the copy-link option is hidden.
     */
    private void shareModel() {

        String desc = TextUtils.isEmpty(liveRoomBean.copyWriter) ? getString(R.string.share_desc_room) : liveRoomBean.copyWriter;
        String title = TextUtils.isEmpty(liveRoomBean.copyWriter) ? liveRoomBean.title : liveRoomBean.copyWriter;
        String shareLink = Urls.getShareLive() + liveRoomBean.id;
        AppShareBean shareBean = new AppShareBean(liveRoomBean.title, desc, shareLink, liveRoomBean.cover);
        shareBean.shareQrContent = shareLink;
        shareBean.shareCopyLink = shareLink;
        shareBean.shopName = userSession.merchantTitle;
        shareBean.shopHeadImage = userSession.logoImageUrl;
        shareBean.liveRoomState = liveRoomBean.state;
        shareBean.liveRoomTitle = title;
        shareBean.liveRoomCover = liveRoomBean.cover;
        shareBean.appointStart = liveRoomBean.appointStart;
        //不显示复制链接
        shareBean.showCopyLink = false;
        AppShareView.showShareDialog(this, shareBean);


    }

    /**
     * Only the dialog's confirm action ends the broadcast. iscolse is cleared before the close
     * request, so the SHUTDOWN that follows does not open the reconnect prompt.
     */
    private void colseLive() {
        DingDialogUtil.showDialog(mActivity, getString(R.string.remind), getString(R.string.remind_live_end),
                (dialog, which) -> {
                    iscolse = false;
                    colseRoom();
                }, null, true);
    }


    private ZhiboExplainAdapter zhiboExplainAdapter;
    private ListView list_explain;
    ArrayList<ShowGoodsListBean> itemlist = new ArrayList<>();
    ArrayList<ShowGoodsListBean> selectlist = new ArrayList<>();
    private List<ShowGoodsListBean> explainList = new ArrayList<>();

    /**
     * dd.list is set to itemlist and then read back into selectlist, so the dialog, the adapter
     * and upAndDownGood all work on the list object that getLiveHomeGoodList filled.
     */
    final void ShowgoodsInfo() {

        dd = new CardDialogFragment();
        dd.setInter(this);
        dd.type = 2;
        dd.list = itemlist;
        selectlist = dd.list;
        selectadapter = new ZhiboSettingselectAdapter(this, selectlist, 2, 0);
        selectadapter.setCusClickListener(new ZhiboSettingselectAdapter.CusClickListener() {
            @Override
            public void clickBuyBtn(int position) {
            }

            @Override
            public void clickBtn(int position) {
            // Taps on a position outside the list are ignored.
            if (selectlist == null || position >= selectlist.size()) {
            return;
        }
        ShowGoodsListBean itemData = selectlist.get(position);
        //去上架
        if (itemData.showState == GoodsShowStateEnum.NONE.getCode()) {
            int count = 0;
            for (ShowGoodsListBean bean : selectlist) {
                if (bean.showState != GoodsShowStateEnum.NONE.getCode()) {
                    count++;
                }
            }
            if (count >= 2) {
                showUpPop(itemData);
            } else {
                upAndDownGood(itemData);
            }
        } else {
            upAndDownGood(itemData);
        }
        }
    }

    );
        dd.show(getSupportFragmentManager(),"lose");
    }

    private boolean first = true;

    /**
     * Shows a single non-cancelable prompt: reconnect calls startStreaming again, and cancel
     * closes the screen.
     */
    private void PushConnect() {
        //已弹出重连提示或主播主动关闭时不处理
        if (isShowPushConnect || !iscolse) {
            return;
        }
        isShowPushConnect = true;
        DingDialogUtil.showDialog(mActivity, getString(R.string.remind), "开播异常，是否重新连接？", "重新连接", "取消退出",
                (dialog, which) -> mMediaStreamingManager.startStreaming(),
                (dialog, which) -> finish(), false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isShowPushConnect = false;
                    }
                });
    }

    /**
     * After a logout by another device, a fresh token is fetched and ChatLogin reconnects.
     * rongIMClientNotLogin is false at that point, so room info is not reloaded.
     */
    private void PushConnect1() {
        GetIM();//重新获取IM token并登录

    }

    //房间信息
    public void getRoomInfo() {
        if (liveRoomBean != null) {
            // The response reaches this activity's onSuccess, which branches on the
            // ZhiboRoomInfoBean type.
            Controller.getMyData(this, Urls.getLiveShowRoom(), getquesinfoMap(), ZhiboRoomInfoBean.class, this);
        }
    }

    /**
     * 获取直播间商品数量和观看数量
     */
    private void getTimeRoomInfoOnly() {
        // Same request as getTimeRoomInfo without scheduling the next poll. It serves as the retry
        // after login, so the retry does not start a second polling chain.
        if (liveRoomBean != null) {
            Controller.getMyData(this, Urls.getTimeLiveShowRoom(), getquesinfoMap(), TimeLiveShowRoomBean.class, this);
        }
    }

    //房间信息
    private boolean isFirst = true;

    private void getTimeRoomInfo() {
        if (liveRoomBean != null) {
            // Each poll sends the request and schedules the next one at once, without waiting for
            // the response.
            Controller.getMyData(this, Urls.getTimeLiveShowRoom(), getquesinfoMap(), TimeLiveShowRoomBean.class, this);
            delayedRefresh();
        }
    }

    boolean isGetMyGoodsData = true;

    /**
     * 获取商品列表
     */
    final void getLiveHomeGoodList() {
        // The flag stops a second tap from sending a parallel request; success, error and
        // closeRefresh each reset it.
        if (!isGetMyGoodsData) {
            return;
        }
        isGetMyGoodsData = false;
        Map map = new HashMap();
        map.put("pageNum", 1);
        // One page of 100 items is fetched, so at most 100 goods reach the dialog.
        map.put("pageSize", 100);
        map.put("roomId", liveRoomBean.id);
        Controller.getMyData(this, Urls.getLiveHomeGoodList(), map, LiveGoodList.class,
                new RetrofitListener<LiveGoodList>() {
                    @Override
                    public void onSuccess(LiveGoodList data) {
                        isGetMyGoodsData = true;
                        if (data == null) {
                            return;
                        }
                        if (data.status == CODE_200) {
                            itemlist.clear();
                            if (data.data != null && data.data.list != null) {
                                itemlist.addAll(data.data.list);
                            }
                            if (itemlist.size() == 0) {
                                showToast(R.string.remind_empty);
                            } else {
                                ShowgoodsInfo();
                            }
                        } else {
                            // A non-200 status goes to openLogin with a callback that repeats this
                            // request.
                            openLogin(data, result -> getLiveHomeGoodList());
                        }
                    }

                    @Override
                    public void onError(String string) {
                        isGetMyGoodsData = true;
                    }

                    @Override
                    public void closeRefresh() {
                        isGetMyGoodsData = true;
                    }
                });
    }

    boolean isUp = true;

    /**
     * 商品上下架操作
     */
    final void upAndDownGood(ShowGoodsListBean item) {
        // isUp blocks overlapping requests, as isGetMyGoodsData does for the goods list.
        if (!isUp) {
            return;
        }
        isUp = false;
        Map map = new HashMap();
        map.put("roomId", liveRoomBean.id);
        map.put("spuCode", item.spuId);
        map.put("type", item.showState == GoodsShowStateEnum.NONE.getCode() ? "1" : "0");// 操作类型 1.上架  0.下架
        Controller.postMyData2(this, Urls.getUpAndDownGood(), map,
                ZhuBoUpAndDownGood.class, new RetrofitListener<ZhuBoUpAndDownGood>() {
                    @Override
                    public void onSuccess(ZhuBoUpAndDownGood data) {
                        isUp = true;
                        if (data.status == CODE_200) {
                            // The server's explain list is applied first, then the local states
                            // are updated by the same rule.
                            updataExplain(data.data != null ? data.data.showGoodsList : null);

                            boolean isNone = item.showState == GoodsShowStateEnum.NONE.getCode();
                            // count is the number of products up before this change, because
                            // item's state is not yet updated. With count 0 the item becomes the
                            // explained one; with count 1 it becomes waiting when added, or none
                            // when removed. Example with count 2, A explaining and B waiting:
                            // putting up C makes A none, B explaining and C waiting, while taking
                            // down A makes B explaining and A none. Counts above two change
                            // nothing.
                            int count = 0;
                            //去上架
                            for (ShowGoodsListBean bean : selectlist) {
                                if (bean.showState != GoodsShowStateEnum.NONE.getCode()) {
                                    count++;
                                }
                            }
                            if (count == 0) {
                                item.showState = GoodsShowStateEnum.EXPLAIN.getCode();
                            } else if (count == 1) {
                                item.showState = (isNone ? GoodsShowStateEnum.WAIT : GoodsShowStateEnum.NONE).getCode();
                            } else if (count == 2) {
                                if (isNone) {
                                    for (ShowGoodsListBean bean : selectlist) {
                                        if (bean.showState == GoodsShowStateEnum.EXPLAIN.getCode()) {
                                            bean.showState = GoodsShowStateEnum.NONE.getCode();
                                        } else if (bean.showState == GoodsShowStateEnum.WAIT.getCode()) {
                                            bean.showState = GoodsShowStateEnum.EXPLAIN.getCode();
                                        }
                                    }
                                    item.showState = GoodsShowStateEnum.WAIT.getCode();
                                } else {
                                    for (ShowGoodsListBean bean : selectlist) {
                                        if (bean.showState == GoodsShowStateEnum.WAIT.getCode() && item.spuId != bean.spuId) {
                                            bean.showState = GoodsShowStateEnum.EXPLAIN.getCode();
                                        }
                                    }
                                    item.showState = GoodsShowStateEnum.NONE.getCode();
                                }
                            }
                            selectadapter.notifyDataSetChanged();

                        } else {
                            openLogin(data, result -> upAndDownGood(item));
                        }
                    }

                    @Override
                    public void onError(String string) {
                        isUp = true;
                    }

                    @Override
                    public void closeRefresh() {
                        isUp = true;
                    }
                });
    }

    /**
     * On success the close is posted on EventBus as MessageEvent(1), the push stops, and the end
     * panel shows the duration text returned by the server. An error only shows a toast, and
     * streaming is not stopped.
     */
    public void colseRoom() {
        if (liveRoomBean != null) {
            Controller.postMyData2(this, Urls.getCloseLiveRoom(), getquesinfoMap(), StringBean.class, new RetrofitListener<StringBean>() {
                @Override
                public void onSuccess(StringBean data) {
                    if (data == null) {
                        return;
                    }
                    if (data.status == CODE_200) {
                        EventBus.getDefault().post(new MessageEvent(1));
                        mMediaStreamingManager.stopStreaming();
                        showend.setVisibility(View.VISIBLE);
                        endtime.setText("直播时长：" + data.data);
                        //关闭美颜界面
                        beautyflag = false;
                        layFaceunityControl.setVisibility(View.GONE);
                    } else {
                        openLogin(data, result -> colseRoom());
                    }
                }

                @Override
                public void onError(String string) {
                    showToast(string);
                }

                @Override
                public void closeRefresh() {
                }
            });
        }
    }

    public void GetIM() {
        // Requests an IM token; the result reaches onSuccess as an ImTokenBean and leads to
        // ChatLogin.
        Controller.getMyData(this, Urls.getImTokenByUserId(), null, ImTokenBean.class, this);
    }

    /**
     * Request body holding only the room id; liveRoomBean must be set.
     */
    public Map<String, Object> getquesinfoMap() {

        Map<String, Object> map = new HashMap<>();
        map.put("roomId", liveRoomBean.id);
        return map;
    }

    private void updataUI(int visitorNum,List<String> visitors,int goodsCount) {
        // The visitor count is formatted through NumberUtil; the goods count is shown as a plain
        // number.
        cout.setText("人气："+NumberUtil.getVisitorNum(visitorNum));
        goodcout.setText(goodsCount + "");
    }

    /**
     * Set when setup found RongIM disconnected; ChatLogin's success loads room info only while it
     * is set, then clears it.
     */
    private boolean rongIMClientNotLogin = false;

    @Override
    public void onSuccess(Object result) {

        if (result instanceof ImTokenBean) {
            imTokenBean = (ImTokenBean) result;
            if (imTokenBean.status == CODE_200) {
                ChatLogin();
            } else {
                openLogin(imTokenBean, o -> GetIM());
            }
        } else if (result instanceof ZhiboRoomInfoBean) {
            roomInfoBean = (ZhiboRoomInfoBean) result;
            if (roomInfoBean.status == CODE_200) {
                // A 200 response without data clears roomInfoBean, so JoinRoom, QuitRoom and the
                // IM send methods, which all require it, do nothing.
                if (roomInfoBean.data == null) {
                    roomInfoBean = null;
                    return;
                }
                liveUserId = roomInfoBean.data.liveUserId;
                updataExplain(roomInfoBean.data != null ? roomInfoBean.data.showGoodsList : null);
                Glide.with(this).load(roomInfoBean.data.headimgurl).into(hreadimage);
                Glide.with(this).load(roomInfoBean.data.headimgurl).into(enduserimage);
                name.setText(roomInfoBean.data.nickname);
                endusername.setText(userSession.merchantTitle);
                endtime.setText("");
                // first limits JoinRoom to the first room response, and isFirst starts polling
                // only once. Later room responses therefore update the header and counts without
                // joining again or adding another polling chain.
                if (first) {
                    JoinRoom();
                    first = false;
                }
                updataUI(roomInfoBean.data.visitorNum,roomInfoBean.data.visitors,roomInfoBean.data.goodsCount);
                if (isFirst) {
                    isFirst = false;
                    delayedRefresh();
                }
            } else {
                openLogin(roomInfoBean, o -> getRoomInfo());
            }
        } else if (result instanceof TimeLiveShowRoomBean) {
            TimeLiveShowRoomBean data = (TimeLiveShowRoomBean) result;
            if (data.status == CODE_200) {
                updataExplain(data.data != null ? data.data.showGoodsList : null);
                if (data.data != null) {
                    updataUI(data.data.visitorNum, data.data.visitors, data.data.goodsCount);
                }
            } else {
                openLogin(data, o -> getTimeRoomInfoOnly());
            }
        }

    }


    @Override
    public void onError(String string) {
        showToast(string);
    }

    /**
     * Holds the activity only weakly, so a delayed poll message does not keep a closed activity
     * reachable. Once either reference is cleared, the message is dropped.
     */
    private static class StaticHandler extends Handler {   //弱引用
        private final WeakReference<Context> weakContext;
        private final WeakReference<LiveRoomActivity> mParent;

        public StaticHandler(Context context,LiveRoomActivity activity) {
            weakContext = new WeakReference<Context>(context);
            mParent = new WeakReference<LiveRoomActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final Context theActivity = weakContext.get();
            final LiveRoomActivity parent = mParent.get();
            if (theActivity == null || parent == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    parent.getTimeRoomInfo();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    public void JoinRoom() {
        if (roomInfoBean != null) {
            // On join success the host broadcasts two welcome notices, one carrying the shared
            // welcome text and one carrying the merchant title. It then posts code 17 to add the
            // matching local rows 1 s later.
            RongIM.getInstance().joinChatRoom(roomInfoBean.data.imId, 30, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "RongIM.joinChatRoom--onSuccess");
                    StartImRoomW();
                    StartImRoom();
                    sendHandleMessage(17, 1000);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d("TAG", "RongIM.joinChatRoom--errorCode " + errorCode);
                }
            });
        }
    }

    public void QuitRoom() {
        Log.d(TAG, "---QuitRoom");
        if (roomInfoBean != null) {
            Log.d(TAG, "---QuitRoom2222");
            // The leave request is asynchronous, and its outcome is only logged.
            RongIM.getInstance().quitChatRoom(roomInfoBean.data.imId, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "-quitChatRoom-onSuccess");
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    Log.d(TAG, "-quitChatRoom-onError" + errorCode);
                }
            });
        }
    }

    public void ChatMessage(String txt) {
        if (roomInfoBean != null) {
            // The sender name travels in the message extra, and ChatGetMessage reads getExtra as
            // the display name on the receiving side.
            TextMessage textMessage = TextMessage.obtain(txt);//txt 就是发送的内容
            textMessage.setExtra(userSession.merchantTitle);//此处需要显示谁发送的消息在上面，显示群聊
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(roomInfoBean.data.imId, Conversation.ConversationType.CHATROOM, textMessage);
            RongIMUtils.sendMessage(message);
        }
    }

    public void QuitImRoom() {
        if (roomInfoBean != null) {
            // Broadcasts a quit notice carrying the merchant title, which receivers show as a
            // left-room row.
            ChatroomUserQuit chatroomUserQuit = new ChatroomUserQuit();
            chatroomUserQuit.setExtra(userSession.merchantTitle);
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(roomInfoBean.data.imId, Conversation.ConversationType.CHATROOM, chatroomUserQuit);
            RongIMUtils.sendMessage(message);
        }
    }

    /**
     * 欢迎用户进群的广播
     */
    public void StartImRoomW() {
        if (roomInfoBean != null) {
            Log.e(TAG, "StartImRoomW------");
            ChatroomWelcome chatroomWelcome = new ChatroomWelcome();
            chatroomWelcome.setExtra(imWelcome);
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(roomInfoBean.data.imId, Conversation.ConversationType.CHATROOM, chatroomWelcome);
            RongIMUtils.sendMessage(message);
        }
    }

    public void StartImRoom() {
        if (roomInfoBean != null) {
            Log.e(TAG, "StartImRoom------");
            // Unlike StartImRoomW, the extra is the merchant title; receivers other than this user
            // turn it into an entered-room row.
            ChatroomWelcome chatroomWelcome = new ChatroomWelcome();
            chatroomWelcome.setExtra(userSession.merchantTitle);
            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(roomInfoBean.data.imId, Conversation.ConversationType.CHATROOM, chatroomWelcome);
            RongIMUtils.sendMessage(message);
        }
    }

    public void ChatGetMessage() {


        // Each recognised type becomes a ChatMessage with a type code: text 1, like 2, follow 3,
        // ChatroomWatch 4, ChatroomShare 5, ChatroomThanks 6; welcome and quit rows keep the
        // default. Each row is posted to Myhandler as code 16, so the list changes on the main
        // thread.
        RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageWrapperListener() {
            @Override
            public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
                if (message.getContent() instanceof TextMessage) {


                    TextMessage txtmessage = (TextMessage) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = txtmessage.getContent();
                    chatMessage.name = txtmessage.getExtra();
                    chatMessage.type = 1;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomLike) {
                    ChatroomLike like = (ChatroomLike) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "给主播点了" + like.getCounts() + "个赞";
                    chatMessage.name = like.getExtra();
                    chatMessage.type = 2;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomWelcome) {
                    ChatroomWelcome chatroomWelcome = (ChatroomWelcome) message.getContent();
                    // Welcome notices carrying the shared welcome text are never shown, and this
                    // user's own name notices are skipped because code 17 already added them
                    // locally.
                    if (!chatroomWelcome.getExtra().equals(imWelcome)) {
                        //刷到他自己的消息时不 再显示, 收到其他人的就 显示!
                        if (!message.getSenderUserId().equals(userSession.userId)) {
                            ChatMessage chatMessage = new ChatMessage();
                            chatMessage.message = "进入直播间";
                            chatMessage.name = chatroomWelcome.getExtra();
                            Message chatLine = new Message();
                            chatLine.what = 16;
                            chatLine.obj = chatMessage;
                            sendHandleMessage(chatLine);
                        }
                    }
                } else if (message.getContent() instanceof ChatroomUserQuit) {
                    ChatroomUserQuit chatroomUserQuit = (ChatroomUserQuit) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "退出直播间";
                    chatMessage.name = chatroomUserQuit.getExtra();
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomWatch) {
                    ChatroomWatch chatroomWatch = (ChatroomWatch) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "谢谢主播的“观看有礼”奖励，么么哒～";
                    chatMessage.name = chatroomWatch.getExtra();
                    chatMessage.type = 4;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomShare) {
                    ChatroomShare chatroomShare = (ChatroomShare) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "分享了该直播间到";
                    chatMessage.name = chatroomShare.getExtra();
                    chatMessage.type = 5;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomThanks) {
                    ChatroomThanks chatroomThanks = (ChatroomThanks) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "谢谢主播给的“分享有礼”奖励";
                    chatMessage.name = chatroomThanks.getExtra();
                    chatMessage.type = 6;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                } else if (message.getContent() instanceof ChatroomFollow) {
                    ChatroomFollow chatroomFollow = (ChatroomFollow) message.getContent();
                    ChatMessage chatMessage = new ChatMessage();
                    chatMessage.message = "关注了主播";
                    chatMessage.name = chatroomFollow.getExtra();
                    chatMessage.type = 3;
                    chatMessage.ifConcern = true;
                    Message chatLine = new Message();
                    chatLine.what = 16;
                    chatLine.obj = chatMessage;
                    sendHandleMessage(chatLine);
                    // Older follows still add a chat row, but only follows sent after this screen
                    // started raise the banner. Buys add no chat row, only the banner.
                    if (message.getSentTime() > activityStartTime) {
                        Message banner = new Message();
                        banner.what = 18;
                        banner.obj = chatroomFollow.getExtra();
                        sendHandleMessage(banner);
                    }
                } else if (message.getContent() instanceof ChatroomBuy) {
                    ChatroomBuy chatroomBuy = (ChatroomBuy) message.getContent();
                    if (message.getSentTime() > activityStartTime) {
                        Message banner = new Message();
                        banner.what = 19;
                        banner.obj = chatroomBuy.getExtra();
                        sendHandleMessage(banner);
                    }
                }
                return false;
            }
        });
        // 设置连接状态的监听器，当手机网络状态切换的时候 可以进行监听
        RongIMClient.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {

                Log.e(TAG, "RongIMClient  connectionStatus = " + connectionStatus.getMessage());
                // Only being kicked by another login is acted on: code 14 fetches a new token and
                // reconnects.
                switch (connectionStatus) {
                    case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                        Log.e(TAG, "用户账户在其他设备登录");
                        if (Myhandler != null) {
                            sendHandleMessage(14);
                        }
                        break;
                }
            }
        });
    }

    public void ChatLogin() {
        // Connects with the fetched token; an incorrect token or a connect error is only logged.
        RongIM.connect(imTokenBean.data.token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                Log.d(TAG, "RongIM.connect--onTokenIncorrect");
            }

            @Override
            public void onSuccess(String s) {
                Log.d(TAG, "RongIM.connect--onSuccess" + s);
                if (rongIMClientNotLogin) {
                    getRoomInfo();
                    rongIMClientNotLogin = false;
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Log.d(TAG, "RongIM.connect--onError" + errorCode);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed on every press, so the screen is left through the end panel's
        // quit button or the reconnect prompt's cancel.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onAudioSourceAvailable(ByteBuffer byteBuffer, int size, long timestamp, boolean isEof) {

    }

    boolean beautyflag = false; //默认不显示美颜面板
    private FURenderer mFURenderer;
    private byte[] mCameraNV21;//本地摄像头传送过来的原始数据
    private byte[] mReadback;//做为输入数据 返回回来自带美颜的 数据
    private byte[] mCameraNV21Local;//原数据
    private byte[] mReadbackLocal;//美颜数据


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch-down outside the focused EditText hides the keyboard and the chat bar, and is
        // consumed so it does not also reach the views underneath.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                SoftKeyBoardListener.hideSoftKeyboard(this, v);
                chat_L.setVisibility(View.GONE);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * rectangle; because the comparisons are strict, a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getRawY() > top && event.getRawY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // On DONE the trimmed text is added to the list at once and sent to the room, while blank
        // input only shows a toast. Returning true reports every editor action as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {//发送
            String txt = send_edit.getText().toString().trim();
            if (TextUtils.isEmpty(txt)) {
                showToast(R.string.im_empty);
            } else {
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.message = txt;
                chatMessage.name = userSession.merchantTitle;
                chatMessage.type = 1;
                messages.add(chatMessage);
                messageAdapter.SetData(LiveRoomActivity.this, messages);
                list_message.setSelection(messageAdapter.getCount() - 1);
                chat_L.setVisibility(View.GONE);
                ChatMessage(txt);
                send_edit.setText("");
                SoftKeyBoardListener.hideSoftKeyboard(this, chat_L);
            }
        }
        return true;
    }

    @Override
    public void back(TextView v) {
        SoftKeyBoardListener.hideSoftKeyboard(this, getCurrentFocus());
        chat_L.setVisibility(View.GONE);
    }

    private void showUpPop(ShowGoodsListBean item) {
        // Confirming goes to upAndDownGood, which moves the currently explained product off
        // screen.
        DingDialogUtil.showDialogMessage(mActivity, getString(R.string.zhibo_goods_up), "确定上屏", "我再想想",
                (dialog, which) -> upAndDownGood(item), null);
    }

    /**
     * 更新商品解说商品列表
     *
     * @param list
     */
    final void updataExplain(List<ShowGoodsListBean> list) {
        // The list is cleared even for a null argument, so a response without goods hides the
        // explain list.
        explainList.clear();
        if (list != null) {
            explainList.addAll(list);
        }
        zhiboExplainAdapter.SetDataNo(explainList);
        list_explain.setVisibility(explainList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private TextView tvShowTime;
    /**
     * Seconds on air, advanced by code 15.
     */
    private int zhiboTime;
    private String imWelcome;
    private String liveUserId;
    /**
     * Banner views bound by ButterKnife in initEventAndData; Myhandler codes 18 to 20 show and
     * hide them.
     */
    @BindView(R.id.imv_piaoping)
    ImageView imvPiaoping;
    @BindView(R.id.tv_piaoping)
    TextView tvPiaoping;
    @BindView(R.id.lay_piaoping)
    LinearLayout layPiaoping;

    @Override
    public void closeRefresh() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // When a dialog reporting to this listener closes, room info is reloaded so the explain
        // list and counts are refreshed.
        getRoomInfo();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent messageEvent) {
        if (messageEvent == null) {
            return;
        }
    }

}
