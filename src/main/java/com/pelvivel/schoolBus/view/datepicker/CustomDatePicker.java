/*
 * Bottom dialog of year, month, day, hour and minute wheels that keeps the chosen time between a
 * start and an end time. Every wheel change reads all wheels into selectedTime, clamps it to the
 * range and writes it back, so the day wheel tracks the month's length and out-of-range picks snap
 * back. OK reports the time as yyyy-MM-dd HH:mm; any other click just dismisses. The setters take
 * effect at the next show.
 */
package com.pelvivel.schoolBus.view.datepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import com.pelvivel.schoolBus.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期选择对话框: 年、月、日 (可选时、分) 滚轮, 选择范围限制在 start 到 end 之间,
 * 确定后回调 "yyyy-MM-dd HH:mm" 格式的时间
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private static final String FORMAT_TIME = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";

    private Context context;
    private OnDateSelectedListener listener;
    /**
     * Both bounds must parse; the constructor, clamp and refreshPickers read them without null
     * checks.
     */
    private Calendar startTime;
    private Calendar endTime;
    /**
     * Stays within startTime..endTime after every clamp.
     */
    private Calendar selectedTime;
    private boolean canShowPreciseTime = true;
    private boolean scrollLoop = true;
    private boolean canShowAnimator = true;

    private Dialog dialog;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private View timeLayout;

    /**
     * @param start 可选的最早时间 "yyyy-MM-dd HH:mm"
     * @param end   可选的最晚时间 "yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, OnDateSelectedListener listener, String start, String end) {
        this.context = context;
        this.listener = listener;
        startTime = parse(start);
        endTime = parse(end);
        // Until show is called, the selection starts at the end time.
        selectedTime = (Calendar) endTime.clone();
        initDialog();
    }

    private void initDialog() {
        dialog = new Dialog(context, R.style.myDialogTheme);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_date_picker);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        yearPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_year);
        monthPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_month);
        dayPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_day);
        hourPicker = (NumberPicker) dialog.findViewById(R.id.date_picker_hour);
        minutePicker = (NumberPicker) dialog.findViewById(R.id.date_picker_minute);
        timeLayout = dialog.findViewById(R.id.date_picker_time);

        NumberPicker[] pickers = {yearPicker, monthPicker, dayPicker, hourPicker, minutePicker};
        for (NumberPicker picker : pickers) {
            // Blocking descendant focus keeps the wheels' text fields from taking keyboard input,
            // so values change only by scrolling.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
        }
        dialog.findViewById(R.id.date_picker_ok).setOnClickListener(this);
        dialog.findViewById(R.id.date_picker_cancel).setOnClickListener(this);
    }

    /**
     * 显示对话框, 滚轮定位到 current ("yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd"), 超出范围时取最近的边界
     */
    public void show(String current) {
        Calendar calendar = parse(current);
        // A null or unparsable current falls back to the end time before clamping.
        selectedTime = calendar == null ? (Calendar) endTime.clone() : calendar;
        clamp();
        // Hiding the time row does not reset hour and minute; their wheels still feed readPickers.
        timeLayout.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        Window window = dialog.getWindow();
        if (window != null) {
            // 0 sets no window animation.
            window.setWindowAnimations(canShowAnimator ? android.R.style.Animation_Dialog : 0);
        }
        refreshPickers();
        dialog.show();
    }

    // 是否显示时和分
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    // 是否允许循环滚动
    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    // 是否显示弹出动画
    public void setCanShowAnimator(boolean canShowAnimator) {
        this.canShowAnimator = canShowAnimator;
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // refreshPickers sets values with setValue, which does not call this listener, so the
        // update does not loop.
        readPickers();
        refreshPickers();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.date_picker_ok) {
            readPickers();
            // The time is always formatted with hour and minute, even when that row is hidden.
            if (listener != null) {
                listener.onDateSelected(format(selectedTime));
            }
        }
        dialog.dismiss();
    }

    // 按各滚轮的值组成选择的时间, 日超过当月天数时取当月最后一天
    private void readPickers() {
        Calendar calendar = Calendar.getInstance();
        // clear drops seconds and milliseconds, so the comparison with the bounds, which are
        // parsed to the minute, is exact to the minute.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1,
                hourPicker.getValue(), minutePicker.getValue());
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Day 31 with February 2023 gives maxDay 28, so the selection becomes 2023-02-28.
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(dayPicker.getValue(), maxDay));
        selectedTime = calendar;
        clamp();
    }

    // 选择的时间限制在开始和结束时间之间
    private void clamp() {
        // With a start of 2020-03-10 00:00, a pick of 2020-01-15 snaps to the start; picks past
        // the end snap to the end.
        if (selectedTime.before(startTime)) {
            selectedTime = (Calendar) startTime.clone();
        } else if (selectedTime.after(endTime)) {
            selectedTime = (Calendar) endTime.clone();
        }
    }

    // 按当前选择的时间更新各滚轮的值, 日的范围随年月变化; 超出开始和结束时间的选择在 clamp 中收回
    private void refreshPickers() {
        setRange(yearPicker, startTime.get(Calendar.YEAR), endTime.get(Calendar.YEAR), selectedTime.get(Calendar.YEAR));
        // Months stay 1 to 12 even in the boundary years; a month outside the range is pulled back
        // by clamp when the wheels are read.
        setRange(monthPicker, 1, 12, selectedTime.get(Calendar.MONTH) + 1);
        // The day wheel's maximum follows the selected month, for example 29 for February 2024.
        setRange(dayPicker, 1, selectedTime.getActualMaximum(Calendar.DAY_OF_MONTH), selectedTime.get(Calendar.DAY_OF_MONTH));
        setRange(hourPicker, 0, 23, selectedTime.get(Calendar.HOUR_OF_DAY));
        setRange(minutePicker, 0, 59, selectedTime.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(scrollLoop);
    }

    // 解析 "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd", 无法解析时返回 null
    private static Calendar parse(String time) {
        if (time == null) {
            return null;
        }
        // The length picks the pattern: "2024-05-01" has 10 characters, the date-only length,
        // while "2024-05-01 08:30" has 16 and uses the full pattern.
        String pattern = time.trim().length() > FORMAT_DATE.length() ? FORMAT_TIME : FORMAT_DATE;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.CHINA);
        // Strict parsing rejects dates such as 2023-02-30 instead of rolling them over.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(time.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Calendar calendar) {
        return new SimpleDateFormat(FORMAT_TIME, Locale.CHINA).format(calendar.getTime());
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String time);
    }
}
