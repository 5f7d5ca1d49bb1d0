package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The API stand-in's in-memory data, shared by the endpoint areas.
 */
public class ServerState {

    /** A registered user. */
    public static class User {
        public String id;
        public String name;
        public String avatar_url;
        public String gender;
        public String birthday;
        public String signature;
        public String phone;
    }

    private final AtomicLong ids = new AtomicLong(1000);

    public final Map<String, User> users = new ConcurrentHashMap<>();

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The user with this id; an unknown id is refused as not logged in. */
    public User user(String id) throws ApiServer.Fail {
        User user = id == null ? null : users.get(id);
        if (user == null) {
            throw new ApiServer.Fail(401, "请先登录");
        }
        return user;
    }

    /** Adds a user (as registration does) and returns it. */
    public User addUser(String name) {
        User user = new User();
        user.id = nextId();
        user.name = name;
        users.put(user.id, user);
        return user;
    }
}
