package com.pelvivel.schoolBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gzsll.jsbridge.WVJBWebView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * Base of the app's tests: the backend stand-in on loopback, and the host's part of running the
 * app (opening the screens the app asks for, idling the main looper while replies arrive, sending
 * bridge messages as a page does).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startBackend() {
        BackendServer.start();
    }

    /** ButterKnife takes no click until the looper has run once after the last, across tests too. */
    @After
    public void settle() {
        idle();
    }

    /** Idles the main looper until the condition holds; background HTTP replies arrive through it. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out");
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen the activity asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity openNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Sends a message to the app's bridge as the page's JS half does. */
    protected static void sendFromPage(WVJBWebView webView, String json) {
        ((WVJBWebView.BridgeInterface) shadowOf(webView).getJavascriptInterface("WVJBInterface")).send(json);
        idle();
    }
}
