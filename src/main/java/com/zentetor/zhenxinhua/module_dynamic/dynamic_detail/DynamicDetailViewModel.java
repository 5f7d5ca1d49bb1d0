/*
 * Loads one dynamic's detail through DynamicDetailRepository and reports the outcome through the
 * base view model. loadDetail passes the stored user id, the dynamic id, device info and this
 * object as the callback. On success it ends loading and then publishes the data on liveData. On
 * refusal it ends loading and shows the given message as a toast, and an error is forwarded with
 * its code.
 */
package com.zentetor.zhenxinhua.module_dynamic.dynamic_detail;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DynamicDetailBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class DynamicDetailViewModel extends MyBaseViewModel implements DynamicDetailContract.Model.Callback {

    public DynamicDetailViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    protected DynamicDetailRepository createRepository() {
        return new DynamicDetailRepository();
    }

    public void loadDetail(String dynamicId) {
        ((DynamicDetailRepository) getRepository())
                .getDynamicDetail(SharedPrefUtils.getInstance().getString("user_id"), dynamicId, getDeviceInfo(), this);
    }

    @Override
    public void onDetailSuccess(DynamicDetailBean.DataBean data) {
        notifyComplete();
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String message) {
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onError(int code, String message) {
        notifyError(code , message);
    }
}
