/*
 * Horizontal scroller that shows a side menu at scrollX 0 and only the content at scrollX equal to
 * the menu width. On release it snaps to whichever end is nearer, and toggle does the same from
 * code. The open flag records the last chosen state and is applied again after each layout change.
 */
package com.pelvivel.schoolBus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单: 第一个子控件是 LinearLayout, 依次放菜单和内容; 菜单宽度为屏幕宽度的一部分,
 * 内容占满屏幕. 滚到最左边时菜单打开, 滚过菜单宽度时菜单关闭.
 */
public class SlidingMenu extends HorizontalScrollView {
    private static final float MENU_WIDTH_RATE = 0.7f; // 菜单占屏幕宽度的比例

    private int screenWidth;
    private int menuWidth;
    private boolean sized = false;
    private boolean open = false;

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // A 1080 px screen gives a 756 px menu, so the scroll range runs from 0 to 756.
        menuWidth = (int) (screenWidth * MENU_WIDTH_RATE);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 只设置一次菜单和内容的宽度
        if (!sized && getChildCount() > 0) {
            ViewGroup wrapper = (ViewGroup) getChildAt(0);
            View menu = wrapper.getChildAt(0);
            View content = wrapper.getChildAt(1);
            // Widths are set before super.onMeasure so the children measure at them; the wrapper
            // needs at least two children.
            menu.getLayoutParams().width = menuWidth;
            content.getLayoutParams().width = screenWidth;
            sized = true;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // 布局完成后按当前状态定位, 默认隐藏菜单
            scrollTo(open ? 0 : menuWidth, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 松手时滑过一半就打开菜单, 否则关闭
            if (getScrollX() < menuWidth / 2) {
                openMenu();
            } else {
                closeMenu();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void openMenu() {
        smoothScrollTo(0, 0);
        open = true;
    }

    private void closeMenu() {
        smoothScrollTo(menuWidth, 0);
        open = false;
    }

    // 打开或关闭菜单
    public void toggle() {
        if (open) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    public boolean isOpen() {
        return open;
    }
}
