/*
 * Checks start-up. The three ThreadManager threads and the application's socket thread come alive,
 * and a user saved by ClientUserSvc.login is still logged in after clearCaches. WelcomeActivity
 * starts MainActivity only after a delay, and MainActivity then opens on NearBy with the socket
 * logged in.
 */
package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensavio.client.domain.ClientUser;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;
import com.rensavio.client.ui.WelcomeActivity;
import com.rensavio.client.ui.nearby.NearBy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The start. */
public class StartTest extends AppTestBase {

    @Test
    public void startsThreadsAndOpensMainOnNearByKeepingTheLoggedInUser() throws Exception {
        // All four threads are polled together, for up to 2 seconds.
        assertTrue(waitFor(() -> ThreadManager.pThread.isAlive() && ThreadManager.dThread.isAlive()
                && ThreadManager.gThread.isAlive() && JCCApplication.instance.socketThread.isAlive(), 2000));

        // a user logged in before the restart is read back from the local store
        ClientUser user = new ClientUser();
        user.setUserId("u-1001");
        user.setUserName("小明");
        ClientUserSvc.login(user);
        clearCaches();
        assertTrue(ClientUserSvc.isLogedIn());
        assertEquals("u-1001", ClientUserSvc.loginUserID());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The condition never holds, so this simply waits 600 ms. The next assert then proves
        // Welcome has not moved on by that time, and the wait after it allows up to 2 more
        // seconds.
        waitFor(() -> false, 600);
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        assertTrue(waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null, 2000));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built from the very intent Welcome started.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertTrue(MainActivity.current instanceof NearBy);
        // and it is logged in to the socket server
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(JCCApplication.instance.socketThread, "logined"), 5000));
    }
}
