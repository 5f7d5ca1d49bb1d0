/*
 * Checks two paths by which room events reach the app. In the IM test, TIMManager logs in and
 * ImHub posts room, group and system messages; RoomSubscriber, registered on the bus, must receive
 * each under tag 1111, 2001 or 1009. The voice tests start a VoiceRelay. One sends voice through
 * WebSocketClientManage and reads it on a second socket made by memberClient. The other drops the
 * relay's side of the socket and expects the manager to reconnect, but not after its own close.
 * tearDown unregisters the subscriber, resets ImHub and stops any relay.
 */
package com.zentetor.zhenxinhua.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.bean.RxTimMessage;
import com.zentetor.zhenxinhua.module_game.socket.client.WebSocketConnectListener;
import com.zentetor.zhenxinhua.module_game.socket.manage.WebSocketClientManage;
import com.zentetor.zhenxinhua.module_game.socket.send.SenderUtils;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.server.VoiceRelay;

/**
 * Room events reach the screens: IM messages become bus events with their tags, and a room
 * member's voice goes through the relay to the other members.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomEventsTest {

    /**
     * Sorts bus events by tag into three lists, so a test can check both that an event arrived and
     * under which tag.
     */
    public static class RoomSubscriber {
        final List<GameRoomTimBean> room = new ArrayList<>();
        final List<GameRoomTimBean> match = new ArrayList<>();
        final List<RxTimMessage> chat = new ArrayList<>();

        @Subscribe(eventTag = 1111)
        public void onRoom(GameRoomTimBean bean) {
            room.add(bean);
        }

        @Subscribe(eventTag = 1009)
        public void onMatch(GameRoomTimBean bean) {
            match.add(bean);
        }

        @Subscribe(eventTag = 2001)
        public void onChat(RxTimMessage message) {
            chat.add(message);
        }
    }

    private final RoomSubscriber subscriber = new RoomSubscriber();
    /**
     * Set only by the tests that start a relay, so tearDown stops one only when it exists.
     */
    private VoiceRelay relay;

    @After
    public void tearDown() throws Exception {
        MyRxbus2.getInstance().unRegister(subscriber);
        ImHub.reset();
        if (relay != null) {
            relay.stop();
        }
    }

    @Test
    public void imMessagesBecomeBusEventsWithTheirTags() {
        // The IM client logs in as u1, the user the system message below is addressed to; both
        // callbacks are empty because the test does not wait on them.
        TIMManager.getInstance().login("u1", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        MyRxbus2.getInstance().register(subscriber);

        // A room event with code 1002 whose join part names Tom; it must arrive under tag 1111
        // with its code and name intact.
        ImHub.postRoomEvent("room-7", 1002, "{\"join\":{\"name\":\"Tom\"}}");
        ImHub.postGroupMessage("room-7", "u2", "hello");
        ImHub.postSystemMessage("u1", "{\"code\":1009,\"send_time\":\"1\",\"data\":{}}");
        // Idling the main looper runs the deliveries queued by the three posts before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.room.size());
        assertEquals(1002, subscriber.room.get(0).getCode());
        assertEquals("Tom", subscriber.room.get(0).getData().getJoin().getName());
        // the system JSON is not chat; the player's text is
        assertEquals(1, subscriber.chat.size());
        assertEquals(MessageInfo.MSG_TYPE_TEXT, subscriber.chat.get(0).getMsgType());
        assertEquals("u2", subscriber.chat.get(0).getTimMessage().getSender());
        // The system message with code 1009 arrives under tag 1009 and not as chat.
        assertEquals(1, subscriber.match.size());
    }

    /** Another room member's relay client, as on a second device: the frames it hears go into heard. */
    public static WebSocketClient memberClient(String userId, final BlockingQueue<String> heard) throws InterruptedException {
        // The relay URL is the value of SOCKET_URL_PROPERTY with the user id appended.
        WebSocketClient client = new WebSocketClient(URI.create(System.getProperty(VoiceRelay.SOCKET_URL_PROPERTY) + userId)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                heard.add(message);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // Fails the test unless the handshake finishes within 5 s, so callers always get an open
        // socket.
        assertTrue(client.connectBlocking(5, TimeUnit.SECONDS));
        return client;
    }

    @Test
    public void voiceGoesThroughTheRelayToTheOtherRoomMembers() throws Exception {
        relay = VoiceRelay.startRelay();
        // Both users are in room-7, so a frame from u1 must be forwarded to u2.
        relay.join("room-7", "u1");
        relay.join("room-7", "u2");
        // Holds at most four frames; heard.add throws IllegalStateException if a fifth arrives
        // while all four are still there.
        final BlockingQueue<String> heard = new ArrayBlockingQueue<>(4);
        WebSocketClient other = memberClient("u2", heard);

        // A one-element array, so the anonymous listener can set the flag the test reads.
        final boolean[] connected = {false};
        WebSocketClientManage.getInstance().connect("u1", new WebSocketConnectListener() {
            @Override
            public void onConnectSuccess() {
                connected[0] = true;
            }

            @Override
            public void onConnectClose(int code) {
            }
        });
        // Polls up to 100 times at 50 ms, about 5 s in all, for the connect callback.
        for (int i = 0; i < 100 && !connected[0]; i++) {
            Thread.sleep(50);
        }
        assertTrue(connected[0]);

        SenderUtils.getInstance().sendC2cRealTimeVoice("u1", "room-7", new byte[]{1, 2, 3});
        // Waits up to 5 s for u2 to hear the frame.
        String frame = heard.poll(5, TimeUnit.SECONDS);
        JsonObject json = new JsonParser().parse(frame).getAsJsonObject();
        // The relayed frame is JSON: message_type 1004, the sender's id, and the voice bytes as a
        // JSON array that Gson reads back into a byte[].
        assertEquals(1004, json.get("message_type").getAsInt());
        assertEquals("u1", json.get("sender_id").getAsString());
        assertArrayEquals(new byte[]{1, 2, 3}, new com.google.gson.Gson().fromJson(json.get("message"), byte[].class));
        WebSocketClientManage.getInstance().release();
        other.closeBlocking();
    }

    @Test
    public void aDroppedVoiceSocketConnectsAgainButOneClosedOnPurposeStaysClosed() throws Exception {
        relay = VoiceRelay.startRelay();
        // Events in order: 0 for each successful connect and the close code for each close.
        // WebSocket close codes start at 1000, so 0 cannot be mistaken for one.
        final BlockingQueue<Integer> events = new LinkedBlockingQueue<>();
        WebSocketClientManage.getInstance().connect("u1", new WebSocketConnectListener() {
            @Override
            public void onConnectSuccess() {
                events.add(0);
            }

            @Override
            public void onConnectClose(int code) {
                events.add(code);
            }
        });
        assertEquals(Integer.valueOf(0), events.poll(5, TimeUnit.SECONDS));
        // the relay drops it (its side may still be registering the connection)
        for (int i = 0; i < 100 && relay.getConnections().isEmpty(); i++) {
            Thread.sleep(50);
        }
        // Closing with GOING_AWAY (1001) from the relay's side is the unplanned drop the manager
        // should recover from.
        for (WebSocket conn : relay.getConnections()) {
            conn.close(CloseFrame.GOING_AWAY);
        }
        assertEquals(Integer.valueOf(CloseFrame.GOING_AWAY), events.poll(5, TimeUnit.SECONDS));
        // After that close the manager connects again by itself, seen as a second 0.
        assertEquals("connected again", Integer.valueOf(0), events.poll(5, TimeUnit.SECONDS));
        // close() ends the socket with NORMAL (1000); no reconnect may follow within the next
        // second.
        WebSocketClientManage.getInstance().close();
        assertEquals(Integer.valueOf(CloseFrame.NORMAL), events.poll(5, TimeUnit.SECONDS));
        assertEquals("stays closed", null, events.poll(1, TimeUnit.SECONDS));
        WebSocketClientManage.getInstance().release();
    }
}
