/*
 * A container that measures its children but never positions them itself.
 */
package com.bellevex.rihaoar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 子View的位置由调用者用layout()设定，这里不重新排列
 */
public class TextMoveLayout extends ViewGroup {

    public TextMoveLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Children are measured first, so callers placing them with layout() can read their
        // measured sizes. This view's own size comes from View's default measuring.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
