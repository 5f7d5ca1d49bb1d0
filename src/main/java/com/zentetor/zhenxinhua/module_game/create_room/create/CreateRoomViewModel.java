/*
 * Sends the room creation request through CreateRoomRepository with the stored user_id, the name,
 * the player count and the device info, and handles the outcome. A success ends loading and posts
 * the room data to liveData, which the fragment observes. A refusal only ends loading, so nothing
 * is posted. A request error is reported through notifyError.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.CreateRoomBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CreateRoomViewModel extends MyBaseViewModel implements CreateRoomCallbacks.Model.CreateRoomCallback {


    public CreateRoomViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        // The repository returned here is what getModel returns, so createRoom relies on it being
        // a CreateRoomRepository.
        return createRepository();
    }

    protected CreateRoomRepository createRepository() {
        return new CreateRoomRepository();
    }

    public void createRoom(String roomName, int peopleCount) {
        ((CreateRoomRepository) getModel()).requestCreateRoom(SharedPrefUtils.getInstance().getString("user_id"),
                roomName, peopleCount,getDeviceInfo(), this);
    }

    @Override
    public void onCreateRoomLoaded(CreateRoomBean.DataBean data) {
        notifyComplete();
        // Posted after notifyComplete, so loading has ended before observers start joining the
        // room.
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String msg) {
        // The refusal message is not passed on; observers get no value.
        notifyComplete();
    }

    @Override
    public void onRequestError(int code, String message) {
        notifyError(code, message);
    }
}
