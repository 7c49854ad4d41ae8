package com.pelvivel.schoolBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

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
        // A ten-second limit; without it the loop would spin forever if the condition never holds.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    // fail throws an Error, not an Exception, so the catch below lets the timeout
                    // through unwrapped.
                    fail("timed out");
                }
                // Replies posted from background threads run only when the main looper is idled
                // here.
                shadowOf(Looper.getMainLooper()).idle();
                // The short sleep gives background threads time to post before the next idle.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions thrown by the condition, or an interrupted sleep, become test failures.
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Opens the screen the activity asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity openNext(Activity from) {
        // Takes the next intent from the activity's queue, so each call returns a different one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a view; ButterKnife's debouncing listener takes the next tap once the looper has run. */
    protected static void tap(View view) {
        view.performClick();
        idle();
    }

    protected static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Sets the picker's value and tells its listener, as a user's scroll does. */
    protected static void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        // setValue alone does not notify the listener, so the callback is called here with the old
        // value.
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /** Taps the form's district field, and org.html answers with that district as its tap does. */
    protected static void chooseDistrict(Activity form, int field, String id, String name) {
        tap(form.findViewById(field));
        Activity page = openNext(form);
        WVJBWebView web = page.findViewById(R.id.webView);
        assertEquals("file:///android_asset/org.html", shadowOf(web).getLastLoadedUrl());
        // The same message shape the page's bridge sends: handler name, data and a callback id.
        sendFromPage(web, "{\"handlerName\":\"closeWindow\",\"data\":{\"callback\":\"reloadOrg\",\"id\":\""
                + id + "\",\"name\":\"" + name + "\"},\"callbackId\":\"cb1\"}");
        assertTrue(page.isFinishing());
        assertEquals(name, ((TextView) form.findViewById(field)).getText().toString());
    }

    /** The last record the server kept whose field holds the unique text a test submitted. */
    protected static JSONObject record(String kind, String field, String text) {
        JSONObject found = null;
        // Keeps the last match, so a repeated text resolves to the latest record in the list.
        for (JSONObject r : BackendServer.records(kind)) {
            if (text.equals(r.getString(field))) {
                found = r;
            }
        }
        assertNotNull(kind + " " + text, found);
        return found;
    }

    /** Sends a message to the app's bridge as the page's JS half does. */
    protected static void sendFromPage(WVJBWebView webView, String json) {
        ((WVJBWebView.BridgeInterface) shadowOf(webView).getJavascriptInterface("WVJBInterface")).send(json);
        // idle lets the bridge handler run before the caller asserts.
        idle();
    }
}
