package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：系统通知（分页）；blue_content 为正文中可点击的片段
 */
public class SystemNoticeBean extends BaseModel {

    /**
     * One page of notices, each with a title, content, time, image and a list of text fragments
     * tagged with a type. Values are filled by reflection from matching key names.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String title;
            private String content;
            private String time;
            private String img;
            /**
             * Each entry pairs a text fragment with a type string. Nothing here locates the
             * fragment inside content, so callers must find it there themselves. The list may be
             * null when the key is absent.
             */
            private List<BlueContentBean> blue_content;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getImg() {
                return img;
            }

            public List<BlueContentBean> getBlue_content() {
                return blue_content;
            }

            public static class BlueContentBean {

                private String content;
                /**
                 * A raw string; this class gives its values no meaning.
                 */
                private String type;

                public String getContent() {
                    return content;
                }

                public String getType() {
                    return type;
                }
            }
        }
    }
}
