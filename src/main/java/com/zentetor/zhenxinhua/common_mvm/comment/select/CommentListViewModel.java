/*
 * Loads one page of comments for a post, ten per page. loadComments sends the user id, the post
 * id, the fixed page size 10, the page number and the device info to the repository, with this
 * object as the callback. The page data is set on liveData in onSuccess. Failures are toasted, and
 * errors go to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.select;

import android.app.Application;
import android.text.TextUtils;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CommentListViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    /**
     * Filled from shared preferences by the first loadComments call that finds it empty, then
     * reused for every later page. While the stored id is empty, it is read again on each call.
     */
    private String userId;

    protected CommentListRepository newRepository() {
        return new CommentListRepository();
    }

    public CommentListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 查询评论列表
     */
    public void loadComments(String postId, int page) {

        if (TextUtils.isEmpty(userId)) {
            userId = SharedPrefUtils.getInstance().get("user_id");
        }

        ((CommentListRepository) getRepository()).request(
                userId,
                postId,
                10,         // 每页分页大小
                page,
                getDeviceInfo(),
                this
        );
    }

    // ------------------ 回调 ------------------
    @Override
    public void onSuccess(CommentListBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onFailure(String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onError(int code, String error) {
        notifyError(code, error);
    }
}
