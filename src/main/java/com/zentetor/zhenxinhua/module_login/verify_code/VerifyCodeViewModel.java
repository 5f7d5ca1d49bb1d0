package com.zentetor.zhenxinhua.module_login.verify_code;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class VerifyCodeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback{

    @Override
    protected BaseRepository createRepository(){
        return newRepository();
    }

    public VerifyCodeViewModel(@NonNull Application application) {
        super(application);
    }

    protected VerifyCodeRequest newRepository(){
        return new VerifyCodeRequest();
    }

    /**
     * The cast holds only while createRepository returns a VerifyCodeRequest. Any other repository
     * there makes this throw ClassCastException.
     */
    public void sendVerifyCode(String phoneNum){
        ((VerifyCodeRequest) getRepository()).sendVerifyCode(phoneNum,getDeviceInfo(),this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        resultData.setValue(dataBean);
    }

    /**
     * The server's refusal is published as an error and its message shown.
     */
    @Override
    public void onFailure(String message){
        // notifyError does not forward the code, and a refusal has none
        notifyError(0, message);
    }

    /**
     * Like onFailure, this publishes an error and not a completion.
     */
    @Override
    public void onError(int errorCode, String errorMsg){
        notifyError(errorCode,errorMsg);
    }
}
