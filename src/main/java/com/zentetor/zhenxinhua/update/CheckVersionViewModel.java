/*
 * Asks the repository for version information, passing the device info and this object as the
 * callback. A successful result is posted to liveData and marks loading complete. A refusal also
 * completes, and its message is shown as a toast. An error code and message are passed to
 * notifyError.
 */
package com.zentetor.zhenxinhua.update;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CheckVersionViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository createBaseModel() {
        // Goes through createRepository so a subclass can supply its own repository.
        // requestVersion casts the model to CheckVersionRepository, so any override must return
        // that type.
        return  createRepository();
    }

    public CheckVersionViewModel(@NonNull Application application) {
        super(application);
    }

    protected CheckVersionRepository createRepository(){
        return new CheckVersionRepository();
    }

    public void requestVersion(){
        ((CheckVersionRepository)getModel()).checkVersion(getDeviceInfo(),this);
    }

    @Override
    public void onVersionLoaded(CheckVersionBean.DataBean dataBean) {
        notifyComplete();
        liveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String msg) {
        // A refusal counts as a finished request, not an error. Only the message is shown to the
        // user.
        notifyComplete();
        ToastUtils.getInstance().show(msg);
    }

    @Override
    public void onVersionError(int code, String msg) {
        notifyError(code, msg);
    }
}
