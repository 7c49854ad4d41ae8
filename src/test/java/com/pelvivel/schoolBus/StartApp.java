package com.pelvivel.schoolBus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as Android would: the manifest's MAIN/LAUNCHER activity,
 * then, once the launcher's delay has passed, the screen it asked for. Prints that screen's class,
 * the texts it shows and the page its WebView loaded. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The intent is resolved from the manifest's MAIN/LAUNCHER entry, so this run starts the
        // same activity a device would.
        Intent main = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity launcher = open(main);
        System.out.println("launcher: " + launcher.getClass().getName());
        // Lets the launcher's delayed start fire. If the idle is shorter than that delay,
        // getNextStartedActivity returns null and open fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Activity screen = open(shadowOf(launcher).getNextStartedActivity());
        System.out.println("screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Only the component's class name is read from the intent. That class must be an Activity
        // on the test classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Walks visible views depth-first and skips hidden ones with everything under them. A WebView
     * or a non-empty TextView is printed without looking inside it, and empty TextViews print
     * nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("page: " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
