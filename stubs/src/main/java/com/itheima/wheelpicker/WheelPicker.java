// Stand-in for the itheima wheel picker: a scrolling list of items, built on NumberPicker.
package com.itheima.wheelpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each item's toString; the selected position is the picker's value.
 */
public class WheelPicker extends NumberPicker {

    /** Told of each change of the selected item made by the user. */
    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> data = new ArrayList<Object>();
    private boolean cyclic;

    public WheelPicker(Context context) {
        super(context);
        init();
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setData(List<?> data) {
        this.data = data != null ? data : new ArrayList<Object>();
        String[] values = new String[this.data.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(this.data.get(i));
        }
        // The old labels go first, so a shorter list never meets a wider range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, values.length - 1));
        setDisplayedValues(values.length > 0 ? values : null);
        setWrapSelectorWheel(cyclic);
    }

    public void setSelectedItemPosition(int position) {
        setValue(position);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    /** The curtain is the band marking the selected row, which NumberPicker always draws. */
    public void setCurtain(boolean curtain) {
    }

    /** Size in pixels. */
    public void setItemTextSize(int size) {
        setTextSize(size);
    }

    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            setOnValueChangedListener(null);
            return;
        }
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Object item = newVal < data.size() ? data.get(newVal) : null;
                listener.onItemSelected(WheelPicker.this, item, newVal);
            }
        });
    }
}
