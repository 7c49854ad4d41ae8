/*
 * Checks which screen the launcher opens. Each test starts LauncherActivity, lets its delayed work
 * run, and checks the next activity; which activity that is depends on whether UserSession holds a
 * saved token.
 */
package com.pelvivel.schoolBus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelvivel.schoolBus.home.view.HomeActivity;
import com.pelvivel.schoolBus.util.UserSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class LaunchTest extends AppTest {

    /**
     * Advances the main looper's clock by 1500 ms so that work the launcher posted with a delay
     * runs, requires that the launcher is then finishing, and returns the activity it started
     * next.
     */
    private Activity launchAndWait() {
        LauncherActivity launcher = open(LauncherActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(true, launcher.isFinishing());
        return openNext(launcher);
    }

    @Test
    public void withoutTokenOpensLoginPage() {
        Activity screen = launchAndWait();
        assertEquals(BridgeWebViewActivity.class, screen.getClass());
        assertEquals("file:///android_asset/login.html",
                shadowOf(((BridgeWebViewActivity) screen).webView).getLastLoadedUrl());
    }

    @Test
    public void withTokenOpensHome() {
        // Saving a token before the launcher opens is what makes it start HomeActivity instead of
        // the login page.
        UserSession.saveToken(RuntimeEnvironment.getApplication(), "t1");
        assertEquals(HomeActivity.class, launchAndWait().getClass());
    }
}
