package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：游戏房间列表（分页 / 搜索）
 * state：1 可加入，2 已满，3 游戏中
 */
public class RoomListBean extends BaseModel {

    /**
     * One page of rooms, nested as data, then list, then one ListBean per room. Each entry mixes
     * room fields (id, name, counts, state) with the owner's fields, all prefixed user_ apart from
     * photo_frame. Values are filled by reflection from matching key names, and there are no
     * setters, so entries are read-only on the client.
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

            private String id;
            private String name;
            /**
             * curr_num and total_num are separate ints; nothing here keeps curr_num within
             * total_num. For example, a room at 4 of 6 reads curr_num 4 and total_num 6.
             */
            private int curr_num;
            private int total_num;
            /**
             * Stays 0 when the key is missing, which is none of the documented state values.
             */
            private int state;
            private String user_name;
            private String user_avatar_url;
            /**
             * This is the owner's frame even though it has no user_ prefix.
             */
            private String photo_frame;
            private String user_gender;
            private String user_birthday;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getCurr_num() {
                return curr_num;
            }

            public int getTotal_num() {
                return total_num;
            }

            public int getState() {
                return state;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getUser_avatar_url() {
                return user_avatar_url;
            }

            public String getPhoto_frame() {
                return photo_frame;
            }

            public String getUser_gender() {
                return user_gender;
            }

            public String getUser_birthday() {
                return user_birthday;
            }
        }
    }
}
