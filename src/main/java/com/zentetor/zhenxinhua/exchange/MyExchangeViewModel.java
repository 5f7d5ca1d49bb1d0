/*
 * Loads exchange records, ten per page, for the user id stored under user_id in shared
 * preferences. The repository answers through this object's callbacks. onSuccess publishes the
 * page to liveData, onRefused posts an "error" event, and notifyError goes to the base error
 * handling.
 */
package com.zentetor.zhenxinhua.exchange;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.event.MessageEvent;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.MyExchangeBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class MyExchangeViewModel extends MyBaseViewModel implements MyExchangeContract.Model.Callback {
    public MyExchangeViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository getRepository() {
        return newRepository();
    }

    //与服务器交互类
    protected MyExchangeRepository newRepository() {
        return new MyExchangeRepository();
    }

    //加载兑换明细 - 1/2
    public void loadExchanges(int pageNum) {
        ((MyExchangeRepository) obtainRepository()).loadExchangeList(SharedPrefUtils.getInstance().get("user_id"), 10, pageNum, getRequestTag(), this);
    }

    //加载兑换明细 - 2/2
    @Override
    public void onSuccess(MyExchangeBean.DataBean bean) {
        // The loading state is cleared before the page is published; the activity's observer then
        // puts the list on screen.
        hideLoading();
        liveData.setValue(bean);
    }

    @Override
    public void onRefused(String notification) {
        // Shows the server's reason first, then posts "error" so the activity stops its refresh
        // spinner.
        ToastUtils.getInstance().showToast(notification);
        postEvent(new MessageEvent("error", notification));
    }

    @Override
    public void notifyError(int code, String msg) {
        handleError(code, msg);
    }
}
