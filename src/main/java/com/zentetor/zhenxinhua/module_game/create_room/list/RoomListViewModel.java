/*
 * Loads one page of the room list for the stored user and publishes the page data to liveData
 * after notifyComplete. Errors go to notifyError, while a refusal instead posts a MessageEvent
 * carrying "error", without calling notifyComplete or showing its tip.
 */
package com.zentetor.zhenxinhua.module_game.create_room.list;

import android.app.Application;

import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class RoomListViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    public RoomListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected RoomListModel newRepository() {
        return new RoomListModel();
    }

    public void loadRooms(int page_no) {
        // The user id is read from shared preferences under "user_id" on every call, and page_no
        // is forwarded unchanged, so callers choose the page, 1 for a refresh.
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((RoomListModel) getModel()).fetchRooms(userId, page_no, getDeviceInfo(), this);
    }

    @Override
    public void onRoomsLoaded(RoomListBean.DataBean response) {
        notifyComplete();
        liveData.setValue(response);
    }

    @Override
    public void onRefused(String tip) {
        postEvent(new MessageEvent("error"));
    }

    @Override
    public void onRequestError(int code, String message) {
        notifyError(code, message);
    }


}
