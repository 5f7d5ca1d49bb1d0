/*
 * Loads the sign-in activity info for one user from sign_in/info. Only user_id is added to the map
 * from params(deviceInfo), and the result goes to ResultCallback.
 */
package com.zentetor.zhenxinhua.module_dynamic.sign_in;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.SignInInfoBean;

import java.util.Map;

/**
 * 说明：签到活动信息
 */
public class SignInInfoRepository extends BaseRepository {

    public void getSignInInfo(String userId, Map<String, Object> deviceInfo, final SignInInfoCallbacks.Callbacks.ResultCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        post("sign_in/info", params, SignInInfoBean.class, new Answer<SignInInfoBean>() {
            @Override
            public void success(SignInInfoBean bean) {
                callback.onInfoLoaded(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // A failure carrying CODE_DENIED is reported as a refusal; any other failure code,
                // and every error, reaches onServerError.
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
