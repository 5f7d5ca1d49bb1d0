package com.zentetor.zhenxinhua.bean;

/**
 * 说明：房间聊天列表的一条消息：TUIKit 的 MessageInfo 加上房间系统消息
 * 系统消息的列表项类型（msgType）：256 系统文字，276 选择惩罚，277 投票，278 题目，279 评价，153 礼物
 */
public class MessageInfo extends com.tencent.qcloud.tim.uikit.modules.message.MessageInfo {

    private GameRoomTimBean gameRoomTimBean;

    public GameRoomTimBean getGameRoomTimBean() {
        return gameRoomTimBean;
    }

    public void setGameRoomTimBean(GameRoomTimBean gameRoomTimBean) {
        this.gameRoomTimBean = gameRoomTimBean;
    }
}
