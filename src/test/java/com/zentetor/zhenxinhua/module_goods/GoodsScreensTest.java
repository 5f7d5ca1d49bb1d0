/*
 * Robolectric tests of the beans mall, item details, exchange records, order details and
 * head-hanger screens, run against a local API server that each test starts and fills. setUp
 * creates the user "me" and stores its id and the agreement flag in shared preferences, so the
 * screens behave as that user without logging in or asking for consent. Each test reaches a screen
 * either through the me tab of MainActivity or through an ARouter path. It then uses started() to
 * build the activity from the queued intent. Screen content comes from server answers, so helpers
 * wait on text and list rows before asserting. Results are checked in the server's state (beans,
 * exchanges, photo_frame) as well as in the views.
 */
package com.zentetor.zhenxinhua.module_goods;

import static com.zentetor.zhenxinhua.Idle.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.exchange.MyExchangeActivity;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_goods.details.PhotoFrameDetailsActivity;
import com.zentetor.zhenxinhua.module_goods.goods_list.ShoppingMallActivity;
import com.zentetor.zhenxinhua.module_goods.head_hanger.HeadHangerActivity;
import com.zentetor.zhenxinhua.module_goods.order_details.OrderDetailsActivity;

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

import stub.server.ApiServer;
import stub.server.ProfileApi;
import stub.server.ServerState;

