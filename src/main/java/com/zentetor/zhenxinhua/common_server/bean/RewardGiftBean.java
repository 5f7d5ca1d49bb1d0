package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：送礼结果，beans 为剩余豆子数
 */
public class RewardGiftBean extends BaseModel {

    /**
     * The result of sending a gift, holding one int under data that reads 0 when the key is
     * missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int beans;

        public int getBeans() {
            return beans;
        }
    }
}
