/*
 * Robolectric tests that drive PerfectInfoActivity against an ApiServer started per test. Each
 * test then reads both the screen and the server's user record. setUp must run in a fixed order:
 * start the server, add the user, store its id under "user_id", grant camera and storage
 * permissions, and only then build the activity. The helpers find the dialog fragment currently
 * added, click views inside dialogs, and fake the picker and uCrop activities by answering their
 * started intents with results. tearDown stops the server and clears its base-URL property, so no
 * test sees another's address.
 */
package com.zentetor.zhenxinhua.module_login;

import static com.zentetor.zhenxinhua.Idle.idleUntil;
import static com.zentetor.zhenxinhua.module_login.Screens.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.yalantis.ucrop.UCrop;
import com.zentetor.zhenxinhua.common_mvm.upload_avatar.UploadAvatarViewModel;
import com.zentetor.zhenxinhua.common_ui.dialog.EditNicknameDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.EditSignatureDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectAvatarDialog;
import com.zentetor.zhenxinhua.common_ui.dialog.SelectGenderDialog;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_login.perfect_info.PerfectInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.ServerState;

/**
 * Completing the profile after the first login: the avatar is picked, cropped and uploaded, then
 * nickname, gender, birthday and signature are asked for; submit sends them and opens the home
 * screen. Submit refuses while avatar, nickname or gender is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class PerfectInfoTest {

    /**
     * Created fresh in setUp and stopped in tearDown; its state holds the user the assertions read
     * after submit.
     */
    private ApiServer server;
    /**
     * The server-side record of the logged-in user; the tests expect submit to change these
     * fields, so they are read here rather than from the screen.
     */
    private ServerState.User me;
    private PerfectInfoActivity activity;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        // The user exists on the server before its id is stored, so the id the app reads names a
        // real record.
        me = server.state.addUser("用户8000");
        // Written before buildActivity, so the value is in place from the activity's first
        // lifecycle callback.
        SharedPrefUtils.getInstance().putString("user_id", me.id);
        // the user allows the camera and the pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // setup() runs create, start and resume; the idle then runs work posted to the main
        // looper, such as the avatar dialog the first shown() call expects without any click.
        activity = Robolectric.buildActivity(PerfectInfoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
        // Removing the property keeps this server's address from leaking into the next test.
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Returns the first fragment of the given type that is still added; dismissed fragments can
     * linger in getFragments(), which is why isAdded() is checked.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        // Idling first commits pending fragment transactions, so a dialog shown by the previous
        // click is already in the list.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        // Throwing AssertionError makes a missing dialog read as a test failure that names the
        // class.
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Idling after the click lets the next dialog in the chain be added before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares against the latest toast only, so each call must follow a submit that shows a
     * toast; an older toast would otherwise be compared.
     */
    private void submitGives(int toast) {
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(toast), lastToast());
    }

    /**
     * The avatar dialog leads to the picker (the test picks a picture) and to uCrop (the test
     * crops it into the file the app asked for); the upload then runs until the server answers.
     */
    private void chooseAvatar() throws Exception {
        click(shown(SelectAvatarDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.ll);
        ShadowActivity screen = shadowOf(activity);
        // This call removes the intent from the shadow's queue, so the later call at the crop step
        // sees the next intent.
        ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
        assertEquals(100, pick.requestCode);
        // A real file is needed because the app receives its URI and hands it on to uCrop.
        File picture = new File(activity.getCacheDir(), "photo.png");
        try (InputStream in = activity.getResources().openRawResource(R.mipmap.ic_default_avatar)) {
            // REPLACE_EXISTING keeps Files.copy from throwing FileAlreadyExistsException when the
            // cache file is left over from an earlier test.
            Files.copy(in, picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // Delivers RESULT_OK with the file URI as data to the activity's result handler, as a real
        // picker would.
        screen.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // The app must forward the picked URI unchanged as uCrop's input.
        assertEquals(Uri.fromFile(picture), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // Stands in for uCrop writing its output: the picture is copied to the exact path the app
        // asked for.
        Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        screen.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));

        // ViewModelProviders.of(activity) returns the same activity-scoped ViewModel instance the
        // screen uses, so its LiveData is the one the upload reports into.
        final LiveData<?> uploaded = ViewModelProviders.of(activity).get(UploadAvatarViewModel.class).getLiveData();
        idleUntil("the avatar upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any non-null value means the upload produced an answer; success is checked later
                // through the avatar URL.
                return uploaded.getValue() != null;
            }
        });
    }

    private void enter(DialogFragment dialog, int field, String text) {
        ((EditText) dialog.getDialog().findViewById(field)).setText(text);
        // tv_determine confirms the dialog; click() then idles so the next question is shown.
        click(dialog, com.zentetor.zhenxinhua.common_ui.R.id.tv_determine);
    }

    @Test
    public void profileIsCompletedAndTheHomeScreenOpens() throws Exception {
        // The avatar comes first because submit refuses without it, and finishing the crop opens
        // the nickname dialog.
        chooseAvatar();
        // after the crop the screen asks for the nickname, then the gender, then the birthday
        enter(shown(EditNicknameDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.et_nickname, "小红");
        click(shown(SelectGenderDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.tv_female);
        // After the gender choice the birthday picker is a plain Dialog, not a fragment, so it is
        // read from ShadowDialog instead of shown().
        Dialog picker = ShadowDialog.getLatestDialog();
        DatePicker date = find(picker.findViewById(android.R.id.content), DatePicker.class, null);
        // DatePicker months are zero-based, so (2000, 0, 2) is 2 January 2000, which gives the
        // expected label 2000-01-02.
        date.updateDate(2000, 0, 2);
        // The confirm button is found by its text 确定 inside the dialog's content.
        find(picker.findViewById(android.R.id.content), TextView.class, "确定").performClick();
        assertEquals("2000-01-02", ((TextView) activity.findViewById(R.id.tv_birthday)).getText().toString());

        // The signature is not part of the chain after the crop, so it is opened from its row.
        activity.findViewById(R.id.layout_signature).performClick();
        enter(shown(EditSignatureDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.et_signature, "你好");
        // Checked after the signature dialog closes, which shows that answering it kept the
        // earlier answers.
        assertEquals("小红", ((TextView) activity.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals(activity.getString(R.string.female), ((TextView) activity.findViewById(R.id.tv_gender)).getText().toString());

        activity.findViewById(R.id.btn_submit).performClick();
        // The server is waited on first; the activity finishing alone would not prove the profile
        // arrived.
        idleUntil("the profile on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return me.registered;
            }
        });
        idleUntil("the home screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        assertEquals("小红", me.name);
        assertEquals("female", me.gender);
        assertEquals("2000-01-02", me.birthday);
        assertEquals("你好", me.signature);
        // The submitted avatar must be a file served by this server, so the upload's result is
        // what submit sent.
        assertTrue(me.avatar_url, me.avatar_url.startsWith(server.baseUrl() + "files/"));
        // Read from the application's queue of started activities.
        Intent next = Screens.nextStarted();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the home is the task's root: the one home comes back and what stood above it closes
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0).activityInfo.launchMode);
    }

    @Test
    public void submitAsksForAvatarThenNicknameThenGender() throws Exception {
        // With nothing filled in, the avatar is the first thing asked for.
        submitGives(R.string.login_select_avatar);

        chooseAvatar();
        // the nickname and gender questions are closed unanswered
        shown(EditNicknameDialog.class).getDialog().cancel();
        // tv_cancel closes the gender dialog without choosing.
        click(shown(SelectGenderDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.tv_cancel);
        // The avatar is now set but the nickname is not, so the nickname message comes next.
        submitGives(R.string.login_input_nickname);

        // Reopening the nickname from its row leads to the gender dialog again, as the next line
        // expects.
        activity.findViewById(R.id.layout_nickname).performClick();
        enter(shown(EditNicknameDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.et_nickname, "小红");
        click(shown(SelectGenderDialog.class), com.zentetor.zhenxinhua.common_ui.R.id.tv_cancel);
        submitGives(R.string.login_select_gender);
        // None of the three refused submits may register the user on the server.
        assertFalse(me.registered);
    }

    /**
     * Depth-first search that returns the first view of the given type, checking a view before its
     * children; with text null, any view of the type matches.
     */
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // The text check casts to TextView, so a non-null text needs a TextView type.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers dereference the result directly, so a miss fails the test with a
        // NullPointerException.
        return null;
    }
}
