/*
 * Immutable pair of a player's id and display name: both values are set in the constructor and
 * have no setters.
 */
package com.zentetor.zhenxinhua.module_game.bean;

import java.io.Serializable;

/**
 * 说明：可举报的房内玩家（随 Intent 以列表传给举报页）
 */
public class ReportUserBean implements Serializable {

    private String userId;
    private String userName;

    public ReportUserBean(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
