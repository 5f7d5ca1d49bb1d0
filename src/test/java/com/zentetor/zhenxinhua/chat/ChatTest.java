/*
 * Drives ChatActivity under Robolectric with an ApiServer started for each test and the in-process
 * ImHub, with user u1 logged in before every test so the chat can send. Each test opens a C2C chat
 * with u2 through openChatWith, which stores the controller, activity and ChatLayout in fields
 * that send, shownList and the assertions then read. Results are checked in two places: the
 * history ImHub keeps, and the rows the RecyclerView actually lays out. tearDown stops the server,
 * clears its base-URL property and resets ImHub, so no history or login carries into the next
 * test.
 */
package com.zentetor.zhenxinhua.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.tencent.imsdk.ImHub;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zentetor.zhenxinhua.chat.view.ChatActivity;
import com.zentetor.zhenxinhua.common_ui.dialog.report.ReportDialog;
import com.zentetor.zhenxinhua.signature.UserSigGenerator;
import com.zentetor.zhenxinhua.tencent_im.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import stub.server.ApiServer;

/**
 * Private chat with a mutual follower (J30): ChatActivity opened with the peer's ChatInfo sends
 * through the IM hub and shows what the peer sends; pictures come from the "+" panel.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private ApiServer server;
    /**
     * Set by openChatWith and still null before it runs, so every helper that reads these fields
     * must run after it.
     */
    private ActivityController<ChatActivity> controller;
    private ChatActivity activity;
    private ChatLayout chatLayout;

    @Before
    public void setUp() throws Exception {
        server = ApiServer.start();
        // The user id is stored under user_id and matches the id logged in just below.
        SharedPrefUtils.getInstance().put("user_id", "u1");
        // A one-element array lets the anonymous callback write back its outcome; it stays null if
        // no callback runs, so the assertEquals below fails instead of passing silently.
        final String[] result = {null};
        TIMManager.getInstance().login("u1", UserSigGenerator.genUserSig("u1"), callBack(result));
        // The outcome is read only after idling the main looper, where queued callbacks run.
        idle();
        assertEquals("ok", result[0]);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
        // ImHub is reached through static calls, so whatever it holds outlives the test unless it
        // is reset here; otherwise c2cHistory counts from one test would show up in the next.
        ImHub.reset();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks and view updates finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes "ok" or "error <code>" into result[0]; a second login that reuses the same array
     * overwrites the first outcome.
     */
    private static TIMCallBack callBack(final String[] result) {
        return new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                result[0] = "error " + code;
            }

            @Override
            public void onSuccess() {
                result[0] = "ok";
            }
        };
    }

    /**
     * The peer id travels in the chat_info extra and the chat name is fixed to Bob, which the
     * title assertion checks. setup() takes the activity through create, start and resume, and the
     * looper is idled before the layout is looked up.
     */
    private void openChatWith(String peer) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(peer);
        chatInfo.setType(TIMConversationType.C2C);
        chatInfo.setChatName("Bob");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("chat_info", chatInfo);
        controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        activity = controller.get();
        idle();
        chatLayout = activity.findViewById(R.id.chat_layout);
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly. It returns
     * null when nothing matches, so a caller that calls performClick on the result throws a
     * NullPointerException if the label is missing.
     */
    private static View findByText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Types the text, clicks the view labelled with the send text inside the input layout, then
     * idles so the send finishes before the caller reads ImHub.
     */
    private void send(String text) {
        chatLayout.getInputLayout().getInputText().setText(text);
        findByText(chatLayout.getInputLayout(), "发送").performClick();
        idle();
    }

    /** The message rows as laid out on screen. */
    private View shownList() {
        // A RecyclerView creates its rows only during layout, so it is measured and laid out at a
        // fixed 1080x1920 before findByText walks it; without this the list has no child rows to
        // search.
        RecyclerView list = chatLayout.getMessageLayout();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void textGoesToThePeerAndThePeersMessageShows() {
        openChatWith("u2");
        assertEquals("Bob", chatLayout.getTitleBar().getMiddleTitle().getText().toString());

        send("hi Bob");
        // c2cHistory("u1", "u2") holds what u1 sent to u2; exactly one entry shows that a single
        // click sent a single message.
        List<TIMMessage> history = ImHub.c2cHistory("u1", "u2");
        assertEquals(1, history.size());
        TIMMessage sent = history.get(0);
        assertEquals("u1", sent.getSender());
        assertEquals("hi Bob", ((TIMTextElem) sent.getElement(0)).getText());
        // addressed to u2, whose side receives it
        assertEquals(TIMConversationType.C2C, sent.getConversation().getType());
        assertEquals("u2", sent.getConversation().getPeer());
        // After a successful send the input box is emptied.
        assertEquals("", chatLayout.getInputLayout().getInputText().getText().toString());

        // A message from u2 to u1 lands in the open chat, so the list holds two messages: the one
        // sent and the one received.
        ImHub.postC2CMessage("u2", "u1", "hello u1");
        idle();
        assertEquals(2, chatLayout.getMessageLayout().getMessages().size());
        assertNotNull(findByText(shownList(), "hi Bob"));
        assertNotNull(findByText(shownList(), "hello u1"));
    }

    @Test
    public void blankTextIsNotSentAndAnotherChatsMessageDoesNotShow() {
        openChatWith("u2");
        // Text made only of spaces counts as blank, so nothing reaches ImHub.
        send("   ");
        assertTrue(ImHub.c2cHistory("u1", "u2").isEmpty());

        // A message from u3 belongs to a different conversation, so the open chat with u2 keeps an
        // empty message list.
        ImHub.postC2CMessage("u3", "u1", "from someone else");
        idle();
        assertTrue(chatLayout.getMessageLayout().getMessages().isEmpty());
    }

    @Test
    public void earlierMessagesShowWhenTheChatOpens() {
        // This message is posted before the chat opens, so it can only appear if the activity
        // loads earlier messages when it starts.
        ImHub.postC2CMessage("u2", "u1", "are you there?");
        idle();
        openChatWith("u2");
        assertNotNull(findByText(shownList(), "are you there?"));
    }

    @Test
    public void loginNeedsAUserSig() {
        TIMManager.getInstance().logout(null);
        final String[] result = {null};
        // An empty UserSig is refused: the callback reports an error and the login user reads as
        // an empty string.
        TIMManager.getInstance().login("u1", "", callBack(result));
        idle();
        assertTrue(result[0].startsWith("error"));
        assertEquals("", TIMManager.getInstance().getLoginUser());

        assertFalse(UserSigGenerator.genUserSig("u1").isEmpty());
        // The same result array is reused, so a successful login overwrites the earlier error text
        // with ok.
        TIMManager.getInstance().login("u1", UserSigGenerator.genUserSig("u1"), callBack(result));
        idle();
        assertEquals("ok", result[0]);
        assertEquals("u1", TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void pictureFromTheGalleryIsSentOnceStorageIsAllowed() throws Exception {
        openChatWith("u2");
        // Opening the "+" panel is what puts the photo item into the view tree.
        findByText(chatLayout.getInputLayout(), "+").performClick();
        idle();
        View photo = activity.findViewById(R.id.iv_photo);

        // no storage permission: nothing opens
        photo.performClick();
        // Without storage permission the tap starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        // The pick intent uses ACTION_GET_CONTENT and asks for any image type.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // a cancelled pick sends nothing
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(ImHub.c2cHistory("u1", "u2").isEmpty());

        // A new pick intent is needed, because receiveResult matches the result to the intent that
        // was started.
        photo.performClick();
        pick = shadowOf(activity).getNextStartedActivity();
        File picture = File.createTempFile("picture", ".png");
        // The file's URI comes back as the result data, and the image element that was sent must
        // carry the file's absolute path.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        List<TIMMessage> history = ImHub.c2cHistory("u1", "u2");
        assertEquals(1, history.size());
        assertEquals(picture.getAbsolutePath(), ((TIMImageElem) history.get(0).getElement(0)).getPath());
    }

    /** Opens the chat and taps the "+" panel's photo without storage: the dialog it shows. */
    private AlertDialog photoWithoutStorage() {
        openChatWith("u2");
        findByText(chatLayout.getInputLayout(), "+").performClick();
        idle();
        activity.findViewById(R.id.iv_photo).performClick();
        // The cast to AlertDialog fails if the photo tap shows a dialog of any other type.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aReopenedChatWithoutStorageLeadsToTheAppsSettings() {
        // The first chat declines through the negative button and is then torn down completely, so
        // the second photoWithoutStorage call builds a new activity and replaces the activity and
        // chatLayout fields.
        photoWithoutStorage().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        controller.pause().stop().destroy();

        // The reopened chat still asks for storage, and its positive button opens the app-details
        // settings screen.
        photoWithoutStorage().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void reportFromTheMenuOffersTheServersReasons() throws InterruptedException {
        openChatWith("u2");
        // The title bar's right icon opens a popup menu, which is found as the application
        // shadow's latest popup window.
        chatLayout.getTitleBar().getRightIcon().performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.tv_report).performClick();

        // The dialog may be added only after work off the main thread completes, so the test polls
        // for the fragment tagged ReportDialog. Each round idles the looper and sleeps 5 ms, and
        // after 5 s the loop gives up and assertNotNull reports the failure.
        ReportDialog dialog = null;
        long end = System.currentTimeMillis() + 5000;
        while (dialog == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
            dialog = (ReportDialog) activity.getSupportFragmentManager().findFragmentByTag("ReportDialog");
        }
        assertNotNull("no report dialog", dialog);
        // One more idle lets the dialog's list bind its adapter before the five reasons are
        // counted.
        idle();
        RecyclerView reasons = dialog.getView().findViewById(R.id.recycler_view);
        assertEquals(5, reasons.getAdapter().getItemCount());
    }
}
