/*
 * Routes tagged events from send to annotated methods of registered objects. register walks the
 * subscriber's class chain and subscribes each @Subscribe method that has at most one parameter to
 * the one shared subject. Each subscription filters by tag and parameter type, then moves to the
 * scheduler named by the annotation. The subscriptions for one object are grouped in a
 * CompositeDisposable kept in a map, and unRegister removes and disposes that group. Events go
 * through a PublishSubject, so an object receives only events sent after it registers; nothing is
 * replayed.
 */
package com.example.fansonlib.rxbus;

import com.example.fansonlib.rxbus.annotation.Subscribe;
import com.example.fansonlib.rxbus.event.EventThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 说明：按标记（tag）分发事件的总线（RxJava 2）。register 的对象中带 @Subscribe 的方法
 * 在注解指定的线程收到同一 tag 的事件，unRegister 后不再收到
 */
public class MyRxbus2 {

    private static final MyRxbus2 INSTANCE = new MyRxbus2();

    /**
     * toSerialized makes onNext calls from several threads arrive one at a time, so send may be
     * called from any thread.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    /**
     * Keyed by the subscriber's equals and hashCode; only touched inside the synchronized register
     * and unRegister.
     */
    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    public static MyRxbus2 getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        // Registering an object that is already registered does nothing, so its methods are not
        // invoked twice for one event.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // Stops before Object, so annotated methods declared in superclasses are subscribed as
        // well.
        for (Class<?> clz = subscriber.getClass(); clz != null && clz != Object.class; clz = clz.getSuperclass()) {
            for (Method method : clz.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Methods with two or more parameters are skipped without any error.
                if (subscribe != null && method.getParameterTypes().length <= 1) {
                    disposables.add(subscribe(subscriber, method, subscribe));
                }
            }
        }
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            // Disposing stops delivery to every method of this object; an event already queued on
            // the target scheduler may still be dropped or delivered.
            disposables.dispose();
        }
    }

    public void send(int tag) {
        send(tag, null);
    }

    public void send(int tag, Object event) {
        // With no matching subscribers the event is dropped; a null event is allowed and reaches
        // both zero- and one-parameter methods.
        bus.onNext(new Event(tag, event));
    }

    private Disposable subscribe(final Object subscriber, final Method method, final Subscribe subscribe) {
        // Lets private and protected methods be invoked by reflection.
        method.setAccessible(true);
        final Class<?>[] params = method.getParameterTypes();
        // Example: a method taking String with eventTag 5 receives send(5, "a") and send(5), but
        // not send(5, 3), because Integer is not a String.
        return bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event e) {
                // 一个参数的方法只收下类型相符的事件对象（或 null）
                return e.tag == subscribe.eventTag()
                        && (params.length == 0 || e.event == null || params[0].isInstance(e.event));
            }
        }).observeOn(scheduler(subscribe.threadMode())).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event e) throws Exception {
                // An exception thrown here goes to onError; no error handler is given, so it is
                // reported to RxJavaPlugins and this method's subscription ends for good.
                try {
                    if (params.length == 0) {
                        method.invoke(subscriber);
                    } else {
                        method.invoke(subscriber, e.event);
                    }
                } catch (InvocationTargetException ex) {
                    // Unwraps the exception thrown by the subscriber method itself.
                    throw new RuntimeException(ex.getCause());
                }
            }
        });
    }

    private static Scheduler scheduler(EventThread thread) {
        // Any value other than IO, including MAIN_THREAD, delivers on the Android main thread.
        return thread == EventThread.IO ? Schedulers.io() : AndroidSchedulers.mainThread();
    }

    /**
     * Pairs a tag with its optional payload while it passes through the subject.
     */
    private static class Event {
        final int tag;
        final Object event;

        Event(int tag, Object event) {
            this.tag = tag;
            this.event = event;
        }
    }
}
