package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the API server's user endpoints (the server is not available here): a user's info
 * with follow counts, received likes and the caller's follow state, avatar and picture uploads
 * (the file is kept and its served URL answered), and sending a verification code to a phone
 * number (kept in ServerState.codes).
 */
public class UserApi {

    private final ApiServer server;
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();

    private UserApi(ApiServer server) {
        this.server = server;
        this.state = server.state;
    }

    public static void register(ApiServer server) {
        UserApi api = new UserApi(server);
        server.route("user/info", api::info);
        server.route("upload/avatar", api::upload);
        server.route("upload/picture", api::upload);
        server.route("verify_code/send", api::sendCode);
    }

    /** user_id, other_user_id (empty: the caller) → the user's info */
    private Object info(Request request) throws Fail {
        String otherId = request.get("other_user_id");
        ServerState.User caller;
        ServerState.User user;
        if (otherId == null || otherId.isEmpty()) {
            caller = state.user(request.get("user_id"));
            user = caller;
        } else {
            caller = state.userOrNull(request.get("user_id"));
            user = state.otherUser(otherId);
        }
        int follows = 0;
        int fans = 0;
        int friends = 0;
        for (ServerState.Follow follow : state.follows) {
            if (follow.userId.equals(user.id)) {
                follows++;
                if (state.isFollowing(follow.followUserId, user.id)) {
                    friends++;
                }
            }
            if (follow.followUserId.equals(user.id)) {
                fans++;
            }
        }
        int likes = 0;
        for (ServerState.Post post : state.posts.values()) {
            likes += post.userId.equals(user.id) ? post.likes.size() : 0;
        }
        for (ServerState.Comment comment : state.comments.values()) {
            likes += comment.userId.equals(user.id) ? comment.likes.size() : 0;
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("name", user.name);
        info.put("avatar_url", user.avatar_url);
        info.put("gender", user.gender);
        info.put("birthday", user.birthday);
        info.put("age", age(user.birthday));
        info.put("signature", user.signature);
        info.put("photo_frame", user.photo_frame);
        if (user == caller) {
            info.put("phone_num", user.phone);
            info.put("is_bind_qq", user.qq_id == null ? 0 : 1);
            info.put("is_bind_wx", user.wechat_id == null ? 0 : 1);
            info.put("beans", user.beans);
            // a ban given to the user (publishing refused, or a ban notice) is told with its reason
            String reason = state.banReason(user);
            info.put("is_prohibition", reason == null ? 0 : 1);
            info.put("prohibition_reason", reason);
        }
        info.put("fans_num", fans);
        info.put("follow_num", follows);
        info.put("friend_num", friends);
        info.put("like_num", String.valueOf(likes));
        info.put("follow_status", state.followState(caller == null ? null : caller.id, user.id));
        return info;
    }

    /** file (multipart, at most ServerState.uploadLimit bytes) → {img_url} */
    private Object upload(Request request) throws Fail {
        ApiServer.Upload file = request.files.get("file");
        if (file == null || file.bytes.length == 0) {
            throw new Fail(400, "缺少文件 file");
        }
        if (file.bytes.length > state.uploadLimit) {
            throw new Fail(413, "图片过大");
        }
        return Collections.singletonMap("img_url", server.store(file));
    }

    /** phone_num → {}; the code is kept for the phone number */
    private Object sendCode(Request request) throws Fail {
        String phone = request.require("phone_num");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        state.codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return null;
    }

    static int age(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return 0;
        }
        try {
            return Period.between(LocalDate.parse(birthday), LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return 0;
        }
    }
}
