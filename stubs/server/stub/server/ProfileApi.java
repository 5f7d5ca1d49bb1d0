package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the API server's own-profile endpoints (the server is not available here): saving
 * one profile field, binding a phone number with the code verify_code/send kept for it, binding
 * and unbinding QQ or WeChat, and the caller's bean history and exchange records (latest first,
 * from ServerState.beanRecords and ServerState.exchanges).
 */
public class ProfileApi {

    private final ServerState state;

    private ProfileApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        ProfileApi api = new ProfileApi(server.state);
        server.route("user/edit_info", api::editInfo);
        server.route("user/bind_phone", api::bindPhone);
        server.route("user/bind_qq_wx", api::bindQqWx);
        server.route("user/unbind_qq_wx", api::unbindQqWx);
        server.route("bean/details", api::beanDetails);
        server.route("exchange/list", api::exchanges);
    }

    /** For tests: gives the user beans (as a reward would) and records it. */
    public static ServerState.BeanRecord credit(ServerState state, String userId, int beans, String desc) {
        return state.changeBeans(state.users.get(userId), beans, desc);
    }

    /** user_id, key (avatar_url, nickname, gender, birthday or signature), value → {key} */
    private Object editInfo(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        String key = request.require("key");
        String value = request.get("value");
        switch (key) {
            case "avatar_url":
                user.avatar_url = value;
                break;
            case "nickname":
                user.name = value;
                break;
            case "gender":
                user.gender = value;
                break;
            case "birthday":
                user.birthday = value;
                break;
            case "signature":
                user.signature = value;
                break;
            default:
                throw new Fail(400, "不能修改 " + key);
        }
        return Collections.singletonMap("key", key);
    }

    /** user_id, phone_num, verify_code → {}; the code must be the last one sent to the number */
    private Object bindPhone(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        String phone = request.require("phone_num");
        if (!request.require("verify_code").equals(state.codes.get(phone))) {
            throw new Fail(400, "验证码错误");
        }
        state.codes.remove(phone);
        user.phone = phone;
        return null;
    }

    /** user_id, openid (the id the account signs in with), nickname, head_url, way (qq or wechat) → {way} */
    private Object bindQqWx(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        String openId = request.require("openid");
        String way = way(request);
        if (way.equals("qq")) {
            user.qq_id = openId;
        } else {
            user.wechat_id = openId;
        }
        return Collections.singletonMap("way", way);
    }

    /** user_id, way (qq or wechat) → {way} */
    private Object unbindQqWx(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        String way = way(request);
        if (way.equals("qq")) {
            user.qq_id = null;
        } else {
            user.wechat_id = null;
        }
        return Collections.singletonMap("way", way);
    }

    private static String way(Request request) throws Fail {
        String way = request.require("way");
        if (!way.equals("qq") && !way.equals("wechat")) {
            throw new Fail(400, "不支持的账号类型 " + way);
        }
        return way;
    }

    /** user_id, page, page_size → {list: date, budget_bean, desc, surplus_bean} */
    private Object beanDetails(Request request) throws Fail {
        String userId = state.user(request.get("user_id")).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerState.BeanRecord record : state.beanRecords) {
            if (record.userId.equals(userId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("date", time(record.ctime));
                row.put("budget_bean", record.change);
                row.put("desc", record.desc);
                row.put("surplus_bean", record.balance);
                rows.add(0, row);
            }
        }
        return page(rows, request);
    }

    /** user_id, page, page_size → {list: exchange_id, name, img_url, time, bean} */
    private Object exchanges(Request request) throws Fail {
        String userId = state.user(request.get("user_id")).id;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ServerState.Exchange exchange : state.exchanges) {
            if (exchange.userId.equals(userId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("exchange_id", exchange.id);
                row.put("name", exchange.name);
                row.put("img_url", exchange.imgUrl);
                row.put("time", time(exchange.ctime));
                row.put("bean", exchange.bean);
                rows.add(0, row);
            }
        }
        return page(rows, request);
    }

    private static Object page(List<Map<String, Object>> rows, Request request) {
        return Collections.singletonMap("list",
                ServerState.page(rows, request.getInt("page", 1), request.getInt("page_size", 10)));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }
}
