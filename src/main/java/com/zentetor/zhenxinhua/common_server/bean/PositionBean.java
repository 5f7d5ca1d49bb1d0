package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：点赞 / 取消点赞的结果，带回列表位置（-1 为详情页头部）
 */
public class PositionBean extends BaseModel {

    /**
     * Wraps a single int position under data. The setter lets the client fill it in itself, and a
     * missing key reads as 0, the same as the first row.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int position;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }
}
