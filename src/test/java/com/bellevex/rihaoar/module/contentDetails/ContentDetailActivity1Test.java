/*
 * Tests the download progress bar of ContentDetailActivity1 against a media file that the mock
 * server sends slowly. Each test answers the detail and comment requests using helpers from
 * ContentDetailActivityTest, opens file 5, and finds the progress bar as the view just after
 * refresh_layout in their shared parent.
 */
package com.bellevex.rihaoar.module.contentDetails;

import static com.bellevex.rihaoar.module.contentDetails.ContentDetailActivityTest.assertPlay;
import static com.bellevex.rihaoar.module.contentDetails.ContentDetailActivityTest.detail;
import static com.bellevex.rihaoar.module.contentDetails.ContentDetailActivityTest.task;
import static com.bellevex.rihaoar.module.contentDetails.ContentDetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.common.GlobalVar;
import com.lzy.okserver.download.DownloadManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ContentDetailActivity1Test extends AppTest {

    @Test
    public void helmetPlayQueuesTheDownloadShowsItsProgressThenPlays() throws Exception {
        String url = server.url("/media/app.apk").toString();
        answer(ContentDetailActivityTest.DETAIL, 1, null, detail(2, url), null);
        answer(ContentDetailActivityTest.COMMENTS, 1, null, null, null);
        // 20 bytes in chunks of 5 every 400 ms take about 1.6 s, so the download is still running
        // when the button is pressed again.
        answerRaw("/media/app.apk", new MockResponse().setBody("01234567890123456789")
                .throttleBody(5, 400, TimeUnit.MILLISECONDS));
        ContentDetailActivity1 a = start(ContentDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                ContentDetailActivity1.class).putExtra(ContentDetailActivity1.EXTRA, 5));
        assertEquals("Moon", text(a, R.id.tv_title));

        // With tour checked, the later play intent carries is_360 1 and screen 1.
        click(a, R.id.cb_tour);
        click(a, R.id.helmet_watch);
        assertNotNull(task(url));
        // A press while the download runs shows no_content_to_download and starts nothing.
        click(a, R.id.helmet_watch);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.no_content_to_download)));
        assertNull(started());
        ViewGroup root = (ViewGroup) a.findViewById(R.id.refresh_layout).getParent();
        ProgressBar bar = (ProgressBar) root.getChildAt(root.indexOfChild(a.findViewById(R.id.refresh_layout)) + 1);
        // The bar's max equals the 20-byte body length, and a progress of 20 together with the
        // FINISH state means the whole file arrived.
        until(() -> bar.getMax() == 20 && bar.getProgress() == 20 && task(url).getState() == DownloadManager.FINISH);
        // showedToast checks every toast shown so far, so this confirms the queue toast from the
        // first press.
        assertTrue(ShadowToast.showedToast(a.getString(R.string.add_to_queue_success)));
        click(a, R.id.helmet_watch);
        // Once the download has finished, the helmet button plays the local copy in the app
        // folder's Download directory. The file name there matches the URL's last segment.
        assertPlay(started(), GlobalVar.getInstance().mAppFolderPath + "Download/app.apk", 1, 0, 1);
    }

    @Test
    public void theProgressPollEndsWhenTheTaskIsRemoved() throws Exception {
        String url = server.url("/media/slow.apk").toString();
        answer(ContentDetailActivityTest.DETAIL, 1, null, detail(2, url), null);
        answer(ContentDetailActivityTest.COMMENTS, 1, null, null, null);
        // One byte per second over 10 bytes keeps the download running for about 10 s, long enough
        // to remove it partway through.
        answerRaw("/media/slow.apk", new MockResponse().setBody("0123456789").throttleBody(1, 1, TimeUnit.SECONDS));
        ContentDetailActivity1 a = start(ContentDetailActivity1.class, new Intent(RuntimeEnvironment.getApplication(),
                ContentDetailActivity1.class).putExtra(ContentDetailActivity1.EXTRA, 5));
        click(a, R.id.helmet_watch);
        ViewGroup root = (ViewGroup) a.findViewById(R.id.refresh_layout).getParent();
        ProgressBar bar = (ProgressBar) root.getChildAt(root.indexOfChild(a.findViewById(R.id.refresh_layout)) + 1);
        // A max of 10 shows that the body length is known and the activity's polling has started.
        until(() -> bar.getMax() == 10);
        DownloadManager.getInstance().removeTask(url);
        // This gives about 1.5 s of real time, with the looper settled each round, so the
        // activity's polling keeps running after the task is removed.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(150);
            settle();
        }
        // The task stays gone, so the polling did not add it back.
        assertNull(task(url));
    }
}
