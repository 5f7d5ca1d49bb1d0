/*
 * Each test builds view models on the Robolectric application, makes one request, and uses await
 * to wait on the LiveData until an answer arrives. It then checks both the bean that came back and
 * server.state, the server's in-memory records. setUp starts the server and registers two users,
 * storing me's id under user_id so requests go out as me; tearDown stops the server and clears its
 * base-URL property. Failures are observed through the state LiveData, overridden failure
 * callbacks, or the latest toast. Several tests chain view models (follow, then list, then user
 * info), so the order of calls inside a test matters.
 */
package com.zentetor.zhenxinhua.common_mvm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fansonlib.event.MessageEvent;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_mvm.appeal.AppealViewModel;
import com.zentetor.zhenxinhua.common_mvm.comment.add.CommentViewModel;
import com.zentetor.zhenxinhua.common_mvm.comment.delete.DeleteCommentViewModel;
import com.zentetor.zhenxinhua.common_mvm.comment.select.CommentListViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.add.DynamicLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete.DynamicCancelLikeViewModel;
import com.zentetor.zhenxinhua.common_mvm.dynamic_list.DynamicListViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.add.FollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.cancel.CancelFollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.follow.list.MyFollowViewModel;
import com.zentetor.zhenxinhua.common_mvm.upload_picture.UploadPictureViewModel;
import com.zentetor.zhenxinhua.common_mvm.user_info.UserInfoViewModel;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;
import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stub.server.ApiServer;
import stub.server.DynamicApi;
import stub.server.ServerState;

