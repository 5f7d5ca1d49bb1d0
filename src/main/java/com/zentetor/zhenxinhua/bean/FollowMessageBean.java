/*
 * Holds the parsed unread count. A missing data object leaves data null, and a missing count reads
 * as 0.
 */
package com.zentetor.zhenxinhua.bean;

/**
 * 说明：关注与粉丝的未读提醒（RxBus 1201）：{"data":{"unread_num":N}}
 */
public class FollowMessageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int unread_num;

        public int getUnread_num() {
            return unread_num;
        }
    }
}
