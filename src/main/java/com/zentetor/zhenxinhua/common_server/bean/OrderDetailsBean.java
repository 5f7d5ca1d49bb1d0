/*
 * Details of a single exchange order. The data object holds the fields directly, with no list, and
 * they are filled by reflection from matching key names.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：兑换订单详情
 */
public class OrderDetailsBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String img_url;
        /**
         * num and bean are ints that stay 0 when their keys are missing, so a zero here cannot be
         * told apart from an absent value.
         */
        private int num;
        private int bean;
        private String order_num;
        private String time;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg_url() {
            return img_url;
        }

        public int getNum() {
            return num;
        }

        public int getBean() {
            return bean;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getTime() {
            return time;
        }
    }
}
