package com.zentetor.zhenxinhua.exchange;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * Exchange-details view model with no request of its own yet. It only supplies the repository and
 * passes errors on to the shared handler.
 */
public class ExchangeDetailsViewModel extends MyBaseViewModel implements ExchangeDetailsContract.Model.Callback {
    public ExchangeDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository getRepository() {
        // The repository comes from newRepository(), so a subclass that overrides it changes
        // which repository is used.
        return newRepository();
    }

    //与服务器交互类
    protected ExchangeDetailsRepository newRepository() {
        return new ExchangeDetailsRepository();
    }

    @Override
    public void notifyError(int code, String msg) {
        // Errors go to the base class handler. No screen-specific event is posted here.
        handleError(code, msg);
    }
}
