/*
 * GridView that measures tall enough to show every row instead of scrolling, so the whole grid can
 * sit inside a scrolling parent.
 */
package com.pelvivel.schoolBus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView  extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 以最大的AT_MOST高度测量，使所有行都显示出来
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                View.MeasureSpec.AT_MOST);
        // Width spec is passed on unchanged; only the height is replaced. MAX_VALUE >> 2 keeps the
        // size inside the spec's 30-bit size field.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
