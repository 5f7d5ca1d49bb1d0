package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the API server's dynamic endpoints (the server is not available here): the paged
 * dynamic lists (newest, follow, user), publishing, detail and deleting of a dynamic, likes on
 * dynamics and comments, adding, deleting and listing comments, all on ServerState.posts and
 * ServerState.comments (likes also in ServerState.likes); and the daily sign-in, whose rewards are
 * beans. Lists are latest first; ctime is in seconds.
 */
public class DynamicApi {

    private static final Comparator<String> LATEST_FIRST = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return Long.compare(Long.parseLong(b), Long.parseLong(a));
        }
    };

    /** The sign-in rewards, one a day in order: the server's own reference data. */
    private static final int[] SIGN_IN_BEANS = {10, 10, 20, 20, 30, 30, 50};

    private final ServerState state;
    /** Per user: the days signed in so far, and the day (epoch days) of the last sign-in. */
    private final Map<String, long[]> signIns = new java.util.concurrent.ConcurrentHashMap<>();

    private DynamicApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        DynamicApi api = new DynamicApi(server.state);
        server.route("dynamic/list", api::list);
        server.route("dynamic/publish", api::publish);
        server.route("dynamic/detail", api::detail);
        server.route("dynamic/delete", api::delete);
        server.route("sign_in/info", api::signInInfo);
        server.route("sign_in/sign", api::signIn);
        server.route("like/add", api::like);
        server.route("like/cancel", api::cancelLike);
        server.route("comment/add", api::addComment);
        server.route("comment/delete", api::deleteComment);
        server.route("comment/list", api::comments);
    }

    /** Adds a dynamic for a user, as publishing does, and returns it. */
    public static ServerState.Post addPost(ServerState state, String userId, String content, String... imgUrls) {
        ServerState.Post post = new ServerState.Post();
        post.id = state.nextId();
        post.userId = userId;
        post.content = content;
        post.imgUrls.addAll(Arrays.asList(imgUrls));
        post.ctime = System.currentTimeMillis() / 1000;
        state.posts.put(post.id, post);
        return post;
    }

    /**
     * user_id, target_user_id, type, page_size, page → {list}. newest: everyone's; follow: of the
     * users the caller follows; user: of target_user_id, or the caller's own when it is empty.
     */
    private Object list(Request request) throws Fail {
        ServerState.User caller = state.userOrNull(request.get("user_id"));
        String type = request.require("type");
        String authorId = null;
        if ("follow".equals(type)) {
            caller = state.user(request.get("user_id"));
        } else if ("user".equals(type)) {
            String target = request.get("target_user_id");
            authorId = target == null || target.isEmpty() ? state.user(request.get("user_id")).id : state.otherUser(target).id;
        } else if (!"newest".equals(type)) {
            throw new Fail(400, "未知的动态类型 " + type);
        }
        List<String> ids = new ArrayList<>();
        for (ServerState.Post post : state.posts.values()) {
            boolean shown = "follow".equals(type) ? state.isFollowing(caller.id, post.userId)
                    : authorId == null || authorId.equals(post.userId);
            if (shown) {
                ids.add(post.id);
            }
        }
        Collections.sort(ids, LATEST_FIRST);
        String viewer = caller == null ? null : caller.id;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ServerState.page(ids, request.getInt("page", 1), request.getInt("page_size", 10))) {
            rows.add(postRow(state.posts.get(id), viewer));
        }
        return Collections.singletonMap("list", rows);
    }

    /** user_id, content, img_urls (comma separated, may be empty) → {}; a banned user is refused with 500 */
    private Object publish(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        state.refuseBanned(caller);
        String content = request.get("content") == null ? "" : request.get("content").trim();
        List<String> imgUrls = new ArrayList<>();
        for (String url : (request.get("img_urls") == null ? "" : request.get("img_urls")).split(",")) {
            if (!url.trim().isEmpty()) {
                imgUrls.add(url.trim());
            }
        }
        if (content.isEmpty() && imgUrls.isEmpty()) {
            throw new Fail(400, "内容不能为空");
        }
        addPost(state, caller.id, content, imgUrls.toArray(new String[0]));
        return null;
    }

    /** user_id, dynamic_id → the dynamic's row with is_follow (the caller follows the author) */
    private Object detail(Request request) throws Fail {
        ServerState.User caller = state.userOrNull(request.get("user_id"));
        ServerState.Post post = post(request.require("dynamic_id"));
        Map<String, Object> row = postRow(post, caller == null ? null : caller.id);
        row.put("is_follow", caller != null && state.isFollowing(caller.id, post.userId) ? 1 : 0);
        return row;
    }

    /** user_id, dynamic_id → {}; only the author deletes, and its comments go with it */
    private Object delete(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        ServerState.Post post = post(request.require("dynamic_id"));
        if (!post.userId.equals(caller.id)) {
            throw new Fail(403, "只能删除自己的动态");
        }
        state.posts.remove(post.id);
        for (ServerState.Comment comment : commentsOf(post.id)) {
            state.comments.remove(comment.id);
        }
        return null;
    }

    /** user_id → {cumulative, desc, list of rewards {id, name, img_url, num, is_receive}} */
    private Object signInInfo(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        long[] signIn = signInOf(caller.id);
        List<Map<String, Object>> rewards = new ArrayList<>();
        for (int i = 0; i < SIGN_IN_BEANS.length; i++) {
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("id", String.valueOf(i + 1));
            reward.put("name", "金豆");
            reward.put("img_url", "");
            reward.put("num", SIGN_IN_BEANS[i]);
            reward.put("is_receive", i < signIn[0] ? 1 : 0);
            rewards.add(reward);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cumulative", signIn[0]);
        answer.put("desc", "每天签到一次，按天领取金豆");
        answer.put("list", rewards);
        return answer;
    }

    /** user_id, reward_id (the next day's reward) → {num, desc}; once a day, the beans are credited */
    private Object signIn(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        long[] signIn = signInOf(caller.id);
        long today = System.currentTimeMillis() / 86400000L;
        synchronized (signIn) {
            if (signIn[1] == today) {
                throw new Fail(400, "今天已经签到过了");
            }
            if (signIn[0] >= SIGN_IN_BEANS.length || !String.valueOf(signIn[0] + 1).equals(request.require("reward_id"))) {
                throw new Fail(400, "不能领取这个奖励");
            }
            int beans = SIGN_IN_BEANS[(int) signIn[0]];
            signIn[0]++;
            signIn[1] = today;
            state.changeBeans(caller, beans, "签到奖励");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("num", beans);
            answer.put("desc", "签到成功，获得" + beans + "金豆");
            return answer;
        }
    }

    private long[] signInOf(String userId) {
        long[] signIn = signIns.get(userId);
        if (signIn == null) {
            signIns.putIfAbsent(userId, new long[]{0, -1});
            signIn = signIns.get(userId);
        }
        return signIn;
    }

    private Map<String, Object> postRow(ServerState.Post post, String viewer) {
        Map<String, Object> row = author(state.users.get(post.userId));
        row.put("id", post.id);
        row.put("content", post.content);
        row.put("ctime", String.valueOf(post.ctime));
        row.put("like_num", post.likes.size());
        row.put("is_like", viewer != null && post.likes.contains(viewer) ? 1 : 0);
        row.put("comment_num", commentsOf(post.id).size());
        row.put("imgs", urls(state, post.imgUrls));
        return row;
    }

    /** Picture rows {url, width, height} of a dynamic or comment; a size not known at upload is 0. */
    static List<Map<String, Object>> urls(ServerState state, List<String> imgUrls) {
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String url : imgUrls) {
            int[] size = state.pictureSizes.getOrDefault(url, new int[2]);
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("url", url);
            img.put("width", size[0]);
            img.put("height", size[1]);
            imgs.add(img);
        }
        return imgs;
    }

    /** user_id, like_type (dynamic or comment), target_id → {like_num, is_like} */
    private Object like(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        Set<String> likes = likesOf(request);
        if (!likes.add(caller.id)) {
            throw new Fail(400, "已经点过赞了");
        }
        ServerState.Like like = new ServerState.Like();
        like.userId = caller.id;
        like.type = request.get("like_type");
        like.targetId = request.get("target_id");
        like.ctime = System.currentTimeMillis() / 1000;
        state.likes.add(like);
        return likeAnswer(likes, 1);
    }

    /** user_id, like_type (dynamic or comment), target_id → {like_num, is_like} */
    private Object cancelLike(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        Set<String> likes = likesOf(request);
        if (!likes.remove(caller.id)) {
            throw new Fail(400, "还没有点赞");
        }
        state.likes.removeIf(like -> like.userId.equals(caller.id) && like.targetId.equals(request.get("target_id")));
        return likeAnswer(likes, 0);
    }

    /**
     * user_id, dynamic_id, content and/or img_urls, parent_id (a comment of the same dynamic, for a
     * reply) → the comment; a banned user is refused with 500
     */
    private Object addComment(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        state.refuseBanned(caller);
        ServerState.Post post = post(request.require("dynamic_id"));
        String content = request.get("content") == null ? "" : request.get("content");
        String parentId = request.get("parent_id");
        if (parentId != null && !parentId.isEmpty() && !post.id.equals(comment(parentId).dynamicId)) {
            throw new Fail(404, "评论不存在");
        }
        ServerState.Comment comment = new ServerState.Comment();
        comment.id = state.nextId();
        comment.dynamicId = post.id;
        comment.parentId = parentId == null || parentId.isEmpty() ? null : parentId;
        comment.userId = caller.id;
        comment.content = content;
        String imgUrls = request.get("img_urls");
        if (imgUrls != null) {
            for (String url : imgUrls.split(",")) {
                if (!url.isEmpty()) {
                    comment.imgUrls.add(url);
                }
            }
        }
        if (content.isEmpty() && comment.imgUrls.isEmpty()) {
            throw new Fail(400, "内容不能为空");
        }
        comment.ctime = System.currentTimeMillis() / 1000;
        state.comments.put(comment.id, comment);
        return commentRow(comment, caller.id);
    }

    /** user_id, comment_id → {}; only the author deletes, and the replies go with the comment */
    private Object deleteComment(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        ServerState.Comment comment = comment(request.require("comment_id"));
        if (!comment.userId.equals(caller.id)) {
            throw new Fail(403, "只能删除自己的评论");
        }
        state.comments.remove(comment.id);
        for (ServerState.Comment reply : state.comments.values()) {
            if (comment.id.equals(reply.parentId)) {
                state.comments.remove(reply.id);
            }
        }
        return null;
    }

    /** user_id, dynamic_id, page_size, page → {list} of the dynamic's comments (not replies) */
    private Object comments(Request request) throws Fail {
        ServerState.User caller = state.userOrNull(request.get("user_id"));
        ServerState.Post post = post(request.require("dynamic_id"));
        List<String> ids = new ArrayList<>();
        for (ServerState.Comment comment : commentsOf(post.id)) {
            if (comment.parentId == null) {
                ids.add(comment.id);
            }
        }
        Collections.sort(ids, LATEST_FIRST);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ServerState.page(ids, request.getInt("page", 1), request.getInt("page_size", 10))) {
            rows.add(commentRow(state.comments.get(id), caller == null ? null : caller.id));
        }
        return Collections.singletonMap("list", rows);
    }

    private Set<String> likesOf(Request request) throws Fail {
        String type = request.require("like_type");
        String targetId = request.require("target_id");
        if ("dynamic".equals(type)) {
            return post(targetId).likes;
        } else if ("comment".equals(type)) {
            return comment(targetId).likes;
        }
        throw new Fail(400, "未知的点赞类型 " + type);
    }

    private static Map<String, Object> likeAnswer(Set<String> likes, int isLike) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("like_num", likes.size());
        answer.put("is_like", isLike);
        return answer;
    }

    private ServerState.Post post(String id) throws Fail {
        ServerState.Post post = state.posts.get(id);
        if (post == null) {
            throw new Fail(404, "动态不存在");
        }
        return post;
    }

    private ServerState.Comment comment(String id) throws Fail {
        ServerState.Comment comment = state.comments.get(id);
        if (comment == null) {
            throw new Fail(404, "评论不存在");
        }
        return comment;
    }

    /** All comments and replies of a dynamic. */
    private List<ServerState.Comment> commentsOf(String dynamicId) {
        List<ServerState.Comment> list = new ArrayList<>();
        for (ServerState.Comment comment : state.comments.values()) {
            if (comment.dynamicId.equals(dynamicId)) {
                list.add(comment);
            }
        }
        return list;
    }

    private Map<String, Object> commentRow(ServerState.Comment comment, String viewer) {
        int replies = 0;
        for (ServerState.Comment reply : state.comments.values()) {
            if (comment.id.equals(reply.parentId)) {
                replies++;
            }
        }
        Map<String, Object> row = author(state.users.get(comment.userId));
        row.put("id", comment.id);
        row.put("content", comment.content);
        row.put("ctime", String.valueOf(comment.ctime));
        row.put("reply", replies);
        row.put("like_num", comment.likes.size());
        row.put("is_like", viewer != null && comment.likes.contains(viewer) ? 1 : 0);
        row.put("imgs", urls(state, comment.imgUrls));
        return row;
    }

    /** The author fields of a dynamic or comment row. */
    private static Map<String, Object> author(ServerState.User user) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.id);
        row.put("user_name", user.name);
        row.put("user_avatar_url", user.avatar_url);
        row.put("user_gender", user.gender);
        row.put("user_birthday", user.birthday);
        return row;
    }
}
