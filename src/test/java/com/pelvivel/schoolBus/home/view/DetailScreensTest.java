/*
 * Opens detail and single-purpose screens with real intents and checks what they show or return. A
 * training record is created through the upload and submit endpoints and then shown by
 * TrainDetailActivity. The other tests cover the login form's texts, WebActivity's title and URL,
 * and CameraActivity's capture round trip. call() posts a request and waits for its success body,
 * so each step sees the server's answer before the next one starts.
 */
package com.pelvivel.schoolBus.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.GenericRequest;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.pelvivel.schoolBus.AppTest;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.WebActivity;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.leftmenu.view.LoginActivity;
import com.pelvivel.schoolBus.util.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class DetailScreensTest extends AppTest {

    /**
     * The success body goes into a one-slot array because the anonymous callback can only write
     * through an effectively final holder. The test then waits until that slot is set and parses
     * it with fastjson. A call that never reaches onSuccess leaves the slot null and never gets to
     * the parse.
     */
    private static com.alibaba.fastjson.JSONObject call(PostRequest<String> request) {
        String[] body = new String[1];
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                body[0] = response.body();
            }
        });
        waitFor(() -> body[0] != null);
        return JSON.parseObject(body[0]);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Glide keeps its request in the view's tag. Reading that request's model field by reflection
     * gives the exact URL the image view was asked to load.
     */
    private static Object glideModel(Activity screen, int id) {
        return ReflectionHelpers.getField((GenericRequest<?, ?, ?, ?>) screen.findViewById(id).getTag(), "model");
    }

    @Test
    public void trainDetailShowsASubmittedTrainingWithItsPhotosAndVideo() throws Exception {
        // The video is uploaded first so that its returned imgUri can be stored as photo4, the
        // slot whose content the detail screen plays in its VideoView.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "train.mp4");
        Files.write(video.toPath(), "recorded training".getBytes(StandardCharsets.UTF_8));
        String videoUri = call(OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL).params("photo", video)).getString("imgUri");
        Map<String, Object> record = new HashMap<>();
        // nanoTime makes the content unique to this run, so the tv_content check cannot pass on a
        // record left over from an earlier run.
        String content = "消防演练 " + System.nanoTime();
        // Flat key/value pairs, copied into the map two at a time. The array must have an even
        // length, or fields[i + 1] throws.
        String[] fields = {"trainTarget", "应急疏散", "address", "城关第一小学", "trainContent", content,
                "trainDate", "2024-05-06 09:30", "persons", "司机 照管员", "photo1", "banner1.png",
                "photo2", "banner2.png", "photo3", "banner3.png", "photo4", videoUri};
        for (int i = 0; i < fields.length; i += 2) {
            record.put(fields[i], fields[i + 1]);
        }
        String id = call(OkGo.<String>post(ApiUrls.TRAIN_SUBMIT_URL).upJson(new JSONObject(record)))
                .getJSONObject("data").getString("id");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainDetailActivity.class);
        // The submit response carries the id as a string, while the screen reads an int extra,
        // hence the parse.
        TrainDetailActivity detail = open(TrainDetailActivity.class, intent.putExtra("id", Integer.parseInt(id)));
        VideoView videoView = detail.findViewById(R.id.videoView);
        // The record loads asynchronously. The test waits for the video path and relies on the
        // texts being filled in by then.
        waitFor(() -> shadowOf(videoView).getVideoPath() != null);
        assertEquals(content, text(detail, R.id.tv_content));
        assertEquals("应急疏散|城关第一小学|2024-05-06 09:30|司机 照管员", text(detail, R.id.tv_aim) + "|"
                + text(detail, R.id.tv_place) + "|" + text(detail, R.id.tv_date) + "|" + text(detail, R.id.tv_participate));
        // The played path must be a file in FileUtils' cache dir that holds exactly the bytes that
        // were uploaded.
        File played = new File(shadowOf(videoView).getVideoPath());
        assertEquals(FileUtils.getCacheDir(), played.getParent());
        assertEquals("recorded training", new String(Files.readAllBytes(played.toPath()), StandardCharsets.UTF_8));
        // the photos are upload paths, loaded from where the server serves them
        assertEquals(ApiUrls.IMAGE_BASE_URL + "banner1.png", glideModel(detail, R.id.iv_add_one));
        assertEquals(ApiUrls.IMAGE_BASE_URL + "banner2.png", glideModel(detail, R.id.iv_add_two));
        assertEquals(ApiUrls.IMAGE_BASE_URL + "banner3.png", glideModel(detail, R.id.iv_add_three));
    }

    @Test
    public void loginScreenShowsItsForm() {
        LoginActivity login = open(LoginActivity.class);
        assertEquals("登录", text(login, R.id.btn_login));
        assertEquals("请输入手机号", ((TextView) login.findViewById(R.id.edt_mobile)).getHint().toString());
        assertEquals("请输入密码", ((TextView) login.findViewById(R.id.edt_pwd)).getHint().toString());
    }

    @Test
    public void webActivityLoadsItsUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("url", "https://www.example.com/safety").putExtra("title", "校车安全月");
        WebActivity web = open(WebActivity.class, intent);
        assertEquals("校车安全月", text(web, R.id.tv_title));
        assertEquals("https://www.example.com/safety", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void cameraRecordsIntoTheAppDirAndReturnsThePathOnlyWhenDone() {
        // Opening the screen at once starts a video capture for result, with EXTRA_OUTPUT pointing
        // into the app dir. Only RESULT_OK returns that path as video_path; a cancel finishes with
        // RESULT_CANCELED and no result intent.
        CameraActivity camera = open(CameraActivity.class);
        ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.intent.getAction());
        String path = ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        assertEquals(FileUtils.getAppDir(), new File(path).getParent());
        shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        assertEquals(path, shadowOf(camera).getResultIntent().getStringExtra("video_path"));

        // A fresh CameraActivity is used for the cancel case so the first screen's result cannot
        // carry into it.
        CameraActivity cancelled = open(CameraActivity.class);
        Intent again = shadowOf(cancelled).getNextStartedActivityForResult().intent;
        shadowOf(cancelled).receiveResult(again, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertNull(shadowOf(cancelled).getResultIntent());
    }
}
