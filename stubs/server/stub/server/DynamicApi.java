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
 * dynamic lists (newest, follow, user), likes on dynamics and comments, and adding, deleting and
 * listing comments, all on ServerState.posts and ServerState.comments (likes also in ServerState.likes). Lists are latest first;
 * ctime is in seconds.
 */
public class DynamicApi {

    private static final Comparator<String> LATEST_FIRST = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return Long.compare(Long.parseLong(b), Long.parseLong(a));
        }
    };

    private final ServerState state;

    private DynamicApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        DynamicApi api = new DynamicApi(server.state);
        server.route("dynamic/list", api::list);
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
            ServerState.Post post = state.posts.get(id);
            Map<String, Object> row = author(state.users.get(post.userId));
            row.put("id", post.id);
            row.put("content", post.content);
            row.put("ctime", String.valueOf(post.ctime));
            row.put("like_num", post.likes.size());
            row.put("is_like", viewer != null && post.likes.contains(viewer) ? 1 : 0);
            row.put("comment_num", commentsOf(post.id).size());
            List<Map<String, Object>> imgs = new ArrayList<>();
            for (String url : post.imgUrls) {
                imgs.add(Collections.<String, Object>singletonMap("url", url));
            }
            row.put("imgs", imgs);
            rows.add(row);
        }
        return Collections.singletonMap("list", rows);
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

    /** user_id, dynamic_id, content, parent_id (a comment of the same dynamic, for a reply) → the comment */
    private Object addComment(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        ServerState.Post post = post(request.require("dynamic_id"));
        String content = request.require("content");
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
