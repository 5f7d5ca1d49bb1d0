/*
 * Holds an avatar URL and a list of Item entries. Each Item mixes server values with a client-only
 * select flag, and both is_wear and select have setters, so a mark can be moved between entries by
 * clearing it on one Item and setting it on another. Nothing here enforces that only one Item is
 * selected or worn at a time; the caller must clear the previous one.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：我的头像框
 */
public class HeadHangerBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String avatar_url;
        private List<Item> list;

        public String getAvatar_url() {
            return avatar_url;
        }

        public List<Item> getList() {
            return list;
        }
    }

    /**
     * 头像框；select 只在本地标记选中项
     */
    public static class Item {

        private String id;
        private String name;
        private String url;
        private String photo_frame_url;
        /**
         * is_have has no setter, unlike is_wear, so it can be read but not changed on an existing
         * Item.
         */
        private int is_have;
        private int is_wear;
        /**
         * A boolean field defaults to false, so every Item starts unselected until setSelect(true)
         * is called.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getPhoto_frame_url() {
            return photo_frame_url;
        }

        public int getIs_have() {
            return is_have;
        }

        public int getIs_wear() {
            return is_wear;
        }

        public void setIs_wear(int is_wear) {
            this.is_wear = is_wear;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
