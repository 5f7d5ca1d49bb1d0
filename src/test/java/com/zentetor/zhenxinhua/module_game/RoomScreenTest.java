/*
 * Robolectric tests of OnlineActivity against the stub ApiServer, the ImHub group messaging and,
 * in one test, the VoiceRelay socket. setUp builds two users, me and owner, and a four-seat room.
 * The owner is its only member, on the server and in the IM group, and the stored "user_id" is
 * me's. It also installs a pass-through AAC codec and a mic source paced at 20 ms. enterRoom
 * reaches the room through MainActivity's lobby grid and keeps the controller so tearDown can
 * destroy it. Tests change room, members and beans directly in ServerState before or after
 * entering, and most waits go through idleUntil because server, IM and socket replies come from
 * other threads.
 */
package com.zentetor.zhenxinhua.module_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMManager;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.module_game.online.OnlineActivity;
import com.zentetor.zhenxinhua.module_game.online.kick.InitiateKickViewModel;
import com.zentetor.zhenxinhua.module_game.online.vote.VoteKickViewModel;
import com.zentetor.zhenxinhua.module_game.report.ReportActivity;
import com.zentetor.zhenxinhua.module_game.socket.pojo.RealTimeVoiceMessage;
import com.zentetor.zhenxinhua.module_game.view.InviteDialog;
import com.zentetor.zhenxinhua.service.RoomEventsTest;
import com.zentetor.zhenxinhua.module_game.online.ready.PrepareGameViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.java_websocket.client.WebSocketClient;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import stub.server.ApiServer;
import stub.server.ServerState;
import stub.server.VoiceRelay;

