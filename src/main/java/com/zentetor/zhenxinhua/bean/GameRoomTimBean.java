/*
 * Models one room system message parsed from the JSON text of an IM message, where code says which
 * member of data to read. Everything is read through getters. Only PunishmentBean.chose and
 * GiftBean.gift_num can change after parsing, and that change stays local to the object. Readers
 * should branch on code first, then null-check data and the member that code selects, since the
 * other members are normally empty. Any int field the JSON leaves out stays 0, so a missing
 * is_ready, is_vote or is_match reads as 0.
 */
package com.zentetor.zhenxinhua.bean;

import java.util.List;

/**
 * 说明：房间系统消息（腾讯 IM 文本消息里的 JSON）：{"code":..., "send_time":"...", "data":{...}}
 * code 与 TIMConstant 的 RxBus 标签同值，data 里只有与 code 对应的那一项有值：
 * 1002 join + players，1003 exit + players，1004 delete，1005 / 1007 pulishment，1006 content，
 * 1008 vote_result + players，1009 match_result，1010 prepare，1011 subject，1012 complete，
 * 1013 owner_exit + players，1014 content + players，1016 gift；send_time 为数字字符串（比较先后用）
 */
public class GameRoomTimBean {

    /**
     * An unset code reads as 0, which matches none of the listed message kinds.
     */
    private int code;
    /**
     * Parse it to a number before ordering two messages. As strings, "9" sorts after "10", so
     * comparing strings only gives the right order when both have the same length.
     */
    private String send_time;
    /**
     * Null when the JSON has no data object, so check it before calling any getter on it.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getSend_time() {
        return send_time;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Plain text shared by codes 1006 and 1014.
         */
        private String content;
        /**
         * Filled only for codes that carry a player list and null otherwise, so iterate it only
         * after a null check.
         */
        private List<PlayersBean> players;
        private JoinBean join;
        private ExitBean exit;
        private DeleteBean delete;
        /**
         * Spelled exactly as the key in the message JSON.
         */
        private PunishmentBean pulishment;
        private VoteResultBean vote_result;
        /**
         * Carries its own room id, group id and player list, kept apart from data.players.
         */
        private MatchResultBean match_result;
        private PrepareBean prepare;
        private SubjectBean subject;
        private CompleteBean complete;
        private OwnerExitBean owner_exit;
        private GiftBean gift;

        public String getContent() {
            return content;
        }

        public List<PlayersBean> getPlayers() {
            return players;
        }

        public JoinBean getJoin() {
            return join;
        }

        public ExitBean getExit() {
            return exit;
        }

        public DeleteBean getDelete() {
            return delete;
        }

        public PunishmentBean getPulishment() {
            return pulishment;
        }

        public VoteResultBean getVote_result() {
            return vote_result;
        }

        public MatchResultBean getMatch_result() {
            return match_result;
        }

        public PrepareBean getPrepare() {
            return prepare;
        }

        public SubjectBean getSubject() {
            return subject;
        }

        public CompleteBean getComplete() {
            return complete;
        }

        public OwnerExitBean getOwner_exit() {
            return owner_exit;
        }

        public GiftBean getGift() {
            return gift;
        }

        /**
         * 房内玩家（第一位是房主）；is_ready 为 1 表示已准备
         */
        public static class PlayersBean {

            private String user_id;
            private String user_name;
            private String user_avatar_url;
            private String photo_frame;
            /**
             * Only 1 means ready. Any other value, including the 0 of a missing key, means not
             * ready.
             */
            private int is_ready;

            public String getUser_id() {
                return user_id;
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

            public int getIs_ready() {
                return is_ready;
            }
        }

        /**
         * 进入房间的玩家
         */
        public static class JoinBean {

            private String name;

            public String getName() {
                return name;
            }
        }

        /**
         * 离开（或被移出）房间的玩家
         */
        public static class ExitBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }

        /**
         * 踢人：is_vote 为 1 时发起投票，否则房主直接踢出
         */
        public static class DeleteBean {