/**
 * The beans mall against the API stand-in: the mall from the me tab (J41), an item's details and
 * its exchange (J42), an exchange record's order (J43, J44) and the head hangers from the me tab's
 * avatar (J45).
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    /**
     * The Robolectric application; its shadow queues the intents of activities the app starts,
     * which started() reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    /**
     * The server-side record of the test user; its beans and photo_frame change when the app's
     * requests succeed, and assertions read them directly.
     */
    private ServerState.User me;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        // user_id makes the app act as "me". agree_agreement set to true keeps the home screen's
        // consent dialog away; AgreementTest shows that dialog appears while the value is unset.
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SharedPrefUtils.getInstance().put("agree_agreement", true);
    }

    @After
    public void tearDown() {
        // ARouter and the system property are process-wide, so they are reset along with stopping
        // the server; otherwise they would carry into the next test.
        ARouter.getInstance().destroy();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Blocks until the view shows exactly this text; used where the text is filled in from a
     * server answer.
     */
    private static void waitForText(Activity activity, int id, String text) throws InterruptedException {
        waitFor(() -> text.equals(text(activity, id)));
    }

    /** Starts the activity the app asked for last, which must be of this type. */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Takes queued intents oldest first until one names the requested class; any intents
        // skipped are dropped, so a later call cannot find them.
        while (intent != null && !type.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull(type.getSimpleName() + " not started", intent);
        // setup() takes the activity through create, start and resume with the app's own intent,
        // so it sees the extras the app put on it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The first text in a view tree (the toast's text). */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Depth first, in child order: returns the first TextView's text found, or null when the
        // tree holds none; the condition on each pass also stops at leaves that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = textOf(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Waits until the adapter holds more than position items and that row has a bound holder. For
     * example, position 2 needs at least 3 items.
     */
    private static View row(RecyclerView list, int position) throws InterruptedException {
        // the footer also sits at position 0 while the page is still loading
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > position
                && list.findViewHolderForAdapterPosition(position) != null);
        // Cannot be null here, because the wait above only ends once the holder exists.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds MainActivity from the package's launch intent, as the launcher would. Opens the
     * person tab and waits for the profile name "me", which shows the user request has been
     * answered.
     */
    private MainActivity openMyTab() throws InterruptedException {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_person).performClick();
        waitForText(main, R.id.tv_name, "me");
        return main;
    }

    /**
     * Gives "me" an item by writing the exchange straight into server state, bypassing the app;
     * nothing is deducted from me.beans.
     */
    private ServerState.Exchange owned(String goodsId, String name) {
        ServerState.Exchange exchange = new ServerState.Exchange();
        exchange.id = server.state.nextId();
        exchange.userId = me.id;
        exchange.goodsId = goodsId;
        exchange.name = name;
        // The 60 here is what order details later show as the bean cost.
        exchange.bean = 60;
        exchange.ctime = System.currentTimeMillis();
        server.state.exchanges.add(exchange);
        return exchange;
    }

    /**
     * Returns as soon as the confirm tap is made; callers wait for the outcome themselves, either
     * the dialog closing or a toast.
     */
    private PhotoFrameDetailsActivity confirmExchangeOf(String goodsId, String name) throws InterruptedException {
        PhotoFrameDetailsActivity details = Robolectric.buildActivity(PhotoFrameDetailsActivity.class,
                new Intent(app, PhotoFrameDetailsActivity.class).putExtra("goodsId", goodsId)).setup().get();
        waitForText(details, R.id.tv_name, name);
        details.findViewById(R.id.tv_exchange).performClick();
        // Runs the queued main-thread work so the confirmation dialog exists before
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        return details;
    }

    // J41
    @Test
    public void mallFromMyTabListsTheGoodsAndOpensOne() throws InterruptedException {
        openMyTab().findViewById(R.id.iv_shopping_mall).performClick();
        ShoppingMallActivity mall = started(ShoppingMallActivity.class);
        RefreshRecyclerView<?, ?> list = mall.findViewById(R.id.refresh_recycler_view);
        View first = row(list.getRecyclerView(), 0);

        // The server's catalogue is expected to hold three goods, with g1 "星光头像框" at 30 beans
        // first.
        assertEquals(3, list.getList().size());
        assertEquals("星光头像框", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("30", ((TextView) first.findViewById(R.id.tv_bean_num)).getText().toString());
        first.performClick();
        // A row click starts the details screen, passing the item id as the goodsId extra.
        assertEquals("g1", shadowOf(mall).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @Test
    public void aPullListsTheGoodsOnceAgain() throws InterruptedException {
        RefreshRecyclerView<?, ?> list = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get()
                .findViewById(R.id.refresh_recycler_view);
        // Waiting for row 2 makes sure all three goods are loaded before the pull, so the count
        // below reflects the reload.
        row(list.getRecyclerView(), 2);

        list.onRefresh();
        // Waits until the refresh flag drops. The size still being 3 shows that the reload
        // replaces the list rather than appending to it.
        waitFor(() -> !list.getRecyclerView().getRefresh());
        assertEquals(3, list.getList().size());
        assertEquals("王冠头像框", ((GoodsListBean.DataBean.ListBean) list.getItem(2)).getName());
    }

    // J42
    @Test
    public void exchangeSpendsBeansAndOpensMyExchanges() throws InterruptedException {
        // Starting from 100 beans, g2's exchange at 60 leaves 100 - 60 = 40, which is asserted
        // below.
        ProfileApi.credit(server.state, me.id, 100, "签到");
        confirmExchangeOf("g2", "樱花头像框");

        // The dialog closes only after the exchange answer arrives; the record list is then
        // expected to open.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        started(MyExchangeActivity.class);
        assertEquals(40, me.beans);
        assertEquals("g2", server.state.exchanges.get(0).goodsId);
    }

    @Test
    public void exchangeWithTooFewBeansIsRefusedWithTheReason() throws InterruptedException {
        // 10 beans is below g1's price of 30, so the server refuses the exchange. The toast
        // carries its message, the dialog stays open, and neither beans nor exchanges change.
        ProfileApi.credit(server.state, me.id, 10, "签到");
        confirmExchangeOf("g1", "星光头像框");

        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("豆子不足", textOf(ShadowToast.getLatestToast().getView()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10, me.beans);
        assertTrue(server.state.exchanges.isEmpty());
    }

    // J43
    @Test
    public void anExchangeRecordOpensItsOrder() throws InterruptedException {
        ServerState.Exchange exchange = owned("g2", "樱花头像框");
        // The record already exists in server state, so the list's first row is this exchange.
        ARouter.getInstance().build("/person/my_exchange").navigation();
        MyExchangeActivity records = started(MyExchangeActivity.class);
        RefreshRecyclerView<?, ?> list = records.findViewById(R.id.refresh_recycler_view);

        row(list.getRecyclerView(), 0).performClick();
        OrderDetailsActivity order = started(OrderDetailsActivity.class);
        waitForText(order, R.id.tv_name, "樱花头像框");
        // The record's click passes the exchange id as order_id.
        assertEquals(exchange.id, order.getIntent().getStringExtra("order_id"));
    }

    // J44
    @Test
    public void orderDetailsShowTheExchangeAndLeadToHeadHangers() throws InterruptedException {
        ServerState.Exchange exchange = owned("g2", "樱花头像框");
        // order_id is the only input the screen gets; everything it shows comes from the server's
        // record for that id.
        ARouter.getInstance().build("/goods/order_details").withString("order_id", exchange.id).navigation();
        OrderDetailsActivity order = started(OrderDetailsActivity.class);

        waitForText(order, R.id.tv_name, "樱花头像框");
        // Quantity 1 and cost 60 come from the record owned() wrote; the order number shown ends
        // with the exchange id.
        assertEquals("数量：1", text(order, R.id.tv_number));
        assertEquals("60", text(order, R.id.tv_bean));
        assertTrue(text(order, R.id.tv_order_num).endsWith(exchange.id));
        order.findViewById(R.id.btn_head_hanger).performClick();
        started(HeadHangerActivity.class);
    }

    /** Receives what the app sends on bus tag 1008. */
    public static class FrameSubscriber {
        /**
         * Stays null until a tag 1008 event arrives; the tests wait on it turning non-null.
         */
        String url;

        @Subscribe(eventTag = 1008)
        public void receive(String url) {
            this.url = url;
        }
    }

    // J45
    @Test
    public void headHangersFromMyAvatarPreviewAndWearAnOwnedOne() throws InterruptedException {
        owned("g2", "樱花头像框");
        openMyTab().findViewById(R.id.head_view).performClick();
        HeadHangerActivity hangers = started(HeadHangerActivity.class);
        waitForText(hangers, R.id.tv_name, "星光头像框");
        // The first hanger, g1, is selected at start and is not owned, so the button offers an
        // exchange.
        assertEquals("立即兑换", text(hangers, R.id.wear_button));

        row(hangers.findViewById(R.id.recycler_view), 1).performClick();
        assertEquals("樱花头像框", text(hangers, R.id.tv_name));
        // Row 1 is g2, which owned() gave the user, so the button now offers to wear it.
        assertEquals("立即佩戴", text(hangers, R.id.wear_button));
        FrameSubscriber frames = new FrameSubscriber();
        // Registered before the tap so the event cannot be missed; the finally block unregisters
        // it even if the wait fails, so it does not linger on the shared bus.
        MyRxbus2.getInstance().register(frames);
        try {
            hangers.findViewById(R.id.wear_button).performClick();
            waitFor(() -> frames.url != null);
        } finally {
            MyRxbus2.getInstance().unRegister(frames);
        }
        assertEquals("已佩戴", text(hangers, R.id.wear_button));
        // The URL sent on the bus is the one the server stored as the user's frame.
        assertEquals(me.photo_frame, frames.url);
    }

    @Test
    public void anotherCellPickedBeforeTheWearAnswerKeepsTheWornOne() throws InterruptedException {
        owned("g2", "樱花头像框");
        ARouter.getInstance().build("/goods/head_hanger").navigation();
        HeadHangerActivity hangers = started(HeadHangerActivity.class);
        waitForText(hangers, R.id.tv_name, "星光头像框");
        // Row 2 is fetched before anything is clicked, so it can be tapped immediately after the
        // wear tap, before that answer arrives.
        View third = row(hangers.findViewById(R.id.recycler_view), 2);
        row(hangers.findViewById(R.id.recycler_view), 1).performClick();
        FrameSubscriber frames = new FrameSubscriber();
        MyRxbus2.getInstance().register(frames);
        try {
            hangers.findViewById(R.id.wear_button).performClick();
            third.performClick();
            waitFor(() -> frames.url != null);
        } finally {
            MyRxbus2.getInstance().unRegister(frames);
        }
        // The wear still completes on the server and on the bus. The screen, however, keeps the
        // third cell, g3 "王冠头像框", which is not owned, selected.
        assertEquals(me.photo_frame, frames.url);
        assertEquals("王冠头像框", text(hangers, R.id.tv_name));
        assertEquals("立即兑换", text(hangers, R.id.wear_button));
    }

    @Test
    public void aHeadHangerNotOwnedOpensItsDetailsInsteadOfBeingWorn() throws InterruptedException {
        ARouter.getInstance().build("/goods/head_hanger").navigation();
        HeadHangerActivity hangers = started(HeadHangerActivity.class);
        // No item is owned, so the first hanger's button offers an exchange.
        waitForText(hangers, R.id.wear_button, "立即兑换");

        hangers.findViewById(R.id.wear_button).performClick();
        assertEquals("g1", shadowOf(hangers).getNextStartedActivity().getStringExtra("goodsId"));
        // The tap only opens g1's details; no frame is worn.
        assertNull(me.photo_frame);
    }
}
