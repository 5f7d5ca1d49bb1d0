/*
 * Drives the settings screen and the screens it opens in Robolectric against a local ApiServer,
 * seeded per test with one user whose id is stored under "user_id". Tests reach views through each
 * activity's private binding field, confirm dialog fragments by tag and follow started intents
 * into new activities. The version-check service is run by hand. await alternates idling the main
 * looper with short sleeps so server replies can land. Assertions then read shared preferences,
 * the server state and SettingApi records, toasts, dialogs and started intents.
 */
package com.zentetor.zhenxinhua.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fansonlib.rxbus.MyRxbus2;
import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.google.gson.Gson;
import com.tencent.imsdk.TIMManager;
import com.zentetor.zhenxinhua.Idle;
import com.zentetor.zhenxinhua.R;
import com.zentetor.zhenxinhua.about_us.AboutUsActivity;
import com.zentetor.zhenxinhua.common_server.bean.CheckVersionBean;
import com.zentetor.zhenxinhua.feedback.FeedbackActivity;
import com.zentetor.zhenxinhua.module_login.login.LoginActivity;
import com.zentetor.zhenxinhua.module_person.databinding.AboutUsBinding;
import com.zentetor.zhenxinhua.module_person.databinding.PersonActivityFeedbackBinding;
import com.zentetor.zhenxinhua.main.MainActivity;
import com.zentetor.zhenxinhua.module_person.databinding.SettingBinding;
import com.zentetor.zhenxinhua.service.CheckVersionService;
import com.zentetor.zhenxinhua.update.UpdateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;
import java.util.concurrent.Callable;

import stub.server.ApiServer;
import stub.server.ServerState;
import stub.server.SettingApi;

