/*
 * Fetches one order's details for the order details screen. loadOrderDetails passes the stored
 * user id, the order id and device info to the repository, with this object as the callback. The
 * callback methods end the loading state, and on success they post the order to resultData.
 */
package com.zentetor.zhenxinhua.module_goods.order_details;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.OrderDetailsBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class OrderDetailsViewModel extends MyBaseViewModel<OrderDetailsRepository> implements CallbackHolder.ResultCallbacks.ApiCallback {

    public OrderDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected OrderDetailsRepository newRepository() {
        return new OrderDetailsRepository();
    }

    public void loadOrderDetails(String orderId) {
        // The user id is read from shared preferences under "user_id", the key that the login
        // screens write.
        getRepository().getOrderDetails(SharedPrefUtils.getInstance().getString("user_id"), orderId, getDeviceInfo(), this);
    }

    @Override
    public void onDataLoaded(OrderDetailsBean.DataBean dataBean) {
        notifyComplete();
        resultData.setValue(dataBean);
    }

    @Override
    public void onRefused(String message) {
        // No value is posted here, so the activity's observer does not run. Only the toast reports
        // the refusal.
        notifyComplete();
        ToastUtils.getInstance().showToast(message);
    }

    @Override
    public void onResultError(int errorCode, String errorMessage) {
        // Errors go to notifyError only; nothing is posted and no toast is shown here.
        notifyError(errorCode, errorMessage);
    }
}
