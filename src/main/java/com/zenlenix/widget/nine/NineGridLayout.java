/*
 * ViewGroup that lays an adapter's images out as a grid of equal square cells, in mColumnCount
 * columns and capped at mMaxSize cells. setAdapter fixes the cell and row counts and adds or trims
 * children, reusing views cached in mChildViews. onMeasure then derives the cell size from the
 * available width, and onLayout places each child in row-major order and asks the adapter, as the
 * Inflater, to show its image. An empty or null list hides the view.
 */
package com.zenlenix.widget.nine;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.zenlenix.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridLayout extends ViewGroup {
    private int mGridWidth;
    private int mGridHeight;
    private int mColumnCount;

    private float mSingleViewRatio = 1f;
    private int mSingleViewSize = 250; // dp
    private int mMaxSize = 9;
    private List<View> mChildViews;

    private List<ImageInfo> mData;
    private Inflater mInflater;

    private int mGridSpacing = 3; // dp
    private int mRowCount;
    private NineGridAdapter mAdapter;

    public NineGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The spacing and single-view size defaults are converted from dp to pixels first, so the
        // XML attributes read next override them and an absent attribute keeps the converted
        // default.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mGridSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mGridSpacing, dm);
        mSingleViewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mSingleViewSize, dm);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mColumnCount = a.getInt(R.styleable.NineGridLayout_ngl_columns, 3);
        mGridSpacing = (int) a.getDimension(R.styleable.NineGridLayout_ngl_gridSpacing, mGridSpacing);
        mSingleViewSize = a.getDimensionPixelSize(R.styleable.NineGridLayout_ngl_singleViewSize, mSingleViewSize);
        mSingleViewRatio = a.getFloat(R.styleable.NineGridLayout_ngl_singleViewRatio, mSingleViewRatio);
        mMaxSize = a.getInt(R.styleable.NineGridLayout_ngl_maxSize, mMaxSize);
        a.recycle();

        mChildViews = new ArrayList<>();
    }

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no data the view is measured at the offered width and zero height.
        int height = 0;
        int measureWidth = width - getPaddingLeft() - getPaddingRight();
        if (mData != null && mData.size() > 0) {
            // Example: 300 px of inner width, 9 px spacing and 3 columns give cells of (300 - 18)
            // / 3 = 94 px; with 2 rows the height is 94 * 2 + 9 = 197 px plus vertical padding.
            // Integer division can make the measured width a few pixels smaller than offered, as
            // 301 px still gives 94 px cells and 300 px.
            mGridWidth = mGridHeight = (measureWidth - mGridSpacing * (mColumnCount - 1)) / mColumnCount;
            width = mGridWidth * mColumnCount + mGridSpacing * (mColumnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = mGridHeight * mRowCount + mGridSpacing * (mRowCount - 1) + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Images are bound again on every layout pass before each child is placed; only the first
        // mData.size() children are visited.
        if (mData != null) {
            int childrenCount = mData.size();
            for (int index = 0; index < childrenCount; index++) {
                View childrenView = getChildAt(index);
                if (mInflater != null) {
                    mInflater.onDisplayImage(getContext(), childrenView, mData.get(index));
                }
                // Row-major placement: with 3 columns, index 4 goes to row 1, column 1, at left =
                // cell width + spacing + left padding.
                int rowNum = index / mColumnCount;
                int columnNum = index % mColumnCount;
                int childLeft = (mGridWidth + mGridSpacing) * columnNum + getPaddingLeft();
                int childTop = (mGridHeight + mGridSpacing) * rowNum + getPaddingTop();
                int childRight = childLeft + mGridWidth;
                int childBottom = childTop + mGridHeight;
                childrenView.layout(childLeft, childTop, childRight, childBottom);
            }
        }
    }

    public NineGridAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(@NonNull NineGridAdapter adapter) {
        this.mAdapter = adapter;
        setInflater(adapter);
        List<ImageInfo> imageInfo = adapter.getImageInfo();
        if (imageInfo == null || imageInfo.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);

        int count = imageInfo.size();
        // A max size of zero or less means no cap; otherwise only the first mMaxSize images are
        // kept, through subList, which is a view of the adapter's list.
        if ((mMaxSize > 0) && (count > mMaxSize)) {
            count = mMaxSize;
            imageInfo = imageInfo.subList(0, count);
        }
        // Ceiling division: 7 images in 3 columns give 2 full rows plus 1 for the remainder, so 3
        // rows.
        mRowCount = count / mColumnCount;
        mRowCount += count % mColumnCount > 0 ? 1 : 0;
        if (mData == null) {
            for (int index = 0; index < count; index++) {
                View view = getView(index);
                // A null view from generateView ends the call before mData is stored and before
                // requestLayout.
                if (view == null) {
                    return;
                }
                this.addView(view, generateDefaultLayoutParams());
            }
        } else {
            // Later calls compare against the previous, already capped count: trailing children
            // are removed, or cached or new views are appended for the missing indexes.
            if (mData.size() > count) {
                removeViews(count, mData.size() - count);
            } else if (mData.size() < count) {
                for (int i = mData.size(); i < count; i++) {
                    View view = getView(i);
                    if (view == null) {
                        return;
                    }
                    this.addView(view, generateDefaultLayoutParams());
                }
            }
        }
        if ((getAdapter().getImageInfo().size() > mMaxSize)) {
            View view = getChildAt(mMaxSize - 1);
        }
        this.mData = imageInfo;
        requestLayout();
    }

    private View getView(final int index) {
        View subView;
        if (index < mChildViews.size()) {
            subView = mChildViews.get(index);
        } else {
            subView = mAdapter.generateView(getContext());
            final View v = subView;
            // The listener reads mAdapter at click time, so clicks reach the most recent adapter,
            // with the index fixed when the view was created.
            subView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdapter.onItemClick(getContext(), NineGridLayout.this, v, index);
                }
            });
            mChildViews.add(subView);
        }
        return subView;
    }

    /**
     * Takes pixels, unlike the dp default, and requests no layout; the new value is used on the
     * next measure pass.
     */
    public void setGridSpacing(int px) {
        this.mGridSpacing = px;
    }

    public void setSingleViewSize(int maxImageSize) {
        this.mSingleViewSize = maxImageSize;
    }

    public void setSingleViewRatio(float ratio) {
        this.mSingleViewRatio = ratio;
    }

    public int getMaxSize() {
        return mMaxSize;
    }

    public void setMaxSize(int maxSize) {
        this.mMaxSize = maxSize;
    }

    public void setInflater(Inflater inflater) {
        this.mInflater = inflater;
    }

    public interface Inflater<T> {
        void onDisplayImage(Context context, T imageView, ImageInfo image);
    }
}
