/*
 * Loads gift information for the stored user through GiftInfoRepository. Once the callback reports
 * success, it publishes the GiftInfoBean data to resultLiveData.
 */
package com.zentetor.zhenxinhua.module_game.online.gift_info;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.GiftInfoBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class GiftInfoViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public GiftInfoViewModel(@NonNull Application application) {
        super(application);
    }

    protected GiftInfoRepository createRepository() {
        return new GiftInfoRepository();
    }

    /**
     * This method takes no arguments. The user id comes from shared preferences under "user_id",
     * the device info comes from the base class, and this object is the callback.
     */
    public void loadGiftInfo(){
        ((GiftInfoRepository) getRepository()).getGiftInfo(SharedPrefUtils.getInstance().getString("user_id"),getDeviceInfo(),this);
    }



    @Override
    public void onSuccess(GiftInfoBean.DataBean dataBean) {
        notifyComplete();
        resultLiveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String error) {
        // A refusal calls notifyComplete and shows a toast, and no gift data is written in that
        // case.
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
