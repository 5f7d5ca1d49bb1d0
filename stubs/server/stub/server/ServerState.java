package stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The API stand-in's in-memory data, shared by the endpoint areas.
 */
public class ServerState {

    /** A registered user. */
    public static class User {
        public String id;
        public String name;
        public String avatar_url;
        public String gender;
        public String birthday;
        public String signature;
        public String phone;
        /** The ids WeChat and QQ sign in with (the app sends the WeChat unionid, the QQ unionid). */
        public String wechat_id;
        public String qq_id;
        /** Whether the profile was completed after the first login. */
        public boolean registered;
        public int beans;
        /** The url of the head hanger (avatar frame) the user wears. */
        public String photo_frame;
        /** Why the user may not post (as a ban: posts, comments and replies are refused); null when allowed. */
        public String prohibition;
    }

    /** A change of a user's beans, with the balance after it. */
    public static class BeanRecord {
        public String userId;
        public int change;
        public int balance;
        public String desc;
        public long ctime;
    }

    /** Goods a user got for beans. */
    public static class Exchange {
        public String id;
        public String userId;
        public String goodsId;
        public String name;
        public String imgUrl;
        public int bean;
        public long ctime;
    }

    /** userId follows followUserId. */
    public static class Follow {
        public final String userId;
        public final String followUserId;

        public Follow(String userId, String followUserId) {
            this.userId = userId;
            this.followUserId = followUserId;
        }
    }

    /** A published dynamic; likes holds the ids of the users who liked it. */
    public static class Post {
        public String id;
        public String userId;
        public String content;
        public List<String> imgUrls = new ArrayList<>();
        public long ctime;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
    }

    /** A comment on a dynamic, or a reply to one (parentId set). */
    public static class Comment {
        public String id;
        public String dynamicId;
        public String parentId;
        public String userId;
        public String content;
        public final List<String> imgUrls = new ArrayList<>();
        public long ctime;
        public final Set<String> likes = ConcurrentHashMap.newKeySet();
        /** The reply this one answers, when it answers a reply rather than the comment. */
        public String replyToId;
    }

    /** A like given: who liked which dynamic or comment, and when (seconds). */
    public static class Like {
        public String userId;
        public String type;
        public String targetId;
        public long ctime;
    }

    /** A ban on posting, with its reason and time (seconds). */
    public static class Ban {
        public String userId;
        public String reason;
        public long ctime;
    }

    /** A game room; members in seat order, the owner first; matched rooms are not listed. */
    public static class Room {
        public String id;
        public String name;
        public String groupId;
        public int totalNum;
        public boolean matched;
        /** 1 open, 2 full, 3 playing. */
        public int state = 1;
        public final List<String> members = new CopyOnWriteArrayList<>();
        public long ctime;
    }

    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** Oldest first. */
    public final List<Follow> follows = new CopyOnWriteArrayList<>();
    public final Map<String, Room> rooms = new ConcurrentHashMap<>();
    public final Map<String, Post> posts = new ConcurrentHashMap<>();
    public final Map<String, Comment> comments = new ConcurrentHashMap<>();
    /** The last verification code sent to each phone number. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Oldest first. */
    public final List<BeanRecord> beanRecords = new CopyOnWriteArrayList<>();
    /** Oldest first. */
    public final List<Exchange> exchanges = new CopyOnWriteArrayList<>();
    /** Oldest first. */
    public final List<Like> likes = new CopyOnWriteArrayList<>();
    /** Oldest first. */
    public final List<Ban> bans = new CopyOnWriteArrayList<>();
    /** The pixel width and height of each uploaded picture, by its URL. */
    public final Map<String, int[]> pictureSizes = new ConcurrentHashMap<>();
    /** The largest file an upload takes, in bytes. */
    public volatile int uploadLimit = 512 * 1024;

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user with this id; an unknown id is refused as not logged in. */
    public User user(String id) throws ApiServer.Fail {
        User user = id == null ? null : users.get(id);
        if (user == null) {
            throw new ApiServer.Fail(401, "请先登录");
        }
        return user;
    }

    /** The caller when the request names one (null when user_id is empty); an unknown id is refused. */
    public User userOrNull(String id) throws ApiServer.Fail {
        return id == null || id.isEmpty() ? null : user(id);
    }

    /** Another user named by a request; an unknown id is refused as not found. */
    public User otherUser(String id) throws ApiServer.Fail {
        User user = id == null ? null : users.get(id);
        if (user == null) {
            throw new ApiServer.Fail(404, "用户不存在");
        }
        return user;
    }

    /** Why the user is banned (the latest ban notice, else a refused publish's reason); null when not. */
    public String banReason(User user) {
        String reason = user.prohibition;
        for (Ban ban : bans) {
            reason = ban.userId.equals(user.id) ? ban.reason : reason;
        }
        return reason;
    }

    /** Refuses a banned user's post, comment or reply with code 500 and the reason user/info tells. */
    public void refuseBanned(User user) throws ApiServer.Fail {
        String reason = banReason(user);
        if (reason != null) {
            throw new ApiServer.Fail(500, reason);
        }
    }

    /** Adds a user (as registration does) and returns it. */
    public User addUser(String name) {
        User user = new User();
        user.id = nextId();
        user.name = name;
        users.put(user.id, user);
        return user;
    }

    /** Adds change (negative to spend) to the user's beans and records it. */
    public synchronized BeanRecord changeBeans(User user, int change, String desc) {
        user.beans += change;
        BeanRecord record = new BeanRecord();
        record.userId = user.id;
        record.change = change;
        record.balance = user.beans;
        record.desc = desc;
        record.ctime = System.currentTimeMillis();
        beanRecords.add(record);
        return record;
    }

    /** Whether userId follows otherId. */
    public boolean isFollowing(String userId, String otherId) {
        for (Follow follow : follows) {
            if (follow.userId.equals(userId) && follow.followUserId.equals(otherId)) {
                return true;
            }
        }
        return false;
    }

    /** How userId and otherId follow each other, as the app names it; no caller follows nobody. */
    public String followState(String userId, String otherId) {
        boolean follows = userId != null && isFollowing(userId, otherId);
        boolean followed = userId != null && isFollowing(otherId, userId);
        if (follows) {
            return followed ? "each_follow" : "follow";
        }
        return followed ? "follow_me" : "no_each_follow";
    }

    /** One page (pages count from 1) of a list. */
    public static <T> List<T> page(List<T> items, int page, int pageSize) {
        int from = Math.max(0, (page - 1) * pageSize);
        if (pageSize <= 0 || from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }
}
