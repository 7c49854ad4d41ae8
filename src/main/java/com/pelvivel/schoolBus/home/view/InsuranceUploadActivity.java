/*
 * Collects a car's insurance details, three photos and three end dates, and posts them as JSON.
 * initView inflates and binds the layout. initData then fills the car number and school from
 * Intent extras, sets every date field to today and builds one date picker per field. Tapping an
 * empty photo slot stores its index in currentPhotoIndex and opens ChooseImgPopup;
 * onActivityResult previews the picked image in that slot, and uploadImage posts photoFile and
 * saves the returned URL into the slot's field. Because currentPhotoIndex and photoFile are
 * shared, one pick must finish before the next starts.
 */
package com.pelvivel.schoolBus.home.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.view.ChooseImgPopup;
import com.pelvivel.schoolBus.view.datepicker.CustomDatePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *  校车信息上报--新增车辆的保险信息
 */

public class InsuranceUploadActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_num_car)
    TextView tvNumCar;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.iv_add_one)
    ImageView ivAddOne;
    @Bind(R.id.iv_add_two)
    ImageView ivAddTwo;
    @Bind(R.id.iv_add_three)
    ImageView ivAddThree;
    @Bind(R.id.btn_submit)
    Button btnSubmit;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_date2)
    TextView tvDate2;
    @Bind(R.id.tv_date3)
    TextView tvDate3;
    /**
     * Each picker writes only to its own field: compulEndDatePicker to tvDate,
     * carrierEndDatePicker to tvDate2 and businessEndDatePicker to tvDate3. These match the
     * compulEndDate, carrierEndDate and businessEndDate keys that submitInsurance reads from those
     * fields.
     */
    private CustomDatePicker businessEndDatePicker;
    private CustomDatePicker carrierEndDatePicker;
    private CustomDatePicker compulEndDatePicker;
    /**
     * This is the image to upload next. It is set by the popup's onPhotoTaken callback for a
     * camera shot, or from the gallery Uri in onActivityResult.
     */
    private File photoFile;
    /**
     * This is -1 until a photo slot is tapped. 0, 1 and 2 select ivAddOne/photoCompul,
     * ivAddTwo/photoCarrier and ivAddThree/photoLicence; any other value previews nothing and
     * stores no URL.
     */
    private int currentPhotoIndex = -1;
    /**
     * These hold the upload URL for each slot and stay empty until an upload succeeds. A non-empty
     * value stops its slot from being picked again, and submitInsurance sends the value as it is,
     * empty if the slot was never uploaded.
     */
    private String photoCompul = "";
    private String photoCarrier = "";
    private String photoLicence = "";

    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // initData relies on those bound views.
        setContentView(R.layout.activity_insurance_upload);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives null, and the text view then shows nothing.
        String carNo = intent.getStringExtra("carNo");
        String schoolName = intent.getStringExtra("schoolName");
        intent.getStringExtra("schoolId");

        tvTitle.setText(ResourceUtil.getStringRes(R.string.insurance_upload));
        tvNumCar.setText(carNo);
        tvSchool.setText(schoolName);

        // One timestamp serves as the default text of all three date fields; the pickers allow end
        // dates up to "2050-12-31 23:59", as a policy usually runs past today.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        //交强险到期时间
        tvDate.setText(now.split(" ")[0]);
        tvDate2.setText(now.split(" ")[0]);
        tvDate3.setText(now.split(" ")[0]);

        // The callback's time text is cut at the first space, and only the date part before it is
        // shown, matching the date-only text set above.
        compulEndDatePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2050-12-31 23:59");
        compulEndDatePicker.setCanShowPreciseTime(false); // 不显示时和分
        compulEndDatePicker.setScrollLoop(false); // 不允许循环滚动

        carrierEndDatePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDate2.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2050-12-31 23:59");
        carrierEndDatePicker.setCanShowPreciseTime(false); // 不显示时和分
        carrierEndDatePicker.setScrollLoop(false); // 不允许循环滚动

        businessEndDatePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDate3.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2050-12-31 23:59");
        businessEndDatePicker.setCanShowPreciseTime(false); // 不显示时和分
        businessEndDatePicker.setScrollLoop(false); // 不允许循环滚动
    }

    /**
     * Dispatches on the clicked view's id. A photo slot opens the chooser only while its URL is
     * empty, so tapping a slot that has already uploaded does nothing.
     */
    @OnClick({R.id.iv_back, R.id.iv_add_one, R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit
            , R.id.tv_date, R.id.tv_date2, R.id.tv_date3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_one:
                if (StringUtil.isEmpty(photoCompul)) {
                    // The index is set before the popup opens so the later onActivityResult and
                    // upload go to this slot. Tapping another empty slot before the result arrives
                    // sends them there instead.
                    currentPhotoIndex=0;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File photoFile) {
                            // Keeps the file reported by the popup. The request-code-1 branch of
                            // onActivityResult previews and uploads this file.
                            InsuranceUploadActivity.this.photoFile=photoFile;
                        }
                    });
                }
                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photoCarrier)) {
                    currentPhotoIndex=1;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File photoFile) {
                            InsuranceUploadActivity.this.photoFile=photoFile;
                        }
                    });
                }
                break;
            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photoLicence)) {
                    currentPhotoIndex=2;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File photoFile) {
                            InsuranceUploadActivity.this.photoFile=photoFile;
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                submitInsurance();
                break;
            case R.id.tv_date:
                // Each picker is given its field's current text, which is today's date or the last
                // choice.
                compulEndDatePicker.show(tvDate.getText().toString());
                break;
            case R.id.tv_date2:
                carrierEndDatePicker.show(tvDate2.getText().toString());
                break;
            case R.id.tv_date3:
                businessEndDatePicker.show(tvDate3.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Request code 1 is a camera capture into photoFile, and request code 2 is a gallery pick
     * whose Uri is turned into a file path. A cancelled capture shows and uploads nothing.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // currentPhotoIndex picks the preview slot here. uploadImage reads it again when
                // the response arrives.
                if (currentPhotoIndex == 0) {
                    Glide.with(this).load(photoFile).into(ivAddOne);
                } else if (1 == currentPhotoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddTwo);
                } else if (2 == currentPhotoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddThree);
                }
                uploadImage();
                break;
            case 2:
                // With no result Intent, nothing is previewed or uploaded.
                if (data != null) {
                    Uri selectedImageFileUri = data.getData();
                    // The Uri is turned into a file path so photoFile points at the picked image
                    // for the upload, while the preview loads straight from the Uri.
                    String realPath = FileUtils.getFilePath(this, selectedImageFileUri);
                    photoFile = new File(realPath);
                    if (currentPhotoIndex==0) {
                        Glide.with(this).load(selectedImageFileUri).into(ivAddOne);
                    } else if (1 == currentPhotoIndex) {
                        Glide.with(this).load(selectedImageFileUri).into(ivAddTwo);
                    } else if (2 == currentPhotoIndex) {
                        Glide.with(this).load(selectedImageFileUri).into(ivAddThree);
                    }
                    uploadImage();
                }
                break;
        }
    }

    /**
     * Posts photoFile as the form field "photo", tagged with this activity, and stores the
     * response's imgUri in the slot that currentPhotoIndex names when the response arrives. The
     * dialog shown first is dismissed in both callbacks.
     */
    private void uploadImage() {
        showDialog();
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL).tag(this)
                .params("photo", photoFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            // A body that is not JSON or has no imgUri key ends in the catch with
                            // the failure toast. The slot's URL then stays empty, so the slot can
                            // be picked again.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String url = jsonObject.getString("imgUri");
                            LogUtil.log(url);
                            if (currentPhotoIndex == 0) {
                                photoCompul=url;
                            } else if (1 == currentPhotoIndex) {
                                photoCarrier=url;
                            } else if (2 == currentPhotoIndex) {
                                photoLicence=url;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast("上传失败");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On failure the dialog is closed and the user told; the slot stays empty
                        // and can be chosen again.
                        super.onError(response);
                        dismissDialog();
                        ToastUtil.showToast("上传失败");
                    }
                });
    }

    private void submitInsurance(){
        // Values are read straight from the views and URL fields without checks, so a slot that
        // never uploaded is sent as an empty string.
        Map<String,Object> params=new HashMap<>();
        params.put("carNo",tvNumCar.getText().toString());
        params.put("compulEndDate",tvDate.getText().toString());
        params.put("carrierEndDate",tvDate2.getText().toString());
        params.put("businessEndDate",tvDate3.getText().toString());
        params.put("photoCompul",photoCompul);
        params.put("photoCarrier",photoCarrier);
        params.put("photoLicence",photoLicence);
        // The map becomes the JSON request body through upJson.
        JSONObject jsonObject=new JSONObject(params);
        OkGo.<String>post(ApiUrls.BUS_INFO_SUBMIT_URL).tag(this)
                .upJson(jsonObject)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // JsonUtil.dispatchResponse routes the body to one of the two callbacks.
                        // Success closes the screen; failure shows the returned message and keeps
                        // the entries for another try.
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject data) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
