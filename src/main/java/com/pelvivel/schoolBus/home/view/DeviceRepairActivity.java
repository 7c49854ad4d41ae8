/*
 * Builds and sends a school-bus device repair report. Picking a district opens a web page, and the
 * result comes back as an EventBus map event; that event stores orgId and loads the bus numbers
 * for the picker. Each of the three photo slots uploads its image as soon as it is chosen and
 * keeps the returned URL. Submit then posts the bus, phone, description and the three URLs as
 * JSON, and the screen closes on success. currentImageIndex ties together a slot click, the
 * activity result and the upload callback, so only one photo can be in flight at a time.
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校车设备报修
 */

public class DeviceRepairActivity extends BaseActivity {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_right)
    ImageView ivRight;
    @Bind(R.id.tv_num_car)
    TextView tvNumCar;
    @Bind(R.id.edt_tel)
    EditText edtTel;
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
     * Filled by loadBusList and read by the bus picker. It stays empty until a district event has
     * loaded buses.
     */
    private List<String> carNos;
    /**
     * Null until onEvent receives a district; loadBusList sends whatever value it holds.
     */
    private String orgId;
    /**
     * The most recently chosen image. It is set by the camera listener or by the gallery result,
     * and uploadPhoto reads it.
     */
    private File photoFile;
    /**
     * Selects the photo slot (0, 1 or 2) that the next result and upload apply to; -1 means no
     * slot has been tapped yet.
     */
    private int currentImageIndex = -1;
    /**
     * An empty string means the slot has no uploaded photo yet. Submit sends it as-is, and a
     * non-empty value blocks choosing a new image for that slot.
     */
    private String photoUrl1 = "";
    private String photoUrl2 = "";
    private String photoUrl3 = "";


    @Override
    protected void initView() {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the inflated content and fails on any missing id.
        setContentView(R.layout.activity_device_repair);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        tvTitle.setText(ResourceUtil.getStringRes(R.string.device_repair));
        ivRight.setVisibility(View.VISIBLE);
        // Created empty so the bus picker click can test its size before any district is chosen.
        carNos = new ArrayList<>();
        // The guard stops the same subscriber from registering twice; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }


    @OnClick({R.id.tv_district, R.id.tv_num_car, R.id.iv_add_one, R.id.iv_add_two, R.id.iv_add_three,
            R.id.btn_submit, R.id.iv_back, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_district:
                // The district choice does not come back as an activity result; it arrives later
                // through onEvent.
                Intent intent = new Intent(this, BridgeWebViewActivity.class);
                intent.putExtra("url", "org.html");
                startActivity(intent);
                break;

            case R.id.tv_num_car:
                // No buses have loaded yet, either because no district was chosen or because the
                // list came back empty, so no picker is shown.
                if (carNos.size() == 0)
                    return;
                WheelPopup popup = new WheelPopup(this, carNos, 1, "校车");
                popup.showAtLocation(tvNumCar, Gravity.BOTTOM, 0, 0);
                popup.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> indexMap) {
                        // The listener takes the chosen position under key 1 of the result map.
                        // For example, position 2 shows carNos.get(2).
                        Integer index = indexMap.get(1);
                        tvNumCar.setText(carNos.get(index));
                    }
                });
                break;

            case R.id.iv_add_one:
                // Only an empty slot opens the chooser, so tapping a slot that already has an
                // uploaded photo does nothing. The index is set first so that the result and the
                // upload target slot 0.
                if (StringUtil.isEmpty(photoUrl1)) {
                    currentImageIndex = 0;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(this);
                    photoPopup.showAtLocation(ivAddOne, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File image) {
                            // The camera file is only recorded here; it is shown and uploaded when
                            // onActivityResult receives request code 1.
                            photoFile = image;
                        }
                    });
                }
                break;

            case R.id.iv_add_two:
                if (StringUtil.isEmpty(photoUrl2)) {
                    currentImageIndex = 1;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(this);
                    photoPopup.showAtLocation(ivAddTwo, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File image) {
                            photoFile = image;
                        }
                    });
                }
                break;

            case R.id.iv_add_three:
                if (StringUtil.isEmpty(photoUrl3)) {
                    // The same flow as the first slot, applied to slot 2 and its image view.
                    currentImageIndex = 2;
                    ChooseImgPopup photoPopup = new ChooseImgPopup(this);
                    photoPopup.showAtLocation(ivAddThree, Gravity.BOTTOM, 0, 0);
                    photoPopup.setListener(new ChooseImgPopup.ImageChooseListener() {
                        @Override
                        public void onPhotoTaken(File image) {
                            photoFile = image;
                        }
                    });
                }
                break;

            case R.id.btn_submit:
                submitRepair();
                break;

            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_right:
                Intent intent1 = new Intent(this, BridgeWebViewActivity.class);
                intent1.putExtra("url", "maintain/maintain_book_list.html");
                startActivity(intent1);
                // The current screen closes right after starting the list page, so going back from
                // the list does not return here.
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Request code 1 is the camera result and 2 is the gallery pick. A cancelled camera shows and
     * uploads nothing.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //照相完成
            case 1:
                // A cancelled capture leaves the slot as it was.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The slot is chosen by the index set at click time. For example, index 1 loads
                // the photo into ivAddTwo.
                if (currentImageIndex == 0) {
                    Glide.with(this).load(photoFile).into(ivAddOne);
                } else if (1 == currentImageIndex) {
                    Glide.with(this).load(photoFile).into(ivAddTwo);
                } else if (2 == currentImageIndex) {
                    Glide.with(this).load(photoFile).into(ivAddThree);
                }
                uploadPhoto();
                break;
            case 2:
                // With no returned intent, nothing is shown or uploaded.
                if (data != null) {
                    Uri uri = data.getData();
                    // The content URI is resolved to a file path so that uploadPhoto has a File to
                    // send, while the preview loads straight from the URI.
                    String path = FileUtils.getFilePath(this, uri);
                    photoFile = new File(path);
                    if (currentImageIndex == 0) {
                        Glide.with(this).load(uri).into(ivAddOne);
                    } else if (1 == currentImageIndex) {
                        Glide.with(this).load(uri).into(ivAddTwo);
                    } else if (2 == currentImageIndex) {
                        Glide.with(this).load(uri).into(ivAddThree);
                    }
                    uploadPhoto();
                }
                break;
        }
    }

    //向后台服务器上传图片
    private void uploadPhoto() {
        // The progress dialog is closed in both the success and error callbacks.
        showDialog();
        // The file goes as the form field "photo". tag(this) files the request under this activity
        // as its tag.
        OkGo.<String>post(ApiUrls.UPLOAD_IMAGE_BACKUP_URL).tag(this)
                .params("photo", photoFile)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        dismissDialog();
                        try {
                            JSONObject json = new JSONObject(response.body());
                            // A body without an "imgUri" key throws JSONException, which shows the
                            // failure toast and leaves the slot's URL empty.
                            String imageURL = json.getString("imgUri");
                            LogUtil.log(imageURL);
                            // currentImageIndex is read when the response arrives, not when the
                            // request was sent.
                            if (currentImageIndex == 0) {
                                photoUrl1 = imageURL;
                            } else if (1 == currentImageIndex) {
                                photoUrl2 = imageURL;
                            } else if (2 == currentImageIndex) {
                                photoUrl3 = imageURL;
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

    private void loadBusList() {
        // Sends a body such as {"orgId": "<id>"} as JSON.
        Map<String,Object> paramsMap = new HashMap<>();
        paramsMap.put("orgId", orgId);
        JSONObject params = new JSONObject(paramsMap);
        OkGo.<String>post(ApiUrls.BUS_LIST_URL)
                .tag(this)
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        LogUtil.log(response.body());
                        // A failure reported by dispatchResponse is ignored here, so the picker
                        // keeps its previous contents.
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onFailure(String msg) {

                            }

                            @Override
                            public void onSuccess(JSONObject data) {
                                try {
                                    // Expects the bus list at data.data.records, for example
                                    // {"data":{"records":[{"carNo":...}]}}, with each record
                                    // parsed as a BusBean.
                                    List<BusBean> buses = JsonUtil.parseArray(data.getJSONObject("data").getJSONArray("records").toString(), BusBean.class);
                                    // The list is cleared first so that choosing another district
                                    // replaces the buses instead of appending to them.
                                    carNos.clear();
                                    // An empty result blanks the bus field; otherwise the first
                                    // bus is preselected.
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
                        });
                    }
                });
    }

    private void submitRepair() {
        Map<String,Object> paramsMap = new HashMap<>();
        // Every field is sent as entered at the moment submit is tapped.
        paramsMap.put("carNo", tvNumCar.getText().toString());
        paramsMap.put("reportMobile", edtTel.getText().toString());
        paramsMap.put("troubleRemark", edtContent.getText().toString());
        paramsMap.put("reportPhoto1", photoUrl1);
        paramsMap.put("reportPhoto2", photoUrl2);
        paramsMap.put("reportPhoto3", photoUrl3);
        JSONObject params = new JSONObject(paramsMap);
        OkGo.<String>post(ApiUrls.TROUBLE_REPAIR_SUBMIT_URL)
                .tag(this)
                .upJson(params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        JsonUtil.dispatchResponse(response.body(), new JsonCallback() {
                            @Override
                            public void onFailure(String msg) {
                                ToastUtil.showToast(msg);
                            }

                            @Override
                            public void onSuccess(JSONObject data) {
                                // The screen closes only on a successful response; a failure shows
                                // the server's message and keeps the form.
                                finish();
                            }
                        });
                    }
                });
    }

    /**
     * EventBus delivers posted Map events to this method by parameter type; only maps flagged
     * "notify_district_info" are acted on.
     */
    public void onEvent(Map<String, String> map) {
        String str = map.get("flag");
        if ("notify_district_info".equals(str)) {
            tvDistrict.setText(map.get("orgName"));
            orgId = map.get("orgId");
            // Reloads the buses for the newly chosen orgId, which replaces the picker's list.
            loadBusList();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initData so that the destroyed activity receives no
        // further events.
        EventBus.getDefault().unregister(this);
    }
}
