/*
 * Answer model for one page of bean-detail rows, each with a date, two int bean amounts and a
 * description.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：豆子明细（分页）
 */
public class BeanDetailsBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * This list is null if never filled, since no default is given.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String date;
            /**
             * The int fields read 0 when never filled, so a zero here cannot be told apart from a
             * value that is missing.
             */
            private int budget_bean;
            private String desc;
            private int surplus_bean;

            /**
             * date is kept as a raw string; nothing here parses it.
             */
            public String getDate() {
                return date;
            }

            public int getBudget_bean() {
                return budget_bean;
            }

            public String getDesc() {
                return desc;
            }

            public int getSurplus_bean() {
                return surplus_bean;
            }
        }
    }
}
