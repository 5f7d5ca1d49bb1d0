/*
 * Fetches profile data for another user on behalf of the stored user and publishes it.
 * loadUserInfo sends both ids and device info with this object as callback. Success ends the
 * loading state and then sets resultLiveData, failure only ends it, and errors go to notifyError.
 */
package com.zentetor.zhenxinhua.common_mvm.user_info;

import android.app.Application;

import com.example.fansonlib.base.BaseRepository;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.common_server.bean.UserInfoBean;
import com.zentetor.zhenxinhua.lib_common.base.MyBaseViewModel;

import io.reactivex.annotations.NonNull;

public class UserInfoViewModel extends MyBaseViewModel implements CallbackHolder.ResultCallbacks.ApiCallback {

    public UserInfoViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    protected BaseRepository createRepository() {
        return newRepository();
    }

    protected UserInfoRepository newRepository() {
        return new UserInfoRepository();
    }


    /**
     * otherUserId names the profile to fetch. The caller's own id always comes from shared
     * preferences under user_id.
     */
    public void loadUserInfo(String otherUserId) {
        String userId = SharedPrefUtils.getInstance().getString("user_id");
        ((UserInfoRepository) getRepository()).loadUserInfo(userId, otherUserId, getDeviceInfo(), this);
    }

    @Override
    public void onSuccess(UserInfoBean.DataBean data) {
        notifyComplete();
        resultLiveData.setValue(data);
    }

    @Override
    public void onFailure(String msg) {
        notifyComplete();
    }

    @Override
    public void onError(int code, String msg) {
        notifyError(code, msg);
    }
}
