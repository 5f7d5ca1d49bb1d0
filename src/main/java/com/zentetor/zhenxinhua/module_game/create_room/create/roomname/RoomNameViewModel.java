/*
 * Requests room-name suggestions through RoomNameModel and reports the outcome through three
 * callbacks: a loaded result is published to liveData after notifyComplete, a refusal shows its
 * tip as a toast, and a failure is forwarded with its code and message to notifyError.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create.roomname;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class RoomNameViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public RoomNameViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    /**
     * requestRoomName casts getModel() to RoomNameModel, which holds because createModel always
     * builds its model through this method.
     */
    protected RoomNameModel newRepository() {
        return new RoomNameModel();
    }

    public void requestRoomName() {
        ((RoomNameModel) getModel()).fetchRoomNames(getDeviceInfo(), this);
    }

    @Override
    public void onRoomNameLoaded(GameRoomNameBean.DataBean response) {
        notifyComplete();
        liveData.setValue(response);
    }

    @Override
    public void onRefused(String tip) {
        notifyComplete();
        ToastUtils.getInstance().show(tip);
    }

    @Override
    public void onRequestError(int code, String message) {
        notifyError(code, message);
    }
}
