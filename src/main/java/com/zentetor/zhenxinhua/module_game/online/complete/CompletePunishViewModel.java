/*
 * Reports through CompletePunishRepository that the stored user has completed a punishment, then
 * maps the reply onto view-model signals. The request carries no room id, only the user id from
 * shared preferences and the device info.
 */
package com.zentetor.zhenxinhua.module_game.online.complete;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CompletePunishViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public CompletePunishViewModel(@NonNull Application application) {
        super(application);
    }

    protected CompletePunishRepository createRepository() {
        return new CompletePunishRepository();
    }

    /**
     * The cast relies on the repository being a CompletePunishRepository, which is the type
     * createRepository returns. The user id is read again on every call, so a changed stored id is
     * picked up.
     */
    public void completePunish(){
        ((CompletePunishRepository) getRepository()).completePunish(SharedPrefUtils.getInstance().getString("user_id"),getDeviceInfo(),this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onRefused(String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
