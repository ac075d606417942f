/*
 * Checks that Utils.showDialogWithoutCloseButton shows an AlertDialog with its cancel button
 * hidden. The dialog must also hold a view added beforehand through a separate
 * FragmentDialog.newInstance call.
 */
package com.bellevex.rihaoar.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class FragmentDialogTest extends AppTest {

    @Test
    public void showsTheAddedViewAndNoCloseButtonWhenAskedFor() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        TextView added = new TextView(activity);
        FragmentDialog.newInstance(null, null).addView(added);
        Utils.showDialogWithoutCloseButton(activity, "title", "message", new FragmentDialog.OnDialogClickListener() {
            public void ok() {
            }

            public void cancel() {
            }

            public void other() {
            }
        });
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        // The added view's root must be this dialog's decor view, so the view added on the other
        // instance has to end up here.
        assertSame(shown.getWindow().getDecorView(), added.getRootView());
        // Pressing OK and draining pending work only has to complete without throwing.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
