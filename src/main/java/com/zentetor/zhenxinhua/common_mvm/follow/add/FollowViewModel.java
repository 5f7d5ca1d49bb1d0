/*
 * Follows another user. followUser sends the stored user id as the follower, the target id and the
 * device info to the repository, with this object as the callback. The returned follow data is set
 * on liveData in onSuccess. onFailure calls notifyComplete and then toasts the message, and
 * onError hands the code and text to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.follow.add;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.FollowBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class FollowViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected FollowRepository newRepository() {
        return new FollowRepository();
    }

    public FollowViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 关注用户
     * @param followUserId 被关注用户ID
     */
    public void followUser(String followUserId) {
        ((FollowRepository) getRepository()).request(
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
