/*
 * Splash screen that waits one second, then posts the installed version code to the version-check
 * endpoint and, based on the returned update flag, either shows an update dialog or goes on to the
 * main or login screen. Accepting the update starts an APK download through DownLoadApk. While the
 * activity is resumed, a ContentObserver on DownLoadApk.CONTENT_URI calls updateView, which reads
 * downloaded bytes, total and status and sends them as message 0 to UiHandler, which shows or
 * hides the seek bar and progress layout. The seek bar's listener writes a percentage into a label
 * inside TextMoveLayout, and onDestroy unregisters the downloader and drops pending handler work.
 */
package com.bellevex.rihaoar.module.welcome;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.request.BaseRequest;
import com.sina.weibo.sdk.utils.LogUtil;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.AppInfo;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.login.LoginActivity;
import com.bellevex.rihaoar.module.main.MainActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.network.ServerApi;
import com.bellevex.rihaoar.utils.DownLoadApk;
import com.bellevex.rihaoar.utils.FragmentDialog;
import com.bellevex.rihaoar.view.TextMoveLayout;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class WelcomeActivity extends BaseActivity {

    /**
     * Downloader singleton, registered in initialization and unregistered and set to null in
     * onDestroy, so startUpdateVersion and updateView would throw if they ran after destroy.
     */
    private DownLoadApk mDownLoadApk = null;
    private UiHandler mUIHandler;
    private DownloadChangeObserver mDownloadObserver;
    private LinearLayout mProgressLayout;

    private Dialog mOptionDialog;
    private SeekBar seekbar = null;
    private int screenWidth;
    private TextView startTime, endTime, text;
    private float moveStep = 1;
    private ViewGroup.LayoutParams layoutParams;
    private TextMoveLayout textMoveLayout;
    /**
     * Download URL taken from the version-check response; it stays empty until a successful check
     * assigns it.
     */
    private String mUrl = "";

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void initialization() {
        mDownLoadApk = DownLoadApk.getInstance(this);
        mDownLoadApk.register();
        // Created before the observer below, because the observer's constructor hands this handler
        // to ContentObserver, which then delivers onChange through it on the main thread.
        mUIHandler = new UiHandler();
        mDownloadObserver = new DownloadChangeObserver();
        mProgressLayout = (LinearLayout) findViewById(R.id.loading_rlyt);

        //初始化数字走马灯
        screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // Percentage label, full screen width and 50 px tall, filled in by the seek bar listener.
        text = new TextView(this);
        text.setBackgroundColor(Color.WHITE);
        text.setTextColor(Color.rgb(0, 161, 229));
        text.setTextSize(16);
        layoutParams = new ViewGroup.LayoutParams(screenWidth, 50);
        textMoveLayout = (TextMoveLayout) findViewById(R.id.textLayout);
        textMoveLayout.addView(text, layoutParams);
        // Explicit bounds let the label be placed before the first layout pass; the listener
        // repeats the same call on every progress change.
        text.layout(0, 20, screenWidth, 80);
        seekbar = (SeekBar) findViewById(R.id.seekbar);
        seekbar.setOnSeekBarChangeListener(new OnSeekBarChangeListenerImp());
        seekbar.setEnabled(true);
        // Max starts at the screen width in pixels, so one progress unit equals one pixel until a
        // download message replaces the max with the total size.
        seekbar.setMax(screenWidth);
        seekbar.setProgress(0);

        //1s后检查版本，再进入Main或登录页（onDestroy 清空 mUIHandler 时一并取消）
        mUIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkApp();
            }
        }, 1000);

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    /**
     * 监听滑动条
     */
    private class OnSeekBarChangeListenerImp implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Pixels per progress unit: a 1080 px screen with max 1080 gives 1.0, while a max of
            // 5,400,000 bytes gives 0.0002.
            float f = (float) screenWidth / seekBar.getMax();
            moveStep = f;
            text.layout(0, 20, screenWidth, 80);
            // Runs for programmatic setProgress and setMax calls as well as drags, since fromUser
            // is not checked, so download updates also refresh the label.
            text.setText(DownLoadApk.getNotiPercent(progress, seekBar.getMax()));

        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registered only while resumed and also for descendant URIs; the immediate updateView
        // shows any progress made while the screen was paused.
        getContentResolver().registerContentObserver(DownLoadApk.CONTENT_URI, true, mDownloadObserver);
        updateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getContentResolver().unregisterContentObserver(mDownloadObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check, together with nulling the field, keeps unregister from running twice.
        if (mDownLoadApk != null) {
            mDownLoadApk.unregister();
            mDownLoadApk = null;
        }
        if (mUIHandler != null) {
            // A null token removes every queued callback and message, including queued progress
            // updates.
            mUIHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startUpdateVersion() {
        // Refreshes the view first so the current download status is shown before the new download
        // is queued.
        if (mUrl != null) {
            updateView();
            mDownLoadApk.download(mUrl);
        }
    }

    /**
     * 获取应用程序版本号
     */
    private int getVersionCode() {
        // Stays -1 when the package lookup throws, and that value is then sent to the server as
        // appVersion.
        int version = -1;
        try {
            PackageManager manager = getPackageManager();
            PackageInfo packInfo = manager.getPackageInfo(getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    private void checkApp() {

        // RequestTool serializes this map to JSON and encrypts it into the single content field of
        // the request.
        Map<String, Object> map = new HashMap<>();
        map.put("appType", 2);
        map.put("appVersion", getVersionCode());

        // A null cacheKey means no caching; the TypeToken gives CommonCallback the full
        // Result<AppInfo> type so the nested data object is parsed.
        RequestTool.post(ServerApi.CHECK_APP, map, null, this, new CommonCallback<AppInfo>((new TypeToken<Result<AppInfo>>() {
        }).getType()) {
            @Override
            public void onBefore(BaseRequest request) {
                // The progress dialog is shown before the request goes out and dismissed in
                // onAfter.
                showProgressDialog(getString(R.string.footer_loading), true);
            }

            @Override
            public void onAfter(String s, Exception e) {
                dismissProgressDialog();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // A network failure only shows a toast; no navigation happens, so the user remains
                // on this screen.
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onResult(Result<AppInfo> result, Call call, Response response) {
                // Only state 1 is handled as success; any other state shows the server's message
                // and does not navigate.
                if (result.getState() == 1) {
                    LogUtil.d("check app", "check app ok -----------------");
                    final AppInfo appInfo = result.getData();
                    mUrl = appInfo.getAppPath();
                    int needUpdate = appInfo.getUpdateNeed();//"0 不更新,1 强制更新,2 可选更新"
                    String msg;
                    // GlobalVar.mIsZhLan chooses between getUpdateInfo and getUpdateInfoE as the
                    // dialog text.
                    if (GlobalVar.mIsZhLan) {
                        msg = appInfo.getUpdateInfo();
                    } else {
                        msg = appInfo.getUpdateInfoE();
                    }
                    if (needUpdate != 0) {
                        // The second argument is false only when needUpdate is 1, e.g. 2 gives
                        // true; ok starts the download, while cancel and other both continue to
                        // startMain.
                        FragmentDialog.showDialog(WelcomeActivity.this, needUpdate == 1 ? false : true, getString(R.string.update_info), msg, new FragmentDialog.OnDialogClickListener() {
                            @Override
                            public void ok() {
                                startUpdateVersion();
                            }

                            @Override
                            public void cancel() {
                                startMain();
                            }

                            @Override
                            public void other() {
                                startMain();
                            }
                        });
                    } else {
                        startMain();
                    }
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * 已登录启动mainactivity，否则进入登录页
     */
    private void startMain() {
        // A stored user or a non-null map both count as logged in; each branch finishes this
        // activity so Back does not return to the splash screen.
        if (GlobalVar.getInstance().getUser() != null || GlobalVar.getInstance().getMap() != null) {
            Intent toMain = new Intent(WelcomeActivity.this, MainActivity.class);
            startActivity(toMain);
            finish();
        } else {
            Intent toLogin = new Intent(WelcomeActivity.this, LoginActivity.class);
            startActivity(toLogin);
            finish();
        }
    }

    /**
     * Message 0 carries downloaded size in arg1, total in arg2 and the boxed status in obj, as
     * packed by updateView.
     */
    private class UiHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: // update progress
                    Integer status = (Integer) msg.obj;
                    if (DownLoadApk.isDownloading(status)) {
                        mProgressLayout.setVisibility(View.VISIBLE);
                        seekbar.setVisibility(View.VISIBLE);
                        // A negative total leaves the bar's max and progress unchanged, though the
                        // bar is still made visible.
                        if (msg.arg2 >= 0) {
                            seekbar.setIndeterminate(false);
                            seekbar.setMax(msg.arg2);
                            seekbar.setProgress(msg.arg1);
                        }
                    } else {
                        mProgressLayout.setVisibility(View.GONE);
                        seekbar.setVisibility(View.GONE);
                        // Resetting max and progress to 0 when not downloading also passes through
                        // the listener, which recomputes the label.
                        seekbar.setMax(0);
                        seekbar.setProgress(0);
                    }
                    break;
                case 1:
                    int errorStatus = (Integer) msg.obj;
                    break;
            }
        }
    }

    /**
     * Built with mUIHandler, so onChange runs on the main thread and can touch views through
     * updateView.
     */
    class DownloadChangeObserver extends ContentObserver {

        public DownloadChangeObserver() {
            super(mUIHandler);
        }

        @Override
        public void onChange(boolean selfChange) {
            updateView();
        }
    }

    private void updateView() {
        int[] bytesAndStatus = mDownLoadApk.getBytesAndStatus(0); // 获取已下载大小、总大小和当前的状态
        // Sent even when nothing is downloading; the handler then hides the progress layout and
        // seek bar based on the status.
        mUIHandler.sendMessage(mUIHandler.obtainMessage(0, bytesAndStatus[0], bytesAndStatus[1], bytesAndStatus[2]));
    }
}
