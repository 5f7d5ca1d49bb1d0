/*
 * Posts one vote-kick to room/vote_kick and routes the reply to the caller's ApiCallback through
 * the three Answer branches, one callback for each reply.
 */
package com.zentetor.zhenxinhua.module_game.online.vote;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.DataNullBean;

import java.util.Map;

/**
 * 说明：投票踢人
 */
public class VoteKickRepository extends BaseRepository {

    public void voteKick(String userId, String targetId, String roomId, int vote, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        // Starts from the map that params builds from deviceInfo, then adds the vote fields to
        // that same map before posting.
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("target_id", targetId);
        params.put("room_id", roomId);
        params.put("vote", vote);
        post("room/vote_kick", params, DataNullBean.class, new Answer<DataNullBean>() {
            @Override
            public void success(DataNullBean bean) {
                callback.onSuccess(bean.getData());
            }

            @Override
            public void failure(int code, String msg) {
                // The failure branch passes only the message on and drops its code, while the
                // error branch forwards both code and message to onFailure.
                callback.onRefused(msg);
            }

            @Override
            public void error(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }
}
