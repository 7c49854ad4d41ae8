/*
 * Fills the report forms through their widgets and checks both what each screen shows and the
 * record each submit stores. Every test chooses a district first. The school and bus fields then
 * fill in asynchronously, so the tests poll with waitText and waitToast rather than asserting at
 * once. pick() works any wheel popup, and record() fetches the stored record by a content string
 * unique to the test, so that the ids it carries can be compared.
 */
package com.pelvivel.schoolBus.home.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pelvivel.schoolBus.AppTest;
import com.pelvivel.schoolBus.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import de.greenrobot.event.EventBus;

/** The report forms, each from district to submit, and the schoolId and orgId that each one sends. */
public class ReportFormsTest extends AppTest {

    /** Opens the field's wheel, turns it to the position as a user's scroll does and taps OK; returns the wheel's items. */
    private static String[] pick(View field, int position) {
        // The popup is taken as the latest one right after the tap, so the tap must open a new
        // wheel. The items are read before turning, so the returned array is the full list that
        // was shown.
        tap(field);
        PopupWindow popup = latestPopup();
        NumberPicker wheel = popup.getContentView().findViewById(R.id.wheelPicker);
        String[] items = wheel.getDisplayedValues();
        turn(wheel, position);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
        return items;
    }

    /**
     * Both helpers poll instead of asserting once, because the fields and toasts change after
     * asynchronous loads.
     */
    private static void waitText(TextView view, String text) {
        waitFor(() -> text.equals(view.getText().toString()));
    }

    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void complaintIsFiledUnderChosenDistrictSchoolAndBus() {
        ComplaintActivity form = open(ComplaintActivity.class);
        tap(form.tvSchool);
        // Before any district is chosen, tapping the school field only prompts for an
        // organisation.
        assertEquals("请选择组织机构", ShadowToast.getTextOfLatestToast());

        // The test waits on the bus text for district 14, then reads the school name, which must
        // already be set by that point.
        chooseDistrict(form, R.id.tv_district, "14", "七里河区");
        waitText(form.tvNumCar, "甘A20001");
        assertEquals("七里河第一小学", form.tvSchool.getText().toString());
        form.edtTitle.setText("校车超速");
        form.edtContent.setText("投诉 formsa 七里河");
        tap(form.btnSubmit);
        waitFor(form::isFinishing);

        // The complaint must send the district as orgId, along with a companyId, the chosen bus
        // and the title.
        JSONObject r = record("complain", "content", "投诉 formsa 七里河");
        assertEquals("14", r.getString("orgId"));
        assertEquals("201", r.getString("companyId"));
        assertEquals("甘A20001", r.getString("carNo"));
        assertEquals("校车超速", r.getString("title"));
    }

    @Test
    public void busDangerUsesFirstSchoolShownForBusesAndRecord() {
        BusDangerActivity form = open(BusDangerActivity.class);
        chooseDistrict(form, R.id.tv_district, "13", "城关区");
        waitText(form.tvNumCar, "甘A10001");
        assertEquals("城关第一小学", form.tvSchool.getText().toString());
        // Row 1 of the bus wheel is the second of the two buses, and that choice is the one
        // submitted.
        assertArrayEquals(new String[]{"甘A10001", "甘A10002"}, pick(form.tvNumCar, 1));
        assertEquals("甘A10002", form.tvNumCar.getText().toString());
        form.edtContent.setText("车辆隐患 formsa 刹车");
        tap(form.btnSubmit);
        waitFor(form::isFinishing);

        // Bus dangers and road dangers share the unsafe record and are told apart by unsafeType, 0
        // here and 1 for a road danger.
        JSONObject r = record("unsafe", "unsafeContent", "车辆隐患 formsa 刹车");
        assertEquals("13", r.getString("orgId"));
        assertEquals("101", r.getString("schoolId"));
        assertEquals("甘A10002", r.getString("carNo"));
        assertEquals("0", r.getString("unsafeType"));
    }

    @Test
    public void roadDangerSendsChosenRouteAndShowsRefusal() {
        RoadDangerActivity form = open(RoadDangerActivity.class);
        chooseDistrict(form, R.id.tv_org, "13", "城关区");
        waitText(form.tvRoute, "东岗 - 城关第一小学");
        assertEquals("甘A10001", form.tvNumCar.getText().toString());

        // Submitting without content is refused with a toast, and the form stays open.
        tap(form.btnSubmit);
        waitToast("缺少隐患内容");
        assertFalse(form.isFinishing());

        assertArrayEquals(new String[]{"东岗 - 城关第一小学", "雁滩 - 城关第一小学"}, pick(form.tvRoute, 1));
        assertEquals("雁滩 - 城关第一小学", form.tvRoute.getText().toString());
        form.edtContent.setText("路上隐患 formsa 积水");
        tap(form.btnSubmit);
        waitFor(form::isFinishing);

        // lineId 2 belongs to the second route picked, while the bus stays the first one shown.
        JSONObject r = record("unsafe", "unsafeContent", "路上隐患 formsa 积水");
        assertEquals("101", r.getString("schoolId"));
        assertEquals("甘A10001", r.getString("carNo"));
        assertEquals("2", r.getString("lineId"));
        assertEquals("1", r.getString("unsafeType"));
    }

