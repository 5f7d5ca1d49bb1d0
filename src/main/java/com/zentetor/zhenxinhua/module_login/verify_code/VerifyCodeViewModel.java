package com.zentetor.zhenxinhua.module_login.verify_code;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class VerifyCodeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback{

    @Override
    protected BaseRepository createRepository(){
        return getSimOperator();
    }

    public VerifyCodeViewModel(@NonNull Application application) {
        super(application);
    }

    protected VerifyCodeRequest getSimOperator(){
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
     * Only notifyComplete runs here, and message is not used.
     */
    @Override
    public void onFailure(String message){
        notifyComplete();
    }

    /**
     * Unlike the other two callbacks, this calls notifyError and not notifyComplete.
     */
    @Override
    public void onError(int errorCode, String errorMsg){
        notifyError(errorCode,errorMsg);
    }
}
