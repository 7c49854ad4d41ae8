/*
 * Shows one training record. initData reads the record id from the launching intent, and
 * loadDetail posts that id as JSON and parses the reply into trainDetail. Only after that parse
 * succeeds does it start the video download in loadVideo and fill the text and three photos in
 * showDetail, and both of those read trainDetail. A failed or malformed detail reply leaves only
 * the title on screen, because those paths write nothing to the views.
 */
package com.pelvivel.schoolBus.home.view;

import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.TripDetailBean;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TrainDetailActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_place)
    TextView tvPlace;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_aim)
    TextView tvAim;
    @Bind(R.id.tv_participate)
    TextView tvParticipate;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.iv_add_one)
    ImageView ivAddOne;
    @Bind(R.id.iv_add_two)
    ImageView ivAddTwo;
    @Bind(R.id.iv_add_three)
    ImageView ivAddThree;
    @Bind(R.id.videoView)
    VideoView videoView;

    /**
     * Comes from the intent's "id" extra and is 0 when the extra is absent; that 0 is still sent
     * to the server.
     */
    private int trainId;
    /**
     * Stays null until the detail reply parses, and loadVideo and showDetail dereference it, so
     * they may only run after that.
     */
    private TripDetailBean trainDetail;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_train_detail);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.train));
        trainId = getIntent().getIntExtra("id", 0);
        loadDetail();
        // The controller gives the VideoView its playback controls for the file that loadVideo
        // later sets.
        videoView.setMediaController(new MediaController(this));
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * 加载详情
     */
    private void loadDetail() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The id is sent as a string, so 12 becomes "12" in a body of {"id":"12"}.
        paramsMap.put("id", trainId + "");
        JSONObject jsonObject = new JSONObject(paramsMap);
        // tag(this) files the request under this activity.
        OkGo.<String>post(ApiUrls.TRAIN_DETAIL_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log("getDetail" + response.body());
                // dispatchResponse chooses the success or failure branch from the body, and only
                // the success branch touches the screen.
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        try {
                            // The record sits under "data". If that key is missing, this throws,
                            // and the catch only prints the trace, so the views stay empty.
                            jsonObject = jsonObject.getJSONObject("data");
                            // Reassigning jsonObject only narrows the local parameter to the data
                            // object before it is parsed into the bean.
                            trainDetail = JsonUtil.parseObject(jsonObject.toString(), TripDetailBean.class);
                            // 根据视频路径加载视频
                            loadVideo();
                            // 显示详情
                            showDetail();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {

                    }
                });
            }
        });
    }

    private void loadVideo() {
        // The download is saved in the cache directory, and checkDir is called on that folder
        // before the request starts.
        String rootPath = FileUtils.getCacheDir();
        FileUtils.checkDir(rootPath);
        // getPhoto4 is a relative path joined to the base URL, like the photos in showDetail.
        OkGo.<File>get(ApiUrls.IMAGE_BASE_URL + trainDetail.getPhoto4()).tag(this).execute(new FileCallback(rootPath,
                System.currentTimeMillis() + ".mp4") {
            @Override
            public void onSuccess(Response<File> response) {
                // A null body means there is no file to play. Otherwise the saved copy's absolute
                // path goes to the VideoView and playback starts at once. Each open saves under a
                // new name built from the current millisecond time plus .mp4.
                if (response.body() != null) {
                    videoView.setVideoPath(response.body().getAbsolutePath());
                    videoView.start();
                }
            }

            @Override
            public void downloadProgress(Progress progress) {

            }
        });
    }

    /**
     * Must run after trainDetail is parsed; photo1 to photo3 are upload paths joined to the base URL.
     */
    private void showDetail() {
        // Each field maps to one view: address to place, trainTarget to aim, trainDate to date,
        // persons to participants, and trainContent to content.
        tvPlace.setText(trainDetail.getAddress());
        tvAim.setText(trainDetail.getTrainTarget());
        tvDate.setText(trainDetail.getTrainDate());
        tvParticipate.setText(trainDetail.getPersons());
        tvContent.setText(trainDetail.getTrainContent());
        // Each photo URL is the base URL plus the stored path, so base plus "upload/a.jpg" gives
        // the full address that Glide loads into its slot.
        Glide.with(this)
                .load(ApiUrls.IMAGE_BASE_URL + trainDetail.getPhoto1())
                .into(ivAddOne);
        Glide.with(this)
                .load(ApiUrls.IMAGE_BASE_URL + trainDetail.getPhoto2())
                .into(ivAddTwo);
        Glide.with(this)
                .load(ApiUrls.IMAGE_BASE_URL + trainDetail.getPhoto3())
                .into(ivAddThree);
    }
}
