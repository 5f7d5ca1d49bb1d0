/*
 * Runtime retention is needed because MyRxbus2 reads this annotation by reflection when an object
 * registers.
 */
package com.example.fansonlib.rxbus.annotation;

import com.example.fansonlib.rxbus.event.EventThread;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 说明：标记订阅方法：收到 eventTag 的事件时调用。方法可以没有参数，或有一个参数接收事件对象
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {

    /**
     * Compared for equality with the tag passed to MyRxbus2.send.
     */
    int eventTag();

    /**
     * Without a value, events are delivered on the Android main thread.
     */
    EventThread threadMode() default EventThread.MAIN_THREAD;
}
