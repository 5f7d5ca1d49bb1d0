/*
 * Wraps a list of suggested room names, read as getData(), then getList(), then getName() on each
 * ListBean. Each of these levels is null until assigned, so each needs a null check.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：推荐的房间名
 */
public class GameRoomNameBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
