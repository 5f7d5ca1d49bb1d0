/*
 * Uploads one image as the user's avatar and publishes the server's reply. uploadAvatar hands the
 * path and device info to the repository with this object as callback. On success the loading
 * state ends and the returned picture data goes to resultLiveData. On failure the loading state
 * ends and the message is shown as a toast. Errors go to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.upload_avatar;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.toast.ToastUtils;
import com.zentetor.zhenxinhua.common_server.bean.UploadPictureBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

/**
 * Describe:上传单张头像
 */
public class UploadAvatarViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public UploadAvatarViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected UploadAvatarRepository newRepository() {
        return new UploadAvatarRepository();
    }

    /**
     * imagePath is passed as given, with no compression step and no stored user id, unlike the
     * multi-picture upload.
     */
    public void uploadAvatar(String imagePath) {
        ((UploadAvatarRepository) getRepository()).uploadAvatar(imagePath, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(UploadPictureBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
        // Unlike the report and user info models, a refusal here is also shown to the user as a
        // toast.
        ToastUtils.getInstance().showToast(msg);
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
