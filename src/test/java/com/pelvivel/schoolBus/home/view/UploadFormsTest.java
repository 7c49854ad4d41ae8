/*
 * Drives the repair, hazard-clearing, insurance and training forms through Robolectric as a user
 * would: it taps fields, turns wheel and date pickers, and hands back camera or gallery results,
 * then checks what the backend server stored. Each submit test waits for the form to finish, then
 * looks up the saved record by a unique field, usually text with a System.nanoTime suffix. It
 * compares that record's fields, and the bytes served back for each uploaded photo or video, with
 * what was entered. The helpers at the end work on the newest popup and dialog that Robolectric
 * reports, so each step assumes the previous step's popup or dialog is the latest one.
 */
package com.pelvivel.schoolBus.home.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gzsll.jsbridge.WVJBWebView;
import com.pelvivel.schoolBus.AppTest;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.view.WheelPopup;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;


/** The repair, hazard-clearing, insurance and training forms, and attaching photos and videos. */
public class UploadFormsTest extends AppTest {
    /**
     * The photo content written for every camera shot and gallery pick; each served photo is
     * compared byte for byte with it, so the upload path must hand the server exactly these bytes.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    @Test
    public void fixInfoFromDistrictToMaintainRecord() {
        FixInfoActivity form = open(FixInfoActivity.class);
        // Submitting before a repair type is chosen is refused on the device with the fix_type
        // text, synchronously, and the form stays open.
        click(form, R.id.btn_submit);
        assertEquals(form.getString(R.string.fix_type), ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        NumberPicker types = wheel(form, R.id.tv_fix_type);
        assertArrayEquals(new String[]{"常规保养", "故障维修", "年检维护"}, types.getDisplayedValues());
        // Row 2, counted from 0, is 年检维护; the server resolves the sent repairType "3" to that same
        // name through its repairType dictionary, as asserted below.
        choose(types, 2);
        assertEquals("年检维护", text(form, R.id.tv_fix_type));

        // Choosing the district starts loading its cars and schools, so the car field is polled
        // rather than read at once.
        chooseDistrict(form, R.id.tv_district, "13", "城关区");
        waitFor(() -> "甘A10001".equals(text(form, R.id.tv_num_car)));
        assertEquals("城关第一小学", text(form, R.id.tv_school));
        // Picking the second school (row 1) reloads the cars; the field changes to 甘A10003, which
        // is submitted with schoolId 102.
        choose(wheel(form, R.id.tv_school), 1);
        waitFor(() -> "甘A10003".equals(text(form, R.id.tv_num_car)));

        // The next date uses next year so it stays after the current year in any run.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // Months are passed as shown to the user: 3 here yields "2020-03-15".
        pickDate(form, R.id.tv_date, 2020, 3, 15);
        pickDate(form, R.id.tv_date_next, nextYear, 6, 20);
        assertEquals("2020-03-15", text(form, R.id.tv_date));
        assertEquals(nextYear + "-06-20", text(form, R.id.tv_date_next));
        // The nanoTime suffix makes the remark unique, so the lookup by repairRemark below matches
        // only this run's submit.
        String remark = type(form, R.id.edt_content, "换刹车片" + System.nanoTime());
        type(form, R.id.edt_mileage, "12000");
        click(form, R.id.btn_submit);
        // The form finishes only after its submit returns, so the record lookup runs after the
        // server has stored it.
        waitFor(form::isFinishing);
        JSONObject r = record("maintain", "repairRemark", remark);
        assertEquals("3", r.getString("repairType"));
        assertEquals("年检维护", r.getString("repairTypeName"));
        assertEquals("甘A10003", r.getString("carNo"));
        assertEquals("102", r.getString("schoolId"));
        assertEquals("2020-03-15", r.getString("repairDate"));
        assertEquals(nextYear + "-06-20", r.getString("nextRepairDate"));
        assertEquals("12000", r.getString("mileage"));

        // A fresh form's right header button closes it and opens the maintenance-book page; that
        // page's WebView must have loaded the bundled asset file.
        FixInfoActivity again = open(FixInfoActivity.class);
        click(again, R.id.iv_right);
        assertTrue(again.isFinishing());
        assertEquals("file:///android_asset/maintain/maintain_book_list.html", loaded(openNext(again)));
    }

    /** DeviceRepairActivity: camera and gallery photos, a filled slot, the record. */
    @Test
    public void deviceRepairWithCameraAndGalleryPhotos() throws Exception {
        DeviceRepairActivity form = open(DeviceRepairActivity.class);
        click(form, R.id.btn_submit);
        // The text is the server's own refusal for a missing carNo ("缺少" plus "车辆" from its
        // REQUIRED table), so it arrives asynchronously and is polled.
        waitFor(() -> "缺少车辆".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());

        chooseDistrict(form, R.id.tv_district, "13", "城关区");
        waitFor(() -> "甘A10001".equals(text(form, R.id.tv_num_car)));
        choose(wheel(form, R.id.tv_num_car), 1);
        assertEquals("甘A10002", text(form, R.id.tv_num_car));

        // Slot one is filled from the camera and slot two from the gallery, so both paths go
        // through one submit.
        attach(form, R.id.iv_add_one, true);
        attach(form, R.id.iv_add_two, false);
        // Tapping a slot that already holds a photo opens no new chooser, so the latest popup is
        // still the same object.
        PopupWindow last = latestPopup();
        click(form, R.id.iv_add_one);
        assertSame(last, latestPopup());

        type(form, R.id.edt_tel, "13900000000");
        String remark = type(form, R.id.edt_content, "车载摄像头不亮" + System.nanoTime());
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        JSONObject r = record("trouble", "troubleRemark", remark);
        assertEquals("甘A10002", r.getString("carNo"));
        assertEquals("13900000000", r.getString("reportMobile"));
        // Both filled slots fetch back the same bytes; the unused third slot is sent as an empty
        // string, not left out.
        assertArrayEquals(PNG, served(r.getString("reportPhoto1")));
        assertArrayEquals(PNG, served(r.getString("reportPhoto2")));
        assertEquals("", r.getString("reportPhoto3"));
    }

