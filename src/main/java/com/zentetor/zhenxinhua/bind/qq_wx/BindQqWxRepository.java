/*
 * Sends the user id, the third-party openid, nickname, head image address and way to
 * user/bind_qq_wx along with the device-info parameters. Success passes the reply data on, failure
 * passes only the message, and error passes code and message.
 */
package com.zentetor.zhenxinhua.bind.qq_wx;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.BindQqWxBean;

import java.util.Map;

/**
 * 说明：绑定 QQ 或微信账号，way 为 "qq" 或 "wechat"
 */
public class BindQqWxRepository extends BaseRepository {

    public void bind(String userId, String openId, String nickname, String headUrl, String way, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("openid", openId);
        params.put("nickname", nickname);
        params.put("head_url", headUrl);
        // way is sent exactly as given, with no check here, so a wrong value is left to the server
        // to reject.
        params.put("way", way);
        post("user/bind_qq_wx", params, BindQqWxBean.class, new Answer<BindQqWxBean>() {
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
