/*
 * Submits an appeal with a given type and text for the stored user and reports the outcome.
 * submitAppeal passes the stored user id and device info to the repository, with this view model
 * as the callback. On success the loading state ends and liveData is set, on failure it ends and a
 * toast is shown, and onError goes to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.appeal;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

// 申诉ViewModel
public class AppealViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public AppealViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    /**
     * initRepository delegates here, and because the method is protected a subclass may return a
     * different AppealRepository.
     */
    protected AppealRepository createRepository() {
        return new AppealRepository();
    }

    public void submitAppeal(String type, String content) {
        AppealRepository repository = (AppealRepository) getRepository();
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        repository.submitAppeal(userId, type, content,getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean response) {
        notifyComplete();
        // The value is a DataNullBean result, so observers learn only that the submit succeeded.
        liveData.setValue(response);
    }

    @Override
    public void onFailure(String errMsg) {
        // Failure ends the loading state and shows errMsg. liveData is not set, so observers are
        // not called.
        notifyComplete();
        ToastUtils.getInstance().showToast(errMsg);
    }

    @Override
    public void onError(int code, String errMsg) {
        notifyError(code, errMsg);
    }

}