/**
 * The shared view models against the API stand-in: requests reach the server's state, and the
 * answers (or the server's refusals) come back through the view models.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedViewModelTest {

    /**
     * The Robolectric application, shared by every view model built in a test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    /**
     * Both users exist only in this test's server state; me is the one whose id goes into shared
     * preferences.
     */
    private ServerState.User me;
    private ServerState.User other;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        SharedPrefUtils.getInstance().put("user_id", me.id);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /** Idles the main looper until the live data holds a value other than previous (at most 5 s). */
    private static Object await(LiveData<?> liveData, Object previous) throws InterruptedException {
        // A value that is null, or still the same object as previous, keeps the loop running.
        // Without the previous check, a LiveData that already holds an older answer would return
        // at once. The check compares references, so a new object counts as a new answer even when
        // it is equal to the old one.
        long end = System.currentTimeMillis() + 5000;
        while ((liveData.getValue() == null || liveData.getValue() == previous) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", liveData.getValue());
        return liveData.getValue();
    }

    /**
     * Waits for the first non-null value.
     */
    private static Object await(LiveData<?> liveData) throws InterruptedException {
        return await(liveData, null);
    }

    private DynamicListBean.DataBean dynamicsOf(DynamicListViewModel viewModel, String userId, int page) throws InterruptedException {
        // The current value is captured before loading, so a second load through the same view
        // model waits for the new page instead of returning the last one.
        Object previous = viewModel.getLiveData().getValue();
        viewModel.loadDynamics(me.id, userId, "user", page);
        return (DynamicListBean.DataBean) await(viewModel.getLiveData(), previous);
    }

    @Test
    public void followThenCancelReachesTheServerAndComesBack() throws InterruptedException {
        FollowViewModel follow = new FollowViewModel(app);
        follow.followUser(other.id);
        // Following returns the state follow, and the server now records me following other.
        assertEquals("follow", ((FollowBean.DataBean) await(follow.getLiveData())).getState());
        assertTrue(server.state.isFollowing(me.id, other.id));

        MyFollowViewModel list = new MyFollowViewModel(app);
        list.loadMyFollows(me.id, "attention", 1);
        // me's attention list, page 1, holds only the followed user, with state follow.
        List<MyFollowBean.DataBean.ListBean> rows = ((MyFollowBean.DataBean) await(list.getLiveData())).getList();
        assertEquals(1, rows.size());
        assertEquals(other.id, rows.get(0).getId());
        assertEquals("follow", rows.get(0).getState());

        UserInfoViewModel info = new UserInfoViewModel(app);
        info.loadUserInfo(other.id);
        UserInfoBean.DataBean otherInfo = (UserInfoBean.DataBean) await(info.getLiveData());
        // other's info as seen by me shows follow status follow and one fan, which is me.
        assertEquals("follow", otherInfo.getFollow_status());
        assertEquals(1, otherInfo.getFans_num());

        CancelFollowViewModel cancel = new CancelFollowViewModel(app);
        cancel.cancelFollowUser(other.id);
        // Cancelling returns no_each_follow, and the server no longer records the follow.
        assertEquals("no_each_follow", ((FollowBean.DataBean) await(cancel.getLiveData())).getState());
        assertFalse(server.state.isFollowing(me.id, other.id));
    }

    @Test
    public void serverRefusalsReachTheFailureCallbacks() throws InterruptedException {
        final List<String> failures = new ArrayList<>();
        // The anonymous subclass records each error and still calls super, so the view model's own
        // failure handling also runs.
        FollowViewModel follow = new FollowViewModel(app) {
            @Override
            public void onFailure(String error) {
                failures.add(error);
                super.onFailure(error);
            }
        };
        // The server has no user with this id: it refuses with its not-found message, which
        // reaches onFailure unchanged, and no follow is stored.
        follow.followUser("404404");
        // A refusal is awaited on state, the LiveData that carries events, rather than on the data
        // LiveData.
        await(follow.state);
        assertEquals(Arrays.asList("用户不存在"), failures);
        assertTrue(server.state.follows.isEmpty());

        final List<Integer> positions = new ArrayList<>();
        DynamicLikeViewModel like = new DynamicLikeViewModel(app) {
            @Override
            public void onLikeFailure(int position, String error) {
                positions.add(position);
                super.onLikeFailure(position, error);
            }
        };
        // The position sent with the request, 7, is the one reported to onLikeFailure.
        like.likeDynamic("404404", "dynamic", 7);
        await(like.state);
        assertEquals(Arrays.asList(7), positions);
    }

    @Test
    public void aRefusedAppealIsToldToTheUser() throws InterruptedException {
        AppealViewModel appeal = new AppealViewModel(app);
        // The server refuses appeal type 9, and the view model shows the server's message in a
        // toast.
        appeal.submitAppeal("9", "please");
        await(appeal.state);
        // The toast's custom view is a ViewGroup whose last child holds the text, and that text
        // must be the server's message exactly.
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals("请选择类型", ((TextView) toast.getChildAt(toast.getChildCount() - 1)).getText().toString());
    }

    @Test
    public void anUnreachableServerEndsTheUserInfoLoadWithAnError() throws InterruptedException {
        // With the server stopped before the request, the connection fails and the state event's
        // type is error.
        server.stop();
        UserInfoViewModel info = new UserInfoViewModel(app);
        info.loadUserInfo(other.id);
        assertEquals("error", ((MessageEvent) await(info.state)).getType());
    }

    @Test
    public void aPictureThatCannotBeReadEndsTheUploadWithAFailure() throws InterruptedException {
        UploadPictureViewModel upload = new UploadPictureViewModel(app);
        // The path names a file in the cache directory that is never created, so reading it fails;
        // the event type is the view model's simple class name.
        upload.uploadPictures(Arrays.asList(new File(app.getCacheDir(), "deleted.png").getPath()));
        assertEquals("UploadPictureViewModel", ((MessageEvent) await(upload.state)).getType());
    }

    @Test
    public void dynamicListPagesLatestFirst() throws InterruptedException {
        // Twelve posts by other plus one by me; me's post must not appear in other's list.
        for (int i = 1; i <= 12; i++) {
            DynamicApi.addPost(server.state, other.id, "post " + i);
        }
        DynamicApi.addPost(server.state, me.id, "mine");
        DynamicListViewModel viewModel = new DynamicListViewModel(app);

        // With 12 posts and 10 per page, page 1 holds 10 posts starting with the newest, post 12.
        // Page 2 holds the remaining 2 and ends with the oldest, post 1.
        List<DynamicListBean.DataBean.DynamicBean> first = dynamicsOf(viewModel, other.id, 1).getList();
        assertEquals(10, first.size());
        assertEquals("post 12", first.get(0).getContent());
        List<DynamicListBean.DataBean.DynamicBean> second = dynamicsOf(viewModel, other.id, 2).getList();
        assertEquals(2, second.size());
        assertEquals("post 1", second.get(1).getContent());
    }

    @Test
    public void likeAndCancelChangeTheCountAndKeepThePosition() throws InterruptedException {
        ServerState.Post post = DynamicApi.addPost(server.state, other.id, "hello");
        DynamicListViewModel list = new DynamicListViewModel(app);

        DynamicLikeViewModel like = new DynamicLikeViewModel(app);
        // Position 3 is echoed back in the answer.
        like.likeDynamic(post.id, "dynamic", 3);
        assertEquals(3, ((PositionBean.DataBean) await(like.getLiveData())).getPosition());
        // Reloading the list shows that the like reached the post: like_num is 1 and is_like is
        // set for me.
        DynamicListBean.DataBean.DynamicBean row = dynamicsOf(list, other.id, 1).getList().get(0);
        assertEquals(1, row.getLike_num());
        assertEquals(1, row.getIs_like());

        DynamicCancelLikeViewModel cancel = new DynamicCancelLikeViewModel(app);
        cancel.cancelLikeDynamic(post.id, "dynamic", 3);
        // Cancelling also echoes position 3, and the reloaded row drops back to 0 likes with
        // is_like cleared.
        assertEquals(3, ((PositionBean.DataBean) await(cancel.getLiveData())).getPosition());
        row = dynamicsOf(list, other.id, 1).getList().get(0);
        assertEquals(0, row.getLike_num());
        assertEquals(0, row.getIs_like());
    }

    @Test
    public void commentAddedIsListedAndCountedUntilDeleted() throws InterruptedException {
        ServerState.Post post = DynamicApi.addPost(server.state, other.id, "hello");

        CommentViewModel add = new CommentViewModel(app);
        add.submitComment(post.id, "nice", "");
        // The answer carries the id the server assigned and me as the author.
        CommentListBean.DataBean.CommentBean comment = (CommentListBean.DataBean.CommentBean) await(add.getLiveData());
        assertEquals("nice", comment.getContent());
        assertEquals(me.id, comment.getUser_id());

        CommentListViewModel comments = new CommentListViewModel(app);
        comments.loadComments(post.id, 1);
        assertEquals(comment.getId(), ((CommentListBean.DataBean) await(comments.getLiveData())).getList().get(0).getId());
        DynamicListViewModel list = new DynamicListViewModel(app);
        // The post's comment count rises to 1 when it is read through the dynamic list.
        assertEquals(1, dynamicsOf(list, other.id, 1).getList().get(0).getComment_num());

        DeleteCommentViewModel delete = new DeleteCommentViewModel(app);
        // Deleting empties the server's comments, and the same list view model then shows a count
        // of 0; dynamicsOf waits until it gets a page newer than the previous one.
        delete.deleteComment(comment.getId());
        await(delete.getLiveData());
        assertTrue(server.state.comments.isEmpty());
        assertEquals(0, dynamicsOf(list, other.id, 1).getList().get(0).getComment_num());
    }

    @Test
    public void uploadedPicturesAreServedAndKeepTheirIndex() throws Exception {
        List<String> paths = new ArrayList<>();
        // Two real 8x6 PNG files are written so the upload has images that can be read.
        for (int i = 0; i < 2; i++) {
            File png = File.createTempFile("picture", ".png");
            png.deleteOnExit();
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", png);
            paths.add(png.getAbsolutePath());
        }
        final List<UploadPictureBean.DataBean> answers = new ArrayList<>();
        UploadPictureViewModel viewModel = new UploadPictureViewModel(app);
        // Observing forever records every value set, because both answers can arrive before the
        // test reads getValue, and the second would hide the first.
        viewModel.getLiveData().observeForever(new Observer<UploadPictureBean.DataBean>() {
            @Override
            public void onChanged(@Nullable UploadPictureBean.DataBean data) {
                answers.add(data);
            }
        });
        viewModel.uploadPictures(paths);
        // Waits up to 5 s for two answers, idling the looper so they can be delivered.
        long end = System.currentTimeMillis() + 5000;
        while (answers.size() < 2 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(2, answers.size());
        int[] indexes = new int[2];
        // Each answer's index is counted in indexes; {1, 1} means indexes 0 and 1 each came back
        // once, whichever upload finished first. Each returned URL must also serve at least one
        // byte.
        for (UploadPictureBean.DataBean answer : answers) {
            indexes[answer.getIndex()]++;
            try (InputStream in = new URL(answer.getImg_url()).openStream()) {
                assertTrue(in.read() >= 0);
            }
        }
        assertArrayEquals(new int[]{1, 1}, indexes);
    }
}
