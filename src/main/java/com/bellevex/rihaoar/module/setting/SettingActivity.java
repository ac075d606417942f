/*
 * Runs the settings screen: it shows the app version and the size of the app folder, keeps two
 * switch states in shared preferences, and handles four buttons through one onClick. Clearing the
 * cache first deletes the database record for each download task's file id, then empties the app
 * folder on a background task and drops all download tasks. Bluetooth clearing deletes a folder on
 * external storage, and update checking posts the version code to the server and may download an
 * APK. Logout clears the global user and restarts at the login screen. Two AsyncTasks update the
 * cache size text on the UI thread.
 */
package com.bellevex.rihaoar.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zenlenix.utils.FileUtils;
import com.zenlenix.utils.PackageUtils;
import com.zenlenix.utils.PreferencesUtils;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.AppInfo;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDao;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.network.ServerApi;
import com.bellevex.rihaoar.utils.DownLoadApk;
import com.bellevex.rihaoar.utils.FragmentDialog;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 1.设置页面
 * 2.清除视频缓存
 * 3.蓝牙开关
 */
public class SettingActivity extends BaseActivity {


    @Bind(R.id.btn_clean_cache)
    TextView btnCleanCache;      //清除视频缓存
    @Bind(R.id.tv_version)
    TextView tvVersion;       //当前版本
    @Bind(R.id.btn_version_update)
    RelativeLayout btnVersionUpdate;
    @Bind(R.id.btn_exit_login)
    TextView btnExitLogin;        //退出登录

    @Bind(R.id.cache_size)
    TextView cacheSize;
    @Bind(R.id.joy_stick_switcher)
    SwitchCompat mSwitch;
    @Bind(R.id.blue_stick_switcher)
    SwitchCompat mBlueSwitch;
    @Bind(R.id.clear_bluetooth)
    RelativeLayout mClearBluetooth;

    /**
     * Set only when the app folder exists at creation time.
     */
    private CalculateCacheSizeTask mCacheSizeTask;
    private String version;
    /**
     * Read once when the activity object is built, so the logout button checks the user as it was
     * then, not any later change.
     */
    private User user = GlobalVar.getInstance().getUser();

