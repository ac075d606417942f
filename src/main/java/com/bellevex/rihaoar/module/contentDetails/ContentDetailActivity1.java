/*
 * Shows one content item chosen by a file id passed in the intent extra EXTRA. The item's details
 * fill the adapter header and its comments fill the list below, while the toolbar buttons
 * favourite, download, comment on or share it after a login check. Detail, comment, favourite and
 * play-count calls go through RequestTool.post, and their callbacks update the shared mCombination
 * and mDataList. Downloads go through the DownloadManager returned by DownloadService, keyed by
 * the item's OSS URL; a worker thread polls that task and posts to mHandler, whose refreshUI draws
 * the progress bar. Playback starts UnityPlayerActivity with extras built from mPlayMode and the
 * local download state.
 */
package com.bellevex.rihaoar.module.contentDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.base.BaseAppCompatActivity;
import com.zenlenix.utils.JLog;
import com.zenlenix.utils.PreferencesUtils;
import com.zenlenix.widget.RefreshLayout;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.ContentDetailAdapter1;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.Comment;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDao;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.file.Files;
import com.bellevex.rihaoar.module.my.MyCacheActivity;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.bellevex.rihaoar.network.CommonCallback;
import com.bellevex.rihaoar.network.RequestTool;
import com.bellevex.rihaoar.network.Result;
import com.bellevex.rihaoar.network.ServerApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 显示内容的详细信息
 */

public class ContentDetailActivity1 extends BaseActivity {

    /**
     * Intent extra key holding the integer file id. When the extra is missing, the id reads as -1
     * and both network loads are skipped.
     */
    public static final String EXTRA = "extra";

