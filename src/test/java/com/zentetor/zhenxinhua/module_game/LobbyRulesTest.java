/*
 * Drives the lobby view models directly against a local ApiServer, switching the acting user by
 * rewriting the user_id shared preference before each request. Each answer is read by polling the
 * view model's LiveData while idling the Robolectric main looper, so results posted to the main
 * thread get delivered. setUp starts a fresh server with two users and makes the first one
 * current. tearDown unregisters the bus subscriber, resets the IM hub, stops the server and clears
 * the base URL property, so no state leaks between tests.
 */
package com.zentetor.zhenxinhua.module_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.os.Looper;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMTextElem;
import com.zentetor.zhenxinhua.bean.GameRoomTimBean;
import com.zentetor.zhenxinhua.common_server.bean.CreateRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.GameRoomNameBean;
import com.zentetor.zhenxinhua.common_server.bean.JoinRoomBean;
import com.zentetor.zhenxinhua.common_server.bean.RoomListBean;
import com.zentetor.zhenxinhua.module_game.create_room.create.CreateRoomViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.create.roomname.RoomNameViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.join.JoinRoomViewModel;
import com.zentetor.zhenxinhua.module_game.create_room.list.RoomListViewModel;
import com.zentetor.zhenxinhua.module_game.matching.add.MatchingViewModel;
import com.zentetor.zhenxinhua.module_game.matching.del.CancelMatchViewModel;
import com.zentetor.zhenxinhua.module_game.search.SearchRoomViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stub.server.ApiServer;
import stub.server.ServerState;

