/*
 * Sends a ready request for the stored user in a room through PrepareGameRepository and maps the
 * reply onto view-model signals.
 */
package com.zentetor.zhenxinhua.module_game.online.ready;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class PrepareGameViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public PrepareGameViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    protected PrepareGameRepository createRepository() {
        return new PrepareGameRepository();
    }

    /**
     * This object is passed as the callback, so the reply comes back through onSuccess, onRefused
     * or onFailure below.
     */
    public void prepareGame(String roomId){
        ((PrepareGameRepository) getRepository()).prepareGame(SharedPrefUtils.getInstance().getString("user_id"),roomId,getDeviceInfo(), this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onRefused(String error) {
        // This view model only calls notifyComplete on a refusal, where some others also show a
        // toast. The refusal text is dropped and resultLiveData is not set.
        notifyComplete();
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
