/*
 * Deletes a comment by id. deleteComment hands the stored user id, the comment id, the device info
 * and this callback to the repository. onSuccess calls notifyComplete and sets the empty result on
 * liveData, so observers can only treat the value's arrival as completion. onFailure toasts the
 * message, and onError forwards the code and text to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.comment.delete;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class DeleteCommentViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    protected DeleteCommentRepository newRepository() {
        return new DeleteCommentRepository();
    }

    public DeleteCommentViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * The user id is read from shared preferences on each call, so every request carries whichever
     * id is saved at that moment.
     */
    public void deleteComment(String commentId) {
        ((DeleteCommentRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                commentId,
                getDeviceInfo(),
                this
        );
    }

    // ---------------- 回调 ----------------
    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data); // 空对象返回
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
