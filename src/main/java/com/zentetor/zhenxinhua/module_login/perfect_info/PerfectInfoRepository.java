/*
 * Posts the user's avatar address, nickname, gender, birthday and signature as one profile
 * submission and relays the server's answer to the submission callback.
 */
package com.zentetor.zhenxinhua.module_login.perfect_info;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：提交完善的资料（头像地址、昵称、性别、生日、签名）
 */
public class PerfectInfoRepository extends BaseRepository {

    public void submitInfo(String userId, String avatar, String nickname, String gender, String birthday, String signature,
                           Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // All five profile values go in as given on top of the device-info map from params; none
        // is checked here.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("avatar", avatar);
        params.put("nickname", nickname);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("signature", signature);
        post("user/perfect_info", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // Failure passes code and message to onFailure; error below passes only the
                // message to onError, so the error code is lost.
                callback.onFailure(code, msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(msg);
            }
        });
    }
}
