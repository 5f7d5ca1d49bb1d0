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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the API server's game lobby endpoints (the server is not available here): room
 * list, search, suggested names (a fixed list, as only the server owns it), creating and joining
 * rooms (a joiner also becomes a member of the room's IM group, which hears the 1002 join event),
 * and quick matching, which pairs waiting users into a new room and tells each over IM (1009).
 * In a room: ready (1010), the owner's start (1007 result, 1005 punished player), the punished
 * player's question (1011) and completion (1012, then 1014 reset), kicks (1004: direct by a created
 * room's owner, then 1003 to those who stay, else a vote settled by 1008), quitting (1003, or 1013 when a created room's owner
 * leaves), and gifts bought with beans (1016).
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
    /** Per room: ready players, the punished player of the round, the open kick vote. */
    private final Map<String, Set<String>> ready = new ConcurrentHashMap<>();
    private final Map<String, String> punished = new ConcurrentHashMap<>();
    private final Map<String, Kick> kicks = new ConcurrentHashMap<>();
    /** Gifts: {goods_id, name, desc, bean_num, img_url}; only the server owns this list. */
    private static final String[][] REWARD_GIFTS = {{"g1", "鲜花", "送你一朵小红花", "10", "http://img.example/gift/flower.png"}};
    private static final String[][] DISS_GIFTS = {{"g2", "臭鸡蛋", "扔一个臭鸡蛋", "5", "http://img.example/gift/egg.png"}};
    private static final int[] GIFT_NUMS = {1, 10, 66, 99};

    private static class Kick {
        String initId;
        String delId;
        final Map<String, Integer> votes = new ConcurrentHashMap<>();
        int abstentions;
    }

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
        server.route("room/ready", request -> api.setReady(request, true));
        server.route("room/cancel_ready", request -> api.setReady(request, false));
        server.route("room/start", api::start);
        server.route("room/complete", api::complete);
        server.route("room/kick", api::kick);
        server.route("room/vote_kick", api::voteKick);
        server.route("room/abstention", api::abstention);
        server.route("room/quit", api::quit);
        server.route("gift/info", api::giftInfo);
        server.route("gift/reward", api::reward);
    }

    /** page_no → {list: [room]}, newest first */
    private Object list(Request request) {
        return roomPage(listed(null), request.getInt("page_no", 1));
    }

    /** keyword, page_no → {list: [room]} whose name holds the keyword or whose id is it */
    private Object search(Request request) throws Fail {
        return roomPage(listed(request.require("keyword")), request.getInt("page_no", 1));
    }

    /** → {list: [{name}]}, up to 6 names at random among those no listed room has */
    private Object names() {
        List<String> names = new ArrayList<>();
        Collections.addAll(names, NAMES);
        for (ServerState.Room room : listed(null)) {
            names.remove(room.name);
        }
        Collections.shuffle(names);
        List<Map<String, Object>> list = new ArrayList<>();
        for (String name : names.subList(0, Math.min(6, names.size()))) {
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
        String subject = subjects[(int) (Math.random() * subjects.length)];
        if ("online".equals(request.get("type"))) {
            ServerState.User user = state.user(request.get("user_id"));
            ServerState.Room room = punishedRoom(user.id);
            Map<String, Object> data = map("user_id", user.id);
            data.put("content", subject);
            data.put("topic", "true_words".equals(mode) ? "真心话" : "大冒险");
            ImHub.postRoomEvent(room.groupId, 1011, GSON.toJson(map("subject", data)));
        }
        return map("subject", subject);
    }

    /** user_id, room_id → {}; a non-owner member's ready state changes (1010) */
    private Object setReady(Request request, boolean isReady) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        if (room.state == 3) {
            throw new Fail(400, "游戏进行中");
        }
        Set<String> set = ready.computeIfAbsent(room.id, k -> ConcurrentHashMap.newKeySet());
        if (isReady) {
            set.add(user.id);
        } else {
            set.remove(user.id);
        }
        Map<String, Object> prepare = map("id", user.id);
        prepare.put("is_ready", isReady ? 1 : 0);
        ImHub.postRoomEvent(room.groupId, 1010, GSON.toJson(map("prepare", prepare)));
        return null;
    }

    /** user_id, room_id → {}; the owner starts when every other player is ready: 1007 then 1005 */
    private Object start(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        if (!room.matched && !room.members.get(0).equals(user.id)) {
            throw new Fail(400, "只有房主才能开始游戏");
        }
        if (room.members.size() < 2) {
            throw new Fail(400, "至少两人才能开始游戏");
        }
        Set<String> set = ready.getOrDefault(room.id, Collections.emptySet());
        for (String id : room.members) {
            if (!id.equals(room.members.get(0)) && !set.contains(id)) {
                throw new Fail(400, "还有玩家没有准备");
            }
        }
        room.state = 3;
        int position = (int) (Math.random() * room.members.size());
        ServerState.User target = state.users.get(room.members.get(position));
        punished.put(room.id, target.id);
        Map<String, Object> punishment = map("id", target.id);
        punishment.put("name", target.name);
        punishment.put("position", position);
        String data = GSON.toJson(map("pulishment", punishment));
        ImHub.postRoomEvent(room.groupId, 1007, data);
        ImHub.postRoomEvent(room.groupId, 1005, data);
        return null;
    }

    /** user_id → {}; the punished player is done (1012) and the round resets (1014) */
    private Object complete(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = punishedRoom(user.id);
        punished.remove(room.id);
        ready.remove(room.id);
        room.state = room.members.size() >= room.totalNum ? 2 : 1;
        Map<String, Object> complete = map("user_id", user.id);
        complete.put("content", user.name + " 完成了惩罚");
        ImHub.postRoomEvent(room.groupId, 1012, GSON.toJson(map("complete", complete)));
        ImHub.postRoomEvent(room.groupId, 1014, GSON.toJson(map("players", players(room))));
        return null;
    }

    /** user_id, target_id, room_id → {}; a created room's owner kicks at once, else a vote opens (1004) */
    private Object kick(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        ServerState.User target = state.users.get(request.require("target_id"));
        if (target == null || !room.members.contains(target.id) || target.id.equals(user.id)) {
            throw new Fail(400, "该玩家不在房间");
        }
        boolean vote = room.matched;
        if (!vote && !room.members.get(0).equals(user.id)) {
            throw new Fail(400, "只有房主才能踢人");
        }
        Map<String, Object> delete = map("is_vote", vote ? 1 : 0);
        delete.put("init_id", user.id);
        delete.put("init_name", user.name);
        delete.put("del_id", target.id);
        delete.put("del_name", target.name);
        if (vote) {
            Kick kick = new Kick();
            kick.initId = user.id;
            kick.delId = target.id;
            kick.votes.put(user.id, 1);
            kicks.put(room.id, kick);
        } else {
            leave(room, target);
        }
        Map<String, Object> data = map("delete", delete);
        data.put("content", vote ? user.name + " 发起投票踢出 " + target.name : user.name + " 把 " + target.name + " 踢出了房间");
        data.put("players", players(room));
        ImHub.postRoomEvent(room.groupId, 1004, GSON.toJson(data));
        if (!vote) {
            ImHub.removeGroupMember(room.groupId, target.id);
            postExit(room, target);
        }
        return null;
    }

    /** user_id, target_id (the initiator), room_id, vote (1 yes, 0 no) → {} */
    private Object voteKick(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        Kick kick = kicks.get(room.id);
        if (kick == null) {
            throw new Fail(400, "投票已结束");
        }
        kick.votes.put(user.id, request.getInt("vote", 0));
        settle(room, kick);
        return null;
    }

    /** room_id, reason → {}; a voter let the time run out */
    private Object abstention(Request request) throws Fail {
        ServerState.Room room = state.rooms.get(request.require("room_id"));
        Kick kick = room == null ? null : kicks.get(room.id);
        if (kick == null) {
            throw new Fail(400, "投票已结束");
        }
        kick.abstentions++;
        settle(room, kick);
        return null;
    }

    /** Once every voter (all but the target) answered: out with more yes than no (1008). */
    private void settle(ServerState.Room room, Kick kick) {
        int voters = room.members.size() - 1;
        if (kick.votes.size() + kick.abstentions < voters) {
            return;
        }
        kicks.remove(room.id);
        int yes = 0;
        for (int vote : kick.votes.values()) {
            yes += vote;
        }
        ServerState.User target = state.users.get(kick.delId);
        boolean out = yes > kick.votes.size() - yes;
        if (out) {
            leave(room, target);
        }
        Map<String, Object> result = map("user_id", out ? target.id : "");
        result.put("content", target.name + (out ? " 被投票踢出了房间" : " 没有被踢出房间"));
        Map<String, Object> data = map("vote_result", result);
        data.put("players", players(room));
        ImHub.postRoomEvent(room.groupId, 1008, GSON.toJson(data));
        if (out) {
            ImHub.removeGroupMember(room.groupId, target.id);
        }
    }

    /** user_id, room_id → {}; 1013 when a created room's owner leaves (the room closes), else 1003 */
    private Object quit(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        boolean owner = room.members.get(0).equals(user.id);
        leave(room, user);
        ImHub.removeGroupMember(room.groupId, user.id);
        if (owner && !room.matched) {
            Map<String, Object> exit = map("user_id", user.id);
            exit.put("is_match", 0);
            ImHub.postRoomEvent(room.groupId, 1013, GSON.toJson(map("owner_exit", exit)));
            state.rooms.remove(room.id);
        } else {
            postExit(room, user);
        }
        return null;
    }

    /** Tells the room that a player left, with the players who stay (1003). */
    private void postExit(ServerState.Room room, ServerState.User user) {
        Map<String, Object> exit = map("id", user.id);
        exit.put("name", user.name);
        Map<String, Object> data = map("exit", exit);
        data.put("players", players(room));
        ImHub.postRoomEvent(room.groupId, 1003, GSON.toJson(data));
    }

    /** user_id → {my_bean, reward_gift, diss_gift, bean_list_reward, bean_list_diss} */
    private Object giftInfo(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        Map<String, Object> data = map("my_bean", user.beans);
        data.put("reward_gift", gifts(REWARD_GIFTS));
        data.put("diss_gift", gifts(DISS_GIFTS));
        data.put("bean_list_reward", giftNums());
        data.put("bean_list_diss", giftNums());
        return data;
    }

    /** user_id, to_id, type_id (goods_id), room_id, score (count) → {beans}; the room sees 1016 */
    private Object reward(Request request) throws Fail {
        ServerState.User user = state.user(request.get("user_id"));
        ServerState.Room room = memberRoom(request, user);
        ServerState.User to = state.users.get(request.require("to_id"));
        if (to == null || !room.members.contains(to.id)) {
            throw new Fail(400, "该玩家不在房间");
        }
        String[] gift = gift(request.require("type_id"));
        int count = request.getInt("score", 0);
        if (gift == null || count <= 0) {
            throw new Fail(400, "请选择礼物和数量");
        }
        int cost = Integer.parseInt(gift[3]) * count;
        if (user.beans < cost) {
            throw new Fail(400, "真心豆不足");
        }
        state.changeBeans(user, -cost, "赠送" + gift[1]);
        Map<String, Object> data = map("user_id_send", user.id);
        data.put("user_name_send", user.name);
        data.put("user_img_send", user.avatar_url);
        data.put("user_id_revd", to.id);
        data.put("user_name_revd", to.name);
        data.put("user_img_revd", to.avatar_url);
        data.put("gift_id", gift[0]);
        data.put("gift_name", gift[1]);
        data.put("gift_img", gift[4]);
        data.put("gift_num", count);
        data.put("show_time", 3);
        data.put("type", gift == REWARD_GIFTS[0] ? "reward" : "diss");
        ImHub.postRoomEvent(room.groupId, 1016, GSON.toJson(map("gift", data)));
        return map("beans", user.beans);
    }

    private static String[] gift(String id) {
        for (String[] gift : REWARD_GIFTS) {
            if (gift[0].equals(id)) {
                return gift;
            }
        }
        for (String[] gift : DISS_GIFTS) {
            if (gift[0].equals(id)) {
                return gift;
            }
        }
        return null;
    }

    private static List<Map<String, Object>> gifts(String[][] gifts) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] gift : gifts) {
            Map<String, Object> row = map("goods_id", gift[0]);
            row.put("name", gift[1]);
            row.put("desc", gift[2]);
            row.put("bean_num", gift[3]);
            row.put("img_url", gift[4]);
            list.add(row);
        }
        return list;
    }

    private static List<Map<String, Object>> giftNums() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int num : GIFT_NUMS) {
            Map<String, Object> row = map("gift_num", num);
            row.put("name", num + "个");
            list.add(row);
        }
        return list;
    }

    /** The room named by room_id, refused unless the user sits in it. */
    private ServerState.Room memberRoom(Request request, ServerState.User user) throws Fail {
        ServerState.Room room = state.rooms.get(request.require("room_id"));
        if (room == null || !room.members.contains(user.id)) {
            throw new Fail(404, "你不在这个房间");
        }
        return room;
    }

    private ServerState.Room punishedRoom(String userId) throws Fail {
        for (Map.Entry<String, String> entry : punished.entrySet()) {
            ServerState.Room room = state.rooms.get(entry.getKey());
            if (entry.getValue().equals(userId) && room != null) {
                return room;
            }
        }
        throw new Fail(400, "你没有受到惩罚");
    }

    /** Unseats the user; the caller takes them out of the room's IM group once they were told. */
    private void leave(ServerState.Room room, ServerState.User user) {
        room.members.remove(user.id);
        Set<String> set = ready.get(room.id);
        if (set != null) {
            set.remove(user.id);
        }
        if (room.state == 2) {
            room.state = 1;
        }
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
            player.put("photo_frame", user.photo_frame);
            player.put("is_ready", ready.getOrDefault(room.id, Collections.emptySet()).contains(id) ? 1 : 0);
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
