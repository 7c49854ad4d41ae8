/*
 * Collects a complaint about a school bus (district, school, bus plate, title, text, up to three
 * photos and an anonymity choice) and posts it to the server. Tapping the district opens a web
 * page, and the choice comes back as an EventBus map that sets orgId and starts a chain:
 * loadSchools fills the school list and preselects the first school, which calls loadBuses to fill
 * the plate list. Each photo slot records its index in imageSlot before a picker opens;
 * onActivityResult previews the image and uploadPhoto stores the returned address in that slot's
 * URL field. submitComplaint reads all of this state at tap time and closes the screen when the
 * server accepts it. initData relies on the fields bound in initView and registers for events, and
 * onDestroy unregisters.
 */
package com.pelvivel.schoolBus.home.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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

//投诉上报

public class ComplaintActivity extends BaseActivity {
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
    @Bind(R.id.checkbox_hide)
    CheckBox checkboxHide;
    @Bind(R.id.edt_title)
    EditText edtTitle;
    @Bind(R.id.tv_district)
    TextView tvDistrict;

    /**
     * School display names, index-aligned with organizations, so position i in the picker is
     * organizations.get(i). The list stays empty until a district's schools load, and that
     * emptiness gates the school picker.
     */
    private List<String> schoolNames;
    /**
     * Bus plate numbers from the last bus query, in server order. The list is empty before any
     * query succeeds or when a query returns no buses.
     */
    private List<String> carNumbers;

    /**
     * The image file to upload. The image popup sets it for a camera shot, and the album branch of
     * onActivityResult sets it for a picked image. uploadPhoto reads it.
     */
    private File photoFile;
    /**
     * -1 means no slot has been chosen yet. The upload callback reads this field when the response
     * arrives, not when the request is sent.
     */
    private int imageSlot = -1; //当前选择的图片位置，0：第一张图片 1：第二张图片 2：第三张图片

    /**
     * An empty string marks a slot with no uploaded photo. A filled slot ignores further taps, and
     * all three values are sent as they are on submit.
     */
    private String photoUrl1 = "";
    private String photoUrl2 = "";
    private String photoUrl3 = "";

    /**
     * Null until the first district event arrives. It is then sent with the school, bus and submit
     * requests.
     */
    private String orgId;
    private List<OrganizationBean> organizations;

