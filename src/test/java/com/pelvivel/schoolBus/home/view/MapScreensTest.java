/*
 * Drives the map screens and reads back what they drew on the BaiduMap. The positions screen shows
 * bus markers with car-number labels and reloads after a search round trip; the other screens draw
 * a trip's polyline, on and off markers, and the trace demo's circle with a turned marker. Screens
 * that load data asynchronously are polled with waitFor until their overlays appear. map() takes
 * the BaiduMap from the bmapView each screen has, and labels() reduces the overlays to car numbers
 * while checking that each label has its marker.
 */
package com.pelvivel.schoolBus.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.Text;
import com.baidu.mapapi.model.LatLng;
import com.gzsll.jsbridge.WVJBWebView;
import com.pelvivel.schoolBus.AppTest;
import com.pelvivel.schoolBus.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapScreensTest extends AppTest {

    private static BaiduMap map(Activity screen) {
        return ((MapView) screen.findViewById(R.id.bmapView)).getMap();
    }

    /** The car-number labels on the map, each checked to sit on a marker of its own. */
    private static List<String> labels(BaiduMap map) {
        // Every Text overlay adds its position to unmarked, and every other overlay must be a
        // Marker whose position removes one entry. A marker added before its label fails the
        // remove, and any other overlay type fails the cast. Positions are compared with LatLng
        // equals.
        List<String> cars = new ArrayList<>();
        List<LatLng> unmarked = new ArrayList<>();
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Text) {
                cars.add(((Text) o).getText());
                unmarked.add(((Text) o).getPosition());
            } else {
                assertTrue(unmarked.remove(((Marker) o).getPosition()));
            }
        }
        assertTrue(unmarked.isEmpty());
        return cars;
    }

    /**
     * Extras come in name/value pairs; an odd count throws on extras[i + 1].
     */
    private static <T extends Activity> T withExtras(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(type, intent);
    }

    @Test
    public void positionsMapShowsEveryBusAndReloadsWithTheSearchChoice() {
        // The fixed location is set only around open(), and is cleared straight after it so that
        // no other test sees it.
        System.setProperty("schoolbus.location", "36.0580,103.8290");
        ActualPositionActivity screen = open(ActualPositionActivity.class);
        System.clearProperty("schoolbus.location");
        waitFor(() -> !map(screen).getOverlays().isEmpty() && map(screen).getLocationData() != null);
        assertTrue(map(screen).isMyLocationEnabled());
        assertEquals(new LatLng(36.0580, 103.8290),
                new LatLng(map(screen).getLocationData().latitude, map(screen).getLocationData().longitude));
        assertEquals(MyLocationConfiguration.LocationMode.FOLLOWING, map(screen).getLocationConfiguration().locationMode);
        // Labels are compared in overlay order, one per bus, before any search filter is applied.
        assertEquals(Arrays.asList("甘A10001", "甘A10002", "甘A10003", "甘A20001", "甘A20002"), labels(map(screen)));
        assertEquals(new LatLng(36.0611, 103.8343), map(screen).getMapStatus().target);

        screen.findViewById(R.id.edt_search).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        // The search screen is started for result with request code 1. It is opened with that same
        // intent so its result can later be fed back.
        assertEquals(1, asked.requestCode);
        SearchPositionActivity search = open(SearchPositionActivity.class, asked.intent);
        TextView school = search.findViewById(R.id.tv_school);
        school.performClick();
        // Tapping the school field before a district is chosen only toasts a prompt.
        assertEquals("请选择组织机构", ShadowToast.getTextOfLatestToast());

        search.findViewById(R.id.tv_district).performClick();
        Activity org = openNext(search);
        // The organisation page answers through the JS bridge with a closeWindow message carrying
        // the reloadOrg callback and district 13. That message must finish the page and set the
        // district text on the search screen.
        sendFromPage((WVJBWebView) org.findViewById(R.id.webView), "{\"handlerName\":\"closeWindow\","
                + "\"data\":{\"callback\":\"reloadOrg\",\"id\":\"13\",\"name\":\"城关区\"},\"callbackId\":\"cb1\"}");
        assertTrue(org.isFinishing());
        assertEquals("城关区", ((TextView) search.findViewById(R.id.tv_district)).getText().toString());
        // The new district's schools load asynchronously, so the tap is repeated until a wheel
        // popup is actually showing.
        waitFor(() -> {
            school.performClick();
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing();
        });
        PopupWindow wheel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the user turns the school wheel one row on, to the district's second school
        Object picker = wheel.getContentView().findViewById(R.id.wheelPicker);
        // Calling setValueInternal with notify set to true moves the wheel to row 1 and fires its
        // value-change listener, as a user's scroll does; NumberPicker's public setValue does not
        // notify.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));
        wheel.getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("城关实验小学", school.getText().toString());
        ((EditText) search.findViewById(R.id.edt_car_no)).setText(" A1000 ");
        search.findViewById(R.id.btn_submit).performClick();

        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The spaces around the typed car number are trimmed before it is returned as carNo. orgId
        // and schoolId are the ids of the chosen district and school.
        assertEquals(Arrays.asList("13", "102", "A1000"), Arrays.asList(result.getStringExtra("orgId"),
                result.getStringExtra("schoolId"), result.getStringExtra("carNo")));
        // Feeding the result back filters the positions screen by the returned org, school and car
        // number. The wait ends once the map recentres on the single bus that remains.
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, result);
        LatLng a10003 = new LatLng(36.0652, 103.8261);
        waitFor(() -> a10003.equals(map(screen).getMapStatus().target));
        assertEquals(Arrays.asList("甘A10003"), labels(map(screen)));
    }

    @Test
    public void tripRecordDrawsTheTripsPointsAndNothingForAnUnknownTrip() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TripRecordActivity.class);
        // Trip 1 must be drawn as a red polyline through its five points in order, with the map
        // centred on the first point.
        TripRecordActivity trip = open(TripRecordActivity.class, intent.putExtra("id", 1));
        waitFor(() -> !map(trip).getOverlays().isEmpty());
        Polyline line = (Polyline) map(trip).getOverlays().get(0);
        assertEquals(Color.RED, line.getColor());
        assertEquals(Arrays.asList(new LatLng(36.0611, 103.8343), new LatLng(36.0625, 103.8370),
                new LatLng(36.0640, 103.8402), new LatLng(36.0652, 103.8441), new LatLng(36.0660, 103.8480)),
                line.getPoints());
        assertEquals(line.getPoints().get(0), map(trip).getMapStatus().target);

        // The same intent is reused with its id replaced. An unknown id must give only the toast
        // and leave the map without overlays.
        TripRecordActivity unknown = open(TripRecordActivity.class, intent.putExtra("id", 99));
        waitFor(() -> "行程不存在: 99".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(map(unknown).getOverlays().isEmpty());
    }

    @Test
    public void upDownMarksTheOnAndOffPoints() {
        // Coordinates arrive as string extras. With both points set, there are two markers, the on
        // marker first, and the map centres on the on point.
        UpDownActivity both = withExtras(UpDownActivity.class, "onLatitude", "36.06", "onLongitude", "103.83",
                "offLatitude", "36.05", "offLongitude", "103.79");
        List<Overlay> marks = map(both).getOverlays();
        assertEquals(2, marks.size());
        assertEquals(new LatLng(36.06, 103.83), ((Marker) marks.get(0)).getPosition());
        assertEquals(new LatLng(36.05, 103.79), ((Marker) marks.get(1)).getPosition());
        assertEquals(new LatLng(36.06, 103.83), map(both).getMapStatus().target);
        // no on point: only the off point, which the map centres on
        UpDownActivity offOnly = withExtras(UpDownActivity.class, "onLatitude", "", "offLatitude", "36.05",
                "offLongitude", "103.79");
        // An empty onLatitude counts as no on point, so only the off marker is drawn.
        assertEquals(1, map(offOnly).getOverlays().size());
        assertEquals(new LatLng(36.05, 103.79), map(offOnly).getMapStatus().target);
    }

    @Test
    public void traceMapDrawsAClosedCircleWithTheMarkerFacingTheFirstSegment() {
        TraceMapDemo demo = open(TraceMapDemo.class);
        // The demo adds its polyline first and its marker second, so the overlays are read by
        // index 0 and 1.
        Polyline circle = (Polyline) map(demo).getOverlays().get(0);
        Marker marker = (Marker) map(demo).getOverlays().get(1);
        List<LatLng> points = circle.getPoints();
        assertEquals(Color.RED, circle.getColor());
        // The last point repeats the first, which closes the circle, and the marker starts on that
        // point.
        assertEquals(points.get(0), points.get(points.size() - 1));
        assertEquals(points.get(0), marker.getPosition());
        // first segment heads north-east at atan(slope) = 2.5 degrees
        assertEquals(2.5 - 90, marker.getRotate(), 0.05);
        // the other rules: north 0, south 180, south-west (+180), north-west (+180)
        double[][] segments = {{0, 0, 1, 0, 0}, {0, 0, -1, 0, 180}, {0, 0, -1, -1, 135}, {0, 0, 1, -1, 45}};
        // Each row holds the start latitude and longitude, the end latitude and longitude, and the
        // expected bearing in degrees, checked through the private bearingBetween. For example,
        // the row 0,0 to -1,-1 expects 135.
        for (double[] s : segments) {
            assertEquals(s[4], (double) ReflectionHelpers.callInstanceMethod(demo, "bearingBetween",
                    ClassParameter.from(LatLng.class, new LatLng(s[0], s[1])),
                    ClassParameter.from(LatLng.class, new LatLng(s[2], s[3]))), 1e-9);
        }
    }
}
