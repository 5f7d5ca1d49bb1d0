/*
 * Posts the user, mode and type to subject/get and reports either the question data or an error to
 * its own ApiCallback.
 */
package com.zentetor.zhenxinhua.module_game.subject;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.SubjectBean;

import java.util.Map;

/**
 * 说明：取一道真心话或大冒险的题
 */
public class SubjectRepository extends BaseRepository {

    /**
     * Has a single error method with a code, unlike the refusal and error pair in the other
     * repositories.
     */
    public interface ApiCallback {
        void onSuccess(SubjectBean.DataBean data);

        void onError(int code, String msg);
    }

    public void getSubject(String user_id, String mode, String type, Map<String, Object> deviceInfo, final ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", user_id);
        params.put("mode", mode);
        params.put("type", type);
        post("subject/get", params, SubjectBean.class, new Answer<SubjectBean>() {
            @Override
            public void success(SubjectBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // failure and error both end in onError with their code, so a caller cannot tell
                // the two apart.
                callback.onError(code, msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
