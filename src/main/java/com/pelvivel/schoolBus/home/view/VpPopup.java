/*
 * A full-screen black popup that passes the given image list to an ImgViewPager for paging and
 * closes from its close button. The constructor does not show it; the caller must, for example
 * with showAtLocation.
 */
package com.pelvivel.schoolBus.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.util.ResourceUtil;

import java.util.List;

/**
 * 图片浏览弹窗: 全屏分页显示 H5 页面传来的图片, 点击关闭按钮关闭
 */
public class VpPopup extends PopupWindow {
    public VpPopup(Context context, List<String> imgs) {
        super(context);
        View contentView = ResourceUtil.inflateView(context, R.layout.popup_vp);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Focusable, so the popup takes input and the back key can dismiss it as well.
        setFocusable(true);

        ImgViewPager viewPager = (ImgViewPager) contentView.findViewById(R.id.vp_img);
        viewPager.start(context, imgs);

        contentView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
