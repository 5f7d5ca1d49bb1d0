/*
 * Loads one page of posts, ten per page, filtered by a target user and a type. loadDynamics
 * forwards these with the caller's user id and the device info to the repository, with this object
 * as the callback. Results are set on liveData in onSuccess. onFailure shows the message and posts
 * an "error" event carrying it without calling notifyComplete, and onError forwards to
 * notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_list;

import android.app.Application;
import android.text.TextUtils;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DynamicListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class DynamicListViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected DynamicListRepository newRepository() {
        return new DynamicListRepository();
    }

    public DynamicListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 查询动态列表
     */
    public void loadDynamics(String userId, String targetUserId, String type, int page) {
        ((DynamicListRepository) getRepository()).request(
                TextUtils.isEmpty(userId) ? "" : userId,
                targetUserId,
                type,
                10,         // 每页分页大小
                page,
                getDeviceInfo(),
                this
        );
    }

    // ------------------ 回调 ------------------
    @Override
    public void onSuccess(DynamicListBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onFailure(String error) {
        ToastUtils.getInstance().showToast(error);
        postEvent(new MessageEvent("error", error));
    }

    @Override
    public void onError(int code, String error) {
        notifyError(code, error);
    }
}
