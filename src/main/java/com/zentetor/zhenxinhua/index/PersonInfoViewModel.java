package com.zentetor.zhenxinhua.index;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * 首页个人信息
 */
public class PersonInfoViewModel extends MyBaseViewModel
        implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository getRepository() {
        // Every call builds a new PersonRepository; subclasses can change it by overriding
        // newRepository.
        return newRepository();
    }

    protected PersonRepository newRepository() {
        return new PersonRepository();
    }

    public PersonInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public void onError(int code, String msg) {
        // Errors are passed to notifyError unchanged.
        notifyError(code,msg);
    }
}
