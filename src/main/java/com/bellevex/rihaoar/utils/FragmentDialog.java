/*
 * Shows a modal alert dialog from one shared DialogFragment instance held in a static field. The
 * static show methods store the title, message, listener and cancel-button choice on that
 * instance. They then show it only if it is not already attached, so a call while it is showing
 * just updates the stored values. onCreateDialog reads those values, including the static
 * isHasCancelBtn, when the fragment builds its AlertDialog. A view given to addView replaces the
 * message for that one build only.
 */
package com.bellevex.rihaoar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellevex.rihaoar.R;

public class FragmentDialog extends DialogFragment {

    /**
     * The single shared instance, which newInstance also hands to Utils.
     */
    private static FragmentDialog dialog = null;
    public static int id = 0;
    /**
     * Static, so the most recent show call decides whether the next built dialog gets a cancel
     * button.
     */
    static boolean isHasCancelBtn = true;
    private Activity mActivity = null;
    private View mView = null;
    private TextView mTitle = null;
    private TextView mMessage = null;
    private TextView iv_closee = null;
    private TextView bt_ok = null;
    private RelativeLayout mMsgRlyt = null;
    private String title;
    private String message;
    private OnDialogClickListener mOnDialogClickListener = null;
    private int btn_visible = 0;
    private int msg_visible = 0;
    private int btn_close_visible = 0;
    public static final int left_visible = 0;
    public static final int right_visible = 1;
    public static final int all_visible = 2;
    public static final int all_invisible = 3;

    /**
     * Ignores its arguments and returns the shared instance, creating it on first use;
     * setTitleAndMsg supplies the title and message.
     */
    public static FragmentDialog newInstance(String title, String message) {
        if (dialog == null) {
            dialog = new FragmentDialog();
        }
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The message is dropped when a custom view was added, so the view appears in its place.
        builder.setIcon(getActivity().getResources().getDrawable(R.drawable.icn_bat_download))
                .setTitle(title)
                .setMessage(mView == null ? message : null)
                .setView(mView)
                .setPositiveButton(getActivity().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Clicks dismiss and notify only when a listener is set.
                                if (mOnDialogClickListener != null) {
                                    dismiss();
                                    mOnDialogClickListener.ok();
                                }
                            }
                        });

        if (isHasCancelBtn) {
            builder.setNegativeButton(getActivity().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (mOnDialogClickListener != null) {
                                dismiss();
                                mOnDialogClickListener.cancel();
                            }
                        }
                    });
        }

        AlertDialog alertDialog = builder.create();
        // An added view belongs to this one dialog; the next one shows its message again.
        mView = null;
        return alertDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    public void setCloseButtonVisible(int visible) {
        btn_close_visible = visible;
    }

    public void exit() {
        dismiss();
    }

    public void ok() {
        dismiss();
    }

    /**
     * Stores the values for the next onCreateDialog; a text view is updated only when both it and
     * the new value are non-null.
     */
    public void setTitleAndMsg(String title, String msg) {
        this.title = title;
        this.message = msg;
        if (title != null && mTitle != null) {
            mTitle.setText(title);
        }

        if (msg != null && mMessage != null) {
            mMessage.setText(msg);
        }
    }

    public void addView(View view) {
        // Shown in place of the message the next time the dialog is built.
        mView = view;
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.mOnDialogClickListener = listener;
    }

    /**
     * Always returns 0, and exceptions while configuring or showing are printed and ignored. If
     * the shared dialog is already added or being removed, nothing new is shown and only its
     * stored fields change.
     */
    public static int showDialog(Activity activity, boolean showCancel, String title, String msg, OnDialogClickListener listener) {
        isHasCancelBtn = showCancel;
        FragmentManager fm;
        try {
            if (dialog == null) {
                dialog = FragmentDialog.newInstance(title, msg);
            }
            dialog.setCloseButtonVisible(showCancel ? View.VISIBLE : View.GONE);
            // Not cancelable, so the back key and outside touches do not close it; only the
            // buttons do.
            dialog.setCancelable(false);
            dialog.setOnDialogClickListener(listener);

            fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            dialog.setTitleAndMsg(title, msg);

            if (!dialog.isAdded() && !dialog.isRemoving()) {
                dialog.show(transaction, "show_dialog");
                // Runs the show at once, so isAdded is already true when the next call checks it.
                fm.executePendingTransactions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Same steps as showDialog, with the cancel button always left out.
     */
    public static int showDialogWithoutCloseButton(Activity activity, String title, String msg, OnDialogClickListener listener) {
        isHasCancelBtn = false;

        FragmentManager fm;
        try {
            if (dialog == null) {
                dialog = FragmentDialog.newInstance(title, msg);
            }
            dialog.setCloseButtonVisible(View.GONE);
            dialog.setCancelable(false);
            dialog.setOnDialogClickListener(listener);

            fm = activity.getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();

            dialog.setTitleAndMsg(title, msg);

            if (!dialog.isAdded() && !dialog.isRemoving()) {
                dialog.show(transaction, "show_dialog");
                fm.executePendingTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * The dialog's buttons call ok and cancel after dismissing; this class never calls other.
     */
    public interface OnDialogClickListener {
        void ok();

        void cancel();

        void other();
    }
}
