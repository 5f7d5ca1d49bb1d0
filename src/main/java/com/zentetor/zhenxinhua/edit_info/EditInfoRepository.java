/*
 * Sends one profile field change as a POST to user/edit_info and relays the outcome to an
 * EditInfoContract callback.
 */
package com.zentetor.zhenxinhua.edit_info;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.EditInfoBean;

import java.util.Map;

/**
 * 说明：修改资料：每次保存一个字段（key）的新值
 */
public class EditInfoRepository extends BaseRepository {

    public void editInfo(String userId, String key, String value, Map<String, Object> deviceInfo, final EditInfoContract.Model.EditInfoCallback callback) {
        // The map is built by BaseRepository's params from the device info; user_id, key and value
        // are added on top of whatever it holds.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("key", key);
        params.put("value", value);
        // The Answer maps success to onSuccess with only the response's data part, and error to
        // onError with both code and message.
        post("user/edit_info", params, EditInfoBean.class, new Answer<EditInfoBean>() {
            @Override
            public void success(EditInfoBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure code is dropped; callers only get the message.
                callback.onFailure(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
