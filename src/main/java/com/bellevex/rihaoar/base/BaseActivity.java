/*
 * Shared base for the app's screens: it adds a reusable confirm/cancel dialog, toolbar setup with
 * a separate title TextView, a login prompt for when no user is present, and cleanup when the
 * screen is destroyed. The dialog builder is created lazily and reused, and mAlertDialog holds the
 * dialog most recently shown by showAlertDialog, which dismissAlertDialog then acts on. On destroy
 * it calls the inherited dismissProgressDialog and cancels the OkGo requests tagged with this
 * activity, so a request must use the activity as its tag to be cancelled here. Touches that no
 * view consumes hide the soft keyboard.
 */
package com.bellevex.rihaoar.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zenlenix.base.BaseAppCompatActivity;
import com.lzy.okgo.OkGo;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.module.login.LoginActivity;

public abstract class BaseActivity extends BaseAppCompatActivity {

    /**
     * Replaced on every showAlertDialog call, so an earlier dialog that is still showing can no
     * longer be reached through this field.
     */
    protected AlertDialog mAlertDialog;

    /**
     * AlertDialog弹出框Builder
     */
    protected AlertDialog.Builder mDialogBuilder;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        // Does no restoring here and returns false; subclasses that keep state override this.
        return false;
    }

    /**
     * Left empty so subclasses need not implement it.
     */
    @Override
    protected void findViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy: it closes any progress dialog and then cancels pending
        // requests tagged with this activity, so they stop once the screen is gone.
        dismissProgressDialog();
        // 取消请求
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view handled, so tapping empty space
        // hides the keyboard before the default handling runs.
        hideKeyboard(getWindow().getDecorView());
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow is routed to onBackPressed so it behaves like the system back
            // key; returning true marks the item as consumed, and any other item falls through to
            // super.
            case android.R.id.home: //返回键
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 对话框选择
     *
     * @param title
     * @param message
     * @param sure
     * @param cancel
     * @param yes
     * @param no
     */
    protected void showAlertDialog(String title, String message,
                                   String sure, String cancel,
                                   DialogInterface.OnClickListener yes,
                                   DialogInterface.OnClickListener no,
                                   boolean cancelable) {

        if (mDialogBuilder == null) {
            // Built once with the app's dialog theme and kept for every later dialog.
            mDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }

        // Because the builder is shared and protected, each call sets every attribute again, and
        // setView(null) clears a custom view a subclass may have put on it; a null listener leaves
        // a button that just closes the dialog.
        mDialogBuilder.setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setView(null)
                .setPositiveButton(sure, yes)
                .setNegativeButton(cancel, no);
        mAlertDialog = mDialogBuilder.create();
        mAlertDialog.show();
    }

    /**
     * 对话框消失
     */
    protected void dismissAlertDialog() {
        try {
            // Dismissing a dialog whose window is no longer attached can throw
            // IllegalArgumentException, which is logged and ignored here.
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    protected void setAppBarTitle(CharSequence title) {
        // Does nothing if the current layout has no appbar_title view.
        TextView titleTv = (TextView) findViewById(R.id.appbar_title);
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    /**
     * 设置toolbar
     *
     * @param title
     * @param mode  返回按钮的样式，1时使用自定义返回图标
     */
    protected void setupToolbar(CharSequence title, int mode) {
        // Passes an empty title to the inherited toolbar setup so that only the appbar_title
        // TextView shows the text; unlike setAppBarTitle, this requires that view to exist.
        setupToolBar(R.id.toolbar, "", mode);
        TextView titleTv = (TextView) findViewById(R.id.appbar_title);
        titleTv.setText(title);

        // Only mode 1 swaps in the app's back icon; any other value keeps the default indicator,
        // and the null check covers a missing action bar.
        if (mode == 1
                && getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.icn_tab_back);
        }
    }

    /**
     * Returns true when user is null, after showing a cancelable dialog whose confirm button
     * starts LoginActivity from the given activity and whose cancel button only closes it; with a
     * non-null user it shows nothing and returns false.
     */
    protected boolean showLoginDialog(final User user, final BaseActivity activity) {
        if (user == null) {

            showAlertDialog(getString(R.string.need_login), getString(R.string.if_login), getString(R.string.confirm),
                    getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent toLogin = new Intent(activity, LoginActivity.class);
                            activity.startActivity(toLogin);
                        }
                    }, null, true);
        }
        return user == null;


    }


}