    /**
     * The selected school's id. It is empty until a school is chosen and is reset to empty when a
     * district has no schools.
     */
    private String schoolId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_complaint);
        // Must run before any bound field is used, which includes tvTitle in initData.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.complaint));
        schoolNames = new ArrayList<>();
        carNumbers = new ArrayList<>();

        // The guard keeps a repeated initData from registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @OnClick({R.id.tv_district, R.id.tv_school, R.id.tv_num_car, R.id.edt_content, R.id.iv_add_one, R.id.iv_add_two, R.id.iv_add_three, R.id.btn_submit, R.id.checkbox_hide, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_district:
                // No activity result is expected from the web page. The chosen district arrives
                // later through onEvent.
                Intent intent = new Intent(this,BridgeWebViewActivity.class);
                intent.putExtra("url","org.html");
                startActivity(intent);
                break;
            case R.id.tv_school:
                // The list is empty until a district is chosen and its schools load, so the picker
                // is not shown on an empty list.
                if (schoolNames.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                // One wheel, keyed as wheel 1 in the result map. Its value is the picked index:
                // picking the third school gives {1: 2}, which selects schoolNames.get(2) and
                // organizations.get(2).
                final WheelPopup schoolPop = new WheelPopup(this, schoolNames, 1, "学校");
                schoolPop.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                schoolPop.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> result) {
                        Integer wheelOne = result.get(1);
                        tvSchool.setText(schoolNames.get(wheelOne));
                        schoolId = organizations.get(wheelOne).getId();
                        // A new school invalidates the plate list, so buses are queried again for
                        // it.
                        loadBuses();
                    }
                });
                break;
            case R.id.tv_num_car:
                if (carNumbers.size() == 0) {
                    ToastUtil.showToast("请选择学校");
                    return;
                }
                final WheelPopup carNumPop = new WheelPopup(this, carNumbers, 1, "校车");
                carNumPop.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                carNumPop.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> result) {
                        Integer wheelOne = result.get(1);
                        tvNumCar.setText(carNumbers.get(wheelOne));
                    }
                });
                break;
            case R.id.iv_add_one:
                // Opens the image picker only while this slot has no uploaded address, so an
                // uploaded photo cannot be replaced from here.
                if (StringUtil.isEmpty(photoUrl1)) {
                    // The slot is recorded before the popup opens so that onActivityResult and the
                    // later upload callback know which image view and URL field to fill.
                    imageSlot = 0;
                    ChooseImgPopup popup = new ChooseImgPopup(this);
                    popup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    popup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File file) {
                            photoFile = file;
                        }
                    });
                }
                break;
            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photoUrl2)) {
                    imageSlot = 1;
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
                if (StringUtil.isEmpty(photoUrl3)) {
                    imageSlot = 2;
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
                submitComplaint();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    @TargetApi(9)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1: //相机返回
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                if (imageSlot == 0) {
                Glide.with(this).load(photoFile).into(ivAddOne);
            } else if (1 == imageSlot) {
                Glide.with(this).load(photoFile).into(ivAddTwo);
            } else if (2 == imageSlot) {
                Glide.with(this).load(photoFile).into(ivAddThree);
            }
                uploadPhoto();
                break;
            case 2: //相册返回
                // Leaving the album without a pick returns no data, so the slot stays empty.
                if (data == null) return;
                Uri uri = data.getData();
                // The content Uri is turned into a file path so the image can be posted as a file,
                // while the preview loads straight from the Uri.
                String path = FileUtils.getFilePath(ComplaintActivity.this, uri);
                photoFile = new File(path);
                if (imageSlot == 0) {
                    Glide.with(this).load(uri).into(ivAddOne);
                } else if (1 == imageSlot) {
                    Glide.with(this).load(uri).into(ivAddTwo);
                } else if (2 == imageSlot) {
                    Glide.with(this).load(uri).into(ivAddThree);
                }
                uploadPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Posts photoFile as the multipart field "photo" and dismisses the progress dialog on both
     * success and error. A reply without "imgUri" throws JSONException, which leaves the slot's
     * URL empty so the slot can be tapped again.
     */
    private void uploadPhoto() {
        showDialog();
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL).tag(this).params("photo", photoFile).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                dismissDialog();
                try {
                    JSONObject json = new JSONObject(response.body());
                    String imgUri = json.getString("imgUri"); //file location path
                    LogUtil.log(imgUri);

                    // The address goes to whichever slot imageSlot names when the reply arrives.
                    // For example, slot 1 stores it in photoUrl2.
                    if (imageSlot == 0) {
                        photoUrl1 = imgUri;
                    } else if (1 == imageSlot) {
                        photoUrl2 = imgUri;
                    } else if (2 == imageSlot) {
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
     * Asks for companies of type "2" under orgId. On success it rebuilds the two aligned school
     * lists and continues with loadBuses, so one district choice fills both pickers.
     */
    private void loadSchools() {
        Map<String, String> map = new HashMap<>();
        map.put("companyType", "2");
        map.put("orgId", orgId);
        JSONObject json = new JSONObject(map);
        OkGo.<String>post(ApiUrls.COMPANY_LIST_URL).tag(this).upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // The reply is expected to carry its list under data.records. Any
                            // other shape throws and leaves the previous lists as they were.
                            JSONArray jArray = json.getJSONObject("data").getJSONArray("records");
                            organizations = JsonUtil.parseArray(jArray.toString(), OrganizationBean.class);
                            // An empty result keeps no earlier school, and the bus list is loaded
                            // for the district alone.
                            schoolNames.clear();
                            if (organizations.size() == 0) {
                                tvSchool.setText("");
                                schoolId = "";
                                loadBuses();
                                return;
                            }
                            for (int i =0;i<organizations.size();i++) {
                                schoolNames.add(organizations.get(i).getCompanyName());
                            }
                            // The first school is preselected so that buses load without opening
                            // the picker. For example, records [A, B] show A, set schoolId to A's
                            // id and query A's buses.
                            tvSchool.setText(schoolNames.get(0));
                            schoolId = organizations.get(0).getId();
                            loadBuses();
                        } catch (JSONException e) {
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

    /**
     * Queries buses by orgId and schoolId. When the district has no schools, schoolId is empty and
     * the query covers the district alone.
     */
    private void loadBuses() {
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("schoolId", schoolId);
        JSONObject json = new JSONObject(map);
        OkGo.<String>post(ApiUrls.BUS_LIST_URL).tag(this).upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                LogUtil.log(response.body());
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            JSONArray jArray = json.getJSONObject("data").getJSONArray("records");
                            List<BusBean> list = JsonUtil.parseArray(jArray.toString(), BusBean.class);
                            // Cleared before refilling so plates from the previous school do not
                            // carry over.
                            carNumbers.clear();
                            if(list.size() == 0) {
                                tvNumCar.setText("");
                                return;
                            }

                            for (BusBean bus : list) {
                                carNumbers.add(bus.getCarNo());
                            }
                            // The first plate is shown by default, and because submit reads this
                            // label's text, this plate is sent unless the user picks another.
                            tvNumCar.setText(carNumbers.get(0));
                        } catch (JSONException e) {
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

    /**
     * Sends whatever the form holds at the moment of the tap, with no check in this method. Empty
     * photo slots go as empty strings, and the plate is taken from the displayed label.
     */
    private void submitComplaint() {
        // A checked box sends "0" and an unchecked box sends "1".
        String complainType = checkboxHide.isChecked() ? "0" : "1";
        Map<String, String> map = new HashMap<>();
        map.put("orgId", orgId);
        map.put("companyId", schoolId);
        map.put("complainType", complainType);
        map.put("carNo", tvNumCar.getText().toString());
        map.put("title", edtTitle.getText().toString());
        map.put("content", edtContent.getText().toString());
        map.put("photo1", photoUrl1);
        map.put("photo2", photoUrl2);
        map.put("photo3", photoUrl3);
        JSONObject json = new JSONObject(map);
        OkGo.<String>post(ApiUrls.COMPLAIN_SUBMIT_URL).tag(this).upJson(json).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        // The server accepted the complaint, so the screen closes. A failure
                        // instead shows the server's message and keeps the form.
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

    /**
     * EventBus delivers every posted Map to this method by its name and parameter type, so the
     * flag check keeps other map events out.
     */
    public void onEvent(Map<String, String> message) {
        String flag = message.get("flag");
        if ("notify_district_info".equals(flag)) {
            tvDistrict.setText(message.get("orgName"));
            orgId = message.get("orgId");

            // The district choice starts the cascade of school query, first-school preselection
            // and bus query.
            loadSchools();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData, so a destroyed activity no longer receives
        // district events.
        EventBus.getDefault().unregister(this);
    }
}
