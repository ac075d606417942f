/*
 * Base Fragment that runs fixed setup hooks when its view is built. It calls lazyLoad() once per
 * created view, the first time that view is both created and visible to the user.
 */
package com.zenlenix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Fragment基类：inflate setLayout() → 绑定控件 → findViews → initialization → bindEvent → onCreateView()；
 * 第一次对用户可见时调用一次lazyLoad()
 */
public abstract class BaseSupportFragment extends Fragment {
    protected Context mContext;
    private boolean mViewCreated;
    private boolean mLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(setLayout(), container, false);
        ButterKnife.bind(this, view);
        findViews(view);
        initialization();
        bindEvent();
        onCreateView();
        mViewCreated = true;
        // Reset with each new view, so a fragment whose view was destroyed and rebuilt loads
        // again.
        mLoaded = false;
        tryLazyLoad();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mViewCreated = false;
        ButterKnife.unbind(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists, and the load then waits for onCreateView.
        // Example: a ViewPager builds a neighbour page with the hint false, so nothing loads until
        // the user swipes to it and the hint turns true.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (mViewCreated && !mLoaded && getUserVisibleHint()) {
            mLoaded = true;
            lazyLoad();
        }
    }

    protected abstract int setLayout();

    protected abstract void findViews(View view);

    protected abstract void initialization();

    protected abstract void bindEvent();

    protected abstract void onCreateView();

    /**
     * 第一次对用户可见时加载数据
     */
    protected void lazyLoad() {
    }

    public void showToast(String msg) {
        if (mContext != null) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
