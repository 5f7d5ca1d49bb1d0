/*
 * Sends a gift from the stored user to another player in a room through RewardGiftRepository. On
 * success it publishes the RewardGiftBean data to resultLiveData.
 */
package com.zentetor.zhenxinhua.module_game.online.reward_gift;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.RewardGiftBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class RewardGiftViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public RewardGiftViewModel(@NonNull Application application) {
        super(application);
    }

    protected RewardGiftRepository createRepository() {
        return new RewardGiftRepository();
    }

    /**
     * Parameters are forwarded in the order user id, toId, typeId, roomId, score, then device
     * info. The score is passed on exactly as given, with no range check here.
     */
    public void rewardGift(String toId, String typeId, String roomId, int score){
        ((RewardGiftRepository) getRepository()).rewardGift(SharedPrefUtils.getInstance().getString("user_id"),toId,typeId,roomId,score,getDeviceInfo(),this);
    }



    @Override
    public void onSuccess(RewardGiftBean.DataBean dataBean) {
        notifyComplete();
        resultLiveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String error) {
        notifyComplete();
        // A refusal ends the request and shows its text as a toast, without touching
        // resultLiveData.
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
