/*
 * Robolectric tests of the profile screens: MainActivity's person tab, UserInfoActivity and
 * MyFollowActivity. Each test first seeds a fresh ApiServer's ServerState with the users "me" and
 * "other" and with follow records. It then drives the screens by clicks, bus events and hand-fed
 * activity results, and reads the server state back afterwards. Waiting is done with Idle.waitFor
 * until the loaded text appears. Follow state passes from a profile to its caller as result code
 * 10001 with a "follow_state" extra. List rows are reached through whichever page fragment of the
 * follow screen is currently user-visible.
 */
package com.zentetor.zhenxinhua.index;

import static com.zentetor.zhenxinhua.Idle.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.google.gson.Gson;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.bean.FollowMessageBean;
import com.zentetor.zhenxinhua.follow.MyFollowActivity;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.tauth.Tencent;
import com.zentetor.zhenxinhua.chat.view.ChatActivity;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_login.login.LoginActivity;
import com.zentetor.zhenxinhua.module_person.R;
import com.zentetor.zhenxinhua.user_info.UserInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import stub.server.ApiServer;
import stub.server.ServerState;

/**
 * The profile screens against the API stand-in: my profile in the home screen's "我的" tab,
 * another user's profile, the follows/fans/friends lists, and following from the profile and the
 * lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonScreensTest {

    /**
     * The shared application context, used to build the intents and to look up the package's
     * launch intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    /**
     * Recreated on the server for every test. Tests set fields on these users, such as signature
     * or beans, before a screen loads, and expect the screen to show those values.
     */
    private ServerState.User me;
    private ServerState.User other;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        // setUp signs in as "me"; tests that need a signed-out start remove "user_id" again.
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SharedPrefUtils.getInstance().put("agree_agreement", true);
    }

    @After
    public void tearDown() {
        // ARouter keeps the first test's application; a new process would start it afresh
        ARouter.getInstance().destroy();
        ImHub.reset();
        server.stop();
        // Runs after server.stop(), so the base-URL property is gone before the next test's setUp
        // starts a new server.
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    private static void waitForText(final Activity activity, final int viewId, final String text) throws InterruptedException {
        // The view must be a TextView, or the cast fails inside the condition; the match is exact,
        // so "me" does not match "me2".
        waitFor(() -> text.equals(((TextView) activity.findViewById(viewId)).getText().toString()));
    }

    private MainActivity openMyTab() throws InterruptedException {
        // Starts the home screen with the package's launch intent, the same intent the launcher
        // would use.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // tab_person comes from the app module's R, not from module_person's R imported above.
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_person).performClick();
        // Waiting for the name given in setUp proves the profile has loaded before the caller
        // asserts on other fields.
        waitForText(main, R.id.tv_name, "me");
        return main;
    }

    private UserInfoActivity openProfileOf(String userId, String name) throws InterruptedException {
        // The profile to show is passed in the "user_id" extra, and name is the text expected once
        // it has loaded.
        Intent intent = new Intent(app, UserInfoActivity.class).putExtra("user_id", userId);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        waitForText(activity, R.id.tv_name, name);
        return activity;
    }

    /** The row at position of the follow screen's selected page, once it is laid out. */
    private static View row(Activity activity, final int position) throws InterruptedException {
        final RecyclerView list = visibleList(activity);
        // the footer also sits at position 0 while the page is still loading
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list of the follow screen's selected page, once its view exists. */
    private static RecyclerView visibleList(Activity activity) throws InterruptedException {
        // Works only for a MyFollowActivity; any other activity fails the cast.
        final FragmentManager fragments = ((MyFollowActivity) activity).getSupportFragmentManager();
        // A one-element array lets the lambda hand the found fragment out, because a lambda cannot
        // assign a local variable.
        final Fragment[] page = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : fragments.getFragments()) {
                // The loop does not break, so if more than one fragment qualifies, the last one in
                // the manager's list is used.
                if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        // The page's RefreshRecyclerView wraps the RecyclerView whose holders row() reads.
        RefreshRecyclerView<?, ?> list = page[0].getView().findViewById(R.id.refresh_recycler_view);
        return list.getRecyclerView();
    }

    private static String followText(View row) {
        return ((TextView) row.findViewById(R.id.tv_follow)).getText().toString();
    }

    // J26
    @Test
    public void myTabShowsMyProfileWithItsOwnEntries() throws InterruptedException {
        me.signature = "hello";
        // Follow takes the follower first and the followed user second: here other follows me, so
        // my fan count should read "1".
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        MainActivity main = openMyTab();

        assertEquals("hello", ((TextView) main.findViewById(R.id.tv_signature)).getText().toString());
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_fans_num)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_setting).getVisibility());
        // On one's own profile the settings icon shows and the follow button is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.layout_follow).getVisibility());
    }

    // J26, J30: the home follows who signs in, for my tab and for private chat
    @Test
    public void homeFollowsWhoSignsInForMyTabAndPrivateChat() throws Exception {
        // Gives me the union id that the QQ sign-in below returns, plus 42 beans that the home
        // must show once it resumes.
        me.beans = 42;
        me.qq_id = "qq-union-me";
        me.registered = true;
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        // Starts signed out, so the home and the person tab first load with no user.
        SharedPrefUtils.getInstance().remove("user_id");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        MainActivity main = home.get();
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_person).performClick();

        // signed in with QQ on the login screen that following from a profile opens
        home.pause().stop();
        UserInfoActivity profile = openProfileOf(other.id, "other");
        profile.findViewById(R.id.layout_follow).performClick();
        // Following while signed out starts the login screen; idling lets that start be recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The login flow gets this QQ user from Tencent's static field, which the finally block
        // clears even if sign-in fails, so later tests never see it.
        Tencent.qqUser = new Tencent.QqUser("qq-open-me", "qq-union-me", "QQ昵称", "男", "");
        try {
            Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
            login.findViewById(R.id.iv_qq_login).performClick();
            // The login screen finishing marks the end of the sign-in.
            waitFor(login::isFinishing);
        } finally {
            Tencent.qqUser = null;
        }

        // following back and a private chat right away reach the partner, the home still stopped
        profile.findViewById(R.id.layout_follow).performClick();
        waitForText(profile, R.id.tv_follow, "取消关注");
        profile.findViewById(R.id.layout_chat).performClick();
        Intent chat = shadowOf(profile).getNextStartedActivity();
        ChatLayout chatLayout = Robolectric.buildActivity(ChatActivity.class, chat).setup().get().findViewById(R.id.chat_layout);
        chatLayout.getInputLayout().getInputText().setText("你好");
        ViewGroup inputBar = (ViewGroup) chatLayout.getInputLayout().getChildAt(0);
        // The send control is taken as the last child of the input bar, so reordering that bar
        // changes which view is tapped.
        inputBar.getChildAt(inputBar.getChildCount() - 1).performClick(); // 发送
        // The chat history between me and other must hold the sent text as its first message's
        // first element.
        assertEquals("你好", ((TIMTextElem) ImHub.c2cHistory(me.id, other.id).get(0).getElement(0)).getText());

        home.restart().resume();
        // Waiting for the 42 beans shows that the restarted home reloaded as the user who signed
        // in while it was stopped.
        waitForText(main, R.id.tv_beans, "42");
        assertEquals("me", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_setting).getVisibility());
        // The chat entry is hidden on one's own profile.
        assertEquals(View.GONE, main.findViewById(R.id.layout_chat).getVisibility());

        // logged out, then another user signs in: the tab is theirs
        SharedPrefUtils.getInstance().remove("user_id");
        // The user id is removed before send(1003) and the new id stored before send(1002), so
        // each bus event arrives with the preference already in the state the home should read.
        MyRxbus2.getInstance().send(1003);
        SharedPrefUtils.getInstance().put("user_id", other.id);
        MyRxbus2.getInstance().send(1002);
        waitForText(main, R.id.tv_name, "other");
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_setting).getVisibility());
    }

    // J27
    @Test
    public void anotherUsersProfileOffersFollowAndHandsBackItsState() throws InterruptedException {
        UserInfoActivity activity = openProfileOf(other.id, "other");
        assertEquals(View.GONE, activity.findViewById(R.id.iv_setting).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_chat).getVisibility());
        assertEquals("关注", ((TextView) activity.findViewById(R.id.tv_follow)).getText().toString());

        // With no follow record either way, leaving the profile hands back 10001 with
        // "no_each_follow".
        activity.findViewById(R.id.back_button).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(10001, shadowOf(activity).getResultCode());
        assertEquals("no_each_follow", shadowOf(activity).getResultIntent().getStringExtra("follow_state"));
    }

    // J28
    @Test
    public void fansTabListsMyFansAndARowOpensTheirProfile() throws InterruptedException {
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        MainActivity main = openMyTab();
        // This tab_second comes from module_person's R; it starts MyFollowActivity for a result.
        main.findViewById(R.id.tab_second).performClick();
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MyFollowActivity.class.getName(), started.getComponent().getClassName());

        // Built from the recorded intent, so the follow screen gets the same extras the tab sent.
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class, started).setup().get();
        View row = row(follow, 0);
        assertEquals("other", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("关注", followText(row));

        row.performClick();
        Intent profile = shadowOf(follow).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getStringExtra("user_id"));

        // the profile's answer redraws the row
        shadowOf(follow).receiveResult(profile, 10001, new Intent().putExtra("follow_state", "each_follow"));
        assertEquals("取消关注", followText(row(follow, 0)));
    }

    // J29 from the profile: the button follows the server's state both ways
    @Test
    public void followAndUnfollowFromTheProfileRedrawTheButton() throws InterruptedException {
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        UserInfoActivity activity = openProfileOf(other.id, "other");
        assertEquals("关注", ((TextView) activity.findViewById(R.id.tv_follow)).getText().toString());

        activity.findViewById(R.id.layout_follow).performClick();
        waitForText(activity, R.id.tv_follow, "取消关注");
        assertTrue(server.state.isFollowing(me.id, other.id));

        activity.findViewById(R.id.layout_follow).performClick();
        waitForText(activity, R.id.tv_follow, "关注");
        assertFalse(server.state.isFollowing(me.id, other.id));
    }

    // J29 from a list row
    @Test
    public void followBackFromTheFansList() throws InterruptedException {
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        // Opens the follow screen directly for me, with "index" 1 selecting the page that is
        // expected to list other as a fan.
        Intent intent = new Intent(app, MyFollowActivity.class).putExtra("user_id", me.id).putExtra("index", 1);
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class, intent).setup().get();

        // The button is kept in a final local so the lambda can poll its text after the click.
        final TextView button = row(follow, 0).findViewById(R.id.tv_follow);
        button.performClick();
        waitFor(() -> "取消关注".equals(button.getText().toString()));
        // Both sides now follow each other, so the server reports "each_follow".
        assertEquals("each_follow", server.state.followState(me.id, other.id));
    }

    @Test
    public void aProfilesAnswerRedrawsTheRowAfterTheListIsRecreated() throws InterruptedException {
        server.state.follows.add(new ServerState.Follow(other.id, me.id));
        Intent intent = new Intent(app, MyFollowActivity.class).putExtra("user_id", me.id).putExtra("index", 1);
        ActivityController<MyFollowActivity> controller = Robolectric.buildActivity(MyFollowActivity.class, intent).setup();
        // Waits for the first row before recreating, so the list has loaded once and the result
        // must reach the rebuilt fragments rather than the old ones.
        row(controller.get(), 0);
        MyFollowActivity follow = controller.recreate().get();

        row(follow, 0).performClick();
        Intent profile = shadowOf(follow).getNextStartedActivityForResult().intent;
        shadowOf(follow).receiveResult(profile, 10001, new Intent().putExtra("follow_state", "each_follow"));
        assertEquals("取消关注", followText(row(follow, 0)));
    }

    @Test
    public void followWithoutAStoredUserOpensLoginAndSendsNothing() throws InterruptedException {
        SharedPrefUtils.getInstance().remove("user_id");
        UserInfoActivity activity = openProfileOf(other.id, "other");
        activity.findViewById(R.id.layout_follow).performClick();
        // Idles so that the start triggered by the click is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zentetor.zhenxinhua.module_login.login.LoginActivity", started.getComponent().getClassName());
        // No follow record was added, so the signed-out click sent no follow.
        assertTrue(server.state.follows.isEmpty());
    }

    @Test
    public void unreadFollowBadgeShowsOnBusTag1201AndClearsOnTheFansTab() throws InterruptedException {
        MainActivity main = openMyTab();
        View badge = main.findViewById(R.id.view_unread);
        assertEquals(View.GONE, badge.getVisibility());

        // Bus tag 1201 carries a FollowMessageBean parsed from JSON with unread_num 2, which must
        // make the badge visible.
        MyRxbus2.getInstance().send(1201, new Gson().fromJson("{\"data\":{\"unread_num\":2}}", FollowMessageBean.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // The stored count is set to 2 first, so reading 0 afterwards shows that opening the fans
        // tab reset it; the default -1 tells a missing key apart from 0.
        SharedPrefUtils.getInstance().put("ufn" + me.id, 2);
        main.findViewById(R.id.tab_second).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals(0, SharedPrefUtils.getInstance().getInt("ufn" + me.id, -1));
    }
}
