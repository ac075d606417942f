/*
 * Checks that starting MainActivity fetches two game JSON files from the mock server and writes
 * them under external storage. startWith serves both bodies, starts the activity, polls until each
 * file holds exactly its served body, then asserts both. The test runs it twice with different
 * bodies, so passing proves a later start overwrites the copies an earlier start wrote.
 */
package com.bellevex.rihaoar.module.main;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.bellevex.rihaoar.AppTest;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Test;

/** MainActivity's start-up download of the two game JSON files. */
public class MainActivityGameFilesTest extends AppTest {
    private final File GUN = new File(Environment.getExternalStorageDirectory(), "rihao/ARGunGame.json");
    private final File SUPER = new File(Environment.getExternalStorageDirectory(), "rihao1/SuperAR.json");

    private String read(File file) throws Exception {
        // Returns null for a missing file, so the polling in startWith keeps waiting instead of
        // failing while the background thread has not yet written.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** Starts Main with the two files served and waits for its background thread to write them. */
    private void startWith(String gun, String superAr) throws Exception {
        answerRaw("/file/ARGunGame.json", new MockResponse().setBody(gun));
        answerRaw("/file/SuperAR.json", new MockResponse().setBody(superAr));
        start(MainActivity.class);
        // The served string is the receiver of equals, so a null read (file not there yet) gives
        // false rather than an exception.
        until(() -> gun.equals(read(GUN)) && superAr.equals(read(SUPER)));
        assertEquals(gun, read(GUN));
        assertEquals(superAr, read(SUPER));
    }

    @Test
    public void downloadsBothFilesAndReplacesOldCopies() throws Exception {
        startWith("{\"gun\":1}", "{\"super\":1}");
        startWith("{\"gun\":2}", "{\"super\":2}");
    }
}
