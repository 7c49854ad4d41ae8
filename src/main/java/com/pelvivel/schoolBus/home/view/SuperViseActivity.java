/*
 * Runs a report form: a district chosen elsewhere sets orgId, which drives the school, operator
 * and bus pickers, and up to three photos plus a title and text are then posted as one JSON
 * report. An EventBus map flagged notify_district_info starts the chain by calling
 * loadOrganizations for schools and for operators; each reply fills a name list, preselects its
 * first entry and calls loadBuses, whose reply fills the car-number picker. Photo slots share
 * photoIndex and photoFile across the picker popup, onActivityResult and uploadPhoto, and each
 * successful upload stores a server path in that slot's photoNUri. submitReport reads the ids,
 * labels and stored paths and closes the screen once the server accepts.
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
 * 举报投诉
 */
public class SuperViseActivity extends BaseActivity {
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_district)
    TextView tvDistrict;//组织机构
    @Bind(R.id.tv_school)
    TextView tvSchool;//学生学校
    @Bind(R.id.tv_num_car)
    TextView tvNumCar;//校车
    @Bind(R.id.edt_content)
    EditText edtContent;//内容
    @Bind(R.id.iv_add_one)
    ImageView ivAddOne;
    @Bind(R.id.iv_add_two)
    ImageView ivAddTwo;
    @Bind(R.id.iv_add_three)
    ImageView ivAddThree;
    @Bind(R.id.btn_submit)
    Button btnSubmit;//提交
    @Bind(R.id.edt_title)
    EditText edtTitle;//标题
    @Bind(R.id.tv_org)
    TextView tvOrg;//运营单位

    /**
     * Parallel to orgNameList: entry i of each describes the same operator, so a wheel index picks
     * both the label and the id.
     */
    private List<OrganizationBean> orgList;
    /**
     * Parallel to schoolNameList in the same way, both rebuilt together in loadOrganizations.
     */
    private List<OrganizationBean> schoolList;
    private List<String> orgNameList;
    private List<String> schoolNameList;
    /**
     * Empty until loadBuses gets at least one bus; while empty, tapping tv_num_car shows a hint
     * instead of the picker.
     */
    private List<String> carNoList;

    /**
     * Set only in onEvent; every request body sends it, so it holds the district last chosen.
     */
    private String orgId;
    /**
     * The file uploadPhoto sends: set by onPhotoTaken for a camera shot or in onActivityResult for
     * a gallery pick.
     */
    private File photoFile;
    /**
     * -1 until a photo slot is tapped; 0, 1 and 2 name slots one to three, and both
     * onActivityResult and the upload reply read it.
     */
    private int photoIndex = -1;
    /**
     * Empty string means no school is selected, and it is sent as-is in the bus query and the
     * report.
     */
    private String schoolId = "";//学生学校id
    private String operatesId="";//运营单位id

    /**
     * Empty until that slot's upload succeeds; a non-empty value makes tapping the slot do
     * nothing, so an uploaded photo cannot be replaced.
     */
    private String photo1Uri = "";
    private String photo2Uri = "";
    private String photo3Uri = "";

    @Override
    protected void initView() {
        // The layout must be set before bind, because binding looks the views up in it.
        setContentView(R.layout.activity_supervise);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The name lists are created here, before any click can read them; orgList and schoolList
        // stay null until a reply arrives.
        tvTitle.setText(ResourceUtil.getStringRes(R.string.supervise));
        orgNameList = new ArrayList<>();
        schoolNameList = new ArrayList<>();
        carNoList = new ArrayList<>();
        // The isRegistered guard keeps the activity from being registered twice, which EventBus
        // does not allow.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.tv_district, R.id.tv_school, R.id.tv_num_car, R.id.edt_content, R.id.iv_add_one, R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit, R.id.iv_back,R.id.tv_org})
    public void onViewClicked(View view) {
        // The binder sends clicks from ten views here, and the branch is chosen by view id.
        switch (view.getId()) {
            case R.id.tv_org:
                // Opens a one-column wheel over the operator names; choices.get(1) then holds the
                // chosen row.
                WheelPopup orgPopup = new WheelPopup(this, orgNameList, 1, "运营单位");
                orgPopup.showAtLocation(tvOrg, Gravity.BOTTOM, 0, 0);
                orgPopup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> choices) {
                        Integer index = choices.get(1);
                        tvOrg.setText(orgNameList.get(index));
                        // The same index reads the id from orgList because orgNameList was built
                        // from it in order.
                        operatesId = orgList.get(index).getId();
                        // Changing the operator changes the bus filter, so the car list is fetched
                        // again.
                        loadBuses();
                    }
                });
                break;
            case R.id.tv_num_car:
                // carNoList is filled only by loadBuses, so the picker needs a school or operator
                // reply first.
                if (carNoList.size() == 0) {
                    ToastUtil.showToast("请选择学校或运营单位");
                    return;
                }
                WheelPopup carPopup = new WheelPopup(this, carNoList, 1, "校车");
                carPopup.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                carPopup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> choices) {
                        Integer index = choices.get(1);
                        // Only the label changes; submitReport takes the car number from this
                        // text.
                        tvNumCar.setText(carNoList.get(index));
                    }
                });
                break;
            case R.id.tv_district:
                // Opens a web page to choose the district; the district label and orgId are set
                // later in onEvent, not here.
                Intent intent = new Intent(this, BridgeWebViewActivity.class);
                intent.putExtra("url", "org.html");
                startActivity(intent);
                break;
            case R.id.tv_school:
                // schoolNameList fills only after a district is chosen and the school reply
                // arrives.
                if (schoolNameList.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                WheelPopup popup = new WheelPopup(this, schoolNameList, 1, "学校");
                popup.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                popup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> choices) {
                        Integer index = choices.get(1);
                        tvSchool.setText(schoolNameList.get(index));
                        // schoolList shares the index with schoolNameList, and the bus list is
                        // reloaded for the new school.
                        schoolId = schoolList.get(index).getId();
                        loadBuses();
                    }
                });
                break;
            case R.id.iv_add_one:
                // photoIndex is set before the popup opens so that the result and the upload know
                // which slot to fill.
                if (StringUtil.isEmpty(photo1Uri)) {
                    photoIndex = 0;
                    ChooseImgPopup popup1 = new ChooseImgPopup(this);
                    popup1.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    popup1.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            // Kept for request 1 in onActivityResult, which previews and uploads
                            // this file after the camera returns.
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photo2Uri)) {
                    photoIndex = 1;
                    ChooseImgPopup popup2 = new ChooseImgPopup(this);
                    popup2.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    popup2.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photo3Uri)) {
                    photoIndex = 2;
                    ChooseImgPopup popup3 = new ChooseImgPopup(this);
                    popup3.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    popup3.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.btn_submit:
                // Submits whatever the form currently shows; unfilled photo slots are sent as
                // empty strings.
                submitReport();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Posts companyType and orgId. "2" fills the school lists and anything else fills the operator
     * lists. On a non-empty reply it preselects entry 0, stores its id and reloads buses. On an
     * empty reply the name list, label and id are cleared and buses are reloaded without them.
     */
    private void loadOrganizations(String companyType) {//2:学校,其余:运营单位
        Map<String, String> company = new HashMap<>();
        company.put("companyType", companyType);
        company.put("orgId", orgId);
        // The body is built from the map, so the server receives companyType and orgId as JSON
        // fields.
        JSONObject jsonObject = new JSONObject(company);
        OkGo.<String>post(ApiUrls.COMPANY_LIST_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log("company" + response.body());
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // The list sits at data.records; a reply without that path throws
                            // JSONException, which is caught, and the lists keep their old
                            // contents.
                            JSONArray jsonArray = json.getJSONObject("data").getJSONArray("records");
                            if (companyType.equals("2")) {
                                schoolList = JsonUtil.parseArray(jsonArray.toString(), OrganizationBean.class);
                                // Cleared before refilling so names from the previous district do
                                // not remain in the wheel.
                                schoolNameList.clear();
                                if (schoolList.size() == 0) {
                                    tvSchool.setText("");
                                    schoolId = "";
                                    loadBuses();
                                    return;
                                }
                                for (int i = 0; i < schoolList.size(); i++) {
                                    schoolNameList.add(schoolList.get(i).getCompanyName());
                                }
                                tvSchool.setText(schoolNameList.get(0));
                                schoolId=schoolList.get(0).getId();
                            } else {
                                orgList = JsonUtil.parseArray(jsonArray.toString(), OrganizationBean.class);
                                orgNameList.clear();
                                if (orgList.size() == 0) {
                                    tvOrg.setText("");
                                    operatesId = "";
                                    loadBuses();
                                    return;
                                }
                                for (int i = 0; i < orgList.size(); i++) {
                                    orgNameList.add(orgList.get(i).getCompanyName());
                                }
                                tvOrg.setText(orgNameList.get(0));
                                operatesId=orgList.get(0).getId();
                            }
                            // Both calls from onEvent end here, so buses load twice: if the school
                            // reply sets schoolId A first, buses load with (orgId, A, old
                            // operatesId), then the operator reply sets B and they load again with
                            // (orgId, A, B).
                            loadBuses();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {
                    }
                });
            }
        });
    }

    /**
     * Posts the current orgId, schoolId and operatesId and replaces carNoList with the returned
     * car numbers, putting the first on the label.
     */
    private void loadBuses() {
        Map<String, String> busMap = new HashMap<>();
        busMap.put("orgId", orgId);
        busMap.put("schoolId", schoolId);
        busMap.put("operatesId", operatesId);
        LogUtil.log(busMap.toString());
        JSONObject jsonObject = new JSONObject(busMap);
        OkGo.<String>post(ApiUrls.BUS_LIST_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log(response.body());
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            List<BusBean> busList = JsonUtil.parseArray(json.getJSONObject("data").getJSONArray("records").toString(), BusBean.class);
                            // Cleared before the empty check, so an empty reply also empties the
                            // picker and the tv_num_car guard applies again.
                            carNoList.clear();
                            if (busList.size() == 0) {
                                tvNumCar.setText("");
                                return;
                            }
                            for (int i = 0; i < busList.size(); i++) {
                                carNoList.add(busList.get(i).getCarNo());
                            }
                            // The first bus is preselected, so a report sends a car number even if
                            // the picker is never opened.
                            tvNumCar.setText(carNoList.get(0));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(String s) {

                    }
                });
            }
        });
    }

    private void submitReport() {
        // Values are read when submit is tapped: ids from the last selections, car number from its
        // label, and photo paths from completed uploads.
        Map<String, String> exceptionMap = new HashMap<>();
        exceptionMap.put("orgId", orgId);
        exceptionMap.put("schoolId", schoolId);
        exceptionMap.put("operatesId", operatesId);
        exceptionMap.put("carNo", tvNumCar.getText().toString());
        exceptionMap.put("title", edtTitle.getText().toString());
        exceptionMap.put("remark", edtContent.getText().toString());
        exceptionMap.put("photo1", photo1Uri);
        exceptionMap.put("photo2", photo2Uri);
        exceptionMap.put("photo3", photo3Uri);
        JSONObject jsonObject = new JSONObject(exceptionMap);
        OkGo.<String>post(ApiUrls.SUPERVISE_INFO_SUBMIT_URL).tag(this).upJson(jsonObject).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {
                        // The screen closes only when the server accepts; the failure message is
                        // shown as a toast and the form stays filled.
                        finish();
                    }

                    @Override
                    public void onFailure(String s) {
                        ToastUtil.showToast(s);
                    }
                });
            }
        });
    }

    /**
     * Request 1 is a camera shot saved to photoFile, which was given earlier through onPhotoTaken.
     * Request 2 is a gallery pick whose Uri is turned into a file path. Request 2 is skipped when
     * no data came back, and request 1 when the capture was cancelled.
     */
    @TargetApi(9)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The slot is the one whose tap set photoIndex; with -1 nothing is previewed, but
                // the upload still runs.
                if (photoIndex == 0) {
                    Glide.with(this).load(photoFile).into(ivAddOne);
                } else if (1 == photoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddTwo);
                } else if (2 == photoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddThree);
                }
                uploadPhoto();
                break;
            case 2:
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // The preview loads from the Uri while the upload needs a File, so the Uri is
                    // turned into a path first.
                    String path = FileUtils.getFilePath(this, selectedImage);
                    photoFile = new File(path);
                    if (photoIndex == 0) {
                        Glide.with(this).load(selectedImage).into(ivAddOne);
                    } else if (1 == photoIndex) {
                        Glide.with(this).load(selectedImage).into(ivAddTwo);
                    } else if (2 == photoIndex) {
                        Glide.with(this).load(selectedImage).into(ivAddThree);
                    }
                    uploadPhoto();
                }
                break;
        }
    }

    /**
     * Sends photoFile as the multipart field photo and, on success, stores the returned server
     * path in the slot that photoIndex names; a busy dialog covers the upload.
     */
    private void uploadPhoto() {
        showDialog();
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL).tag(this)
                .params("photo", photoFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The dialog is dismissed on both the success and error paths, so it
                        // always closes after the request.
                        dismissDialog();
                        try {
                            // This reply is parsed directly rather than through dispatchResponse,
                            // so the image path must be a top-level imgUri field.
                            JSONObject jsonObject = new JSONObject(response.body());
                            String photoPath = jsonObject.getString("imgUri");
                            LogUtil.log(photoPath);
                            // photoIndex is read when the reply arrives, so it names the slot
                            // tapped most recently.
                            if (photoIndex == 0) {
                                photo1Uri = photoPath;
                            } else if (1 == photoIndex) {
                                photo2Uri = photoPath;
                            } else if (2 == photoIndex) {
                                photo3Uri = photoPath;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply without imgUri leaves the slot's path empty, so the slot can
                            // be tapped and filled again.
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
     * EventBus delivers any posted Map of this type here, so the flag check keeps other maps from
     * changing the district.
     */
    public void onEvent(Map<String, String> map) {
        if ("notify_district_info".equals(map.get("flag"))) {
            tvDistrict.setText(map.get("orgName"));
            orgId = map.get("orgId");
            // Schools and operators both depend on orgId, so both lists are fetched for the new
            // district.
            loadOrganizations("2");
            loadOrganizations("3");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
