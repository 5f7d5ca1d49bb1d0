/*
 * Starts a kick against another player in a room through InitiateKickRepository, sending the
 * stored user id along with the target. It then maps the reply onto view-model signals.
 */
package com.zentetor.zhenxinhua.module_game.online.kick;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class InitiateKickViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public InitiateKickViewModel(@NonNull Application application) {
        super(application);
    }

    protected InitiateKickRepository createRepository() {
        return new InitiateKickRepository();
    }

    /**
     * Argument order matters. The repository receives the stored user id first, then targetId,
     * then roomId, so swapping the two parameters here would send the room id as the target.
     */
    public void initiateKick(String targetId,String roomId){
        ((InitiateKickRepository) getRepository()).initiateKick(SharedPrefUtils.getInstance().getString("user_id"),targetId,roomId,getDeviceInfo(),this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        resultLiveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Only success and refusal call notifyComplete. A failure is handed to notifyError
        // instead, with its code and message.
        notifyError(errCode,errMsg);
    }
}
