/*
 * Holds the goods-details screen state on the shared base view model, backed by a
 * GoodsDetailsRepository that createModel supplies. Of the repository callbacks, only onError is
 * handled here, and it passes the code and message to notifyError.
 */
package com.zentetor.zhenxinhua.module_goods.goods_details;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class GoodsDetailsViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {


    protected GoodsDetailsRepository newRepository() {
        return new GoodsDetailsRepository();
    }

    public GoodsDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createModel() {
        return newRepository();
    }

    @Override
    public void onError(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }


}
