package com.zentetor.zhenxinhua;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.fansonlib.http.HttpManager;

import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

/**
 * Screen tests wait for the stand-in servers' answers: the main looper is idled until the
 * condition holds, at most 5 s.
 */
public final class Idle {

    private Idle() {
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Idles the main looper until every HTTP call of the app has answered and its answer is handled. */
    public static void untilAnswered() throws InterruptedException {
        waitFor(() -> HttpManager.getClient().dispatcher().runningCallsCount() + HttpManager.getClient().dispatcher().queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps a row's like and scrolls its row away before the answer comes; once the answer is
     * handled, scrolls on until the like button's view shows again for another row.
     */
    public static void likeAndScrollAway(RecyclerView list, View like) throws InterruptedException {
        like.performClick();
        for (int i = 0; i < 100 && like.isShown(); i++) {
            list.scrollBy(0, 50);
        }
        untilAnswered();
        for (int i = 0; i < 100 && !like.isShown(); i++) {
            list.scrollBy(0, 50);
        }
        assertTrue("the like button's view shows for another row", like.isShown());
        assertTrue("the like button is enabled", like.isEnabled());
    }

    /** As waitFor, idling once more before the last look; what names the condition. */
    public static void idleUntil(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out waiting for " + what, condition.call());
    }
}
