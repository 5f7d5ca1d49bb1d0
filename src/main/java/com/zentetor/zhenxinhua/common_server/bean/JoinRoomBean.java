/*
 * Carries the result of joining a room: room id, name, group id, invite text and the player list,
 * all wrapped under a data field. DataBean and PlayersBean implement Android Parcelable so the
 * data can travel inside an Intent or Bundle. Each class writes its fields in a fixed order, and
 * its Parcel constructor reads them back in that same order. The player list is written with
 * writeTypedList and rebuilt through PlayersBean.CREATOR, so both Creators work together when a
 * DataBean is unparcelled.
 */
package com.zentetor.zhenxinhua.common_server.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.fansonlib.bean.BaseModel;

import java.util.List;

/**
 * 说明：加入游戏房间的结果：房间信息与房内玩家（第一位是房主）
 */
public class JoinRoomBean extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Parcelable {

        private String room_id;
        private String room_name;
        private String group_id;
        private String invite_content;
        private List<PlayersBean> players;

        /**
         * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this
         * explicit one keeps new DataBean() available.
         */
        public DataBean() {
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getGroup_id() {
            return group_id;
        }

        public String getInvite_content() {
            return invite_content;
        }

        public List<PlayersBean> getPlayers() {
            return players;
        }

        /**
         * Stores the given reference without copying it, so later changes to the passed list show
         * through this bean.
         */
        public void setPlayers(List<PlayersBean> players) {
            this.players = players;
        }

        /**
         * Reads must match writeToParcel exactly: four strings, then a typed list. Swapping two of
         * the string reads would put room_name into room_id without raising any error.
         */
        protected DataBean(Parcel in) {
            room_id = in.readString();
            room_name = in.readString();
            group_id = in.readString();
            invite_content = in.readString();
            // createTypedArrayList returns null when writeTypedList was given null, so a null
            // players list stays null after the round trip.
            players = in.createTypedArrayList(PlayersBean.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(room_id);
            dest.writeString(room_name);
            dest.writeString(group_id);
            dest.writeString(invite_content);
            // writeTypedList calls writeToParcel on each PlayersBean, nesting their fields inside
            // this parcel in list order.
            dest.writeTypedList(players);
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Android looks this up by the exact name CREATOR, so it must stay a public static final
         * field with that name.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        /**
         * 房内玩家；is_ready 为 1 表示已准备
         */
        public static class PlayersBean implements Parcelable {

            private String user_id;
            private String user_name;
            private String user_avatar_url;
            private String photo_frame;
            /**
             * Written last with writeInt and read last with readInt; reading it with any other
             * method or at another position would desynchronise the parcel.
             */
            private int is_ready;

            /**
             * As with DataBean, the Parcel constructor removes the implicit no-arg one, so this
             * keeps new PlayersBean() available and lets players be built through the setters.
             */
            public PlayersBean() {
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getUser_avatar_url() {
                return user_avatar_url;
            }

            public void setUser_avatar_url(String user_avatar_url) {
                this.user_avatar_url = user_avatar_url;
            }

            public String getPhoto_frame() {
                return photo_frame;
            }

            public void setPhoto_frame(String photo_frame) {
                this.photo_frame = photo_frame;
            }

            public int getIs_ready() {
                return is_ready;
            }

            public void setIs_ready(int is_ready) {
                this.is_ready = is_ready;
            }

            /**
             * Follows writeToParcel's order: four strings, then one int.
             */
            protected PlayersBean(Parcel in) {
                user_id = in.readString();
                user_name = in.readString();
                user_avatar_url = in.readString();
                photo_frame = in.readString();
                is_ready = in.readInt();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(user_id);
                dest.writeString(user_name);
                dest.writeString(user_avatar_url);
                dest.writeString(photo_frame);
                dest.writeInt(is_ready);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by DataBean's createTypedArrayList to rebuild each player, so renaming or
             * removing it breaks unparcelling of the whole DataBean.
             */
            public static final Creator<PlayersBean> CREATOR = new Creator<PlayersBean>() {
                @Override
                public PlayersBean createFromParcel(Parcel in) {
                    return new PlayersBean(in);
                }

                @Override
                public PlayersBean[] newArray(int size) {
                    return new PlayersBean[size];
                }
            };
        }
    }
}
