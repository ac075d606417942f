/*
 * Tests MyCacheActivity's list of download tasks and its per-row and all-rows buttons. add serves
 * a file at /f/name on the mock server, registers a download task carrying a Combination with its
 * fileId, name and URL, and saves a matching Files row in the local database; tasks are added and
 * brought to a known state before open builds the screen, so the list shows them as they are. row,
 * speed and icon read a row's views, and play drives the dialog that the first row's start button
 * opens. closeScreen destroys the screen after each test.
 */
package com.bellevex.rihaoar.module.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.file.Files;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MyCacheActivityTest extends AppTest {
    /**
     * The test and the screen share this one manager, so tasks added here are the ones the screen
     * lists.
     */
    private final DownloadManager manager = DownloadService.getDownloadManager();
    /**
     * Downloads land in this folder, and the paths expected in toasts, intents and file checks are
     * built from it.
     */
    private final String folder = GlobalVar.getInstance().mAppFolderPath + "Download/";
    private ActivityController<MyCacheActivity> screen;
    private MyCacheActivity act;
    /**
     * Counter that gives added tasks file ids 1, 2, 3 in call order; the remove check expects
     * a.mp4 to be id 1.
     */
    private int ids;

    @Before
    public void storeUser() {
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\"}", User.class));
        // Set before any task is added so each download is written into folder.
        manager.setTargetFolder(folder);
    }

    @After
    public void closeScreen() {
        if (screen != null) {
            screen.destroy();
        }
    }

    private String add(String name, MockResponse body) {
        answerRaw("/f/" + name, body);
        String url = server.url("/f/" + name).toString();
        int id = ++ids;
        // The name and URL are pasted into the JSON text, so a name holding a single quote would
        // break the parse.
        manager.addTask(url, new Gson().fromJson("{fileId:" + id + ",name:'" + name + "',ossUrl:'" + url + "'}",
                Combination.class), OkGo.get(url), null);
        // A database row with the same id and path as the task, which the remove checks later
        // expect to be deleted.
        new FileDaoImp(RuntimeEnvironment.getApplication()).save(new Files(id, name, folder + name, 0, 0));
        return url;
    }

    private static MockResponse slow() {
        // 1000 characters throttled to 10 bytes a second take about 100 seconds, so such a task
        // stays downloading for the whole test.
        return new MockResponse().setBody(new String(new char[1000])).throttleBody(10, 1, TimeUnit.SECONDS);
    }

    private void open() throws Exception {
        screen = Robolectric.buildActivity(MyCacheActivity.class).setup();
        act = screen.get();
        // Gives the list time to fill in before rows are read.
        later(100);
    }

    private int state(String url) {
        // getDownloadInfo gives null once a task is removed, so this is only called on tasks still
        // present.
        return manager.getDownloadInfo(url).getState();
    }

    private View row(int position, int id) {
        // getChildAt counts the rows on screen, so a position is valid only while that row is
        // visible; the five-row test sets a taller screen for this reason.
        return ((ListView) act.findViewById(R.id.listView)).getChildAt(position).findViewById(id);
    }

    private String speed(int position) {
        return ((TextView) row(position, R.id.netSpeed)).getText().toString();
    }

    private int icon(int position) {
        ImageView start = (ImageView) row(position, R.id.start);
        // 0 when the start button shows no drawable, as for a waiting row.
        return start.getDrawable() == null ? 0 : shadowOf(start.getDrawable()).getCreatedFromResId();
    }

    private Intent play(int button, int... ticks) throws Exception {
        row(0, R.id.start).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int tick : ticks) {
            dialog.findViewById(tick).performClick();
        }
        dialog.getButton(button).performClick();
        settle();
        // Returns the next intent the app started, or null when the chosen button started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void listsTasksAndPausesResumesPlaysAndRemovesThem() throws Exception {
        String a = add("a.mp4", new MockResponse().setBody("hello"));
        // a.mp4 finishes before c.mp4 is added, so a is row 0 and c is row 1.
        until(() -> state(a) == DownloadManager.FINISH);
        String c = add("c.mp4", slow());
        until(() -> state(c) == DownloadManager.DOWNLOADING);
        open();
        assertEquals("a.mp4", ((TextView) row(0, R.id.name)).getText().toString());
        assertEquals("100.0%", ((TextView) row(0, R.id.tvProgress)).getText().toString());
        // The sizes are 5 B because a's body "hello" is 5 bytes.
        assertEquals("5 B/5 B", ((TextView) row(0, R.id.downloadSize)).getText().toString());
        assertEquals(act.getString(R.string.download_complete), speed(0));
        assertEquals(R.drawable.ic_start_play, icon(0));
        assertTrue(speed(1).endsWith("/s"));
        assertEquals(R.drawable.ic_pause, icon(1));

        // Tapping the downloading row pauses it: the speed text turns to the paused string and the
        // icon to the download icon.
        row(1, R.id.start).performClick();
        assertEquals(act.getString(R.string.is_paused), speed(1));
        assertEquals(R.drawable.ic_download, icon(1));
        until(() -> act.getString(R.string.partially_complete).equals(toast()));
        // c's next request gets a 5-byte body, so the resumed download can finish quickly.
        answerRaw("/f/c.mp4", new MockResponse().setBody("hello"));
        row(1, R.id.start).performClick();
        until(() -> act.getString(R.string.all_done).equals(toast()));
        assertEquals(act.getString(R.string.download_complete), speed(1));
        assertTrue(ShadowToast.showedToast(act.getString(R.string.download_complete_with_name) + folder + "c.mp4"));

        // With no box ticked the positive button gives is_screen_num 0; ticking tour sets is_360
        // to 1, ticking both tour and AR card gives is_AR 1 with is_360 0, and the negative button
        // gives is_screen_num 1.
        Intent phone = play(DialogInterface.BUTTON_POSITIVE);
        assertEquals(folder + "a.mp4", phone.getStringExtra("path_or_id"));
        assertEquals(0, phone.getIntExtra("is_screen_num", -1));
        assertEquals(0, phone.getIntExtra("is_360", -1) + phone.getIntExtra("is_AR", -1));
        assertEquals(1, play(DialogInterface.BUTTON_POSITIVE, R.id.cb_tour).getIntExtra("is_360", -1));
        phone = play(DialogInterface.BUTTON_POSITIVE, R.id.cb_tour, R.id.cb_ar_card);
        assertEquals(0, phone.getIntExtra("is_360", -1));
        assertEquals(1, phone.getIntExtra("is_AR", -1));
        assertEquals(1, play(DialogInterface.BUTTON_NEGATIVE).getIntExtra("is_screen_num", -1));

        // Removing row 0 and confirming deletes a's task, its database row (id 1) and its file,
        // leaving one row.
        row(0, R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(manager.getDownloadInfo(a));
        assertNull(new FileDaoImp(act).findById(1));
        assertFalse(new File(folder + "a.mp4").exists());
        assertEquals(1, ((ListView) act.findViewById(R.id.listView)).getAdapter().getCount());
        // removeAll empties the list, after which the empty view shows.
        click(act, R.id.removeAll);
        later(100);
        assertEquals(0, ((ListView) act.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(View.VISIBLE, act.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void removesATaskThatCarriesNoData() throws Exception {
        answerRaw("/f/n.mp4", new MockResponse().setBody("hello"));
        String url = server.url("/f/n.mp4").toString();
        // This task is added without a Combination, yet the row still shows the file name from the
        // URL and can be removed.
        manager.addTask(url, OkGo.get(url), null);
        until(() -> state(url) == DownloadManager.FINISH);
        open();
        assertEquals("n.mp4", ((TextView) row(0, R.id.name)).getText().toString());
        row(0, R.id.remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(manager.getDownloadInfo(url));
    }

    @Test
    @Config(qualifiers = "h640dp")
    public void rowsShowEachStateThroughTheAllButtons() throws Exception {
        // A 500 answer puts b's task into the error state.
        String b = add("b.mp4", new MockResponse().setResponseCode(500));
        until(() -> state(b) == DownloadManager.ERROR);
        String c = add("c.mp4", slow());
        add("d.mp4", slow());
        add("e.mp4", slow());
        String f = add("f.mp4", slow());
        // With five tasks only some run at once: c downloads while the fifth row, f, shows waiting
        // and has no start icon.
        until(() -> state(c) == DownloadManager.DOWNLOADING);
        open();
        assertEquals(act.getString(R.string.download_error), speed(0));
        assertEquals(R.drawable.ic_download, icon(0));
        assertTrue(speed(1).endsWith("/s"));
        assertEquals(act.getString(R.string.waiting), speed(4));
        assertEquals(0, icon(4));

        // pauseAll leaves the failed row's error text and pauses both running and waiting rows.
        click(act, R.id.pauseAll);
        assertEquals(act.getString(R.string.download_error), speed(0));
        assertEquals(act.getString(R.string.is_paused), speed(1));
        assertEquals(act.getString(R.string.is_paused), speed(4));
        click(act, R.id.startAll);
        // startAll leaves b in error and gets c downloading again, while f returns to waiting.
        until(() -> state(b) == DownloadManager.ERROR && state(c) == DownloadManager.DOWNLOADING);
        assertEquals(act.getString(R.string.waiting), speed(4));
        // stopAll marks every row stopped with the download icon, and the waiting task f ends in
        // state NONE.
        click(act, R.id.stopAll);
        for (int i = 0; i < 5; i++) {
            assertEquals(act.getString(R.string.stopped), speed(i));
            assertEquals(R.drawable.ic_download, icon(i));
        }
        assertEquals(DownloadManager.NONE, state(f));
    }
}