/**
 * The room screen reached from the lobby grid: the seats, getting ready, chatting with the room's
 * group (other players' texts, pictures and voice notes too), the camera, live voice through the
 * relay, the top-bar buttons, a report with a picture and leaving; then the rules they rest on:
 * who may kick, starting only when everyone is ready, and being kicked or voted out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RoomScreenTest {

    private ApiServer server;
    private ServerState.User me;
    private ServerState.User owner;
    private ServerState.Room room;
    /**
     * Set by enterRoom; a second enterRoom overwrites it, so a test entering twice destroys the
     * first screen itself.
     */
    private ActivityController<OnlineActivity> roomScreen;
    /**
     * Only the live-voice test starts a relay; tearDown stops it and clears its socket property
     * only when it is set.
     */
    private VoiceRelay relay;
    /** What the test host's mic hears: silence unless a test speaks. */
    private volatile byte micLevel = 0;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        owner = server.state.addUser("owner");
        // The signed-in player. asPlayer and theOwnerStartsOnceEveryoneIsReady swap this value to
        // act as another user and then put me's id back.
        SharedPrefUtils.getInstance().put("user_id", me.id);
        SharedPrefUtils.getInstance().put("is_show_game_explain_create", true);
        TIMManager.getInstance().login(me.id, "sig", null);
        room = new ServerState.Room();
        room.id = server.state.nextId();
        room.name = "深夜树洞";
        room.groupId = "room_" + room.id;
        // Four seats. With the owner in the first and me joining the next, player2 stays empty, as
        // joiningShowsTheSeats checks.
        room.totalNum = 4;
        room.members.add(owner.id);
        // The owner is added on both sides, to the server's member list and to the IM group, so
        // each layer knows the same membership.
        ImHub.addGroupMember(room.groupId, owner.id);
        server.state.rooms.put(room.id, room);
        // the test host has no AAC codec: frames pass through it unchanged; its mic gives a level
        // every 20 ms, as a real one does
        ShadowMediaCodec.CodecConfig passThrough = new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, passThrough);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInDirectBuffer(ByteBuffer buffer, int size, boolean blocking) {
                // Fills as many bytes as both the request and the buffer allow, each set to
                // micLevel; at 0x40 every byte is 0x40, and at 0 the mic sends silence.
                byte[] bytes = new byte[Math.min(size, buffer.remaining())];
                Arrays.fill(bytes, micLevel);
                buffer.put(bytes);
                // real time: the host's clock only moves when a test moves it
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    // Keeps the interrupt status set, so code that stops the recording thread by
                    // interrupting it still sees the interrupt after the sleep.
                    Thread.currentThread().interrupt();
                }
                return bytes.length;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        if (roomScreen != null) {
            // Follows the lifecycle order pause, stop, destroy, so the screen's teardown callbacks
            // run before the server stops.
            roomScreen.pause().stop().destroy();
        }
        // AudioPlayer is a singleton, so a voice note left playing would otherwise carry into the
        // next test.
        AudioPlayer.getInstance().stopPlay();
        if (relay != null) {
            relay.stop();
            System.clearProperty(VoiceRelay.SOCKET_URL_PROPERTY);
        }
        ImHub.reset();
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Polls on wall time for up to 5 s, draining the main looper and sleeping 5 ms between checks
     * so background threads can post results. The condition is checked once more after the loop,
     * so a timeout fails with "timed out waiting for" plus what. The condition may run many times,
     * so any side effect it has repeats; the live-voice test uses this to resend a frame on each
     * poll.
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
     * Casts to TextView, so a view of another type fails with a ClassCastException.
     */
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
        // Kept in the field so tearDown can destroy it even when an assertion fails.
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
        // The room id appears inside a longer label, so only containment is checked.
        assertTrue(text(activity.findViewById(R.id.tv_room_id)).contains(room.id));
    }

    @Test
    public void getReadyTicksMySeat() throws Exception {
        OnlineActivity activity = enterRoom();
        View tick = activity.findViewById(R.id.iv_player1_ready);
        // Not ready on entry; the tick appears only after the server answers the ready request.
        assertFalse(tick.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.iv_action).performClick();
        idleUntil("the ready tick", () -> tick.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aChatTextReachesTheGroup() throws Exception {
        OnlineActivity activity = enterRoom();
        EditText input = activity.findViewById(R.id.et_input);
        // Focuses the input with a real touch at its place on screen, which also asserts the input
        // shows fully inside the window.
        touch(activity, input);
        input.setText("大家好");
        touch(activity, activity.findViewById(R.id.btn_send));
        idleUntil("the text in the chat", () -> activity.findViewById(R.id.tv_content) != null);
        assertEquals("大家好", text(activity.findViewById(R.id.tv_content)));
        // After the message appears, both it and the input must still fit inside the window, so
        // the new line has not pushed the input off screen.
        inWindow(activity, activity.findViewById(R.id.tv_content));
        inWindow(activity, input);
        idleUntil("the text in the group", () -> {
            for (TIMMessage message : ImHub.groupHistory(room.groupId)) {
                if (message.getElement(0) instanceof TIMTextElem
                        && "大家好".equals(((TIMTextElem) message.getElement(0)).getText())) {
                    // The first text message with this content decides the result: it must be
                    // me's, or the poll keeps failing.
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
        // Me's departure leaves the owner as the first and only member.
        assertEquals(owner.id, room.members.get(0));
    }

    @Test
    public void aGiftSpendsBeansAndShowsInTheChat() throws Exception {
        // 100 beans. Sending the second preset below spends them all, leaving 0, which both the
        // server state and the dialog's count are checked against.
        server.state.changeBeans(me, 100, "test");
        OnlineActivity activity = enterRoom();
        View gifts = openGifts(activity);
        gifts.findViewById(R.id.tv_confirm).performClick();
        // Confirming before any count is picked only shows a toast, read synchronously.
        assertEquals("no count chosen yet", activity.getString(R.string.game_you_have_not_choose), toast());
        View presets = gifts.findViewById(R.id.recycler_view);
        ((ViewGroup) presets).getChildAt(1).performClick();
        gifts.findViewById(R.id.tv_confirm).performClick();
        idleUntil("the gift line", () -> activity.findViewById(R.id.tv_text) != null);
        assertTrue(text(activity.findViewById(R.id.tv_text)).endsWith("鲜花×10"));
        assertEquals(0, me.beans);
        // The dialog's bean count updates after the server reply, so it is polled.
        idleUntil("the bean count", () -> "0".equals(text(gifts.findViewById(R.id.tv_num))));
    }

    /** Taps the gift button; the gift dialog's view once it shows. */
    private static View openGifts(OnlineActivity activity) throws Exception {
        touch(activity, activity.findViewById(R.id.iv_write));
        final DialogFragment[] gifts = new DialogFragment[1];
        // The array lets the lambda keep the fragment it found. The view must exist too, because
        // the fragment is registered before its view is created.
        idleUntil("the gift dialog", () -> (gifts[0] = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SendGiftDialog")) != null && gifts[0].getView() != null);
        return gifts[0].getView();
    }

    @Test
    public void aGiftWithNoOtherPlayerInTheRoomIsRefused() throws Exception {
        server.state.changeBeans(me, 100, "test");
        // Replaces the owner with me, so nobody else is in the room to receive the gift.
        room.members.set(0, me.id);
        OnlineActivity activity = enterRoom();
        View gifts = openGifts(activity);
        ((ViewGroup) gifts.findViewById(R.id.recycler_view)).getChildAt(1).performClick();
        gifts.findViewById(R.id.tv_confirm).performClick();
        assertEquals(activity.getString(R.string.game_you_have_not_choose), toast());
        // The refused gift spends nothing.
        assertEquals(100, me.beans);
    }

    /** The text of the last toast (the app's toasts hold a TextView in a LinearLayout). */
    private static String toast() {
        // Throws if no toast has been shown yet.
        ViewGroup layout = (ViewGroup) ShadowToast.getLatestToast().getView();
        return text(layout.getChildAt(layout.getChildCount() - 1));
    }

    private static void confirm(OnlineActivity activity, String message) {
        // Drains the looper first so the dialog fragment's transaction has committed before it is
        // looked up. It fails with a NullPointerException if no ConfirmDialog is showing.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog");
        assertEquals(message, text(dialog.getView().findViewById(R.id.tv_content)));
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void onlyTheOwnerKicksInACreatedRoom() throws Exception {
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_kick).performClick();
        // Me is not the owner here, so the kick button only answers with a toast.
        assertEquals(activity.getString(R.string.game_owner_can_kick_player), toast());
    }

    @Test
    public void theOwnerStartsOnceEveryoneIsReady() throws Exception {
        // Me is inserted at index 0 and so becomes the owner, with the other user in player1.
        room.members.add(0, me.id);
        ImHub.addGroupMember(room.groupId, me.id);
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_action).performClick();
        long until = System.currentTimeMillis() + 300;
        // Waits 300 ms of wall time so a start request would have had time to change the room.
        idleUntil("a while", () -> System.currentTimeMillis() >= until);
        // The room stays in state 1 because the other player has not readied.
        assertEquals("refused while a player is not ready", 1, room.state);
        SharedPrefUtils.getInstance().put("user_id", owner.id);
        // Made while the stored id is the owner's, so the ready is recorded for that user.
        new PrepareGameViewModel(RuntimeEnvironment.getApplication()).prepareGame(room.id);
        idleUntil("the other player's tick", () -> activity.findViewById(R.id.iv_player1_ready).getVisibility() == View.VISIBLE);
        SharedPrefUtils.getInstance().put("user_id", me.id);
        // Moves the emulated clock 600 ms between the two taps on the same button.
        SystemClock.sleep(600);
        activity.findViewById(R.id.iv_action).performClick();
        idleUntil("the punishment choice in the chat", () -> activity.findViewById(R.id.btn_adventure) != null);
        // Starting moves the room to state 3 and shows the punishment choice and a dialog.
        assertEquals(3, room.state);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Another player's request through the API stand-in: the stored user id is theirs while it is made. */
    private void asPlayer(ServerState.User player, Runnable request) {
        SharedPrefUtils.getInstance().put("user_id", player.id);
        request.run();
        SharedPrefUtils.getInstance().put("user_id", me.id);
    }

    @Test
    public void beingKickedByTheOwnerOrVotedOutClosesTheRoom() throws Exception {
        OnlineActivity activity = enterRoom();
        asPlayer(owner, () -> new InitiateKickViewModel(RuntimeEnvironment.getApplication()).initiateKick(me.id, room.id));
        idleUntil("the owner's kick", () -> activity.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        confirm(activity, activity.getString(R.string.game_owner_kick_you));
        assertTrue(activity.isFinishing());
        // Destroyed here because the next enterRoom replaces roomScreen, and tearDown only
        // destroys the latest screen.
        roomScreen.pause().stop().destroy();

        ServerState.User third = server.state.addUser("third");
        room.members.add(third.id);
        ImHub.addGroupMember(room.groupId, third.id);
        OnlineActivity again = enterRoom();
        // Set after entering. With it, the owner's same kick call brings a vote card instead of an
        // immediate kick.
        room.matched = true;
        asPlayer(owner, () -> new InitiateKickViewModel(RuntimeEnvironment.getApplication()).initiateKick(me.id, room.id));
        idleUntil("the vote card", () -> again.findViewById(R.id.btn_support) != null);
        // The third member's vote ends it: me gets the voted-out message and the screen finishes.
        asPlayer(third, () -> new VoteKickViewModel(RuntimeEnvironment.getApplication()).voteKick(owner.id, room.id, 1));
        idleUntil("the vote result", () -> again.getSupportFragmentManager().findFragmentByTag("ConfirmDialog") != null);
        confirm(again, again.getString(R.string.game_vote_kick_you));
        assertTrue(again.isFinishing());
    }

    @Test
    public void theOwnersKickEmptiesTheSeatForTheOthers() throws Exception {
        // Me is the owner at index 0, so the kick list's first row is the other player.
        room.members.add(0, me.id);
        ImHub.addGroupMember(room.groupId, me.id);
        OnlineActivity activity = enterRoom();
        assertEquals(owner.name, text(activity.findViewById(R.id.tv_player1)));
        activity.findViewById(R.id.iv_kick).performClick();
        Dialog kick = ShadowDialog.getLatestDialog();
        ViewGroup players = kick.findViewById(R.id.recycler_view);
        // The dialog's list is not laid out by the window here, so it is measured and laid out by
        // hand before a row can be tapped.
        players.measure(1000, 1000);
        players.layout(0, 0, 1000, 1000);
        players.getChildAt(0).findViewById(R.id.iv_select).performClick();
        kick.findViewById(R.id.tv_confirm).performClick();
        idleUntil("the empty seat", () -> "".equals(text(activity.findViewById(R.id.tv_player1))));
        // The kick reaches the server, as well as emptying the seat and adding a system line that
        // names the kicked player.
        assertFalse(room.members.contains(owner.id));
        idleUntil("the kick in the chat", () -> activity.findViewById(R.id.tv_system) != null
                && text(activity.findViewById(R.id.tv_system)).contains(owner.name));
    }

    @Test
    public void aKickListLongerThanTheScreenMarksOnlyTheChosenPlayer() throws Exception {
        room.members.add(0, me.id);
        // Six seats filled by me, the owner and p0 to p3, so the kick list holds five other
        // players.
        room.totalNum = 6;
        for (int i = 0; i < 4; i++) {
            room.members.add(server.state.addUser("p" + i).id);
        }
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_kick).performClick();
        RecyclerView players = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        players.measure(1000, 1000);
        players.layout(0, 0, 1000, 1000);
        // a small screen: one row shows at a time
        int row = players.getChildAt(0).getHeight();
        players.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(row, View.MeasureSpec.EXACTLY));
        players.layout(0, 0, 1000, row);
        // Only row 0 is chosen. Each scroll by one row height brings the next row into view, and
        // all four later rows, whatever views they reuse, must show the unselected icon. The row's
        // name is the failure message.
        players.getChildAt(0).findViewById(R.id.iv_select).performClick();
        for (int i = 1; i < 5; i++) {
            players.scrollBy(0, row);
            for (int c = 0; c < players.getChildCount(); c++) {
                View shown = players.getChildAt(c);
                assertEquals(text(shown.findViewById(R.id.tv_name)), R.mipmap.game_ic_kick_unselected, icon(shown.findViewById(R.id.iv_select)));
            }
        }
    }

    /** A finger on the middle of the view as it shows on screen: what is there takes the touch. */
    private static void touch(Activity activity, View view) {
        // Asserts the view is fully on screen first, then aims at its centre. The down and the up
        // (50 ms later) go to the decor view, so whatever is drawn on top at that point takes the
        // touch. The 1000 ms sleep moves the emulated clock before every tap.
        int[] at = inWindow(activity, view);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View screen = activity.getWindow().getDecorView();
        SystemClock.sleep(1000);
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view shows whole inside the window; its place there. */
    private static int[] inWindow(Activity activity, View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View screen = activity.getWindow().getDecorView();
        // Fails if the view is hidden or has zero size, or if any edge lies outside the decor
        // view. If the decor is 1280 px tall, a 48 px view at y 1250 ends at 1298 and fails.
        assertTrue("nothing to touch", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue("outside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + view.getWidth() <= screen.getWidth() && at[1] + view.getHeight() <= screen.getHeight());
        return at;
    }

    private static int icon(View view) {
        // The resource id Robolectric records for the drawable, compared with mipmap ids to tell
        // toggle states apart.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void topBarButtonsAndSeatsTakeATouchWhereTheyShow() throws Exception {
        OnlineActivity activity = enterRoom();
        for (int seat : new int[]{R.id.iv_player2, R.id.iv_player3, R.id.iv_player4, R.id.iv_player5}) {
            // Empty seats must still show fully inside the window.
            inWindow(activity, activity.findViewById(seat));
        }
        touch(activity, activity.findViewById(R.id.iv_owner));
        // Tapping a seat's avatar opens a screen carrying that seat's user id.
        assertEquals(owner.id, shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));
        touch(activity, activity.findViewById(R.id.iv_player1));
        assertEquals(me.id, shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));
        touch(activity, activity.findViewById(R.id.iv_action));
        idleUntil("the ready tick", () -> activity.findViewById(R.id.iv_player1_ready).isShown());
        inWindow(activity, activity.findViewById(R.id.iv_player1_ready));
        assertEquals(R.mipmap.game_ic_music, icon(activity.findViewById(R.id.iv_music)));
        touch(activity, activity.findViewById(R.id.iv_music));
        assertEquals(R.mipmap.game_ic_music_no, icon(activity.findViewById(R.id.iv_music)));
        touch(activity, activity.findViewById(R.id.iv_kick));
        assertEquals(activity.getString(R.string.game_owner_can_kick_player), toast());
        touch(activity, activity.findViewById(R.id.iv_invite));
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteDialog);
        ShadowDialog.getLatestDialog().dismiss();
        touch(activity, activity.findViewById(R.id.iv_report));
        idleUntil("the report reasons", () -> activity.getSupportFragmentManager().findFragmentByTag("ReportDialog") != null);
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportDialog")).dismiss();
        assertEquals(R.mipmap.game_ic_voice, icon(activity.findViewById(R.id.iv_voice)));
        touch(activity, activity.findViewById(R.id.iv_voice));
        assertEquals(R.mipmap.game_ic_voice_no, icon(activity.findViewById(R.id.iv_voice)));
        assertEquals(R.mipmap.game_ic_mike, icon(activity.findViewById(R.id.iv_mike)));
        touch(activity, activity.findViewById(R.id.iv_mike));
        assertEquals(R.mipmap.game_ic_mike_no, icon(activity.findViewById(R.id.iv_mike)));
        touch(activity, activity.findViewById(R.id.iv_exit));
        confirm(activity, activity.getString(R.string.game_confirm_quiz_room));
        idleUntil("the room screen to close", activity::isFinishing);
    }

    @Test
    public void anotherPlayersTextPictureAndVoiceNoteShowAndOpen() throws Exception {
        OnlineActivity activity = enterRoom();
        // 3000 ms clips, so the voice note is still playing when the poll checks it.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ImHub.postGroupMessage(room.groupId, owner.id, "你们好");
        TIMMessage picture = new TIMMessage();
        TIMImageElem image = new TIMImageElem();
        image.setPath(File.createTempFile("picture", ".png").getAbsolutePath());
        picture.addElement(image);
        ImHub.postGroupMessage(room.groupId, owner.id, picture);
        TIMMessage voice = new TIMMessage();
        TIMSoundElem sound = new TIMSoundElem();
        sound.setPath(File.createTempFile("voice", ".m4a").getAbsolutePath());
        sound.setDuration(3);
        voice.addElement(sound);
        ImHub.postGroupMessage(room.groupId, owner.id, voice);
        // The voice note is posted last, so its view appearing means all three messages have been
        // handled.
        idleUntil("the three messages", () -> activity.findViewById(R.id.ll_audio) != null);
        assertEquals("你们好", text(activity.findViewById(R.id.tv_content)));
        assertEquals(owner.name, text(activity.findViewById(R.id.tv_name)));

        inWindow(activity, activity.findViewById(R.id.tv_content));
        touch(activity, activity.findViewById(R.id.ll_audio));
        idleUntil("the voice note playing", () -> AudioPlayer.getInstance().isPlaying());
        AnimationDrawable wave = (AnimationDrawable) activity.findViewById(R.id.iv_audio).getBackground();
        assertTrue(wave.isRunning());
        touch(activity, activity.findViewById(R.id.ll_audio));
        assertFalse("a second tap stops the note and its wave", AudioPlayer.getInstance().isPlaying() || wave.isRunning());
        // The lookup is scoped to the chat list because the function bar also holds a view with id
        // iv_picture, the camera button.
        touch(activity, activity.findViewById(R.id.fl_chat_view).findViewById(R.id.iv_picture));
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertTrue(preview.getComponent().getClassName().startsWith("com.previewlibrary"));
    }

    @Test
    public void theFunctionBarKeepsTheInputAboveTheFacePanelAndOpensTheAlbumAndHoldToTalk() throws Exception {
        // Granting the permissions up front lets each button act without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OnlineActivity activity = enterRoom();
        View bar = activity.findViewById(R.id.fl_chat_func);
        View face = activity.findViewById(R.id.fl_chat_face);
        touch(activity, bar.findViewById(R.id.iv_emoji));
        inWindow(activity, face);
        inWindow(activity, activity.findViewById(R.id.et_input));
        inWindow(activity, activity.findViewById(R.id.btn_send));
        for (int button : new int[]{R.id.iv_emoji, R.id.iv_picture, R.id.iv_keyboard, R.id.iv_voice, R.id.iv_write}) {
            inWindow(activity, bar.findViewById(button));
        }
        // The face panel opens below the function bar, and every bar button, the input and send
        // still fit on screen.
        assertTrue("the function bar above the face panel", bar.getBottom() <= face.getTop());
        touch(activity, bar.findViewById(R.id.iv_emoji));
        assertFalse(face.isShown());

        touch(activity, bar.findViewById(R.id.iv_keyboard));
        // iv_keyboard opens the album through a GET_CONTENT intent.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        touch(activity, bar.findViewById(R.id.iv_voice));
        inWindow(activity, activity.findViewById(R.id.btn_voice));
    }

    @Test
    public void theCameraGetsAContentUriToWriteTo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        OnlineActivity activity = enterRoom();
        touch(activity, activity.findViewById(R.id.fl_chat_func).findViewById(R.id.iv_picture));
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is handed a content-scheme Uri to write the picture to.
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    @Test
    public void aReportWithAPictureFromTheRoomReachesTheServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        OnlineActivity activity = enterRoom();
        activity.findViewById(R.id.iv_report).performClick();
        final ReportDialog[] reasons = new ReportDialog[1];
        idleUntil("the report reasons", () -> (reasons[0] = (ReportDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("ReportDialog")) != null && reasons[0].getView() != null
                && ((ViewGroup) reasons[0].getView().findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((ViewGroup) reasons[0].getView().findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        reasons[0].getView().findViewById(R.id.tv_submit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup names = report.findViewById(R.id.rv_name);
        names.getChildAt(0).performClick();
        View add = report.findViewById(R.id.rv_picture).findViewById(R.id.img);
        assertTrue("the + slot shows", add != null && add.isShown() && add.getWidth() > 0 && add.getHeight() > 0);
        add.performClick();
        Intent pick = shadowOf(report).getNextStartedActivity();
        Intent picked = new Intent();
        // The picked picture comes back as ClipData holding one raw Uri to a temporary file,
        // delivered as an OK result to the pick intent.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(File.createTempFile("evidence", ".png"))));
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        report.findViewById(R.id.btn_submit).performClick();
        // The success dialog comes after the upload reply, so the latest dialog's message is
        // polled until it matches.
        idleUntil("the success dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View message = dialog == null ? null : dialog.findViewById(R.id.tv_message);
            return message != null && dialog.isShowing() && report.getString(R.string.report_success).equals(text(message));
        });
    }

    @Test
    public void liveVoiceIsPlayedAndTheMicIsHeardAndBothToggle() throws Exception {
        relay = VoiceRelay.startRelay();
        relay.useRoomsOf(server);
        // A non-zero level so the mic sends audible frames to the relay.
        micLevel = 0x40;
        AtomicInteger played = new AtomicInteger();
        // Counts every byte written to any AudioTrack, so played > 0 means incoming voice reached
        // the speaker.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        WebSocketClient other = RoomEventsTest.memberClient(owner.id, heard);
        OnlineActivity activity = enterRoom();
        String frame = new Gson().toJson(new RealTimeVoiceMessage(
                "C: 1", 1, 1004, owner.id, room.id, new byte[]{(byte) 0xFF, (byte) 0xF9, 1, 2, 3, 4, 5, 6}, "1"));

        idleUntil("my voice at the other member", () -> !heard.isEmpty());
        // The frame is resent on each poll, so one sent before the screen's socket had joined the
        // room does not stall the test.
        idleUntil("the other member's voice played", () -> {
            other.send(frame);
            return played.get() > 0;
        });
        touch(activity, activity.findViewById(R.id.iv_voice));
        // Two taps turn incoming voice off and on again; the next poll needs the count to grow
        // past its value before the taps.
        touch(activity, activity.findViewById(R.id.iv_voice));
        int before = played.get();
        idleUntil("the voice played again", () -> {
            other.send(frame);
            return played.get() > before;
        });
        touch(activity, activity.findViewById(R.id.iv_mike));
        // The first wait lets frames already sent arrive before clearing; after the second,
        // nothing more may come.
        Thread.sleep(300);
        heard.clear();
        Thread.sleep(300);
        assertTrue("the mic is off", heard.isEmpty());
        touch(activity, activity.findViewById(R.id.iv_mike));
        idleUntil("my voice again", () -> !heard.isEmpty());
        // Closes the member socket before tearDown stops the relay.
        other.closeBlocking();
    }
}
