/*
 * Full-screen popup that lets the user choose an image source: take a photo with the camera or
 * pick one from the gallery. Only the Activity constructor inflates the layout, dims the
 * background and wires the three options to onClick. onClick starts the matching activity for
 * result on the host Activity and then dismisses the popup. For the camera, it picks a target file
 * in the app directory and gives that file to the listener before the camera opens. Results arrive
 * in the host's onActivityResult.
 */
package com.pelvivel.schoolBus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.util.FileUtils;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.ToastUtil;

import java.io.File;

public class ChooseImgPopup extends PopupWindow implements
        View.OnClickListener {

    private Activity activity;
    private ImageChooseListener listener;
    private File imageFile;

    public ChooseImgPopup(Activity activity) {
        super();
        this.activity = activity;
        initView();
    }

    /**
     * Leaves activity null and builds no content; only the Activity constructor produces a usable
     * popup.
     */
    public ChooseImgPopup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooseImgPopup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView() {
        View popupView = ResourceUtil.inflateView(activity,
                R.layout.popup_choose_pic);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The semi-transparent black background dims the screen behind the options. A background
        // drawable together with setOutsideTouchable lets a touch outside the content dismiss the
        // popup.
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
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                // 目录可用时才创建拍照文件, 不可用时不打开相机
                if (FileUtils.checkDir(FileUtils.getAppDir())) {
                    imageFile = new File(FileUtils.getAppDir(),
                            FileUtils.getPhotoFileName());
                } else {
                    ToastUtil.showToast("无法创建照片文件");
                    break;
                }

                // Hands the path to the listener before the camera starts. The camera writes the
                // photo to EXTRA_OUTPUT, and the host needs this path later to read it.
                listener.onPhotoTaken(imageFile);

                intentFromCapture
                        .putExtra("camerasensortype", 2);
                intentFromCapture.putExtra("autofocus", true);
                intentFromCapture.putExtra("fullScreen", false);
                intentFromCapture.putExtra("showActionIcons", false);
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(imageFile));

                // Request code 1 marks a camera result and request code 2 a gallery pick, so the
                // host can tell them apart in onActivityResult.
                activity.startActivityForResult(intentFromCapture, 1);
                break;
            case R.id.tv_gallery: // 从相册选取
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                activity.startActivityForResult(intent, 2);
                break;
            case R.id.tv_cancel: // 取消

                break;
            default:
                break;
        }

        // Runs for every option, including after the directory-unavailable toast, because break
        // only leaves the switch.
        dismiss();
    }

    public void setListener(ImageChooseListener listener) {
        this.listener = listener;
    }

    public interface ImageChooseListener {
        void onPhotoTaken(File tempFile);
    }
}
