/*
 * Loads one page of the current user's comment list for the fragment and publishes it through
 * liveData. loadComments reads the stored user id, asks the repository for 12 items of the given
 * page and type, and registers this view model as the callback. On success the loading state ends
 * and liveData is set. On failure a toast is shown and an "error" event is posted, which the
 * fragment uses to stop its refresh, while onError goes to notifyError.
 */
package com.zentetor.zhenxinhua.comment.my_comment_reply;

import android.app.Application;

import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.MyCommentBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

// 我的评论/我收到的评论ViewModel
public class MyCommentReplyViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public MyCommentReplyViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    // region Action
    protected MyCommentReplyRepository createRepository() {
        return new MyCommentReplyRepository();
    }

    public void loadComments(int page, String type) {
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((MyCommentReplyRepository) getRepository()).getMyCommentList(userId, type, 12, page, getDeviceInfo(),this);
    }
    // endregion Action

    // region ApiCallback
    @Override
    public void onSuccess(MyCommentBean.DataBean response) {
        notifyComplete();
        // LiveData.setValue must be called on the main thread, so onSuccess relies on the
        // repository calling back on that thread.
        liveData.setValue(response);
    }

    @Override
    public void onFailure(String errMsg) {
        ToastUtils.getInstance().showToast(errMsg);
        // notifyComplete is not called here; the fragment's handleState matches the "error" type
        // and stops the refresh indicator.
        postEvent(new MessageEvent("error", errMsg));
    }

    @Override
    public void onError(int code, String errMsg) {
        notifyError(code, errMsg);
    }
    // endregion ApiCallback

}
