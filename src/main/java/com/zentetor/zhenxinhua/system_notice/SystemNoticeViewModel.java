/*
 * ViewModel that loads pages of system notices for the stored user through SystemNoticeModel and
 * receives the results as the model's callback. A success is published through the data LiveData
 * that the notice screen observes. An error shows a toast and sends an "error" event, and a
 * failure goes to the base class's error notification.
 */
package com.zentetor.zhenxinhua.system_notice;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.SystemNoticeBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class SystemNoticeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public SystemNoticeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createBaseModel() {
        return newRepository();
    }

    protected SystemNoticeModel newRepository() {
        return new SystemNoticeModel();
    }

    /**
     * The page size is fixed at 10; the user id comes from shared preferences and is empty or null
     * after logout removes it.
     */
    public void loadNotices(int page) {
        ((SystemNoticeModel) getRepository())
                .fetchNotices(
                        SharedPrefUtils.getInstance().getString("user_id"),
                        page,
                        10,
                        getDeviceInfo(),
                        SystemNoticeViewModel.this);
    }

    @Override
    public void onSuccess(SystemNoticeBean.DataBean result) {
        // Completion is signalled before the LiveData gets the new value, which then reaches the
        // screen's observer.
        notifyComplete();
        data.setValue(result);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstance().showToast(msg);
        // The "error" event is the one the notice screen's handleState uses to stop its refresh
        // indicator.
        sendEvent(new MessageEvent("error", msg));
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }
}
