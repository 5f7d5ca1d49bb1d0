/*
 * Sends a single profile field change to the server for the user id stored in shared preferences
 * and publishes the outcome. editInfo passes this object as the repository callback. Success
 * pushes the response into liveData, failure shows a toast, and errors go to notifyError.
 */
package com.zentetor.zhenxinhua.edit_info;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.EditInfoBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class EditInfoViewModel extends MyBaseViewModel implements EditInfoContract.Model.EditInfoCallback {

    public EditInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * Overridable factory so a subclass can supply another repository. editInfo casts
     * getRepository() to EditInfoRepository, so it must return that type.
     */
    protected EditInfoRepository newRepository() {
        return new EditInfoRepository();
    }

    public void editInfo(String key, String value){
        ((EditInfoRepository) getRepository()).editInfo
                (SharedPrefUtils.getInstance().getString("user_id"), key, value, getDeviceInfo(), this);
    }
    @Override
    public void onSuccess(EditInfoBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }

}
