/*
 * Adds "load more" to a SwipeRefreshLayout whose child at index 1 is a RecyclerView with a
 * LinearLayoutManager. setOnLoadMoreListener caches that RecyclerView's adapter and layout manager
 * and attaches a scroll listener. onScrolled records the last visible position. When scrolling
 * goes idle with load more enabled and the last item fully shown, the listener fires once and load
 * more is switched off until the caller enables it again.
 */
package com.zenlenix.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.zenlenix.R;

/**
 * 支持RecyclerView加载更多的刷新组件
 */

public class RefreshLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener mLoadMoreListener;       //加载更多监听

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Starts false, so the caller must call setEnableLoadMore(true) first; it is cleared after
     * each trigger and whenever a refresh starts.
     */
    private boolean mEnable = false;        //能否加载更多
    private int mLastVisibleItem;

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Example: with 20 items and mLastVisibleItem 19, 19 + 1 == 20 matches; the two layout
            // positions must also be equal, so the last item is fully visible.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mEnable && mLastVisibleItem + 1 == mAdapter.getItemCount()
                    && mLayoutManager.findLastVisibleItemPosition() == mLayoutManager.findLastCompletelyVisibleItemPosition()) {
                Log.e("Refresh", newState + "==" + (mLastVisibleItem + 1) + "==" + mAdapter.getItemCount() + "==" +
                        mLayoutManager.findLastVisibleItemPosition() + "==" + mLayoutManager.findLastCompletelyVisibleItemPosition());
                mLoadMoreListener.onLoadMore();
                // Turning it off here stops later idle events from calling the listener again
                // before the caller re-enables it.
                setEnableLoadMore(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Updated on every scroll so the idle check uses the position from the latest scroll.
            mLastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
        }
    };

    public RefreshLayout(Context context) {
        super(context);
        setColorSchemeResources(R.color.holo_green_dark, R.color.holo_orange_dark,
                R.color.holo_red_light);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.holo_green_dark, R.color.holo_orange_dark,
                R.color.holo_red_light);
    }

    /**
     * 设置加载更多的监听
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        if (listener == null) {
            return;
        }
        // The adapter and layout manager are read only now, so set them before calling this; a
        // layout manager that is not linear gets no scroll listener.
        View child = getChildAt(1);
        if (child instanceof RecyclerView) {
            this.mLoadMoreListener = listener;
            mRecyclerView = (RecyclerView) child;
            mAdapter = mRecyclerView.getAdapter();
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                mLayoutManager = (LinearLayoutManager) layoutManager;
                mRecyclerView.addOnScrollListener(mOnScrollListener);
            }
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Starting a refresh turns load more off, so a refresh and a load more are not both
        // triggered.
        if (refreshing) {
            setEnableLoadMore(false);
        }
        super.setRefreshing(refreshing);
    }

    /**
     * 设置是否加载更多
     */
    public void setEnableLoadMore(boolean on) {
        mEnable = on;
    }

    public interface OnLoadMoreListener {

        void onLoadMore();
    }
}
