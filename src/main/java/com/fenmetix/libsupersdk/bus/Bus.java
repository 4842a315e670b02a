/*
 * Subscribers are kept as a set. post scans every public method of every registered object on each
 * call. Because matching uses isInstance, a handler whose parameter is a supertype, such as
 * SuperSDKEvent, receives every subclass event.
 */
package com.fenmetix.libsupersdk.bus;

import com.fenmetix.supersdk.utils.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Delivers each posted event, on the posting thread, to the @Subscribe methods of the registered
 * objects whose parameter type the event is an instance of.
 */
public class Bus {
    /**
     * The concurrent map is used as a set: registering an object twice keeps one entry.
     * Registering or unregistering while a post iterates does not throw.
     */
    private final Map<Object, Boolean> subscribers = new ConcurrentHashMap<>();

    public void register(Object subscriber) {
        subscribers.put(subscriber, Boolean.TRUE);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        for (Object subscriber : subscribers.keySet()) {
            // getMethods lists only public methods, including inherited ones, so a non-public
            // @Subscribe method is never called.
            for (Method method : subscriber.getClass().getMethods()) {
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException e) {
                        LogUtil.e("Bus", e);
                    } catch (InvocationTargetException e) {
                        // The handler's own exception is unwrapped and logged. Delivery then
                        // continues to the remaining handlers.
                        LogUtil.e("Bus: " + method, e.getCause());
                    }
                }
            }
        }
    }
}
