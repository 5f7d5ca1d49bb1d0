/*
 * Loads one comment's detail through CommentDetailRepository with the stored user id and device
 * info, and receives the result as the repository callback. A success publishes the data bean on
 * liveData, a refusal shows its message as a toast, and an error goes to notifyError.
 */
package com.zentetor.zhenxinhua.comment.detail;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.CommentDetailBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CommentDetailViewModel extends MyBaseViewModel implements ResultCallbacks.Detail.ApiCallback {

    public CommentDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * createRepository delegates here. Overriding it changes the repository that loadDetail casts
     * to CommentDetailRepository.
     */
    protected CommentDetailRepository createDetailRepository() {
        return new CommentDetailRepository();
    }

    @Override
    protected BaseRepository createRepository() {
        return createDetailRepository();
    }


    /**
     * 加载评论详情
     */
    public void loadDetail(String commentId) {
        ((CommentDetailRepository) getRepository()).loadCommentDetail(SharedPrefUtils.getInstance().get("user_id")
                , commentId
                , getDeviceInfo()
                , this);
    }

    @Override
    public void onSuccess(CommentDetailBean.DataBean dataBean) {
        // Ends the loading state before the observer receives the detail.
        notifyComplete();
        liveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String message) {
        notifyComplete();
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onError(int errorCode, String message) {
        notifyError(errorCode, message);
    }
}
