/*
 * Sends an unbind request for the user id stored in shared preferences and the given way, and
 * turns the repository's answer into view-model state. This object is passed as the callback.
 * Success posts the data bean to resultData, failure shows a toast and an error goes to
 * notifyError.
 */
package com.zentetor.zhenxinhua.bind.unbind_qq_wx;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class UnbindQqWxViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback{
    public UnbindQqWxViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        // Creation goes through the protected newRepository, so a subclass can swap the
        // repository.
        return newRepository();
    }

    protected UnbindQqWxRepository newRepository(){
        return new UnbindQqWxRepository();
    }

    /**
     * The cast holds as long as getRepository returns the object from createRepository, which
     * newRepository types as an UnbindQqWxRepository.
     */
    public void unbindQqWx(String way){
        ((UnbindQqWxRepository) getRepository()).unbind(SharedPrefUtils.getInstance().get("user_id"),way,getDeviceInfo(),this);
    }

    @Override
    public void onSuccess(BindQqWxBean.DataBean dataBean) {
        // Success and failure both end loading through notifyComplete. Only success publishes a
        // result.
        notifyComplete();
        resultData.setValue(dataBean);
    }

    @Override
    public void onFailure(String message) {
        notifyComplete();
        ToastUtils.getInstance().show(message);
    }

    @Override
    public void onError(int errCode, String message) {
        notifyError(errCode, message);
    }
}
