/*
 * Removes a follow from another user. cancelFollowUser sends the stored user id, the id being
 * unfollowed and the device info to the repository, with this object as the callback. The reply
 * uses the same FollowBean data type as following and is set on liveData in onSuccess. onFailure
 * calls notifyComplete and toasts the message, while onError forwards to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.cancel;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CancelFollowViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected CancelFollowRepository newRepository() {
        return new CancelFollowRepository();
    }

    public CancelFollowViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 取消关注用户
     *
     * @param followUserId 被取消关注的用户ID
     */
    public void cancelFollowUser(String followUserId) {
        ((CancelFollowRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                followUserId,
                getDeviceInfo(),
                this
        );
    }

    @Override
    public void onSuccess(FollowBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onFailure(String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onError(int code, String error) {
        notifyError(code, error);
    }
}
