package stub.server;

import com.google.gson.Gson;
import com.tencent.imsdk.ImHub;

import stub.server.ApiServer.Fail;
import stub.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server's game lobby endpoints (the server is not available here): room
 * list, search, suggested names (a fixed list, as only the server owns it), creating and joining
 * rooms (a joiner also becomes a member of the room's IM group, which hears the 1002 join event),
 * and quick matching, which pairs waiting users into a new room and tells each over IM (1009).
 */
public class GameApi {

    private static final int PAGE_SIZE = 10;
    private static final int MATCH_SIZE = 2;
    private static final String[] NAMES = {"今晚不醉不归", "真心话大冒险", "深夜树洞", "欢乐一家人", "勇者无惧",
            "吐槽大会", "周末开黑", "说出你的秘密", "快乐星球", "坦白从宽"};
    private static final String[] TRUE_WORDS = {"你做过最尴尬的事是什么？", "你现在喜欢的人在不在这里？",
            "你最近一次哭是因为什么？", "你说过最大的谎是什么？", "你最害怕的东西是什么？"};
    private static final String[] ADVENTURES = {"模仿一种动物叫三声", "给通讯录第一个人发一句我想你",
            "用方言唱一首歌", "做十个俯卧撑", "对左边的人说一句土味情话"};
    private static final Gson GSON = new Gson();

    private final ServerState state;
    /** Users waiting for a match, oldest first. */
    private final List<String> waiting = new CopyOnWriteArrayList<>();

    private GameApi(ServerState state) {
        this.state = state;
    }

    public static void register(ApiServer server) {
        GameApi api = new GameApi(server.state);
        server.route("room/list", api::list);
        server.route("room/search", api::search);
        server.route("room/names", request -> api.names());
        server.route("room/create", api::create);
        server.route("room/join", api::join);
        server.route("subject/get", api::subject);
        server.route("match/start", api::startMatch);
        server.route("match/cancel", api::cancelMatch);
    }

    /** page_no → {list: [room]}, newest first */
    private Object list(Request request) {
        return roomPage(listed(null), request.getInt("page_no", 1));
    }

    /** keyword, page_no → {list: [room]} whose name holds the keyword or whose id is it */
    private Object search(Request request) throws Fail {
        return roomPage(listed(request.require("keyword")), request.getInt("page_no", 1));
    }

    /** → {list: [{name}]}, 6 names at random */
    private Object names() {
        List<String> names = new ArrayList<>();
        Collections.addAll(names, NAMES);
        Collections.shuffle(names);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names.subList(0, 6)) {
            list.add(map("name", name));
        }
        return map("list", list);
    }

    /** user_id, room_name, total_num (2..6) → {room_id}; the creator joins it next (room_type 1) */
    private Object create(Request request) throws Fail {
        state.user(request.get("user_id"));
        int total = request.getInt("total_num", 0);
        if (total < 2 || total > 6) {
            throw new Fail(400, "房间人数为2到6人");
        }
        ServerState.Room room = newRoom(request.require("room_name"), total, false);
        return map("room_id", room.id);
    }

    /** user_id, room_id, room_type → {room_id, room_name, group_id, invite_content, players} */
    private Object join(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = state.rooms.get(request.require("room_id"));
        if (room == null) {
            throw new Fail(404, "房间不存在");
        }
        synchronized (room) {
            if (!room.members.contains(user.id)) {
                if (room.state == 3) {
                    throw new Fail(400, "游戏进行中，无法加入");
                }
                if (room.members.size() >= room.totalNum) {
                    throw new Fail(400, "房间已满");
                }
                enter(room, user);
            }
        }
        Map<String, Object> data = map("room_id", room.id);
        data.put("room_name", room.name);
        data.put("group_id", room.groupId);
        data.put("invite_content", "快来房间【" + room.id + "】" + room.name + "一起玩真心话大冒险！");
        data.put("players", players(room));
        return data;
    }

    /** mode (true_words | adventure), type (offline | online) → {subject}, one at random */
    private Object subject(Request request) throws Fail {
        String mode = request.require("mode");
        String[] subjects = "true_words".equals(mode) ? TRUE_WORDS : "adventure".equals(mode) ? ADVENTURES : null;
        if (subjects == null) {
            throw new Fail(400, "请选择真心话或大冒险");
        }
        return map("subject", subjects[(int) (Math.random() * subjects.length)]);
    }

    /** user_id → {}; a full pair gets a new room, each member a 1009 match result over IM */
    private Object startMatch(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        List<String> pair = new ArrayList<>();
        synchronized (waiting) {
            if (!waiting.contains(user.id)) {
                waiting.add(user.id);
            }
            if (waiting.size() >= MATCH_SIZE) {
                pair.addAll(waiting.subList(0, MATCH_SIZE));
                waiting.removeAll(pair);
            }
        }
        if (!pair.isEmpty()) {
            ServerState.Room room = newRoom("匹配房间", 6, true);
            for (String id : pair) {
                enter(room, state.users.get(id));
            }
            Map<String, Object> result = map("room_id", room.id);
            result.put("group_id", room.groupId);
            result.put("players", players(room));
            Map<String, Object> message = map("code", 1009);
            message.put("send_time", String.valueOf(System.currentTimeMillis()));
            message.put("data", map("match_result", result));
            String json = GSON.toJson(message);
            for (String id : pair) {
                ImHub.postSystemMessage(id, json);
            }
        }
        return null;
    }

    /** user_id → {}; refused when the user is not waiting (already matched) */
    private Object cancelMatch(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        if (!waiting.remove(user.id)) {
            throw new Fail(400, "已匹配成功，无法取消");
        }
        return null;
    }

    private ServerState.Room newRoom(String name, int total, boolean matched) {
        ServerState.Room room = new ServerState.Room();
        room.id = state.nextId();
        room.name = name;
        room.groupId = "room_" + room.id;
        room.totalNum = total;
        room.matched = matched;
        room.ctime = System.currentTimeMillis();
        state.rooms.put(room.id, room);
        return room;
    }

    /** Seats the user, adds them to the IM group and tells the group (1002). */
    private void enter(ServerState.Room room, ServerState.User user) {
        room.members.add(user.id);
        if (room.members.size() >= room.totalNum) {
            room.state = 2;
        }
        ImHub.addGroupMember(room.groupId, user.id);
        Map<String, Object> data = map("join", map("id", user.id));
        ((Map<String, Object>) data.get("join")).put("name", user.name);
        data.put("players", players(room));
        ImHub.postRoomEvent(room.groupId, 1002, GSON.toJson(data));
    }

    /** Listed (not matched, not empty) rooms, newest first, filtered by keyword when given. */
    private List<ServerState.Room> listed(String keyword) {
        List<ServerState.Room> rooms = new ArrayList<>();
        for (ServerState.Room room : state.rooms.values()) {
            if (!room.matched && !room.members.isEmpty()
                    && (keyword == null || room.name.contains(keyword) || room.id.equals(keyword))) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> Long.compare(b.ctime, a.ctime) != 0 ? Long.compare(b.ctime, a.ctime) : b.id.compareTo(a.id));
        return rooms;
    }

    private Object roomPage(List<ServerState.Room> rooms, int page) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ServerState.Room room : ServerState.page(rooms, page, PAGE_SIZE)) {
            ServerState.User owner = state.users.get(room.members.get(0));
            Map<String, Object> row = map("id", room.id);
            row.put("name", room.name);
            row.put("curr_num", room.members.size());
            row.put("total_num", room.totalNum);
            row.put("state", room.state);
            row.put("user_name", owner.name);
            row.put("user_avatar_url", owner.avatar_url);
            row.put("user_gender", owner.gender);
            row.put("user_birthday", owner.birthday);
            list.add(row);
        }
        return map("list", list);
    }

    private List<Map<String, Object>> players(ServerState.Room room) {
        List<Map<String, Object>> players = new ArrayList<>();
        for (String id : room.members) {
            ServerState.User user = state.users.get(id);
            Map<String, Object> player = map("user_id", user.id);
            player.put("user_name", user.name);
            player.put("user_avatar_url", user.avatar_url);
            player.put("is_ready", 0);
            players.add(player);
        }
        return players;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
