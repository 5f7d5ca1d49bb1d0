/*
 * Holds what a room offers for gifting: an int my_bean, two GiftBean lists and two BeanListBean
 * lists of selectable quantities, one pair for reward and one for diss. DataBean and its nested
 * types implement Serializable while the outer GiftInfoBean does not, so only the data part can be
 * serialized on its own, for example into a Bundle. The reward and diss lists share the same
 * element types and are told apart only by which field holds them.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 说明：房间内可送的礼物（打赏 / diss）与可选数量
 */
public class GiftInfoBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Serializing DataBean also walks its four lists, so it succeeds only if the concrete List
     * implementations are serializable; GiftBean and BeanListBean already are.
     */
    public static class DataBean implements Serializable {

        /**
         * my_bean is an int that reads 0 until assigned.
         */
        private int my_bean;
        private List<GiftBean> reward_gift;
        private List<GiftBean> diss_gift;
        private List<BeanListBean> bean_list_reward;
        private List<BeanListBean> bean_list_diss;

        public int getMy_bean() {
            return my_bean;
        }

        public List<GiftBean> getReward_gift() {
            return reward_gift;
        }

        public List<GiftBean> getDiss_gift() {
            return diss_gift;
        }

        public List<BeanListBean> getBean_list_reward() {
            return bean_list_reward;
        }

        public List<BeanListBean> getBean_list_diss() {
            return bean_list_diss;
        }

        public static class GiftBean implements Serializable {

            private String goods_id;
            private String name;
            private String desc;
            /**
             * bean_num is a String while my_bean is an int, so comparing them needs a parse such
             * as Integer.parseInt. That parse throws NumberFormatException on null or non-numeric
             * text.
             */
            private String bean_num;
            private String img_url;

            public String getGoods_id() {
                return goods_id;
            }

            public String getName() {
                return name;
            }

            public String getDesc() {
                return desc;
            }

            public String getBean_num() {
                return bean_num;
            }

            public String getImg_url() {
                return img_url;
            }
        }

        public static class BeanListBean implements Serializable {

            /**
             * Each quantity option pairs an int gift_num with a display name; nothing here links
             * an option to a particular GiftBean.
             */
            private int gift_num;
            private String name;

            public int getGift_num() {
                return gift_num;
            }

            public String getName() {
                return name;
            }
        }
    }
}
