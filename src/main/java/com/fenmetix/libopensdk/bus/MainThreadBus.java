package com.fenmetix.libopensdk.bus;

import android.os.Handler;
import android.os.Looper;

import com.fenmetix.supersdk.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The OpenSDK event bus. Each posted event goes, on the main thread, to the @Subscribe methods
 * declared by the registered objects' own classes whose parameter type the event is an instance
 * of; events posted from other threads (HTTP, timers, JavaScript) are handed to the main looper.
 */
public class MainThreadBus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void register(Object subscriber) {
        // Registering the same object twice keeps one entry, so it is not called twice per event.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        // On the main thread, delivery finishes before post returns. From other threads it is
        // queued.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(event);
                }
            });
        }
    }

    private void deliver(Object event) {
        // A snapshot: objects registered during this delivery miss this event.
        for (Object subscriber : new ArrayList<>(subscribers)) {
            for (Method method : subscriber.getClass().getDeclaredMethods()) {
                // Only methods declared by the subscriber's own class count, not inherited ones. A
                // null event matches no parameter type and reaches nobody. The last test skips
                // objects unregistered during this delivery.
                if (!method.isAnnotationPresent(Subscribe.class) || method.getParameterTypes().length != 1
                        || !method.getParameterTypes()[0].isInstance(event) || !subscribers.contains(subscriber)) {
                    continue;
                }
                try {
                    // Lets handlers that are not public be called as well.
                    method.setAccessible(true);
                    method.invoke(subscriber, event);
                } catch (IllegalAccessException e) {
                    LogUtil.e("MainThreadBus", e);
                } catch (InvocationTargetException e) {
                    // Logged and skipped, so one failing handler does not stop the others.
                    LogUtil.e("MainThreadBus: " + method, e.getCause());
                }
            }
        }
    }
}
