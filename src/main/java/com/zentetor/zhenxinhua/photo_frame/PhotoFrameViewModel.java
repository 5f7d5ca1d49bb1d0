/*
 * ViewModel whose repository is a PhotoFrameModel, built through an overridable factory, and which
 * passes API failures with their code and message to the base class's error notification.
 */
package com.zentetor.zhenxinhua.photo_frame;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class PhotoFrameViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public PhotoFrameViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createBaseModel() {
        return newRepository();
    }

    /**
     * Overridable factory that createBaseModel goes through, so a subclass can supply a different
     * model.
     */
    protected PhotoFrameModel newRepository() {
        return new PhotoFrameModel();
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        notifyError(code, errorMsg);
    }
}
