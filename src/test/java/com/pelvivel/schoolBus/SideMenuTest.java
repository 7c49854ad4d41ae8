/*
 * Exercises MainActivity's side menu and exit paths as a signed-in user. The title-bar toggle
 * opens and closes the SlidingMenu, each menu item starts a BridgeWebViewActivity on its page,
 * log-out waits on a confirm dialog, and back must be pressed twice. Every test gets its activity
 * from menu(), which saves a token before opening the screen.
 */
package com.pelvivel.schoolBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.view.SlidingMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SideMenuTest extends AppTest {

    private static MainActivity menu() {
        UserSession.saveToken(org.robolectric.RuntimeEnvironment.getApplication(), "tok-menu");
        return open(MainActivity.class);
    }

    @Test
    public void toggleOpensAndClosesMenu() {
        MainActivity main = menu();
        SlidingMenu sliding = (SlidingMenu) main.findViewById(R.id.id_menu);
        // the title bar's control with android:onClick="toggleMenu"
        android.view.View toggle = ((ViewGroup) main.findViewById(R.id.tv_position).getParent()).getChildAt(0);
        assertFalse(sliding.isOpen());
        toggle.performClick();
        assertTrue(sliding.isOpen());
        toggle.performClick();
        assertFalse(sliding.isOpen());
    }

    @Test
    public void menuItemsOpenTheirPages() {
        MainActivity main = menu();
        int[] items = {R.id.tv_personal, R.id.tv_pwd, R.id.tv_about};
        String[] pages = {"me/person_info.html", "me/edit_pwd.html", "me/about.html"};
        // Items and pages are paired by index. getNextStartedActivity removes the intent it
        // returns, so each pass sees only the intent started by its own tap.
        for (int i = 0; i < 3; i++) {
            tap(main.findViewById(items[i]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(BridgeWebViewActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(pages[i], next.getStringExtra("url"));
        }
        assertFalse(main.isFinishing());
    }

    @Test
    public void logOutAsksAndOnlyOkClearsToken() {
        MainActivity main = menu();
        tap(main.tvExit);
        // Cancel must only dismiss the dialog, leaving the token, the started activities and
        // MainActivity itself untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("tok-menu", UserSession.getToken(main));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());

        tap(main.tvExit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        // Only OK clears the token, starts the login page and finishes MainActivity.
        assertEquals("", UserSession.getToken(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BridgeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("login.html", next.getStringExtra("url"));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = menu();
        // The first back press is consumed and only shows the back_exit toast. The second press is
        // sent with no clock advance, so it falls inside the two-second window and finishes the
        // activity.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(main.getString(R.string.back_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
