/*
 * Tests SMS login from a fresh start: the privacy dialog, the client-side checks before a code is
 * requested, the resend countdown, wrong and right codes, and what a successful login stores.
 * openLogin marks the app as first opened and lets the startup delay pass, so LoginActivity with
 * its privacy dialog is the next activity.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LoginActivity;
import com.cynemex.laimailive.utils.CommonUtils;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.widget.FormNormal;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestBase {

    // Privacy OK, empty phone, unticked agreement, countdown, empty code, wrong code, then login -> Main
    @Test
    public void loginBySmsCode() {
        LoginActivity login = openLogin();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        click(privacy.getWindow().getDecorView(), R.id.tv_ok);
        assertFalse(privacy.isShowing());
        // Reading with a default of true proves that OK actually stored false.
        assertFalse(SpUtil.getBoolean(context(), "key_privacy_policy", true));

        View root = login.getWindow().getDecorView();
        click(root, R.id.tv_get_code);
        assertEquals("请输入手机号", lastToast());
        field(login, R.id.lay_phone).setText(PHONE);
        // The agreement box starts ticked. One click unticks it and blocks the request, and a
        // second click ticks it again.
        click(root, R.id.imv_agree);
        click(root, R.id.tv_get_code);
        assertEquals("请先阅读并同意用户协议和隐私政策", lastToast());
        assertNull(BackendServer.lastCode(PHONE));
        click(root, R.id.imv_agree);
        click(root, R.id.tv_get_code);
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // Any label from 50 to 59 seconds proves the countdown started, and the button is disabled
        // while it runs.
        waitUntil(() -> getCode.getText().toString().matches("5\\d秒"));
        assertFalse(getCode.isClickable());

        click(root, R.id.tv_login);
        assertEquals("请输入验证码", lastToast());
        String code = BackendServer.lastCode(PHONE);
        // Picks a code that is sure to differ from the one the backend sent.
        field(login, R.id.lay_verification_code).setText(code.equals("000000") ? "111111" : "000000");
        click(root, R.id.tv_login);
        waitUntil(() -> "验证码错误".equals(lastToast()));
        field(login, R.id.lay_verification_code).setText(code);
        click(root, R.id.tv_login);
        next(MainActivity.class);
        // A successful login stores both tokens and the user info.
        assertNotEquals("", SpUtil.getString(context(), "key_token", ""));
        assertNotEquals("", SpUtil.getString(context(), "key_refresh_token", ""));
        assertEquals("小麦优选旗舰店", CommonUtils.getUserInfo(context()).merchantTitle);
    }

    // Rules: Cancel closes Login; the dialog returns until accepted; an unknown phone shows the server's message
    @Test
    public void privacyCancelAndUnknownPhone() {
        LoginActivity first = openLogin();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_cancel);
        // Cancel closes Login, and the next start shows the dialog again because it was never
        // accepted.
        assertTrue(first.isFinishing());

        LoginActivity login = openLogin();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        click(privacy.getWindow().getDecorView(), R.id.tv_ok);
        field(login, R.id.lay_phone).setText("13900000000");
        click(login.getWindow().getDecorView(), R.id.tv_get_code);
        waitUntil(() -> "该手机号未注册".equals(lastToast()));
        TextView getCode = login.findViewById(R.id.tv_get_code);
        // An unregistered phone does not start the countdown.
        assertTrue(getCode.isClickable());
        assertEquals("获取验证码", getCode.getText().toString());
    }

    private LoginActivity openLogin() {
        SpUtil.putBoolean(context(), "key_is_first_open", true);
        startApp();
        // 3 s of clock time carries startup through to LoginActivity.
        advance(3000);
        return next(LoginActivity.class);
    }

    private static EditText field(LoginActivity login, int id) {
        // FormNormal wraps the EditText that takes the input.
        return ((FormNormal) login.findViewById(id)).getEtValue();
    }
}
