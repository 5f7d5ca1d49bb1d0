/*
 * Robolectric tests of the login screen opened from /login/index, each against a new API server. A
 * bus listener counting tag 1002 events is registered before the screen opens and removed in
 * tearDown. The static Tencent.qqUser and WXAPIFactory.wechatUser fields decide which account a QQ
 * or WeChat tap authorizes; when they are null, no account is created. Tests wait for user_id in
 * shared preferences, which the app writes when a login answer arrives. They then check the
 * server's users, the stored name and avatar, the next screen, and the 1002 count.
 */
package com.zentetor.zhenxinhua.module_login;

import static com.zentetor.zhenxinhua.Idle.idleUntil;
import static com.zentetor.zhenxinhua.module_login.Screens.lastToast;
import static com.zentetor.zhenxinhua.module_login.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sns.SnsApi;
import com.tencent.tauth.Tencent;
import com.zentetor.zhenxinhua.module_login.login.LoginActivity;
import com.zentetor.zhenxinhua.module_login.perfect_info.PerfectInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.LoginApi;
import stub.server.ServerState;

/**
 * Logging in from /login/index with a phone code, WeChat or QQ: a new user goes on to complete the
 * profile, a known one is stored and announced to the home screen (bus 1002); wrong input is
 * refused with the screen's own toasts or the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Counts bus 1002 events. New users are expected to cause none, and a known user's login
     * exactly one.
     */
    public static class LoginListener {
        int logins;

        @Subscribe(eventTag = 1002)
        public void onLogin() {
            logins++;
        }
    }

    /**
     * Eleven digits, accepted as a mobile number; "12345" below is not.
     */
    private static final String PHONE = "13800138000";

    private ApiServer server;
    private final LoginListener home = new LoginListener();
    private LoginActivity activity;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        // Registered before the screen opens so that no 1002 event goes unseen.
        MyRxbus2.getInstance().register(home);
        activity = Screens.open("/login/index", LoginActivity.class);
    }

    @After
    public void tearDown() {
        MyRxbus2.getInstance().unRegister(home);
        // These static fields outlive a test, so they are cleared to keep one test's account out
        // of the next.
        Tencent.qqUser = null;
        WXAPIFactory.wechatUser = null;
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    private EditText phone() {
        return activity.findViewById(R.id.et_phone);
    }

    private EditText code() {
        return activity.findViewById(R.id.et_verify_code);
    }

    private TextView sendCode() {
        return activity.findViewById(R.id.tv_send_code);
    }

    /** Ticks the agreement, asks for a code and reads it from the phone's messages. */
    private String receiveCode() throws Exception {
        // The agreement is ticked first, because login is refused while it is unticked, as
        // wrongInputIsRefusedBeforeAnyRequest shows.
        activity.findViewById(R.id.cb_agreement).performClick();
        phone().setText(PHONE);
        sendCode().performClick();
        idleUntil("the code is sent and the button counts down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code counts as sent once the button is disabled and shows a countdown such
                // as "59s": digits followed by "s".
                return !sendCode().isEnabled() && sendCode().getText().toString().matches("\\d+s");
            }
        });
        // Reads the code the server recorded for this phone, as the user would read it from a
        // message.
        return LoginApi.sentCode(server, PHONE);
    }

    /**
     * Depends on user_id being unset before login; a value left from earlier would end the wait at
     * once.
     */
    private void awaitStored() throws Exception {
        idleUntil("the login answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return SharedPrefUtils.getInstance().getString("user_id") != null;
            }
        });
    }

    @Test
    public void newPhoneLogsInAndGoesOnToCompleteTheProfile() throws Exception {
        code().setText(receiveCode());
        activity.findViewById(R.id.btn_login).performClick();
        awaitStored();

        // The server started empty, so its only user is the one this login created.
        ServerState.User user = server.state.users.values().iterator().next();
        assertEquals(PHONE, user.phone);
        assertEquals(user.id, SharedPrefUtils.getInstance().getString("user_id"));
        assertEquals(user.name, SharedPrefUtils.getInstance().getString("user_name"));
        assertEquals(PerfectInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", code().getText().toString());
        // A new user is sent to complete the profile, and the home screen is not told yet.
        assertEquals(0, home.logins);
    }

    @Test
    public void knownPhoneIsStoredAndTheHomeScreenLearnsIt() throws Exception {
        ServerState.User known = server.state.addUser("小明");
        known.phone = PHONE;
        known.avatar_url = "http://img.example/a.png";
        // A registered user with this phone makes the server answer with an existing account
        // instead of creating one.
        known.registered = true;

        code().setText(receiveCode());
        activity.findViewById(R.id.btn_login).performClick();
        awaitStored();
        idleUntil("bus 1002", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.logins == 1;
            }
        });

        assertEquals(known.id, SharedPrefUtils.getInstance().getString("user_id"));
        assertEquals("小明", SharedPrefUtils.getInstance().getString("user_name"));
        assertEquals("http://img.example/a.png", SharedPrefUtils.getInstance().getString("user_avatar"));
        // A known user's login stores the name and avatar, tells the home screen once, and closes
        // the login screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongInputIsRefusedBeforeAnyRequest() throws Exception {
        // the agreement is not ticked yet
        phone().setText(PHONE);
        code().setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_please_agree_agreement), lastToast());

        // a number that is not a mobile number: no code is sent, and login is refused
        activity.findViewById(R.id.cb_agreement).performClick();
        phone().setText("12345");
        sendCode().performClick();
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(activity.getString(R.string.login_input_correct_phone_verify), lastToast());
        // Lets pending work run, so a code request or countdown, if one had been started, would
        // show in the assertions that follow.
        Screens.idleFor(300);
        assertTrue(sendCode().isEnabled());
        assertTrue(server.state.codes.isEmpty());
        assertTrue(server.state.users.isEmpty());
        assertNull(SharedPrefUtils.getInstance().getString("user_id"));
    }

    @Test
    public void wrongCodeIsRefusedByTheServerWithItsMessage() throws Exception {
        String sent = receiveCode();
        // Picks a code that surely differs from the sent one: "111111" when the sent code is
        // "000000", otherwise "000000".
        code().setText(sent.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        idleUntil("the server's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast carries the server's own refusal message, not one of the screen's
                // strings.
                return "验证码错误".equals(lastToast());
            }
        });
        assertNull(SharedPrefUtils.getInstance().getString("user_id"));
        assertTrue(server.state.users.isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void weChatLoginRegistersTheWeChatUser() throws Exception {
        // nobody authorizes in WeChat: the user stays here
        activity.findViewById(R.id.iv_wx_login).performClick();
        Screens.idleFor(300);
        assertTrue(server.state.users.isEmpty());

        // The union id, not the open id, is what the server stores as wechat_id.
        WXAPIFactory.wechatUser = new SnsApi.WechatUser("wx-open-1", "wx-union-1", "微信用户", "http://img.example/wx.png");
        activity.findViewById(R.id.iv_wx_login).performClick();
        awaitStored();

        ServerState.User user = server.state.user(SharedPrefUtils.getInstance().getString("user_id"));
        assertEquals("wx-union-1", user.wechat_id);
        assertEquals("微信用户", user.name);
        assertEquals("http://img.example/wx.png", user.avatar_url);
        assertEquals("微信用户", SharedPrefUtils.getInstance().getString("user_name"));
        Intent next = nextStarted();
        assertEquals(PerfectInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void qqLoginOfAKnownUserGoesHome() throws Exception {
        ServerState.User known = server.state.addUser("老王");
        known.qq_id = "qq-union-7";
        known.registered = true;
        // The QQ union id matches known.qq_id, so the server finds this existing user and the user
        // count stays at 1.
        Tencent.qqUser = new Tencent.QqUser("qq-open-7", "qq-union-7", "QQ昵称", "男", "http://img.example/qq.png");

        activity.findViewById(R.id.iv_qq_login).performClick();
        awaitStored();
        idleUntil("bus 1002", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.logins == 1;
            }
        });

        assertEquals(known.id, SharedPrefUtils.getInstance().getString("user_id"));
        assertEquals("老王", SharedPrefUtils.getInstance().getString("user_name"));
        assertEquals(1, server.state.users.size());
        assertTrue(activity.isFinishing());
    }
}
