/*
 * Robolectric tests that drive OfflineGameActivity with fingers on the board, the start button and
 * the question dialogs. setUp routes every RxJava computation-scheduler request to one
 * TestScheduler, so timed game steps run only when a test calls advanceTimeBy. It also gives the
 * media player a 100 ms clip and starts the stub ApiServer, and tearDown undoes all three. The
 * timed steps need a clock advance followed by idle(), because work they post to the main thread
 * waits in the looper until it is drained.
 */
package com.zentetor.zhenxinhua.module_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.fansonlib.utils.sharedpref.SharedPrefUtils;
import com.zentetor.zhenxinhua.module_game.offline.OfflineGameActivity;
import com.zentetor.zhenxinhua.module_game.offline.game_view.OfflineGameView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import stub.server.ApiServer;

/**
 * The offline finger-pick game: fingers on the board become balls, start picks one of them, and
 * then a truth-or-dare question comes from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineGameTest {

    /**
     * Starts at time zero and only moves on advanceTimeBy, which runs every due task on the
     * calling thread.
     */
    private final TestScheduler clock = new TestScheduler();
    private ApiServer server;

    @Before
    public void setUp() throws IOException {
        // Installed before any activity is built, so intervals and timers the game takes from
        // Schedulers.computation() follow the test clock instead of wall time.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        // MediaInfo(100, 0) is a 100 ms duration with no preparation delay, so any sound the game
        // plays has media info and prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        server = ApiServer.start();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        server.stop();
        // Clears the base URL property so it does not carry into the next test class.
        System.clearProperty(ApiServer.BASE_URL_PROPERTY);
    }

    /**
     * Runs the tasks queued on the main looper, including those posted while the test clock
     * advanced.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(OfflineGameActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Pointer i has id i and sits at x = 200 + 300·i, y = 400, so two pointers land at (200,400)
     * and (500,400), 300 px apart. Down time and event time are the same instant, with all meta,
     * button, device, edge, source and flag values zero and unit precision.
     */
    private static void touch(OfflineGameView view, int action, int pointers) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 200 + 300 * i;
            coords[i].y = 400;
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void twoFingersStartPicksOneAndAQuestionFollows() throws InterruptedException {
        OfflineGameActivity activity = Robolectric.buildActivity(OfflineGameActivity.class).setup().get();
        idle();
        // the rules open on the first visit only
        DialogFragment explain = dialog(activity, "GameExplainDialog");
        assertNotNull(explain);
        assertTrue(SharedPrefUtils.getInstance().getBoolean("is_show_game_explain_offline", false));
        explain.dismiss();

        OfflineGameView board = activity.findViewById(R.id.game_view);
        touch(board, MotionEvent.ACTION_DOWN, 1);
        // ACTION_POINTER_DOWN is 5 and the pointer index shift is 8, so this is 5 | 256 = 261: the
        // finger at index 1 goes down while the first stays.
        touch(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
        // One ball per finger on the board.
        assertEquals(2, board.getChildCount());
        activity.findViewById(R.id.iv_start).performClick();
        // 5200 ms of test clock carries the pick to the point where only the chosen ball and its
        // halo remain; 3000 ms more clears the board.
        clock.advanceTimeBy(5200, TimeUnit.MILLISECONDS);
        idle();
        assertEquals("the chosen ball and the halo stay", 2, board.getChildCount());
        clock.advanceTimeBy(3000, TimeUnit.MILLISECONDS);
        idle();
        assertEquals(0, board.getChildCount());

        DialogFragment choose = dialog(activity, "SincereWordsAdventureDialog");
        assertNotNull(choose);
        choose.getDialog().findViewById(R.id.tv_true_words).performClick();
        // The question arrives by a real HTTP call to the stub server, off the TestScheduler, so
        // this polls on wall time for up to 5 s, draining the looper every 5 ms.
        long end = System.currentTimeMillis() + 5000;
        while (dialog(activity, "SubjectDialog") == null && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(5);
        }
        DialogFragment subject = dialog(activity, "SubjectDialog");
        idle();
        String question = ((TextView) subject.getDialog().findViewById(R.id.tv_subject)).getText().toString();
        // The question is the failure message, so a wrong ending shows the whole text.
        assertTrue(question, question.endsWith("？"));
    }

    @Test
    public void startWithoutFingersShowsTheRulesAndTheSwitchStopsTheQuestion() {
        // Marks the rules as seen, so none open when the screen starts.
        SharedPrefUtils.getInstance().putBoolean("is_show_game_explain_offline", true);
        OfflineGameActivity activity = Robolectric.buildActivity(OfflineGameActivity.class).setup().get();
        idle();
        assertNull(dialog(activity, "GameExplainDialog"));
        // Start with no fingers on the board opens the rules instead of a pick.
        activity.findViewById(R.id.iv_start).performClick();
        idle();
        assertNotNull(dialog(activity, "GameExplainDialog"));
        dialog(activity, "GameExplainDialog").dismiss();

        activity.findViewById(R.id.iv_subject_switch).performClick();
        OfflineGameView board = activity.findViewById(R.id.game_view);
        touch(board, MotionEvent.ACTION_DOWN, 1);
        touch(board, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2);
        activity.findViewById(R.id.iv_start).performClick();
        // 9 s is more than the 8200 ms the first test needed to reach the choice dialog, so its
        // absence here comes from the switch and not from too short a wait.
        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        idle();
        assertFalse(dialog(activity, "SincereWordsAdventureDialog") != null);
    }
}
