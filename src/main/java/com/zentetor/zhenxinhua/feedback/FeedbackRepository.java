/*
 * Posts a feedback entry with a type, text and image address to feedback/submit and reports back
 * through a FeedbackContract callback.
 */
package com.zentetor.zhenxinhua.feedback;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：提交意见反馈
 */
public class FeedbackRepository extends BaseRepository {

    public void submitFeedback(String userId, int type, String content, String imgURL, String requestTag, final FeedbackContract.Model.Callback callback) {
        // params(null) asks BaseRepository's builder for a map with no device info, where
        // EditInfoRepository passes its own.
        Map<String, Object> params = params(null);
        params.put("user_id", userId);
        params.put("type", type);
        params.put("content", content);
        params.put("img_url", imgURL);
        // Only the data part of the response goes to onSuccess. A failure keeps just its message
        // and drops the code, while an error keeps both.
        post("feedback/submit", params, requestTag, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.notifyError(code, msg);
            }
        });
    }
}
