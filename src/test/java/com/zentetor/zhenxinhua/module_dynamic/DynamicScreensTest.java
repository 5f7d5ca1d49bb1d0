/*
 * Robolectric tests of the dynamics screens: the feed in MainActivity, PublishDynamicActivity,
 * DynamicDetailActivity and their dialogs. Each test seeds a fresh ApiServer's ServerState with
 * posts, comments, bans or beans, drives the screens by clicks, picked pictures and hand-fed
 * results, and checks both what the screen shows and what the server stored. Helpers find views by
 * their shown text rather than by id, climb from a view to its RecyclerView row, and build the
 * activity an earlier click started. They also search nested fragment managers for a dialog by
 * tag. await idles the looper and sleeps until a condition holds, failing after five seconds.
 */
package com.zentetor.zhenxinhua.module_dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.graphics.Bitmap;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.R;
import com.zentetor.zhenxinhua.common_ui.dialog.ConfirmRewardDialog;
import com.example.fansonlib.widget.recyclerview.MyRecyclerView;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_dynamic.dynamic_detail.DynamicDetailActivity;
import com.previewlibrary.GPreviewActivity;
import com.zentetor.zhenxinhua.module_dynamic.publish.PublishDynamicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zentetor.zhenxinhua.Idle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.DynamicApi;
import stub.server.MessageApi;
import stub.server.ServerState;