    @Test
    public void superviseFiltersBusesBySchoolAndOperator() {
        SuperViseActivity form = open(SuperViseActivity.class);
        chooseDistrict(form, R.id.tv_district, "13", "城关区");
        // The operator and school fields both fill before the bus field, whose list depends on
        // both of them.
        waitFor(() -> form.tvOrg.length() > 0 && form.tvSchool.length() > 0);
        waitText(form.tvNumCar, "甘A10001");

        assertArrayEquals(new String[]{"城关安达校车公司", "城关顺通客运公司"}, pick(form.tvOrg, 1));
        waitText(form.tvNumCar, "甘A10002");
        // 城关实验小学 has a bus, and so has 城关顺通客运公司, but none is both.
        pick(form.tvSchool, 1);
        // An empty bus field blocks submit with a toast instead of sending a record.
        waitText(form.tvNumCar, "");
        tap(form.btnSubmit);
        waitToast("缺少车辆");

        pick(form.tvSchool, 0);
        waitText(form.tvNumCar, "甘A10002");
        form.edtContent.setText("监管 formsa 超载");
        tap(form.btnSubmit);
        waitFor(form::isFinishing);

        JSONObject r = record("supervise", "remark", "监管 formsa 超载");
        assertEquals("13", r.getString("orgId"));
        assertEquals("101", r.getString("schoolId"));
        // operatesId carries the operator picked on the org wheel.
        assertEquals("302", r.getString("operatesId"));
        assertEquals("甘A10002", r.getString("carNo"));
    }

    @Test
    public void roadDangerBusWithoutRoutesKeepsNoEarlierRoute() {
        RoadDangerActivity form = open(RoadDangerActivity.class);
        chooseDistrict(form, R.id.tv_org, "14", "七里河区");
        waitText(form.tvRoute, "西站 - 七里河第一小学");
        pick(form.tvSchool, 1);
        waitText(form.tvNumCar, "甘A20003"); // its first bus has no route yet
        // A bus without routes clears the route text instead of keeping the previous bus's route.
        waitText(form.tvRoute, "");
        // Resetting the toasts ensures the prompt read next comes from this tap.
        ShadowToast.reset();
        tap(form.tvRoute);
        assertEquals("请选择校车", ShadowToast.getTextOfLatestToast());
    }

    /** A district without schools, after one with schools: no earlier school or bus stays chosen. */
    @Test
    public void districtWithoutSchoolsKeepsNoEarlierSchoolOrBus() {
        // The same scenario runs for each form. RoadDangerActivity names its district field
        // tv_org; the other forms use tv_district.
        for (Class<? extends Activity> type : Arrays.asList(BusDangerActivity.class, ComplaintActivity.class,
                RoadDangerActivity.class, SuperViseActivity.class, FixInfoActivity.class)) {
            Activity form = open(type);
            int district = type == RoadDangerActivity.class ? R.id.tv_org : R.id.tv_district;
            TextView school = form.findViewById(R.id.tv_school);
            TextView bus = form.findViewById(R.id.tv_num_car);
            chooseDistrict(form, district, "13", "城关区");
            waitText(bus, "甘A10001");
            chooseDistrict(form, district, "15", "新区");
            waitText(bus, "");
            assertEquals(type.getSimpleName(), "", school.getText().toString());
            ShadowToast.reset();
            // The popup seen before the tap must still be the latest one after it, which shows the
            // tap opened no wheel.
            PopupWindow before = latestPopup();
            tap(school);
            assertEquals("请选择组织机构", ShadowToast.getTextOfLatestToast());
            assertSame(before, latestPopup());
            EventBus.getDefault().unregister(form); // as its onDestroy would
        }
    }

    @Test
    public void fixInfoLoadsBusesOfFirstSchoolShown() {
        FixInfoActivity form = open(FixInfoActivity.class);
        chooseDistrict(form, R.id.tv_district, "13", "城关区");
        waitText(form.tvNumCar, "甘A10001");
        assertEquals("城关第一小学", form.tvSchool.getText().toString());
        // Row 0 is picked here, so only the wheel's item list, the first school's two buses, is
        // being checked.
        assertArrayEquals(new String[]{"甘A10001", "甘A10002"}, pick(form.tvNumCar, 0));
    }
}
