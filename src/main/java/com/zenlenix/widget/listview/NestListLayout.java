/*
 * LinearLayout whose children mirror the item list of a NestListAdapter. setAdapter grows or trims
 * the children to the list size, reusing views cached in mChildViews, and keeps its own copy of
 * the list. Each layout pass lets LinearLayout place the children, then hands every child with its
 * item to the adapter, which acts as the Inflater and fills in content. An empty or null list
 * hides the whole view.
 */
package com.zenlenix.widget.listview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class NestListLayout extends LinearLayout {
    private Inflater mInflater;
    private List<Object> mLayoutData;
    /**
     * Every view ever created, by index. Views trimmed from the layout stay here and are re-added
     * when the list grows again, so index i always gets the same view and click listener.
     */
    private List<View> mChildViews = new ArrayList<>();
    private NestListAdapter mAdapter;

    public NestListLayout(Context context) {
        this(context, null);
    }

    public NestListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Content is bound on every layout pass, after LinearLayout has placed the children; child
        // index i gets item i of the stored copy.
        if (mLayoutData != null) {
            int childrenCount = mLayoutData.size();
            for (int index = 0; index < childrenCount; index++) {
                View childrenView = getChildAt(index);
                if (mInflater != null) {
                    mInflater.onInflateContent(getContext(), childrenView, mLayoutData.get(index));
                }
            }
        }
    }

    public void setInflater(Inflater inflater) {
        this.mInflater = inflater;
    }

    public NestListAdapter getAdapter() {
        return mAdapter;
    }

    public void setAdapter(@NonNull NestListAdapter adapter) {
        this.mAdapter = adapter;
        setInflater(adapter);
        List<Object> layoutData = adapter.getData();
        // Hiding returns before any child or the stored copy is touched, so the old children stay
        // attached while the view is gone.
        if (layoutData == null || layoutData.isEmpty()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        final int count = layoutData.size();
        if (mLayoutData == null) {
            for (int index = 0; index < count; index++) {
                View view = getView(index);
                // A null view from generateView ends the call before the copy is stored and before
                // requestLayout.
                if (view == null) {
                    return;
                }
                this.addView(view, generateDefaultLayoutParams());
            }
        } else {
            // Example: 5 stored items and 3 new ones remove children 3 and 4; 3 stored and 5 new
            // append cached or new views for indexes 3 and 4.
            if (mLayoutData.size() > count) {
                removeViews(count, mLayoutData.size() - count);
            } else if (mLayoutData.size() < count) {
                for (int i = mLayoutData.size(); i < count; i++) {
                    View view = getView(i);
                    if (view == null) {
                        return;
                    }
                    this.addView(view, generateDefaultLayoutParams());
                }
            }
        }
        // A copy, so that a caller who grows the same list and sets it again is compared
        // against the old size.
        this.mLayoutData = new ArrayList<>(layoutData);
        requestLayout();
    }

    private View getView(final int position) {
        View subView;
        if (position < mChildViews.size()) {
            subView = mChildViews.get(position);
        } else {
            subView = mAdapter.generateView(getContext());
            final View view = subView;
            // The listener reads mAdapter when clicked, so clicks reach the most recently set
            // adapter, with the position fixed when the view was created.
            subView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemClick(getContext(), NestListLayout.this, view, position);
                }
            });
            mChildViews.add(subView);
        }
        return subView;
    }

    public interface Inflater<T> {
        void onInflateContent(Context context, T childView, Object object);
    }
}
