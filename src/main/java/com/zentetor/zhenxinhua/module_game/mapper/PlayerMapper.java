/*
 * Converts the player lists carried in room messages into the seat player type of the joined-room
 * model. It also turns a joined room's players into report targets. Each public from* method
 * passes the message to one private copier, so all room events share one field mapping. The from*
 * methods require a non-null message. toReportData accepts a null room.
 */
package com.zentetor.zhenxinhua.module_game.mapper;

import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.module_game.bean.ReportUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：房间消息里的玩家列表转成房间座位的玩家；房间玩家转成举报对象
 */
public class PlayerMapper {

    public static List<JoinRoomBean.DataBean.PlayersBean> fromEnterRoom(GameRoomTimBean msg) {
        return fromRoomMessage(msg);
    }

    public static List<JoinRoomBean.DataBean.PlayersBean> fromExitRoom(GameRoomTimBean msg) {
        return fromRoomMessage(msg);
    }

    public static List<JoinRoomBean.DataBean.PlayersBean> fromVoteResult(GameRoomTimBean msg) {
        return fromRoomMessage(msg);
    }

    public static List<JoinRoomBean.DataBean.PlayersBean> fromOwnerExit(GameRoomTimBean msg) {
        return fromRoomMessage(msg);
    }

    public static List<JoinRoomBean.DataBean.PlayersBean> fromGameEnd(GameRoomTimBean msg) {
        return fromRoomMessage(msg);
    }

    /**
     * Keeps the id and name of each non-null player, in list order. A null room or a null player
     * list gives an empty list. Null entries are skipped, so [A, null, B] yields two report users.
     */
    public static List<ReportUserBean> toReportData(JoinRoomBean.DataBean room) {
        List<ReportUserBean> users = new ArrayList<>();
        if (room != null && room.getPlayers() != null) {
            for (JoinRoomBean.DataBean.PlayersBean player : room.getPlayers()) {
                if (player != null) {
                    users.add(new ReportUserBean(player.getUser_id(), player.getUser_name()));
                }
            }
        }
        return users;
    }

    /**
     * Builds a new seat player for each message entry and copies its id, name, avatar URL, photo
     * frame and ready flag. A message with no data or no player list returns an empty mutable
     * list, never null, so callers can always iterate the result.
     */
    private static List<JoinRoomBean.DataBean.PlayersBean> fromRoomMessage(GameRoomTimBean msg) {
        List<JoinRoomBean.DataBean.PlayersBean> list = new ArrayList<>();
        if (msg.getData() == null || msg.getData().getPlayers() == null) {
            return list;
        }
        for (GameRoomTimBean.DataBean.PlayersBean item : msg.getData().getPlayers()) {
            JoinRoomBean.DataBean.PlayersBean player = new JoinRoomBean.DataBean.PlayersBean();
            player.setUser_id(item.getUser_id());
            player.setUser_name(item.getUser_name());
            player.setUser_avatar_url(item.getUser_avatar_url());
            player.setPhoto_frame(item.getPhoto_frame());
            player.setIs_ready(item.getIs_ready());
            list.add(player);
        }
        return list;
    }
}
