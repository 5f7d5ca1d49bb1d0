/*
 * Signs the stored user in for a chosen reward through SignInRepository and receives the outcome
 * as its callback. On success it calls notifyComplete and puts the returned data on liveData. A
 * refusal is shown as a toast after notifyComplete, and server errors are passed to notifyError.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.SignInBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 描述：签到
 *
 */
public class SignInViewModel extends MyBaseViewModel implements SignInCallbacks.Callbacks.ResultCallback {

    public SignInViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected SignInRepository newRepository() {
        return new SignInRepository();
    }

    /**
     * rewardId is passed through unchanged, together with the "user_id" preference and device
     * info.
     */
    public void signIn(String rewardId) {
        ((SignInRepository) getRepository()).signIn(SharedPrefUtils.getInstance().getString("user_id"), rewardId, getDeviceInfo(), this);
    }

    @Override
    public void onSignInSuccess(SignInBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onServerError(int code, String msg) {
        // Every server error code takes this path, including 500.
        notifyError(code, msg);
    }
}
