/*
 * Holds the parsed answer to a create-room request; the new room's id is read with
 * getData().getRoom_id().
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：创建游戏房间的结果
 */
public class CreateRoomBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String room_id;

        public String getRoom_id() {
            return room_id;
        }
    }
}
