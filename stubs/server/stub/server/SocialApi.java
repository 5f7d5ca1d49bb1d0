package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the API server's follow endpoints (the server is not available here): follow and
 * cancel, and the lists of a user's follows, fans and friends or a search of the caller's follows,
 * all computed from ServerState.follows. Row and answer states are the caller's view:
 * follow, each_follow, follow_me or no_each_follow.
 */
public class SocialApi {

    private final ServerState state;

    private SocialApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        SocialApi api = new SocialApi(server.state);
        server.route("follow/add", api::follow);
        server.route("follow/cancel", api::cancel);
        server.route("follow/list", api::list);
    }

    /** user_id, follow_user_id → {state} */
    private Object follow(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.User other = state.otherUser(request.require("follow_user_id"));
        if (user == other) {
            throw new Fail(400, "不能关注自己");
        }
        synchronized (state.follows) {
            if (!state.isFollowing(user.id, other.id)) {
                state.follows.add(new ServerState.Follow(user.id, other.id));
            }
        }
        return stateAnswer(user.id, other.id);
    }

    /** user_id, follow_user_id → {state} */
    private Object cancel(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.User other = state.otherUser(request.require("follow_user_id"));
        synchronized (state.follows) {
            for (ServerState.Follow follow : state.follows) {
                if (follow.userId.equals(user.id) && follow.followUserId.equals(other.id)) {
                    state.follows.remove(follow);
                }
            }
        }
        return stateAnswer(user.id, other.id);
    }

    /**
     * user_id, search_user_id, start_wakat, page_size, page → {list}. With search_user_id,
     * start_wakat is the list type (attention, fans or friend) of that user; without it,
     * start_wakat is a text searched in the names the caller follows.
     */
    private Object list(Request request) throws Fail {
        String searchUserId = request.get("search_user_id");
        String wakat = request.get("start_wakat") == null ? "" : request.get("start_wakat");
        String viewer;
        List<String> ids = new ArrayList<>();
        if (searchUserId == null || searchUserId.isEmpty()) {
            viewer = state.user(request.get("user_id")).id;
            for (String id : followed(viewer)) {
                if (state.users.get(id).name.contains(wakat)) {
                    ids.add(id);
                }
            }
        } else {
            ServerState.User caller = state.userOrNull(request.get("user_id"));
            viewer = caller == null ? null : caller.id;
            String subject = state.otherUser(searchUserId).id;
            switch (wakat) {
                case "attention":
                    ids = followed(subject);
                    break;
                case "fans":
                    ids = fans(subject);
                    break;
                case "friend":
                    for (String id : followed(subject)) {
                        if (state.isFollowing(id, subject)) {
                            ids.add(id);
                        }
                    }
                    break;
                default:
                    throw new Fail(400, "未知的列表类型 " + wakat);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String id : ServerState.page(ids, request.getInt("page", 1), request.getInt("page_size", 12))) {
            ServerState.User user = state.users.get(id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", user.id);
            row.put("name", user.name);
            row.put("avatar_url", user.avatar_url);
            row.put("signature", user.signature);
            row.put("gender", user.gender);
            row.put("birthday", user.birthday);
            row.put("state", state.followState(viewer, user.id));
            rows.add(row);
        }
        return Collections.singletonMap("list", rows);
    }

    /** The users userId follows, latest first. */
    private List<String> followed(String userId) {
        List<String> ids = new ArrayList<>();
        for (ServerState.Follow follow : state.follows) {
            if (follow.userId.equals(userId)) {
                ids.add(0, follow.followUserId);
            }
        }
        return ids;
    }

    /** The users who follow userId, latest first. */
    private List<String> fans(String userId) {
        List<String> ids = new ArrayList<>();
        for (ServerState.Follow follow : state.follows) {
            if (follow.followUserId.equals(userId)) {
                ids.add(0, follow.userId);
            }
        }
        return ids;
    }

    private Map<String, Object> stateAnswer(String userId, String otherId) {
        return Collections.singletonMap("state", state.followState(userId, otherId));
    }
}
