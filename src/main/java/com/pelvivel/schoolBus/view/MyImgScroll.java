/*
 * Banner carousel that pages through a list of BannerBean images without end, loads each picture
 * with Glide and opens the banner's jump path in WebActivity when tapped. start installs a custom
 * scroller, stores the data and activity, and creates the adapter. With two or more banners, start
 * also builds the dot indicator and starts a Timer that advances one page every scrollTime
 * milliseconds. Touching the pager stops the Timer, and lifting or cancelling the touch restarts
 * it. dispatchTouchEvent decides when the parent may take over a drag.
 */
package com.pelvivel.schoolBus.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelvivel.schoolBus.WebActivity;
import com.pelvivel.schoolBus.config.ApiUrls;
import com.pelvivel.schoolBus.home.model.BannerBean;
import com.pelvivel.schoolBus.util.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class MyImgScroll extends ViewPager{
	
	private ScheduledExecutorService scheduledExecutorService;
	private BannerPagerAdapter myPagerAdapter;
	Activity mActivity;
	/**
	 * Auto-scroll period in milliseconds; 0 turns auto-scroll off.
	 */
	int mScrollTime = 0;
	private List<BannerBean> data;
	/**
	 * Cached size of data, used by the adapter count and by every mapping from position to banner.
	 */
	private int dataSize = 0;
	private static final int TIME_INTERVAL=5;

	public MyImgScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	public void start(Activity activity, List<BannerBean> data, int scrollTime,LinearLayout mOvalLayout, int layout, int  resId,int  selectedId,int unSelectedId){
		ViewPagerScroller scroller = new ViewPagerScroller(activity);
		scroller.injectInto(this);

		this.data = data;
		dataSize = data.size();
		this.mActivity = activity;
		mScrollTime = scrollTime;

		// Cancels any Timer left from an earlier start call before the adapter is replaced, so a
		// second start does not run two timers.
		stopTimer();
		myPagerAdapter = new BannerPagerAdapter();
		this.setAdapter(myPagerAdapter);
		// With zero or one banner there is nothing to page, so no dots, timer or touch listener
		// are set up.
		if (dataSize<=1)
			return ;
		setOvalLayout(mOvalLayout,layout,resId,selectedId,unSelectedId);
		if (mScrollTime!=0&&dataSize>1) {
			startTimer();
			setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					// 松开或取消时恢复自动滚动
					if (motionEvent.getAction() == MotionEvent.ACTION_UP
							|| motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
						startTimer();
					} else {
						// 触摸时停止自动滚动
						stopTimer();
					}

					// Returning false lets the ViewPager still handle the touch as a swipe.
					return false;
				}
			});
		}
		
	}
	
	private class BannerPagerAdapter extends PagerAdapter{
		private int skipCount=0;
		@Override
		public int getCount() {
			// A huge count with position % dataSize gives endless looping; for example, position 7
			// with 3 banners shows banner 1. An empty list gives no pages.
			return (dataSize<=1)?dataSize:Integer.MAX_VALUE;//多张图设大数
		}
		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}
		@Override
		public Object instantiateItem(final ViewGroup container, int position) {
			final BannerBean banner = data.get(position % dataSize);
			if (banner == null)
				return null;
			ImageView imageView = new ImageView(mActivity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			LogUtil.log(ApiUrls.IMAGE_BASE_URL+banner.getPhoto());
			// DiskCacheStrategy.SOURCE keeps the downloaded original, so banners that are
			// recreated while looping are not fetched again.
			Glide.with(mActivity)
			.load(ApiUrls.IMAGE_BASE_URL+banner.getPhoto())
			.centerCrop()
			.diskCacheStrategy(DiskCacheStrategy.SOURCE)
			.into(imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i=new Intent(mActivity, WebActivity.class);
					i.putExtra("url",banner.getJumpPath());
					i.putExtra("title", banner.getTitle());
					mActivity.startActivity(i);
				}
			});
			// Each page gets a fresh ImageView that is added here and removed in destroyItem. Only
			// the pages the ViewPager keeps alive exist at once.
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		@Override
		public void setPrimaryItem(View container, int position, Object object) {

		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
		  			return null;
		}

		@Override
		public int getItemPosition(Object object) {
			// While skipCount is positive, each call reports the page as gone so a data change
			// rebuilds it; at 0 the default result keeps pages in place.
			if (skipCount > 0) {
				skipCount--;
				return POSITION_NONE;
			}

			return super.getItemPosition(object);
		}
	}
	/**
	 * Dot index currently shown as selected, so the next page change can reset that dot.
	 */
	int oldIndex = 0;

	private boolean isFirst=true;
	/*
	*
	* 设置底部小圆点
	* @param dotLayout
	* @param layout	item布局文件
	* @param imageId	点的imageview
	* @param selectedId	选中的图片
	* @param unSelectedId	非选中的图片
	*/
	private void setOvalLayout(final LinearLayout dotLayout, int layout,
	 final int imageId,final int selectedId,final  int unSelectedId) {
		if (dotLayout == null) {
			return ;
		}
		oldIndex = 0;
		LayoutInflater mInflater = LayoutInflater.from(mActivity);
		dotLayout.removeAllViews();
		// One dot per banner, so dot i always matches banner i.
		for (int i = 0; i < dataSize; i++) {
			dotLayout.addView(mInflater.inflate(layout, null));
		}
		((ImageView)dotLayout.getChildAt(0).findViewById(imageId)).setImageResource(selectedId);
		this.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Maps the endless position back to a banner index; for example, position 10 with
				// 4 banners selects dot 2.
				curIndex=position%dataSize;
				((ImageView) dotLayout.getChildAt(oldIndex).findViewById(imageId)).setImageResource(unSelectedId);
				((ImageView) dotLayout.getChildAt(curIndex).findViewById(imageId)).setImageResource(selectedId);
				oldIndex = curIndex;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int value) {

			}
		});
	}
	private int downX;
	private int downY;
	int curIndex = 0;
	public int getCurIndex(){
		return curIndex;
	}
	Timer timer ;
	public void stopTimer(){
		if(timer!=null) {
			timer.cancel();
			timer = null;
		}
	}
	/**
	 * Reuses the current Timer if there is one. Each call adds a repeating task whose first run
	 * comes after one full period.
	 */
	public void startTimer(){
		if(timer==null)
			timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Timer tasks run on a background thread, so the page change is posted to the UI
				// thread.
				mActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MyImgScroll.this.setCurrentItem(getCurrentItem()+1);
					}
				});
			}
		}, mScrollTime, mScrollTime);
	}
	private void startPlay() {
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// Repeats every TIME_INTERVAL seconds after a one-second delay, moving forward one page
		// like the Timer path.
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,
				TIME_INTERVAL, TimeUnit.SECONDS);
	}
	private void stopPlay(){
		if (scheduledExecutorService!=null)
			scheduledExecutorService.shutdown();
	}
	
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					MyImgScroll.this.setCurrentItem(getCurrentItem()+1);
				}
			});
		}
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 请求父容器不要拦截我
			getParent().requestDisallowInterceptTouchEvent(true);
			// 记录摁下的坐标
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			int moveX = (int) ev.getX();
			int moveY = (int) ev.getY();
			int diffX = moveX - downX;
			int diffY = moveY - downY;
			// x 为水平 y为垂直 如果水平移动的比较远
			if (Math.abs(diffX) > Math.abs(diffY)/2) {
				// At either end, a swipe that would leave the page range goes back to the parent;
				// anywhere else the pager keeps it.
				if (getCurrentItem() == 0&&diffX>0) { // 第一个界面
					// 拦截我
					getParent().requestDisallowInterceptTouchEvent(false);
				} else if (getCurrentItem() == getAdapter().getCount() - 1&&diffX<0) {
					// 拦截我
					getParent().requestDisallowInterceptTouchEvent(false);
				} else {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			} else {
				// Mostly vertical drags go to the parent, such as a scrolling list that holds the
				// banner.
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;

		}
		return super.dispatchTouchEvent(ev);
	}
}
