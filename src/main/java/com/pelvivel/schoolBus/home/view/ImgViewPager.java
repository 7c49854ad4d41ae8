package com.pelvivel.schoolBus.home.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a list of image URLs, one page per entry, loading each one into an ImageView with Glide.
 * start supplies the context and list that the inner adapter reads and then sets the adapter, so
 * it must run first and the list must not be null. ImageViews are cached by position and reused
 * when a page is created again.
 */
public class ImgViewPager extends ViewPager {

    private Context context;
    private List<String> list;
    private LinearLayout viewGroup;
    private TextView tv_goods_info;
    private ImageAdapter myPagerAdapter;

    int oldIndex = 0;
    /**
     * Updated only inside getCurIndex, from the pager's current item.
     */
    int curIndex = 0;

    public ImgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start(Context context, List<String> list) {
        this.context = context;
        this.list = list;

        myPagerAdapter = new ImageAdapter();
        setAdapter(myPagerAdapter);
    }

    public int getCurIndex() {
        curIndex = getCurrentItem();
        return curIndex;
    }

    /**
     * Each page is an ImageView that is itself the key object, so isViewFromObject can compare
     * them by identity.
     */
    private class ImageAdapter extends PagerAdapter {

        /**
         * 大于0时强制重绘pager
         */
        private int forceRefreshCount = 0;

        /**
         * Entries are never removed, even in destroyItem, so one view per position lives as long
         * as the adapter.
         */
        Map<Integer, ImageView> imageViews = new HashMap<>();

        @Override
        public int getItemPosition(Object object) {
            int position;
            // Each positive count makes one call return POSITION_NONE, so that page is rebuilt on
            // the next data change. The count drops by one each time.
            if (forceRefreshCount > 0) {
                position = POSITION_NONE;
                forceRefreshCount--;
            } else {
                position = super.getItemPosition(object);
            }
            return position;
        }

        @Override
        public int getCount() {
            // With an empty list the count is 0, so instantiateItem is never called and its modulo
            // cannot divide by zero.
            return list.size();
        }


        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null here, with restoreState empty, means the adapter saves no state.
            return null;
        }


        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Since position is always below getCount, the modulo leaves it unchanged. A null URL
            // returns null and adds no view.
            String url = list.get(position % list.size());
            if (url == null) return null;

            ImageView iv;

            if (imageViews.containsKey(position)) {
                iv = imageViews.get(position);
            } else {
                iv = new ImageView(context);
                imageViews.put(position, iv);
            }

            //download image fill ImageView
            Glide.with(context)
                    .load(url)
                    .crossFade(1000)
                    .into(iv);

            // A cached view is added back here after destroyItem has removed it from the
            // container.
            container.addView(iv);

            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the view stays in imageViews for reuse.
            container.removeView((View) object);
        }

    }
}
