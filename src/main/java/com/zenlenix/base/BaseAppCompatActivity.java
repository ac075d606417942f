/*
 * Base Activity that fixes the order of setup hooks in onCreate. It registers each instance with
 * AppManager for exit() and offers toolbar, toast, progress dialog and keyboard helpers.
 */
package com.zenlenix.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zenlenix.utils.AppManager;

import butterknife.ButterKnife;

/**
 * Activity基类：setContentView → 绑定控件 → onRestoreState → findViews → initialization → bindEvent → doMoreInOnCreate
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    public static final String TAG = BaseAppCompatActivity.class.getSimpleName();

    protected FragmentManager mSupportFragmentManager;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so AppManager.exit() can finish every Activity
        // still alive.
        AppManager.getInstance().addActivity(this);
        mSupportFragmentManager = getSupportFragmentManager();
        setContentView();
        // Binding must follow setContentView, because ButterKnife looks up views in the layout
        // just set. The later hooks can then use the bound fields.
        ButterKnife.bind(this);
        // savedInstanceState is null on a fresh start. The boolean returned is ignored here.
        onRestoreState(savedInstanceState);
        findViews();
        initialization();
        bindEvent();
        doMoreInOnCreate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding releases the view references taken by bind() in onCreate.
        ButterKnife.unbind(this);
        AppManager.getInstance().removeActivity(this);
    }

    protected abstract void setContentView();

    protected abstract boolean onRestoreState(Bundle paramSavedState);

    protected abstract void findViews();

    protected abstract void initialization();

    protected abstract void bindEvent();

    protected abstract void doMoreInOnCreate();

    /**
     * 设置toolbar为ActionBar，mode为1时显示返回按钮
     */
    protected Toolbar setupToolBar(int toolbarId, CharSequence title, int mode) {
        Toolbar toolbar = (Toolbar) findViewById(toolbarId);
        // toolbarId must name a Toolbar in the current layout; otherwise the cast fails or the
        // lookup returns null.
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Any mode other than 1 leaves the up button as the theme sets it.
        if (actionBar != null && mode == 1) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return toolbar;
    }

    /**
     * 可在任意线程调用
     */
    public void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseAppCompatActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showProgressDialog(String msg, boolean cancelable) {
        // One dialog is reused across calls. Each call updates its message and cancelable flag
        // before showing it.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies the window token, so any view attached to the current window works.
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
