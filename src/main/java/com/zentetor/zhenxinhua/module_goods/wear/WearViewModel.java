/*
 * Asks the server to wear a goods item. loadWearData sends the stored user id, the commodity id
 * and device info to the repository, which reports back through the three callback methods. Only
 * success posts to resultData, so observers react to successful wears alone.
 */
package com.zentetor.zhenxinhua.module_goods.wear;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

public class WearViewModel extends MyBaseViewModel<WearRepository> implements CallbackHolder.ResultCallbacks.ApiCallback {

    public WearViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected WearRepository newRepository() {
        return new WearRepository();
    }

    public void loadWearData(String commodityId) {
        // The user id is read from shared preferences under "user_id" at the moment of the call.
        getRepository().wearGoods(SharedPrefUtils.getInstance().getString("user_id"), commodityId, getDeviceInfo(), this);
    }

    @Override
    public void onDataLoaded(DataNullBean.DataBean dataBean) {
        notifyComplete();
        // Posted only on success. Refusals and errors below leave resultData untouched.
        resultData.setValue(dataBean);
    }

    @Override
    public void onRefused(String message) {
        notifyComplete();
        // A refusal ends loading and shows the server's message as a toast.
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onResultError(int errorCode, String errorMessage) {
        notifyError(errorCode, errorMessage);
    }
}
