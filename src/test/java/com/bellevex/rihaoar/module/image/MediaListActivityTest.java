/*
 * Supplies a fake media store as a content provider and tests the media list screen that reads it.
 * MediaRows keeps rows in a static map that open() empties and registers under the media
 * authority. add() writes a small real file and records a row for it, and query() serves those
 * rows to the app. Other test classes use MediaRows too, so each calls open() in @Before. The
 * tests cover the video and model lists built from the store, the play dialog for each, and a
 * background scan that finishes after the screen is gone.
 */
package com.bellevex.rihaoar.module.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class MediaListActivityTest extends AppTest {

    /** The host's media store: rows per table URI; "table/<_id>" gives one row. */
    public static class MediaRows extends ContentProvider {
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        /** An empty store, and the app's AsyncTasks run inline (their results post to the main looper). */
        public static void open() {
            // The map is static and outlives each test, so it is emptied here before the provider
            // is registered again.
            ROWS.clear();
            Robolectric.setupContentProvider(MediaRows.class, "media");
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }

        /** Adds a row of column/value pairs to the table and returns a real file at _data. */
        public static File add(String table, String name, Object... pairs) throws Exception {
            // name may hold subfolders, such as Movies/clip.mp4, which mkdirs creates under the
            // app folder.
            File file = new File(GlobalVar.getInstance().mAppFolderPath, name);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Three bytes give the file a nonzero size on disk.
                out.write(new byte[]{1, 2, 3});
            }
            Map<String, Object> row = new HashMap<>();
            row.put("_data", file.getPath());
            // pairs alternate column and value; an odd count throws ArrayIndexOutOfBoundsException
            // on the last column.
            for (int i = 0; i < pairs.length; i += 2) {
                row.put((String) pairs[i], pairs[i + 1]);
            }
            ROWS.computeIfAbsent("content://media/external/" + table, k -> new ArrayList<>()).add(row);
            return file;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // An exact table URI returns all its rows in insertion order.
            List<Map<String, Object>> rows = ROWS.get(uri.toString());
            String id = null;
            if (rows == null) {
                id = uri.getLastPathSegment();
                // An unknown table gives an empty cursor rather than null.
                rows = ROWS.getOrDefault(uri.toString().substring(0, uri.toString().lastIndexOf('/')), new ArrayList<>());
            }
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : rows) {
                if (id == null || id.equals(String.valueOf(row.get("_id")))) {
                    Object[] values = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        // Only the requested columns are filled, in the caller's order; a column
                        // the row lacks comes back as null.
                        values[i] = row.get(columns[i]);
                    }
                    cursor.addRow(values);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded; all its state lives in ROWS.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes through the resolver change nothing; rows come only from add().
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openStore() {
        MediaRows.open();
    }

    @Test
    public void aScanEndingAfterTheScreenClosedStillTellsOfNoVideo() throws Exception {
        // Scans are collected instead of run, so they can be run after the activity has been
        // destroyed.
        List<Runnable> scans = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        Robolectric.buildActivity(MediaListActivity.class).setup().pause().stop().destroy();
        for (Runnable scan : scans) {
            scan.run();
        }
        settle();
        // The store is empty, so the late scan finds no video, and its message still reaches a
        // toast although the screen is gone.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_video), toast());
    }

    /**
     * Finds the first attached fragment of the given type and returns its files_list view, or null
     * when none is attached.
     */
    private static ListView list(MediaListActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (ListView) f.getView().findViewById(R.id.files_list);
            }
        }
        return null;
    }

    @Test
    public void listsVideosAndModelsAndPlaysTheTappedOne() throws Exception {
        File video = MediaRows.add("video/media", "Movies/clip.mp4", "_display_name", "clip.mp4",
                "mime_type", "video/mp4", "_size", 2048L, "date_added", 1500000000L);
        File model = MediaRows.add("file", "Models/car.hrpackage", "title", "car", "_size", 10L, "date_added", 1L);
        // Width, height and duration each read back as "64" for the video, and a 64 by 64 frame is
        // served at time 32000 for the thumbnail.
        for (int key : new int[]{MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, MediaMetadataRetriever.METADATA_KEY_DURATION}) {
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), key, "64");
        }
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 32000, Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888));
        MediaListActivity activity = start(MediaListActivity.class);
        ListView videos = list(activity, Mp4Fragment.class);
        assertEquals(1, videos.getAdapter().getCount());
        assertEquals("clip.mp4", ((TextView) videos.getAdapter().getView(0, null, videos).findViewById(R.id.media_title)).getText().toString());
        // The thumbnail is written as the display name plus .jpg in the Thumb folder.
        assertTrue(new File(GlobalVar.getInstance().mAppFolderPath + "Thumb", "clip.mp4.jpg").exists());
        ListView models = list(activity, ModelFragment.class);
        // The model row is titled by its file name, not by its title column.
        assertEquals("car.hrpackage", ((TextView) models.getAdapter().getView(0, null, models).findViewById(R.id.media_title)).getText().toString());

        shadowOf(models).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        Intent intent = started();
        assertEquals(UnityPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(model.getPath(), intent.getStringExtra("path_or_id"));
        assertEquals(1, intent.getIntExtra("is_screen_num", -1));
        shadowOf(videos).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        intent = started();
        assertEquals(video.getPath(), intent.getStringExtra("path_or_id"));
        assertEquals(0, intent.getIntExtra("is_screen_num", -1));
    }
}
