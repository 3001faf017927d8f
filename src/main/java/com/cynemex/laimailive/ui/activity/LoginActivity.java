/*
 * Runs phone-number login. The user enters a phone number and requests an SMS code, which starts a
 * 60-second countdown on the code button. The user then submits phone and code; the activity
 * stores the returned tokens, fetches the user and live info, saves it and opens MainActivity.
 * Both requests need the agreement toggle to be selected, and a privacy dialog appears on each
 * launch until its OK button is pressed. The countdown is driven by a java.util.Timer whose ticks
 * are forwarded to a Handler, so the button text changes on the thread that created the activity.
 */
package com.cynemex.laimailive.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cynemex.laimailive.R;
import com.cynemex.laimailive.bean.BaseResultBean;
import com.cynemex.laimailive.bean.LoginBean;
import com.cynemex.laimailive.bean.UserAndLiveInfo;
import com.cynemex.laimailive.bizenum.PhoneCodeTypeEnum;
import com.cynemex.laimailive.http.Controller;
import com.cynemex.laimailive.http.RetrofitListener;
import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.BaseActivity;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.widget.FormNormal;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.lay_phone)
    FormNormal layPhone;
    @BindView(R.id.lay_verification_code)
    FormNormal layVerificationCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.imv_agree)
    ImageView imvAgree;
    @BindView(R.id.tv_yszc)
    TextView tvYszc;
    @BindView(R.id.tv_yhxy)
    TextView tvYhxy;

    /**
     * Countdown length in seconds; totletime is put back to this value when a countdown ends or a
     * login succeeds.
     */
    private final int defaultTime = 60;
    /**
     * Seconds left in the current countdown; only the handler decrements it.
     */
    private int totletime = defaultTime;
    /**
     * 定时器task
     */
    private TimerTask task;
    /**
     * 定时器，用来实现重新获取验证码的定时任务
     */
    private Timer timer;

    @Override
    protected void initEventAndData() {
        ButterKnife.bind(this);

        // Limits the phone to 11 characters and the code to 6, and restricts both to the
        // characters listed in the digits_number resource.
        layPhone.setMaxLength(11);
        layPhone.getEtValue().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_number)));

        layVerificationCode.setMaxLength(6);
        layVerificationCode.getEtValue().setKeyListener(DigitsKeyListener.getInstance(getString(R.string.digits_number)));

        tvLogin.setOnClickListener(this);
        tvGetCode.setOnClickListener(this);
        imvAgree.setOnClickListener(this);
        tvYszc.setOnClickListener(this);
        tvYhxy.setOnClickListener(this);

        // The agreement toggle starts selected, so requests are allowed until the user deselects
        // it.
        imvAgree.setSelected(true);

        // The stored flag defaults to true, so the dialog shows until its OK button writes false.
        if (SpUtil.getBoolean(this, "key_privacy_policy", true)) {
            showDialog();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Binds the annotated fields after super.onCreate has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order: agreement, then phone, then code; the first failure shows a
            // toast and stops. The button is made unclickable before the request so repeated taps
            // cannot send duplicate logins, and loginPhone's callbacks make it clickable again.
            case R.id.tv_login:
                if (canRequest()) {
                    if (TextUtils.isEmpty(layPhone.getText())) {
                        showToast(R.string.login_phone_h);
                        return;
                    }

                    if (TextUtils.isEmpty(layVerificationCode.getText())) {
                        showToast(R.string.login_code_h);
                        return;
                    }
                    tvLogin.setClickable(false);
                    loginPhone();
                }
                break;
            // Only the phone is needed here. The button stays unclickable until the request fails
            // or the countdown ends; on success startTimer keeps it disabled while counting.
            case R.id.tv_get_code:
                if (canRequest()) {
                    if (TextUtils.isEmpty(layPhone.getText())) {
                        showToast(R.string.login_phone_h);
                        return;
                    }
                    tvGetCode.setClickable(false);
                    getPhoneYZM();
                }
                break;
            // The selected state doubles as the agreement state that canRequest reads.
            case R.id.imv_agree:
                imvAgree.setSelected(!imvAgree.isSelected());
                break;
            case R.id.tv_yszc:
                CommonUtils.goToYszc(this);
                break;
            case R.id.tv_yhxy:
                CommonUtils.goToYhxy(this);
                break;
            default:
                break;
        }
    }

    /**
     * Returns whether the agreement toggle is selected, and shows a toast when it is not.
     */
    private boolean canRequest() {
        if (imvAgree.isSelected()) {
            return true;
        } else {
            showToast(getString(R.string.str_agree_toast));
            return false;
        }
    }

    /**
     * Cancels any running countdown first, so starting twice never leaves two timers ticking. A
     * cancelled Timer or TimerTask cannot be scheduled again, so both are created anew; after
     * stopTimer they are always null here. The task fires at once and then every second, and it
     * only posts message 6 to myhandler, because the timer thread must not touch views.
     */
    private void startTimer() {
        stopTimer();
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                public void run() {
                    myhandler.sendEmptyMessage(6);
                }
            };
        }

        if (timer != null && task != null) {
            timer.schedule(task, 0, 1000);
        }
    }

    /**
     * Cancels and drops both the timer and the task; does nothing when no countdown is running.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer           = null;
        }
        if (task != null) {
            task.cancel();
            task            = null;
        }
    }

    /**
     * Handles each tick on the thread that created the activity. Starting from 60, the first tick,
     * right after scheduling, shows 59 and the 59th shows 1. The 60th reaches 0, stops the timer,
     * resets to 60, restores the re-get text and makes the button clickable. If tvGetCode is null,
     * as after unbinding, the countdown is stopped and reset without touching the view.
     */
    Handler myhandler  = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 6) {
                totletime--;
                if (totletime == 0 || tvGetCode == null) {
                    stopTimer();
                    totletime   = defaultTime;
                    if (tvGetCode == null) return false;
                    tvGetCode.setText(R.string.re_get_verification_code);
                    tvGetCode.setClickable(true);
                } else {
                    tvGetCode.setText(totletime + "秒");
                }
            }
            return false;
        }
    });

    /**
     * Sends the phone with the LOGIN code type. Only a status equal to CODE_200 starts the
     * countdown; any other status or an error shows the message and re-enables the button.
     * closeRefresh hides the progress shown at the start.
     */
    public void getPhoneYZM() {
        showProcess();
        Map map = new HashMap<>();
        map.put("phone", layPhone.getText());
        map.put("type", PhoneCodeTypeEnum.LOGIN.getCode());
        Controller.getMyData(this, Urls.getPhoneCode(), map, BaseResultBean.class, new RetrofitListener<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean loginBean) {
                if (loginBean.status == CODE_200) {
                    startTimer();
                    showToast("验证码已发送");
                } else {
                    showToast(loginBean.msg);
                    tvGetCode.setClickable(true);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                tvGetCode.setClickable(true);
            }

            @Override
            public void closeRefresh() {
                closeProcess();
            }
        });
    }

    /**
     * Re-enables the login button on any response. A CODE_200 status with data ends any running
     * countdown and resets the code button. It then saves the token and refresh token under
     * key_token and key_refresh_token and calls getUserAndLiveInfo. With null data nothing further
     * happens, and other statuses or errors only show a message.
     */
    public void loginPhone() {
        showProcess();
        Map<String, String> map = new HashMap<>();
        map.put("phone", layPhone.getText());
        map.put("code", layVerificationCode.getText());
        Controller.getMyData(this, Urls.getLogin(), map, LoginBean.class, new RetrofitListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                tvLogin.setClickable(true);
                if (loginBean.status == CODE_200) {
                    if (loginBean.data != null) {
                        stopTimer();
                        totletime = defaultTime;
                        tvGetCode.setText(R.string.re_get_verification_code);
                        tvGetCode.setClickable(true);
                        showToast(R.string.login_suc);
                        SpUtil.putString(LoginActivity.this, "key_token", loginBean.data.token);
                        SpUtil.putString(LoginActivity.this, "key_refresh_token", loginBean.data.refreshToken);
                        getUserAndLiveInfo();
                    }
                } else {
                    showToast(loginBean.msg);
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
                tvLogin.setClickable(true);
            }

            @Override
            public void closeRefresh() {
                closeProcess();
            }
        });
    }

    /**
     * 获取用户 主播信息
     */
    final void getUserAndLiveInfo() {
        Controller.getMyData(this, Urls.getUserAndLiveInfo(), null, UserAndLiveInfo.class, new RetrofitListener<UserAndLiveInfo>() {
            @Override
            public void onSuccess(UserAndLiveInfo userBeanBaseResultBean) {
                if (userBeanBaseResultBean != null) {
                    if (userBeanBaseResultBean.status == CODE_200) {
                        UserAndLiveInfo.UserBean data = userBeanBaseResultBean.data;
                        CommonUtils.setUserInfo(LoginActivity.this, data);
                        CommonUtils.openActicity(LoginActivity.this, MainActivity.class, null, true);
                    } else {
                        openLogin(userBeanBaseResultBean, o -> getUserAndLiveInfo());
                    }
                }
            }

            @Override
            public void onError(String msg) {
                showToast(msg);
            }

            @Override
            public void closeRefresh() {

            }
        });
    }

    /**
     * Builds the text in this order: first description, getXieYi link, str_he text, getZhengCe
     * link, second description, then the same three pieces again. LinkMovementMethod is needed for
     * the ClickableSpans to receive taps. Cancel closes the dialog and finishes the activity. OK
     * stores false for key_privacy_policy so later launches skip the dialog. Taps outside the
     * dialog do not close it.
     */
    private void showDialog() {
        SpannableString wxtsDesc  = new SpannableString(getString(R.string.str_wxts_desc));
        SpannableString wxtsDesc2 = new SpannableString(getString(R.string.str_wxts_desc2));
        Dialog dialog           = new Dialog(this);
        View                  view = LayoutInflater.from(this).inflate(R.layout.lay_privacy_policy, null);
        TextView              tvDesc = view.findViewById(R.id.tv_desc);
        tvDesc.setHighlightColor(getResources().getColor(R.color.transparent));   //点击后背景颜色清除
        tvDesc.append(wxtsDesc);
        tvDesc.append(getXieYi());
        tvDesc.append(new SpannableString(getString(R.string.str_he)));
        tvDesc.append(getZhengCe());
        tvDesc.append(wxtsDesc2);
        tvDesc.append(getXieYi());
        tvDesc.append(new SpannableString(getString(R.string.str_he)));
        tvDesc.append(getZhengCe());
        tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dialog.dismiss();
            SpUtil.putBoolean(this, "key_privacy_policy", false);
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Returns a new string with one ClickableSpan over its whole length that opens goToYhxy. A
     * fresh object per call lets the dialog text hold the link twice, each drawn red without
     * underline.
     */
    private SpannableString getXieYi() {
        SpannableString spannable = new SpannableString(getString(R.string.str_yhxy));
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonUtils.goToYhxy(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_red));
                ds.setUnderlineText(false);
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Works like getXieYi, but for str_yszc and goToYszc.
     */
    private SpannableString getZhengCe() {
        SpannableString spannable = new SpannableString(getString(R.string.str_yszc));
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                CommonUtils.goToYszc(LoginActivity.this);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_red));
                ds.setUnderlineText(false);
            }
        }, 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
