/*
 * Full-screen popup that offers two ways to get a video: record one through the app's
 * CameraActivity or choose an existing video file. The Activity constructor inflates
 * popup_choose_video, dims the background and routes the three options to onClick. onClick starts
 * an activity for result on the host and then closes the popup. The host receives the result in
 * onActivityResult with request code 3 for a recording and 4 for a chosen file. The listener
 * interface declares no callbacks.
 */
package com.pelvivel.schoolBus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.home.view.CameraActivity;

public class ChooseVideoPopup extends PopupWindow implements
        View.OnClickListener {

    private Activity activity;
    private VideoChooseListener listener;

    public ChooseVideoPopup(Activity activity) {
        super();
        this.activity = activity;
        initView();
    }

    /**
     * Builds no content and leaves activity null; the Activity constructor is the one that sets
     * the popup up.
     */
    public ChooseVideoPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseVideoPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        View popupView = ResourceUtil.inflateView(activity,
                R.layout.popup_choose_video);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        setFocusable(true);
        setOutsideTouchable(true);

        Animation anim = AnimationUtils.loadAnimation(activity,
                R.anim.choose_img_popshow);
        popupView.startAnimation(anim);

        TextView tvCamera = (TextView) popupView
                .findViewById(R.id.tv_camera);
        TextView tvGallery = (TextView) popupView
                .findViewById(R.id.tv_gallery);
        TextView tvCancel = (TextView) popupView.findViewById(R.id.tv_cancel);

        tvCamera.setOnClickListener(this);
        tvGallery.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_camera: // 拍照
                Intent i = new Intent(activity, CameraActivity.class);
                activity.startActivityForResult(i, 3);
                break;
            case R.id.tv_gallery: // 从相册选取
                Intent intent = new Intent();
                intent.setType("video/*");
                // ACTION_GET_CONTENT with the openable category asks any app that can return a
                // video openable as a stream, not only the media gallery.
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                activity.startActivityForResult(intent, 4);
                break;
            case R.id.tv_cancel: // 取消

                break;
            default:
                break;
        }

        // Closes the popup after any option, cancel included.
        dismiss();
    }

    public void setListener(VideoChooseListener listener) {
        this.listener = listener;
    }

    public interface VideoChooseListener {

    }
}
