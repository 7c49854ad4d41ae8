/*
 * Robolectric tests of the login hand-off and the home screen against the test backend. They cover
 * saving the session after the login page's bridge calls, the banner pager and its dots, the grid
 * of buttons and where each one leads, the update prompt, and an empty banner list. Backend
 * replies arrive through the main looper, so checks that need them wait with waitFor.
 */
package com.pelvivel.schoolBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvivel.schoolBus.home.model.BannerBean;
import com.pelvivel.schoolBus.home.view.ActualPositionActivity;
import com.pelvivel.schoolBus.home.view.HomeActivity;
import com.pelvivel.schoolBus.util.UserSession;
import com.pelvivel.schoolBus.view.MyImgScroll;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Each test opens its own HomeActivity, and the version prompt in each depends on the backend's
 * record "1.10".
 */
public class HomeTest extends AppTest {

    @Test
    public void logInSavesTokenAndMobileAndOpensHome() throws Exception {
        BridgeWebViewActivity login = open(BridgeWebViewActivity.class,
                new Intent().putExtra("url", "login.html"));
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, "file:///android_asset/login.html");
        // Opening the native page "index" with a token makes the app ask the page for the mobile
        // number before it goes on.
        sendFromPage(login.webView, "{\"handlerName\":\"openNative\",\"data\":{\"page\":\"index\",\"params\":{\"userToken\":\"tok-42\"}},\"callbackId\":\"cb1\"}");
        // the app asks the page for the mobile number: answer as login.html does
        String js = shadowOf(login.webView).getLastEvaluatedJavascript();
        // The JSON argument sits between the first "(" and the last ")" of the evaluated call.
        JSONObject ask = new JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')));
        assertEquals("getMobile", ask.getString("handlerName"));
        String id = ask.getString("callbackId");
        // Answering with the asked callbackId as responseId completes the call; only then are the
        // token and mobile checked as saved and home checked as started.
        sendFromPage(login.webView, "{\"responseId\":\"" + id + "\",\"responseData\":{\"mobile\":\"13800000000\"}}");
        assertEquals("tok-42", UserSession.getToken(login));
        assertEquals("13800000000", UserSession.getMobile(login));
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    private static HomeActivity home() {
        // Banner data arrives from the backend, so the pager has no adapter until that reply is
        // handled.
        final HomeActivity home = open(HomeActivity.class);
        waitFor(() -> pager(home).getAdapter() != null);
        return home;
    }

    private static MyImgScroll pager(Activity a) { return (MyImgScroll) a.findViewById(R.id.mainviewPager); }
    private static android.widget.GridView grid(Activity a) { return (android.widget.GridView) a.findViewById(R.id.mygridview); }
    private static LinearLayout dots(Activity a) { return (LinearLayout) a.findViewById(R.id.ll_dot); }

    private static int dotRes(LinearLayout dots, int i) {
        // Gives the resource id that a dot's image was created from, which tells the focused dot
        // from a normal one.
        return shadowOf(((ImageView) dots.getChildAt(i).findViewById(R.id.ad_item_v)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsBannersButtonsAndUpdate() {
        HomeActivity home = home();
        MyImgScroll pager = pager(home);
        assertTrue(pager.getAdapter().getCount() > 1);
        // The pager has more than one page, yet exactly two dots show, and the first dot starts
        // focused.
        assertEquals(2, dots(home).getChildCount());
        assertEquals(R.drawable.dot_focus, dotRes(dots(home), 0));
        assertEquals(R.drawable.dot_normal, dotRes(dots(home), 1));
        // Moving to page 1 moves the focus to the second dot.
        pager.setCurrentItem(1);
        assertEquals(R.drawable.dot_normal, dotRes(dots(home), 0));
        assertEquals(R.drawable.dot_focus, dotRes(dots(home), 1));
        // Stops automatic paging so the later checks see a fixed page.
        pager.stopTimer();
        // The grid adapter comes from a separate backend reply, so it gets its own wait.
        waitFor(() -> grid(home).getAdapter() != null);

        // Tapping the first banner opens WebActivity with that banner's url and title extras.
        pager.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/news/1", web.getStringExtra("url"));
        assertEquals("校车安全月", web.getStringExtra("title"));

        // grid: every button from the backend, in order, opening its form or page
        ListAdapter grid = grid(home).getAdapter();
        String[] names = {"路上隐患", "车辆隐患", "监管日志", "投诉服务", "维修保养", "设备报修", "培训上传", "安全知识", "维修台账"};
        String[] targets = {"RoadDanger", "BusDanger", "SuperVise", "Complaint", "FixInfo", "DeviceRepair", "TrainUpload",
                "article.html", "maintain/maintain_book_list.html"};
        assertEquals(9, grid.getCount());
        for (int i = 0; i < 9; i++) {
            android.view.View item = grid.getView(i, null, grid(home));
            assertEquals(names[i], ((TextView) item.findViewById(R.id.tv_grid_name)).getText().toString());
            item.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            // The first seven buttons start native activities named after them; the last two open
            // bridge pages given by the url extra.
            if (i < 7) {
                assertEquals("com.pelvivel.schoolBus.home.view." + targets[i] + "Activity", next.getComponent().getClassName());
            } else {
                assertEquals(BridgeWebViewActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(targets[i], next.getStringExtra("url"));
            }
        }

        // version record "1.10" is newer than the app's "1.0": OK opens the download page
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // OK dismisses the prompt and opens the download page in WebActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_ok).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.example.com/download/schoolbus", web.getStringExtra("url"));

        home.findViewById(R.id.tv_position).performClick();
        idle(); // lets ButterKnife's debouncing listener take clicks again
        assertEquals(ActualPositionActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void updatePromptComparesVersionsNumberByNumber() {
        // record "1.10" is newer than an installed "1.9", though it sorts before it as text
        android.content.pm.PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // This is set before HomeActivity opens, so the version check reads 1.9.
        installed.versionName = "1.9";
        open(HomeActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("发现新的版本，请升级", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_content)).getText().toString());
    }

    @Test
    public void emptyBannerListGivesNoPages() {
        HomeActivity home = home();
        // Restarting the pager with an empty list, an interval of 3000 and the dot layout and
        // drawables must give zero pages and no child views.
        pager(home).start(home, new ArrayList<BannerBean>(), 3000, dots(home), R.layout.home_dot,
                R.id.ad_item_v, R.drawable.dot_focus, R.drawable.dot_normal);
        assertEquals(0, pager(home).getAdapter().getCount());
        assertEquals(0, pager(home).getChildCount());
    }
}
