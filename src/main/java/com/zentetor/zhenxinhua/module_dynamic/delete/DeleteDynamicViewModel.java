/*
 * Deletes a posted dynamic for the logged-in user through DeleteDynamicRepository and takes the
 * outcome through its own callback methods. Success publishes the result on liveData, a refusal
 * shows the server's message as a toast, and server errors go to notifyError.
 */
package com.zentetor.zhenxinhua.module_dynamic.delete;

import android.app.Application;
import android.text.TextUtils;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 删除动态
 */
public class DeleteDynamicViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.DeleteDynamicCallback {

    public DeleteDynamicViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    /**
     * createModel gets its repository here, and deleteDynamic casts getModel() to this type, so an
     * override must return a DeleteDynamicRepository.
     */
    protected DeleteDynamicRepository newRepository() {
        return new DeleteDynamicRepository();
    }

    public void deleteDynamic(String id) {
        // Empty or null ids return without a request, so no callback follows.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        ((DeleteDynamicRepository) getModel()).deleteDynamic(SharedPrefUtils.getInstance().get("user_id"), id, getDeviceInfo(), this);
    }

    @Override
    public void onDeleteSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        // setValue is LiveData's main-thread setter, so this callback has to arrive on the main
        // thread.
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String message) {
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onServerError(int errcode, String errmsg) {
        notifyError(errcode, errmsg);
    }
}
