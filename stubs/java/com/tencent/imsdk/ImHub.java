package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Tencent's IM cloud (the SDK's native code cannot load on a JVM): an in-process hub
 * that really delivers messages between the app and server stand-ins in the same JVM.
 *
 * <p>One process has one login user. A message reaches the app's listeners (on the main thread)
 * when that user is its receiver: the peer of a C2C message, or a member of the group of a group
 * message; nobody receives their own messages. A group the server never gave members to is open
 * (everyone receives, anyone may send); once it has members, only members receive, and a
 * non-member's send fails with 10007 "no permission ...". Every message is kept in its
 * conversation's history.
 *
 * <p>Room system messages are group text messages from {@link #SYSTEM_SENDER} whose only element is
 * a {@link TIMTextElem} holding compact JSON that starts with {"code": (see {@link #postRoomEvent}).
 */
public final class ImHub {

    /** Sender id of the messages the server posts. */
    public static final String SYSTEM_SENDER = "admin";

    private static final List<TIMMessageListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<TIMMessageListener> WATCHERS = new CopyOnWriteArrayList<>();
    private static final Map<String, List<TIMMessage>> HISTORY = new HashMap<>();
    private static final Map<String, Set<String>> MEMBERS = new HashMap<>();
    private static final AtomicLong SEQ = new AtomicLong();
    private static volatile String loginUser = "";

    private ImHub() {
    }

    // ---- for server stand-ins (any thread) ----

    /** Posts a room event {"code":code,"send_time":"millis","data":dataJson} into the group. */
    public static TIMMessage postRoomEvent(String groupId, int code, String dataJson) {
        return postGroupMessage(groupId, "{\"code\":" + code + ",\"send_time\":\""
                + System.currentTimeMillis() + "\",\"data\":" + (dataJson == null ? "{}" : dataJson) + "}");
    }

    /** Posts a text (e.g. a system JSON starting with {"code":) into the group as SYSTEM_SENDER. */
    public static TIMMessage postGroupMessage(String groupId, String text) {
        return postGroupMessage(groupId, SYSTEM_SENDER, text);
    }

    /** Posts a text into the group as sender (e.g. another player chatting). */
    public static TIMMessage postGroupMessage(String groupId, String sender, String text) {
        return deliver(textMessage(text), sender, TIMConversationType.Group, groupId);
    }

    /** Posts a message (e.g. another player's picture or voice note) into the group as sender. */
    public static TIMMessage postGroupMessage(String groupId, String sender, TIMMessage message) {
        return deliver(message, sender, TIMConversationType.Group, groupId);
    }

    /** Posts a C2C text from SYSTEM_SENDER to the user (e.g. a match result JSON). */
    public static TIMMessage postSystemMessage(String userId, String text) {
        return postC2CMessage(SYSTEM_SENDER, userId, text);
    }

    public static TIMMessage postC2CMessage(String from, String to, String text) {
        return deliver(textMessage(text), from, TIMConversationType.C2C, to);
    }

    public static synchronized void addGroupMember(String groupId, String userId) {
        Set<String> members = MEMBERS.get(groupId);
        if (members == null) {
            members = new HashSet<>();
            MEMBERS.put(groupId, members);
        }
        members.add(userId);
    }

    public static synchronized void removeGroupMember(String groupId, String userId) {
        Set<String> members = MEMBERS.get(groupId);
        if (members != null) {
            members.remove(userId);
        }
    }

    /** Forgets the group's members and history. */
    public static synchronized void dismissGroup(String groupId) {
        MEMBERS.remove(groupId);
        HISTORY.remove(key(TIMConversationType.Group, "", groupId));
    }

    public static List<TIMMessage> groupHistory(String groupId) {
        return history(TIMConversationType.Group, "", groupId);
    }

    public static List<TIMMessage> c2cHistory(String userA, String userB) {
        return history(TIMConversationType.C2C, userA, userB);
    }

    /** Sees every message sent or posted, synchronously on the sending thread. */
    public static void watch(TIMMessageListener watcher) {
        WATCHERS.add(watcher);
    }

    public static void unwatch(TIMMessageListener watcher) {
        WATCHERS.remove(watcher);
    }

    /** Logs out and forgets listeners, watchers, groups and history. */
    public static synchronized void reset() {
        loginUser = "";
        LISTENERS.clear();
        WATCHERS.clear();
        HISTORY.clear();
        MEMBERS.clear();
    }

    // ---- for the SDK stand-in ----

    static String loginUser() {
        return loginUser;
    }

    static void login(String user) {
        loginUser = user == null ? "" : user;
    }

    static void addListener(TIMMessageListener listener) {
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    static void removeListener(TIMMessageListener listener) {
        LISTENERS.remove(listener);
    }

    static void send(TIMConversationType type, String peer, TIMMessage msg,
                     TIMValueCallBack<TIMMessage> callBack) {
        String me = loginUser;
        if (me.isEmpty()) {
            fail(callBack, 6014, "not logged in");
        } else if (msg == null || peer.isEmpty()
                || (type != TIMConversationType.C2C && type != TIMConversationType.Group)) {
            fail(callBack, 6017, "invalid parameters");
        } else if (type == TIMConversationType.Group && !isMember(peer, me)) {
            fail(callBack, 10007, "no permission: " + me + " is not a member of group " + peer);
        } else {
            deliver(msg, me, type, peer);
            onMain(() -> {
                if (callBack != null) {
                    callBack.onSuccess(msg);
                }
            });
        }
    }

    static synchronized List<TIMMessage> history(TIMConversationType type, String me, String peer) {
        List<TIMMessage> list = HISTORY.get(key(type, me, peer));
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static void succeed(TIMCallBack callBack) {
        if (callBack != null) {
            onMain(callBack::onSuccess);
        }
    }

    static void fail(TIMCallBack callBack, int code, String desc) {
        if (callBack != null) {
            onMain(() -> callBack.onError(code, desc));
        }
    }

    static void fail(TIMValueCallBack<?> callBack, int code, String desc) {
        if (callBack != null) {
            onMain(() -> callBack.onError(code, desc));
        }
    }

    private static TIMMessage deliver(TIMMessage msg, String sender, TIMConversationType type, String target) {
        boolean forMe;
        synchronized (ImHub.class) {
            msg.sender = sender == null ? "" : sender;
            msg.conversationType = type;
            msg.target = target == null ? "" : target;
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.msgId = "msg_" + SEQ.incrementAndGet();
            String key = key(type, msg.sender, msg.target);
            List<TIMMessage> list = HISTORY.get(key);
            if (list == null) {
                list = new ArrayList<>();
                HISTORY.put(key, list);
            }
            list.add(msg);
            String me = loginUser;
            forMe = !me.isEmpty() && !me.equals(msg.sender) && (type == TIMConversationType.C2C
                    ? me.equals(msg.target) : isMember(msg.target, me));
        }
        List<TIMMessage> one = Collections.singletonList(msg);
        for (TIMMessageListener watcher : WATCHERS) {
            watcher.onNewMessages(one);
        }
        if (forMe) {
            onMain(() -> {
                for (TIMMessageListener listener : LISTENERS) {
                    if (listener.onNewMessages(new ArrayList<>(one))) {
                        break;
                    }
                }
            });
        }
        return msg;
    }

    private static synchronized boolean isMember(String groupId, String user) {
        Set<String> members = MEMBERS.get(groupId);
        return members == null || members.contains(user);
    }

    private static String key(TIMConversationType type, String a, String b) {
        if (type != TIMConversationType.C2C) {
            return "group/" + b;
        }
        return a.compareTo(b) < 0 ? "c2c/" + a + "/" + b : "c2c/" + b + "/" + a;
    }

    private static TIMMessage textMessage(String text) {
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        return msg;
    }

    private static void onMain(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
