package com.zentetor.zhenxinhua.common_server.bean;

import com.example.fansonlib.bean.BaseModel;

/**
 * 说明：用户资料
 */
public class UserInfoBean extends BaseModel {

    /**
     * A user profile under data, filled by reflection from matching key names and read-only
     * through getters. It mixes identity fields, binding and restriction flags, a bean balance and
     * social counts. Flags are plain ints and most counts are ints, but like_num and follow_status
     * are strings.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String avatar_url;
        private String photo_frame;
        private String gender;
        private String birthday;
        /**
         * age and birthday arrive as separate fields; nothing here derives one from the other or
         * checks that they agree.
         */
        private int age;
        private String signature;
        private String phone_num;
        /**
         * is_bind_qq, is_bind_wx and is_prohibition are raw ints with no meaning given here; a
         * missing key reads 0.
         */
        private int is_bind_qq;
        private int is_bind_wx;
        private int is_prohibition;
        /**
         * Read together with is_prohibition; it may be null when the key is absent.
         */
        private String prohibition_reason;
        private int beans;
        /**
         * fans_num, follow_num and friend_num stay 0 when missing, so a zero cannot be told apart
         * from an absent count.
         */
        private int fans_num;
        private int follow_num;
        private int friend_num;
        /**
         * A string unlike the other counts, so parse it before doing arithmetic and expect it to
         * be null or non-numeric.
         */
        private String like_num;
        /**
         * A raw string, compared as text by callers.
         */
        private String follow_status;

        public String getName() {
            return name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public String getPhoto_frame() {
            return photo_frame;
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        public int getAge() {
            return age;
        }

        public String getSignature() {
            return signature;
        }

        public String getPhone_num() {
            return phone_num;
        }

        public int getIs_bind_qq() {
            return is_bind_qq;
        }

        public int getIs_bind_wx() {
            return is_bind_wx;
        }

        public int getIs_prohibition() {
            return is_prohibition;
        }

        public String getProhibition_reason() {
            return prohibition_reason;
        }

        public int getBeans() {
            return beans;
        }

        public int getFans_num() {
            return fans_num;
        }

        public int getFollow_num() {
            return follow_num;
        }

        public int getFriend_num() {
            return friend_num;
        }

        public String getLike_num() {
            return like_num;
        }

        public String getFollow_status() {
            return follow_status;
        }
    }
}
