package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：上传图片的结果；index 为这张图在本次上传中的序号
 */
public class UploadPictureBean extends BaseModel {

    /**
     * The result of one picture upload: the stored image URL and an index.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String img_url;
        private int index;

        public String getImg_url() {
            return img_url;
        }

        public int getIndex() {
            return index;
        }

        /**
         * The setter lets the client assign index itself. Unset, it reads 0, the same as the first
         * picture.
         */
        public void setIndex(int index) {
            this.index = index;
        }
    }
}
