package stub.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the room voice server (not available here): a WebSocket server on 127.0.0.1 that
 * forwards a room member's voice frames to the room's other members. A client connects with
 * ?user_id=ID; a JSON frame names its room (or, for a private message, its user) in receiver_id.
 */
public class VoiceRelay extends WebSocketServer {

    /** The system property the app reads the socket URL from. */
    public static final String SOCKET_URL_PROPERTY = "room.socket.url";

    private static final int CONVERSATION_C2C = 1;
    private static final int REAL_TIME_VOICE = 1004;

    private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> rooms = new ConcurrentHashMap<>();
    /** The API stand-in whose rooms' members also count as members here; may be null. */
    private volatile ServerState apiState;
    private final CountDownLatch started = new CountDownLatch(1);

    private VoiceRelay() {
        super(new InetSocketAddress("127.0.0.1", 0));
        setReuseAddr(true);
    }

    /** Starts the relay and points the app at it. */
    public static VoiceRelay startRelay() throws InterruptedException {
        VoiceRelay relay = new VoiceRelay();
        relay.start();
        if (!relay.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("voice relay did not start");
        }
        System.setProperty(SOCKET_URL_PROPERTY, "ws://127.0.0.1:" + relay.getPort() + "?user_id=");
        return relay;
    }

    /** Room members are also read from the API stand-in's rooms. */
    public void useRoomsOf(ApiServer api) {
        apiState = api.state;
    }

    public void join(String roomId, String userId) {
        rooms.computeIfAbsent(roomId, k -> ConcurrentHashMap.newKeySet()).add(userId);
    }

    public void leave(String roomId, String userId) {
        Set<String> members = rooms.get(roomId);
        if (members != null) {
            members.remove(userId);
        }
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        String query = URI.create(handshake.getResourceDescriptor()).getQuery();
        String user = query != null && query.startsWith("user_id=") ? query.substring("user_id=".length()) : "";
        users.put(conn, user);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        users.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JsonObject json = new JsonParser().parse(message).getAsJsonObject();
        String receiver = json.has("receiver_id") ? json.get("receiver_id").getAsString() : "";
        int conversation = json.has("conversation_type") ? json.get("conversation_type").getAsInt() : 0;
        int type = json.has("message_type") ? json.get("message_type").getAsInt() : 0;
        String sender = users.get(conn);
        // voice goes to the room named by receiver_id; other private messages to that user
        Set<String> targets = type == REAL_TIME_VOICE || conversation != CONVERSATION_C2C
                ? members(receiver) : Set.of(receiver);
        for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
            if (entry.getKey() != conn && !entry.getValue().equals(sender) && targets.contains(entry.getValue())) {
                entry.getKey().send(message);
            }
        }
    }

    private Set<String> members(String roomId) {
        Set<String> members = new java.util.HashSet<>(rooms.getOrDefault(roomId, Set.of()));
        ServerState state = apiState;
        ServerState.Room room = state == null ? null : state.rooms.get(roomId);
        if (room != null) {
            members.addAll(room.members);
        }
        return members;
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer frame) {
        String sender = users.get(conn);
        for (Set<String> members : rooms.values()) {
            if (!members.contains(sender)) {
                continue;
            }
            for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
                if (entry.getKey() != conn && members.contains(entry.getValue())) {
                    entry.getKey().send(frame.duplicate());
                }
            }
        }
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
