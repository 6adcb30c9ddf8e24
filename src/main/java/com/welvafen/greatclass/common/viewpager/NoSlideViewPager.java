/*
 * ViewPager that never reacts to swipes. Pages change only through setCurrentItem, which always
 * jumps without animation, and it keeps a fixed number of off-screen pages.
 */
package com.welvafen.greatclass.common.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoSlideViewPager extends ViewPager {
    private final int MAX_OFF_SCREEN = 4; // 最多缓存几个页面

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, false);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        // The requested limit is ignored. With 4, up to four pages on each side of the current one
        // stay alive.
        super.setOffscreenPageLimit(MAX_OFF_SCREEN);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here and in onTouchEvent means drag gestures never move the pager.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
