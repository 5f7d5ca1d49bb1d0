package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server's settings endpoints (the server is not available here): the latest
 * version the server announces (its installer file is served by the server), and feedback kept as
 * it is submitted.
 */
public class SettingApi {

    private static final Map<ApiServer, SettingApi> APIS = Collections.synchronizedMap(new WeakHashMap<ApiServer, SettingApi>());

    /** A submitted feedback. */
    public static class Feedback {
        public String userId;
        public int type;
        public String content;
        public String imgUrl;
    }

    private final ApiServer server;
    private final ServerState state;
    private volatile Map<String, Object> latest;
    public final List<Feedback> feedbacks = new CopyOnWriteArrayList<>();

    private SettingApi(ApiServer server) {
        this.server = server;
        this.state = server.state;
    }

    public static void register(ApiServer server) {
        SettingApi api = new SettingApi(server);
        APIS.put(server, api);
        server.route("app/version", api::version);
        server.route("feedback/submit", api::feedback);
    }

    /** The settings area of a started server. */
    public static SettingApi of(ApiServer server) {
        return APIS.get(server);
    }

    /** Announces a new version; its installer is served at the answered download_url. */
    public void release(int versionCode, String versionName, String content, byte[] apk) {
        Map<String, Object> version = new LinkedHashMap<>();
        version.put("version_code", versionCode);
        version.put("version_name", versionName);
        version.put("content", content);
        version.put("download_url", server.store(new ApiServer.Upload("zhenxinhua_" + versionName + ".apk", apk)));
        latest = version;
    }

    /** (device info) → the latest version; none announced yet is refused */
    private Object version(Request request) throws Fail {
        Map<String, Object> version = latest;
        if (version == null) {
            throw new Fail(404, "暂无版本信息");
        }
        return version;
    }

    /** user_id, type (1-3), content, img_url (comma separated, may be empty) → {} */
    private Object feedback(Request request) throws Fail {
        Feedback feedback = new Feedback();
        feedback.userId = state.user(request.get("user_id")).id;
        feedback.type = request.getInt("type", 0);
        if (feedback.type < 1 || feedback.type > 3) {
            throw new Fail(400, "请选择反馈类型");
        }
        feedback.content = request.require("content");
        feedback.imgUrl = request.get("img_url");
        feedbacks.add(feedback);
        return null;
    }
}
