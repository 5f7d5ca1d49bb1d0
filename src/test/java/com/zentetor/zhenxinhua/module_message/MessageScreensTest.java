/*
 * Robolectric tests of the message screens against an ApiServer whose ServerState is seeded
 * directly, both in setUp and inside each test. setUp seeds users me and other, a post by me and a
 * top-level comment by me, and stores my id as the logged-in user. Screens are reached by clicks
 * on MainActivity's message tab, or built from intents with follow(). Because answers arrive
 * asynchronously, the helpers wait through Idle.waitFor on lambdas until rows, fragments or
 * dialogs appear. Assertions then compare view text with server state, such as the comments map
 * and each comment's likes. tearDown destroys ARouter, stops the server and clears the base-URL
 * property.
 */
package com.zentetor.zhenxinhua.module_message;

import static com.zentetor.zhenxinhua.Idle.waitFor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zentetor.zhenxinhua.Idle;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.appeal.AppealActivity;
import com.zentetor.zhenxinhua.comment.detail.CommentDetailActivity;
import com.zentetor.zhenxinhua.comment.my_comment_reply.MyCommentReplyActivity;
import com.zentetor.zhenxinhua.common_ui.refresh_recycler_view.RefreshRecyclerView;
import com.zentetor.zhenxinhua.like.list.LikeListActivity;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.system_notice.SystemNoticeActivity;

import org.junit.After;
import org.junit.Before;
import com.zentetor.zhenxinhua.common_ui.dialog.prohibition_tip.ProhibitionTipDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stub.server.ApiServer;
import stub.server.DynamicApi;
import stub.server.MessageApi;
import stub.server.ServerState;

