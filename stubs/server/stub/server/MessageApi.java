/*
 * Serves comment details, reply threads, the caller's comments and replies to them, likes received
 * and ban notices, all read from the ServerState that register shares with every handler; ban only
 * appends to state.bans, which notices later reads. A top-level comment has no parentId; addReply
 * gives each reply its top comment as parentId and, when it answers another reply, that reply as
 * replyToId, which answered follows. Rows are built from author, with commentBlock and putDynamic
 * adding the answered comment and its dynamic. Reply lists are sorted by id parsed as a long,
 * ascending, and the caller's comments descending; likes and notices are prepended, so they come
 * out in reverse of their list order.
 */
package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the API server's message endpoints (the server is not available here): a comment's
 * detail, its replies (listing and adding; a banned user is refused with code 500), my comments
 * and the replies to me, the likes I received, and system notices (one per ban), all computed from
 * ServerState. Lists of replies are oldest first (floors); the others latest first.
 */
public class MessageApi {

    private final ServerState state;

    private MessageApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        MessageApi api = new MessageApi(server.state);
        server.route("comment/detail", api::detail);
        server.route("comment/child/list", api::replies);
        server.route("comment/child/add", api::addReply);
        server.route("comment/my", api::myComments);
        server.route("like/received", api::likesReceived);
        server.route("system/notice", api::notices);
    }

    /** Bans a user from posting, as the server's moderators do; the ban becomes a system notice. */
    public static ServerState.Ban ban(ServerState state, String userId, String reason) {
        ServerState.Ban ban = new ServerState.Ban();
        ban.userId = userId;
        ban.reason = reason;
        ban.ctime = System.currentTimeMillis() / 1000;
        state.bans.add(ban);
        return ban;
    }

    /** user_id, comment_id → the comment with its author */
    private Object detail(Request request) throws Fail {
        ServerState.User caller = state.userOrNull(request.get("user_id"));
        ServerState.Comment comment = comment(request.require("comment_id"));
        Map<String, Object> row = author(comment.userId);
        row.put("content", comment.content);
        row.put("ctime", String.valueOf(comment.ctime));
        row.put("like_num", comment.likes.size());
        row.put("is_like", caller != null && comment.likes.contains(caller.id) ? 1 : 0);
        row.put("imgs", DynamicApi.urls(state, comment.imgUrls));
        return row;
    }

    /** user_id, pid, page_size, page → {list} of the comment's replies */
    private Object replies(Request request) throws Fail {
        ServerState.User caller = state.userOrNull(request.get("user_id"));
        ServerState.Comment parent = comment(request.require("pid"));
        List<ServerState.Comment> replies = new ArrayList<>();
        for (ServerState.Comment reply : state.comments.values()) {
            if (parent.id.equals(reply.parentId)) {
                replies.add(reply);
            }
        }
        replies.sort((a, b) -> Long.compare(Long.parseLong(a.id), Long.parseLong(b.id)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerState.Comment reply : ServerState.page(replies, request.getInt("page", 1), request.getInt("page_size", 10))) {
            Map<String, Object> row = replyRow(reply);
            row.put("like_num", reply.likes.size());
            row.put("is_like", caller != null && reply.likes.contains(caller.id) ? 1 : 0);
            rows.add(row);
        }
        return Collections.singletonMap("list", rows);
    }

    /**
     * user_id, dynamic_id, target_id, content, comment_type (comment: answers the comment target_id;
     * reply: answers its reply target_id) → the reply
     */
    private Object addReply(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        state.refuseBanned(caller);
        ServerState.Comment target = comment(request.require("target_id"));
        String type = request.require("comment_type");
        String content = request.require("content");
        if (!target.dynamicId.equals(request.require("dynamic_id"))) {
            throw new Fail(404, "评论不存在");
        }
        ServerState.Comment reply = new ServerState.Comment();
        if ("comment".equals(type) && target.parentId == null) {
            reply.parentId = target.id;
        } else if ("reply".equals(type) && target.parentId != null) {
            reply.parentId = target.parentId;
            reply.replyToId = target.id;
        } else {
            throw new Fail(400, "回复的对象不对");
        }
        reply.id = state.nextId();
        reply.dynamicId = target.dynamicId;
        reply.userId = caller.id;
        reply.content = content;
        reply.ctime = System.currentTimeMillis() / 1000;
        state.comments.put(reply.id, reply);
        return replyRow(reply);
    }

    /**
     * user_id, type, page_size, page → {list}. comment: the caller's comments and replies; reply:
     * the others' replies to them. Each row carries the comment it answers (empty for a comment).
     */
    private Object myComments(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        boolean mine = "comment".equals(request.require("type"));
        List<ServerState.Comment> found = new ArrayList<>();
        for (ServerState.Comment comment : state.comments.values()) {
            ServerState.Comment answered = answered(comment);
            boolean toMe = answered != null && answered.userId.equals(caller.id) && !comment.userId.equals(caller.id);
            if (mine ? comment.userId.equals(caller.id) : toMe) {
                found.add(comment);
            }
        }
        found.sort((a, b) -> Long.compare(Long.parseLong(b.id), Long.parseLong(a.id)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerState.Comment comment : ServerState.page(found, request.getInt("page", 1), request.getInt("page_size", 12))) {
            Map<String, Object> row = author(comment.userId);
            row.put("id", comment.id);
            row.put("content", comment.content);
            row.put("ctime", String.valueOf(comment.ctime));
            row.put("like_num", comment.likes.size());
            row.put("is_like", comment.likes.contains(caller.id) ? 1 : 0);
            row.put("is_delete", 0);
            putDynamic(row, comment.dynamicId);
            row.put("main_comment_id", comment.parentId == null ? comment.id : comment.parentId);
            row.put("comment", commentBlock(answered(comment), caller.id));
            rows.add(row);
        }
        return Collections.singletonMap("list", rows);
    }

    /** user_id, page_size, page → {list} of the likes others gave the caller's dynamics and comments */
    private Object likesReceived(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (ServerState.Like like : state.likes) {
            ServerState.Comment comment = "comment".equals(like.type) ? state.comments.get(like.targetId) : null;
            ServerState.Post post = state.posts.get(comment == null ? like.targetId : comment.dynamicId);
            String ownerId = comment != null ? comment.userId : post == null ? null : post.userId;
            if (like.userId.equals(caller.id) || !caller.id.equals(ownerId)) {
                continue;
            }
            ServerState.User liker = state.users.get(like.userId);
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("name", liker.name);
            user.put("avatar_url", liker.avatar_url);
            user.put("gender", liker.gender);
            user.put("birthday", liker.birthday);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("content", comment == null ? "赞了你的动态" : "赞了你的评论");
            row.put("ctime", String.valueOf(like.ctime));
            putDynamic(row, comment == null ? like.targetId : comment.dynamicId);
            row.put("main_comment_id", comment == null ? "" : comment.parentId == null ? comment.id : comment.parentId);
            row.put("main_comment_is_delete", 0);
            row.put("like_user", user);
            row.put("comment", commentBlock(comment, caller.id));
            found.add(0, row);
        }
        return Collections.singletonMap("list",
                ServerState.page(found, request.getInt("page", 1), request.getInt("page_size", 12)));
    }

    /** user_id, page, page_size → {list} of notices, one per ban of the caller, latest first */
    private Object notices(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (ServerState.Ban ban : state.bans) {
            if (!ban.userId.equals(caller.id)) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", "禁言通知");
            row.put("content", "你因“" + ban.reason + "”被禁言。如有疑问请联系客服，或者点击申诉；请遵守自律公约。");
            row.put("time", String.valueOf(ban.ctime));
            row.put("img", "");
            row.put("blue_content", Arrays.asList(blue("联系客服", "ccs"), blue("申诉", "appeal"), blue("自律公约", "self_discipline")));
            found.add(0, row);
        }
        return Collections.singletonMap("list",
                ServerState.page(found, request.getInt("page", 1), request.getInt("page_size", 10)));
    }

    private static Map<String, Object> blue(String content, String type) {
        Map<String, Object> blue = new LinkedHashMap<>();
        blue.put("content", content);
        blue.put("type", type);
        return blue;
    }

    /** The comment a reply answers: the reply it names, or its comment; null for a comment. */
    private ServerState.Comment answered(ServerState.Comment comment) {
        String id = comment.replyToId != null ? comment.replyToId : comment.parentId;
        return id == null ? null : state.comments.get(id);
    }

    private Map<String, Object> replyRow(ServerState.Comment reply) {
        ServerState.Comment answered = answered(reply);
        Map<String, Object> row = author(reply.userId);
        row.put("id", reply.id);
        row.put("content", reply.content);
        row.put("ctime", String.valueOf(reply.ctime));
        row.put("type", reply.replyToId == null ? "comment" : "reply");
        row.put("replyer", reply.replyToId == null || answered == null ? "" : state.users.get(answered.userId).name);
        row.put("user_age", UserApi.age(state.users.get(reply.userId).birthday));
        return row;
    }

    /** The quoted comment of a row; empty when there is none. */
    private Map<String, Object> commentBlock(ServerState.Comment comment, String viewer) {
        Map<String, Object> block = new LinkedHashMap<>();
        if (comment != null) {
            ServerState.User user = state.users.get(comment.userId);
            block.put("id", comment.id);
            block.put("user_name", user.name);
            block.put("user_gender", user.gender);
            block.put("user_birthday", user.birthday);
            block.put("content", comment.content);
            block.put("like_num", comment.likes.size());
            block.put("is_like", comment.likes.contains(viewer) ? 1 : 0);
            block.put("is_delete", 0);
        }
        return block;
    }

    private void putDynamic(Map<String, Object> row, String dynamicId) {
        ServerState.Post post = state.posts.get(dynamicId);
        row.put("dynamic_id", dynamicId);
        row.put("dynamic_content", post == null ? "" : post.content);
        row.put("dynamic_is_delete", post == null ? 1 : 0);
    }

    private ServerState.Comment comment(String id) throws Fail {
        ServerState.Comment comment = state.comments.get(id);
        if (comment == null) {
            throw new Fail(404, "评论不存在");
        }
        return comment;
    }

    private Map<String, Object> author(String userId) {
        ServerState.User user = state.users.get(userId);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", user.id);
        row.put("user_name", user.name);
        row.put("user_avatar_url", user.avatar_url);
        row.put("user_gender", user.gender);
        row.put("user_birthday", user.birthday);
        return row;
    }
}
