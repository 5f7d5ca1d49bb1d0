/*
 * Fetches the appeal types for the stored user and publishes them to observers. loadAppealTypes
 * passes the saved user id, the device info and this object as the callback to the repository that
 * createRepository builds. The repository answers through onSuccess, onFailure or onError. A
 * success sets the data on liveData. A failure shows a toast, and an error goes to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.appeal_type;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.AppealTypeBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class AppealTypeViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    /**
     * A subclass may override this to supply another repository, but loadAppealTypes casts the
     * result to AppealTypeRepository, so any override must still return that type.
     */
    protected AppealTypeRepository newRepository() {
        return new AppealTypeRepository();
    }

    public AppealTypeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    public void loadAppealTypes() {
        ((AppealTypeRepository) getRepository()).request(
                SharedPrefUtils.getInstance().get("user_id"),
                getDeviceInfo(),
                this
        );
    }

    // ------------ 回调 ------------
    @Override
    public void onSuccess(AppealTypeBean.DataBean data) {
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
