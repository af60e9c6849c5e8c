/*
 * Covers login through LoginActivity and LoginPhoneActivity against the stub server, reading each
 * sent SMS code from the server's sms_codes table. The phone test walks through number validation,
 * the send button's countdown, a wrong code and then the right one. It finishes by checking the
 * user stored in CINAPP and the result handed back. The WeChat test starts from the menu so that
 * the whole chain can be followed: the login screen forwards to phone binding, and the binding's
 * result is delivered back to MainActivity. There the coin popup is counted through popups.
 */
package com.hg707.platform.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hg707.platform.CINAPP;
import com.hg707.platform.MainActivity;
import com.hg707.platform.R;
import com.hg707.platform.TestServer;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Logging in: by phone and SMS code, and by WeChat with a phone bound on the first time. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
    }

    /** The code the server made for the phone (it prints it on its log). */
    private String sentCode(String mobile) throws Exception {
        // Waits until a record exists for this number, then returns the code of the first matching
        // record in the table's list.
        TestServer.idleUntil(() -> !server.state.where("sms_codes", c -> c.get("mobile").getAsString().equals(mobile)).isEmpty());
        return server.state.where("sms_codes", c -> c.get("mobile").getAsString().equals(mobile)).get(0)
                .get("code").getAsString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theServersSmsCodeLogsInAndAWrongPhoneOrCodeIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.et_phone), code = login.findViewById(R.id.et_send);
        TextView send = login.findViewById(R.id.btn_send);
        // A ten-digit number is refused before any request, so no code record is created.
        phone.setText("1391234567");
        send.performClick();
        assertEquals("请输入正确的手机号", toast());
        assertTrue(server.state.list("sms_codes").isEmpty());

        phone.setText("13912345678");
        send.performClick();
        String sent = sentCode("13912345678");
        // During the countdown the button is disabled and its label counts down. After 61 seconds
        // of looper time it is enabled again with the resend label.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("重新获取验证码", send.getText().toString());

        // Picks a code sure to differ from the real one: any sent code other than 000000 gets
        // 000000, and 000000 itself gets 111111.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // The refused code leaves the screen open and getUserId still at -1.
        assertEquals(-1, CINAPP.getInstance().getUserId());

        code.setText(sent);
        login.findViewById(R.id.btn_login).performClick();
        TestServer.idleUntil(login::isFinishing);
        List<JsonObject> users = server.state.where("users", u -> u.get("mobile").getAsString().equals("13912345678"));
        assertEquals(1, users.size());
        CINAPP app = CINAPP.getInstance();
        assertEquals(users.get(0).get("id").getAsInt(), app.getUserId());
        assertEquals("用户5678", app.getUserName());
        assertEquals("13912345678", app.getMobile());
        assertEquals("", app.getAvatar());
        // The token must be 32 lowercase hex characters.
        assertTrue(app.getToken().matches("[0-9a-f]{32}"));
        // a new account's coins come back to the menu as the login bonus
        assertEquals(1004, shadowOf(login).getResultCode());
        // The bonus string "10" handed back in the result matches the score of 10 stored for the
        // new user.
        assertEquals("10", shadowOf(login).getResultIntent().getStringExtra("num"));
        assertEquals(10, users.get(0).get("score").getAsInt());
    }

    @Test
    public void aFirstWeChatLoginBindsAPhoneAndItsBonusReachesTheMenu() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_user_phone).performClick();
        // The menu starts the login for a result. That request's intent is kept so the final
        // result can be delivered back to the menu, and nextActivity takes the same start off the
        // queue before later checks.
        ShadowActivity.IntentForResult fromMenu = shadowOf(main).getNextStartedActivityForResult();
        TestServer.nextActivity();
        // The login screen is built from the very intent the menu started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromMenu.intent).setup().get();
        login.findViewById(R.id.iv_my_weixin).performClick();
        TestServer.idleUntil(login::isFinishing);
        Intent bind = TestServer.nextActivity();
        assertEquals(LoginPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("weixin", bind.getStringExtra("platformname"));
        // Kept to compare with the openid stored on the user once the phone is bound.
        String openid = bind.getStringExtra("openid");
        // the binding's result goes on to the menu, past the login screen that closes
        assertTrue((bind.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

        LoginPhoneActivity phone = Robolectric.buildActivity(LoginPhoneActivity.class, bind).setup().get();
        ((EditText) phone.findViewById(R.id.et_phone)).setText("13700001111");
        phone.findViewById(R.id.btn_send).performClick();
        // The send must be confirmed before the wrong code "123" is tried and refused.
        TestServer.idleUntil(() -> "验证码已发送".equals(toast()));
        ((EditText) phone.findViewById(R.id.et_send)).setText("123");
        phone.findViewById(R.id.btn_login).performClick();
        TestServer.idleUntil(() -> "验证码错误".equals(toast()));
        ((EditText) phone.findViewById(R.id.et_send)).setText(sentCode("13700001111"));
        phone.findViewById(R.id.btn_login).performClick();
        TestServer.idleUntil(phone::isFinishing);
        JsonObject user = server.state.where("users", u -> u.get("mobile").getAsString().equals("13700001111")).get(0);
        assertEquals(openid, user.get("weixin_openid").getAsString());
        assertEquals(user.get("id").getAsInt(), CINAPP.getInstance().getUserId());
        assertEquals(user.get("nickname").getAsString(), CINAPP.getInstance().getUserName());

        // Delivers the binding screen's result code and intent to the menu under its original
        // request, as the forwarded result would arrive.
        shadowOf(main).receiveResult(fromMenu.intent, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
        TextView gold = main.findViewById(R.id.txt_my_gold);
        // The menu must show the gold count 10 and exactly one "+10" coin popup.
        TestServer.idleUntil(() -> "10".equals(gold.getText().toString()));
        assertEquals(1, popups(main, "+10"));

        // the bound identity now logs in at once
        CINAPP.getInstance().setUserId(-1);
        // A second WeChat login with the bound identity finishes without starting the binding
        // screen, and it restores the same user id.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_my_weixin).performClick();
        TestServer.idleUntil(login::isFinishing);
        assertNull(TestServer.nextActivity());
        assertEquals(user.get("id").getAsInt(), CINAPP.getInstance().getUserId());
    }

    @Test
    public void aLoginThatFailsOnTheNetworkClosesItsDialog() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_send)).setText("123456");
        // The code-login request answers with status 500.
        server.replies.put("api2/user/codelogin", StubServer.status(500, "{}"));
        login.findViewById(R.id.btn_login).performClick();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The loading dialog must close on the failure while the login screen stays open.
        TestServer.idleUntil(() -> !loading.isShowing());
        assertFalse(login.isFinishing());
    }

    /** How many "+N" coin popups are showing over the activity. */
    static int popups(android.app.Activity activity, String text) {
        int n = 0;
        // Counts, among the views that Robolectric's window manager shadow holds for the activity,
        // those whose tv_money text equals the given label; views without that child add nothing.
        for (android.view.View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow
                .extract(activity.getWindowManager())).getViews()) {
            TextView money = v.findViewById(R.id.tv_money);
            n += money != null && text.equals(money.getText().toString()) ? 1 : 0;
        }
        return n;
    }
}
