/*
 * Requests one page of goods for the user id stored under "user_id" and publishes the result. The
 * GoodsListRepository is given this view model as its callback, so each outcome comes back through
 * the overrides below.
 */
package com.zentetor.zhenxinhua.module_goods.goods_list;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.GoodsListBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class GoodsListViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    protected GoodsListRepository newRepository() {
        return new GoodsListRepository();
    }

    public GoodsListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }


    /**
     * The page number is passed through unchanged; the shopping mall screen sends 1 on refresh.
     */
    public void loadGoodsList(int page) {
        ((GoodsListRepository) getModel()).loadGoodsList(SharedPrefUtils.getInstance().getString("user_id"), page, getDeviceInfo(), this);
    }


    @Override
    public void onGoodsListLoaded(GoodsListBean.DataBean data) {
        notifyComplete();
        // Each loaded page replaces the liveData value, so observers see only the latest page, not
        // a list built up across pages.
        liveData.setValue(data);
    }

    @Override
    public void onRefused(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }
}