    @Test
    public void clearDangerDealsTheRecordItIsOpenedWith() throws Exception {
        String content = "车门关不严" + System.nanoTime();
        // The hazard is created straight over HTTP; unsafe/submit stores it with dealt false and
        // replies with its new id.
        String reply = post(ApiUrls.UNSAFE_INFO_SUBMIT_URL, "{\"carNo\":\"甘A10001\",\"unsafeContent\":\"" + content + "\"}");
        String id = JSON.parseObject(reply).getJSONObject("data").getString("id");

        // The id is passed as an int extra, so the string from the reply is parsed first.
        ClearDangerActivity form = open(ClearDangerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearDangerActivity.class).putExtra("id", Integer.parseInt(id)));
        type(form, R.id.edt_unit, "城关安达校车公司");
        String person = type(form, R.id.edt_person, "张师傅" + System.nanoTime());
        // Row 1 shows 已处理 and is recorded as dealResult "1".
        choose(wheel(form, R.id.tv_result), 1);
        assertEquals("已处理", text(form, R.id.tv_result));
        pickDate(form, R.id.tv_date, 2022, 8, 9);
        attach(form, R.id.iv_add_one, false);
        // Saving sends an unsafe/deal request; the server copies its fields into the stored hazard
        // and sets dealt to true.
        click(form, R.id.btn_save);
        waitFor(form::isFinishing);
        // The hazard is still found by its original content, because deal copies fields in without
        // removing unsafeContent.
        JSONObject r = record("unsafe", "unsafeContent", content);
        assertEquals(true, r.getBoolean("dealt"));
        assertEquals(person, r.getString("dealName"));
        assertEquals("1", r.getString("dealResult"));
        assertEquals("2022-08-09", r.getString("dealDate"));
        assertArrayEquals(PNG, served(r.getString("dealPhoto1")));