    private FileDao fDao;
    /**
     * Created lazily on the first confirmed update and registered at that moment; onDestroy
     * unregisters it only if it was created, which keeps the two calls paired.
     */
    private DownLoadApk mDownLoadApk;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.setting), 1);
        //显示当前版本
        String versionName = PackageUtils.getVersionName(this);
        // The version_is string must contain one format specifier, which takes the version name.
        tvVersion.setText(String.format(getString(R.string.version_is), versionName));
    }

    /**
     * Returns 1 when the 'bluestick' flag in the 'user' preferences is true (default true) and 0
     * otherwise; it also restores the switch and attaches a listener that writes back to that same
     * store.
     */
    private int GetPeripheralUseable() {
        boolean bluestick = PreferencesUtils.getInstance(this, "user").getBoolean("bluestick", true);
        mBlueSwitch.setChecked(bluestick);
        mBlueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferencesUtils.getInstance(SettingActivity.this, "user").putBoolean("bluestick", b).apply();
            }
        });
        Log.e("Switchblue", bluestick + "..");
        return bluestick == false ? 0 : 1;
    }

    /**
     * Only 1 and 0 change the switch; any other value leaves it as it is.
     */
    private void SetPeripheralUseable(int bluestick) {
        if (bluestick == 1) {
            mBlueSwitch.setChecked(true);
        } else if (bluestick == 0) {
            mBlueSwitch.setChecked(false);
        }
    }

    @Override
    protected void bindEvent() {

        boolean joystick = PreferencesUtils.getInstance(this, "user").getBoolean("joystick", false);
        Log.e("SETTING", joystick + "");
        // The saved state is applied before the listener is attached, so restoring it does not
        // trigger a write back.
        mSwitch.setChecked(joystick);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferencesUtils.getInstance(SettingActivity.this, "user").putBoolean("joystick", b).apply();
            }
        });
        // The bluetooth switch defaults to on when nothing has been saved, while the joystick
        // switch defaults to off; its value lives in the 'user1' preferences.
        boolean bluestick = PreferencesUtils.getInstance(this, "user1").getBoolean("bluestick", true);
        mBlueSwitch.setChecked(bluestick);
        mBlueSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreferencesUtils.getInstance(SettingActivity.this, "user1").putBoolean("bluestick", b).apply();
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // If the folder is missing, the size is shown as 0KB at once and no background task is
        // started.
        File appFolde = new File(GlobalVar.getInstance().mAppFolderPath);
        if (appFolde.exists()) {
            mCacheSizeTask = new CalculateCacheSizeTask();
            mCacheSizeTask.execute(appFolde);
        } else {
            cacheSize.setText("0KB");
        }
    }

    @OnClick({R.id.btn_clean_cache, R.id.btn_version_update, R.id.btn_exit_login, R.id.clear_bluetooth})
    public void onClick(View view) {
        switch (view.getId()) {
            //清除视频缓存
            case R.id.btn_clean_cache:
                showAlertDialog(getString(R.string.clear_cache),
                        getString(R.string.sure_to_del_cache),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A new DAO is created on each confirmation.
                                fDao = new FileDaoImp(getApplicationContext());

                                List<DownloadInfo> dload = DownloadManager.getInstance().getAllTask();

                                Log.e("设置", "xiazai" + dload.size());
                                // Each task's data must be a Combination; its file id is used to
                                // remove the matching database record before any file is deleted.
                                for (int i = 0; i < dload.size(); i++) {
                                    dload.get(i).getId();
                                    Combination combination = (Combination) dload.get(i).getData();
                                    fDao.delete(combination.getFileId());
                                    Log.e("设置", dload.get(i).getData() + "===" + (combination.getFileId()));

                                }
                                // Files are deleted on a worker thread, and the download tasks are
                                // removed right after that task starts, not after it finishes; an
                                // exception from the removal is only printed. When the folder does
                                // not exist, the records above are already deleted but the tasks
                                // are kept.
                                File appFolder = new File(GlobalVar.getInstance().mAppFolderPath);
                                if (appFolder.exists()) {
                                    new DelCacheTask().execute(appFolder);
                                    try {
                                        DownloadManager.getInstance().removeAllTask();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    showToast(getString(R.string.no_cache_file));
                                }
                            }
                        }, null, true);
                break;
            case R.id.clear_bluetooth:
                showAlertDialog(getString(R.string.clear_blue),
                        getString(R.string.sure_to_clear),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Everything under it, and the folder itself, is removed.
                                String connPath = Environment.getExternalStorageDirectory() + "/blueConn";
                                // The path is the external storage root followed by /blueConn; a
                                // missing folder is a no-op, and the success toast is shown either
                                // way.
                                deleteDir(connPath);
                                showToast(getString(R.string.clear_success));
                            }
                        }, null, true);
                break;
            //检查更新
            case R.id.btn_version_update:
                checkApp();

                break;
            //退出登录
            case R.id.btn_exit_login:

                // Without a user, no dialog appears, only a toast.
                if (user != null) {
                    showAlertDialog(getString(R.string.exit_login),
                            getString(R.string.sure_to_logout),
                            getString(R.string.confirm),
                            getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The static logout is called with this activity as the
                                    // context that starts the login screen.
                                    logout(SettingActivity.this);
                                    Log.e("---", String.valueOf(user));

                                }
                            }, null, true);
                } else {
                    Toast.makeText(getApplicationContext(), "未检测到用户登录!", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    /**
     * 向服务器检查版本，同 WelcomeActivity.checkApp：有更新时弹出更新对话框，确定后用 DownLoadApk 下载
     */
    private void checkApp() {
        // Request body: appType fixed at 2, and appVersion set to the installed versionCode, or -1
        // if the package lookup throws.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 2);
        int version = -1;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        map.put("appVersion", version);
        RequestTool.post(ServerApi.CHECK_APP, map, null, this, new CommonCallback<AppInfo>((new TypeToken<Result<AppInfo>>() {
        }).getType()) {
            @Override
            public void onError(Call call, Response response, Exception e) {
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onResult(Result<AppInfo> result, Call call, Response response) {
                // Any state other than 1 shows the server's message and stops.
                if (result.getState() != 1) {
                    showToast(result.getMsg());
                    return;
                }
                final AppInfo appInfo = result.getData();
                // Example: 0 shows the 'newest' toast; 1 and 2 both open the dialog, with the
                // second argument true only for 2. Any other nonzero value is handled like 1.
                int needUpdate = appInfo.getUpdateNeed();//"0 不更新,1 强制更新,2 可选更新"
                if (needUpdate == 0) {
                    showToast(getString(R.string.is_newest));
                    return;
                }
                // GlobalVar.mIsZhLan picks the Chinese or the English update text.
                String msg = GlobalVar.mIsZhLan ? appInfo.getUpdateInfo() : appInfo.getUpdateInfoE();
                FragmentDialog.showDialog(SettingActivity.this, needUpdate == 2, getString(R.string.update_info), msg, new FragmentDialog.OnDialogClickListener() {
                    @Override
                    public void ok() {
                        // Later confirmations reuse the same downloader without registering it
                        // again.
                        if (mDownLoadApk == null) {
                            mDownLoadApk = DownLoadApk.getInstance(SettingActivity.this);
                            mDownLoadApk.register();
                        }
                        mDownLoadApk.download(appInfo.getAppPath());
                    }

                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void other() {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when no update was ever confirmed, since register was never called.
        if (mDownLoadApk != null) {
            mDownLoadApk.unregister();
        }
    }

    /**
     * The global user is cleared first, so the login screen sees no user. NEW_TASK together with
     * CLEAR_TASK starts login in a fresh task and finishes every activity in the old one, so Back
     * cannot return here; NEW_TASK also lets a non-activity context start it.
     */
    public static void logout(Context context) {
            GlobalVar.getInstance().setUser(null);

            Intent toLogout = new Intent(context, LoginActivity.class);
            toLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            toLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(toLogout);
    }


    /**
     * 获取缓存大小
     */
    private class CalculateCacheSizeTask extends AsyncTask<File, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the placeholder shows while the
            // folder is measured.
            cacheSize.setText(R.string.calculating);
        }

        @Override
        protected String doInBackground(File... params) {
            String size = null;
            // With a null argument the result stays null, and onPostExecute leaves the placeholder
            // in place; an empty formatted string has the same effect.
            if (params[0] != null) {
                long cacheSizeCount = FileUtils.getFileSize(params[0]);
                size = FileUtils.formatFileSize(cacheSizeCount);
            }
            return size;
        }

        @Override
        protected void onPostExecute(String s) {
            if (!TextUtils.isEmpty(s))
                cacheSize.setText(s);
        }
    }

    /**
     * 删除缓存
     */
    private class DelCacheTask extends AsyncTask<File, Void, Void> {
        @Override
        protected Void doInBackground(File... params) {
            // Only the first argument is used.
            File cachefolder = params[0];
            if (cachefolder != null)
                FileUtils.delFolder(cachefolder, false); //删除视频缓存

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Back on the UI thread, the size is reset to 0KB without measuring again.
            showToast(getString(R.string.done_clear_cache));
            cacheSize.setText("0KB");
        }
    }

    /**
     * Wraps the path in a File and passes it to the recursive delete below.
     */
    public static void deleteDir(final String pPath) {
        File dir = new File(pPath);
        deleteDirWihtFile(dir);
    }

    /**
     * Does nothing for null, missing, non-directory or unlistable input. Files are deleted first and
     * subfolders recursively. The delete results are ignored, and the directory itself is only
     * removed if it ended up empty.
     */
    public static void deleteDirWihtFile(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory())
            return;
        // listFiles returns null on an I/O error or a permission denial, which ends the call
        // without deleting anything.
        File[] files = dir.listFiles();
        if (files == null)
            return;
        // Example: for dir holding a.txt and sub/b.txt, a.txt is deleted, the call recurses into
        // sub to delete b.txt and then sub, and finally dir itself is deleted.
        for (File file : files) {
            if (file.isFile())
                file.delete(); // 删除所有文件
            else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }


}
