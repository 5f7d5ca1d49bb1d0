package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the API server's login endpoints (the server is not available here): login with a
 * phone number and the code sent to it (UserApi's verify_code/send issues the code), login by the
 * WeChat or QQ id the app sends, and completing the profile after the first login. A phone or id
 * seen for the first time registers a user. The answer's is_register is 1 once the user has
 * completed the profile, else 0 (the app then asks for it).
 */
public class LoginApi {

    private final ServerState state;

    private LoginApi(ApiServer server) {
        this.state = server.state;
    }

    public static void register(ApiServer server) {
        LoginApi api = new LoginApi(server);
        server.route("login/phone", api::phoneLogin);
        server.route("login/wechat", api::wechatLogin);
        server.route("login/qq", api::qqLogin);
        server.route("user/perfect_info", api::perfectInfo);
    }

    /** The code last sent to this phone number and not yet used: the phone's SMS inbox. */
    public static String sentCode(ApiServer server, String phone) {
        return server.state.codes.get(phone);
    }

    /** phone_num, verify_code → {is_register, user}; the code is good once */
    private Object phoneLogin(Request request) throws Fail {
        String phone = request.require("phone_num");
        String code = request.require("verify_code");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式不正确");
        }
        if (!code.equals(state.codes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        state.codes.remove(phone);
        ServerState.User user = null;
        for (ServerState.User known : state.users.values()) {
            if (phone.equals(known.phone)) {
                user = known;
            }
        }
        if (user == null) {
            user = state.addUser("用户" + phone.substring(7));
            user.phone = phone;
        }
        return answer(user);
    }

    /** open_id (the unionid), code, icon_link, nick_name → {is_register, user} */
    private Object wechatLogin(Request request) throws Fail {
        String id = request.require("open_id");
        ServerState.User user = null;
        for (ServerState.User known : state.users.values()) {
            if (id.equals(known.wechat_id)) {
                user = known;
            }
        }
        if (user == null) {
            user = newUser(request);
            user.wechat_id = id;
        }
        return answer(user);
    }

    /** open_id (the unionid), token, icon_link, nick_name → {is_register, user} */
    private Object qqLogin(Request request) throws Fail {
        String id = request.require("open_id");
        ServerState.User user = null;
        for (ServerState.User known : state.users.values()) {
            if (id.equals(known.qq_id)) {
                user = known;
            }
        }
        if (user == null) {
            user = newUser(request);
            user.qq_id = id;
        }
        return answer(user);
    }

    /** user_id, avatar, nickname, gender (male|female), birthday (yyyy-MM-dd, optional), signature (optional) → {} */
    private Object perfectInfo(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        String avatar = request.require("avatar");
        String nickname = request.require("nickname");
        String gender = request.require("gender");
        String birthday = request.get("birthday");
        if (!gender.equals("male") && !gender.equals("female")) {
            throw new Fail(400, "性别只能是 male 或 female");
        }
        if (nickname.length() > 12) {
            throw new Fail(400, "昵称不能超过12个字");
        }
        if (birthday != null && !birthday.isEmpty()) {
            try {
                if (LocalDate.parse(birthday).isAfter(LocalDate.now())) {
                    throw new Fail(400, "生日不能晚于今天");
                }
            } catch (DateTimeParseException e) {
                throw new Fail(400, "生日格式不正确");
            }
        }
        user.avatar_url = avatar;
        user.name = nickname;
        user.gender = gender;
        user.birthday = birthday;
        user.signature = request.get("signature");
        user.registered = true;
        return null;
    }

    /** A user registered by WeChat or QQ, named and pictured as the app sends. */
    private ServerState.User newUser(Request request) {
        String name = request.get("nick_name");
        ServerState.User user = state.addUser(name == null || name.isEmpty() ? "用户" + state.nextId() : name);
        user.avatar_url = request.get("icon_link");
        return user;
    }

    private static Map<String, Object> answer(ServerState.User user) {
        Map<String, Object> known = new LinkedHashMap<>();
        known.put("id", user.id);
        known.put("name", user.name);
        known.put("avatar_url", user.avatar_url);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("is_register", user.registered ? 1 : 0);
        answer.put("user", known);
        return answer;
    }
}