/**
 * The message screens against the API stand-in: the home screen's message tab, my comments and
 * the replies to me, a comment's detail and replying in it, the likes I received, system notices,
 * the appeal and the ban tip.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {

    /**
     * shadowOf(app) reads activities started through the application, while shadowOf(main) or
     * shadowOf(activity) reads those started from a specific activity; each test uses the one its
     * click goes through.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ServerState.User me;
    private ServerState.User other;
    /**
     * The post every comment made by comment() is attached to.
     */
    private ServerState.Post post;
    /**
     * My top-level comment. The reply, delete, like and detail tests all hang off it.
     */
    private ServerState.Comment myComment;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        post = DynamicApi.addPost(server.state, me.id, "my post");
        myComment = comment(me, null, "my comment");
        // Set before any activity is built in the tests, so every screen starts as me.
        SharedPrefUtils.getInstance().put("user_id", me.id);
    }

    @After
    public void tearDown() {
        // Clears the router so navigation state from this test does not carry into the next.
        ARouter.getInstance().destroy();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Writes straight into server.state.comments, without going through the API. A null parent
     * makes a top-level comment; otherwise the comment is a reply, e.g. comment(other, myComment,
     * ...) gets parentId equal to myComment.id.
     */
    private ServerState.Comment comment(ServerState.User user, ServerState.Comment parent, String content) {
        ServerState.Comment comment = new ServerState.Comment();
        // Ids come from nextId(); latest() relies on comparing them as numbers.
        comment.id = server.state.nextId();
        comment.dynamicId = post.id;
        comment.parentId = parent == null ? null : parent.id;
        comment.userId = user.id;
        comment.content = content;
        // The creation time is kept in seconds.
        comment.ctime = System.currentTimeMillis() / 1000;
        server.state.comments.put(comment.id, comment);
        return comment;
    }

    /** The text of a view under root; null while it is not there. */
    private static String text(View root, int id) {
        // findViewById returns the first match in depth-first order, so with a list as root this
        // reads the first laid-out row that has the id.
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // Assumes the toast view is a ViewGroup whose last child is the message TextView.
        ViewGroup layout = (ViewGroup) toast.getView();
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    /** The home screen with its message tab selected. */
    private MainActivity openMessageTab() throws InterruptedException {
        // Starting MainActivity with the package's launch intent makes it receive the same intent
        // a launcher start would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // tab_message comes from the app's own R, unlike the module ids used elsewhere.
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_message).performClick();
        // layout_like exists only once the message tab's view is inflated.
        waitFor(() -> main.findViewById(R.id.layout_like) != null);
        return main;
    }

    private static <A extends Activity> A follow(Intent intent, Class<A> type) {
        // Checks the target class first, so a wrong screen fails with a readable comparison rather
        // than while building.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The row at position of a list, once it is laid out. */
    private static View row(final RecyclerView list, final int position) throws InterruptedException {
        // the list's footer also stands at a position while the page is still loading
        waitFor(() -> position < list.getAdapter().getItemCount()
                && list.getAdapter().getItemViewType(position) != Integer.MIN_VALUE + 2
                && list.findViewHolderForAdapterPosition(position) != null);
        // The wait above guarantees the holder is present here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The laid-out row of a list whose content reads text. */
    private static View rowWithText(RecyclerView list, String text) throws InterruptedException {
        // A one-element array because the lambda can only capture effectively final locals; the
        // loop does not break, so the last matching row wins, and only laid-out children are
        // searched.
        final View[] found = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
                if (content != null && text.equals(content.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView refreshList(View root) {
        // The inner RecyclerView of the RefreshRecyclerView wrapper.
        return ((RefreshRecyclerView<?, ?>) root.findViewById(R.id.refresh_recycler_view)).getRecyclerView();
    }

    /** The list of the comment screen's selected tab. */
    private static RecyclerView visibleList(MyCommentReplyActivity activity) throws InterruptedException {
        final FragmentManager fragments = activity.getSupportFragmentManager();
        final Fragment[] page = new Fragment[1];
        // page[0] is reset on every poll so a page seen earlier is not kept once it stops being
        // the visible one.
        waitFor(() -> {
            page[0] = null;
            for (Fragment fragment : fragments.getFragments()) {
                // Within a ViewPager, the selected page's fragment has its user-visible hint set;
                // a view is also required, so the page must be inflated.
                if (fragment.getUserVisibleHint() && fragment.getView() != null) {
                    page[0] = fragment;
                }
            }
            return page[0] != null;
        });
        return refreshList(page[0].getView());
    }

    private MyCommentReplyActivity openMyComments() throws InterruptedException {
        MainActivity main = openMessageTab();
        main.findViewById(R.id.layout_comment_reply).performClick();
        // The comments screen is started for a result from MainActivity, so it is read from that
        // activity's shadow.
        return follow(shadowOf(main).getNextStartedActivityForResult().intent, MyCommentReplyActivity.class);
    }

    private CommentDetailActivity openDetail(ServerState.Comment comment) throws InterruptedException {
        // Builds the detail screen directly with comment_id, the extra a row click is checked to
        // carry, and with dynamic_id.
        Intent intent = new Intent(app, CommentDetailActivity.class)
                .putExtra("comment_id", comment.id).putExtra("dynamic_id", post.id);
        final CommentDetailActivity detail = Robolectric.buildActivity(CommentDetailActivity.class, intent).setup().get();
        // The first tv_content under the list belongs to the header, so this waits until the
        // comment itself has loaded.
        waitFor(() -> comment.content.equals(text(detail.findViewById(R.id.recycler_view), R.id.tv_content)));
        return detail;
    }

    private static void send(Activity detail, String content) {
        ((EditText) detail.findViewById(R.id.et_content)).setText(content);
        // Does not wait; callers wait on the list or the server.
        detail.findViewById(R.id.tv_send).performClick();
    }

    private static void clickSpan(TextView view, String label) {
        // The cast requires the view's text to be Spanned.
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            // A span matches only when the text it covers equals the label exactly.
            if (label.equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                // onClick is called directly on the first match rather than through a touch.
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + label);
    }

    // J20
    @Test
    public void messageTabOpensRepliesToMeAndMyComments() throws InterruptedException {
        // A reply from other to my comment, which the replies page should list.
        comment(other, myComment, "other's reply");
        MyCommentReplyActivity activity = openMyComments();

        // Page 0, shown first, holds replies to me.
        View reply = row(visibleList(activity), 0);
        assertEquals("other's reply", text(reply, R.id.tv_content));
        assertEquals("my comment", text(reply, R.id.tv_comment_content));
        assertEquals("my post", text(reply, R.id.tv_dynamic_content));

        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        final RecyclerView mineList = visibleList(activity);
        // The adapter keeps an extra item besides the rows (after a delete, a count of 1 is the
        // empty view), so a count above 1 means a real row arrived.
        waitFor(() -> mineList.getAdapter().getItemCount() > 1);
        View mine = row(mineList, 0);
        assertEquals("my comment", text(mine, R.id.tv_content));
        // The delete icon appears on my own comment.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_delete).getVisibility());
    }

    // J18 (reached from a row of my comments)
    @Test
    public void rowOpensTheCommentDetailWithItsReplies() throws InterruptedException {
        comment(other, myComment, "other's reply");
        MyCommentReplyActivity activity = openMyComments();
        row(visibleList(activity), 0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A row of replies to me opens the comment that was replied to, not the reply.
        assertEquals(myComment.id, started.getStringExtra("comment_id"));

        final CommentDetailActivity detail = follow(started, CommentDetailActivity.class);
        final RecyclerView list = detail.findViewById(R.id.recycler_view);
        waitFor(() -> "my comment".equals(text(list, R.id.tv_content)));
        // The header shows the comment's author.
        assertEquals("me", text(list, R.id.tv_name));
        // the header is row 0, the first reply row 1
        View reply = row(list, 1);
        assertEquals("other's reply", text(reply, R.id.tv_content));

        // the title bar's 举报 reports the comment
        ViewGroup toolbar = detail.findViewById(R.id.toolbar);
        // Every toolbar TextView whose text matches is clicked.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView && "举报".equals(((TextView) toolbar.getChildAt(i)).getText().toString())) {
                toolbar.getChildAt(i).performClick();
            }
        }
        final ReportDialog[] reasons = new ReportDialog[1];
        waitFor(() -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                // Keeps an earlier find and takes a ReportDialog only once its view exists.
                reasons[0] = fragment instanceof ReportDialog && fragment.getView() != null ? (ReportDialog) fragment : reasons[0];
            }
            return reasons[0] != null;
        });
        // Choosing the first reason before submit.
        row((RecyclerView) reasons[0].getView().findViewById(R.id.recycler_view), 0).performClick();
        reasons[0].getView().findViewById(R.id.tv_submit).performClick();
        // Waits for a shown dialog whose tv_message is the report-success string.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && detail.getString(R.string.report_success).equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message)));
    }

    // J19: a reply to the comment, then a reply to that reply; the appended row shows my age badge
    @Test
    public void replyToTheCommentAndToAReplyIsAppendedAndStored() throws InterruptedException {
        me.birthday = "1995-06-01";
        ServerState.Comment theirs = comment(other, myComment, "other's reply");
        CommentDetailActivity detail = openDetail(myComment);
        RecyclerView list = detail.findViewById(R.id.recycler_view);

        // the header, the reply and the footer, then the new reply
        send(detail, "thanks");
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // The stored reply is the comment with the highest id.
        ServerState.Comment stored = latest();
        assertEquals(myComment.id, stored.parentId);
        // A send with no reply target answers the comment itself, so replyToId stays null.
        assertNull(stored.replyToId);
        ViewGroup badge = rowWithText(list, "thanks").findViewById(R.id.gender_age_view);
        // The badge's second child holds the age text.
        assertEquals("90后", ((TextView) badge.getChildAt(1)).getText().toString());

        // Lets the list settle after the append before its rows are searched again.
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping tv_reply on other's row makes the next send a reply to that reply, so replyToId
        // becomes theirs.id.
        rowWithText(list, "other's reply").findViewById(R.id.tv_reply).performClick();
        send(detail, "you are welcome");
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(theirs.id, latest().replyToId);
        // Scrolling brings position 3 into layout, so row() can find it; the new reply's text is
        // only required to be contained.
        list.scrollToPosition(3);
        assertTrue(text(row(list, 3), R.id.tv_content).contains("you are welcome"));
    }

    // J19: liking a reply leaves the next send answering the comment
    @Test
    public void aSendAfterLikingAReplyAnswersTheComment() throws InterruptedException {
        ServerState.Comment theirs = comment(other, myComment, "other's reply");
        CommentDetailActivity detail = openDetail(myComment);
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        rowWithText(list, "other's reply").findViewById(R.id.tv_like).performClick();
        // Waits until the server has recorded my like on their reply.
        waitFor(() -> theirs.likes.contains(me.id));

        send(detail, "thanks");
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        // Liking a reply must not set a reply target: the send still answers myComment with a null
        // replyToId.
        assertEquals(myComment.id, latest().parentId);
        assertNull(latest().replyToId);
    }

    private ServerState.Comment latest() {
        ServerState.Comment latest = null;
        for (ServerState.Comment comment : server.state.comments.values()) {
            // Ids are compared as longs, so "10" beats "9", which a string comparison would not
            // do.
            if (latest == null || Long.parseLong(comment.id) > Long.parseLong(latest.id)) {
                latest = comment;
            }
        }
        return latest;
    }

    // J21
    @Test
    public void deletingMyCommentAfterConfirmRemovesTheRow() throws InterruptedException {
        MyCommentReplyActivity activity = openMyComments();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        final RecyclerView list = visibleList(activity);
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // The delete icon opens a confirmation; nothing is removed until confirm().
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        confirm(activity);

        // Besides the server check, the view must drop the row.
        waitFor(() -> list.getAdapter().getItemCount() == 1); // the empty view only
        assertFalse(server.state.comments.containsKey(myComment.id));
    }

    // J21 and J13: a like tapped while the delete is on its way leaves the deleted row to go
    @Test
    public void aLikeTappedWhileADeleteIsOnItsWayRemovesTheDeletedRow() throws InterruptedException {
        // A second comment of mine. By the assertions, it stands at row 0 and myComment at row 1.
        ServerState.Comment second = comment(me, null, "second comment");
        MyCommentReplyActivity activity = openMyComments();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        final RecyclerView list = visibleList(activity);
        row(list, 1).findViewById(R.id.iv_delete).performClick();
        confirm(activity);
        // The like is tapped right after confirming, before the delete has answered.
        row(list, 0).findViewById(R.id.tv_like).performClick();

        // Both server effects must land before the screen is checked.
        waitFor(() -> !server.state.comments.containsKey(myComment.id) && second.likes.contains(me.id));
        Idle.untilAnswered();
        // Once all answers are in, row 0 must still be the liked second comment, not the deleted
        // one.
        assertEquals("second comment", text(row(list, 0), R.id.tv_content));
    }

    // J13: cancelling a reply's like and liking another row's comment before the first answers
    @Test
    public void aCancelAndALikeOnTwoRowsEachEndOnTheirOwnButton() throws InterruptedException {
        ServerState.Comment second = comment(me, null, "second comment");
        // Reply one is already liked by me, so tapping its like cancels it: 1 becomes 0.
        comment(other, myComment, "reply one").likes.add(me.id);
        // Reply two answers my second comment, which nobody has liked yet.
        comment(other, second, "reply two");
        final RecyclerView list = visibleList(openMyComments());
        // Row 1 is reply one, whose own like button cancels.
        final TextView cancel = row(list, 1).findViewById(R.id.tv_like);
        // Row 0 is reply two; its tv_comment_like likes the comment it answers, taking it from 0
        // to 1.
        final TextView like = row(list, 0).findViewById(R.id.tv_comment_like);
        cancel.performClick();
        // Both taps are made before either request answers.
        like.performClick();

        waitFor(() -> second.likes.contains(me.id));
        Idle.untilAnswered();
        // Each button must be enabled again and show its own count, not the other row's.
        assertTrue(cancel.isEnabled() && like.isEnabled());
        assertEquals("0", cancel.getText().toString());
        assertEquals("1", like.getText().toString());
    }

    // J13: a row whose like is on its way when it scrolls away leaves no disabled button behind,
    // in my comments, in a comment's replies and in the likes I received
    @Test
    public void aRowScrolledAwayDuringItsLikeLeavesNoDisabledButton() throws InterruptedException {
        // Eleven replies to myComment and eleven comments of mine, each liked by other, so each of
        // the three lists has rows beyond the first.
        for (int i = 0; i < 11; i++) {
            ServerState.Comment reply = comment(other, myComment, "reply " + i);
            ServerState.Like like = new ServerState.Like();
            like.userId = other.id;
            like.type = "comment";
            like.targetId = comment(me, null, "comment " + i).id;
            server.state.likes.add(like);
        }
        MyCommentReplyActivity activity = openMyComments();
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        RecyclerView list = visibleList(activity);
        // First on page 1, my comments.
        Idle.likeAndScrollAway(list, row(list, 0).findViewById(R.id.tv_like));

        list = openDetail(myComment).findViewById(R.id.recycler_view);
        // Then on the detail screen, where row 1 is the first reply because row 0 is the header.
        Idle.likeAndScrollAway(list, row(list, 1).findViewById(R.id.tv_like));

        // Then on the likes list, built with no intent.
        list = refreshList(Robolectric.buildActivity(LikeListActivity.class).setup().get().getWindow().getDecorView());
        Idle.likeAndScrollAway(list, row(list, 0).findViewById(R.id.tv_comment_like));
    }

    private static void confirm(FragmentActivity activity) {
        // Idling commits the dialog fragment the delete click added.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The first DialogFragment with an inflated view holding tv_confirm is taken; if there
            // is none, the test fails.
            if (fragment instanceof DialogFragment && fragment.getView() != null
                    && fragment.getView().findViewById(R.id.tv_confirm) != null) {
                fragment.getView().findViewById(R.id.tv_confirm).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    // J22
    @Test
    public void likesReceivedListWhoLikedMyComment() throws InterruptedException {
        // The like is seeded both in the comment's likes and as a Like record of type "comment".
        myComment.likes.add(other.id);
        ServerState.Like like = new ServerState.Like();
        like.userId = other.id;
        like.type = "comment";
        like.targetId = myComment.id;
        like.ctime = System.currentTimeMillis() / 1000;
        server.state.likes.add(like);

        MainActivity main = openMessageTab();
        main.findViewById(R.id.layout_like).performClick();
        LikeListActivity likes = follow(shadowOf(app).getNextStartedActivity(), LikeListActivity.class);
        View row = row(refreshList(likes.getWindow().getDecorView()), 0);
        assertEquals("other", text(row, R.id.tv_name));
        assertEquals("赞了你的评论", text(row, R.id.tv_content));
        assertEquals("my comment", text(row, R.id.tv_comment_content));
        // One liker gives a count of 1.
        assertEquals("1", text(row, R.id.tv_comment_like));
    }

    // J23 and J24: a ban's notice links to the appeal, which is submitted
    @Test
    public void banNoticeLinksToTheAppealWhichIsSubmitted() throws InterruptedException {
        // Bans me with the reason "spam", which the notice must quote.
        MessageApi.ban(server.state, me.id, "spam");
        MainActivity main = openMessageTab();
        main.findViewById(R.id.layout_notice).performClick();
        SystemNoticeActivity notices = follow(shadowOf(app).getNextStartedActivity(), SystemNoticeActivity.class);
        View row = row(refreshList(notices.getWindow().getDecorView()), 0);
        assertEquals("禁言通知", text(row, R.id.tv_title));
        assertTrue(text(row, R.id.tv_content).contains("spam"));

        // The notice text carries a clickable span on 申诉 that opens the appeal.
        clickSpan((TextView) row.findViewById(R.id.tv_content), "申诉");
        final AppealActivity appeal = follow(shadowOf(app).getNextStartedActivity(), AppealActivity.class);
        final RecyclerView types = appeal.findViewById(R.id.recycler_view);
        // An appeal needs a type (the first row) and a reason before submit.
        row(types, 0).performClick();
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("not spam");
        appeal.findViewById(R.id.btn_submit).performClick();

        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog result = ShadowDialog.getLatestDialog();
        // Success is shown in a dialog, not a toast.
        assertEquals(appeal.getString(R.string.message_submit_success), text(result.getWindow().getDecorView(), R.id.tv_message));
    }

    @Test
    public void aBanReasonNamingTheConventionStillShowsTheNotice() throws InterruptedException {
        MessageApi.ban(server.state, me.id, "违反自律公约");
        openMessageTab().findViewById(R.id.layout_notice).performClick();
        SystemNoticeActivity notices = follow(shadowOf(app).getNextStartedActivity(), SystemNoticeActivity.class);
        View row = row(refreshList(notices.getWindow().getDecorView()), 0);
        // The full text is compared. The reason appears in quotes and the phrase 自律公约 appears
        // again near the end, so both must show.
        assertEquals("你因“违反自律公约”被禁言。如有疑问请联系客服，或者点击申诉；请遵守自律公约。", text(row, R.id.tv_content));
    }

    // J24: what is checked before an appeal is sent
    @Test
    public void appealNeedsATypeAndAReason() throws InterruptedException {
        final AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class).setup().get();
        appeal.findViewById(R.id.btn_submit).performClick();
        // With no type chosen, submit asks for a type first.
        assertEquals(appeal.getString(R.string.message_select_appeal), lastToast());

        row((RecyclerView) appeal.findViewById(R.id.recycler_view), 0).performClick();
        ((EditText) appeal.findViewById(R.id.et_reason)).setText("   ");
        appeal.findViewById(R.id.btn_submit).performClick();
        assertEquals(appeal.getString(R.string.message_input_appeal_reason), lastToast());
    }

    // J25: a banned user's reply is refused; the ban tip leads to the notices
    @Test
    public void bannedReplyShowsTheBanTipWhichOpensTheNotices() throws InterruptedException {
        MessageApi.ban(server.state, me.id, "spam");
        final CommentDetailActivity detail = openDetail(myComment);
        send(detail, "hello");

        final Fragment[] tip = new Fragment[1];
        waitFor(() -> {
            for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ProhibitionTipDialog && fragment.getView() != null) {
                    tip[0] = fragment;
                }
            }
            return tip[0] != null;
        });
        // The app records the ban in preferences under "prohibition".
        assertEquals(1, SharedPrefUtils.getInstance().getInt("prohibition", 0));
        // The tip must replace the loading dialog, not appear beside it.
        assertNull("the send's loading dialog is gone", detail.getSupportFragmentManager().findFragmentByTag("loading"));
        assertTrue(text(tip[0].getView(), R.id.tv_tip).contains("spam"));
        tip[0].getView().findViewById(R.id.tv_appeal).performClick();
        // tv_appeal starts SystemNoticeActivity through the application.
        assertEquals(SystemNoticeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