    @Bind(R.id.recycler_view)
    RecyclerView mRecycler;
    @Bind(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;

    @Bind(R.id.btn_collection)
    ImageView mCollection;
    @Bind(R.id.btn_download)
    ImageView mDownload;
    @Bind(R.id.btn_comment)
    ImageView mComment;
    @Bind(R.id.btn_share)
    ImageView mShare;
    /**
     * Bar drawn by refreshUI from the polled task's total and downloaded byte counts.
     */
    @Bind(R.id.pbProgress1)//进度条
            ProgressBar pbProgress;

    ContentDetailAdapter1 mAdapter;

    /**
     * Item returned by the detail request. It is null until that request succeeds, so the button
     * handlers check it before use.
     */
    Combination mCombination;
    User mUser;
    /**
     * Comment rows, replaced as a whole by each successful comment load.
     */
    List<Comment> mDataList;
    /**
     * File id from the intent, or -1 when absent. The comment, favourite and play-count requests
     * reuse it.
     */
    int mFileId;
    public ArrayList<Combination> com1 = new ArrayList<Combination>();
    private FileDao fDao;
    /**
     * DAO for saved download records. The download button opens it on first use and onDestroy
     * closes it.
     */
    private FileDao dDao;

    /**
     * Built once by showCommentDialog and reused on later taps.
     */
    private AlertDialog mCommentDialog;
    private EditText mCommentEditText;
    /**
     * Set to 1 when checkLocalState finds a finished download and to 0 otherwise.
     */
    private int icon;

    /**
     * Shared download manager; on this screen its tasks are always looked up by the item's OSS
     * URL.
     */
    private DownloadManager mDownloadManager;

    /**
     * Play mode reported by the adapter. 0 puts is_360=0 and is_AR=0, 1 puts is_360=1, and 2 puts
     * is_AR=1; any other value adds neither extra.
     */
    private int mPlayMode = 0;
    /**
     * Target path of a finished download, set by checkLocalState. When it is non-empty, the play
     * intent gets source 0 instead of 1.
     */
    private String mLocalPath = null;

    private boolean isBound = false;
    /**
     * Marked volatile because the poller thread reads it while onDestroy and the poller itself
     * write it.
     */
    private volatile boolean keepPolling = true;
    private int totalLength;
    private List<Files> filesList = new ArrayList<>();
    /**
     * Polls the task's progress every 500 ms on a worker thread and posts an empty message so that
     * refreshUI runs on the main thread. The loop ends when progress equals exactly 1.0, when the
     * task is removed or when the screen is destroyed, and then posts one last message so the bar
     * is redrawn. The keepPolling flag is never set back to true, so once one poll has seen the
     * download finish, any later poller started on this instance exits at once.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // mCombination must be non-null when the poller starts. This holds because it is
            // started only from the play branch that has already checked it.
            while (keepPolling && mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) != null) {
                try {
                    Log.e("xiancheng", mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress()+"==========");
                    if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress() == 1.0) {
                        keepPolling = false;
                    } else {
                        Thread.sleep(500);
                        mHandler.sendMessage(mHandler.obtainMessage());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 结束时再刷新一次，进度条停在完成处
            mHandler.sendMessage(mHandler.obtainMessage());
        }
    };
    /**
     * Created with the field initializers on the main thread, so this no-argument Handler uses the
     * main looper and refreshUI can touch views. Message contents are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            refreshUI();
        }
    };

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_content_details);
    }

    @Override
    protected void initialization() {

        setupToolbar(getString(R.string.details_title), 1);

        // The user is read once here, and the buttons and requests below use this reference.
        mUser = GlobalVar.getInstance().getUser();
        mDataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        mAdapter = new ContentDetailAdapter1 (this, true, true);
        // The adapter receives the same list object; getCommentList later swaps in a new list
        // through setDataAndNotify.
        mAdapter.setData(mDataList);
        mRecycler.setAdapter(mAdapter);
        // If the detail response has not arrived yet, this passes null; getDetailInfo's callback
        // sets the header again once it does.
        mAdapter.setHeaderData(mCombination);

    }

    @Override
    protected void bindEvent() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads only the comments, not the item details.
                getCommentList(mFileId);
            }
        });

        // 加载更多不做处理
        mRefreshLayout.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });

        // One listener serves the adapter's play views, and the clicked view's id decides whether
        // the helmet path below runs.
        mAdapter.setOnScreenModeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager is fetched again on each click, so the null check below reflects the
                // service's current state.
                mDownloadManager = DownloadService.getDownloadManager();
                // Counts a play on every click, before any check on mCombination or the download
                // state.
                postAddPlayTimes();

                Intent toWatchVideo = new Intent(ContentDetailActivity1.this, UnityPlayerActivity.class);
                // toWatchVideo collects the mode, source and 360/AR extras; the local-play intents
                // below copy it and add path_or_id.
                toWatchVideo.putExtra("mode", 0);
                if (mCombination != null) {
                    if (!TextUtils.isEmpty(mLocalPath)) {
                        String path = mLocalPath;
                        toWatchVideo.putExtra("source", 0);//播放本地
                    } else {
                        String fileId = String.valueOf(mCombination.getFileId());
                        toWatchVideo.putExtra("source", 1);//从网上播放
                    }
                    // For example, mode 2 from the adapter yields is_360=0 and is_AR=1.
                    if (mPlayMode == 0) {
                        toWatchVideo.putExtra("is_360", 0);
                        toWatchVideo.putExtra("is_AR", 0);
                    } else if (mPlayMode == 1) {
                        toWatchVideo.putExtra("is_360", 1);
                        toWatchVideo.putExtra("is_AR", 0);
                    } else if (mPlayMode == 2) {
                        toWatchVideo.putExtra("is_360", 0);//播放AR
                        toWatchVideo.putExtra("is_AR", 1);
                    }
                    // Only a click on the view with id helmet_watch goes on to queue or play. For
                    // other ids, the extras are built and the play count is posted, but no
                    // activity is started.
                    if (v.getId() == R.id.helmet_watch) {
                        //watch with helmet
                        PreferencesUtils.getInstance(getApplicationContext(), "user")
                                .getBoolean("bluestick", true);
                        // Type 2 items are downloaded before helmet play. The first tap queues the
                        // download, and later taps play the local file once progress reaches 1.
                        if (mCombination.getType() == 2) {//下载
                            if (mDownloadManager == null) {
                                showToast(getString(R.string.cannot_init_download_manager));
                            } else if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) == null) {
                                enqueueTask1(mCombination);
                                // The 500 ms pause runs on a separate thread, so the click handler
                                // returns at once; the poller is then started from that thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemClock.sleep(500);
                                        //进度条
                                        new Thread(mRunnable).start();
                                        showToast(getString(R.string.add_to_queue_success));
                                    }
                                }).start();
                            } else {
                                // 对下载进度进行判断,当为完成状态时,开启视频播放;否则弹窗提示
                                if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) != null && mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress() == 1) {
                                    // Copying toWatchVideo keeps the 360/AR extras, and the source
                                    // extra is then overwritten to 0 for local play.
                                    Intent localPlayIntent = new Intent(toWatchVideo);
                                    localPlayIntent.putExtra("mode", 0);
                                    String ossUrl = mCombination.getOssUrl();
                                    File tempFile = new File(ossUrl.trim());
                                    String fileName = tempFile.getName();
                                    // The local file name is the last path segment of the OSS URL
                                    // after trimming, e.g. ".../video/clip.mp4 " gives "clip.mp4",
                                    // in the folder setupDownloadManager sets as the download target.
                                    String localPath = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                                    if (mCombination != null) {
                                        localPlayIntent.putExtra("source", 0);//播放本地
                                        localPlayIntent.putExtra("path_or_id", localPath);
                                        localPlayIntent.putExtra("is_screen_num", 1);
                                        startActivity(localPlayIntent);
                                    }

                                } else {
                                    showToast(getString(R.string.no_content_to_download));
                                }
                            }

                        } else {
                            // Other types skip queueing. They play locally only when this URL's
                            // task has reached progress 1; otherwise nothing beyond the play count
                            // happens.
                            Log.e("mCombination", mCombination.getOssUrl() + "");
                            if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) != null && mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress() == 1) {
                                Intent localPlayIntent = new Intent(toWatchVideo);
                                localPlayIntent.putExtra("mode", 0);
                                String ossUrl = mCombination.getOssUrl();
                                File tempFile = new File(ossUrl.trim());
                                String fileName = tempFile.getName();
                                // Uses the same path rule as the type 2 branch: the app folder,
                                // then Download/, then the URL's last segment.
                                String localPath = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                                if (mCombination != null) {
                                    localPlayIntent.putExtra("source", 0);//播放本地
                                    localPlayIntent.putExtra("path_or_id", localPath);
                                    localPlayIntent.putExtra("is_screen_num", 1);
                                    startActivity(localPlayIntent);
                                }

                            }

                        }
                    }
                }

            }
        });

        // The chosen mode is only stored here and takes effect on the next play click.
        mAdapter.setOnPlayModeListener(new ContentDetailAdapter1.CheckedChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                JLog.i(BaseAppCompatActivity.TAG, "mode:" + mode);
                mPlayMode = mode;
            }
        });

        mCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action runs only when showLoginDialog returns false, the same gate used by
                // the download, comment and share buttons.
                if (!showLoginDialog(mUser, ContentDetailActivity1.this)) {
                    if (mCombination == null) {
                        return;
                    }
                    // The favour flag from the detail response decides which request is sent. The
                    // callbacks flip it on success, so the next tap sends the opposite call.
                    if (mCombination.isFavor()) {
                        // 执行取消收藏操作
                        removeCollection(mFileId, mUser.getId());
                    } else {
                        addToCollection(mFileId, mUser.getId());
                    }
                }
            }
        });

        mDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showLoginDialog(mUser, ContentDetailActivity1.this)) {
                    // The manager is set by setupDownloadManager in doMoreInOnCreate and again by
                    // any play click.
                    if (mDownloadManager == null) {//下载的管理器
                        showToast(getString(R.string.cannot_init_download_manager));
                    } else if (mCombination != null) {
                        // The DAO is opened on the first tap and kept; onDestroy closes it.
                        if (dDao == null) {
                            dDao = new FileDaoImp(getApplicationContext());
                        }
                        // enqueueTask shows a dialog instead of queueing when the URL already has
                        // a task, but the record below is saved in both cases.
                        enqueueTask(mCombination);
                        String str = mCombination.getOssUrl();
                        File tempFile = new File(str.trim());
                        String fileName = tempFile.getName();
                        // The record path follows the same rule as playback. For example, a URL
                        // ending in clip.mp4 maps to the app folder followed by Download/clip.mp4.
                        Files file = new Files(mCombination.getFileId(),mCombination.getName(),GlobalVar.getInstance().mAppFolderPath + "Download/" +fileName,mCombination.getStatus(),0);
                        dDao.save(file);
                        dDao.findById(mCombination.getFileId());
                    } else {
                        showToast(getString(R.string.no_content_to_download));
                    }
                }
            }
        });

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showLoginDialog(mUser, ContentDetailActivity1.this)) {
                    // The dialog is built on the first tap and reshown afterwards; see
                    // showCommentDialog.
                    showCommentDialog();
                }
            }
        });

        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showLoginDialog(mUser, ContentDetailActivity1.this)) {
                    if (mCombination == null) {
                        return;
                    }

                    // The cover image is loaded from its URL, with the launcher icon as its
                    // thumbnail.
                    UMImage image = new UMImage(ContentDetailActivity1.this, mCombination.getCoverUrl());//网络图片
                    UMImage thumb = new UMImage(ContentDetailActivity1.this, R.mipmap.ic_launcher);
                    image.setThumb(thumb);
                    // For fileId 42, the link is BASE_URL followed by
                    // /front/arfile/Mfile/share?fileId=42.
                    String shareUrl = ServerApi.BASE_URL + String.format("/front/arfile/Mfile/share?fileId=%s", mCombination.getFileId());
                    // Offers the three listed platforms, and the outcome arrives in
                    // umShareListener.
                    new ShareAction(ContentDetailActivity1.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .withTargetUrl(shareUrl)
                            .withMedia(image)
                            .withText(mCombination.getDescription())
                            .withTitle(mCombination.getName())
                            .open();
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // transfer intent data here
        mFileId = getIntent().getIntExtra(EXTRA, -1);
        // -1 marks a missing extra. In that case neither the detail nor the comment request is
        // sent, and mCombination stays null.
        if (mFileId != -1) {
            // An empty user id makes getDetailInfo leave out creatorId and skip setting the
            // favourite icon.
            getDetailInfo(mFileId, mUser == null ? "" : mUser.getId());
            getCommentList(mFileId);
        }
        // 下载对象,设置下载路径,设置下载并发数
        setupDownloadManager();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rechecks each time the screen returns, so a download that finished while it was in the
        // background updates the icon and the local path.
        checkLocalState();
    }

    /**
     * Does nothing until both the item details and the manager exist. A finished task then shows
     * the done icon and records its target path, while any other state restores the plain icon.
     */
    private void checkLocalState() {
        if (mCombination != null && mDownloadManager != null) {
            DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mCombination.getOssUrl());
            // Only the FINISH state counts as downloaded, so a running or paused task shows the
            // plain icon.
            if (downloadInfo != null && downloadInfo.getState() == DownloadManager.FINISH) {
                // 当前内容已下载,显示已下载图标并记录本地路径
                mDownload.setImageResource(R.drawable.icn_bat_download_done);
                icon = 1;

                // A non-empty path here makes the play intent's source extra 0.
                mLocalPath = downloadInfo.getTargetPath();
                getIntent();
            } else {
                icon = 0;
                mDownload.setImageResource(R.drawable.icn_bat_download);
            }
        }
    }

