/*
 * Defines the three outcomes of loading a page of rooms: the data part on success, a refusal tip,
 * or a request error with code and message.
 */
package com.zentetor.zhenxinhua.module_game.create_room.list;

import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;

/**
 * 说明：房间列表的回调
 */
public interface CallbackHolder {

    interface ResultCallbacks {

        interface ApiCallback {
            void onRoomsLoaded(RoomListBean.DataBean response);

            void onRefused(String tip);

            void onRequestError(int code, String message);
        }
    }
}
