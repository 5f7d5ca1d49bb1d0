/*
 * Sends the cancel-matching request through CancelMatchRepository with the stored user_id and
 * device info, and handles the reply itself. Only success sets liveData, which MatchingActivity
 * treats as the signal to close. Failure ends loading and shows a toast, and a code error goes to
 * notifyError.
 */
package com.zentetor.zhenxinhua.module_game.matching.del;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class CancelMatchViewModel extends MyBaseViewModel implements ResultCallbacks.Model.ApiCallback<DataNullBean> {

    public CancelMatchViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected CancelMatchRepository newRepository() {
        return new CancelMatchRepository();
    }

    public void requestCancel() {
        ((CancelMatchRepository)getRepository()).cancelMatch(SharedPrefUtils.getInstance().getString("user_id"), getDeviceInfo() ,this);
    }

    @Override
    public void onSuccess(DataNullBean dataBean) {
        notifyComplete();
        // Setting any value here, even null, fires the activity's observer and finishes that page.
        liveData.setValue(dataBean);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onCodeError(int code, String msg) {
        notifyError(code, msg);
    }
}