/**
 * The lobby's view models against the API stand-in: rooms are created, listed, searched and
 * joined (the joiner enters the room's IM group, which hears 1002), and matching pairs waiting
 * users and pushes the 1009 result to each.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyRulesTest {

    /**
     * Collects every bus event tagged 1009 in arrival order; it is registered only in the matching
     * test, but tearDown unregisters it in every test.
     */
    public static class MatchSubscriber {
        final List<GameRoomTimBean> results = new ArrayList<>();

        @Subscribe(eventTag = 1009)
        public void onMatch(GameRoomTimBean bean) {
            results.add(bean);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final MatchSubscriber subscriber = new MatchSubscriber();
    private ApiServer server;
    private ServerState.User me;
    private ServerState.User other;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        // The view models read the acting user from this preference, so each request is made as
        // whoever was written here last.
        SharedPrefUtils.getInstance().put("user_id", me.id);
    }

    @After
    public void tearDown() {
        MyRxbus2.getInstance().unRegister(subscriber);
        ImHub.reset();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Polls for up to about five seconds, idling the main looper between 5 ms sleeps so posted
     * results reach the LiveData. It fails with "no answer" if the value is still null, otherwise
     * returns it for the caller to cast to the expected bean.
     */
    private static Object await(LiveData<?> liveData) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (liveData.getValue() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertNotNull("no answer", liveData.getValue());
        return liveData.getValue();
    }

    /**
     * Creates a room as the current user, then joins it with flag 1 so the creator is counted as a
     * member, and returns the new room id. Each await drives the looper until its answer arrives,
     * so the join only starts after the creation has returned an id.
     */
    private String createRoom(String name, int count) throws InterruptedException {
        CreateRoomViewModel create = new CreateRoomViewModel(app);
        create.createRoom(name, count);
        String roomId = ((CreateRoomBean.DataBean) await(create.getLiveData())).getRoom_id();
        JoinRoomViewModel join = new JoinRoomViewModel(app);
        join.joinRoom(roomId, 1);
        await(join.getLiveData());
        return roomId;
    }

    @Test
    public void createdRoomsAreListedSearchedAndJoined() throws InterruptedException {
        RoomNameViewModel names = new RoomNameViewModel(app);
        names.requestRoomName();
        // The name suggestion request must return six names.
        assertEquals(6, ((GameRoomNameBean.DataBean) await(names.getLiveData())).getList().size());
        String roomId = createRoom("深夜树洞", 2);
        createRoom("周末开黑", 6);

        // Page 1 holds both rooms, with the one created last listed first.
        RoomListViewModel list = new RoomListViewModel(app);
        list.loadRooms(1);
        List<RoomListBean.DataBean.ListBean> rooms = ((RoomListBean.DataBean) await(list.getLiveData())).getList();
        assertEquals(2, rooms.size());
        assertEquals("周末开黑", rooms.get(0).getName());
        // Only the first room's name contains the search term; its owner is "me" and it has one
        // member, from the join in createRoom.
        SearchRoomViewModel search = new SearchRoomViewModel(app);
        search.searchRooms(1, "树洞");
        rooms = ((RoomListBean.DataBean) await(search.getLiveData())).getList();
        assertEquals(1, rooms.size());
        assertEquals("me", rooms.get(0).getUser_name());
        assertEquals(1, rooms.get(0).getCurr_num());

        // Switch to the second user and join with flag 0; the players list shows the creator
        // first, then the joiner.
        SharedPrefUtils.getInstance().put("user_id", other.id);
        JoinRoomViewModel join = new JoinRoomViewModel(app);
        join.joinRoom(roomId, 0);
        JoinRoomBean.DataBean joined = (JoinRoomBean.DataBean) await(join.getLiveData());
        assertEquals(2, joined.getPlayers().size());
        assertEquals(me.id, joined.getPlayers().get(0).getUser_id());
        // Entry 1 of the group history is the second message, which must be a 1002 JSON text
        // naming the joiner.
        String last = ((TIMTextElem) ImHub.groupHistory(joined.getGroup_id()).get(1).getElement(0)).getText();
        assertTrue(last, last.startsWith("{\"code\":1002") && last.contains("\"name\":\"other\""));
        // With its second member in the two-seat room, the server-side room state must read 2.
        assertEquals(2, server.state.rooms.get(roomId).state);
    }

    @Test
    public void matchingPairsWaitingUsersAndPushesTheResult() throws InterruptedException {
        TIMManager.getInstance().login(other.id, "sig", null);
        // The subscriber is registered before either request, so the pushed result cannot be
        // missed.
        MyRxbus2.getInstance().register(subscriber);
        SharedPrefUtils.getInstance().put("user_id", other.id);
        MatchingViewModel first = new MatchingViewModel(app);
        first.requestMatch();
        await(first.getLiveData());
        // The request from "me" finds "other" already waiting, so the server pairs them here.
        SharedPrefUtils.getInstance().put("user_id", me.id);
        MatchingViewModel second = new MatchingViewModel(app);
        second.requestMatch();
        await(second.getLiveData());
        // One more idle delivers the pushed event to the subscriber.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, subscriber.results.size());
        GameRoomTimBean.DataBean.MatchResultBean result = subscriber.results.get(0).getData().getMatch_result();
        assertEquals(2, result.getPlayers().size());
        // Players are listed in request order, with the user who waited first.
        assertEquals(other.id, result.getPlayers().get(0).getUser_id());
        assertTrue(server.state.rooms.get(result.getRoom_id()).members.contains(me.id));

        // once matched there is nothing to cancel; a waiting user can cancel
        final List<String> failures = new ArrayList<>();
        // "me" is already placed in a room, so this cancel must report exactly one failure through
        // the overridden onFailure.
        CancelMatchViewModel cancel = new CancelMatchViewModel(app) {
            @Override
            public void onFailure(String msg) {
                failures.add(msg);
            }
        };
        cancel.requestCancel();
        // Same polling as await, but on the failure list, since this outcome arrives through
        // onFailure rather than through the LiveData.
        long end = System.currentTimeMillis() + 5000;
        while (failures.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, failures.size());
        // A fresh request puts "me" back in the waiting queue with nobody left to pair with, so
        // the next cancel succeeds and sets its LiveData.
        MatchingViewModel again = new MatchingViewModel(app);
        again.requestMatch();
        await(again.getLiveData());
        CancelMatchViewModel cancel2 = new CancelMatchViewModel(app);
        cancel2.requestCancel();
        await(cancel2.getLiveData());
    }
}
