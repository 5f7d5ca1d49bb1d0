/*
 * Starts a QqWx bind request for the user id stored in shared preferences and turns the
 * repository's answer into view-model state. bindQqWx passes this object as the callback, so the
 * outcome returns through one of three methods. Success posts the data bean to resultData, failure
 * shows the message as a toast, and an error goes to notifyError.
 */
package com.zentetor.zhenxinhua.bind.qq_wx;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class BindQqWxViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback{
    public BindQqWxViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        // Creation goes through newRepository, which is protected, so a subclass can supply a
        // different repository by overriding it.
        return newRepository();
    }

    protected BindQqWxRepository newRepository(){
        return new BindQqWxRepository();
    }

    /**
     * The cast relies on getRepository returning what createRepository built, and newRepository is
     * typed to yield a BindQqWxRepository.
     */
    public void bindQqWx(String openId, String nickname, String headUrl, String way){
        ((BindQqWxRepository) getRepository()).bind(SharedPrefUtils.getInstance().get("user_id"),openId,nickname,headUrl,way,getDeviceInfo(),this);
    }

    @Override
    public void onSuccess(BindQqWxBean.DataBean dataBean) {
        // notifyComplete runs before the bean is posted. Failure also calls it, while onError
        // reports only through notifyError.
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
