/*
 * Posts a request to abstain from a room's vote, with the room id and the reason added to the
 * device-info map, to room/abstention. Success passes the response's data part to onSuccess. A
 * failure answer reaches onRefused with only its message. An error answer reaches onFailure with
 * code and message.
 */
package com.zentetor.zhenxinhua.module_game.online.abstention_vote;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：放弃投票
 */
public class AbstentionVoteRepository extends BaseRepository {

    public void abstentionVote(String roomId, String reason, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("room_id", roomId);
        params.put("reason", reason);
        post("room/abstention", params, DataNullBean.class, new Answer<DataNullBean>() {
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
                callback.onFailure(code, msg);
            }
        });
    }
}
