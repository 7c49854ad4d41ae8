/*
 * Lets a user report a road hazard against an organization, school, bus and route, with text and
 * up to three photos. Choosing an organization opens a web page whose result comes back through
 * EventBus to onEvent. That starts a chain of requests, loadSchools, then loadBuses, then
 * loadRoutes, and each step fills a picker list, shows the first entry and triggers the next. A
 * photo slot is filled by taking or picking an image in onActivityResult, then uploadPhoto sends
 * it and stores the returned URI in the slot chosen by photoIndex. Submitting posts the chosen
 * ids, the bus label text, the text and the three URIs, and closes the screen when the server
 * accepts it.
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
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.home.model.BusBean;
import com.pelvivel.schoolBus.home.model.LineBean;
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
 * initData reads tvTitle, so it works only after initView has run ButterKnife.bind.
 */
public class RoadDangerActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_route)
    TextView tvRoute;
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
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.tv_num_car)
    TextView tvNumCar;
    @Bind(R.id.tv_org)
    TextView tvOrg;

    /**
     * Kept index-aligned with schoolNames, because both are built from one loop. A wheel index
     * therefore maps to the name and to the id.
     */
    private List<OrganizationBean> organizations;
    /**
     * Left null until the first successful school load. The tv_school case checks for null before
     * size for that reason.
     */
    private List<String> schoolNames;
    /**
     * Created once in initData and later only cleared and refilled, never replaced. The tv_num_car
     * and tv_route checks call size() on them without a null test.
     */
    private List<String> carNumbers;
    private List<String> routeNames;
    /**
     * Index-aligned with routeNames; the route picker reads the id from here and the label from
     * routeNames.
     */
    private List<LineBean> lines;
    /**
     * -1 until a photo slot is tapped, then 0, 1 or 2 for the first, second or third slot.
     * uploadPhoto reads it when the response arrives, not when the request is sent.
     */
    private int photoIndex = -1;
    /**
     * An empty string means the slot has no uploaded photo. Only empty slots open the chooser, and
     * all three are sent as they stand on submit.
     */
    private String photoUrl1 = "", photoUrl2 = "", photoUrl3 = "";
    /**
     * schoolId and lineId start empty and return to empty when no school or route is found. orgId
     * stays null until onEvent delivers an organization.
     */
    private String schoolId = "";
    private String orgId;
    private String lineId = "";

    /**
     * The image to upload next. The camera path sets it through the popup listener before the
     * capture returns, and the gallery path sets it in onActivityResult.
     */
    private File photoFile;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_road_danger);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.road_danger));
        carNumbers = new ArrayList<>();
        routeNames = new ArrayList<>();
        // The isRegistered guard stops a second initData run from registering twice. onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @OnClick({R.id.tv_school, R.id.tv_num_car, R.id.iv_add_one, R.id.tv_route, R.id.iv_back, R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit, R.id.tv_org})
    public void onViewClicked(View view) {
        // The pickers form a chain: organization, then school, then bus, then route. Each one
        // refuses to open until the step before it has filled its list, and shows a toast naming
        // that step.
        switch (view.getId()) {
            case R.id.tv_school:
                if (schoolNames == null || schoolNames.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                // The wheel has a single column keyed 1, so the result map's entry for key 1 is
                // the selected index.
                WheelPopup wheelPopupSchool = new WheelPopup(this, schoolNames, 1, "学校");
                wheelPopupSchool.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                wheelPopupSchool.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> maps) {
                        // For example, picking index 2 shows schoolNames[2] and takes
                        // organizations[2]'s id. Reloading the buses then replaces the bus label
                        // and clears or reloads the routes.
                        Integer result = maps.get(1);
                        tvSchool.setText(schoolNames.get(result));
                        schoolId = organizations.get(result).getId();
                        loadBuses();
                    }
                });
                break;
            case R.id.tv_org:
                // The organization is chosen in a web page, and its result arrives through
                // onEvent, not through onActivityResult.
                Intent orgIntent = new Intent(this, BridgeWebViewActivity.class);
                orgIntent.putExtra("url", "org.html");
                startActivity(orgIntent);
                break;
            case R.id.tv_num_car:
                if (carNumbers.size() == 0) {
                    ToastUtil.showToast("请选择学校");
                    return;
                }
                WheelPopup wheelPopupCar = new WheelPopup(this, carNumbers, 1, "校车");
                wheelPopupCar.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                wheelPopupCar.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> maps) {
                        Integer result = maps.get(1);
                        tvNumCar.setText(carNumbers.get(result));
                        // loadRoutes reads the car number from tvNumCar, so the label must be set
                        // before it is called.
                        loadRoutes();
                    }
                });
                break;
            case R.id.iv_add_one:
                // Once a slot holds an uploaded URI, tapping it does nothing, so a photo cannot be
                // replaced from this screen.
                if (StringUtil.isEmpty(photoUrl1)) {
                    // Set before the chooser opens, so the result handler and the upload both
                    // target this slot.
                    photoIndex = 0;
                    ChooseImgPopup chooseImgPopup = new ChooseImgPopup(this);
                    chooseImgPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File imgFile) {
                            // The popup hands over the file the camera will write to.
                            // onActivityResult with request code 1 later loads and uploads it.
                            photoFile = imgFile;
                        }
                    });
                }

                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photoUrl2)) {
                    photoIndex = 1;
                    ChooseImgPopup chooChooseImgPopupse = new ChooseImgPopup(this);
                    chooChooseImgPopupse.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    chooChooseImgPopupse.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File imgFile) {
                            photoFile = imgFile;
                        }
                    });
                }

                break;
            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photoUrl3)) {
                    photoIndex = 2;
                    ChooseImgPopup chooseImgPopup3 = new ChooseImgPopup(this);
                    chooseImgPopup3.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    chooseImgPopup3.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File imgFile) {
                            photoFile = imgFile;
                        }
                    });
                }

                break;
            case R.id.tv_route:
                if (routeNames.size() == 0) {
                    ToastUtil.showToast("请选择校车");
                    return;
                }
                WheelPopup wheelPopupRoute = new WheelPopup(this, routeNames, 1, "路线");
                wheelPopupRoute.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                wheelPopupRoute.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> maps) {
                        Integer result = maps.get(1);

                        // Both the id and the label come from the same index of the aligned lists.
                        lineId = lines.get(result).getId();
                        tvRoute.setText(routeNames.get(result));
                    }
                });
                break;
            case R.id.btn_submit:
                // No client-side checks run here, so unchosen fields go out as empty strings and
                // orgId may be null.
                submitReport();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Request code 1 loads the preview from photoFile, which the popup set. Code 2 resolves the
     * chosen Uri to a file path first. In both cases photoIndex picks the view and the slot. Code
     * 1 skips a cancelled capture.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1://拍照
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (photoIndex == 0) {
                    Glide.with(RoadDangerActivity.this).load(photoFile).into(ivAddOne);
                } else if (1 == photoIndex) {
                    Glide.with(RoadDangerActivity.this).load(photoFile).into(ivAddTwo);
                } else if (2 == photoIndex) {
                    Glide.with(RoadDangerActivity.this).load(photoFile).into(ivAddThree);
                }
                // Runs after the preview is requested, so the slot shows the image while the
                // upload is still in flight.
                uploadPhoto();
                break;
            case 2://选择照片
                if (null != data) {
                    Uri uri = data.getData();
                    // The chosen Uri is resolved to a file path because the upload posts a File,
                    // while the preview loads straight from the Uri.
                    String pictureRealPath = FileUtils.getFilePath(this, uri);
                    photoFile = new File(pictureRealPath);
                    if (photoIndex == 0) {
                        Glide.with(RoadDangerActivity.this).load(uri).into(ivAddOne);
                    } else if (1 == photoIndex) {
                        Glide.with(RoadDangerActivity.this).load(uri).into(ivAddTwo);
                    } else if (2 == photoIndex) {
                        Glide.with(RoadDangerActivity.this).load(uri).into(ivAddThree);
                    }
                    uploadPhoto();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts photoFile as the multipart field "photo". The progress dialog is dismissed on both
     * success and error. A reply without an imgUri field throws JSONException, which shows the
     * failure toast and leaves the slot empty, so it can be tapped again.
     */
    private void uploadPhoto() {
        showDialog();
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL)
                .tag(this)//
                .params("photo", photoFile)//
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();

                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            String imgUri = jsonObject.getString("imgUri");

                            LogUtil.log(imgUri);
                            // The slot is chosen from photoIndex as it stands when the response
                            // arrives. An index outside 0 to 2 stores nothing.
                            if (photoIndex == 0) {
                                photoUrl1 = imgUri;
                            } else if (1 == photoIndex) {
                                photoUrl2 = imgUri;
                            } else if (2 == photoIndex) {
                                photoUrl3 = imgUri;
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
     * Loads routes for the car number now shown in tvNumCar, so callers must set that text first.
     * The previous bus's routes are cleared first, so an empty result leaves no route chosen.
     */
    private void loadRoutes() {
        Map<String, String> map = new HashMap<>();
        // The car number is read from the label, not from a stored field, so it always matches
        // what the user sees.
        map.put("carNo", tvNumCar.getText().toString());
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post(ApiUrls.LINE_LIST_BY_CAR_NO_URL)
                .tag(this)//
                .upJson(jsonObject)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log("company" + response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    JSONArray jsonArray = response.getJSONArray("data");
                                    // lines is replaced here. clearRoutes then empties routeNames,
                                    // so names from the previous bus never pile up before the
                                    // refill.
                                    lines = JsonUtil.parseArray(jsonArray.toString(), LineBean.class);
                                    clearRoutes();
                                    if (lines.size() == 0)
                                        return;

                                    for (int i = 0; i < lines.size(); i++) {
                                        routeNames.add(lines.get(i).getLineName());
                                    }
                                    // The first route is chosen by default. For example, lines [A,
                                    // B] gives routeNames [A, B], lineId set to A's id, and the
                                    // label A.
                                    lineId = lines.get(0).getId();
                                    tvRoute.setText(routeNames.get(0));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // An empty failure handler leaves the previous routes and lineId in
                            // place.
                            @Override
                            public void onFailure(String errString) {

                            }
                        });
                    }
                });
    }


    // 清空上一辆校车的路线
    private void clearRoutes() {
        routeNames.clear();
        lineId = "";
        tvRoute.setText("");
    }

    /**
     * Loads schools for orgId. It rebuilds schoolNames on every call. It shows the first school
     * and sets schoolId from it before loading its buses; with no schools it clears both and
     * loads the district's buses.
     */
    private void loadSchools() {
        Map<String, String> map = new HashMap<>();
        map.put("companyType", "2");
        // orgId comes from onEvent, which always sets it before calling this method.
        map.put("orgId", orgId);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post(ApiUrls.COMPANY_LIST_URL)
                .tag(this)//
                .upJson(jsonObject)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log("company" + response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    JSONObject jsonObject = response.getJSONObject("data");
                                    JSONArray jsonArray = jsonObject.getJSONArray("records");
                                    organizations = JsonUtil.parseArray(jsonArray.toString(), OrganizationBean.class);
                                    // A fresh list replaces the old one on every call, so the
                                    // tv_school check sees the new contents or a null-free empty
                                    // list.
                                    schoolNames = new ArrayList<>();
                                    schoolNames.clear();
                                    if (organizations.size() == 0) {
                                        tvSchool.setText("");
                                        schoolId = "";
                                        // Buses are still loaded with schoolId empty, so the bus
                                        // list follows the organization alone.
                                        loadBuses();
                                        return;
                                    }

                                    for (int i = 0; i < organizations.size(); i++) {
                                        schoolNames.add(organizations.get(i).getCompanyName());
                                    }
                                    tvSchool.setText(schoolNames.get(0));
                                    schoolId = organizations.get(0).getId();
                                    loadBuses();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String errString) {

                            }
                        });
                    }
                });
    }

    /**
     * Loads buses for orgId and schoolId. With no buses the car label and the routes are cleared.
     * Otherwise the first bus is shown and its routes are loaded.
     */
    private void loadBuses() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("schoolId", schoolId);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post(ApiUrls.BUS_LIST_URL)
                .tag(this)//
                .upJson(jsonObject)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                try {
                                    List<BusBean> buses = JsonUtil.parseArray(response.getJSONObject("data").getJSONArray("records").toString(),
                                            BusBean.class);
                                    // Cleared in place, not reassigned, because the tv_num_car
                                    // check and the wheel read this same list object.
                                    carNumbers.clear();
                                    if (buses.size() == 0) {
                                        tvNumCar.setText("");
                                        clearRoutes();
                                    } else {
                                        for (int i = 0; i < buses.size(); i++) {
                                            carNumbers.add(buses.get(i).getCarNo());
                                        }
                                        tvNumCar.setText(carNumbers.get(0));
                                        // The label is set first because loadRoutes reads the car
                                        // number from tvNumCar.
                                        loadRoutes();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String errString) {

                            }
                        });
                    }
                });

    }

    /**
     * Sends the current selections as JSON. Any photo slot that was never filled goes out as an
     * empty string. The screen closes only when dispatchResponse reports success, and otherwise
     * the server's error text is shown as a toast.
     */
    private void submitReport() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("schoolId", schoolId);
        map.put("carNo", tvNumCar.getText().toString());
        map.put("lineId", lineId);
        map.put("unsafeType", "1");
        // The hazard text is sent exactly as typed, including when it is empty.
        map.put("unsafeContent", edtContent.getText().toString());
        map.put("unsafePhoto1", photoUrl1);
        map.put("unsafePhoto2", photoUrl2);
        map.put("unsafePhoto3", photoUrl3);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<String>post(ApiUrls.UNSAFE_INFO_SUBMIT_URL)
                .tag(this)//
                .upJson(jsonObject)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject response) {
                                finish();
                            }

                            @Override
                            public void onFailure(String errString) {
                                ToastUtil.showToast(errString);
                            }
                        });
                    }
                });
    }

    //选择组织机构后由 EventBus 回调
    public void onEvent(Map<String, String> map) {
        // Only maps whose flag matches are handled, and any other map posted on the bus is
        // ignored. Setting orgId before loadSchools matters because that request reads the field.
        if ("notify_district_info".equals(map.get("flag"))) {
            tvOrg.setText(map.get("orgName"));
            orgId = map.get("orgId");
            loadSchools();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a destroyed activity no longer receives
        // organization events.
        EventBus.getDefault().unregister(this);
    }
}
