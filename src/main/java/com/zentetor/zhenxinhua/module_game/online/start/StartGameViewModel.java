/*
 * Asks StartGameRepository to start the game in a room for the stored user, then maps the reply
 * onto view-model signals. Success publishes the data, while refusal and failure do not.
 */
package com.zentetor.zhenxinhua.module_game.online.start;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class StartGameViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public StartGameViewModel(@NonNull Application application) {
        super(application);
    }

    protected StartGameRepository createRepository() {
        return new StartGameRepository();
    }

    /**
     * The user id comes from shared preferences under "user_id" at call time, and the device info
     * comes from the base class. Only the room id is supplied by the caller.
     */
    public void startGame(String roomId){
        ((StartGameRepository) getRepository()).startGame(SharedPrefUtils.getInstance().getString("user_id"),roomId,getDeviceInfo(),this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        resultLiveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String error) {
        // A refusal calls notifyComplete and nothing else, so no message is shown.
        notifyComplete();
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
