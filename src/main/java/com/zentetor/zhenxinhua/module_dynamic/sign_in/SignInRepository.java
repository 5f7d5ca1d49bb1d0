/*
 * Signs a user in by posting user_id and reward_id, added to the map from params(deviceInfo), to
 * sign_in/sign, and passes the data part of a success to onSignInSuccess.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.SignInBean;

import java.util.Map;

/**
 * 说明：签到
 */
public class SignInRepository extends BaseRepository {

    public void signIn(String userId, String rewardId, Map<String, Object> deviceInfo, final SignInCallbacks.Callbacks.ResultCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("reward_id", rewardId);
        post("sign_in/sign", params, SignInBean.class, new Answer<SignInBean>() {
            @Override
            public void success(SignInBean bean) {
                callback.onSignInSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Only CODE_DENIED maps to onRefused; all other failure codes, and every error,
                // are passed on to onServerError.
                if (code == CODE_DENIED) {
                    callback.onRefused(msg);
                } else {
                    callback.onServerError(code, msg);
                }
            }

            @Override
            public void error(int code, String msg) {
                callback.onServerError(code, msg);
            }
        });
    }
}
