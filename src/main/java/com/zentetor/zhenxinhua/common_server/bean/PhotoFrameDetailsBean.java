/*
 * Details of one frame item, filled by reflection from matching key names: a name, several image
 * URLs, a bean price, a limit text, an introduction and an exchange flag.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：头像框（商品）详情
 */
public class PhotoFrameDetailsBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        /**
         * May hold several URLs or be null; index into it only after checking its size.
         */
        private List<String> urls;
        private int bean;
        private String limit_data;
        private String introduce;
        /**
         * Kept as the raw int from the response; this class gives its values no meaning.
         */
        private int is_exchange;

        public String getName() {
            return name;
        }

        public List<String> getUrls() {
            return urls;
        }

        public int getBean() {
            return bean;
        }

        public String getLimit_data() {
            return limit_data;
        }

        public String getIntroduce() {
            return introduce;
        }

        public int getIs_exchange() {
            return is_exchange;
        }
    }
}
