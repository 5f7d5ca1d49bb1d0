/*
 * Submits a comment or reply as the user whose id is stored in shared preferences, and turns the
 * result into LiveData, events and toasts. Success publishes the response through resultLiveData.
 * Failures and most errors post a MessageEvent tagged "ChildCommentViewModel", and error code 500
 * posts a "prohibition" event with the message instead. Code 500 also stores the prohibition flag
 * and reason in shared preferences.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import android.app.Application;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.example.fansonlib.event.MessageEvent;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class ChildCommentViewModel extends MyBaseViewModel<ChildCommentRepository> implements ChildCommentContract.Model.ApiCallback {


    public ChildCommentViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected ChildCommentRepository createModel() {
        return newRepository();
    }

    protected ChildCommentRepository newRepository() {
        return new ChildCommentRepository();
    }


    //发布评论/回复
    public void submitComment(final String dynamicId, final String targetId, final String content, final String commentType) {
        String userId = SharedPrefUtils.getInstance().get("user_id");
        // targetId and commentType go to the repository unchanged; this object receives the reply
        // through the ApiCallback methods.
        getModel().submitComment(userId, dynamicId, targetId, content, commentType, getDeviceInfo(), this);
    }


    @Override
    public void onSuccess(ChildCommentBean.DataBean bean) {
        notifyComplete();
        resultLiveData.setValue(bean);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        // The event is posted before the toast, so listeners of this tag hear about the failure
        // even though the message is only shown as a toast.
        postEvent(new MessageEvent("ChildCommentViewModel"));
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Code 500 saves prohibition = 1 and the server message as the reason, so the state
        // outlives this screen; no toast is shown for it.
        if (errorCode == 500) {
            postEvent(new MessageEvent("prohibition", msg));
            SharedPrefUtils.getInstance().put("prohibition", 1);
            SharedPrefUtils.getInstance().put("prohibition_reason", msg);
        } else if (errorCode == 0) {
            // Code 0 posts the event and shows the message. Any other code only posts the event.
            // None of the error branches calls notifyComplete.
            postEvent(new MessageEvent("ChildCommentViewModel"));
            ToastUtils.getInstance().showToast(msg);
        } else {
            postEvent(new MessageEvent("ChildCommentViewModel"));
        }
    }
}
