/*
 * Form for recording a school-bus repair: a district, school, bus, repair type, mileage, repair
 * and next-repair dates, a remark and up to three photos, posted together by submit. initData
 * fills both date labels with today and loads the repair types. The district comes back from a web
 * page as an EventBus event, and onEvent then loads that district's schools. Loading schools picks
 * the first school and loads its buses, and picking another school reloads the buses. For photos,
 * photoIndex and photoFile carry the chosen slot and file from the picker, through
 * onActivityResult, to the upload callback, which stores the returned URL for that slot.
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
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.LogUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.home.model.BusBean;
import com.pelvivel.schoolBus.home.model.OrganizationBean;
import com.pelvivel.schoolBus.home.model.RepairBean;
import com.pelvivel.schoolBus.view.ChooseImgPopup;
import com.pelvivel.schoolBus.view.WheelPopup;
import com.pelvivel.schoolBus.view.datepicker.CustomDatePicker;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车维修
 */
public class FixInfoActivity extends BaseActivity {

    /**
     * These fields are filled during ButterKnife.bind in initView, and none may be read before
     * that call.
     */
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
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_fix_type)
    TextView tvFixType;
    @Bind(R.id.edt_mileage)
    EditText edtMileage;
    @Bind(R.id.tv_district)
    TextView tvDistrict;
    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.tv_date_next)
    TextView tvDateNext;

    private CustomDatePicker startDatePicker; // 维修日期
    private CustomDatePicker nextDatePicker; // 下次维修日期

    /**
     * schools and schoolNames share one order, so the index picked on the school wheel also
     * indexes schools to get the id. loadSchools rebuilds both together.
     */
    private List<OrganizationBean> schools; // 所属学校
    /**
     * repairTypes and fixTypeNames share one order in the same way, and both stay null until
     * loadRepairTypes gets a successful response.
     */
    private List<RepairBean> repairTypes; // 维修类型

    /**
     * initData creates these two lists once, and the loaders clear and refill them in place, so
     * the size checks in onViewClicked always see the current contents.
     */
    private List<String> schoolNames; // 学校名称
    private List<String> carNos; // 校车信息
    private List<String> fixTypeNames; // 维修类型名称集合

    /**
     * orgId has no value until a district event arrives, and it is sent as-is by both loadSchools
     * and loadBuses.
     */
    private String orgId; // 区县id
    /**
     * An empty string means no school is chosen. loadSchools sets it this way when a district has
     * no schools, and it is still sent to loadBuses and submit.
     */
    private String schoolId = ""; // 学校id

    /**
     * -1 means no slot has been opened yet. 0, 1 and 2 are the three photo slots, set when a free
     * slot's picker opens. Both onActivityResult and the upload callback read the value current at
     * the time they run.
     */
    private int photoIndex = -1; // 标记选择图片位置
    private File photoFile; // 选择图片 根据拍照或选择文件转换之后的文件
    /**
     * An empty URL marks a slot as free to pick. After a successful upload the slot no longer
     * opens the picker, and the three URLs are sent as photo1 to photo3, empty for unused slots.
     */
    private String photoUrl1 = ""; // 接口返回图片url
    private String photoUrl2 = "";
    private String photoUrl3 = "";

    /**
     * Stays 0 until a type is picked on the wheel, and is sent as its decimal string.
     */
    private int repairTypeId; // 维修类型



    @Override
    protected void initView() {
        // The layout has to be set first, because bind looks up every bound id in it.
        setContentView(R.layout.activity_fix_info);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.fix_info));
        ivRight.setVisibility(View.VISIBLE); // 查看历史记录

        // Both lists must exist before any tap on the school or bus row, since those branches test
        // their size.
        schoolNames = new ArrayList<>();
        carNos = new ArrayList<>();

        // eventbus接收区县数据注册
        if (!EventBus.getDefault().isRegistered(this)) {
            // The guard keeps the activity from being registered twice, which EventBus rejects for
            // the same subscriber.
            EventBus.getDefault().register(this);
        }

        // 日期选择
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The same "yyyy-MM-dd HH:mm" string seeds both labels and caps the repair date, so it
        // cannot be set later than the moment the screen opened; the next repair date may run to
        // "2050-12-31 23:59". The labels keep only the part before the space, e.g.
        // "2024-05-06 14:30" shows as "2024-05-06".
        String now = sdf1.format(new Date());

        tvDate.setText(now.split(" ")[0]);
        tvDateNext.setText(now.split(" ")[0]);

        startDatePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                // The picker hands back a "yyyy-MM-dd HH:mm" string, and only the date part
                // reaches the label and, later, the request.
                tvDate.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", now);
        startDatePicker.setCanShowAnimator(false);// 显示动画关闭
        startDatePicker.setCanShowPreciseTime(false);// 显示时分关闭

        nextDatePicker = new CustomDatePicker(this, new CustomDatePicker.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String time) {
                tvDateNext.setText(time.split(" ")[0]);
            }
        }, "2010-01-01 00:00", "2050-12-31 23:59");
        nextDatePicker.setCanShowAnimator(false);// 显示动画关闭
        nextDatePicker.setCanShowPreciseTime(false);// 显示时分关闭

        // 加载维修类型
        loadRepairTypes();
    }

    @OnClick({R.id.tv_district, R.id.tv_school, R.id.tv_num_car, R.id.edt_content, R.id.iv_add_one,
            R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit, R.id.tv_date, R.id.tv_fix_type
            , R.id.tv_date_next, R.id.iv_back, R.id.iv_right})
    public void onViewClicked(View view) {
        // Every bound view shares this one handler, and the view id picks the action. Ids with no
        // case, such as edt_content, do nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_right: // 查看校车维修记录
                Intent i = new Intent(FixInfoActivity.this, BridgeWebViewActivity.class);
                i.putExtra("url", "maintain/maintain_book_list.html");
                startActivity(i);
                // Finishing here means leaving the history page does not return to this form, and
                // anything entered so far is dropped.
                finish();
                break;
            case R.id.tv_fix_type: // 选择维修类型
                // The wheel has one column, keyed 1, so map.get(1) is the picked row. That row
                // indexes fixTypeNames for the label and repairTypes for the id, for example row 2
                // gives the third type's name and typeId.
                WheelPopup wheelPopupBusType = new WheelPopup(this, fixTypeNames, 1, "类型");
                wheelPopupBusType.showAtLocation(tvFixType, Gravity.BOTTOM, 0, 0);
                wheelPopupBusType.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> map) {
                        Integer position = map.get(1);
                        tvFixType.setText(fixTypeNames.get(position));
                        repairTypeId = repairTypes.get(position).getTypeId();
                    }
                });
                break;
            case R.id.tv_district: // 选择区县
                // The district is not returned as an activity result. The web page's choice
                // arrives later through onEvent.
                Intent intent = new Intent(this, BridgeWebViewActivity.class);
                intent.putExtra("url", "org.html");
                startActivity(intent);
                break;
            case R.id.tv_school: // 选择学校
                // The school list stays empty until a district's schools have loaded, so a toast
                // is shown in place of an empty wheel.
                if (schoolNames.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                WheelPopup wheelPopupSchool = new WheelPopup(this, schoolNames, 1, "学校");
                wheelPopupSchool.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                wheelPopupSchool.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> map) {
                        Integer position = map.get(1);
                        tvSchool.setText(schoolNames.get(position));
                        schoolId = schools.get(position).getId();
                        // A new school makes the old bus list stale, so buses are reloaded and the
                        // first one is shown.
                        loadBuses();
                    }
                });
                break;
            case R.id.tv_num_car: // 选择校车信息
                // The bus list is empty until a school's buses have loaded, or when that school
                // has none.
                if (carNos.size() == 0) {
                    ToastUtil.showToast("请选择学校");
                    return;
                }
                WheelPopup wheelPopupBus = new WheelPopup(this, carNos, 1, "校车");
                wheelPopupBus.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                wheelPopupBus.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> map) {
                        Integer position = map.get(1);
                        tvNumCar.setText(carNos.get(position));
                    }
                });
                break;
            case R.id.iv_add_one: // 选择照片popup
                // The slot opens the picker only while it has no uploaded URL. photoIndex is set
                // before the popup so that the result and the upload callback know which slot to
                // fill.
                if (StringUtil.isEmpty(photoUrl1)) {
                    photoIndex = 0;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            // The camera branch of onActivityResult (request code 1) loads and
                            // uploads the file kept here.
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_two: // 选择照片popup
                if (StringUtil.isEmpty(photoUrl2)) {
                    photoIndex = 1;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_three: // 选择照片popup
                if (StringUtil.isEmpty(photoUrl3)) {
                    photoIndex = 2;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.btn_submit: // 校车维修提交
                submit();
                break;
            case R.id.tv_date: // 选择维修日期
                // Each picker opens at the date its label shows now, so reopening starts from the
                // last choice.
                startDatePicker.show(tvDate.getText().toString());
                break;
            case R.id.tv_date_next: // 选择下次维修日期
                nextDatePicker.show(tvDateNext.getText().toString());
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the camera (taken only on RESULT_OK) and 2 is the gallery (taken when
        // an intent is returned). Both show the image in the slot named by photoIndex and then
        // upload photoFile. Any other code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: // 拍照
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (photoIndex == 0) {
                    Glide.with(this).load(photoFile).into(ivAddOne);
                } else if (1 == photoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddTwo);
                } else if (2 == photoIndex) {
                    Glide.with(this).load(photoFile).into(ivAddThree);
                }
                uploadPhoto(); // 调用接口拿照片的url
                break;
            case 2: // 调用系统相册
                // Only a returned intent is handled. The path resolved from its URI becomes
                // photoFile for the upload, while Glide loads the preview from the URI itself.
                if (data != null) {
                    Uri uri = data.getData();
                    String path = FileUtils.getFilePath(this, uri);
                    photoFile = new File(path);
                    if (photoIndex == 0) {
                        Glide.with(this).load(uri).into(ivAddOne);
                    } else if (1 == photoIndex) {
                        Glide.with(this).load(uri).into(ivAddTwo);
                    } else if (2 == photoIndex) {
                        Glide.with(this).load(uri).into(ivAddThree);
                    }
                    uploadPhoto(); // 调用接口拿照片的url
                }
                break;
            default:
                break;
        }
    }

    /*
        上传照片接口
     */
    private void uploadPhoto() {
        // Posts photoFile as the multipart field "photo" behind a progress dialog, which both
        // callbacks dismiss. The tag ties the request to this activity.
        showDialog();
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL)
                .tag(this)
                .params("photo", photoFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // getString throws when "imgUri" is absent, and the catch below then
                            // shows the failure toast. The slot's URL stays empty, so tapping it
                            // opens the picker again.
                            String url = jsonObject.getString("imgUri");
                            LogUtil.log(url);
                            // The slot is chosen by photoIndex as it stands when the response
                            // arrives, not when the request was sent.
                            if (photoIndex == 0) {
                                photoUrl1 = url;
                            } else if (1 == photoIndex) {
                                photoUrl2 = url;
                            } else if (2 == photoIndex) {
                                photoUrl3 = url;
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

    /*
        查询学校列表
     */
    private void loadSchools() {
        // Sends {"companyType":"2","orgId":orgId} and reads the list from data.records in the
        // result handed to onSuccess. A JSON error, or a call to the empty onFailure, leaves the
        // current schools, names and label unchanged.
        Map<String, String> map = new HashMap<>();
        map.put("companyType", "2");
        map.put("orgId", orgId);
        JSONObject requestBody = new JSONObject(map);
        OkGo.<String>post(ApiUrls.COMPANY_LIST_URL)
                .tag(this)
                .upJson(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                try {
                                    JSONArray sList = result.getJSONObject("data").getJSONArray("records");
                                    schools = JsonUtil.parseArray(sList.toString(), OrganizationBean.class);
                                    // The old names are cleared before the empty check, so a
                                    // district with no schools leaves the school wheel empty,
                                    // keeps no earlier school and loads the district's buses.
                                    schoolNames.clear();
                                    if (schools.size() == 0) {
                                        tvSchool.setText("");
                                        schoolId = "";
                                        loadBuses();
                                        return;
                                    }
                                    for (int i = 0; i < schools.size(); i++) {
                                        schoolNames.add(schools.get(i).getCompanyName());
                                    }
                                    // The first school is shown and chosen by default.
                                    tvSchool.setText(schoolNames.get(0));
                                    schoolId = schools.get(0).getId();
                                    loadBuses();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    }
                });
    }

    /*
        查询校车信息列表
     */
    private void loadBuses() {
        // Sends the district and school ids, where schoolId may be empty. The carNos list is
        // rebuilt from data.records, the first car is shown by default, and an empty result blanks
        // the label so the bus row shows its toast.
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("schoolId", schoolId);
        JSONObject requestBody = new JSONObject(map);
        OkGo.<String>post(ApiUrls.BUS_LIST_URL)
                .tag(this)
                .upJson(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                try {
                                    JSONArray busArray = result.getJSONObject("data").getJSONArray("records");
                                    List<BusBean> buses = JsonUtil.parseArray(busArray.toString(), BusBean.class);
                                    carNos.clear();
                                    if (buses.size() == 0) {
                                        tvNumCar.setText("");
                                    } else {
                                        for (int i = 0; i < buses.size(); i++) {
                                            carNos.add(buses.get(i).getCarNo());
                                        }
                                        tvNumCar.setText(carNos.get(0));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        });
                    }
                });
    }

    /*
        提交校车维修信息
     */
    private void submit() {
        // Only the repair type is checked before sending. Every other field goes as currently
        // shown and may be empty; for example, repairTypeId 3 is sent as "3" and dates as
        // "yyyy-MM-dd". A successful response closes the screen, and a failure shows the message
        // it carries.
        if (StringUtil.isEmpty(tvFixType.getText().toString())) {
            ToastUtil.showToast(ResourceUtil.getStringRes(R.string.fix_type));
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("schoolId", schoolId);
            map.put("carNo", tvNumCar.getText().toString());
            map.put("mileage", edtMileage.getText().toString());
            map.put("repairDate", tvDate.getText().toString());
            map.put("nextRepairDate", tvDateNext.getText().toString());
            map.put("repairRemark", edtContent.getText().toString());
            map.put("repairType", repairTypeId + "");
            map.put("photo1", photoUrl1);
            map.put("photo2", photoUrl2);
            map.put("photo3", photoUrl3);
            JSONObject requestBody = new JSONObject(map);
            OkGo.<String>post(ApiUrls.MAINTAIN_INFO_SUBMIT_URL)
                    .tag(this)
                    .upJson(requestBody)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                                @Override
                                public void onSuccess(JSONObject result) {
                                    finish();
                                }

                                @Override
                                public void onFailure(String message) {
                                    ToastUtil.showToast(message);
                                }
                            });
                        }
                    });
        }
    }

    /*
        查询维修类型列表
     */
    private void loadRepairTypes() {
        // Asks for entries of type "repairType" and, unlike the school and bus lists, reads the
        // array straight from data. fixTypeNames is rebuilt as a new list on each success, in the
        // same order as repairTypes.
        Map<String, String> map = new HashMap<>();
        map.put("typeName", "repairType");
        JSONObject requestBody = new JSONObject(map);
        OkGo.<String>post(ApiUrls.DICT_LIST_BY_TYPE_NAME_URL)
                .tag(this)
                .upJson(requestBody)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject result) {
                                try {
                                    JSONArray fList = result.getJSONArray("data");
                                    repairTypes = JsonUtil.parseArray(fList.toString(), RepairBean.class);
                                    fixTypeNames = new ArrayList<String>();
                                    for (int i = 0; i < repairTypes.size(); i++) {
                                        fixTypeNames.add(repairTypes.get(i).getDictName());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                ToastUtil.showToast(message);
                            }
                        });
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy stops district events from reaching this finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * eventbus接收区县数据
     *
     * @param map Map<String, String>
     */
    public void onEvent(Map<String, String> map) {
        // Only map events whose "flag" is "notify_district_info" count. Other maps posted on the
        // bus are ignored. A match sets the district label and orgId, then starts the chain from
        // schools to buses.
        if ("notify_district_info".equals(map.get("flag"))) {
            tvDistrict.setText(map.get("orgName"));
            orgId = map.get("orgId");
            // 联动刷新接口
            loadSchools();
        }
    }
}
