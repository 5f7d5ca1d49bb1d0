/*
 * Checks that the shared RxBus delivers by the tag in each @Subscribe method, to handlers with no
 * argument and with one argument. It also checks that an unregistered object receives nothing
 * more. The test idles the main looper before each check, so delivery is expected to run there.
 */
package com.example.fansonlib.rxbus;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import com.example.fansonlib.rxbus.annotation.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRxbus2Test {

    public static class CountSubscriber {
        int count;

        @Subscribe(eventTag = 1)
        public void onCount() {
            count++;
        }
    }

    public static class TextSubscriber {
        final List<String> texts = new ArrayList<>();

        @Subscribe(eventTag = 2)
        public void onText(String text) {
            texts.add(text);
        }
    }

    @Test
    public void deliversByTagUntilUnregistered() {
        MyRxbus2 bus = MyRxbus2.getInstance();
        CountSubscriber counter = new CountSubscriber();
        TextSubscriber texts = new TextSubscriber();
        // Registration lives on the singleton, so the test unregisters both objects itself to keep
        // them out of later tests.
        bus.register(counter);
        bus.register(texts);

        bus.send(1);
        bus.send(2, "hello");
        idleMainLooper();
        assertEquals(1, counter.count);
        assertEquals(List.of("hello"), texts.texts);

        bus.unRegister(texts);
        bus.send(1);
        bus.send(2, "again");
        idleMainLooper();
        // Tag 1 still reaches the counter, taking it from 1 to 2. The unregistered text subscriber
        // keeps only "hello".
        assertEquals(2, counter.count);
        assertEquals(List.of("hello"), texts.texts);
        bus.unRegister(counter);
    }

    private static void idleMainLooper() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
