/*
 * Sends a gift from one user to another in a room by posting the sender, receiver, gift type and
 * room ids with a score to gift/reward. The device info goes into the same request map. The score
 * is put as an int, while the ids are strings. A success answer's data part goes to onSuccess. A
 * failure answer goes to onRefused with the message, and an error answer goes to onFailure with
 * the code.
 */
package com.zentetor.zhenxinhua.module_game.online.reward_gift;

import com.example.fansonlib.base.BaseRepository;
import com.zentetor.zhenxinhua.common_server.bean.RewardGiftBean;

import java.util.Map;

/**
 * 说明：打赏礼物
 */
public class RewardGiftRepository extends BaseRepository {

    public void rewardGift(String userId, String toId, String typeId, String roomId, int score, Map<String, Object> deviceInfo, final CallbackHolder.ResultCallbacks.ApiCallback callback) {
        Map<String, Object> params = params(deviceInfo);
        params.put("user_id", userId);
        params.put("to_id", toId);
        params.put("type_id", typeId);
        params.put("room_id", roomId);
        params.put("score", score);
        post("gift/reward", params, RewardGiftBean.class, new Answer<RewardGiftBean>() {
            @Override
            public void success(RewardGiftBean bean) {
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
