/*
 * Sends a join-room request for the stored user and publishes the joined room's data to liveData
 * once it loads; a refusal only calls notifyComplete, with no message shown, and an error passes
 * its code and message to notifyError.
 */
package com.zentetor.zhenxinhua.module_game.create_room.join;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class JoinRoomViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    public JoinRoomViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected JoinRoomModel newRepository() {
        return new JoinRoomModel();
    }

    public void joinRoom(String room_id, int room_type) {
        // The user id is read from shared preferences under "user_id" on each call and passed as
        // is with the room id, room type and device info, with this ViewModel as the callback.
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((JoinRoomModel) getModel()).requestJoin(userId, room_id, room_type, getDeviceInfo(), this);
    }

    @Override
    public void onJoinRoomLoaded(JoinRoomBean.DataBean response) {
        notifyComplete();
        liveData.setValue(response);
    }

    @Override
    public void onRefused(String tip) {
        notifyComplete();
    }

    @Override
    public void onRequestError(int code, String message) {
        notifyError(code, message);
    }

}
