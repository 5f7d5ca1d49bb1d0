/*
 * Defines the three outcomes of fetching suggested room names: the data part on success, a refusal
 * tip, or a request error with code and message.
 */
package com.zentetor.zhenxinhua.module_game.create_room.create.roomname;

import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;

/**
 * 说明：推荐房间名的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onRoomNameLoaded(GameRoomNameBean.DataBean response);

            void onRefused(String tip);

            void onRequestError(int code, String message);
        }
    }
}
