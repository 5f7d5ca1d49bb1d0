/*
 * Drives the real lobby screens under Robolectric against a local ApiServer. MainActivity is
 * opened and its game tab clicked, then clicks on the grid, search, create and match controls are
 * followed through recorded start intents into the next activity. Most tests finish by catching
 * the started OnlineActivity intent and checking its extras against the server's rooms.
 * Asynchronous work is awaited with idleUntil, which keeps idling the main looper until a
 * condition holds. setUp seeds two users and one room opened by the other user; tearDown resets
 * the IM hub, stops the server and clears its base URL property.
 */
package com.zentetor.zhenxinhua.module_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMManager;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_game.create_room.CreateRoomActivity;
import com.zentetor.zhenxinhua.module_game.matching.MatchingActivity;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;
import com.zentetor.zhenxinhua.module_game.search.SearchRoomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.ServerState;

/**
 * The game lobby from the launcher's second tab: the room grid, joining, searching, creating a
 * room and quick matching, each ending in the room screen with the server's room.
 */
@RunWith(RobolectricTestRunner.class)
public class LobbyScreensTest {

    private ApiServer server;
    private ServerState.User me;
    private ServerState.User other;
    private ServerState.Room room;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        other = server.state.addUser("other");
        SharedPrefUtils.getInstance().put("user_id", me.id);
        // The seeded room is the only one present unless a test adds more.
        room = addRoom("深夜树洞");
    }

    /** A room of four that the other user opened. */
    private ServerState.Room addRoom(String name) {
        // Built directly in server state, so it shows up in listings without any request; the id
        // comes from nextId and the group id is derived from it.
        ServerState.Room room = new ServerState.Room();
        room.id = server.state.nextId();
        room.name = name;
        room.groupId = "room_" + room.id;
        // Four seats with one member gives the 1 of 4 count the grid test checks.
        room.totalNum = 4;
        room.members.add(other.id);
        server.state.rooms.put(room.id, room);
        return room;
    }

    @After
    public void tearDown() {
        ImHub.reset();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Loops for up to about five seconds. The condition is checked once more after the loop, so a
     * timeout fails with a message naming what was awaited.
     */
    private static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    /**
     * Pops the next recorded start intent, or null when none is left. Tests call it once after
     * lobby() to drop earlier starts, so the following next() or started() sees the click's own
     * start.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Asserts that the next start targets the given class, then builds that activity from the same
     * intent so its extras reach it.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits for the room screen and returns its intent. */
    private static Intent awaitRoom() throws Exception {
        // A one-element array lets the lambda keep the matching intent. Starts of other activities
        // are popped and ignored while waiting.
        final Intent[] room = new Intent[1];
        idleUntil("the room screen", () -> {
            Intent intent = started();
            if (intent != null && OnlineActivity.class.getName().equals(intent.getComponent().getClassName())) {
                room[0] = intent;
            }
            return room[0] != null;
        });
        return room[0];
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The text of the last toast (the app's toasts hold a TextView in a LinearLayout). */
    private static String toast() {
        // The last child of the toast's layout is read as its TextView.
        ViewGroup layout = (ViewGroup) ShadowToast.getLatestToast().getView();
        return text(layout.getChildAt(layout.getChildCount() - 1));
    }

    private MainActivity lobby() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tab_game comes from the app package's R; the unqualified R used for lobby views is this
        // package's.
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_game).performClick();
        // The grid loads asynchronously; a room number view exists only once a room has been
        // bound.
        idleUntil("the room grid", () -> main.findViewById(R.id.tv_room_num) != null);
        return main;
    }

    /** Opens room creation from the lobby and waits for the suggested names. */
    private CreateRoomActivity createRoomScreen() throws Exception {
        MainActivity main = lobby();
        started();
        main.findViewById(R.id.create_room).performClick();
        CreateRoomActivity create = next(CreateRoomActivity.class);
        // cl_item appears only once the suggested names have been bound.
        idleUntil("the suggested names", () -> create.findViewById(R.id.cl_item) != null);
        return create;
    }

    @Test
    public void joinARoomFromTheLobbyGrid() throws Exception {
        MainActivity main = lobby();
        // The grid shows the seeded room's id in brackets and its 1 of 4 member count.
        assertEquals("【" + room.id + "】", text(main.findViewById(R.id.tv_room_num)));
        assertEquals("1/4人", text(main.findViewById(R.id.tv_num)));
        ((View) main.findViewById(R.id.tv_room_num).getParent().getParent()).performClick();
        Intent intent = awaitRoom();
        assertEquals(room.id, intent.getStringExtra("room_id"));
        assertEquals(room.groupId, intent.getStringExtra("tencent_group_id"));
        // The join reached the server, which now lists "me" as a member.
        assertTrue(room.members.contains(me.id));
    }

    @Test
    public void searchThenJoin() throws Exception {
        MainActivity main = lobby();
        started();
        main.findViewById(R.id.search).performClick();
        SearchRoomActivity search = next(SearchRoomActivity.class);
        // An empty search is refused with a toast.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(search.getString(R.string.please_input), toast());
        ((EditText) search.findViewById(R.id.et_search)).setText("树洞");
        // The clock moves on 600 ms before the same button is clicked again, as the other repeated
        // clicks in these tests also do.
        SystemClock.sleep(600);
        search.findViewById(R.id.tv_search).performClick();
        idleUntil("the results", () -> search.findViewById(R.id.tv_room_num) != null);
        // Only the seeded room matches, so the result count shows one.
        assertEquals("搜索到1个房间", text(search.findViewById(R.id.tv_result_num)));
        ((View) search.findViewById(R.id.tv_room_num).getParent().getParent()).performClick();
        assertEquals(room.id, awaitRoom().getStringExtra("room_id"));
    }

    @Test
    public void searchPagesToTheEleventhRoomThenAnEmptySearchShowsNone() throws Exception {
        // Eleven rooms match the term; the seeded room's name does not contain it.
        for (int i = 1; i <= 11; i++) {
            addRoom("第" + i + "局");
        }
        MainActivity main = lobby();
        started();
        main.findViewById(R.id.search).performClick();
        SearchRoomActivity search = next(SearchRoomActivity.class);
        RecyclerView grid = search.findViewById(R.id.recycler_view);
        ((EditText) search.findViewById(R.id.et_search)).setText("局");
        search.findViewById(R.id.tv_search).performClick();
        // The adapter counts 11 items after the first page and 12 once the eleventh room is paged
        // in.
        idleUntil("the first page", () -> grid.getAdapter().getItemCount() == 11);
        idleUntil("the 11th room", () -> {
            // Each poll scrolls far past the end so the grid asks for the next page.
            grid.scrollBy(0, 100000);
            return grid.getAdapter().getItemCount() == 12;
        });
        ((EditText) search.findViewById(R.id.et_search)).setText("没有这个房间");
        SystemClock.sleep(600);
        search.findViewById(R.id.tv_search).performClick();
        idleUntil("no result", () -> "搜索到0个房间".equals(text(search.findViewById(R.id.tv_result_num))));
        // An extra idle lets the adapter update after the count text has changed.
        shadowOf(Looper.getMainLooper()).idle();
        // With no match the adapter still holds one item.
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void createARoomWithASuggestedName() throws Exception {
        CreateRoomActivity create = createRoomScreen();
        RecyclerView names = create.findViewById(R.id.recyclerView);
        // Refresh twice; each refresh must install a new adapter and bind at least one name.
        for (int i = 0; i < 2; i++) {
            RecyclerView.Adapter<?> shown = names.getAdapter();
            SystemClock.sleep(600);
            create.findViewById(R.id.btn_refresh_name).performClick();
            idleUntil("new names", () -> names.getAdapter() != shown && names.findViewById(R.id.cl_item) != null);
        }
        // Add is refused at the maximum of six, so minus leaves five, the seat count later checked
        // on the created room.
        create.findViewById(R.id.btn_add).performClick();
        assertEquals(create.getString(R.string.game_room_people_max_6), toast());
        create.findViewById(R.id.btn_minus).performClick();
        // No name has been entered yet, so creation is refused.
        create.findViewById(R.id.btn_create_room).performClick();
        assertEquals(create.getString(R.string.please_input_completely), toast());
        // Picking a suggested name fills the name field.
        create.findViewById(R.id.cl_item).performClick();
        SystemClock.sleep(600);
        String name = ((EditText) create.findViewById(R.id.et_room_name)).getText().toString();
        assertTrue(name.length() > 0);
        create.findViewById(R.id.btn_create_room).performClick();
        Intent intent = awaitRoom();
        // The creator's room screen is opened with is_join false.
        assertEquals(false, intent.getBooleanExtra("is_join", true));
        ServerState.Room created = server.state.rooms.get(intent.getStringExtra("room_id"));
        assertEquals(name, created.name);
        assertEquals(5, created.totalNum);
        assertEquals(me.id, created.members.get(0));
        // The creation screen finishes once the room screen has started.
        assertTrue(create.isFinishing());
    }

    @Test
    public void fewerThanSixFreeNamesAreAllSuggested() throws Exception {
        // Rooms already using these five names leave four names free, and all four must be
        // suggested even though that is fewer than six.
        for (String name : new String[]{"今晚不醉不归", "真心话大冒险", "欢乐一家人", "勇者无惧", "吐槽大会"}) {
            addRoom(name);
        }
        CreateRoomActivity create = createRoomScreen();
        ViewGroup names = create.findViewById(R.id.recyclerView);
        Set<String> shown = new HashSet<>();
        // Only children holding a tv_name view count as suggestions.
        for (int i = 0; i < names.getChildCount(); i++) {
            View name = names.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                shown.add(text(name));
            }
        }
        assertEquals(new HashSet<>(Arrays.asList("周末开黑", "说出你的秘密", "快乐星球", "坦白从宽")), shown);
    }

    @Test
    public void quickMatchOpensTheMatchedRoom() throws Exception {
        // The IM client is logged in as "me" before matching starts.
        TIMManager.getInstance().login(me.id, "sig", null);
        MainActivity main = lobby();
        started();
        main.findViewById(R.id.iv_matching).performClick();
        MatchingActivity matching = next(MatchingActivity.class);
        // my request reaches the server first
        long until = System.currentTimeMillis() + 500;
        idleUntil("a while", () -> System.currentTimeMillis() >= until);
        // another user matches too: the server pairs us and pushes the result
        SharedPrefUtils.getInstance().put("user_id", other.id);
        new com.zentetor.zhenxinhua.module_game.matching.add.MatchingViewModel(RuntimeEnvironment.getApplication()).requestMatch();
        Intent intent = awaitRoom();
        // The match screen opens the room with is_match true, puts "me" in it on the server, and
        // finishes itself.
        assertTrue(intent.getBooleanExtra("is_match", false));
        assertTrue(server.state.rooms.get(intent.getStringExtra("room_id")).members.contains(me.id));
        assertTrue(matching.isFinishing());
    }

    @Test
    public void aRefusedMatchSaysWhy() throws Exception {
        // an account the server no longer knows
        SharedPrefUtils.getInstance().put("user_id", "unknown");
        MainActivity main = lobby();
        started();
        // Earlier toasts are cleared so that only the refusal is examined.
        ShadowToast.reset();
        main.findViewById(R.id.iv_matching).performClick();
        next(MatchingActivity.class);
        idleUntil("the refusal", () -> ShadowToast.getLatestToast() != null && "请先登录".equals(toast()));
    }

    @Test
    public void theLobbyGatesRoomsBehindLogin() throws Exception {
        // With no user id stored, create room must start a login activity instead of the creation
        // screen.
        SharedPrefUtils.getInstance().remove("user_id");
        MainActivity main = lobby();
        started();
        main.findViewById(R.id.create_room).performClick();
        Intent intent = started();
        assertNotNull(intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().contains("Login"));
    }
}
