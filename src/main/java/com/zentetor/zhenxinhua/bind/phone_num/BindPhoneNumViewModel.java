/*
 * View model that sends the stored user id, phone number and verify code to BindPhoneNumRepository
 * and turns the callbacks into UI signals. Success marks completion and sets liveData, which
 * BindPhoneActivity observes. A refusal ends loading and shows the message as a toast. A failure
 * goes to notifyError.
 */
package com.zentetor.zhenxinhua.bind.phone_num;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class BindPhoneNumViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    public BindPhoneNumViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository getRepository() {
        return newRepository();
    }

    protected BindPhoneNumRepository newRepository() {
        return new BindPhoneNumRepository();
    }

    public void bindPhone(String phoneNum, String verifyCode) {
        String user_id = SharedPrefUtils.getInstance().getString("user_id");
        ((BindPhoneNumRepository) obtainRepository()).bindPhoneNum(user_id, phoneNum, verifyCode, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();

        liveData.setValue(data);
    }

    @Override
    public void onRefused(String message) {
        // A refusal posts no event and leaves liveData untouched, so the activity shows no result
        // dialog, only the toast.
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onFail(int errorCode, String message) {
        notifyError(errorCode, message);
    }
}
