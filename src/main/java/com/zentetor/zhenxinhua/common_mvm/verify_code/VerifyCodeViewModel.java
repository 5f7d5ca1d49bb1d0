package com.zentetor.zhenxinhua.common_mvm.verify_code;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class VerifyCodeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public VerifyCodeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected VerifyCodeRepository newRepository() {
        return new VerifyCodeRepository();
    }


    /**
     * Only the phone number and device info are sent. No stored user id is attached.
     */
    public void sendVerifyCode(String phoneNum) {
        ((VerifyCodeRepository) getRepository()).sendVerifyCode(phoneNum, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        // Completion is signalled first, then the empty result is set so observers learn the request
        // passed.
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        // A refused request only calls notifyComplete. resultLiveData is not touched.
        notifyComplete();
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
