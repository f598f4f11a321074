/*
 * Drives the splash screen under Robolectric by moving the main looper's clock by hand. The first
 * test expects the jump to the login screen to come between 900 and 1100 ms after setup, and the
 * splash to finish itself. The second expects that pressing back and then tearing the activity
 * down leaves nothing started, even after two more seconds.
 */
package com.prisalio.yhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prisalio.yhd.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class WelcomeActivityTest extends Harness {
    @Test
    public void withoutLoginOpensLoginAfterTheDelay() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // 900 ms and then 200 more bracket the delay: nothing may have started at 900 ms, and the
        // login screen must have started by 1100 ms.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(welcome).getNextStartedActivity());

        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothing() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        welcome.get().onBackPressed();
        // The activity is destroyed before the clock moves, so any launch still pending would come
        // after destroy; none may start.
        welcome.pause().stop().destroy();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }
}
