package stub.server;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server's report and appeal endpoints (the server is not available here):
 * the reasons the server offers (fixed lists, as only the server owns them), and reports and
 * appeals kept as they are submitted.
 */
public class ReportApi {

    private static final String[][] REPORT_TYPES = {
            {"1", "色情低俗"}, {"2", "广告营销"}, {"3", "辱骂攻击"}, {"4", "违法违规"}, {"5", "其他"}};
    private static final String[][] APPEAL_TYPES = {
            {"1", "误封"}, {"2", "已改正，申请解封"}, {"3", "其他"}};

    private final ServerState state;
    /** Submitted reports and appeals: their request fields without the device info. */
    private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> appeals = new CopyOnWriteArrayList<>();

    private ReportApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        ReportApi api = new ReportApi(server.state);
        server.route("report/types", request -> types(REPORT_TYPES));
        server.route("report/submit", api::report);
        server.route("appeal/types", request -> types(APPEAL_TYPES));
        server.route("appeal/submit", api::appeal);
    }

    /** user_id, target_id, type_id, title, content, img_urls → {} */
    private Object report(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        request.require("target_id");
        reports.add(record(caller, request, REPORT_TYPES, "type_id", "target_id", "title", "content", "img_urls"));
        return null;
    }

    /** user_id, type, content → {} */
    private Object appeal(Request request) throws Fail {
        ServerState.User caller = state.user(request.get("user_id"));
        request.require("content");
        appeals.add(record(caller, request, APPEAL_TYPES, "type", "content"));
        return null;
    }

    /** The submitted fields; the first is the type, which must be one of types. */
    private static Map<String, String> record(ServerState.User caller, Request request, String[][] types, String... fields) throws Fail {
        String type = request.require(fields[0]);
        boolean known = false;
        for (String[] t : types) {
            known |= t[0].equals(type);
        }
        if (!known) {
            throw new Fail(400, "请选择类型");
        }
        Map<String, String> record = new LinkedHashMap<>();
        record.put("user_id", caller.id);
        for (String field : fields) {
            record.put(field, request.get(field));
        }
        return record;
    }

    /** → {list: [{id, content}]} */
    private static Object types(String[][] types) {
        List<Map<String, String>> list = new ArrayList<>();
        for (String[] type : types) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", type[0]);
            row.put("content", type[1]);
            list.add(row);
        }
        return Collections.singletonMap("list", list);
    }
}
