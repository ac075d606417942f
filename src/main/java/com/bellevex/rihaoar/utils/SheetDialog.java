/*
 * Builds, but does not show, a bottom-anchored dialog that lists strings under an optional title.
 * Tapping a row reports its position and text to the listener and then dismisses the dialog. The
 * caller must call show on the returned Dialog.
 */
package com.bellevex.rihaoar.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zenlenix.widget.dialog.DialogCreator;
import com.zenlenix.widget.listview.NestListAdapter;
import com.zenlenix.widget.listview.NestListLayout;
import com.bellevex.rihaoar.R;

import java.util.List;

public class SheetDialog {
    public static Dialog createSheetDialog(Activity fromActivity, String sheetTitle, List<String> listContent, SheetItemClickListener listener)
    {
        /**
         * 创建一个底部的Dialog对话框
         */
        final Dialog bottomDialog = DialogCreator.createNormalDialog(fromActivity,R.layout.dialog_bottom_sheet, DialogCreator.Position.BOTTOM);
        TextView dialogTitle = (TextView)bottomDialog.findViewById(R.id.dialog_bottom_sheet_title);
        NestListLayout contentList = (NestListLayout)bottomDialog.findViewById(R.id.dialog_bottom_sheet_content);

        // A null or empty title hides the title view rather than leaving a blank line.
        if(TextUtils.isEmpty(sheetTitle))
            dialogTitle.setVisibility(View.GONE);
        else
            dialogTitle.setText(sheetTitle);
        contentList.setAdapter(new NestListAdapter<String, TextView>(listContent, 0) {
            @Override
            protected void onItemClick(Context context, NestListLayout nestListLayout, View convertView, int position) {

                // The listener is optional; the dialog closes after the callback either way.
                if(listener != null)
                    listener.onSheetItemClick(position, getData().get(position));

                if(bottomDialog.isShowing())
                    bottomDialog.dismiss();
            }

            @Override
            public void onInflateContent(Context context, TextView convertView, Object data) {

                // A null entry leaves the row with whatever text its layout supplies.
                if(data != null)
                {
                    String content = (String)data;
                    convertView.setText(content);
                }
            }

            @Override
            protected TextView generateView(Context context) {
                // The item layout's root must be a TextView, or this cast throws.
                return (TextView)View.inflate(context, R.layout.item_ll_sheet,null);
            }
        });
        // The back key dismisses without a selection, and in that case the listener is not called.
        bottomDialog.setCancelable(true);
        return bottomDialog;
    }

    public interface SheetItemClickListener {
        void onSheetItemClick(int index, String content);
    }

}
