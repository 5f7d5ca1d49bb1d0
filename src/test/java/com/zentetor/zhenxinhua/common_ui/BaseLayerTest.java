/*
 * Exercises the shared dialogs and list widgets inside a plain FragmentActivity under Robolectric,
 * driving them through clicks, measure and layout, and scrolling. Dialogs are shown through the
 * activity's fragment manager and read back through getView once the main looper is idled. The
 * report-list tests lay out the RecyclerView so rows exist, then check that the selection mark
 * follows the tapped position through scrolling and recycling. The paging tests check that a
 * hidden fragment waits to load until it is shown, and that RefreshRecyclerView asks for page 2
 * once, stops after a short page, and starts again on refresh.
 */
package com.zentetor.zhenxinhua.common_ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.fansonlib.widget.dialogfragment.base.OnConfirmListener;
import com.zentetor.zhenxinhua.about_us.AboutUsActivity;
import com.zentetor.zhenxinhua.common_ui.dialog.NumKeyboardDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportAdapter;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.follow.MyFollowFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.ApiServer;

/**
 * The rules the base layer gives the screens: dialogs hand their answer to the listener, list rows
 * report their own position, and paged lists ask for the next page until a short page arrives.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest {

    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * activity.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /**
     * Runs queued main-looper tasks so the fragment transaction from show() completes and getView
     * is no longer null.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void confirmDialogHandsConfirmToItsListenerAndCancelCloses() {
        final int[] confirmed = {0};
        ConfirmDialog dialog = ConfirmDialog.newInstance("log out?");
        dialog.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                confirmed[0]++;
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        // A tap on confirm reaches the listener exactly once.
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, confirmed[0]);

        // Cancel dismisses the dialog, so after idling it is no longer added to the fragment
        // manager.
        dialog.getView().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void reportDialogSubmitsTheTappedRowOnly() {
        final List<Integer> submitted = new ArrayList<>();
        ReportDialog dialog = ReportDialog.newInstance(new ArrayList<>(Arrays.asList("spam", "abuse", "other")));
        dialog.setListener(new ReportDialog.OnReasonSubmitListener() {
            @Override
            public void onReasonSubmitted(int index) {
                submitted.add(index);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getView();
        // nothing chosen yet: submit does nothing
        root.findViewById(R.id.tv_submit).performClick();
        assertTrue(submitted.isEmpty());

        RecyclerView list = root.findViewById(R.id.recycler_view);
        // Laying out creates the view holders that findViewHolderForAdapterPosition returns.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).getVisibility());
        // Tapping row 2 moves the mark and hides row 1's, so only one row is selected at a time
        // and submit sends index 2.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_select).getVisibility());

        root.findViewById(R.id.tv_submit).performClick();
        assertEquals(Arrays.asList(2), submitted);
    }

    @Test
    public void reportRowsScrolledAwayAndBackShowTheMarkOnTheTappedRowOnly() {
        ArrayList<String> reasons = new ArrayList<>();
        // Ten rows in a list 240 pixels high, so only some are on screen and the others are
        // recycled during scrolling.
        for (int i = 0; i < 10; i++) {
            reasons.add("reason " + i);
        }
        ReportDialog dialog = ReportDialog.newInstance(reasons);
        dialog.show(activity.getSupportFragmentManager());
        idle();
        RecyclerView list = dialog.getView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 240);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Scrolling far past either end just reaches that end; rows bound again after recycling
        // must show the mark on row 0 only.
        list.scrollBy(0, 10000);
        assertMarkOnlyOn(list, 0);
        list.scrollBy(0, -10000);
        assertMarkOnlyOn(list, 0);

        // the marked row is just out of sight when another is tapped
        int rowHeight = list.getChildAt(1).getTop();
        list.scrollBy(0, rowHeight);
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        list.scrollBy(0, -rowHeight);
        assertMarkOnlyOn(list, 5);
    }

    /**
     * Checks only the rows currently attached: each must show iv_select exactly when its adapter
     * position equals selected.
     */
    private static void assertMarkOnlyOn(RecyclerView list, int selected) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getChildAdapterPosition(row);
            assertEquals("row " + position, position == selected, row.findViewById(R.id.iv_select).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void numberKeypadRefusesMoreDigitsThanACountHolds() {
        final List<Integer> confirmed = new ArrayList<>();
        NumKeyboardDialog dialog = new NumKeyboardDialog();
        dialog.setListener(new NumKeyboardDialog.NumKeyboardListener() {
            @Override
            public void onConfirm(int number) {
                confirmed.add(number);
            }
        });
        dialog.show(activity.getSupportFragmentManager());
        idle();
        View root = dialog.getView();
        // Eleven 9s are entered and the field shows all of them, but 99999999999 is larger than
        // Integer.MAX_VALUE (2147483647). Confirm therefore reports no number and only closes the
        // dialog.
        for (int i = 0; i < 11; i++) {
            root.findViewById(R.id.tv_num_9).performClick();
        }
        assertEquals("99999999999", ((TextView) root.findViewById(R.id.tv_num)).getText().toString());
        root.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertTrue(confirmed.isEmpty());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void aFragmentAddedHiddenLoadsItsDataWhenShown() throws Exception {
        // The fragment loads its follows from this server once shown; the server is stopped in
        // finally so a failed assertion does not leave it running.
        ApiServer server = ApiServer.start();
        try {
            FragmentActivity host = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            MyFollowFragment fragment = MyFollowFragment.newInstance("attention", server.state.addUser("me").id);
            // commitNow runs the transaction at once, so the view exists without idling; while the
            // fragment is hidden, no adapter has been set.
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).hide(fragment).commitNow();
            RefreshRecyclerView<?, ?> follows = fragment.getView().findViewById(R.id.refresh_recycler_view);
            assertNull(follows.getAdapter());
            // Showing the fragment is what gives the list its adapter.
            host.getSupportFragmentManager().beginTransaction().show(fragment).commitNow();
            assertNotNull(follows.getAdapter());
        } finally {
            server.stop();
            System.clearProperty(ApiServer.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void pagedListAsksForTheNextPageUntilAShortPage() {
        final List<Integer> asked = new ArrayList<>();
        // ReportAdapter serves only as a ready-made adapter for String rows.
        RefreshRecyclerView<String, ReportAdapter> view = new RefreshRecyclerView<>(activity);
        activity.setContentView(view);
        view.setAdapter(new ReportAdapter(new ArrayList<String>()));
        view.setOnRvLoadMore(new com.example.fansonlib.widget.recyclerview.LoadMoreListener() {
            @Override
            public void onLoadMore(int page) {
                asked.add(page);
            }
        });
        // A full page of 10 rows.
        List<String> page = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            page.add("row " + i);
        }
        view.setList(page);
        idle();
        // Reaching the end after a full page asks for page 2 exactly once.
        scrollToEnd(view);
        assertEquals(Arrays.asList(2), asked);
        // still loading: no second request
        scrollToEnd(view);
        assertEquals(1, asked.size());

        // a short page is the last one
        view.setList(Arrays.asList("last"));
        idle();
        scrollToEnd(view);
        assertEquals(1, asked.size());
        // 10 + 1 = 11 rows, because the short page is appended. getItem past the end returns null,
        // and the no-data view stays detached while rows exist.
        assertEquals(11, view.getList().size());
        assertEquals("last", view.getItem(10));
        assertNull(view.getItem(11));
        assertNull(view.getRecyclerView().getNoDataView().getParent());

        // pulling to refresh starts again from page one; an empty answer shows the empty view
        view.onRefresh();
        view.setList(new ArrayList<String>());
        idle();
        scrollToEnd(view);
        // The empty answer after a refresh leaves the list empty rather than appending, ends
        // refreshing, and attaches the no-data view.
        assertFalse(view.isRefreshing());
        assertTrue(view.getList().isEmpty());
        assertNotNull(view.getRecyclerView().getNoDataView().getParent());
    }

    /**
     * Lays the list out at 400x200 and scrolls far past its content so the last row comes into
     * view and any load-more check runs, then idles so posted callbacks finish.
     */
    private static void scrollToEnd(RefreshRecyclerView<String, ReportAdapter> view) {
        RecyclerView list = view.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 200);
        list.scrollBy(0, 100000);
        idle();
    }
}
