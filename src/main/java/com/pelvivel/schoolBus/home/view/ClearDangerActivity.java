/*
 * Fills in and submits a handling report for the record whose id arrives in the launching Intent:
 * unit, person, date, result, remarks and up to three photos. initData reads the id and prepares
 * the date picker, and onViewClicked dispatches every tap. A photo tap opens ChooseImgPopup and
 * remembers the slot in imageSlot. onActivityResult then shows the picture and calls uploadPhoto,
 * whose response stores the server URL in photoUrl1 to photoUrl3. submitForm posts all fields,
 * those URLs included, as JSON and closes the screen once the server accepts them.
 */
package com.pelvivel.schoolBus.home.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import com.pelvivel.schoolBus.view.WheelPopup;
import com.pelvivel.schoolBus.view.datepicker.CustomDatePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全隐患处理
 */
public class ClearDangerActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.edt_unit)
    EditText edtUnit;
    @Bind(R.id.edt_person)
    EditText edtPerson;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.edt_content)
    EditText edtContent;
    @Bind(R.id.iv_add_one)
    ImageView ivAddOne;
    @Bind(R.id.iv_add_two)
    ImageView ivAddTwo;
    @Bind(R.id.iv_add_three)
    ImageView ivAddThree;
    @Bind(R.id.btn_save)
    Button btnSave;
    @Bind(R.id.tv_date)
    TextView tvDate;

    /**
     * File of the most recent photo: set by the popup's onPhotoTaken callback or from the returned
     * URI in onActivityResult, and sent by uploadPhoto.
     */
    private File imageFile;
    private CustomDatePicker datePicker;
    /**
     * Photo slot the pending pick belongs to: 0, 1 or 2 for ivAddOne to ivAddThree; -1 until a
     * slot is first tapped, which matches no branch in onActivityResult or uploadPhoto.
     */
    private int imageSlot = -1;
    private int recordId;
    /**
     * Index of the chosen handling result in the wheel items; stays null until the user picks one,
     * and submitForm refuses to send while it is null.
     */
    private Integer dealResult;

    /**
     * Server URLs of uploaded photos; an empty value marks the slot as still open, and the empty
     * string is what submitForm sends for an unused slot.
     */
    private String photoUrl1 = "";
    private String photoUrl2 = "";
    private String photoUrl3 = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_clear_danger);
        // Binding must follow setContentView so the ViewBinder can find the views in the layout
        // that was just set.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.clear_danger));

        Intent intent = getIntent();
        // Defaults to 0 when the Intent carries no id extra.
        recordId = intent.getIntExtra("id", 0);

        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String currentTime = sdf2.format(new Date());
        // The formatted time is the date, a space, then hour and minute, so element 0 keeps only
        // the date part; picker results go through the same split.
        tvDate.setText(currentTime.split(" ")[0]);
        // The picker gets a fixed start and the current time as its two bounds; its callback
        // updates only the date label.
        datePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDate.setText(time.split(" ")[0]);
            }
        },"2010-01-01 00:00", currentTime);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);

    }

    @OnClick({R.id.iv_add_one, R.id.tv_date, R.id.tv_result, R.id.btn_save, R.id.iv_back, R.id.iv_add_three, R.id.iv_add_two})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_date: {
                // Opens the picker at the date currently shown in the label.
                datePicker.show(tvDate.getText().toString());
            }
            break;
            case R.id.tv_result: {
                final List<String> items = new ArrayList<>();
                items.add("未处理");
                items.add("已处理");
                WheelPopup wheelPopup = new WheelPopup(this, items,1,"学校");
                wheelPopup.showAtLocation(tvResult, Gravity.BOTTOM, 0, 0);
                wheelPopup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> map) {
                        // The wheel's selection is read under key 1 and used as an index into
                        // items: picking the second row gives 1, shows 已处理 and later sends "1".
                        dealResult = map.get(1);
                        tvResult.setText(items.get(dealResult));
                    }
                });
            }
            break;
            case R.id.btn_save:
                submitForm();
                break;
            case R.id.iv_add_one: {
                // A slot that already holds an uploaded URL ignores taps, so its photo cannot be
                // replaced once the upload has succeeded.
                if (StringUtil.isEmpty(photoUrl1)) {
                    // imageSlot is set before the popup opens because the picture arrives later,
                    // in onActivityResult, and both that method and uploadPhoto branch on it.
                    imageSlot = 0;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(ClearDangerActivity.this);
                    photoPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            // Only the file is recorded here; showing and uploading it wait for
                            // onActivityResult with request code 1.
                            imageFile = file;
                        }
                    });
                }
            }
            break;
            case R.id.iv_add_two: {
                if (StringUtil.isEmpty(photoUrl2)) {
                    imageSlot = 1;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(ClearDangerActivity.this);
                    photoPopup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            imageFile = file;
                        }
                    });
                }
            }
            break;
            case R.id.iv_add_three: {
                if (StringUtil.isEmpty(photoUrl3)) {
                    imageSlot = 2;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(ClearDangerActivity.this);
                    photoPopup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            imageFile = file;
                        }
                    });
                }
            }
            break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 uses the file kept by onPhotoTaken; code 2 resolves a file path from the
        // URI returned in data.
        switch (requestCode) {
            case 1: {
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (imageSlot == 0) {
                    Glide.with(this).load(imageFile).into(ivAddOne);
                } else if (1 == imageSlot) {
                    Glide.with(this).load(imageFile).into(ivAddTwo);
                } else if (2 == imageSlot) {
                    Glide.with(this).load(imageFile).into(ivAddThree);
                }
                uploadPhoto();
                break;
            }
            case 2: {
                // Null data means no picture came back, so nothing is shown or uploaded.
                if (data != null) {
                    Uri uri = data.getData();
                    // The resolved path becomes imageFile for the upload, while Glide displays the
                    // picture from the URI itself.
                    String path = FileUtils.getFilePath(this, uri);
                    imageFile = new File(path);
                    if (imageSlot == 0) {
                        Glide.with(this).load(uri).into(ivAddOne);
                    } else if (1 == imageSlot) {
                        Glide.with(this).load(uri).into(ivAddTwo);
                    } else if (2 == imageSlot) {
                        Glide.with(this).load(uri).into(ivAddThree);
                    }
                    uploadPhoto();
                }
                break;
            }
        }
    }

    private void uploadPhoto() {
        showDialog();
        // Sends imageFile under the field name photo; the request is tagged with this activity.
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL)
                .tag(ClearDangerActivity.this)
                .params("photo", imageFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The URL goes to the slot that imageSlot names when the response
                            // arrives. A body that is not JSON or lacks imgUri lands in the catch
                            // and shows a failure toast, leaving the slot empty so it can be
                            // tapped again.
                            String imageUrl = jsonObject.getString("imgUri");
                            if (imageSlot == 0) {
                                photoUrl1 = imageUrl;
                            } else if (1 == imageSlot) {
                                photoUrl2 = imageUrl;
                            } else if (2 == imageSlot) {
                                photoUrl3 = imageUrl;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("上传失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On a failed request the dialog is closed and the slot keeps its empty
                        // URL, so the user can tap it and retry.
                        super.onError(response);
                        dismissDialog();
                        ToastUtil.showToast("上传失败");
                    }
                });
    }

    private void submitForm(){
        // The handling result must be chosen first.
        if (dealResult == null) {
            ToastUtil.showToast("请选择处理结果");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Every value is sent as a string: recordId and dealResult become text by concatenation,
        // and persionLiableName is always empty.
        params.put("id",recordId+"");
        params.put("persionLiableName","");
        params.put("companyLiableName",edtUnit.getText().toString());
        params.put("dealName",edtPerson.getText().toString());
        params.put("dealDate",tvDate.getText().toString());
        params.put("dealResult",dealResult+"");
        params.put("dealRemark",edtContent.getText().toString());
        params.put("dealPhoto1",photoUrl1);
        params.put("dealPhoto2",photoUrl2);
        params.put("dealPhoto3",photoUrl3);

        // Wrapping the map gives a flat JSON object whose keys are the param names above.
        JSONObject jsonObject = new JSONObject(params);

        // upJson sends that object as the request body.
        OkGo.<String>post(ApiUrls.UNSAFE_INFO_DEAL_URL).tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        // dispatchResponse decides from the body whether the server accepted the
                        // report: onSuccess closes the screen, and onFailure shows the server's
                        // message and keeps the form open for correction.
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject jsonObject) {
                                finish();
                            }

                            @Override
                            public void onFailure(String errorMsg) {
                                ToastUtil.showToast(errorMsg);
                            }
                        });
                    }
                });
    }
}