            private int is_vote;
            private String init_id;
            private String init_name;
            private String del_id;
            private String del_name;

            public int getIs_vote() {
                return is_vote;
            }

            public String getInit_id() {
                return init_id;
            }

            public String getInit_name() {
                return init_name;
            }

            public String getDel_id() {
                return del_id;
            }

            public String getDel_name() {
                return del_name;
            }
        }

        /**
         * 受罚玩家；position 为转盘停下的座位；chose 只在本地标记已选择惩罚方式
         */
        public static class PunishmentBean {

            private String id;
            private String name;
            private int position;
            /**
             * Starts false unless the JSON sets it. After parsing, only setChose changes it, and
             * the change lives only in this object.
             */
            private boolean chose;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getPosition() {
                return position;
            }

            public boolean isChose() {
                return chose;
            }

            public void setChose(boolean chose) {
                this.chose = chose;
            }
        }

        /**
         * 投票踢人的结果
         */
        public static class VoteResultBean {

            private String user_id;
            private String content;

            public String getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * 匹配结果
         */
        public static class MatchResultBean {

            private String room_id;
            private String group_id;
            private List<PlayersBean> players;

            public String getRoom_id() {
                return room_id;
            }

            public String getGroup_id() {
                return group_id;
            }

            public List<PlayersBean> getPlayers() {
                return players;
            }
        }

        /**
         * 准备状态变化
         */
        public static class PrepareBean {

            private String id;
            /**
             * Follows the same rule as PlayersBean.is_ready (only 1 is ready) and applies to the
             * single player whose id is given here.
             */
            private int is_ready;

            public String getId() {
                return id;
            }

            public int getIs_ready() {
                return is_ready;
            }
        }

        /**
         * 受罚玩家抽到的题目
         */
        public static class SubjectBean {

            private String user_id;
            private String content;
            private String topic;

            public String getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }

            public String getTopic() {
                return topic;
            }
        }

        /**
         * 完成惩罚
         */
        public static class CompleteBean {

            private String user_id;
            private String content;

            public String getUser_id() {
                return user_id;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * 房主离开；is_match 为 1 时是匹配房间
         */
        public static class OwnerExitBean {

            private String user_id;
            /**
             * Only 1 marks a matched room. A missing key reads as 0 and means a normal room.
             */
            private int is_match;

            public String getUser_id() {
                return user_id;
            }

            public int getIs_match() {
                return is_match;
            }
        }

        /**
         * 送礼：type 为 "reward"（打赏）或其他（diss）；show_time 为横幅显示秒数
         */
        public static class GiftBean {

            private String user_id_send;
            private String user_name_send;
            private String user_img_send;
            private String user_id_revd;
            private String user_name_revd;
            private String user_img_revd;
            private String gift_id;
            private String gift_name;
            private String gift_img;
            /**
             * The only GiftBean field with a setter, so the count can be overwritten after
             * parsing. Nothing here keeps it positive.
             */
            private int gift_num;
            /**
             * A missing key reads as 0 seconds.
             */
            private int show_time;
            /**
             * By the rule above, null or any string other than reward is handled as the diss case.
             */
            private String type;

            public String getUser_id_send() {
                return user_id_send;
            }

            public String getUser_name_send() {
                return user_name_send;
            }

            public String getUser_img_send() {
                return user_img_send;
            }

            public String getUser_id_revd() {
                return user_id_revd;
            }

            public String getUser_name_revd() {
                return user_name_revd;
            }

            public String getUser_img_revd() {
                return user_img_revd;
            }

            public String getGift_id() {
                return gift_id;
            }

            public String getGift_name() {
                return gift_name;
            }

            public String getGift_img() {
                return gift_img;
            }

            public int getGift_num() {
                return gift_num;
            }

            public void setGift_num(int gift_num) {
                this.gift_num = gift_num;
            }

            public int getShow_time() {
                return show_time;
            }

            public String getType() {
                return type;
            }
        }
    }
}
