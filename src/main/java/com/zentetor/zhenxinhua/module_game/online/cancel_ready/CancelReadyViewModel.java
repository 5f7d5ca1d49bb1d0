/*
 * Asks CancelReadyRepository to cancel the ready state of the stored user in a room, and maps the
 * reply onto view-model signals. Only success writes to resultLiveData.
 */
package com.zentetor.zhenxinhua.module_game.online.cancel_ready;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CancelReadyViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public CancelReadyViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    protected CancelReadyRepository createRepository() {
        return new CancelReadyRepository();
    }

    /**
     * The user id is read from shared preferences under "user_id" on every call, so each request
     * carries the id stored at that moment. This object is the callback that receives the reply.
     */
    public void cancelReady(String roomId){
        ((CancelReadyRepository) getRepository()).cancelReady(SharedPrefUtils.getInstance().getString("user_id"),roomId,getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onRefused(String error) {
        // A refusal ends the request with notifyComplete and shows its text as a toast, but
        // resultLiveData gets no value.
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
