/*
 * Follows WelcomeActivity from launch. After a one-second delay it posts a version check with
 * appVersion 1 and appType 2. For updateNeed 0 it routes straight on, to MainActivity when a user
 * is stored and otherwise to LoginActivity. updateNeed 2 shows an optional dialog whose cancel
 * routes on, and 1 shows a forced dialog whose OK starts an APK download that drives a seek bar. A
 * refused or failed check shows a toast and routes nowhere.
 */
package com.bellevex.rihaoar.module.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.utils.DownLoadApk;
import com.bellevex.rihaoar.utils.UserUtils;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

public class WelcomeActivityTest extends AppTest {

    @Test
    public void asksTheVersionThenRoutesToLoginWithoutUser() throws Exception {
        answer("/front/appmr/checkVersion", 1, null, Collections.singletonMap("updateNeed", 0), null);
        start(WelcomeActivity.class);
        // Nothing is routed while the activity starts; the check waits for the delay.
        assertNull(started());
        later(1000);
        settle();
        Map<String, Object> sent = sent("/front/appmr/checkVersion");
        assertEquals(1.0, sent.get("appVersion"));
        assertEquals(2.0, sent.get("appType"));
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Stages a successful reply with the given updateNeed, a download path on the test server and
     * the message Faster. It then starts the screen and lets the delay and the reply run.
     */
    private WelcomeActivity check(int updateNeed) throws Exception {
        Map<String, Object> info = new HashMap<>();
        info.put("updateNeed", updateNeed);
        info.put("appPath", server.url("/apk/app.apk").toString());
        info.put("updateInfoE", "Faster");
        answer("/front/appmr/checkVersion", 1, null, info, null);
        WelcomeActivity activity = start(WelcomeActivity.class);
        later(1000);
        settle();
        return activity;
    }

    /**
     * Gives the class name of the activity started() reports, or null when it reports none.
     */
    private static String route() {
        Intent intent = started();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void storedUserRoutesToMain() throws Exception {
        // A user saved through UserUtils is enough to route to MainActivity and finish the welcome
        // screen.
        UserUtils.saveUser(new Gson().fromJson("{\"id\":\"7\",\"name\":\"Tom\"}", User.class));
        WelcomeActivity activity = check(0);
        assertEquals(MainActivity.class.getName(), route());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void optionalUpdateOffersCancelThatRoutesOn() throws Exception {
        WelcomeActivity activity = check(2);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.update_info), shadowOf(dialog).getTitle().toString());
        assertEquals("Faster", shadowOf(dialog).getMessage().toString());
        // While the optional dialog is open nothing is routed; only its cancel button moves on to
        // login.
        assertNull(route());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(LoginActivity.class.getName(), route());
    }

    @Test
    public void forcedUpdateHasNoCancelAndOkDownloadsTheApk() throws Exception {
        WelcomeActivity activity = check(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A forced update hides the cancel button, and the seek bar stays hidden until the
        // download reports progress.
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.seekbar).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowDownloadManager manager = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        DownloadManager.Request request = null;
        // The request id is not exposed, so the first few ids are probed until the shadow returns
        // the one request.
        for (long id = 0; request == null && id < 9; id++) {
            request = manager.getRequest(id);
        }
        assertEquals(server.url("/apk/app.apk").toString(), shadowOf(request).getUri().toString());
        assertNull(route());
        // Marking the request running and notifying DownLoadApk.CONTENT_URI triggers the
        // activity's progress update. The seek bar then shows, its tint differs from colorPrimary,
        // and the label's first child fits inside its layout.
        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING);
        activity.getContentResolver().notifyChange(DownLoadApk.CONTENT_URI, null);
        settle();
        SeekBar bar = activity.findViewById(R.id.seekbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertNotEquals(activity.getResources().getColor(R.color.colorPrimary), bar.getProgressTintList().getDefaultColor());
        ViewGroup labelLayout = activity.findViewById(R.id.textLayout);
        assertTrue(labelLayout.getChildAt(0).getBottom() <= labelLayout.getHeight());
    }

    @Test
    public void failedVersionCheckShowsMessageAndStays() throws Exception {
        // Code 0 shows the server's message. An HTTP 500 on the second start shows internet_error,
        // and that start routes nowhere.
        answer("/front/appmr/checkVersion", 0, "maintenance", null, null);
        start(WelcomeActivity.class);
        later(1000);
        settle();
        assertEquals("maintenance", toast());
        answerRaw(API + "/front/appmr/checkVersion", new MockResponse().setResponseCode(500));
        WelcomeActivity activity = start(WelcomeActivity.class);
        later(1000);
        settle();
        assertEquals(activity.getString(R.string.internet_error), toast());
        assertNull(route());
    }
}
