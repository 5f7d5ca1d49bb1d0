/*
 * Sends an abstention for a room through AbstentionVoteRepository and maps the reply onto
 * view-model signals. submitAbstention passes this object as the callback, so the repository
 * answers through onSuccess, onRefused or onFailure. Success and refusal both call notifyComplete,
 * but only success writes its data to resultLiveData. A refusal shows its message as a toast, and
 * a failure goes to notifyError with its code and message.
 */
package com.zentetor.zhenxinhua.module_game.online.abstention_vote;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class AbstentionVoteViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public AbstentionVoteViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository initRepository() {
        return createRepository();
    }

    protected AbstentionVoteRepository createRepository() {
        return new AbstentionVoteRepository();
    }

    public void submitAbstention(String roomId,String reason){
        ((AbstentionVoteRepository) getRepository()).abstentionVote(roomId,reason,getDeviceInfo(), this);
    }


    @Override
    public void onSuccess(DataNullBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onRefused(String error) {
        notifyComplete();
        ToastUtils.getInstance().showToast(error);
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        notifyError(errCode,errMsg);
    }
}
