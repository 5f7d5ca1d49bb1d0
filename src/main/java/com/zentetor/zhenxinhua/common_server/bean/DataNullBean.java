/*
 * Answer model whose data type declares no fields, for answers with nothing beyond BaseModel's
 * part.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：成功时没有数据的应答
 */
public class DataNullBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}
