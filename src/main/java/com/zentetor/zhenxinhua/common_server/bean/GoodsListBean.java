/*
 * Holds one page of store goods, where each ListBean has an id, name, url and an int bean value,
 * all read-only through getters.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：商城商品列表（分页）
 */
public class GoodsListBean extends BaseModel {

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

            private String id;
            private String name;
            private String url;
            /**
             * bean is an int here, unlike GiftInfoBean's String bean_num, so it can be compared
             * with other ints without parsing, and it reads 0 until assigned.
             */
            private int bean;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getUrl() {
                return url;
            }

            public int getBean() {
                return bean;
            }
        }
    }
}
