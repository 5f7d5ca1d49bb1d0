/*
 * Wraps the result of an edit in a DataBean that holds one key String, readable only through
 * getKey(), which returns null until assigned.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：修改资料的结果，key 为修改的字段名
 */
public class EditInfoBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String key;

        public String getKey() {
            return key;
        }
    }
}
