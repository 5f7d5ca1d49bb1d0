/*
 * Holds the IM SDK app ID and key along with the integer codes, prefixed RX, that identify each
 * kind of message, chat or room event. Every code has a distinct value, so a single switch on the
 * code can tell any two of them apart. Most codes sit in the 1000s, and the C2C chat result uses
 * 2001.
 */
package com.zentetor.zhenxinhua.constant;

/**
 * 腾讯云 常量
 */
public class TIMConstant {

    /**
     * 腾讯IM SDK 的 AppID 与密钥
     */
    public static final int SDK_APP_ID = 0;
    /**
     * Pairs with SDK_APP_ID; the two values are meant to belong to the same IM application and
     * should be changed together.
     */
    public static final String SDK_KEY = "YOUR_SDK_KEY";

    //消息页面索引
    public static final int RX_MESSAGE_INDEX = 1200;
    //未读信息
    public static final int RX_CHAT_UNREAD = 1202;
    //关注和粉丝
    public static final int RX_FOLLOW = 1201;
    //IM对话结果
    public static final int RX_CHAT_C2C = 2001;
    //禁言订阅
    public static final int RX_PROHIBITION = 1203;

    //房间入口
    public static final int RX_ROOM = 1111;
    //匹配结果
    public static final int RX_MATCH_RESULT = 1009;
    //投票结果
    public static final int RX_VOTE_RESULT = 1008;
    //游戏结果统计信息
    public static final int RX_ROOM_GAME_RESULT = 1007;
    //系统信息
    public static final int RX_ROOM_SYSTEM = 1006;
    //惩罚信息
    public static final int RX_ROOM_PUNISHMENT = 1005;
    //房间投票
    public static final int RX_ROOM_VOTE = 1004;
    //房间成员有人离开
    public static final int RX_ROOM_HAVE_LEAVE = 1003;
    //房间成员有人加入
    public static final int RX_ROOM_HAVE_JOIN = 1002;
    //房间成员有人准备状态的改变
    public static final int RX_PREPARE_STATUS = 1010;
    //房间话题被修改
    public static final int RX_SUBJECT = 1011;
    //完成
    public static final int RX_COMPLETE = 1012;
    //房主离开
    public static final int RX_OWNER_EXIT = 1013;
    //房间数据重置
    public static final int RX_RESET = 1014;
    //房间非法
    public static final int RX_ROOM_ILLEGAL = 1015;
    //房间送礼
    public static final int RX_ROOM_GIFT = 1016;

}
