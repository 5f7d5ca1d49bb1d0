/*
 * Builds a PerfectInfoRepository as this view model's repository and passes error callbacks to
 * notifyError with their code and message; it starts no request of its own.
 */
package com.zentetor.zhenxinhua.common_mvm.perfect_info;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class PerfectInfoViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public PerfectInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    /**
     * Protected and separate from createRepository, so a subclass can return another
     * PerfectInfoRepository without overriding the base hook.
     */
    protected PerfectInfoRepository newRepository() {
        return new PerfectInfoRepository();
    }


    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
