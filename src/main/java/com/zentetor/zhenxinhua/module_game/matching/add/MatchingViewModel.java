/*
 * Sends the start-matching request through MatchingRepository with the stored user_id and device
 * info, and handles the reply itself. Success ends loading and sets liveData, which
 * MatchingActivity observes. Failure ends loading and shows the message as a toast. A code error
 * goes to notifyError without setting liveData.
 */
package com.zentetor.zhenxinhua.module_game.matching.add;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class MatchingViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback<DataNullBean.DataBean> {

    public MatchingViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * Protected, so a subclass may return its own MatchingRepository; requestMatch casts
     * getRepository() to this type.
     */
    protected MatchingRepository newRepository() {
        return new MatchingRepository();
    }

    public void requestMatch() {
        ((MatchingRepository)getRepository()).startMatch(SharedPrefUtils.getInstance().getString("user_id"), getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        liveData.setValue(dataBean);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onCodeError(int code, String msg) {
        notifyError(code, msg);
    }
}
