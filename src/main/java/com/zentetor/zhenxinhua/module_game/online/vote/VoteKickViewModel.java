/*
 * Casts the stored user's vote on kicking a target from a room through VoteKickRepository, and
 * maps the reply onto view-model signals.
 */
package com.zentetor.zhenxinhua.module_game.online.vote;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class VoteKickViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {
    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    public VoteKickViewModel(@NonNull Application application) {
        super(application);
    }

    protected VoteKickRepository createRepository() {
        return new VoteKickRepository();
    }

    /**
     * The vote is an int passed through unchanged. This class gives no meaning to its values and
     * does not check them, so the caller's value reaches the repository as is.
     */
    public void voteKick(String targetId,String roomId,int vote){
        ((VoteKickRepository) getRepository()).voteKick(SharedPrefUtils.getInstance().getString("user_id"),targetId,roomId,vote,getDeviceInfo(),this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean dataBean) {
        notifyComplete();
        resultLiveData.setValue(dataBean);
    }

    @Override
    public void onRefused(String error) {
        notifyComplete();
        // A refusal ends the request and shows a toast, a failure goes to notifyError with its
        // code, and only success sets resultLiveData.
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
