/*
 * Collects search filters for real-time positions and returns them as an activity result. Choosing
 * a district opens the org.html page, and the choice arrives back as an EventBus map in onEvent.
 * onEvent stores orgId, clears the school choice and calls loadSchools, which posts to the company
 * list endpoint and refills schools and schoolNames. The school picker reads those two lists by
 * the same index, and submit returns orgId, schoolId and the trimmed plate number.
 */
package com.pelvivel.schoolBus.home.view;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvivel.schoolBus.BaseActivity;
import com.pelvivel.schoolBus.BridgeWebViewActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.callback.JsonCallback;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.OrganizationBean;
import com.pelvivel.schoolBus.util.JsonUtil;
import com.pelvivel.schoolBus.util.ToastUtil;
import com.pelvivel.schoolBus.view.WheelPopup;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实时位置查询条件: 区县、学校、车牌号, 确定后把 orgId、schoolId、carNo 返回给实时位置页面
 */
public class SearchPositionActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDistrict;
    private TextView tvSchool;
    private EditText edtCarNo;

    /**
     * The two lists stay index-aligned: the name at a position belongs to the unit at the same
     * position, and the picker relies on this.
     */
    private List<OrganizationBean> schools = new ArrayList<>(); // 区县下的学校
    private List<String> schoolNames = new ArrayList<>(); // 学校名称

    /**
     * Both ids start empty, so a submit without a choice returns empty strings rather than null.
     */
    private String orgId = ""; // 区县id
    private String schoolId = ""; // 学校id, 为空时查询整个区县

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_position);
        tvDistrict = (TextView) findViewById(R.id.tv_district);
        tvSchool = (TextView) findViewById(R.id.tv_school);
        edtCarNo = (EditText) findViewById(R.id.edt_car_no);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        tvDistrict.setOnClickListener(this);
        tvSchool.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // eventbus接收区县数据注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_district: // 选择区县, 结果通过 eventbus 返回
                Intent intent = new Intent(this, BridgeWebViewActivity.class);
                intent.putExtra("url", "org.html");
                startActivity(intent);
                break;
            case R.id.tv_school: // 选择学校
                // An empty name list means no district has been chosen yet, or its school list has
                // not loaded or has no entries, so the picker is not shown.
                if (schoolNames.size() == 0) {
                    ToastUtil.showToast("请选择组织机构");
                    return;
                }
                // The result map is read at key 1, the same wheel number passed to the constructor
                // here.
                WheelPopup schoolPop = new WheelPopup(this, schoolNames, 1, "学校");
                schoolPop.showAtLocation(tvSchool, Gravity.BOTTOM, 0, 0);
                schoolPop.setResultListener(new WheelPopup.ResultListener() {
                    @Override
                    public void onResult(Map<Integer, Integer> result) {
                        Integer position = result.get(1);
                        tvSchool.setText(schoolNames.get(position));
                        schoolId = schools.get(position).getId();
                    }
                });
                break;
            case R.id.btn_submit: // 返回查询条件
                Intent data = new Intent();
                data.putExtra("orgId", orgId);
                data.putExtra("schoolId", schoolId);
                // The plate text is trimmed, so a blank entry comes back as an empty string.
                data.putExtra("carNo", edtCarNo.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /*
        查询区县下的学校列表
     */
    private void loadSchools() {
        Map<String, String> map = new HashMap<>();
        // The request body is this map sent as JSON: the fixed companyType value plus the district
        // id set in onEvent.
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
                                    // The list is expected at data.records. A reply without it
                                    // throws JSONException, which is only logged, and the name
                                    // list stays empty as onEvent left it.
                                    JSONArray sList = result.getJSONObject("data").getJSONArray("records");
                                    // schools is replaced by the parsed list, and schoolNames is
                                    // then rebuilt from it in the same order.
                                    schools = JsonUtil.parseArray(sList.toString(), OrganizationBean.class);
                                    schoolNames.clear();
                                    for (int i = 0; i < schools.size(); i++) {
                                        schoolNames.add(schools.get(i).getCompanyName());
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

    /**
     * eventbus接收区县数据: 换区县后清空已选学校, 重新加载学校列表
     */
    public void onEvent(Map<String, String> map) {
        // Every posted Map reaches this method, so only maps flagged notify_district_info are
        // acted on.
        if ("notify_district_info".equals(map.get("flag"))) {
            tvDistrict.setText(map.get("orgName"));
            orgId = map.get("orgId");
            // The old school belongs to the old district, so it is cleared before the new list
            // loads. A submit made in between returns the district alone.
            schoolId = "";
            tvSchool.setText("");
            schoolNames.clear();
            loadSchools();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so a finished screen receives no more district
        // events.
        EventBus.getDefault().unregister(this);
    }
}
