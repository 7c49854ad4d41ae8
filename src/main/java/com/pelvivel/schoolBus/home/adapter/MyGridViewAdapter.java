/*
 * Feeds the home function grid from a list of ButtonBean. getView inflates or recycles an item
 * view, loads the icon with Glide from the upload file address, and binds a click that passes the
 * button's page to openPage. openPage then chooses the screen: a page ending in .html opens
 * BridgeWebViewActivity with the page as the "url" extra, other keys go through nativePage, and an
 * unknown key shows a toast instead.
 */
package com.pelvivel.schoolBus.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelvivel.schoolBus.BridgeWebViewActivity;
import com.pelvivel.schoolBus.R;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.ButtonBean;
import com.pelvivel.schoolBus.home.view.BusDangerActivity;
import com.pelvivel.schoolBus.home.view.ComplaintActivity;
import com.pelvivel.schoolBus.home.view.DeviceRepairActivity;
import com.pelvivel.schoolBus.home.view.FixInfoActivity;
import com.pelvivel.schoolBus.home.view.RoadDangerActivity;
import com.pelvivel.schoolBus.home.view.SuperViseActivity;
import com.pelvivel.schoolBus.home.view.TrainUploadActivity;
import com.pelvivel.schoolBus.util.ResourceUtil;
import com.pelvivel.schoolBus.util.StringUtil;
import com.pelvivel.schoolBus.util.ToastUtil;

import java.util.List;

/**
 * 首页功能按钮: 图标 + 名称, 点击打开按钮对应的页面
 */
public class MyGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ButtonBean> buttons;

    public MyGridViewAdapter(Context context, List<ButtonBean> buttons) {
        this.context = context;
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        // A null list gives zero items rather than throwing.
        return buttons == null ? 0 : buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new item view is inflated only when none is passed in. Its child views are cached in a
        // ViewHolder tag, so recycled views skip findViewById.
        if (convertView == null) {
            convertView = ResourceUtil.inflateView(context, R.layout.item_home_grid);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_grid_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_grid_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ButtonBean button = buttons.get(position);
        holder.tvName.setText(button.getName());
        // 图标地址是相对上传文件地址的路径
        Glide.with(context)
                .load(ApiUrls.IMAGE_BASE_URL + button.getIcon())
                .into(holder.ivIcon);
        // The listener is set on every bind because a recycled view may still hold the listener of
        // a different button. The final button captured here is the one shown at this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(button.getPage());
            }
        });
        return convertView;
    }

    /**
     * .html 结尾的打开 H5 页面, 其他按原生页面的 key 打开对应表单
     */
    private void openPage(String page) {
        // A null or empty page does nothing, so a button without a page is inert.
        if (StringUtil.isEmpty(page)) {
            return;
        }
        Intent intent;
        // For example, "notice.html" goes to the H5 page while "complain" goes to the native
        // lookup. Only the suffix is checked, and the check is case-sensitive.
        if (page.endsWith(".html")) {
            intent = new Intent(context, BridgeWebViewActivity.class);
            intent.putExtra("url", page);
        } else {
            Class<?> target = nativePage(page);
            if (target == null) {
                ToastUtil.showToast("功能暂未开放");
                return;
            }
            intent = new Intent(context, target);
        }
        context.startActivity(intent);
    }

    /**
     * Keys must match exactly. Null comes back for any key not listed, so openPage can show the
     * not-yet-open message.
     */
    private Class<?> nativePage(String page) {
        switch (page) {
            case "roadDanger": // 路上隐患
                return RoadDangerActivity.class;
            case "carDanger": // 车辆隐患
                return BusDangerActivity.class;
            case "monitor_log": // 监管日志
                return SuperViseActivity.class;
            case "complain": // 投诉服务
                return ComplaintActivity.class;
            case "fixInfo": // 校车维修
                return FixInfoActivity.class;
            case "deviceRepair": // 设备报修
                return DeviceRepairActivity.class;
            case "trainUpload": // 培训上传
                return TrainUploadActivity.class;
            default:
                return null;
        }
    }

    /**
     * Cached child views of one grid item, stored as the item view's tag.
     */
    private static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
