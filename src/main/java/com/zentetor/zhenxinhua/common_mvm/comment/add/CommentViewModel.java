/*
 * Submits a comment on a post and reports the outcome. submitComment sends the stored user id, the
 * post id, the message, the image URL string and the device info to the repository, with this
 * object as the callback. The new comment arrives in onSuccess and is set on liveData. Failures
 * and errors post a "CommentViewModel" event, and a server code of 500 is saved as a prohibition.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.add;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.CommentListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CommentViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected CommentRepository newRepository() {
        return new CommentRepository();
    }

    public CommentViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 提交评论
     */
    public void submitComment(String postId, String message, String imgUrls) {
        ((CommentRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                postId,
                message,
                imgUrls,
                getDeviceInfo(),
                this
        );
    }

    // ---------------- 回调 ----------------
    @Override
    public void onSuccess(CommentListBean.DataBean.CommentBean data) {
        notifyComplete();
        liveData.setValue(data); // 这里返回的是新评论数据
    }

    @Override
    public void onFailure(String error) {
        notifyComplete();
        postEvent(new MessageEvent("CommentViewModel"));
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onError(int code, String error) {
        // On code 500 the server text goes out in a "prohibition" event, and the flag 1 and the
        // reason are saved in shared preferences, with no toast. On code 0 the "CommentViewModel"
        // event is posted and the text is also shown as a toast. Any other code posts only that
        // event, and the text is dropped.
        if (code == 500) {
            postEvent(new MessageEvent("prohibition", error));
            SharedPrefUtils.getInstance().put("prohibition", 1);
            SharedPrefUtils.getInstance().put("prohibition_reason", error);
        } else if (code == 0) {
            postEvent(new MessageEvent("CommentViewModel"));
            ToastUtils.getInstance().showToast(error);
        } else {
            postEvent(new MessageEvent("CommentViewModel"));
        }
    }
}
