/*
 * Tests ContentDetailActivity against the mock server. It covers how detail and comments are
 * requested and shown, how the play buttons build the player intent, what each action does with
 * and without a logged-in user, and when a type 2 file may be played. open answers the detail and
 * comment paths and starts the activity for file 5, and ContentDetailActivity1Test reuses the
 * static helpers.
 */
package com.bellevex.rihaoar.module.contentDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.module.my.MyCacheActivity;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.google.gson.Gson;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ContentDetailActivityTest extends AppTest {
    /**
     * These API paths omit the API prefix; MEDIA is a full path served through answerRaw.
     */
    static final String DETAIL = "/front/arfile/Mfile/getFileDetail";
    static final String COMMENTS = "/front/comment/Mcomment/getComList";
    static final String MEDIA = "/media/a.mp4";

    /**
     * Builds detail data for file 5: both name fields, the given type, and the URL the app
     * downloads or plays. For example, detail(2, url) describes a file that has to be downloaded
     * before it plays.
     */
    static Map<String, Object> detail(int type, String url) {
        Map<String, Object> d = new HashMap<>();
        d.put("fileId", 5);
        d.put("name", "月亮");
        d.put("nameE", "Moon");
        d.put("type", type);
        d.put("ossUrl", url);
        return d;
    }

    /**
     * Comment array used by the next open; a test replaces it before calling open.
     */
    private List<?> comments = Collections.emptyList();

    private ContentDetailActivity open(int type) throws Exception {
        answer(DETAIL, 1, null, detail(type, server.url(MEDIA).toString()), null);
        answer(COMMENTS, 1, null, null, comments);
        return start(ContentDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ContentDetailActivity.class).putExtra(ContentDetailActivity.EXTRA, 5));
    }

    static DownloadInfo task(String url) {
        // Looks up the download task by URL, and gives null when there is none.
        return DownloadManager.getInstance().getDownloadInfo(url);
    }

    static void assertPlay(Intent play, String path, int is360, int isAr, int screen) {
        // Missing extras read as -1 and so fail the checks; mode and source are expected to be 0
        // in every call.
        assertEquals(UnityPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra("mode", -1));
        assertEquals(0, play.getIntExtra("source", -1));
        assertEquals(path, play.getStringExtra("path_or_id"));
        assertEquals(is360, play.getIntExtra("is_360", -1));
        assertEquals(isAr, play.getIntExtra("is_AR", -1));
        assertEquals(screen, play.getIntExtra("is_screen_num", -1));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(android.app.Activity a, int id) {
        // Compares the resource id the shadowed drawable was created from, for example
        // R.drawable.icn_bat_collection_checked after collecting.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns the most recent dialog, so tests reset ShadowDialog first when they open several in
     * a row.
     */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void confirm() throws InterruptedException {
        // Presses the positive button, then settles so any request it makes gets its answer.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void showsDetailAndCommentsAndPlaysInTheChosenMode() throws Exception {
        comments = Collections.singletonList(Collections.singletonMap("content", "Great"));
        ContentDetailActivity a = open(1);
        // Runs posted work due within 100 ms before the checks.
        later(100);
        // fileId arrives as 5.0 because sent parses numbers as Double, and without a user no
        // creatorId key is sent.
        assertEquals(5.0, sent(DETAIL).get("fileId"));
        assertFalse(sent(DETAIL).containsKey("creatorId"));
        assertEquals(5.0, sent(COMMENTS).get("fileId"));
        // The title shown is the nameE value.
        assertEquals("Moon", text(a, R.id.tv_title));
        // Type 1 is labelled as video.
        assertEquals(a.getString(R.string.type_video), text(a, R.id.tv_type));

        String url = server.url(MEDIA).toString();
        click(a, R.id.cb_ar_card);
        click(a, R.id.phone_watch);
        // Checking cb_ar_card and pressing phone_watch gives is_AR 1 and screen 0, and plays the
        // remote URL.
        assertPlay(started(), url, 0, 1, 0);
        // Playing also sends addPrecord, with an empty creatorId when no user is set.
        assertEquals("", sent("/front/precord/Mprecord/addPrecord").get("creatorId"));
        click(a, R.id.cb_tour);
        click(a, R.id.helmet_watch);
        // After tour is checked, the intent has is_360 1 and is_AR 0, and the helmet gives screen
        // 1.
        assertPlay(started(), url, 1, 0, 1);
        click(a, R.id.cb_tour);
        click(a, R.id.phone_watch);
        // Clicking tour again clears it, which leaves all three flags at 0.
        assertPlay(started(), url, 0, 0, 0);

        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // The comment is expected at adapter position 1; scrolling there and advancing the looper
        // let its row be bound.
        list.scrollToPosition(1);
        later(100);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Great", ((TextView) row.findViewById(R.id.comment_content)).getText());
        // A comment with no user data shows the passerby label.
        assertEquals(a.getString(R.string.passerby), ((TextView) row.findViewById(R.id.comment_user)).getText());
    }

    @Test
    public void eachActionAsksForLoginWithoutUser() throws Exception {
        ContentDetailActivity a = open(1);
        // Each button is tried on the same screen, and resetting ShadowDialog makes the checked
        // dialog the one this click opened.
        for (int id : new int[]{R.id.btn_collection, R.id.btn_download, R.id.btn_comment, R.id.btn_share}) {
            ShadowDialog.reset();
            click(a, id);
            assertEquals(a.getString(R.string.if_login), message());
        }
        // None of the four actions showed a toast, sent a favourite request or created a download
        // task.
        assertNull(toast());
        assertNull(sent("/front/favourite/Mfavourite/addFavourite"));
        assertTrue(DownloadManager.getInstance().getAllTask().isEmpty());
        // Confirming the last login dialog opens LoginActivity.
        confirm();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void userCollectsCommentsSharesAndDownloads() throws Exception {
        // The user id is 7, as a string, and it appears as creatorId or sysuserId in the requests
        // below.
        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\",\"name\":\"Ann\"}", User.class));
        for (String path : new String[]{"/front/favourite/Mfavourite/addFavourite",
                "/front/favourite/Mfavourite/cancelFavourite", "/front/comment/Mcomment/addComment"}) {
            answer(path, 1, null, null, null);
        }
        answerRaw(MEDIA, new MockResponse().setBody("hello"));
        ContentDetailActivity a = open(1);
        assertEquals("7", sent(DETAIL).get("creatorId"));

        // The first collection press adds the favourite and switches the icon to checked; the
        // second press cancels it and restores the icon.
        click(a, R.id.btn_collection);
        Map<String, Object> sent = sent("/front/favourite/Mfavourite/addFavourite");
        assertEquals(5.0, sent.get("fileId"));
        assertEquals("7", sent.get("sysuserId"));
        assertEquals(a.getString(R.string.collected), toast());
        assertEquals(R.drawable.icn_bat_collection_checked, icon(a, R.id.btn_collection));
        click(a, R.id.btn_collection);
        assertEquals("7", sent("/front/favourite/Mfavourite/cancelFavourite").get("sysuserId"));
        assertEquals(a.getString(R.string.cancel_collection), toast());
        assertEquals(R.drawable.icn_bat_collection, icon(a, R.id.btn_collection));

        click(a, R.id.btn_comment);
        // Confirming the comment dialog while it is empty only shows the input prompt and sends no
        // request.
        confirm();
        assertEquals(a.getString(R.string.input_comment_content), toast());
        assertNull(sent("/front/comment/Mcomment/addComment"));
        click(a, R.id.btn_comment);
        ((EditText) dialog().findViewById(R.id.et_comment_field)).setText("Nice");
        // Once text is entered, confirming sends the comment with the user id and the file id.
        confirm();
        sent = sent("/front/comment/Mcomment/addComment");
        assertEquals("Nice", sent.get("content"));
        assertEquals("7", sent.get("creatorId"));
        assertEquals(5.0, sent.get("fileId"));
        assertEquals(a.getString(R.string.comment_success), toast());

        click(a, R.id.btn_share);
        assertEquals(a.getString(R.string.share_success), toast());

        String url = server.url(MEDIA).toString();
        click(a, R.id.btn_download);
        // The download is queued at once.
        assertEquals(a.getString(R.string.add_to_queue_success), toast());
        // The FileDaoImp row for file id 5 holds the local path before the transfer ends.
        String local = GlobalVar.getInstance().mAppFolderPath + "Download/a.mp4";
        assertEquals(local, new FileDaoImp(a).findById(5).getPath());
        // Waits for the 5-byte body; the file on disk then holds exactly what the server sent.
        until(() -> task(url).getState() == DownloadManager.FINISH);
        assertEquals("hello", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
        click(a, R.id.helmet_watch);
        // With a finished download the helmet plays the local file, while for a type 1 file the
        // phone still streams the URL.
        assertPlay(started(), local, 0, 0, 1);
        click(a, R.id.phone_watch);
        assertPlay(started(), url, 0, 0, 0);
        click(a, R.id.btn_download);
        // A second download press on a file that is already queued asks whether to open the cache
        // screen, and confirming opens MyCacheActivity.
        assertEquals(a.getString(R.string.task_is_in_queue), message());
        confirm();
        assertEquals(MyCacheActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void typeTwoPlaysOnlyOnceDownloaded() throws Exception {
        // 10 bytes at 5 per second take about 2 s, so the second press lands before the download
        // ends.
        answerRaw(MEDIA, new MockResponse().setBody("0123456789").throttleBody(5, 1, TimeUnit.SECONDS));
        ContentDetailActivity a = open(2);
        String url = server.url(MEDIA).toString();
        // For type 2 the phone button queues a download instead of playing.
        click(a, R.id.phone_watch);
        assertEquals(a.getString(R.string.add_to_queue_success), toast());
        assertTrue(task(url) != null);
        click(a, R.id.phone_watch);
        // Pressing again before the download finishes shows UnFinished and starts nothing.
        assertEquals(a.getString(R.string.UnFinished), toast());
        assertNull(started());
        // Progress reaches 1 once the whole body has arrived.
        until(() -> task(url).getProgress() == 1);
        click(a, R.id.phone_watch);
        // Only then does the phone button play, and it plays the local file with all flags at 0.
        assertPlay(started(), GlobalVar.getInstance().mAppFolderPath + "Download/a.mp4", 0, 0, 0);
    }
}
