/*
 * Drives the own-profile screens in Robolectric against a local ApiServer, whose ServerState each
 * test seeds and later inspects. setUp creates one user, stores its id under "user_id" and
 * registers a bus listener that collects tag-1001 EditInfo events. tearDown removes the listener,
 * clears the static QQ account and stops the server. Each test builds an activity, acts through
 * its views and uses idleUntil to let replies land before asserting. The assertions cover the
 * screen, the server state, shared preferences and the collected events. The private helpers find
 * widgets, toast text, attached fragments and laid-out list rows.
 */
package com.zentetor.zhenxinhua.module_person;

import static com.zentetor.zhenxinhua.Idle.idleUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.tauth.Tencent;
import com.zentetor.zhenxinhua.bean_details.BeanListActivity;
import com.zentetor.zhenxinhua.bind.phone_num.BindPhoneActivity;
import com.zentetor.zhenxinhua.common_ui.SwitchButton;
import com.zentetor.zhenxinhua.common_ui.dialog.EditNicknameDialog;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.edit_info.EditInfoActivity;
import com.zentetor.zhenxinhua.exchange.MyExchangeActivity;
import com.zentetor.zhenxinhua.lib_common.bean.EditInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.ProfileApi;
import stub.server.ServerState;

/**
 * The own-profile screens against the API stand-in: editing the profile (J32), binding a phone
 * number (J33), binding and unbinding QQ (J34), the bean history (J40) and the exchange records
 * (J43).
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * Collects every EditInfo posted on the bus with tag 1001, in arrival order, so tests can
     * check what the edit screen announced and how many times.
     */
    public static class EditListener {
        final List<EditInfo> items = new ArrayList<>();

        @Subscribe(eventTag = 1001)
        public void onEdit(EditInfo item) {
            items.add(item);
        }
    }

    /**
     * Eleven digits, the length the bind screen accepts; the seven-digit number in
     * wrongPhoneOrCodeSendsNothing is refused.
     */
    private static final String PHONE = "13800138000";

    private ApiServer server;
    private ServerState.User me;
    private final EditListener listener = new EditListener();

    @Before
    public void setUp() throws IOException {
        // A new server for each test, so no user, code or record carries over from another test.
        server = ApiServer.start();
        me = server.state.addUser("me");
        // Marks the new user as the logged-in one, so the screens load and edit this user's
        // record.
        SharedPrefUtils.getInstance().put("user_id", me.id);
        // The bus comes from a shared getInstance, so the listener is registered per test and
        // removed in tearDown; otherwise events from one test would pile into a later test's list.
        MyRxbus2.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        MyRxbus2.getInstance().unRegister(listener);
        // Tencent.qqUser is static; resetting it keeps the QQ account set in qqIsBoundThenUnbound
        // from reaching other tests.
        Tencent.qqUser = null;
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Reads a TextView's text by id; it throws NullPointerException if the id is absent and
     * ClassCastException if it names another view type.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The first view of this type under root (with this text, when text is given), or null. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // The search is depth-first with a parent checked before its children, so the first match
        // in layout order wins. When text is given the match is cast to TextView, so type must
        // then be a TextView type.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Text of the first TextView in the most recent toast, or null if no toast has been shown
        // yet; a toast from earlier in the same test can still match.
        return toast == null ? null : find(toast.getView(), TextView.class, null).getText().toString();
    }

    /** Opens the edit screen and waits for the stored profile to show. */
    private EditInfoActivity openEditInfo() throws Exception {
        final EditInfoActivity activity = Robolectric.buildActivity(EditInfoActivity.class).setup().get();
        idleUntil("the profile", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The nickname matching me.name shows that the server's profile has loaded, so
                // tests act on filled-in fields.
                return text(activity, R.id.tv_nickname).equals(me.name);
            }
        });
        return activity;
    }

    /**
     * Returns the first attached fragment of the type, failing the test instead of returning null,
     * so callers can chain getView().
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void newNicknameIsStoredSavedAndAnnounced() throws Exception {
        final EditInfoActivity activity = openEditInfo();
        activity.findViewById(R.id.layout_nickname).performClick();
        // Runs pending main-looper work so the dialog fragment is attached and has a view before
        // shown looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = shown(activity, EditNicknameDialog.class).getView();
        ((EditText) dialog.findViewById(R.id.et_nickname)).setText("新名字");
        dialog.findViewById(R.id.tv_determine).performClick();
        idleUntil("the saved nickname", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_nickname).equals("新名字");
            }
        });

        // Once the screen shows the new name, the server record, the stored user_name and exactly
        // one nickname event must all agree.
        assertEquals("新名字", me.name);
        assertEquals("新名字", SharedPrefUtils.getInstance().getString("user_name"));
        assertEquals(1, listener.items.size());
        assertEquals("nickname", listener.items.get(0).getKey());
        assertEquals("新名字", listener.items.get(0).getValue());
    }

    @Test
    public void birthdayIsStoredAndAnnouncedAsTheAge() throws Exception {
        final EditInfoActivity activity = openEditInfo();
        activity.findViewById(R.id.layout_birthday).performClick();
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // DatePicker months count from zero, so updateDate(2000, 5, 15) picks 15 June 2000, which
        // is shown and stored as "2000-06-15".
        find(picker, DatePicker.class, null).updateDate(2000, 5, 15);
        find(picker, TextView.class, "确定").performClick();
        idleUntil("the saved birthday", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, R.id.tv_birthday).equals("2000-06-15");
            }
        });

        assertEquals("2000-06-15", me.birthday);
        // The event carries the age in whole years, not the date. Computing it from today keeps
        // the test valid in any year: on 14 June 2030 it is 29, and on 15 June 2030 it is 30.
        int age = Period.between(LocalDate.of(2000, 6, 15), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), listener.items.get(0).getValue());
    }

    @Test
    public void phoneIsBoundWithTheCodeSentToIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("isBind", true);
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        final TextView getCode = activity.findViewById(R.id.tv_get_verify_code);
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText(PHONE);
        getCode.performClick();
        // The button turning disabled shows that the send request returned and the countdown
        // began; only then does server.state.codes hold the code.
        idleUntil("the code is sent and the button counts down", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !getCode.isEnabled();
            }
        });
        String code = server.state.codes.get(PHONE);

        EditText codeInput = activity.findViewById(R.id.et_verify_code);
        // A wrong code that always differs from the issued one: "111111" if the server sent
        // "000000", otherwise "000000".
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "验证码错误".equals(lastToast());
            }
        });
        // A refused code must leave the user's phone unset on the server.
        assertNull(me.phone);

        codeInput.setText(code);
        activity.findViewById(R.id.btn_confirm).performClick();
        idleUntil("the success dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && find(dialog.getWindow().getDecorView(), TextView.class, "绑定手机号成功") != null;
            }
        });
        assertEquals(PHONE, me.phone);
        // Closing the success dialog must set result code 1002 with the number as extra phone_num
        // and finish the screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1002, shadowOf(activity).getResultCode());
        assertEquals(PHONE, shadowOf(activity).getResultIntent().getStringExtra("phone_num"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPhoneOrCodeSendsNothing() throws Exception {
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone_num)).setText("1380013");
        activity.findViewById(R.id.tv_get_verify_code).performClick();
        activity.findViewById(R.id.btn_confirm).performClick();
        // Drains main-looper work, so any request or toast posted by the two clicks has run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.state.codes.isEmpty());
        // Still enabled means no countdown started, matching the empty code map.
        assertTrue(activity.findViewById(R.id.tv_get_verify_code).isEnabled());
        assertEquals("请输入正确的手机号和验证码", lastToast());
    }

    @Test
    public void qqIsBoundThenUnbound() throws Exception {
        // The QQ account the Tencent class hands back during this test; tearDown clears it.
        Tencent.qqUser = new Tencent.QqUser("qq-open-1", "qq-union-1", "小Q", "男", "http://qq.example/q.png");
        final EditInfoActivity activity = openEditInfo();
        final SwitchButton qq = activity.findViewById(R.id.switch_qq);
        assertFalse(qq.isChecked());
        qq.performClick();
        idleUntil("the bound switch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return qq.isChecked();
            }
        });
        // Binding stores the union id, not the open id.
        assertEquals("qq-union-1", me.qq_id);

        // Clicking a bound switch only asks for confirmation; it stays checked until ok in the
        // ConfirmDialog is pressed.
        qq.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(qq.isChecked());
        shown(activity, com.example.fansonlib.widget.dialogfragment.ConfirmDialog.class).getView()
                .findViewById(R.id.ok).performClick();
        idleUntil("the unbound switch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !qq.isChecked();
            }
        });
        assertNull(me.qq_id);
    }

    @Test
    public void aConfirmClosedWithBackLeavesTheNextOneItsOwnText() throws Exception {
        // Both accounts are bound on the server before the screen opens, so both switches start
        // checked and each click asks to unbind.
        me.qq_id = "qq-union-1";
        me.wechat_id = "wx-union-1";
        final EditInfoActivity activity = openEditInfo();
        activity.findViewById(R.id.switch_qq).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismisses the QQ confirmation with back instead of a button, so QQ must stay bound.
        shown(activity, com.example.fansonlib.widget.dialogfragment.ConfirmDialog.class).getDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        final SwitchButton wechat = activity.findViewById(R.id.switch_wechat);
        wechat.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = shown(activity, com.example.fansonlib.widget.dialogfragment.ConfirmDialog.class).getView();
        // The second confirmation must show the WeChat unbind message, not text left over from the
        // dismissed QQ one.
        assertEquals(activity.getString(R.string.person_determine_unbind_wx), text(dialog, R.id.message));
        dialog.findViewById(R.id.ok).performClick();
        idleUntil("the unbound wechat switch", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wechat.isChecked();
            }
        });
        assertNull(me.wechat_id);
        // Only WeChat is unbound; the QQ confirmation closed with back changed nothing.
        assertEquals("qq-union-1", me.qq_id);
    }

    /**
     * Navigates by ARouter path, then builds the activity from the intent recorded on the
     * application, because Robolectric records started activities instead of launching them.
     */
    private static <T extends Activity> T open(String path, Class<T> type) {
        ARouter.getInstance().build(path).navigation();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started for " + path, intent);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RefreshRecyclerView<?, ?> list(Activity activity) {
        return activity.findViewById(R.id.refresh_recycler_view);
    }

    private static View row(RefreshRecyclerView<?, ?> list, int position) {
        RecyclerView recycler = list.getRecyclerView();
        // A 480 by 4000 pixel layout gives view holders to the rows that fit.
        // findViewHolderForAdapterPosition returns null for rows not laid out, and the next line
        // then throws NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void idleUntilRows(final RefreshRecyclerView<?, ?> list, final int rows) throws Exception {
        idleUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits until loading has stopped and the list holds exactly rows items; a larger
                // count never matches and the wait times out.
                return !list.isRefreshing() && list.getList() != null && list.getList().size() == rows;
            }
        });
    }

    @Test
    public void beanHistoryShowsLatestFirstPageByPage() throws Exception {
        for (int i = 1; i <= 12; i++) {
            // Credits i beans for i = 1 to 12, so the balance goes 1, 3, 6, and so on up to 78
            // after the twelfth credit.
            ProfileApi.credit(server.state, me.id, i, "签到 " + i);
        }
        RefreshRecyclerView<?, ?> list = list(open("/person/bean_list", BeanListActivity.class));
        // Only ten rows load at first, so the first page holds ten entries.
        idleUntilRows(list, 10);
        View first = row(list, 0);
        assertEquals("签到 12", text(first, R.id.tv_channel));
        assertEquals("12", text(first, R.id.tv_bean));
        // Newest first: the top row is the twelfth credit, 12 beans, with balance 1+2+…+12 = 78.
        assertEquals("78", text(first, R.id.tv_curr_num));

        RecyclerView recycler = list.getRecyclerView();
        // Shrinks the list to 300 pixels and scrolls far past its end so its last row is reached
        // and the next page is requested.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 300);
        recycler.scrollBy(0, 100000);
        idleUntilRows(list, 12);
        assertEquals("签到 1", text(row(list, 11), R.id.tv_channel));
        // The oldest credit ends the list at position 11 with its balance of 1.
        assertEquals("1", text(row(list, 11), R.id.tv_curr_num));
    }

    @Test
    public void exchangeRecordsShowWhatTheServerHolds() throws Exception {
        RefreshRecyclerView<?, ?> list = list(open("/person/my_exchange", MyExchangeActivity.class));
        idleUntilRows(list, 0);
        // With nothing stored the list loads zero rows and attaches its no-data view.
        assertNotNull(list.getRecyclerView().getNoDataView().getParent());

        // Adds two 30-bean records for this user straight to the server state, A before B.
        for (String name : new String[]{"相框 A", "相框 B"}) {
            ServerState.Exchange exchange = new ServerState.Exchange();
            exchange.id = server.state.nextId();
            exchange.userId = me.id;
            exchange.name = name;
            exchange.bean = 30;
            exchange.ctime = System.currentTimeMillis();
            server.state.exchanges.add(exchange);
        }
        // Reloads from the server, as a pull-to-refresh would.
        list.onRefresh();
        idleUntilRows(list, 2);
        // The record added last is listed first.
        assertEquals("相框 B", text(row(list, 0), R.id.tv_name));
        assertEquals("30", text(row(list, 0), R.id.tv_num));
        assertEquals("相框 A", text(row(list, 1), R.id.tv_name));
    }
}
