/*
 * Sends a login with an open id, token, icon link and nickname plus the device info, and acts as
 * that request's own callback: success calls notifyComplete and then publishes the data bean on
 * resultData, a refusal also completes but only toasts the message, and an error passes its code
 * and message to notifyError.
 */
package com.zentetor.zhenxinhua.module_login.qq_login;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class QqLoginViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository createRepository(){
        return newRepository();
    }

    public QqLoginViewModel(@NonNull Application application) {
        super(application);
    }

    protected QqLoginRequest newRepository(){
        return new QqLoginRequest();
    }

    /**
     * The cast needs getRepository to return the QqLoginRequest built by newRepository. Passing
     * this means onSuccess, onFailure or onError below receives the outcome.
     */
    public void login(String openId,String token,String iconLink,String nickName){
        ((QqLoginRequest) getRepository()).login(openId,token,iconLink,nickName,getDeviceInfo(),this);
    }

    @Override
    public void onSuccess(LoginBean.DataBean dataBean) {
        notifyComplete();
        resultData.setValue(dataBean);
    }

    @Override
    public void onFailure(String message){
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onError(int errorCode, String errorMsg){
        notifyError(errorCode,errorMsg);
    }
}
