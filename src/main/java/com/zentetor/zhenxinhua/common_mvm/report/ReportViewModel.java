/*
 * Sends a report about a target to the server and publishes the outcome. submitReport reads the
 * stored user id, adds device info and passes this object as the callback, so the repository's
 * reply comes back through onSuccess, onFailure or onError. Success and failure both end the
 * loading state through notifyComplete, and only success sets resultLiveData.
 */
package com.zentetor.zhenxinhua.common_mvm.report;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class ReportViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    public ReportViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected ReportRepository newRepository() {
        return new ReportRepository();
    }

    public void submitReport(String targetId, String typeId, String title, String content, String imgUrls) {
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((ReportRepository) getRepository()).submitReport(userId, targetId, typeId, title, content, imgUrls, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        // A refused report leaves resultLiveData unchanged and drops msg.
        notifyComplete();
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
