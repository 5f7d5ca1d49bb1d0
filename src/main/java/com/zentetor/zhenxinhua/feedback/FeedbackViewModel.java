/*
 * Sends one feedback entry, for the user id stored under user_id in shared preferences, with its
 * type, text and comma-joined image URLs. The repository answers through this object's callbacks.
 * Success goes to liveData, which the feedback screen watches in order to close itself. A refusal
 * hides the loading state and shows the reason, leaving the form open so it can be sent again.
 */
package com.zentetor.zhenxinhua.feedback;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class FeedbackViewModel extends MyBaseViewModel implements FeedbackContract.Model.Callback {
    public FeedbackViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository getRepository() {
        return newRepository();
    }

    //与服务器交互类
    protected FeedbackRepository newRepository() {
        return new FeedbackRepository();
    }

    //提交意见反馈 - 1/2
    public void submitFeedback(int type, String content, String imgURL) {
        ((FeedbackRepository) obtainRepository()).submitFeedback(SharedPrefUtils.getInstance().get("user_id"), type, content, imgURL, getRequestTag(), this);
    }

    //提交意见反馈 - 2/2
    @Override
    public void onSuccess(DataNullBean.DataBean bean) {
        // hideLoading runs first, so the spinner is gone before the observer closes the screen.
        hideLoading();
        liveData.setValue(bean);
    }

    @Override
    public void onRefused(String notification) {
        hideLoading();
        ToastUtils.getInstance().showToast(notification);
    }

    @Override
    public void notifyError(int code, String msg) {
        handleError(code, msg);
    }
}
