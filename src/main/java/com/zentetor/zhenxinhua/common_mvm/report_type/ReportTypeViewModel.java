/*
 * Requests report type data for the stored user and publishes it. loadReportTypes reads the user
 * id from shared preferences under user_id, adds device info and registers this object as
 * callback. onSuccess ends the loading state and then sets resultLiveData to the received data,
 * onFailure only ends it, and onError hands the code and message to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.report_type;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.ReportTypeBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class ReportTypeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public ReportTypeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected ReportTypeRepository newRepository() {
        return new ReportTypeRepository();
    }

    public void loadReportTypes() {
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((ReportTypeRepository) getRepository()).loadReportTypes(userId, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(ReportTypeBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        // The failure message is neither shown nor stored, so observers see only the completed
        // state.
        notifyComplete();
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
