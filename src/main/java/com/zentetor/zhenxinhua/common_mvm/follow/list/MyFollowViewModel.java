/*
 * Reads the stored user's follow list, either page by page or filtered by search text. Both public
 * methods issue the same repository request with different arguments and share one set of
 * callbacks. A success sets liveData, a failure toasts and posts an "error" event without calling
 * notifyComplete, and an error goes to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.list;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.MyFollowBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class MyFollowViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {


    protected MyFollowRepository newRepository() {
        return new MyFollowRepository();
    }

    public MyFollowViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 获取关注列表
     * @param searchUserId 关注用户ID
     */
    public void loadMyFollows(String searchUserId, String startWakat, int page) {
       ((MyFollowRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                searchUserId,
                startWakat,
                12, // 每页分页大小
                page,
                getDeviceInfo(),
                this
        );
    }

    /**
     * 搜索关注列表
     * @param searchWakat 搜索关注内容
     */
    public void searchMyFollows(String searchWakat) {
        ((MyFollowRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                null,
                searchWakat,
                1000, // 每页分页大小
                1,
                getDeviceInfo(),
                this
        );
    }

    @Override
    public void onSuccess(MyFollowBean.DataBean data) {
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
