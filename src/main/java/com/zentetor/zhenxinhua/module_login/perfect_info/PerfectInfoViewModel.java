/*
 * Sends the profile from PerfectInfoActivity to PerfectInfoRepository, adding the user id stored
 * under "user_id" and getDeviceInfo(), and registers itself as the callback. Of the three
 * callbacks, only onSuccess updates liveData, which the activity observes.
 */
package com.zentetor.zhenxinhua.module_login.perfect_info;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class PerfectInfoViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }


    public PerfectInfoViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 创建Repository
     */
    protected PerfectInfoRepository newRepository() {
        return new PerfectInfoRepository();
    }


    /**
     * ViewModel 中调用Repository的方法
     */
    public void submitInfo(String avatar, String nickname, String gender, String birthday, String signature) {
        ((PerfectInfoRepository) getRepository()).submitInfo(SharedPrefUtils.getInstance().getString("user_id"), avatar, nickname, gender, birthday, signature, getDeviceInfo(), this);
    }


    /**
     * Posts the response, which may be null, to liveData. The activity then navigates away on any
     * value.
     */
    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);     //更新MutableLiveData的值
    }


    /**
     * Shows the server message only. liveData stays unchanged, so the user remains on the form and
     * can resubmit.
     */
    @Override
    public void onError(String message) {
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }


    /**
     * Passes the error code and message to the base class's notifyError instead of showing a toast
     * here.
     */
    @Override
    public void onFailure(int errorCode, String message) {
        notifyError(errorCode, message);
    }

}