        // 987654 names no hazard the server holds.
        ClearDangerActivity unknown = open(ClearDangerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClearDangerActivity.class).putExtra("id", 987654));
        click(unknown, R.id.btn_save);
        // With no result chosen, the form refuses on the device before any request is sent, so the
        // toast is checked at once.
        assertEquals("请选择处理结果", ShadowToast.getTextOfLatestToast());
        choose(wheel(unknown, R.id.tv_result), 0);
        click(unknown, R.id.btn_save);
        // Once a result is chosen, the server's notFound reply reaches the user as a toast, and
        // the form stays open.
        waitFor(() -> "隐患记录不存在: 987654".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(unknown.isFinishing());
    }

    @Test
    public void insuranceUploadSubmitsBusInfo() throws Exception {
        // The car, school name and school id come in as extras and fill the form, with no wheels
        // to turn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InsuranceUploadActivity.class)
                .putExtra("carNo", "甘A20001").putExtra("schoolName", "七里河第一小学").putExtra("schoolId", "201");
        InsuranceUploadActivity form = open(InsuranceUploadActivity.class, intent);
        assertEquals("甘A20001", text(form, R.id.tv_num_car));
        assertEquals("七里河第一小学", text(form, R.id.tv_school));
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(form, R.id.tv_date, nextYear, 1, 31);
        pickDate(form, R.id.tv_date2, nextYear, 2, 28);
        // The three date fields map in order to compulEndDate, carrierEndDate and businessEndDate.
        pickDate(form, R.id.tv_date3, nextYear, 4, 30);
        attach(form, R.id.iv_add_three, false);
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        // busInfo has no free-text field, so the record is found by its first end date.
        JSONObject r = record("busInfo", "compulEndDate", nextYear + "-01-31");
        assertEquals("甘A20001", r.getString("carNo"));
        assertEquals(nextYear + "-02-28", r.getString("carrierEndDate"));
        assertEquals(nextYear + "-04-30", r.getString("businessEndDate"));
        // Slot three is sent as photoLicence; the unfilled slot photoCompul is an empty string.
        assertArrayEquals(PNG, served(r.getString("photoLicence")));
        assertEquals("", r.getString("photoCompul"));
    }

    @Test
    public void trainUploadWithPhotosAndRecordedVideo() throws Exception {
        TrainUploadActivity form = open(TrainUploadActivity.class);
        type(form, R.id.edt_aim, "安全驾驶");
        // With only the aim filled, the form itself asks for the place, so the toast is
        // synchronous.
        click(form, R.id.btn_submit);
        assertEquals("请输入培训地点", ShadowToast.getTextOfLatestToast());
        type(form, R.id.edt_place, "城关区教育局");
        type(form, R.id.edt_participate, "全体司机");
        String content = type(form, R.id.edt_content, "应急演练" + System.nanoTime());
        pickDate(form, R.id.tv_date, 2023, 5, 6);
        attach(form, R.id.iv_add_two, false);

        // The video slot's camera option opens CameraActivity for a result, and CameraActivity in
        // turn starts ACTION_VIDEO_CAPTURE with an EXTRA_OUTPUT file.
        click(form, R.id.iv_add_video);
        latestPopup().getContentView().findViewById(R.id.tv_camera).performClick();
        Intent toCamera = shadowOf(form).getNextStartedActivityForResult().intent;
        CameraActivity camera = open(CameraActivity.class, toCamera);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        byte[] video = "recorded video".getBytes(StandardCharsets.UTF_8);
        // Writing the video bytes into the EXTRA_OUTPUT file plays the recorder's part before
        // RESULT_OK is returned.
        Files.write(new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), video);
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        // CameraActivity's result is forwarded by hand to the form, as the framework would, and
        // this starts the video upload.
        shadowOf(form).receiveResult(toCamera, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        waitUploaded();

        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        JSONObject r = record("train", "trainContent", content);
        assertEquals("安全驾驶", r.getString("trainTarget"));
        assertEquals("城关区教育局", r.getString("address"));
        assertEquals("全体司机", r.getString("persons"));
        assertEquals("2023-05-06", r.getString("trainDate"));
        // Slot one was never filled; slot two holds the photo and photo4 holds the video.
        assertEquals("", r.getString("photo1"));
        assertArrayEquals(PNG, served(r.getString("photo2")));
        assertArrayEquals(video, served(r.getString("photo4")));
    }

    @Test
    public void trainUploadTakesPickedVideoAndCameraPhoto() throws Exception {
        TrainUploadActivity form = open(TrainUploadActivity.class);
        // The three fields the form checks before submit are filled with placeholder text.
        for (int id : new int[]{R.id.edt_aim, R.id.edt_place, R.id.edt_participate}) {
            type(form, id, "x");
        }
        click(form, R.id.iv_add_video);
        latestPopup().getContentView().findViewById(R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The video gallery uses request code 4, unlike the photo camera (1) and photo gallery (2)
        // checked in attach.
        assertEquals(4, pick.requestCode);
        byte[] video = "picked video".getBytes(StandardCharsets.UTF_8);
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked(video)));
        waitUploaded();
        // A camera with EXTRA_OUTPUT answers RESULT_OK with no data.
        attach(form, R.id.iv_add_one, true);

        // The content is typed last, with a nanoTime suffix, so this record can be found apart
        // from the other training test's record.
        String content = type(form, R.id.edt_content, "消防培训" + System.nanoTime());
        click(form, R.id.btn_submit);
        waitFor(form::isFinishing);
        JSONObject r = record("train", "trainContent", content);
        assertArrayEquals(video, served(r.getString("photo4")));
        assertArrayEquals(PNG, served(r.getString("photo1")));
    }

    /** A cancelled camera shows and uploads nothing, on every form with photo slots. */
    @Test
    public void cancelledCameraUploadsNothing() {
        // Every form here offers a camera choice on slot one; the loop covers all of them.
        for (Class<? extends Activity> type : Arrays.asList(BusDangerActivity.class, ClearDangerActivity.class,
                ComplaintActivity.class, DeviceRepairActivity.class, FixInfoActivity.class, InsuranceUploadActivity.class,
                RoadDangerActivity.class, SuperViseActivity.class, TrainUploadActivity.class)) {
            Activity form = open(type);
            click(form, R.id.iv_add_one);
            latestPopup().getContentView().findViewById(R.id.tv_camera).performClick();
            ShadowActivity.IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
            Dialog before = ShadowDialog.getLatestDialog();
            // If a cancel started an upload, a loading dialog would become the latest one; the
            // same dialog before and after means nothing started. The form's name labels any
            // failure.
            shadowOf(form).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
            assertSame(type.getSimpleName(), before, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void cameraWithoutPhotoFolderIsNotOpened() throws IOException {
        // The app's photo folder path is taken by an empty file, so the folder can't be created
        // there.
        File folder = new File(FileUtils.getAppDir());
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[0]); // a file stands where the folder would be made
        DeviceRepairActivity form = open(DeviceRepairActivity.class);
        click(form, R.id.iv_add_one);
        latestPopup().getContentView().findViewById(R.id.tv_camera).performClick();
        // The camera is not started and the user is told that no photo file could be made.
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        assertEquals("无法创建照片文件", ShadowToast.getTextOfLatestToast());
        // The file is removed so later tests can create the folder.
        Files.delete(folder.toPath());
    }

    @Test
    public void wheelPopupHandsBackOneKeyPerWheel() {
        Activity activity = open(FixInfoActivity.class);
        Map<Integer, Integer> got = new HashMap<>();
        for (int columns = 1; columns <= 2; columns++) {
            // One and two columns are tried, over the same three items.
            WheelPopup popup = new WheelPopup(activity, Arrays.asList("a", "b", "c"), columns, "t");
            popup.setResultListener(got::putAll);
            View content = popup.getContentView();
            assertEquals(columns == 2, content.findViewById(R.id.wheelPicker2).getVisibility() == View.VISIBLE);
            // Both wheels are turned, even the hidden second one, to show that a one-column popup
            // ignores it.
            turn(content.findViewById(R.id.wheelPicker), 2);
            turn(content.findViewById(R.id.wheelPicker2), 1);
            // Clearing after turning discards any result reported while turning, so only the OK
            // press is checked.
            got.clear();
            content.findViewById(R.id.tv_ok).performClick();
            // The result maps the wheel number, from 1, to the chosen row: {1=2} for one column,
            // {1=2, 2=1} for two.
            Map<Integer, Integer> want = new HashMap<>();
            want.put(1, 2);
            if (columns == 2) {
                want.put(2, 1);
            }
            assertEquals(want, got);
        }
    }

    // ---- the user's hands ----

    private static void click(Activity a, int id) {
        tap(a.findViewById(id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns the typed text so callers can keep unique values for the record lookup.
     */
    private static String type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        return text;
    }

    /** Taps the field until its wheel popup opens (its list may still be loading); returns the wheel. */
    private static NumberPicker wheel(Activity a, int field) {
        PopupWindow before = latestPopup();
        waitFor(() -> {
            click(a, field);
            return latestPopup() != before;
        });
        return latestPopup().getContentView().findViewById(R.id.wheelPicker);
    }

    /** Scrolls the wheel to the row and presses OK. */
    private static void choose(NumberPicker wheel, int row) {
        turn(wheel, row);
        latestPopup().getContentView().findViewById(R.id.tv_ok).performClick();
        // Lets the work posted by OK, such as a reload after a school change, run before the test
        // goes on.
        idle();
    }

    private static void pickDate(Activity a, int field, int year, int month, int day) {
        click(a, field);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pickers are set straight to the year, 1-based month and day values.
        turn(dialog.findViewById(R.id.date_picker_year), year);
        turn(dialog.findViewById(R.id.date_picker_month), month);
        turn(dialog.findViewById(R.id.date_picker_day), day);
        dialog.findViewById(R.id.date_picker_ok).performClick();
        // OK must close the dialog, or the value was not taken.
        assertFalse(dialog.isShowing());
    }

    /** Taps the photo slot, takes a PNG with the camera or picks one from the gallery, waits for its upload. */
    private static void attach(Activity form, int slot, boolean camera) throws IOException {
        click(form, slot);
        latestPopup().getContentView().findViewById(camera ? R.id.tv_camera : R.id.tv_gallery).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(form).getNextStartedActivityForResult();
        // The form must use request code 1 for the camera and 2 for the gallery; the result is
        // sent back with the same intent.
        assertEquals(camera ? 1 : 2, sent.requestCode);
        if (camera) {
            Uri out = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera path writes the photo into the EXTRA_OUTPUT file and answers with no data
            // intent, as a real camera does.
            Files.write(new File(out.getPath()).toPath(), PNG);
            shadowOf(form).receiveResult(sent.intent, Activity.RESULT_OK, null);
        } else {
            // The gallery path hands back a file uri as the data, the way a picker answers.
            shadowOf(form).receiveResult(sent.intent, Activity.RESULT_OK, new Intent().setData(picked(PNG)));
        }
        waitUploaded();
    }

    /** A file in the gallery, as the uri a picker hands back. */
    private static Uri picked(byte[] bytes) throws IOException {
        File file = File.createTempFile("picked", ".bin");
        // The file lasts only until the JVM exits.
        file.deleteOnExit();
        Files.write(file.toPath(), bytes);
        return Uri.fromFile(file);
    }

    private static String loaded(Activity page) {
        // The URL comes from the shadow of the page's WVJBWebView, which records the last one
        // loaded.
        return shadowOf((WVJBWebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** The form's loading dialog is shown while an upload runs. */
    private static void waitUploaded() {
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog must already be showing when this is called, so callers call it straight
        // after returning a result.
        assertTrue("upload started", loading != null && loading.isShowing());
        waitFor(() -> !loading.isShowing());
    }

    private static byte[] served(String imgUri) throws IOException {
        // imgUri is appended as the server returned it in the record; the bytes are fetched over
        // HTTP.
        try (InputStream in = new URL(ApiUrls.IMAGE_BASE_URL + imgUri).openStream()) {
            return in.readAllBytes();
        }
    }

    private static String post(String url, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        // API replies come back with HTTP status 200 even for refusals, which carry their own
        // code, so reading the input stream works for those too.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
