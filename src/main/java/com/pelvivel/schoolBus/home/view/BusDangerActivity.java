/*
 * Lets the user report a school bus safety hazard with organization, school, bus, free text and up
 * to three photos. An organization is picked on a web page; the choice arrives as an EventBus map
 * in onEvent, which loads the schools, and a school choice in turn loads the buses that fill the
 * wheel pickers. A photo tap records its slot in photoIndex and opens ChooseImgPopup.
 * onActivityResult then shows the image, and uploadPhoto stores the returned URI for that slot.
 * Submitting posts all values as JSON and closes the screen on success.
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
import com.pelvivel.schoolBus.BridgeWebViewActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.BusBean;
import com.pelvivel.schoolBus.home.model.OrganizationBean;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.view.ChooseImgPopup;
import com.pelvivel.schoolBus.view.WheelPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车安全隐患上报
 */

public class BusDangerActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.tv_num_car)
    TextView tvNumCar;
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
    @Bind(R.id.tv_district)
    TextView tvDistrict;


    /**
     * The image for the current upload: set by onPhotoTaken for a capture, or rebuilt from the
     * returned Uri for a picked image, then read by uploadPhoto.
     */
    private File imageFile;
    /**
     * Slot 0, 1 or 2 chosen by the last add-image tap. While it is -1, onActivityResult previews
     * nothing and an upload fills no slot.
     */
    private int photoIndex = -1;
    /**
     * Uploaded URIs for the three slots. An empty string marks a free slot, and submitReport sends
     * all three as they stand.
     */
    private String photoUrl1 = "";
    private String photoUrl2 = "";
    private String photoUrl3 = "";
    /**
     * Parallel to organizations: wheel position i names organizations.get(i), which is how a pick
     * becomes schoolId.
     */
    private List<String> schoolNames;
    private List<String> carNumbers;//校车编号
    private String schoolId = "";
    private List<OrganizationBean> organizations;
    /**
     * Set only in onEvent and null until then. loadSchools, loadBuses and submitReport each send
     * it as it is.
     */
    private String orgId;


    @Override
    protected void initView() {
        // setContentView must come before ButterKnife.bind, because binding looks the ids up in
        // the inflated layout. The bound fields stay null until then.
        setContentView(R.layout.activity_bus_danger);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.bus_danger));
        schoolNames = new ArrayList<>();
        carNumbers = new ArrayList<>();
        // The guard avoids a second registration, which EventBus rejects with an exception.
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_district, R.id.tv_school, R.id.tv_num_car, R.id.iv_add_one,
            R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit})
    public void onViewClicked(View view) {
        // Every click on the eight bound views arrives here and is routed by view id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_district://选择组织
                // No result is read back from this page. tvDistrict and orgId change only in
                // onEvent.
                Intent districtIntent = new Intent(this, BridgeWebViewActivity.class);
                districtIntent.putExtra("url", "org.html");
                startActivity(districtIntent);
                break;
            case R.id.tv_school://选择学校
                // The school list fills only after a district with schools is chosen.
                if (schoolNames.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                final WheelPopup schoolPopup = new WheelPopup(BusDangerActivity.this,
                        schoolNames, 1, "学校");
                schoolPopup.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                schoolPopup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> result) {
                        // The picker reports the chosen position under key 1. With schools A and B
                        // listed, picking B gives 1, shows B, takes organizations.get(1)'s id and
                        // reloads the buses for that school.
                        int oneResult = result.get(1);
                        tvSchool.setText(schoolNames.get(oneResult));
                        schoolId = organizations.get(oneResult).getId();
                        loadBuses();
                    }
                });
                break;
            case R.id.tv_num_car://选择校车
                // With no buses loaded the tap does nothing, unlike the school picker, which shows
                // a toast.
                if (carNumbers.size() != 0) {
                    final WheelPopup busPopup = new WheelPopup(BusDangerActivity.this, carNumbers,
                            1, "校车");
                    busPopup.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                    busPopup.setResultListener(new WheelPopup.ResultListener() {
                        @Override
                        public void onResult(Map<Integer, Integer> result) {
                            int oneResult = result.get(1);
                            // Only the shown text changes, because submitReport reads the car
                            // number back from tvNumCar.
                            tvNumCar.setText(carNumbers.get(oneResult));
                        }
                    });
                }
                break;
            case R.id.iv_add_one:
                // A slot opens the chooser only while it has no uploaded URI, so an uploaded photo
                // cannot be replaced. photoIndex is set first so the later result and upload know
                // which slot to fill.
                if (StringUtil.isEmpty(photoUrl1)) {
                    photoIndex = 0;
                    ChooseImgPopup chooseImgPopup = new ChooseImgPopup(BusDangerActivity.this);
                    chooseImgPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            // The file is kept so that the request-code-1 branch of
                            // onActivityResult can preview and upload it.
                            imageFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photoUrl2)) {
                    // Same flow as the first slot, for index 1.
                    photoIndex = 1;
                    final ChooseImgPopup imgPopup = new ChooseImgPopup(BusDangerActivity.this);
                    imgPopup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    imgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            imageFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photoUrl3)) {
                    // Same flow again, for index 2.
                    photoIndex = 2;
                    final ChooseImgPopup photoPopup = new ChooseImgPopup(BusDangerActivity.this);
                    photoPopup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            imageFile = file;
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                submitReport();
                break;
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1 handles a capture into the imageFile handed over earlier by the chooser. Code 2
        // handles a picked image, whose file path is resolved from the returned Uri.
        switch (requestCode) {
            case 1:
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The preview is set before the upload starts, so it still shows if the upload
                // then fails.
                if (photoIndex == 0) {
                    Glide.with(BusDangerActivity.this).load(imageFile).into(ivAddOne);
                } else if (1 == photoIndex) {
                    Glide.with(BusDangerActivity.this).load(imageFile).into(ivAddTwo);
                } else if (2 == photoIndex) {
                    Glide.with(BusDangerActivity.this).load(imageFile).into(ivAddThree);
                }
                uploadPhoto();
                break;
            case 2:
                // A result without data leaves imageFile and the slot as they were.
                if (data != null) {
                    Uri uri = data.getData();
                    // Glide previews straight from the Uri, but the upload needs a File, hence the
                    // path lookup.
                    String imagePath = FileUtils.getFilePath(BusDangerActivity.this, uri);
                    imageFile = new File(imagePath);
                    if (photoIndex == 0) {
                        Glide.with(BusDangerActivity.this).load(uri).into(ivAddOne);
                    } else if (1 == photoIndex) {
                        Glide.with(BusDangerActivity.this).load(uri).into(ivAddTwo);
                    } else if (2 == photoIndex) {
                        Glide.with(BusDangerActivity.this).load(uri).into(ivAddThree);
                    }
                    uploadPhoto();
                }
                break;
        }
    }

    /**
     * 上传图片
     */
    private void uploadPhoto() {
        // The dialog shown here is dismissed in both onSuccess and onError.
        showDialog();
        PostRequest<String> request = OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL)
                .tag(this).params("photo", imageFile);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // imgUri is stored in the slot that photoIndex names when the response
                    // arrives. A missing key throws JSONException and shows the failure toast, and
                    // the slot stays empty so it can be tried again.
                    String imageUri = jsonObject.getString("imgUri");
                    LogUtil.log(imageUri);
                    if (photoIndex == 0) {
                        photoUrl1 = imageUri;
                    } else if (1 == photoIndex) {
                        photoUrl2 = imageUri;
                    } else if (2 == photoIndex) {
                        photoUrl3 = imageUri;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("上传失败");
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                dismissDialog();
                ToastUtil.showToast("上传失败");
            }
        });
    }

    /**
     * 获取组织下面学校
     */
    private void loadSchools() {
        Map<String, String> map = new HashMap<>();
        // Asks for the companies under orgId with companyType 2. The response's data.records
        // become organizations.
        map.put("companyType", "2");
        map.put("orgId", orgId);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<String> request = OkGo.<String>post(ApiUrls.COMPANY_LIST_URL).tag(this).upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log("company" + response.body());
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            JSONObject jsonObject = data.getJSONObject("data");
                            JSONArray records = jsonObject.getJSONArray("records");
                            // organizations is replaced, then schoolNames is rebuilt from it in
                            // the same order, keeping the two lists aligned by index.
                            organizations = JsonUtil.parseArray(records.toString(), OrganizationBean.class);
                            schoolNames.clear();
                            if (organizations.size() != 0) {
                                for (int i = 0; i < organizations.size(); i++) {
                                    schoolNames.add(organizations.get(i).getCompanyName());
                                }
                                //加载校车列表
                                tvSchool.setText(schoolNames.get(0));
                                schoolId = organizations.get(0).getId();
                                loadBuses();
                            } else {
                                // A district without schools keeps no earlier school; the bus list
                                // is loaded for the district alone.
                                tvSchool.setText("");
                                schoolId = "";
                                loadBuses();
                            }
                        } catch (JSONException e) {
                            // A JSONException thrown before schoolNames.clear leaves the earlier
                            // list and selection in place. The error is only logged.
                            e.printStackTrace();
                        }
                    }

                    // Failures reported by the server are ignored: no toast is shown, and the
                    // earlier school and bus choices remain.
                    @Override
                    public void onFailure(String info) {

                    }
                });
            }
        });
    }

    /**
     * 获取校车列表
     */
    private void loadBuses() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        // schoolId is an empty string when no school is selected, as after a district without
        // schools.
        map.put("schoolId", schoolId);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<String> request = OkGo.<String>post(ApiUrls.BUS_LIST_URL).tag(this).upJson(jsonObject);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log(response.body());
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        try {
                            JSONObject jsonObject = data.getJSONObject("data");
                            JSONArray records = jsonObject.getJSONArray("records");
                            List<BusBean> modelList = JsonUtil.parseArray(records.toString(), BusBean.class);
                            // The list is rebuilt on each load. With no buses the car field is
                            // blanked; otherwise the first car is preselected, so two cars X and Y
                            // show X.
                            carNumbers.clear();
                            if (modelList.size() == 0) {
                                tvNumCar.setText("");
                            } else {
                                for (int i = 0; i < modelList.size(); i++) {
                                    carNumbers.add(modelList.get(i).getCarNo());
                                }
                                tvNumCar.setText(carNumbers.get(0));
                            }
                        } catch (JSONException e) {
                            // As with schools, a parse error is only logged and the car field
                            // keeps its last text.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String info) {

                    }
                });
            }
        });
    }

    /**
     * 提交隐患信息
     */
    private void submitReport() {
        // Values are sent as they stand in the form. carNo comes from the shown text, so it is
        // empty when no bus was listed, and unsafeType is always 0.
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("schoolId", schoolId);
        map.put("carNo", tvNumCar.getText().toString());
        map.put("unsafeType", "0");
        map.put("unsafeContent", edtContent.getText().toString());
        map.put("unsafePhoto1", photoUrl1);
        map.put("unsafePhoto2", photoUrl2);
        map.put("unsafePhoto3", photoUrl3);
        JSONObject object = new JSONObject(map);
        PostRequest<String> request = OkGo.<String>post(ApiUrls.UNSAFE_INFO_SUBMIT_URL)
                .tag(this).upJson(object);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Success closes the screen. On failure the form stays filled and the
                        // server's message is shown as a toast.
                        BusDangerActivity.this.finish();
                    }

                    @Override
                    public void onFailure(String info) {
                        ToastUtil.showToast(info);
                    }
                });
            }
        });
    }

    /**
     * EventBus calls this for posted maps. Only maps flagged notify_district_info are used; they
     * show the organization name, set orgId and start the chain of loadSchools, then loadBuses.
     */
    public void onEvent(Map<String, String> map) {
        if ("notify_district_info".equals(map.get("flag"))) {
            tvDistrict.setText(map.get("orgName"));
            orgId = map.get("orgId");
            loadSchools();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that events stop reaching this activity once it is destroyed, undoing the
        // registration in initData.
        EventBus.getDefault().unregister(this);
    }

}
