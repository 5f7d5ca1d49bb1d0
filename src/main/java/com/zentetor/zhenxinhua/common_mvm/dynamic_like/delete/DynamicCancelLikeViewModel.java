/*
 * Removes a like from a post and reports which list row it belonged to. cancelLikeDynamic forwards
 * the user id, the like type, the post id, the row position and the device info to the repository,
 * with this object as the callback. On success the returned data is set on liveData. On a cancel
 * failure the message is toasted and a "DynamicCancelLikeViewModel" event carrying the position is
 * posted.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_like.delete;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class DynamicCancelLikeViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected DynamicCancelLikeRepository newRepository() {
        return new DynamicCancelLikeRepository();
    }

    public DynamicCancelLikeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 取消点赞
     */
    public void cancelLikeDynamic(String postId, String likeType, int position) {
        ((DynamicCancelLikeRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                likeType,
                postId,
                position,
                getDeviceInfo(),
                this
        );
    }

    // ---------------- 回调 ----------------
    @Override
    public void onSuccess(PositionBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data); // 返回取消点赞后的数据
    }

    @Override
    public void onCancelLikeFailure(String error, int position) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
        postEvent(new MessageEvent("DynamicCancelLikeViewModel", position));
    }

    @Override
    public void onError(int code, String error) {
        notifyError(code, error);
    }
}