    /**
     * When external storage is not mounted, this only logs, and the manager's folder and pool size
     * stay as they were.
     */
    private void setupDownloadManager() {
        if (mDownloadManager == null) {
            mDownloadManager = DownloadService.getDownloadManager();
        }
        if (mDownloadManager != null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The target folder is the app folder plus Download/, where the play and record
                // paths look for files by the last segment of their URL.
                String dlPath = GlobalVar.getInstance().mAppFolderPath + "Download" + File.separator;
                mDownloadManager.setTargetFolder(dlPath);//指定下载路径
                // Sets the download pool's core size to three threads.
                mDownloadManager.getThreadPool().setCorePoolSize(3);//设置并发数
            } else {
                Log.e("下载路径ContentDetail", "请检查内存卡");
            }
        }
    }

    /**
     * Queues a download with the OSS URL as both key and source. When that key already has a task,
     * it shows a dialog whose confirm button opens MyCacheActivity.
     */
    private void enqueueTask(final Combination data) {
        if (mDownloadManager.getDownloadInfo(data.getOssUrl()) != null) {
            showAlertDialog(getString(R.string.my_cache_title),
                    getString(R.string.task_is_in_queue),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent toCache = new Intent(ContentDetailActivity1.this, MyCacheActivity.class);
                            startActivity(toCache);
                        }
                    },
                    null,
                    true);

        } else {
            GetRequest request = OkGo.get(data.getOssUrl());
            Log.e("combination", data.getType() + "=============");
            mDownloadManager.addTask(data.getOssUrl(), data, request, null);
        }
    }

    /**
     * Works like enqueueTask, but after adding the task it reads the new task's total length for
     * logging. The local totalLength hides the field of the same name.
     */
    private void enqueueTask1(final Combination data) {
        if (mDownloadManager.getDownloadInfo(data.getOssUrl()) != null) {
            showAlertDialog(getString(R.string.my_cache_title),
                    getString(R.string.task_is_in_queue),
                    getString(R.string.confirm), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent toCache = new Intent(ContentDetailActivity1.this, MyCacheActivity.class);
                            startActivity(toCache);
                        }
                    },
                    null,
                    true);

        } else {
            GetRequest request = OkGo.get(data.getOssUrl());
            Log.e("combination", data.getType() + "=============");
            mDownloadManager.addTask(data.getOssUrl(), data, request, null);
            Log.e("combination", data.getType() + "=============");
            int totalLength = (int) mDownloadManager.getDownloadInfo(data.getOssUrl()).getTotalLength();
            Log.e("Conetentqqqqqq", totalLength + "-------------");
        }
    }


    /**
     * Runs on the main thread through mHandler and returns quietly when the task is gone.
     */
    private void refreshUI() {
        DownloadInfo download = mDownloadManager.getDownloadInfo(mCombination.getOssUrl());
        if (download == null) {
            return;
        }
        Log.e("kongjian", pbProgress + "-------=" + download.getTotalLength());

        if (pbProgress != null) {
            // Max and progress both come from byte counts. For example, a 2,000,000-byte task with
            // 500,000 bytes downloaded shows a quarter-full bar.
            pbProgress.setMax((int) download.getTotalLength());
            pbProgress.setProgress((int) download.getDownloadLength());
        }
    }

    /**
     * 获取当前文件详细信息
     */
    private void getDetailInfo(int fileId, final String userId) {
        // fileId is always sent, while creatorId is sent only when a user id is known; the same
        // check decides whether the favourite icon is updated.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        if (!TextUtils.isEmpty(userId)) {
            params.put("creatorId", userId);
        }

        RequestTool.post("/front/arfile/Mfile/getFileDetail", params, null, this,
                new CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Combination> result, Call call, Response response) {
                        // Only state 1 is handled as found. Any other state shows the deleted
                        // message and closes the screen.
                        if (result.getState() == 1) {
                            mCombination = result.getData();
                            Log.e("Content", mCombination.getName() + "  " + mCombination.getFileId() + "  " + mCombination.getType() + "  " + mCombination.getOssUrl());
                            if (!TextUtils.isEmpty(userId)) {
                                if (mCombination.isFavor()) {
                                    mCollection.setImageResource(R.drawable.icn_bat_collection_checked);
                                } else {
                                    mCollection.setImageResource(R.drawable.icn_bat_collection);
                                }
                            }
                            // 设置本地状态
                            checkLocalState();

                            // 刷新Header
                            mAdapter.setHeaderData(mCombination);
                        } else {
                            showToast(getString(R.string.deleted));
                            // finish() runs 2000 ms later, which leaves time for the toast to be
                            // seen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);
                        }
                    }
                });
    }

    /**
     * 添加到收藏
     *
     * @param fileId
     * @param sysUserId
     */
    private void addToCollection(int fileId, String sysUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        // sysuserId is the logged-in user's id, passed in by the collection button.
        params.put("sysuserId", sysUserId);

        RequestTool.post("/front/favourite/Mfavourite/addFavourite", params, null, this,
                new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        if (result.getState() == 1) {
                            showToast(getString(R.string.collected));
                            // Flipping the local flag sends the next tap down the remove path
                            // without reloading the details.
                            mCombination.setFavor(true);
                            mCollection.setImageResource(R.drawable.icn_bat_collection_checked);
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 取消收藏
     *
     * @param fileId
     * @param sysUserId
     */
    private void removeCollection(int fileId, String sysUserId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("sysuserId", sysUserId);

        RequestTool.post("/front/favourite/Mfavourite/cancelFavourite", params, null, this,
                new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        if (result.getState() == 1) {
                            showToast(getString(R.string.cancel_collection));
                            // Clearing the flag sends the next tap back down the add path.
                            mCombination.setFavor(false);
                            mCollection.setImageResource(R.drawable.icn_bat_collection);
                        } else {
                            showToast(result.getMsg());
                        }
                    }
                });
    }

    /**
     * 获取评论列表
     *
     * @param fileId
     */
    private void getCommentList(int fileId) {
        // onBefore shows the refresh spinner and onAfter hides it, so it clears on both success
        // and failure.
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);

        RequestTool.post("/front/comment/Mcomment/getComList", params, null, this,
                new CommonCallback<Comment>(new TypeToken<Result<Comment>>() {
                }.getType()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        mRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onResult(Result<Comment> result, Call call, Response response) {
                        if (result.getState() == 1) {
                            // The list is replaced, not appended. A null array is passed through
                            // as it is and counted as 0 comments below.
                            mDataList = result.getArray();
                            mAdapter.setDataAndNotify(mDataList);
                            mRecycler.scrollToPosition(0);

                            // 设置headerView中评论数目
                            if (mCombination != null) {
                                // The header's comment count follows the loaded list; for example,
                                // 5 rows give comtimes 5.
                                mCombination.setComtimes(mDataList == null ? 0 : mDataList.size());

                                mAdapter.setHeaderData(mCombination);
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(getString(R.string.internet_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        mRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * 记录播放次数
     */
    private void postAddPlayTimes() {
        Map<String, Object> params = new HashMap<>();
        // Guests send an empty creatorId, so their plays are posted without a login.
        params.put("creatorId", mUser == null ? "" : mUser.getId());
        params.put("fileId", mFileId);

        RequestTool.post("/front/precord/Mprecord/addPrecord", params, null, this,
                new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                    }

                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {

                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // Only dismisses a progress dialog; this request's onBefore shows none.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 发表评论
     */
    private void postComment() {
        // mCommentEditText is looked up when the dialog is first created, and postComment is only
        // reached from that dialog's send button.
        String comment = mCommentEditText.getText().toString();
        // Empty text stops here before any request, so a blank comment is never sent.
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.input_comment_content));
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("creatorId", mUser.getId());
        params.put("fileId", mFileId);
        params.put("content", comment);

        RequestTool.post("/front/comment/Mcomment/addComment", params, null, this,
                new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        showProgressDialog(getString(R.string.footer_loading), true);
                    }

                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        if (result.getState() == 1) {
                            // 提交评论成功,设置提示并清空评论框,重新加载评论
                            showToast(getString(R.string.comment_success));
                            // Clearing the field leaves the reused dialog empty for the next
                            // comment, and the reload then updates both the list and the count.
                            mCommentEditText.setText("");

                            getCommentList(mFileId);
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(getString(R.string.internet_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // The progress dialog from onBefore is dismissed whether the post
                        // succeeded or failed.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 删除评论,需要设置参数才能删除
     */
    private void delComment() {
        Map<String, Object> params = new HashMap<>();
        params.put("commentId", 1);

        RequestTool.post("/front/comment/Mcomment/delComment", params, null, this,
                new CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
                    @Override
                    public void onBefore(BaseRequest request) {
                        showProgressDialog(getString(R.string.footer_loading), true);
                    }

                    @Override
                    public void onResult(Result<Object> result, Call call, Response response) {
                        if (result.getState() == 1) {
                            showToast(getString(R.string.deleted_comment_success));

                            // 重新加载刷新数据
                            getCommentList(mFileId);
                        } else {
                            showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        showToast(getString(R.string.internet_error));
                    }

                    @Override
                    public void onAfter(String s, Exception e) {
                        // The progress dialog from onBefore is dismissed after every outcome.
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * 评论的对话框显示
     */
    protected void showCommentDialog() {
        // mDialogBuilder is inherited and shared. It is created here with the dialog theme only
        // while it is still null.
        if (mDialogBuilder == null) {
            mDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }

        // The dialog is built and shown only once, and the edit field is looked up after show(),
        // because the custom view from setView is inflated when the dialog is first shown.
        if (mCommentDialog == null) {
            mDialogBuilder.setTitle(R.string.add_comment)
                    .setMessage(getString(R.string.input_comment_content))
                    .setView(R.layout.view_comment_input)
                    .setCancelable(true)
                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            postComment();
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null);

            mCommentDialog = mDialogBuilder.create();
            mCommentDialog.show();

            mCommentEditText = (EditText) mCommentDialog.findViewById(R.id.et_comment_field);
        } else {
            // Later taps reshow the same dialog, so any unsent text is kept.
            mCommentDialog.show();
        }
    }

    /**
     * Each share outcome only shows a matching toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {//分享的回调
            showToast(getString(R.string.share_success));

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast(getString(R.string.share_failed));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast(getString(R.string.share_cancel));

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the progress poller.
        keepPolling = false;

        // Closes the DAO only if the download button opened it.
        if (dDao != null) {
            dDao.close();
        }
        // remember to release umsocials;
        UMShareAPI.get(this).release();
    }


}
