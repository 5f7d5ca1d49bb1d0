/*
 * Loads sign-in activity info for the stored user through SignInInfoRepository and receives the
 * outcome as its callback. On success it calls notifyComplete and puts the data on liveData. A
 * refusal is shown as a toast after notifyComplete, and server errors go only to notifyError.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 描述：签到活动信息
 *
 */
public class SignInInfoViewModel extends MyBaseViewModel implements SignInInfoCallbacks.Callbacks.ResultCallback {

    public SignInInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected SignInInfoRepository newRepository() {
        return new SignInInfoRepository();
    }

    /**
     * The user id comes from shared preferences under "user_id" and is sent with device info.
     */
    public void loadSignInInfo() {
        ((SignInInfoRepository) getRepository()).getSignInInfo(SharedPrefUtils.getInstance().getString("user_id"), getDeviceInfo(), this);
    }

    @Override
    public void onInfoLoaded(SignInInfoBean.DataBean data) {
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
        // Unlike publishing, code 500 has no special handling here.
        notifyError(code,msg);
    }
}
