/*
 * Checks the merchant session end to end against BackendServer: the My page, logging out, and what
 * the app does when its access token has expired or been revoked. status calls backend URLs
 * directly with a chosen token and returns the JSON status field. That lets a test see whether the
 * server still accepts a token after the app has acted. token reads the key_token preference,
 * where an empty string means no login.
 */
package com.cynemex.laimailive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cynemex.laimailive.http.Urls;
import com.cynemex.laimailive.ui.MainActivity;
import com.cynemex.laimailive.ui.activity.LoginActivity;
import com.cynemex.laimailive.utils.SpUtil;
import com.cynemex.laimailive.widget.FormNormal;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

import backend.BackendServer;

import org.junit.Test;

public class SessionTest extends AppTestBase {

    // Name, logo and live count on My; logout asks the server, then Login, and the old token is refused
    @Test
    public void myPageAndLogout() throws Exception {
        MainActivity main = loginToMain();
        // The token is kept before logout so it can be replayed against the server afterwards.
        String token = token();
        ((RadioButton) main.findViewById(R.id.rb_my)).performClick();
        // The My page is taken as the second fragment in the manager once the My tab is clicked.
        View my = main.getSupportFragmentManager().getFragments().get(1).getView();
        TextView count = my.findViewById(R.id.tv_live_count);
        waitUntil(() -> "直播场次：14".equals(count.getText().toString()));
        assertEquals("小麦优选旗舰店", ((TextView) my.findViewById(R.id.tv_name)).getText().toString());
        ImageView logo = my.findViewById(R.id.imv_head);
        // The logo counts as loaded only when its first pixel has the colour served for the image
        // path. OR-ing with 0xFF000000 forces the top byte to FF, so it matches the server's
        // 24-bit mask of the hash without masking here.
        waitUntil(() -> logo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) logo.getDrawable()).getBitmap().getPixel(0, 0) == (0xFF000000 | "/img/logo.png".hashCode()));

        click(my, R.id.tv_logout);
        next(LoginActivity.class);
        assertEquals("", token());
        // The old token now gets 401, showing that logout revoked it on the server, not only in
        // the app's preferences.
        assertEquals(401, status(Urls.getLiverCount(), token));
    }

    // An expired token is refreshed and the request retried; a session ended elsewhere (401) clears the login -> Login
    @Test
    public void expiredAndEndedSession() throws Exception {
        // These two preferences steer the splash past the guide to the login screen.
        SpUtil.putBoolean(context(), "key_is_first_open", true);
        SpUtil.putBoolean(context(), "key_privacy_policy", false);
        startApp();
        // The clock moves 3000 ms so the splash has routed before the next activity is taken.
        advance(3000);
        LoginActivity login = next(LoginActivity.class);
        field(login, R.id.lay_phone).setText(PHONE);
        click(login.getWindow().getDecorView(), R.id.tv_get_code);
        waitUntil(() -> BackendServer.lastCode(PHONE) != null);
        field(login, R.id.lay_verification_code).setText(BackendServer.lastCode(PHONE));
        String expired;
        // With a lifetime of -1 s, each issued token has expiresAt 1000 ms in the past, so it is
        // already expired at login. The server reads the property only when it issues a token, so
        // it is cleared in finally.
        System.setProperty("backend.tokenSeconds", "-1");
        try {
            click(login.getWindow().getDecorView(), R.id.tv_login);
            waitUntil(() -> !token().isEmpty());
            expired = token();
        } finally {
            System.clearProperty("backend.tokenSeconds");
        }
        MainActivity main = next(MainActivity.class);
        // A different token by the time Main opens means the server's 402 for the expired token
        // led the app to refresh and store a new one.
        assertNotEquals(expired, token());

        // Logging the current token out directly at the server ends the app's session without the
        // app knowing; its next request from the My tab should then get 401.
        assertEquals(200, status(Urls.getQuitLogin(), token()));
        ((RadioButton) main.findViewById(R.id.rb_my)).performClick();
        next(LoginActivity.class);
        assertEquals("请重新登录", lastToast());
        assertEquals("", token());
    }

    private static String token() {
        return SpUtil.getString(context(), "key_token", "");
    }

    /**
     * The HTTP code is not checked. The server answers 200 and carries the real status inside the
     * JSON body, which is read whole as UTF-8.
     */
    private static int status(String url, String token) throws Exception {
        URLConnection c = new URL(url).openConnection();
        c.setRequestProperty("token", token);
        try (InputStream in = c.getInputStream()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(body).getAsJsonObject().get("status").getAsInt();
        }
    }

    private static EditText field(LoginActivity login, int id) {
        // Text is typed into the EditText held inside each FormNormal widget.
        return ((FormNormal) login.findViewById(id)).getEtValue();
    }
}
