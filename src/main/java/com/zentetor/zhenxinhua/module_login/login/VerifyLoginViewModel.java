/*
 * Logs in with a phone number and a verification code. loginByPhone hands both, with device info,
 * to the repository, using this object as the callback. On success the user id is stored and the
 * result is posted to resultData for the login screen's observer. Refusals end in a toast, and
 * errors go to notifyError.
 */
package com.zentetor.zhenxinhua.module_login.login;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class VerifyLoginViewModel extends MyBaseViewModel<VerifyLoginRepository> implements CallbackHolder.ResultCallbacks.ApiCallback {

    public VerifyLoginViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected VerifyLoginRepository newRepository() {
        return new VerifyLoginRepository();
    }

    public void loginByPhone(String inputPhone, String verifyCode) {
        getRepository().login(inputPhone, verifyCode, getDeviceInfo(), this);
    }

    @Override
    public void onLoginSuccess(LoginBean.DataBean dataBean) {
        // Stored before posting, so "user_id" is already written when the observer runs; the
        // observer then writes it again along with the name and avatar.
        SharedPrefUtils.getInstance().putString("user_id", dataBean.getUser().getId());
        notifyComplete();
        resultData.setValue(dataBean);
    }

    @Override
    public void onRefused(String message) {
        // Completes without posting, and the denial's message is shown as a toast.
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onResultError(int errorCode, String errorMessage) {
        // Errors post nothing, so the screen's observer does not run.
        notifyError(errorCode, errorMessage);
    }
}
