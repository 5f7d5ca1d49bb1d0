/*
 * View model that requests one page of bean details for the stored user and routes the
 * repository's callbacks. Loaded data goes to liveData, a refusal shows a toast and posts an
 * "error" event, and a failure goes to notifyError.
 */
package com.zentetor.zhenxinhua.bean_details;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.BeanDetailsBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class BeanDetailsViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback {

    public BeanDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository getRepository() {
        return newRepository();
    }

    protected BeanDetailsRepository newRepository() {
        return new BeanDetailsRepository();
    }

    public void loadPage(int page) {
        // The user id is read from shared preferences on every call, and the page size is fixed at
        // 10.
        String user_id = SharedPrefUtils.getInstance().getString("user_id");
        ((BeanDetailsRepository) obtainRepository()).getBeanDetails(user_id, page, 10, getDeviceInfo(), this);
    }

    /**
     * Completion is signalled before the data is published to liveData observers.
     */
    @Override
    public void onDataLoaded(BeanDetailsBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String message) {
        ToastUtils.getInstance().showToast(message);
        // BeanListActivity.handleState matches this "error" type to stop its refresh indicator.
        postEvent(new MessageEvent("error", message));
    }

    @Override
    public void onFail(int errorCode, String message) {
        notifyError(errorCode, message);
    }
}
