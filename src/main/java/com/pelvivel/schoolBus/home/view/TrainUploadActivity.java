/*
 * Collects a training report: the user fills four text fields, picks a day, and may attach up to
 * three photos and one video before submitting. Each attachment is uploaded as soon as it is
 * picked. onViewClicked records the target slot in selectedSlot, the chooser result arrives in
 * onActivityResult, which puts the file in selectedFile and previews it, and uploadFile posts that
 * file and stores the returned path in the slot's URL field. submitTrain then sends the text, the
 * day and the four URLs as one JSON body and closes the screen on success. selectedSlot and
 * selectedFile are shared by these steps, so one attachment's upload must finish before the next
 * is picked.
 */
package com.pelvivel.schoolBus.home.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.view.ChooseImgPopup;
import com.pelvivel.schoolBus.view.ChooseVideoPopup;
import com.pelvivel.schoolBus.view.datepicker.CustomDatePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 培训上报
 */

public class TrainUploadActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.edt_place)
    EditText edtPlace;
    @Bind(R.id.edt_aim)
    EditText edtAim;
    @Bind(R.id.edt_participate)
    EditText edtParticipate;
    @Bind(R.id.edt_content)
    EditText edtContent;
    @Bind(R.id.iv_add_one)
    ImageView ivAddOne;
    @Bind(R.id.iv_add_two)
    ImageView ivAddTwo;
    @Bind(R.id.iv_add_three)
    ImageView ivAddThree;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.iv_add_video)
    ImageView ivAddVideo;
    @Bind(R.id.tv_date)
    TextView tvDate;


    /**
     * Holds the file most recently taken or chosen, and uploadFile sends whatever it holds, for
     * photos and video alike.
     */
    private File selectedFile;
    /**
     * Names the attachment being filled: 0 to 2 are the photo slots and 3 is the video. It is -1
     * until the first tap, and any value outside 0 to 3 leaves every URL unchanged after an
     * upload.
     */
    private int selectedSlot = -1;

    /**
     * These hold the server paths of uploaded attachments, sent as photo1 to photo4. An empty
     * string means nothing has been uploaded, and it is also what keeps a photo slot open for
     * picking.
     */
    private String photo1Url = "";
    private String photo2Url = "";
    private String photo3Url = "";
    private String videoUrl = "";
    /**
     * Set from the gallery video result, request code 4.
     */
    private Uri videoUri;
    private CustomDatePicker datePicker;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_train);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.create));
        // The field shows only the part before the space, a yyyy-MM-dd day, while the full string
        // with its time is passed as the picker's upper bound.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        tvDate.setText(now.split(" ")[0]);
        // The picker is built once and reused, and its callback keeps only the day part of the
        // chosen time, just like the initial value.
        datePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", now);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
    }

    @OnClick({R.id.iv_back, R.id.iv_add_one, R.id.iv_add_two, R.id.iv_add_three, R.id.iv_add_video,
            R.id.btn_submit, R.id.tv_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_one:
                // A slot opens the chooser only while its URL is empty, so once its upload
                // succeeds, taps on that photo do nothing.
                if (StringUtil.isEmpty(photo1Url)) {
                    // The slot is set before the popup opens so that the result and the upload go
                    // to this photo.
                    selectedSlot = 0;
                    ChooseImgPopup chooseImgPopup = new ChooseImgPopup(this);
                    chooseImgPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File mCurrentPhotoFile) {
                            // The camera writes to this file, and onActivityResult code 1 previews
                            // and uploads it because that result may carry no data.
                            selectedFile = mCurrentPhotoFile;
                        }
                    });
                }
                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photo2Url)) {
                    selectedSlot = 1;
                    ChooseImgPopup chooseImgPopup = new ChooseImgPopup(this);
                    chooseImgPopup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File mCurrentPhotoFile) {
                            selectedFile = mCurrentPhotoFile;
                        }
                    });
                }
                break;
            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photo3Url)) {
                    selectedSlot = 2;
                    ChooseImgPopup chooseImgPopup = new ChooseImgPopup(this);
                    chooseImgPopup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File mCurrentPhotoFile) {
                            selectedFile = mCurrentPhotoFile;
                        }
                    });
                }
                break;
            case R.id.iv_add_video:
                // The video slot has no empty-URL check, so a new video can replace an uploaded
                // one, and its upload lands in videoUrl.
                selectedSlot = 3;
                ChooseVideoPopup chooseVideoPopup = new ChooseVideoPopup(this);
                chooseVideoPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                chooseVideoPopup.setListener(new ChooseVideoPopup.VideoChooseListener() {

                });
                break;
            case R.id.btn_submit:
                // The checks run in the order aim, place, participants, content and stop at the
                // first empty field with a single toast; photos, video and day are not required.
                if (StringUtil.isEmpty(edtAim.getText().toString())) {
                    ToastUtil.showToast("请输入培训目的");
                } else if (StringUtil.isEmpty(edtPlace.getText().toString())) {
                    ToastUtil.showToast("请输入培训地点");
                } else if (StringUtil.isEmpty(edtParticipate.getText().toString())) {
                    ToastUtil.showToast("请输入参与人");
                } else if (StringUtil.isEmpty(edtContent.getText().toString())) {
                    ToastUtil.showToast("请输入培训内容");
                } else {
                    submitTrain();
                }
                break;
            case R.id.tv_date:
                // The picker opens at the day currently shown.
                datePicker.show(tvDate.getText().toString());
                break;
        }
    }

    @TargetApi(9)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or camera previews and uploads nothing; the camera (code 1) writes to
        // its output file and may return no data, as in the other forms.
        if (resultCode == RESULT_OK && (null != data || requestCode == 1)) {
            switch (requestCode) {
                // 拍照选择图片
                case 1:
                    // Photo previews use the selectedFile that the camera popup set earlier. When
                    // the slot is 3 or -1, nothing is previewed here, but the upload below still
                    // runs.
                    if (selectedSlot == 0) {
                        Glide.with(this)
                                .load(selectedFile)
                                .into(ivAddOne);
                    } else if (1 == selectedSlot) {
                        Glide.with(this)
                                .load(selectedFile)
                                .into(ivAddTwo);
                    } else if (2 == selectedSlot) {
                        Glide.with(this)
                                .load(selectedFile)
                                .into(ivAddThree);
                    }
                    break;
                // 相册选择图片
                case 2:
                    if (data != null) {
                        Uri uri = data.getData();
                        // The gallery Uri is turned into a file path so the upload can send a
                        // File, while the preview loads straight from the Uri.
                        String path = FileUtils.getFilePath(this, uri);
                        selectedFile = new File(path);
                        if (selectedSlot == 0) {
                            Glide.with(this)
                                    .load(uri)
                                    .into(ivAddOne);
                        } else if (1 == selectedSlot) {
                            Glide.with(this)
                                    .load(uri)
                                    .into(ivAddTwo);
                        } else if (2 == selectedSlot) {
                            Glide.with(this)
                                    .load(uri)
                                    .into(ivAddThree);
                        }
                    }
                    break;
                // 小视频录制上报
                case 3:
                    // A recorded video comes back as a path in the "video_path" extra, and that
                    // path becomes the file to upload.
                    String videoPath = data.getStringExtra("video_path");
                    LogUtil.log(videoPath);
                    selectedFile = new File(videoPath);
                    // 加载出视频的一帧做为视频的缩略图
                    Glide.with(this)
                            .load(Uri.fromFile(selectedFile))
                            .into(ivAddVideo);
                    break;
                // 相册小视频选择
                case 4:
                    // A gallery video comes back as a Uri, which is resolved to a path in the same
                    // way as gallery photos.
                    videoUri = data.getData();
                    String path = FileUtils.getFilePath(this, videoUri);
                    LogUtil.log(path);
                    selectedFile = new File(path);
                    // 加载出视频的一帧做为视频的缩略图
                    Glide.with(this)
                            .load(Uri.fromFile(selectedFile))
                            .into(ivAddVideo);
                    break;
            }
            // Runs for the camera's code 1 with or without data and for every other non-null OK
            // result, including unknown request codes, and reuses whatever selectedFile holds then.
            uploadFile();
        }
    }

    /**
     * Uploads selectedFile as the multipart form part "photo", even when it is a video, and shows
     * a progress dialog until the server answers.
     */
    private void uploadFile() {
        showDialog();
        PostRequest<String> postRequest = (PostRequest<String>) OkGo.<String>post
                (ApiUrls.UPLOAD_IMAGE_BACKUP_URL).tag(this);
        postRequest.params("photo", selectedFile).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    // The body is read as plain JSON with an imgUri key rather than through
                    // dispatchResponse, so {"imgUri":"upload/x.jpg"} stores "upload/x.jpg".
                    JSONObject result = new JSONObject(response.body());
                    String imgUri = result.getString("imgUri");
                    LogUtil.log(imgUri);
                    // 0 1 2 是图片，3 是视频
                    if (selectedSlot == 0) {
                        photo1Url = imgUri;
                    } else if (1 == selectedSlot) {
                        photo2Url = imgUri;
                    } else if (2 == selectedSlot) {
                        photo3Url = imgUri;
                    } else if (3 == selectedSlot) {
                        videoUrl = imgUri;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a bad reply the slot's URL stays empty, so that photo can be picked and
                    // uploaded again.
                    ToastUtil.showToast("上传失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The dialog is closed on both paths, so a failed upload does not leave it
                // showing.
                super.onError(response);
                dismissDialog();
                ToastUtil.showToast("上传失败");
            }
        });
    }

    private void submitTrain() {
        // Each value is a string taken from a view or a URL field, and attachments that were never
        // uploaded go out as empty strings.
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("trainTarget", edtAim.getText().toString());
        paramsMap.put("address", edtPlace.getText().toString());
        paramsMap.put("trainContent", edtContent.getText().toString());
        // The date sent is the day as shown, in yyyy-MM-dd form.
        paramsMap.put("trainDate", tvDate.getText().toString());
        paramsMap.put("persons", edtParticipate.getText().toString());
        paramsMap.put("photo1", photo1Url);
        paramsMap.put("photo2", photo2Url);
        paramsMap.put("photo3", photo3Url);
        paramsMap.put("photo4", videoUrl);
        JSONObject jsonObject = new JSONObject(paramsMap);
        PostRequest<String> postRequest = (PostRequest<String>) OkGo.<String>post
                (ApiUrls.TRAIN_SUBMIT_URL).tag(this);
        postRequest.upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // A success reply closes the form. A failure reply shows the server's message and
                // keeps the entered data for another try.
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        finish();
                    }

                    @Override
                    public void onFailure(String msg) {
                        ToastUtil.showToast(msg);
                    }
                });
            }
        });

    }
}
