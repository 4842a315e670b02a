/*
 * Checks the plain Bus without Robolectric: a registered object's @Subscribe methods get posts of
 * their parameter's event class, a matching method without the annotation gets nothing, and after
 * unregister no more events arrive.
 */
package com.fenmetix.libsupersdk.bus;

import static org.junit.Assert.assertEquals;

import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.PauseEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BusTest {

    public static class Handler {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void login(LoginEvent event) {
            seen.add(event);
        }

        public void notSubscribed(PauseEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void deliversByEventClassToSubscribedMethodsUntilUnregistered() {
        Bus bus = new Bus();
        Handler handler = new Handler();
        bus.register(handler);
        LoginEvent login = new LoginEvent();
        // Delivered before post returns, since the size check follows with no looper involved.
        bus.post(login);
        bus.post(new PauseEvent());
        bus.unregister(handler);
        bus.post(new LoginEvent());
        assertEquals(1, handler.seen.size());
        assertEquals(login, handler.seen.get(0));
    }
}
