/*
 * Loads pages of head hangers for the stored "user_id" through a HeadHangerRepository. This view
 * model is the callback, so results come back through the overrides below.
 */
package com.zentetor.zhenxinhua.module_goods.head_hanger;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.HeadHangerBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

public class HeadHangerViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    protected HeadHangerRepository newRepository() {
        return new HeadHangerRepository();
    }

    public HeadHangerViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }


    /**
     * The page comes from the activity: 1 when it opens, then the load-more pages. The fixed 10 is
     * sent with every request.
     */
    public void loadHeadHangers(int page) {
        ((HeadHangerRepository) getModel()).loadHeadHangers(SharedPrefUtils.getInstance().getString("user_id"), page, 10, getDeviceInfo(), this);
    }


    @Override
    public void onHeadHangersLoaded(HeadHangerBean.DataBean data) {
        notifyComplete();
        // Each page replaces the liveData value, and the activity decides whether to select it or
        // only list it.
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        // A refusal shows the server message as a toast and publishes nothing.
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }
}
