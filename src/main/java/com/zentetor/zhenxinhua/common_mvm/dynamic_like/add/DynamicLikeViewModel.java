/*
 * Likes a post and reports which list row the like belonged to. likeDynamic forwards the user id,
 * the like type, the post id, the row position and the device info to the repository, which
 * answers through this object. On success the returned data is set on liveData. On a like failure
 * the message is toasted and a "DynamicLikeViewModel" event carrying the position is posted.
 */
package com.zentetor.zhenxinhua.common_mvm.dynamic_like.add;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.PositionBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class DynamicLikeViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected DynamicLikeRepository newRepository() {
        return new DynamicLikeRepository();
    }

    public DynamicLikeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * 点赞
     */
    public void likeDynamic(String postId, String likeType, int position) {
        ((DynamicLikeRepository) getRepository()).request(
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
        liveData.setValue(data); // 返回点赞成功后的数据
    }

    @Override
    public void onLikeFailure(int position, String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
        postEvent(new MessageEvent("DynamicLikeViewModel", position));
    }

    @Override
    public void onError(int code, String error) {
        super.notifyError(code, error);
    }
}
