/*
 * Runs room searches for SearchRoomFragment and publishes the results. Each search sends the page,
 * the keyword, the user_id stored in shared preferences and the device info to
 * SearchRoomRepository, with this object as the callback. Success completes the request and pushes
 * data into resultLiveData. An error is passed to notifyError. A refusal completes the request and
 * only shows a toast, so observers receive nothing new.
 */
package com.zentetor.zhenxinhua.module_game.search;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class SearchRoomViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    public SearchRoomViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    protected SearchRoomRepository newRepository() {
        return new SearchRoomRepository();
    }

    public void searchRooms(int pageNo, String keyword) {
        ((SearchRoomRepository) getModel()).searchRoom(pageNo, keyword, SharedPrefUtils.getInstance().getString("user_id"), getDeviceInfo(), this);

    }

    @Override
    public void onSearchSuccess(RoomListBean.DataBean data) {
        notifyComplete();
        // Completion is signalled before the value is set, so observers see the data after the
        // request has already been marked done.
        resultLiveData.setValue(data);
    }

    @Override
    public void onRequestError(int code, String msg) {
        notifyError(code, msg);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        // Refusals do not touch resultLiveData, so the fragment keeps its current list.
        ToastUtils.getInstance().showToast(msg);
    }
}
