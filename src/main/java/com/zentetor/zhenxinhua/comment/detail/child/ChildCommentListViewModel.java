/*
 * Loads one page of child comments under a parent comment and reports the result to observers. The
 * user id is read from shared preferences under "user_id" and passed to the repository with the
 * device info, and this object is the callback. Success publishes the page through resultLiveData,
 * failure shows a toast, and errors go to notifyError.
 */
package com.zentetor.zhenxinhua.comment.detail.child;

import android.app.Application;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.ChildCommentListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class ChildCommentListViewModel extends MyBaseViewModel<ChildCommentListRepository> implements ChildCommentListContract.Model.ApiCallback {

    public ChildCommentListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected ChildCommentListRepository createModel() {
        // Creating the repository goes through the overridable newRepository, so a subclass can
        // supply a different repository.
        return newRepository();
    }

    protected ChildCommentListRepository newRepository() {
        return new ChildCommentListRepository();
    }

    /**
     * 加载二级评论列表
     *
     * @param pid      父评论ID
     * @param page     页码
     */
    public void loadChildComments(final String pid, final int page) {
        String userId = SharedPrefUtils.getInstance().get("user_id");
        // The page size is fixed at 10, and exactly one of onSuccess, onFailure or onError below
        // receives the outcome.
        getModel().loadChildComments(userId, pid, 10, page, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(ChildCommentListBean.DataBean bean) {
        // Loading is marked complete before the data is published, so observers see the end of
        // loading first.
        notifyComplete();
        resultLiveData.setValue(bean);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int errorCode, String msg) {
        // Unlike the other two callbacks, notifyComplete is not called here; the error path is
        // handled by notifyError alone.
        notifyError(errorCode, msg);
    }

}
