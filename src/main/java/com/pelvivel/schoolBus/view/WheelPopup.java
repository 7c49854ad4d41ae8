/*
 * Full-screen popup that shows one or two wheel pickers over the same item list, for picking a
 * single value or a pair. The constructor inflates and configures both wheels, then initData sets
 * the title and shows the second wheel when two columns are asked for. Selection listeners keep
 * leftIndex and rightIndex current as the wheels move; pressing ok packs them into a map keyed 1
 * and 2 and hands it to the ResultListener, and any click then dismisses the popup.
 */
package com.pelvivel.schoolBus.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.itheima.wheelpicker.WheelPicker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WheelPopup extends PopupWindow implements View.OnClickListener {
    private Context context;
    private List<String> items;
    private int columnCount;
    private String title;
    /**
     * Both indexes start at 0, matching the initial selected position of each wheel, so an
     * untouched wheel reports position 0.
     */
    private int leftIndex;
    private int rightIndex;

    private WheelPicker leftPicker;
    private WheelPicker rightPicker;
    private TextView rightLabel;
    private TextView titleView;
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Keys are column numbers (1 for the left wheel, 2 for the right) and values are positions in
     * items; the same map instance is reused on each ok.
     */
    private Map selections;

    private ResultListener resultListener;

    public WheelPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelPopup(Context context, List items, int columnCount, String title) {
        this.context = context;
        this.items = items;
        //列表为空或空列表直接返回
        if (this.items == null || this.items.size() == 0) {
            return;
        }
        this.columnCount = columnCount;
        this.title = title;

        initView();
        initData();
    }

    private void initData() {
        titleView.setText(title);
        selections = new HashMap();
        if (2 == columnCount) {
            rightLabel.setVisibility(View.VISIBLE);
            rightPicker.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        View contentView = ResourceUtil.inflateView(context, R.layout.popup_wheel);
        setContentView(contentView);

        leftPicker = (WheelPicker) contentView.findViewById(R.id.wheelPicker);
        rightPicker = (WheelPicker) contentView.findViewById(R.id.wheelPicker2);

        // 左面板
        leftPicker.setData(items);
        leftPicker.setSelectedItemPosition(0);
        leftPicker.setBackgroundColor(Color.parseColor("#F3F3F3"));
        leftPicker.setCurtain(true);
        leftPicker.setCyclic(false);
        leftPicker.setItemTextSize(ResourceUtil.dpToPx(16.0F));

        // 右面板
        rightPicker.setData(items);
        rightPicker.setSelectedItemPosition(0);
        rightPicker.setBackgroundColor(Color.parseColor("#F3F3F3"));
        rightPicker.setCurtain(true);
        rightPicker.setCyclic(false);
        rightPicker.setItemTextSize(ResourceUtil.dpToPx(16.0F));

        // 选择监听
        leftPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                leftIndex = position;
            }
        });
        rightPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                rightIndex = position;
            }
        });

        // These lookups come after the wheel setup but before initData, which needs rightLabel and
        // titleView.
        rightLabel = (TextView) contentView.findViewById(R.id.to);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);
        cancelButton = (TextView) contentView.findViewById(R.id.tv_cancel);
        okButton = (TextView) contentView.findViewById(R.id.tv_ok);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 设置动画
        contentView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.popshow_anim));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_ok:
                // Example: with two columns, the left wheel at 3 and the right at 5, ok yields
                // {1=3, 2=5}; with one column only {1=3}.
                if (2 == columnCount) {
                    selections.put(2, rightIndex);
                }
                selections.put(1, leftIndex);
                resultListener.onResult(selections);
                break;
        }
        // Reached for ok and cancel alike, so cancel just closes the popup without calling the
        // listener.
        dismiss();
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public interface ResultListener {
        void onResult(Map<Integer, Integer> selections);
    }
}
