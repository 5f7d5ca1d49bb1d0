package com.zentetor.zhenxinhua.module_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMManager;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;
import com.zentetor.zhenxinhua.module_game.online.ready.PrepareGameViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.ServerState;

/**
 * The room screen reached from the lobby grid: the seats, getting ready, chatting with the room's
 * group and leaving; then the rules they rest on: who may kick, starting only when everyone is
 * ready, and being kicked by the owner.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomScreenTest {

    private ApiServer server;
    private ServerState.User me;
    private ServerState.User owner;
    private ServerState.Room room;
    private ActivityController<OnlineActivity> roomScreen;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        owner = server.state.addUser("owner");
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SharedPrefUtils.getInstance().put("is_show_game_explain_create", true);
        TIMManager.getInstance().login(me.id, "sig", null);
        room = new ServerState.Room();
        room.id = server.state.nextId();
        room.name = "深夜树洞";
        room.groupId = "room_" + room.id;
        room.totalNum = 4;
        room.members.add(owner.id);
        ImHub.addGroupMember(room.groupId, owner.id);
        server.state.rooms.put(room.id, room);
    }

    @After
    public void tearDown() {
        if (roomScreen != null) {
            roomScreen.pause().stop().destroy();
        }
        ImHub.reset();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    private static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("timed out waiting for " + what, condition.call());
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Joins the room from the lobby grid and opens the room screen it starts. */
    private OnlineActivity enterRoom() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_game).performClick();
        idleUntil("the room grid", () -> main.findViewById(R.id.tv_room_num) != null);
        ((View) main.findViewById(R.id.tv_room_num).getParent().getParent()).performClick();
        final Intent[] started = new Intent[1];
        idleUntil("the room screen", () -> {
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null && OnlineActivity.class.getName().equals(intent.getComponent().getClassName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        roomScreen = Robolectric.buildActivity(OnlineActivity.class, started[0]).setup();
        OnlineActivity activity = roomScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void joiningShowsTheSeats() throws Exception {
        OnlineActivity activity = enterRoom();
        assertEquals(owner.name, text(activity.findViewById(R.id.tv_owner)));
        assertEquals(me.name, text(activity.findViewById(R.id.tv_player1)));
        assertEquals("", text(activity.findViewById(R.id.tv_player2)));
        assertTrue(text(activity.findViewById(R.id.tv_room_id)).contains(room.id));
    }

    @Test
    public void getReadyTicksMySeat() throws Exception {
        OnlineActivity activity = enterRoom();
        View tick = activity.findViewById(R.id.iv_player1_ready);
        assertFalse(tick.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_action).performClick();
        idleUntil("the ready tick", () -> tick.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChatTextReachesTheGroup() throws Exception {
        OnlineActivity activity = enterRoom();
        ((EditText) activity.findViewById(R.id.et_input)).setText("大家好");
        activity.findViewById(R.id.btn_send).performClick();
        idleUntil("the text in the group", () -> {
            for (TIMMessage message : ImHub.groupHistory(room.groupId)) {
                if (message.getElement(0) instanceof TIMTextElem
                        && "大家好".equals(((TIMTextElem) message.getElement(0)).getText())) {
                    return me.id.equals(message.getSender());
                }
            }
            return false;
        });
    }

    @Test
    public void quittingLeavesTheRoom() throws Exception {
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_exit).performClick();
        confirm(activity, activity.getString(R.string.game_confirm_quiz_room));
        idleUntil("the room screen to close", activity::isFinishing);
        assertFalse(room.members.contains(me.id));
        assertEquals(owner.id, room.members.get(0));
    }

    @Test
    public void aGiftSpendsBeansAndShowsInTheChat() throws Exception {
        server.state.changeBeans(me, 100, "test");
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_write).performClick();
        final DialogFragment[] gifts = new DialogFragment[1];
        idleUntil("the gift dialog", () -> (gifts[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SendGiftDialog")) != null && gifts[0].getView() != null);
        View presets = gifts[0].getView().findViewById(R.id.recycler_view);
        ((ViewGroup) presets).getChildAt(1).performClick();
        gifts[0].getView().findViewById(R.id.tv_confirm).performClick();
        idleUntil("the gift line", () -> activity.findViewById(R.id.tv_text) != null);
        assertTrue(text(activity.findViewById(R.id.tv_text)).endsWith("鲜花×10"));
        assertEquals(0, me.beans);
        assertEquals("0", text(gifts[0].getView().findViewById(R.id.tv_num)));
    }

    /** The text of the last toast (the app's toasts hold a TextView in a LinearLayout). */
    private static String toast() {
        ViewGroup layout = (ViewGroup) ShadowToast.getLatestToast().getView();
        return text(layout.getChildAt(layout.getChildCount() - 1));
    }

    private static void confirm(OnlineActivity activity, String message) {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals(message, text(dialog.getView().findViewById(R.id.tv_content)));
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void onlyTheOwnerKicksInACreatedRoom() throws Exception {
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_kick).performClick();
        assertEquals(activity.getString(R.string.game_owner_can_kick_player), toast());
    }

    @Test
    public void theOwnerStartsOnceEveryoneIsReady() throws Exception {
        room.members.add(0, me.id);
        ImHub.addGroupMember(room.groupId, me.id);
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_action).performClick();
        long until = System.currentTimeMillis() + 300;
        idleUntil("a while", () -> System.currentTimeMillis() >= until);
        assertEquals("refused while a player is not ready", 1, room.state);
        SharedPrefUtils.getInstance().put("user_id", owner.id);
        new PrepareGameViewModel(RuntimeEnvironment.getApplication()).prepareGame(room.id);
        idleUntil("the other player's tick", () -> activity.findViewById(R.id.iv_player1_ready).getVisibility() == View.VISIBLE);
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SystemClock.sleep(600);
        activity.findViewById(R.id.iv_action).performClick();
        idleUntil("the punishment choice in the chat", () -> activity.findViewById(R.id.btn_adventure) != null);
        assertEquals(3, room.state);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void beingKickedByTheOwnerClosesTheRoom() throws Exception {
        OnlineActivity activity = enterRoom();
        ImHub.postRoomEvent(room.groupId, 1004, "{\"delete\":{\"is_vote\":0,\"init_id\":\"" + owner.id
                + "\",\"init_name\":\"owner\",\"del_id\":\"" + me.id + "\",\"del_name\":\"me\"}}");
        confirm(activity, activity.getString(R.string.game_owner_kick_you));
        assertTrue(activity.isFinishing());
    }
}
