/*
 * Overrides both of ViewPager's touch hooks to return false.
 */
package com.zenlenix.widget.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换页面的ViewPager，只能用setCurrentItem切换
 */
public class NoSlidingViewPager extends ViewPager {

    public NoSlidingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because the pager never intercepts, touches pass on to the child views, so controls
        // inside a page still work.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Because the pager never consumes a touch, it never starts a drag of its own.
        return false;
    }
}
