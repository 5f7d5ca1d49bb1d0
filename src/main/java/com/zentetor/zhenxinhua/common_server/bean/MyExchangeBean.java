/*
 * One page of the user's exchange records. Data arrives nested as data, then list, then one
 * ListBean per record. Fields have only getters and no constructor sets them, so they are filled
 * by reflection, such as a JSON parser matching keys to the field names.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：我的兑换记录（分页）
 */
public class MyExchangeBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Null when the response carries no list key, so check it before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String exchange_id;
            private String name;
            private String img_url;
            private String time;
            /**
             * Left at 0 when the key is absent, the same as a real zero amount.
             */
            private int bean;

            public String getExchange_id() {
                return exchange_id;
            }

            public String getName() {
                return name;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getTime() {
                return time;
            }

            public int getBean() {
                return bean;
            }
        }
    }
}
