/*
 * Tests the picker grid over the fake media store in MediaListActivityTest.MediaRows, which
 * @Before empties before each test. An image pick returns a result list to the caller. A video
 * pick opens a dialog whose choices become the extras of the UnityPlayerActivity intent.
 */
package com.bellevex.rihaoar.module.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.module.image.MediaListActivityTest.MediaRows;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.zenlenix.widget.nine.ImageInfo;

import java.io.File;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ImagePickerActivityTest extends AppTest {

    @Before
    public void openStore() {
        MediaRows.open();
    }

    /**
     * Starts the picker with the given type extra (1 for images, 2 for videos in these tests),
     * requires exactly two grid items and taps the one at position, so every test adds two rows
     * first.
     */
    private static ImagePickerActivity pick(int type, int position) throws Exception {
        ImagePickerActivity activity = start(ImagePickerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class).putExtra("type", type));
        GridView grid = (GridView) activity.findViewById(R.id.image_picker_gv);
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(grid).performItemClick(position);
        settle();
        return activity;
    }

    @Test
    public void aPickedImageReturnsToTheCallerNewestFirst() throws Exception {
        MediaRows.add("images/media", "a.jpg", "_id", 5L);
        MediaRows.add("images/media", "b.jpg", "_id", 6L);
        ImagePickerActivity activity = pick(1, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ImageInfo> list = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("intent_selected_pic_list");
        // The image added last, _id 6, sits at position 0, and its URI is the images table URI
        // plus that id.
        assertEquals("content://media/external/images/media/6", list.get(0).getImageUri().toString());
    }

    @Test
    public void aPickedVideoAsksThePlayModeWithoutHelmetForGuests() throws Exception {
        File video = MediaRows.add("video/media", "v1.mp4", "_display_name", "v1.mp4", "mime_type", "video/mp4");
        MediaRows.add("video/media", "v2.mp4", "_display_name", "v2.mp4", "mime_type", "video/mp4");
        ImagePickerActivity activity = pick(2, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button is not shown here.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.findViewById(R.id.cb_tour).performClick();
        dialog.findViewById(R.id.cb_ar_card).performClick();
        // With cb_tour and cb_ar_card each tapped once, the intent carries is_360 0 and is_AR 1.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent intent = started();
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        // Position 0 is v1.mp4, the first row added, and its file path is passed as path_or_id.
        assertEquals(video.getPath(), intent.getStringExtra("path_or_id"));
        assertEquals(0, intent.getIntExtra("is_360", -1));
        assertEquals(1, intent.getIntExtra("is_AR", -1));
        assertEquals(0, intent.getIntExtra("is_screen_num", -1));
        // A second pick confirmed without touching the boxes gives is_AR 0, so the AR choice made
        // in the earlier dialog does not carry over.
        shadowOf((GridView) activity.findViewById(R.id.image_picker_gv)).performItemClick(1);
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(0, started().getIntExtra("is_AR", -1));
    }
}
