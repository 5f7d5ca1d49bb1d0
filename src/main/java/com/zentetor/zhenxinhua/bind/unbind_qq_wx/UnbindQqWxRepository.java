/*
 * Sends user id and way to user/unbind_qq_wx with the device-info parameters and parses the reply
 * as BindQqWxBean, the same type the bind flow uses. Success passes the data on, failure passes
 * only the message, and error passes code and message.
 */
package com.zentetor.zhenxinhua.bind.unbind_qq_wx;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;

import java.util.Map;

/**
 * 说明：解绑 QQ 或微信账号，way 为 "qq" 或 "wechat"
 */
public class UnbindQqWxRepository extends BaseRepository {

    public void unbind(String userId, String way, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("way", way);
        post("user/unbind_qq_wx", params, BindQqWxBean.class, new Answer<BindQqWxBean>() {
            @Override
            public void success(BindQqWxBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
