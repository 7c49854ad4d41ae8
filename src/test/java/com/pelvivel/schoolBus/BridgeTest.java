/*
 * Robolectric tests of the JavaScript bridge activity. They open it on a bundled asset page, play
 * the page's side by sending bridge messages, and check what Java loads, starts, shows or sends
 * back. Java's replies are read from the last script run on the WebView, and each test that
 * expects one first reports the page as finished. They cover path checks on opened pages, the
 * mapping of native page names to activities and their extras, dialogs and toasts, confirm
 * answers, the stored client id and the article page's start message.
 */
package com.pelvivel.schoolBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivel.schoolBus.home.view.*;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {
    private static final String ASSET = "file:///android_asset/";

    /**
     * A null url leaves the extra off entirely, and the activity then loads login.html, as it does
     * for an unsafe path.
     */
    private static BridgeWebViewActivity bridge(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BridgeWebViewActivity.class);
        return open(BridgeWebViewActivity.class, url == null ? intent : intent.putExtra("url", url));
    }

    /**
     * data is spliced in raw, so it must be JSON text; "null" sends a JSON null.
     */
    private static void send(BridgeWebViewActivity a, String handler, String data, String callbackId) {
        sendFromPage(a.webView, "{\"handlerName\":\"" + handler + "\",\"data\":" + data
                + ",\"callbackId\":\"" + callbackId + "\"}");
    }

    private static void pageFinished(BridgeWebViewActivity a) {
        // Runs the client's page-finished callback, as the WebView would, with the last loaded
        // URL.
        shadowOf(a.webView).getWebViewClient().onPageFinished(a.webView, loaded(a));
    }

    private static String loaded(BridgeWebViewActivity a) {
        return shadowOf(a.webView).getLastLoadedUrl();
    }

    /** The last message Java sent to the page. */
    private static JSONObject lastMessage(BridgeWebViewActivity a) throws Exception {
        String js = shadowOf(a.webView).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromJava(";
        assertTrue(js, js.startsWith(prefix));
        // Cutting "…_handleMessageFromJava(" and the closing ")" leaves the JSON argument.
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    private static TextView text(View root, int id) {
        return (TextView) root.findViewById(id);
    }

    @Test
    public void openPageLoadsAssetAndRefusesClimbing() throws Exception {
        BridgeWebViewActivity a = bridge("org.html");
        // File pages must not read other origins through file URLs.
        assertFalse(a.webView.getSettings().getAllowUniversalAccessFromFileURLs());
        pageFinished(a);
        send(a, "openPage", "{\"page\":\"x.html\",\"folder\":\"me\"}", "c1");
        // The folder is joined before the page, and each navigation is followed by a reloadHtml
        // message to the page.
        assertEquals(ASSET + "me/x.html", loaded(a));
        assertEquals("reloadHtml", lastMessage(a).getString("handlerName"));
        send(a, "openPage", "{\"page\":\"about.html\"}", "c2");
        assertEquals(ASSET + "about.html", loaded(a));
        // Parent steps written plainly, given as the folder, percent-encoded or joined with
        // backslashes are all refused, leaving about.html loaded.
        for (String data : new String[]{"{\"page\":\"../x.html\"}", "{\"page\":\"x.html\",\"folder\":\"..\"}",
                "{\"page\":\"%2E%2E/x.html\"}", "{\"page\":\"x.html\",\"folder\":\"me\\\\..\"}"}) {
            send(a, "openPage", data, "c3");
            assertEquals(data, ASSET + "about.html", loaded(a));
        }
    }

    @Test
    public void urlExtraMustStayInAssetFolder() {
        // Each pair is the url extra and the asset path expected to load. Climbing, encoded,
        // backslashed or spaced parent steps, and an encoded query mark before one, fall back to
        // login.html, while ".." inside a query, a fragment or a longer name is kept.
        String[][] cases = {
                {null, "login.html"},
                {"me/../../x.html", "login.html"},
                {"me/%2e%2E/x.html", "login.html"},
                {"me\\..\\x.html", "login.html"},
                {"me/ .. /x.html", "login.html"},
                {"me/%3F/../x.html", "login.html"},
                {"me/about.html?q=/../#x", "me/about.html?q=/../#x"},
                {"me/about.html#/../?x", "me/about.html#/../?x"},
                {"me/..x/about.html", "me/..x/about.html"},
        };
        for (String[] c : cases) {
            assertEquals(c[0], ASSET + c[1], loaded(bridge(c[0])));
        }
    }

    @Test
    public void openNativeStartsEachPageWithItsParams() throws Exception {
        // Each row gives the bridge page name, the params JSON or null, the activity expected to
        // start and whether the bridge finishes; only outRecordMap keeps the bridge open.
        Object[][] cases = {
                {"roadDanger", null, RoadDangerActivity.class, true},
                {"carDanger", null, BusDangerActivity.class, true},
                {"monitor_log", null, SuperViseActivity.class, true},
                {"complain", null, ComplaintActivity.class, true},
                {"outRecordMap", "{\"id\":1}", TripRecordActivity.class, false},
                {"upDownLocation", "{\"onLongitude\":\"103.8\",\"onLatitude\":\"36.05\","
                        + "\"offLongitude\":\"103.9\",\"offLatitude\":\"36.06\"}", UpDownActivity.class, true},
                {"trainDetail", "{\"id\":7}", TrainDetailActivity.class, true},
                {"clearDanger", "{\"id\":9}", ClearDangerActivity.class, true},
                {"addSure", "{\"carNo\":\"甘A10001\",\"schoolName\":\"城关第一小学\",\"schoolId\":\"101\"}",
                        InsuranceUploadActivity.class, true},
        };
        for (Object[] c : cases) {
            BridgeWebViewActivity a = bridge("org.html");
            send(a, "openNative", "{\"page\":\"" + c[0] + "\""
                    + (c[1] == null ? "" : ",\"params\":" + c[1]) + "}", "c1");
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), started.getComponent().getClassName());
            assertEquals(c[0] + " finishing", c[3], a.isFinishing());
            Bundle extras = started.getExtras();
            JSONObject params = new JSONObject(c[1] == null ? "{}" : (String) c[1]);
            // Every param becomes one extra with its JSON type kept: id 1 arrives as the Integer
            // 1, and the coordinates arrive as strings.
            assertEquals(params.length(), extras == null ? 0 : extras.size());
            for (java.util.Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                assertEquals(c[0] + " " + key, params.get(key), extras.get(key));
            }
        }
        BridgeWebViewActivity a = bridge("org.html");
        // An unknown page name starts nothing and leaves the bridge open.
        send(a, "openNative", "{\"page\":\"nowhere\",\"params\":{}}", "c1");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void showImgPagesTheImages() {
        BridgeWebViewActivity a = bridge("org.html");
        send(a, "showImg", "{\"imgs\":[\"http://127.0.0.1:8092/a.png\",\"http://127.0.0.1:8092/b.png\"]}", "c1");
        // The popup has one page per image URL, and paging updates the pager's current index.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof VpPopup);
        assertTrue(popup.isShowing());
        ImgViewPager pager = (ImgViewPager) popup.getContentView().findViewById(R.id.vp_img);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurIndex());
    }

    @Test
    public void closeWindowSendsDistrictToOpenForm() {
        ComplaintActivity form = open(ComplaintActivity.class);
        // Tapping the district field opens org.html in the bridge; its closeWindow with callback
        // reloadOrg finishes that page and fills the field on the form.
        form.findViewById(R.id.tv_district).performClick();
        BridgeWebViewActivity org = (BridgeWebViewActivity) openNext(form);
        assertEquals(ASSET + "org.html", loaded(org));
        send(org, "closeWindow", "{\"callback\":\"reloadOrg\",\"id\":\"14\",\"name\":\"七里河区\"}", "c1");
        assertTrue(org.isFinishing());
        assertEquals("七里河区", text(form.getWindow().getDecorView(), R.id.tv_district).getText().toString());
        final TextView school = text(form.getWindow().getDecorView(), R.id.tv_school);
        // The school field fills in later from a backend reply, so the test idles the looper until
        // the school name shows.
        waitFor(() -> "七里河第一小学".equals(school.getText().toString()));
        de.greenrobot.event.EventBus.getDefault().unregister(form); // as its onDestroy would
    }

    @Test
    public void closeWindowGoesBackInHistoryFirst() {
        BridgeWebViewActivity a = bridge("org.html");
        // With history to go back to, closeWindow steps back once instead of finishing.
        shadowOf(a.webView).setCanGoBack(true);
        send(a, "closeWindow", "{\"callback\":\"none\"}", "c1");
        assertFalse(a.isFinishing());
        assertEquals(1, shadowOf(a.webView).getGoBackInvocations());
    }

    @Test
    public void alertMsgShowsOneButtonDialogAndShowToastToasts() {
        BridgeWebViewActivity a = bridge("org.html");
        send(a, "alertMsg", "{\"msg\":\"车辆超速\"}", "c1");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertEquals("车辆超速", text(root, R.id.my_dialog_content).getText().toString());
        // The alert hides the two-button group and shows a single button, which dismisses it.
        assertEquals(View.GONE, root.findViewById(R.id.my_dialog_two).getVisibility());
        root.findViewById(R.id.my_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        send(a, "showToast", "{\"msg\":\"已保存\"}", "c2");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showConfirmAnswersOneForOkAndZeroForCancel() throws Exception {
        BridgeWebViewActivity a = bridge("org.html");
        pageFinished(a);
        // Each row gives the button to press and the number expected back, and each uses its own
        // callback id, cb1 or cb0.
        Object[][] cases = {{R.id.my_dialog_ok, 1}, {R.id.my_dialog_cancel, 0}};
        for (Object[] c : cases) {
            send(a, "showConfirm", "{\"msg\":\"确定删除?\"}", "cb" + c[1]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View root = dialog.getWindow().getDecorView();
            assertEquals("确定删除?", text(root, R.id.my_dialog_content).getText().toString());
            assertEquals(View.GONE, root.findViewById(R.id.my_dialog_button).getVisibility());
            root.findViewById((Integer) c[0]).performClick();
            // Runs the work the click queued on the main looper before the dismissal and the reply
            // are checked.
            idle();
            assertFalse(dialog.isShowing());
            JSONObject answer = lastMessage(a);
            // The reply carries the request's callbackId as its responseId.
            assertEquals("cb" + c[1], answer.getString("responseId"));
            assertEquals(c[1], answer.get("responseData"));
        }
    }

    @Test
    public void getClientIdAnswersTheKeptId() throws Exception {
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            BridgeWebViewActivity a = bridge("org.html");
            pageFinished(a);
            // Each round opens a new activity; getting the same non-empty id both times shows the
            // id is stored, not made anew for each page.
            send(a, "getClientId", "null", "id" + i);
            JSONObject answer = lastMessage(a);
            assertEquals("id" + i, answer.getString("responseId"));
            ids[i] = answer.getString("responseData");
        }
        assertFalse(ids[0].isEmpty());
        assertEquals(ids[0], ids[1]);
    }

    @Test
    public void articlePageGetsInitArticleOnceLoaded() throws Exception {
        BridgeWebViewActivity a = bridge("article.html");
        assertEquals(ASSET + "article.html", loaded(a));
        // Nothing is sent to the article page before it reports that it has finished loading.
        assertNull(shadowOf(a.webView).getLastEvaluatedJavascript());
        pageFinished(a);
        JSONObject call = lastMessage(a);
        assertEquals("initArticle", call.getString("handlerName"));
        // The id arrives as the string "4" in the message data.
        assertEquals("4", call.getJSONObject("data").getString("id"));
    }
}