/**
 * The settings screen and the screens it opens, against the API stand-in: log out, cache size and
 * clearing, version check with download and install, about us, feedback and rating.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Counts bus events with tag 1003; onLogout takes no event argument.
     */
    public static class LogoutSubscriber {
        int logouts;

        @Subscribe(eventTag = 1003)
        public void onLogout() {
            logouts++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ApiServer server;
    private ServerState.User me;

    @Before
    public void setUp() throws IOException {
        server = ApiServer.start();
        me = server.state.addUser("me");
        SharedPrefUtils.getInstance().put("user_id", me.id);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /** Idles the main looper until the condition holds (at most 5 s). */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            // Fails with the description once 5 s have passed. Each round idles the main looper
            // and then sleeps 5 ms so work on other threads, such as server replies, can post its
            // result.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        ViewGroup layout = (ViewGroup) toast.getView();
        // Takes the text from the last child of the toast's view; this throws if that child is not
        // a TextView.
        return ((TextView) layout.getChildAt(layout.getChildCount() - 1)).getText().toString();
    }

    private static <B> B binding(Activity activity, Class<B> type) throws ReflectiveOperationException {
        // Reads the private field named binding declared on BaseActivity; type must match that
        // activity's binding class or the cast throws ClassCastException.
        Field field = com.example.fansonlib.base.BaseActivity.class.getDeclaredField("binding");
        field.setAccessible(true);
        return type.cast(field.get(activity));
    }

    private static void confirm(FragmentActivity activity, String dialogTag) {
        // Idles first so the dialog fragment is attached, finds it by tag, clicks tv_confirm, then
        // idles again so work posted by the click has run.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(dialogTag);
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Follows the intent the screen started into the activity it names. */
    private static <A extends Activity> A follow(Activity from, Class<A> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks that the started intent targets type before building that activity from it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void logoutAfterConfirmForgetsTheUserAndOpensLogin() throws Exception {
        // The user is logged in to TIM so the test can see logout clear it.
        TIMManager.getInstance().login(me.id, "sig", null);
        LogoutSubscriber subscriber = new LogoutSubscriber();
        MyRxbus2.getInstance().register(subscriber);
        // user_name is set so the test can check that logout keeps it while removing user_id.
        SharedPrefUtils.getInstance().put("user_name", "me");
        // from the launcher: the "me" tab, then its setting icon
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.zentetor.zhenxinhua.R.id.tab_person).performClick();
        // The setting icon appears only once the profile tab has loaded, so the test waits for it
        // before clicking.
        await("my profile", () -> main.findViewById(R.id.iv_setting) != null && main.findViewById(R.id.iv_setting).isShown());
        main.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = follow(main, SettingActivity.class);

        binding(settings, SettingBinding.class).itemLogout.performClick();
        confirm(settings, "ConfirmDialog");

        // Logout removes user_id but keeps user_name, posts one tag-1003 event, leaves TIM with ""
        // as user, starts LoginActivity and finishes the settings screen.
        assertNull(SharedPrefUtils.getInstance().get("user_id"));
        assertEquals("me", SharedPrefUtils.getInstance().get("user_name"));
        assertEquals(1, subscriber.logouts);
        assertEquals("", TIMManager.getInstance().getLoginUser());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        MyRxbus2.getInstance().unRegister(subscriber);
    }

    @Test
    public void cacheSizeIsShownAndClearedAfterConfirm() throws Exception {
        // A 2048-byte file in the cache's images folder; 2048 / 1024 = 2.0, shown as "2.0KB".
        File cached = new File(app.getCacheDir(), "images/a.jpg");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[2048]);
        SettingActivity settings = openSettings();
        SettingBinding binding = binding(settings, SettingBinding.class);
        assertEquals("2.0KB", binding.tvCacheSize.getText().toString());

        binding.itemClearCache.performClick();
        // Clearing is confirmed in the fragment tagged DoubleDialog, not in logout's
        // ConfirmDialog.
        confirm(settings, "DoubleDialog");

        assertFalse(cached.exists());
        assertEquals("0B", binding.tvCacheSize.getText().toString());
    }

    /** The host runs the service the screen starts, as the system would. */
    private static void runStartedService(Activity from) {
        Intent service = shadowOf(from).getNextStartedService();
        assertEquals(CheckVersionService.class.getName(), service.getComponent().getClassName());
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(CheckVersionService.class, service).create().startCommand(0, 1);
    }

    @Test
    public void versionCheckToastsLatestOrOffersTheNewerVersionAndInstallsIt() throws Exception {
        SettingApi versions = SettingApi.of(server);
        // Version 1 named "1.0.0", the version the about screen shows for the app, so the first
        // check finds nothing newer.
        versions.release(1, "1.0.0", "首个版本", new byte[]{1});
        final SettingActivity settings = openSettings();
        SettingBinding binding = binding(settings, SettingBinding.class);

        binding.itemCheckVersion.performClick();
        runStartedService(settings);
        final String latest = settings.getString(R.string.lib_is_latest_version);
        await("latest toast", () -> latest.equals(lastToast()));
        // An up-to-date check shows only a toast and no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        byte[] apk = {'P', 'K', 3, 4, 42};
        // Version 2 is newer; its bytes are what the download must save.
        versions.release(2, "1.1.0", "修复了已知问题", apk);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // past the single-click guard of the check button
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        binding.itemCheckVersion.performClick();
        runStartedService(settings);
        await("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertEquals("修复了已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());

        // Confirm closes the dialog at once, but the install intent is started only after the
        // download, hence the wait.
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertFalse(dialog.isShowing());
        final Intent[] install = new Intent[1];
        // The one-element array lets the lambda store the intent it found.
        await("install", () -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File downloaded = new File(android.os.Environment.getExternalStorageDirectory(), "QiPaZhenXinHua");
        // The download is saved as QiPaZhenXinHua in external storage, byte for byte as released.
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void anotherAppsUpdateBroadcastIsNotOffered() throws Exception {
        SettingApi.of(server).release(1, "1.0.0", "首个版本", new byte[]{1});
        SettingActivity settings = openSettings();
        binding(settings, SettingBinding.class).itemCheckVersion.performClick();
        runStartedService(settings);
        final String latest = settings.getString(R.string.lib_is_latest_version);
        await("latest toast", () -> latest.equals(lastToast()));
        // the check's answer stays inside the app
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // An update with version code 99 is sent as an app-wide broadcast with the update action
        // and extra; the screen must not offer it.
        CheckVersionBean.DataBean forged = new Gson().fromJson(
                "{\"version_code\":99,\"version_name\":\"9.9\",\"download_url\":\"http://other.example/x.apk\"}", CheckVersionBean.DataBean.class);
        app.sendBroadcast(new Intent("com.zentetor.zhenxinhua.update").putExtra("param_check_update", forged));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aboutUsShowsTheVersionAndServicePhone() throws Exception {
        SettingActivity settings = openSettings();
        binding(settings, SettingBinding.class).itemAboutUs.performClick();
        AboutUsBinding about = binding(follow(settings, AboutUsActivity.class), AboutUsBinding.class);

        assertEquals("1.0.0", about.tvVersion.getText().toString());
        assertEquals("客服电话：0123-4567890", about.tvServicePhone.getText().toString());
    }

    @Test
    public void feedbackNeedsTypeAndTextThenReachesTheServer() throws Exception {
        SettingActivity settings = openSettings();
        binding(settings, SettingBinding.class).itemFeedback.performClick();
        final FeedbackActivity feedback = follow(settings, FeedbackActivity.class);
        PersonActivityFeedbackBinding binding = binding(feedback, PersonActivityFeedbackBinding.class);

        binding.btnSubmit.performClick();
        // Submit checks the type first and the content second, each with its own toast.
        assertEquals(feedback.getString(R.string.person_feedback_select_type), lastToast());
        binding.layoutTypeTwo.performClick();
        binding.btnSubmit.performClick();
        assertEquals(feedback.getString(R.string.person_feedback_input_content), lastToast());

        // The spaces around the text must be trimmed before sending.
        binding.etContent.setText("  打开消息页会闪退  ");
        binding.btnSubmit.performClick();
        final SettingApi api = SettingApi.of(server);
        await("feedback", () -> feedback.isFinishing());
        assertEquals("提交意见反馈成功", lastToast());
        assertEquals(1, api.feedbacks.size());
        SettingApi.Feedback sent = api.feedbacks.get(0);
        assertEquals(me.id, sent.userId);
        // The second type layout is sent as type 2.
        assertEquals(2, sent.type);
        assertEquals("打开消息页会闪退", sent.content);
        // No picture was picked, so the image URL is empty.
        assertEquals("", sent.imgUrl);
    }

    /** A PNG of the given size; noisy pictures stay large once compressed. */
    private static Uri picture(int size, boolean noisy) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // Seeded with 1, so the noisy pixels, and with them the file size, are the same on every
        // run.
        Random random = new Random(1);
        for (int x = 0; noisy && x < size; x++) {
            for (int y = 0; y < size; y++) {
                // The OR with 0xFF000000 makes each pixel opaque while its colour stays random.
                bitmap.setPixel(x, y, 0xFF000000 | random.nextInt());
            }
        }
        File file = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so quality 100 changes nothing and the noise keeps the file large.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void aPictureTheServerRefusedCanBeRemovedAndTheFeedbackSentAgain() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        final FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        final PersonActivityFeedbackBinding binding = binding(feedback, PersonActivityFeedbackBinding.class);
        binding.layoutTypeOne.performClick();
        binding.etContent.setText("截图里是闪退的页面");
        feedback.findViewById(R.id.img).performClick();
        // Two picked pictures returned as ClipData: a plain 16-pixel one, and a noisy 256-pixel
        // one whose random pixels take far more than 20000 bytes even compressed.
        ClipData pictures = ClipData.newRawUri("", picture(16, false));
        pictures.addItem(new ClipData.Item(picture(256, true)));
        Intent picked = new Intent();
        picked.setClipData(pictures);
        // Robolectric runs no picker, so the result is handed back for the request the screen
        // started.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivity(), Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();

        // the server takes the small picture and refuses the large one
        server.state.uploadLimit = 20000;
        // Counted before submitting, so the wait below expects exactly one newly stored picture,
        // the small one.
        final int stored = server.state.pictureSizes.size();
        binding.btnSubmit.performClick();
        await("one upload refused", () -> "图片过大".equals(lastToast()) && server.state.pictureSizes.size() == stored + 1);
        // the user taps again once the other picture's answer is in, as after reading the toast
        Idle.untilAnswered();

        // Removes position 1, the large picture, and submits again; the feedback's imgUrl must
        // then be a key of pictureSizes, a picture the server took.
        binding.rvPicture.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_close).performClick();
        binding.btnSubmit.performClick();
        final SettingApi api = SettingApi.of(server);
        await("feedback", () -> api.feedbacks.size() == 1);
        assertTrue(server.state.pictureSizes.containsKey(api.feedbacks.get(0).imgUrl));
    }

    @Test
    public void rateStoresHasScoreAndOpensTheMarket() throws Exception {
        SettingActivity settings = openSettings();
        binding(settings, SettingBinding.class).itemScore.performClick();

        // Tapping rate stores has_score true and starts a VIEW intent on the market URI for this
        // app's package.
        assertTrue(SharedPrefUtils.getInstance().getBoolean("has_score", false));
        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }
}
