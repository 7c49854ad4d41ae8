/*
 * Records a short video by starting the system camera app with a file in the app directory as
 * output, then returns that file's path to its caller. The path is chosen in onCreate, kept across
 * recreation by onSaveInstanceState, and sent back in onActivityResult only after a successful
 * recording. onActivityResult always finishes the activity.
 */
package com.pelvivel.schoolBus.home.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.ToastUtil;

import java.io.File;

/**
 * 小视频录制: 调用系统录像, 视频保存在应用目录下, 录制完成后把路径以 "video_path" 返回
 */
public class CameraActivity extends Activity {
    private static final int REQUEST_VIDEO = 1;
    private static final String KEY_VIDEO_PATH = "video_path";

    private String videoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 页面重建时录像已经开始, 只恢复视频路径
            videoPath = savedInstanceState.getString(KEY_VIDEO_PATH);
            return;
        }
        // The directory is created if it is missing. If it cannot be created, there is nowhere to
        // save, so the screen closes without a result.
        if (!FileUtils.checkDir(FileUtils.getAppDir())) {
            ToastUtil.showToast("无法创建视频文件");
            finish();
            return;
        }
        // The name is VID_ plus the current millisecond count, so repeated recordings do not
        // overwrite each other.
        File videoFile = new File(FileUtils.getAppDir(), "VID_" + System.currentTimeMillis() + ".mp4");
        videoPath = videoFile.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(videoFile));
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast("没有可用的录像程序");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_VIDEO_PATH, videoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is checked as well, so only this screen's own recording request yields
        // a path.
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
            Intent result = new Intent();
            result.putExtra(KEY_VIDEO_PATH, videoPath);
            setResult(RESULT_OK, result);
        }
        // 取消录制时不返回数据
        finish();
    }
}
