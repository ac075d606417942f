/*
 * A second entry point that shows the shared FragmentDialog without a cancel button.
 */
package com.bellevex.rihaoar.utils;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.View;

public class Utils {

    private static FragmentDialog dialog = null;
    private static boolean isHasCancelBtn = true;
    private String title;
    private String message;

    /**
     * newInstance gives its dialog field the same instance that FragmentDialog holds, and it
     * writes FragmentDialog.isHasCancelBtn, so it changes the same dialog state as
     * FragmentDialog's own show methods. Always returns 0, and exceptions are printed and ignored.
     */
    public static int showDialogWithoutCloseButton(Activity activity, String title, String msg, FragmentDialog.OnDialogClickListener listener) {
        FragmentDialog.isHasCancelBtn = false;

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

            // Skips showing when the shared dialog is already attached or being removed.
            if (!dialog.isAdded() && !dialog.isRemoving()) {
                dialog.show(transaction, "show_dialog");
                fm.executePendingTransactions();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
