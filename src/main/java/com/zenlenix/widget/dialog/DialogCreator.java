/*
 * Builds a dialog with no title from a layout resource and places its window according to the
 * Position given.
 */
package com.zenlenix.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

public class DialogCreator {
    public enum Position {
        BOTTOM
    }

    /**
     * 以layoutResId为内容、宽度铺满的对话框，显示在position处
     */
    public static Dialog createNormalDialog(Activity activity, int layoutResId, Position position) {
        Dialog dialog = new Dialog(activity);
        // The title feature has to be removed before setContentView, because Android rejects
        // window feature requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutResId);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only BOTTOM is defined, so a null position falls through to centered.
            window.setGravity(position == Position.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER);
        }
        return dialog;
    }
}
