/*
 * Fetches goods details for the logged-in user through PhotoFrameDetailsRepository and passes
 * itself as the result callback. The three callbacks each end the loading state in their own way.
 * Only a successful load posts the bean to liveData, which the details screen observes. A refusal
 * shows a toast, and a failure goes through notifyError.
 */
package com.zentetor.zhenxinhua.module_goods.details;

import android.app.Application;
import android.support.annotation.NonNull;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.PhotoFrameDetailsBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

public class PhotoFrameDetailsViewModel extends MyBaseViewModel<PhotoFrameDetailsRepository> implements CallbackHolder.ResultCallbacks.ApiCallback {

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    public PhotoFrameDetailsViewModel(@NonNull Application application) {
        super(application);
    }

    protected PhotoFrameDetailsRepository newRepository() {
        return new PhotoFrameDetailsRepository();
    }

    public void loadDetails(String goodsId){
        PhotoFrameDetailsRepository repository = getRepository();
        // The user id is read from shared preferences under the "user_id" key and sent with the
        // goods id and device info.
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        repository.getDetails(userId,goodsId,getDeviceInfo(),this);
    }
    @Override
    public void onDetailsLoaded(PhotoFrameDetailsBean.DataBean bean) {
        notifyComplete();
        // LiveData.setValue must run on the main thread, so this callback is expected to arrive
        // there.
        liveData.setValue(bean);
    }

    @Override
    public void onRefused(String msg) {
        // A refusal ends loading and only shows a toast. It does not go through
        // notifyError.
        notifyComplete();
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // liveData is not updated here, so observers keep their last value.
        notifyError(code, msg);
    }
}
