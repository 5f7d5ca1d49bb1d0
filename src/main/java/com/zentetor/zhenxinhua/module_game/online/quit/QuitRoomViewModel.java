/*
 * Asks QuitRoomRepository to take the stored user out of a room and maps the reply onto view-model
 * signals.
 */
package com.zentetor.zhenxinhua.module_game.online.quit;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class QuitRoomViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public QuitRoomViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    protected QuitRoomRepository createRepository() {
        return new QuitRoomRepository();
    }

    /**
     * The user id is read from shared preferences on every call, so the request uses the id stored
     * when it is made.
     */
    public void quitRoom(String roomId){
        ((QuitRoomRepository) getRepository()).quitRoom(SharedPrefUtils.getInstance().getString("user_id"),roomId,getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onRefused(String error) {
        // A refusal only calls notifyComplete. It shows no message and writes nothing to
        // resultLiveData, so observers of that data receive no value for it.
        notifyComplete();
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