/**
 * The dynamics screens against the API stand-in, from the launcher's first tab: the feed, publish,
 * likes, detail with comments, report, delete, picture preview and the daily sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DynamicScreensTest {

    private ApiServer server;
    private ServerState.User me;
    private ServerState.User other;
    /**
     * Set by openFeedRow, or directly by a test, so that helpers and lambdas can reach the current
     * home screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SharedPrefUtils.getInstance().put("b_show_sign_in_tip", true);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because the condition can depend on work outside the
        // main looper; an already true condition returns without idling.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Each pass idles the main looper and then sleeps 5 ms, giving other threads time
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The shown text view (not an input) under root with exactly this text, or null. */
    private static TextView text(View root, String text) {
        // EditTexts are skipped so typed input never counts as shown text; isShown also needs
        // every ancestor to be visible and the view attached.
        if (root instanceof TextView && !(root instanceof EditText) && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            // The search is depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The list row holding the view. */
    private static View row(View view) {
        // If the view is in no RecyclerView, the walk reaches the top of the window and the cast
        // or the next getParent call fails.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Starts the launcher and waits for the feed's row with this text on the first tab. */
    private View openFeedRow(final String content) throws Exception {
        // Every call builds a new MainActivity and replaces main.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await("the feed row " + content, () -> text(root(main), content) != null);
        return row(text(root(main), content));
    }

    private static <A extends Activity> A follow(Activity from, Class<A> type) {
        // getNextStartedActivity consumes the recorded start, so a second call looks at the next
        // start instead.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The started activity is built from the same intent, so it receives the extras the click
        // put there.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void launcherFirstTabShowsTheNewestFeedAndTheFollowTabOnlyFollowedAuthors() throws Exception {
        DynamicApi.addPost(server.state, other.id, "别人的动态");
        View row = openFeedRow("别人的动态");
        assertNotNull(text(row, "other"));
        // A fresh post from another user has no likes and no delete icon.
        assertEquals("0", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.iv_delete).getVisibility());

        text(root(main), main.getString(R.string.dynamic_follow)).performClick();
        // No follow records exist, so the follow tab shows its empty-list message.
        await("the empty follow list", () -> text(root(main), main.getString(R.string.ui_no_follow)) != null);
    }

    @Test
    public void theFeedTabStoresABanTheServerTellsWithItsReason() throws Exception {
        me.prohibition = "发布违规内容";
        DynamicApi.addPost(server.state, other.id, "别人的动态");
        openFeedRow("别人的动态");
        // The ban comes from the user's prohibition field on a feed load; the stored flag becomes
        // 1 and the reason is stored with it.
        await("the ban stored", () -> SharedPrefUtils.getInstance().getInt("prohibition", 0) == 1);
        assertEquals("发布违规内容", SharedPrefUtils.getInstance().getString("prohibition_reason"));
    }

    @Test
    public void publishTextFromTheFeedAddsItOnTheServerAndRefreshesNewest() throws Exception {
        // Thirteen old posts, plus "第一条" from openPublish, plus the new post make the 15 expected
        // after the refresh.
        for (int i = 1; i <= 13; i++) {
            DynamicApi.addPost(server.state, other.id, "旧动态" + i);
        }
        final PublishDynamicActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("我的新动态");
        publish.findViewById(R.id.publish_button).performClick();
        await("publish finished", publish::isFinishing);

        assertEquals("我的新动态", server.state.posts.values().stream().filter(p -> p.userId.equals(me.id)).findFirst().get().content);
        assertEquals(105, shadowOf(publish).getResultCode());
        // The publish result (code 105) is handed by hand to the first fragment under request code
        // 104, as nothing delivers it here.
        main.getSupportFragmentManager().getFragments().get(0).onActivityResult(104, 105, null);
        await("the new dynamic in the feed", () -> text(root(main), "我的新动态") != null);
        // the refresh started after a publish pages from page 1 again: all 15 come by scrolling
        final MyRecyclerView<?, ?> list = (MyRecyclerView<?, ?>) row(text(root(main), "我的新动态")).getParent();
        await("all 15 dynamics", () -> {
            // Each pass scrolls far past the end, so every loaded page brings the list to its
            // bottom and further pages load until all 15 are held.
            list.scrollBy(0, 100000);
            return list.getList().size() == 15;
        });
    }

    @Test
    public void publishWithTwoPicturesUploadsThemAndItsDetailShowsBothSized() throws Exception {
        // The permissions are granted up front, so tapping the add tile opens the picker directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final PublishDynamicActivity publish = openPublish();
        pick(publish, publish.findViewById(R.id.img), picture(), picture());
        publish.findViewById(R.id.publish_button).performClick();
        await("publish finished", publish::isFinishing);

        ServerState.Post mine = mine();
        assertEquals(2, mine.imgUrls.size());
        // Each picked file was uploaded and the post stores the returned http URL, not the local
        // file path.
        assertTrue(mine.imgUrls.get(0).startsWith("http://"));

        main.getSupportFragmentManager().getFragments().get(0).onActivityResult(104, 105, null);
        // The post has no text, so my name on the row is what identifies it in the feed.
        await("my dynamic in the feed", () -> text(root(main), "me") != null);
        row(text(root(main), "me")).performClick();
        final DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
        final ViewGroup images = detail.findViewById(R.id.ll_images);
        await("both pictures in the detail", () -> images.getChildCount() == 2);
        assertHalfAsHighAsWide(images.getChildAt(0));
        assertHalfAsHighAsWide(images.getChildAt(1));
    }

    private ServerState.Post mine() {
        // Returns the first post by me; get() throws when there is none.
        return server.state.posts.values().stream().filter(p -> p.userId.equals(me.id)).findFirst().get();
    }

    /** A picture twice as wide as high. */
    private static File picture() throws IOException {
        // A 16x8 bitmap gives the 2:1 aspect that assertHalfAsHighAsWide expects.
        return picture(Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888));
    }

    /** A picture of noise: even compressed it stays over the size the server takes. */
    private static File noise() throws IOException {
        // 1280x1280 is 1,638,400 pixels; random colours barely compress, so the PNG stays large.
        int[] pixels = new int[1280 * 1280];
        // The fixed seed makes every run produce the same file.
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // OR-ing with 0xff000000 sets alpha to 255, so every pixel is opaque.
            pixels[i] = random.nextInt() | 0xff000000;
        }
        return picture(Bitmap.createBitmap(pixels, 1280, 1280, Bitmap.Config.ARGB_8888));
    }

    private static File picture(Bitmap bitmap) throws IOException {
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // stream even if compressing fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Taps the add tile and picks these pictures in the system's picker. */
    private static void pick(Activity activity, View addTile, File... files) {
        addTile.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ClipData pictures = ClipData.newRawUri("", Uri.fromFile(files[0]));
        for (int i = 1; i < files.length; i++) {
            pictures.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent picked = new Intent();
        picked.setClipData(pictures);
        // The pick result is answered against the picker intent the tap started, and idling lets
        // the screen add the tiles.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view with this id in the tile at position of a picture list, once it is laid out. */
    private static View tile(RecyclerView pictures, int position, int id) {
        // Raw 1000 used as a MeasureSpec has mode bits 0, meaning UNSPECIFIED with size 1000;
        // measuring and laying out binds the holders, since a position with no holder makes the
        // lookup throw.
        pictures.measure(1000, 1000);
        pictures.layout(0, 0, 1000, 1000);
        return pictures.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The picture view is sized to the picture's aspect (2:1). */
    private static void assertHalfAsHighAsWide(View picture) {
        ViewGroup.LayoutParams size = picture.getLayoutParams();
        assertTrue("width " + size.width, size.width > 0);
        // Uses integer division: a width of 301 expects a height of 150.
        assertEquals(size.width / 2, size.height);
    }

    @Test
    public void aBannedUsersPublishShowsTheReasonAndStoresTheBan() throws Exception {
        MessageApi.ban(server.state, me.id, "发布违规内容，禁言三天");
        final PublishDynamicActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("被禁言时发的");
        publish.findViewById(R.id.publish_button).performClick();
        await("the ban tip", () -> dialog(publish.getSupportFragmentManager(), "ProhibitionTipDialog") != null
                && text(dialog(publish.getSupportFragmentManager(), "ProhibitionTipDialog").getView(), "发布违规内容，禁言三天") != null);
        assertEquals(1, SharedPrefUtils.getInstance().getInt("prohibition", 0));
        assertEquals("发布违规内容，禁言三天", SharedPrefUtils.getInstance().get("prohibition_reason"));
        // The only post is "第一条", which openPublish seeded; the banned publish stored nothing, and
        // the screen stays open.
        assertEquals(1, server.state.posts.size());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void publishWhosePictureIsRefusedKeepsTheAddTileAndGoesWithTheOther() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final PublishDynamicActivity publish = openPublish();
        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        pick(publish, publish.findViewById(R.id.img), picture(), noise());
        publish.findViewById(R.id.publish_button).performClick();
        // The noise picture is refused with a toast; Idle.untilAnswered then waits for the rest of
        // that publish to settle before the grid is used.
        await("the refusal", () -> toastShows("图片过大"));
        Idle.untilAnswered();

        // After two pictures the add tile is still present, at position 2.
        tile(grid, 2, R.id.img).performClick();
        assertNotNull("the add tile opens the picker", shadowOf(publish).getNextStartedActivity());
        // Removing the tile at position 1 drops the refused noise picture, so the second publish
        // carries one picture.
        tile(grid, 1, R.id.iv_close).performClick();
        publish.findViewById(R.id.publish_button).performClick();
        await("publish finished", publish::isFinishing);
        assertEquals(1, mine().imgUrls.size());
    }

    @Test
    public void aTextOnlyPublishAfterABannedPublishWithAPictureCarriesNoPicture() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        me.prohibition = "发布违规内容";
        final PublishDynamicActivity publish = openPublish();
        ((EditText) publish.findViewById(R.id.content_edit)).setText("先带图");
        pick(publish, publish.findViewById(R.id.img), picture());
        publish.findViewById(R.id.publish_button).performClick();
        await("the ban tip", () -> dialog(publish.getSupportFragmentManager(), "ProhibitionTipDialog") != null);

        // The ban is lifted on the server before the retry.
        me.prohibition = null; // the ban is over
        // Closing tile 0 removes the only picture, so the retry must not reuse the upload from the
        // banned attempt.
        tile(publish.findViewById(R.id.recycler_view), 0, R.id.iv_close).performClick();
        publish.findViewById(R.id.publish_button).performClick();
        await("publish finished", publish::isFinishing);
        assertTrue(mine().imgUrls.isEmpty());
    }

    private PublishDynamicActivity openPublish() throws Exception {
        // Seeds "第一条" so the feed has a row to wait on; the server therefore already holds one
        // post before anything is published.
        DynamicApi.addPost(server.state, other.id, "第一条");
        openFeedRow("第一条");
        main.findViewById(R.id.iv_pub).performClick();
        return follow(main, PublishDynamicActivity.class);
    }

    @Test
    public void publishWithoutAStoredUserOpensLogin() throws Exception {
        DynamicApi.addPost(server.state, other.id, "第一条");
        openFeedRow("第一条");
        SharedPrefUtils.getInstance().remove("user_id");
        main.findViewById(R.id.iv_pub).performClick();
        // The start is looked up on the application, so it is found whichever context the click
        // used.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zentetor.zhenxinhua.module_login.login.LoginActivity", next.getComponent().getClassName());
    }

    @Test
    public void likeAndUnlikeAFeedRowCountOnTheServer() throws Exception {
        final ServerState.Post post = DynamicApi.addPost(server.state, other.id, "点赞我");
        final TextView like = openFeedRow("点赞我").findViewById(R.id.tv_like);
        like.performClick();
        // Also waiting for isEnabled means the button is usable again before the second tap.
        await("liked", () -> "1".equals(like.getText().toString()) && like.isEnabled());
        assertTrue(post.likes.contains(me.id));

        like.performClick();
        await("unliked", () -> "0".equals(like.getText().toString()) && like.isEnabled());
        assertFalse(post.likes.contains(me.id));
    }

    // a row whose like is on its way when it scrolls away leaves no disabled button behind, in
    // the feed and in a dynamic's comments
    @Test
    public void aRowScrolledAwayDuringItsLikeLeavesNoDisabledButton() throws Exception {
        // Eleven fillers plus "多评论" give twelve posts, enough for a row to scroll out of view.
        for (int i = 0; i < 11; i++) {
            DynamicApi.addPost(server.state, other.id, "动态" + i);
        }
        ServerState.Post post = DynamicApi.addPost(server.state, other.id, "多评论");
        for (int i = 0; i < 11; i++) {
            ServerState.Comment comment = new ServerState.Comment();
            // Comments are put straight into the state, with ids from nextId so they do not
            // collide with the posts' ids.
            comment.id = server.state.nextId();
            comment.dynamicId = post.id;
            comment.userId = other.id;
            comment.content = "评论" + i;
            server.state.comments.put(comment.id, comment);
        }
        View feedRow = openFeedRow("多评论");
        Idle.likeAndScrollAway((RecyclerView) feedRow.getParent(), feedRow.findViewById(R.id.tv_like));

        final DynamicDetailActivity detail = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(main, DynamicDetailActivity.class).putExtra("dynamic_id", post.id)).setup().get();
        final MyRecyclerView<?, ?> comments = detail.findViewById(R.id.recycler_view);
        // The like is taken from the holder at adapter position 1, so the wait needs that holder
        // to be bound.
        await("the comments", () -> comments.getList().size() > 0 && comments.findViewHolderForAdapterPosition(1) != null);
        Idle.likeAndScrollAway(comments, comments.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_like));
    }

    /** The dialog fragment with this tag, shown by the activity or any of its fragments. */
    private static DialogFragment dialog(FragmentManager manager, String tag) {
        // Looks in this manager first, then recursively in the child managers of added fragments
        // only.
        if (manager.findFragmentByTag(tag) != null) {
            return (DialogFragment) manager.findFragmentByTag(tag);
        }
        for (Fragment fragment : manager.getFragments()) {
            DialogFragment found = fragment.isAdded() ? dialog(fragment.getChildFragmentManager(), tag) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean toastShows(String text) {
        // Only the latest toast is checked, so a later toast hides an earlier one.
        return ShadowToast.getLatestToast() != null && contains(ShadowToast.getLatestToast().getView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView) {
            // Unlike text(), this matches any TextView leaf exactly, without checking isShown.
            return text.equals(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (contains(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private static String dialogText(Dialog dialog, String text) {
        TextView view = text(dialog.getWindow().getDecorView(), text);
        // Returns the text as a found flag, or null when no shown view holds it.
        return view == null ? null : text;
    }

    @Test
    public void aCommentWithAPictureUploadsItAndSendsItsUrl() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final ServerState.Post post = DynamicApi.addPost(server.state, other.id, "求配图");
        openFeedRow("求配图").performClick();
        final DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
        await("the header", () -> text(root(detail), "求配图") != null);
        // The picture goes through the comment bar's add tile, the same way as on the publish
        // screen.
        pickCommentPicture(detail, picture());

        ((EditText) detail.findViewById(R.id.et_content)).setText("配一张");
        detail.findViewById(R.id.tv_send).performClick();
        await("my comment in the list", () -> text(root(detail), "配一张") != null);
        // The first comment by me must point at the post and carry one uploaded http URL.
        ServerState.Comment mine = server.state.comments.values().stream().filter(c -> c.userId.equals(me.id)).findFirst().get();
        assertEquals(post.id, mine.dynamicId);
        assertEquals(1, mine.imgUrls.size());
        assertTrue(mine.imgUrls.get(0).startsWith("http://"));
    }

    /** Opens from the feed the detail of a new dynamic of the other user's with this content. */
    private DynamicDetailActivity openDetail(String content) throws Exception {
        DynamicApi.addPost(server.state, other.id, content);
        openFeedRow(content).performClick();
        final DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
        // Waiting for the post's content in the header means the detail has loaded before the
        // caller continues.
        await("the header", () -> text(root(detail), content) != null);
        return detail;
    }

    /** Picks these pictures in the comment bar of the dynamic's detail. */
    private static void pickCommentPicture(DynamicDetailActivity detail, File... pictures) {
        detail.findViewById(R.id.iv_pic).performClick();
        // Idling lets the picture bar appear, so rv_picture has its add tile at position 0 for the
        // pick.
        shadowOf(Looper.getMainLooper()).idle();
        pick(detail, tile(detail.findViewById(R.id.rv_picture), 0, R.id.img), pictures);
    }

    // a refused upload: the comment goes again with the other picture, and a later text-only
    // comment carries none of them
    @Test
    public void aCommentWhosePictureIsRefusedGoesWithTheOtherAndTheNextTextCarriesNone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final DynamicDetailActivity detail = openDetail("求配图");
        pickCommentPicture(detail, picture(), noise());
        ((EditText) detail.findViewById(R.id.et_content)).setText("配两张");
        detail.findViewById(R.id.tv_send).performClick();
        await("the refusal", () -> toastShows("图片过大"));
        Idle.untilAnswered();

        // Position 1 holds the refused noise picture; closing it leaves the first picture alone.
        tile(detail.findViewById(R.id.rv_picture), 1, R.id.iv_close).performClick();
        detail.findViewById(R.id.tv_send).performClick();
        await("my comment in the list", () -> text(root(detail), "配两张") != null);
        ((EditText) detail.findViewById(R.id.et_content)).setText("只有字");
        detail.findViewById(R.id.tv_send).performClick();
        // Exactly two comments are stored, so the refused send stored none.
        await("the text-only comment", () -> server.state.comments.size() == 2);
        for (ServerState.Comment comment : server.state.comments.values()) {
            // Only "配两张" carries a picture; the later "只有字" must carry none.
            assertEquals(comment.content, "配两张".equals(comment.content) ? 1 : 0, comment.imgUrls.size());
        }
    }

    @Test
    public void aPictureOnlyCommentIsStoredAndItsPictureShowsSizedInTheCommentDetail() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final DynamicDetailActivity detail = openDetail("只配图");
        pickCommentPicture(detail, picture());
        detail.findViewById(R.id.tv_send).performClick();

        // The comment has no text, so my name is what marks its row.
        await("my comment in the list", () -> text(root(detail), "me") != null);
        ServerState.Comment mine = server.state.comments.values().iterator().next();
        // A picture-only comment is stored with empty content, not null.
        assertEquals("", mine.content);
        assertEquals(1, mine.imgUrls.size());
        View row = row(text(root(detail), "me"));
        assertHalfAsHighAsWide(((ViewGroup) row.findViewById(R.id.ll_pic)).getChildAt(0));

        row.performClick();
        final Activity commentDetail = follow(detail, com.zentetor.zhenxinhua.comment.detail.CommentDetailActivity.class);
        final ViewGroup images = commentDetail.findViewById(R.id.ll_images);
        await("the picture in the comment detail", () -> images != null && images.getChildCount() == 1);
        assertHalfAsHighAsWide(images.getChildAt(0));
    }

    @Test
    public void aBannedUsersCommentIsRefusedWithTheBanTipAndTheBarStillTakesAPicture() throws Exception {
        MessageApi.ban(server.state, me.id, "辱骂他人");
        final DynamicDetailActivity detail = openDetail("评论我");
        ((EditText) detail.findViewById(R.id.et_content)).setText("被禁言时评论");
        detail.findViewById(R.id.tv_send).performClick();

        await("the ban tip", () -> dialog(detail.getSupportFragmentManager(), "ProhibitionTipDialog") != null
                && text(dialog(detail.getSupportFragmentManager(), "ProhibitionTipDialog").getView(), "辱骂他人") != null);
        assertEquals("辱骂他人", SharedPrefUtils.getInstance().get("prohibition_reason"));
        assertTrue(server.state.comments.isEmpty());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        pickCommentPicture(detail, picture());
        // After the refused comment the bar still takes a picture: one picture plus the add tile
        // make two items.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_picture)).getAdapter().getItemCount());
    }

    @Test
    public void detailShowsTheDynamicAndItsCommentsAndTakesANewCommentAndACommentLike() throws Exception {
        final ServerState.Post post = DynamicApi.addPost(server.state, other.id, "有评论的动态");
        ServerState.Comment first = new ServerState.Comment();
        first.id = server.state.nextId();
        first.dynamicId = post.id;
        first.userId = other.id;
        first.content = "沙发";
        // ctime is in seconds, as the division by 1000 shows.
        first.ctime = System.currentTimeMillis() / 1000;
        server.state.comments.put(first.id, first);
        View feedRow = openFeedRow("有评论的动态");
        feedRow.performClick();
        final DynamicDetailActivity detail = follow(main, DynamicDetailActivity.class);
        await("the header and the comment", () -> text(root(detail), "有评论的动态") != null && text(root(detail), "沙发") != null);

        final TextView like = row(text(root(detail), "沙发")).findViewById(R.id.tv_like);
        like.performClick();
        // The like must be stored on the server and drawn as "1" on the comment row.
        await("the comment liked", () -> first.likes.contains(me.id) && "1".equals(like.getText().toString()));

        ((EditText) detail.findViewById(R.id.et_content)).setText("我来评论");
        detail.findViewById(R.id.tv_send).performClick();
        final RecyclerView list = detail.findViewById(R.id.recycler_view);
        await("my comment in the list", () -> {
            // Scrolls down each pass so the new comment's row can come into view.
            list.scrollBy(0, 1000);
            return text(root(detail), "我来评论") != null;
        });
        assertEquals(2, server.state.comments.size());
        // The detail's comment count now reads 2: the seeded comment plus mine.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comment)).getText().toString());

        // back in the feed, the row counts the new comment though the like did not change
        detail.onBackPressed();
        // The detail's result is handed to the home by hand, under the intent that started the
        // detail.
        shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals("2", ((TextView) feedRow.findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void reportADynamicFromItsDetailShowsSuccess() throws Exception {
        final DynamicDetailActivity detail = openDetail("举报我");
        text(root(detail), detail.getString(R.string.dynamic_report)).performClick();
        await("the report reasons", () -> dialog(detail.getSupportFragmentManager(), "ReportDialog") != null
                && text(dialog(detail.getSupportFragmentManager(), "ReportDialog").getView(), "广告营销") != null);
        View reasons = dialog(detail.getSupportFragmentManager(), "ReportDialog").getView();
        // Picking a reason means clicking its row, then submitting the dialog.
        row(text(reasons, "广告营销")).performClick();
        reasons.findViewById(R.id.tv_submit).performClick();
        await("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText(ShadowDialog.getLatestDialog(), detail.getString(R.string.report_success)) != null);
    }

    @Test
    public void deleteMyDynamicFromMyProfileAfterConfirm() throws Exception {
        DynamicApi.addPost(server.state, me.id, "删掉我");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_person).performClick();
        await("my dynamic on my profile", () -> text(root(main), "删掉我") != null);
        row(text(root(main), "删掉我")).findViewById(R.id.iv_delete).performClick();
        // Idling lets the confirm dialog, tagged "DoubleDialog", be added before its view is read.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(main.getSupportFragmentManager(), "DoubleDialog").getView().findViewById(R.id.tv_confirm).performClick();
        await("the row removed", () -> text(root(main), "删掉我") == null);
        // Confirming removes the post on the server as well as from the list.
        assertTrue(server.state.posts.isEmpty());
    }

    @Test
    public void aFeedPictureOpensTheFullScreenPreview() throws Exception {
        DynamicApi.addPost(server.state, other.id, "两张图", "http://127.0.0.1/a.png", "http://127.0.0.1/b.png");
        openFeedRow("两张图").findViewById(R.id.iv_pic_2).performClick();
        // Tapping a feed picture starts GPreviewActivity.
        assertEquals(GPreviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signInClaimsTheFirstRewardOnceADay() throws Exception {
        DynamicApi.addPost(server.state, other.id, "今日动态");
        openFeedRow("今日动态");
        main.findViewById(R.id.iv_sign_in).performClick();
        // The dialog first shows the cumulative count formatted with 0, and after the claim with
        // 1.
        final String days = main.getString(R.string.dynamic_cumulative_sign_, 0);
        await("the sign-in dialog", () -> dialog(main.getSupportFragmentManager(), "SignInInfoDialog") != null
                && text(dialog(main.getSupportFragmentManager(), "SignInInfoDialog").getView(), days) != null);
        RecyclerView rewards = dialog(main.getSupportFragmentManager(), "SignInInfoDialog").getView().findViewById(R.id.recycler_view);
        // getChildAt takes the child view, not the adapter position, so this works only while the
        // first rewards are laid out in order.
        rewards.getChildAt(0).performClick();
        await("the reward dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmRewardDialog && ShadowDialog.getLatestDialog().isShowing());
        // Claiming the first reward gives 10 beans.
        assertEquals(10, me.beans);

        main.findViewById(R.id.iv_sign_in).performClick();
        final String oneDay = main.getString(R.string.dynamic_cumulative_sign_, 1);
        await("the dialog again", () -> dialog(main.getSupportFragmentManager(), "SignInInfoDialog") != null
                && text(dialog(main.getSupportFragmentManager(), "SignInInfoDialog").getView(), oneDay) != null);
        rewards = dialog(main.getSupportFragmentManager(), "SignInInfoDialog").getView().findViewById(R.id.recycler_view);
        rewards.getChildAt(1).performClick();
        // A second claim on the same day is refused with a toast, and the bean count stays at 10.
        await("the refusal", () -> toastShows("今天已经签到过了"));
        assertEquals(10, me.beans);
    }
}
