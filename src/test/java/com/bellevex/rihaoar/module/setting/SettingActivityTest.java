/*
 * Covers SettingActivity: the version label, the cache-size readout and cache clearing, the two
 * stick switches and their saved preferences, and clearing the bluetooth folder. It also covers
 * the version check with its update dialog and APK download through the system DownloadManager,
 * and logout. AsyncTasks run inline, so the work a click starts is finished before assertions.
 * confirm, text and file are shortcuts for accepting a confirmation dialog, reading a label and
 * writing a zero-filled file of a given size.
 */
package com.bellevex.rihaoar.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bellevex.rihaoar.AppTest;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.file.Files;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.utils.UserUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okserver.download.DownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class SettingActivityTest extends AppTest {

    @Before
    public void runTasksAtOnce() {
        // Replaces the AsyncTask executor with one that runs each task on the calling thread, so
        // background work the activity starts is done when the click or start returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Works only for dialogs built with the support-library AlertDialog, because of the cast
     * below.
     */
    private static void confirm(Activity a, int id) throws Exception {
        click(a, id);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Creates missing parent folders first, then writes size zero bytes, so the file's length is
     * exactly size.
     */
    private static File file(File dir, String name, int size) throws Exception {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Test
    public void showsVersionAndCacheSizeAndClearsTheCache() throws Exception {
        String folder = GlobalVar.getInstance().mAppFolderPath;
        // OkServer's DownloadManager saves the file into the app folder's Download subfolder, and
        // the file table records it under id 5. Clearing the cache must remove the task, the
        // record and the file.
        String url = server.url("/f/a.mp4").toString();
        answerRaw("/f/a.mp4", new MockResponse().setBody("hello"));
        DownloadManager manager = DownloadManager.getInstance();
        manager.setTargetFolder(folder + "Download/");
        manager.addTask(url, new Gson().fromJson("{fileId:5,ossUrl:'" + url + "'}", Combination.class),
                OkGo.get(url), null);
        FileDaoImp dao = new FileDaoImp(RuntimeEnvironment.getApplication());
        dao.save(new Files(5, "a", folder + "Download/a.mp4", 0, 0));
        // Waits for FINISH so the 5-byte body is on disk before the activity measures the cache.
        until(() -> manager.getDownloadInfo(url).getState() == DownloadManager.FINISH);
        File other = file(new File(folder, "x"), "y.bin", 2048);

        SettingActivity a = start(SettingActivity.class);
        assertEquals(String.format(a.getString(R.string.version_is), "1.0"), text(a, R.id.tv_version));
        // The readout covers both files: 2048 + 5 = 2053 bytes, and 2053 / 1024 ≈ 2.005, shown as
        // 2.00KB.
        assertEquals("2.00KB", text(a, R.id.cache_size));
        confirm(a, R.id.btn_clean_cache);
        assertNull(dao.findById(5));
        assertTrue(manager.getAllTask().isEmpty());
        assertFalse(other.exists());
        assertFalse(new File(folder, "Download/a.mp4").exists());
        assertEquals(a.getString(R.string.done_clear_cache), toast());
        assertEquals("0KB", text(a, R.id.cache_size));
    }

    @Test
    public void remembersSwitchesAndClearsBluetoothFolder() throws Exception {
        SettingActivity a = start(SettingActivity.class);
        Checkable joystick = (Checkable) a.findViewById(R.id.joy_stick_switcher);
        Checkable blue = (Checkable) a.findViewById(R.id.blue_stick_switcher);
        // The defaults differ: joystick starts off and blue stick starts on.
        assertFalse(joystick.isChecked());
        assertTrue(blue.isChecked());
        click(a, R.id.joy_stick_switcher);
        click(a, R.id.blue_stick_switcher);
        // The two switches are stored in different preference files, "user" and "user1", and
        // reopening the screen must restore both.
        assertTrue(a.getSharedPreferences("user", Context.MODE_PRIVATE).getBoolean("joystick", false));
        assertFalse(a.getSharedPreferences("user1", Context.MODE_PRIVATE).getBoolean("bluestick", true));
        a = start(SettingActivity.class);
        assertTrue(((Checkable) a.findViewById(R.id.joy_stick_switcher)).isChecked());
        assertFalse(((Checkable) a.findViewById(R.id.blue_stick_switcher)).isChecked());

        // Confirming clear_bluetooth must delete the whole blueConn folder on external storage,
        // nested folders included.
        File blueConn = new File(Environment.getExternalStorageDirectory(), "blueConn");
        file(new File(blueConn, "sub"), "pair.txt", 3);
        confirm(a, R.id.clear_bluetooth);
        assertFalse(blueConn.exists());
        assertEquals(a.getString(R.string.clear_success), toast());
    }

    @Test
    public void versionUpdateAsksTheServerAndOkDownloadsTheApk() throws Exception {
        String check = "/front/appmr/checkVersion";
        answer(check, 1, null, Collections.singletonMap("updateNeed", 0), null);
        SettingActivity a = start(SettingActivity.class);
        click(a, R.id.btn_version_update);
        // Each check sends appType 2. updateNeed 0 means no update and yields the is_newest toast.
        assertEquals(2.0, sent(check).get("appType"));
        assertEquals(a.getString(R.string.is_newest), toast());

        // updateNeed 2 is an optional update: the dialog shows updateInfoE as its message and
        // keeps its cancel button visible.
        Map<String, Object> info = new HashMap<>();
        info.put("updateNeed", 2);
        info.put("appPath", server.url("/apk/app.apk").toString());
        info.put("updateInfoE", "Faster");
        answer(check, 1, null, info, null);
        click(a, R.id.btn_version_update);
        // This dialog is the framework AlertDialog, not the support-library one that confirm
        // handles.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Faster", shadowOf(dialog).getMessage().toString());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ShadowDownloadManager manager = shadowOf((android.app.DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, manager.getRequestCount());
        android.app.DownloadManager.Request request = null;
        // The enqueued request's id is not exposed, so the first few ids are probed until the
        // shadow returns a request.
        for (long id = 0; request == null && id < 9; id++) {
            request = manager.getRequest(id);
        }
        assertEquals(info.get("appPath"), shadowOf(request).getUri().toString());

        answerRaw(API + check, new MockResponse().setResponseCode(500));
        click(a, R.id.btn_version_update);
        assertEquals(a.getString(R.string.internet_error), toast());
    }

    @Test
    public void logoutNeedsAUserThenClearsItAndOpensLogin() throws Exception {
        // With no user set, logout only shows a toast and starts nothing.
        click(start(SettingActivity.class), R.id.btn_exit_login);
        assertEquals("未检测到用户登录!", toast());
        assertNull(started());

        GlobalVar.getInstance().setUser(new Gson().fromJson("{\"id\":\"7\"}", User.class));
        confirm(start(SettingActivity.class), R.id.btn_exit_login);
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The mask ignores other flags, but both CLEAR_TASK and NEW_TASK must be present, so login
        // opens as a fresh task.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, login.getFlags() & flags);
        // The user must be gone both from memory and from the stored copy UserUtils reads.
        assertNull(GlobalVar.getInstance().getUser());
        assertNull(UserUtils.readUser());
    }
}
