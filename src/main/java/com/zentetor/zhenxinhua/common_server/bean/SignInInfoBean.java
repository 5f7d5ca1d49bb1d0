/*
 * Sign-in progress: a cumulative day count, a description and the list of reward items, each with
 * a received flag. The data object and its items are Serializable, so they can be passed whole
 * through Java serialization.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：签到信息：累计天数与奖励列表
 */
public class SignInInfoBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * ListBean must also stay Serializable, or serializing a DataBean with a non-empty list throws
     * NotSerializableException.
     */
    public static class DataBean implements Serializable {

        /**
         * Stays 0 when the key is missing, the same as no days counted.
         */
        private int cumulative;
        private String desc;
        private List<ListBean> list;

        public int getCumulative() {
            return cumulative;
        }

        public String getDesc() {
            return desc;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String id;
            private String name;
            private String img_url;
            private int num;
            /**
             * Kept as the raw int from the response; this class gives its values no meaning.
             */
            private int is_receive;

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

            public int getIs_receive() {
                return is_receive;
            }
        }
    }
}
