/*
 * Sends a goods exchange for the current user to an ExchangeRepository and turns the answer into
 * view state. This view model is passed as the callback, so the repository's answer returns
 * through the three overridden methods below.
 */
package com.zentetor.zhenxinhua.module_goods.goods_exchange;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * View model for exchanging a goods item. A success result is posted to liveData, and a refusal
 * ends loading with a toast instead.
 */
public class GoodsExchangeViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    protected ExchangeRepository newRepository() {
        return new ExchangeRepository();
    }

    public GoodsExchangeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }



    //兑换头像框
    public void exchange(String frameId){
        ((ExchangeRepository) getModel()).exchangeGoods(SharedPrefUtils.getInstance().getString("user_id"), frameId, getDeviceInfo(), this);
    }
    /**
     * notifyComplete runs before liveData is set. LiveData.setValue must be called on the main
     * thread, so this callback has to arrive there.
     */
    @Override
    public void onExchangeSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        liveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    /**
     * Errors go only to notifyError, and liveData keeps its last value.
     */
    @Override
    public void onError(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }


}
