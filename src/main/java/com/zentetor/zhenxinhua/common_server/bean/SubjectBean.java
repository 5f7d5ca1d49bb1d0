package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：真心话 / 大冒险题目
 */
public class SubjectBean extends BaseModel {

    /**
     * A single question, held as one string under data. It is null when the key is missing.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String subject;

        public String getSubject() {
            return subject;
        }
    }
}
