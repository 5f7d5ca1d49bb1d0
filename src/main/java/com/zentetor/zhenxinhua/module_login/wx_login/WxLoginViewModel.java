/*
 * Sends a login built from an open id, a code, an icon link and a nickname with the device info,
 * and handles the reply itself. onSuccess completes and puts the data bean on resultData,
 * onFailure completes and shows the message as a toast without setting resultData, and onError
 * hands code and message to notifyError.
 */
package com.zentetor.zhenxinhua.module_login.wx_login;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.LoginBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class WxLoginViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository createRepository(){
        return newRepository();
    }

    public WxLoginViewModel(@NonNull Application application) {
        super(application);
    }

    protected WxLoginRequest newRepository(){
        return new WxLoginRequest();
    }

    /**
     * If getRepository hands back anything but the WxLoginRequest made by newRepository, this cast
     * throws ClassCastException. Passing this routes the reply to the three callbacks below.
     */
    public void login(String openId,String code,String iconLink,String nickName){
        ((WxLoginRequest) getRepository()).login(openId,code,iconLink,nickName,getDeviceInfo(),this);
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
