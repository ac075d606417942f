/*
 * Shows one content item's details and comments, and lets the user play, download, favourite,
 * comment on and share it. doMoreInOnCreate reads the item id from the launching intent, requests
 * the detail and the comment list from the server, and sets up the download manager. The detail
 * response fills mCombination, which the click handlers check before acting. checkLocalState
 * compares the download manager's record for the item's URL with its state to set the download
 * icon and mLocalPath; it runs on resume and again after the detail arrives. The watch buttons
 * build an intent for UnityPlayerActivity whose extras depend on item type, chosen play mode,
 * download progress and which button was tapped.
 */
package com.bellevex.rihaoar.module.contentDetails;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.reflect.TypeToken;
import com.zenlenix.base.BaseAppCompatActivity;
import com.zenlenix.utils.JLog;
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
import com.bellevex.rihaoar.adapter.ContentDetailAdapter;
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

public class ContentDetailActivity extends BaseActivity {

    /**
     * Intent extra key carrying the item's integer file id; when the extra is missing, -1 is read
     * and no detail or comment request is made.
     */
    public static final String EXTRA = "extra";

    /**
     * Obtained from DownloadService in setupDownloadManager and again on every watch click; while
     * it is null the download button only shows a toast and checkLocalState returns at once.
     */
    private DownloadManager mDownloadManager;

    /**
     * These view fields are filled by the generated view binder, so the layout must contain each
     * id.
     */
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

    ContentDetailAdapter mAdapter;
    /**
     * Detail of the current item, null until getDetailInfo gets state 1; the adapter header,
     * favourite toggle, download, share and play handlers all read it.
     */
    Combination mCombination;
    /**
     * Replaced wholesale by each successful getCommentList response rather than appended to.
     */
    List<Comment> mDataList;

    User mUser;
    /**
     * Item id from the launching intent, -1 when absent; sent by the detail, comment, favourite
     * and play-count requests.
     */
    int mFileId;

    public ArrayList<Combination> com1 = new ArrayList<Combination>();
    private List<Files> filesList = new ArrayList<Files>();
    private FileDao fDao, dDao;

    /**
     * Set by the adapter's mode listener: 0 sends is_360 0 and is_AR 0, 1 sends is_360 1, 2 sends
     * is_AR 1; any other value leaves both extras unset.
     */
    private int mPlayMode = 0;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_content_details);
    }

    @Override
    protected void initialization() {
        // The list uses a vertical linear layout backed by mDataList; mCombination can still be
        // null here, and getDetailInfo sets the header again once the detail arrives.
        setupToolbar(getString(R.string.details_title), 1);

        mUser = GlobalVar.getInstance().getUser();
        mDataList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);

        mAdapter = new ContentDetailAdapter(this, true, true);
        mAdapter.setData(mDataList);

        mRecycler.setAdapter(mAdapter);

        mAdapter.setHeaderData(mCombination);
    }

    @Override
    protected void bindEvent() {

        // Pull-to-refresh reloads the whole comment list; the load-more listener does nothing, so
        // comments are not paged.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCommentList(mFileId);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new RefreshLayout.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });
        // Handles the header's phone_watch and helmet_watch buttons. It records a play, builds a
        // base intent with the mode extras, then chooses path and is_screen_num: type 2 items play
        // only from a finished download, while other types stream from the URL except the helmet
        // case with a finished download.
        mAdapter.setOnScreenModeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetched again on each click, so this handler still gets the manager when
                // setupDownloadManager found none earlier.
                mDownloadManager = DownloadService.getDownloadManager();

                // The play is posted before any branch, so it is recorded even when the item is
                // only queued or still downloading.
                postAddPlayTimes();
                Intent toWatchVideo = new Intent(ContentDetailActivity.this, UnityPlayerActivity.class);
                toWatchVideo.putExtra("mode", 0);

                if (mCombination != null) {
                    // The source extra is 0 when checkLocalState stored a finished download path
                    // and 1 otherwise; every branch that starts playback overwrites it with 0.
                    if (!TextUtils.isEmpty(mLocalPath)) {
                        String path = mLocalPath;
                        toWatchVideo.putExtra("source", 0);
                    } else {
                        String fileId = String.valueOf(mCombination.getFileId());
                        toWatchVideo.putExtra("source", 1);
                    }
                    String fileNames;

                    // With no download record the path is the remote URL; otherwise it is the file
                    // in the app's Download folder named after the URL's last segment, e.g. a URL
                    // ending in /a/b.mp4 maps to the app folder path plus Download/b.mp4.
                    if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) == null) {
                        fileNames = mCombination.getOssUrl();

                    } else {
                        File tempFile = new File(mCombination.getOssUrl().trim());
                        String fileName = tempFile.getName();
                        fileNames = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                    }
                    toWatchVideo.putExtra("path_or_id", fileNames);
                    if (mPlayMode == 0) {
                        toWatchVideo.putExtra("is_360", 0);
                        toWatchVideo.putExtra("is_AR", 0);
                    } else if (mPlayMode == 1) {
                        toWatchVideo.putExtra("is_360", 1);
                        toWatchVideo.putExtra("is_AR", 0);
                    } else if (mPlayMode == 2) {
                        toWatchVideo.putExtra("is_360", 0);
                        toWatchVideo.putExtra("is_AR", 1);
                    }
                    if (v.getId() == R.id.phone_watch) {
                        // Type 2 items are never streamed: without a record the download is
                        // queued, progress below 1 only shows a toast, and progress exactly 1
                        // starts playback from the local file.
                        if (mCombination.getType() == 2) {
                            if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) == null) {
                                enqueueTask(mCombination);
                            } else if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl())
                                                                   .getProgress() != 1) {
                                float progress = mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress();
                                // Turns the 0 to 1 progress fraction into a percentage with two
                                // decimals, e.g. 0.45678 gives round(4567.8) = 4568, then 45.68.
                                float percent = Math.round(progress * 10000) * 1.0f / 100;
                                String s = percent + "%";

                                showToast(getString(R.string.UnFinished));

                            } else {
                                // Copying the base intent keeps the mode extras; the copy switches
                                // to the local file and sets is_screen_num 0 for the phone.
                                Intent toWatchVideo1 = new Intent(toWatchVideo);
                                toWatchVideo1.putExtra("mode", 0);

                                File tempFile = new File(mCombination.getOssUrl().trim());
                                String fileName = tempFile.getName();
                                String fileNameurl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;

                                if (mCombination != null) {
                                    toWatchVideo1.putExtra("source", 0);
                                    toWatchVideo1.putExtra("path_or_id", fileNameurl);
                                    toWatchVideo1.putExtra("is_screen_num", 0);
                                    startActivity(toWatchVideo1);
                                }
                            }
                        } else {

                            // Other types on the phone always stream the remote URL, even when a
                            // finished download exists.
                            Intent toWatchVideo1 = new Intent(toWatchVideo);
                            String fileNames1;
                            fileNames1 = mCombination.getOssUrl();

                            toWatchVideo1.putExtra("mode", 0);
                            toWatchVideo1.putExtra("source", 0);
                            toWatchVideo1.putExtra("path_or_id", fileNames1);
                            toWatchVideo1.putExtra("is_screen_num", 0);
                            startActivity(toWatchVideo1);
                        }

                    } else if (v.getId() == R.id.helmet_watch) {

                        // Same rules as the phone branch for type 2, but is_screen_num is 1, and
                        // queuing also shows a toast that the item joined the download list.
                        if (mCombination.getType() == 2) {

                            if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) == null) {
                                enqueueTask(mCombination);
                                Toast.makeText(getApplicationContext(), "已加入下载列表，请等待下载完成...", Toast
                                        .LENGTH_SHORT)
                                     .show();

                            } else if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl())
                                                                   .getProgress() != 1) {
                                float progress = mDownloadManager.getDownloadInfo(mCombination.getOssUrl()).getProgress();
                                float percent = Math.round(progress * 10000) * 1.0f / 100;
                                String s = percent + "%";

                                showToast(getString(R.string.UnFinished));

                            } else {
                                Intent toWatchVideo1 = new Intent(toWatchVideo);
                                toWatchVideo1.putExtra("mode", 0);

                                File tempFile = new File(mCombination.getOssUrl().trim());
                                String fileName = tempFile.getName();
                                String fileNameurl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;

                                if (mCombination != null) {
                                    toWatchVideo1.putExtra("source", 0);
                                    toWatchVideo1.putExtra("path_or_id", fileNameurl);
                                    toWatchVideo1.putExtra("is_screen_num", 1);
                                    startActivity(toWatchVideo1);
                                }
                            }

                        } else {
                            Log.e("mCombination", "" + mCombination.getOssUrl());
                            // For other types the helmet plays the local file only when its
                            // download record shows progress 1, and otherwise streams the remote
                            // URL.
                            if (mDownloadManager.getDownloadInfo(mCombination.getOssUrl()) != null && mDownloadManager
                                    .getDownloadInfo(
                                    mCombination.getOssUrl()).getProgress() == 1) {
                                Intent toWatchVideo1 = new Intent(toWatchVideo);
                                toWatchVideo1.putExtra("mode", 0);

                                File tempFile = new File(mCombination.getOssUrl().trim());
                                String fileName = tempFile.getName();
                                String fileNameurl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                                if (mCombination != null) {
                                    toWatchVideo1.putExtra("source", 0);
                                    toWatchVideo1.putExtra("path_or_id", fileNameurl);
                                    toWatchVideo1.putExtra("is_screen_num", 1);
                                    startActivity(toWatchVideo1);
                                }
                            } else {
                                Intent toWatchVideo1 = new Intent(toWatchVideo);
                                String fileNames1;

                                fileNames1 = mCombination.getOssUrl();
                                toWatchVideo1.putExtra("mode", 0);
                                toWatchVideo1.putExtra("source", 0);
                                toWatchVideo1.putExtra("path_or_id", fileNames1);
                                toWatchVideo1.putExtra("is_screen_num", 1);
                                startActivity(toWatchVideo1);
                            }
                        }

                    }
                }
            }
        });
        // The adapter reports the chosen mode here; it is read only when a watch button is
        // clicked.
        mAdapter.setOnPlayModeListener(new ContentDetailAdapter.CheckedChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                JLog.i(BaseAppCompatActivity.TAG, "mode:" + mode);
                mPlayMode = mode;
            }
        });
        mCollection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from showLoginDialog ends the handler; the same check guards
                // download, comment and share.
                if (showLoginDialog(mUser, ContentDetailActivity.this)) {
                    return;
                }

                if (mCombination != null) {
                    // The request follows the cached favourite flag, which the success callbacks
                    // flip, so repeated taps alternate between adding and cancelling.
                    if (mCombination.isFavor()) {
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
                if (showLoginDialog(mUser, ContentDetailActivity.this)) {
                    return;
                }
                // The manager comes from setupDownloadManager or from an earlier watch click.
                if (mDownloadManager == null) {
                    showToast(getString(R.string.cannot_init_download_manager));
                } else {
                    if (mCombination != null) {
                        // The DAO is opened on the first tap and kept; onDestroy closes it.
                        if (dDao == null) {
                            dDao = new FileDaoImp(getApplicationContext());
                        }
                        // enqueueTask adds a task only when the manager has no record of the URL,
                        // but the Files record is saved either way, with its path built the same
                        // way as in the play handler.
                        enqueueTask(mCombination);
                        String oldPath = mCombination.getOssUrl();
                        File tempFile = new File(oldPath.trim());
                        String fileName = tempFile.getName();
                        String newPath = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                        Files file = new Files(mCombination.getFileId(), mCombination.getName(), newPath, mCombination
                                .getStatus(), 0);
                        dDao.save(file);
                        Files df = dDao.findById(mCombination.getFileId());
                    } else {
                        showToast(getString(R.string.no_content_to_download));
                    }
                }
            }
        });

        mComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLoginDialog(mUser, ContentDetailActivity.this)) {
                    return;
                }
                showCommentDialog();
            }
        });
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLoginDialog(mUser, ContentDetailActivity.this)) {
                    return;
                }
                if (mCombination != null) {

                    // The share uses the cover image with the launcher icon as thumbnail and a
                    // share link carrying the file id, e.g. fileId 42 gives BASE_URL plus
                    // /front/arfile/Mfile/share?fileId=42; the outcome returns through
                    // umShareListener.
                    UMImage image = new UMImage(ContentDetailActivity.this, mCombination.getCoverUrl());
                    UMImage thumb = new UMImage(ContentDetailActivity.this, R.mipmap.ic_launcher);
                    image.setThumb(thumb);

                    String url = ServerApi.BASE_URL
                            + String.format("/front/arfile/Mfile/share?fileId=%s", mCombination.getFileId());

                    new ShareAction(ContentDetailActivity.this).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN,
                            SHARE_MEDIA.SINA).setCallback
                            (umShareListener).withTargetUrl(url).withMedia(image).withText(mCombination.getDescription())
                            .withTitle(mCombination.getName()).open();
                }
            }
        });
    }

    /**
     * Reports each share outcome, success, error or cancel, with its own toast.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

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
    protected void doMoreInOnCreate() {
        // With id -1 no request is made, so mCombination stays null and the handlers that check it
        // do nothing; the download manager is set up either way.
        mFileId = getIntent().getIntExtra(EXTRA, -1);
        if (mFileId != -1) {
            // A logged-out user passes an empty id, which getDetailInfo leaves out of the request.
            getDetailInfo(mFileId, mUser == null ? "" : mUser.getId());
            getCommentList(mFileId);
        }
        setupDownloadManager();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the icon and local path pick up downloads that
        // finished while the screen was away.
        checkLocalState();
    }



    /**
     * 1 when checkLocalState finds a finished download and 0 otherwise, matching the icon it sets.
     */
    private int icon;// 详情界面下载图标的状态
    /**
     * Null until checkLocalState sees a finished download; it then holds that download's target
     * path.
     */
    private String mLocalPath = null;

    /**
     * 检查当前返回的资源在本地的状态
     */
    private void checkLocalState() {
        // Both the detail and the manager are needed; a call before they exist returns early, and
        // getDetailInfo calls this again once the detail arrives.
        if (mCombination == null || mDownloadManager == null) {
            return;
        }
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(mCombination.getOssUrl());
        // Only the FINISH state counts; a task in any other state shows the plain download icon.
        if (downloadInfo != null && downloadInfo.getState() == DownloadManager.FINISH) {
            // 下载完成
            mDownload.setImageResource(R.drawable.icn_bat_download_done);
            icon = 1;
            mLocalPath = downloadInfo.getTargetPath();
            Intent intent = getIntent();
        } else {
            icon = 0;
            mDownload.setImageResource(R.drawable.icn_bat_download);
        }
    }

    private void setupDownloadManager() {

        // Reuses a manager already taken by a watch click.
        if (mDownloadManager == null) {
            mDownloadManager = DownloadService.getDownloadManager();
        }


        if (mDownloadManager != null) {
            String state = Environment.getExternalStorageState();
            // Only with mounted external storage is the target folder set and the core pool size
            // raised to three; otherwise a toast is shown and the manager keeps its previous
            // settings.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                // The play and download handlers build local paths in this same Download folder
                // under the app folder.
                String path = GlobalVar.getInstance().mAppFolderPath + "Download" + File.separator;
                Intent intent = getIntent();


                mDownloadManager.setTargetFolder(path);
                mDownloadManager.getThreadPool().setCorePoolSize(3);
            } else {
                showToast(getString(R.string.physical_memory));
            }

        }
    }

    /**
     * Tasks are keyed by the item's URL: an existing record in any state only offers a dialog
     * leading to MyCacheActivity, so this method never adds a second task for one URL; otherwise a
     * GET request for the URL is queued with the item attached.
     */
    private void enqueueTask(Combination data) {
        DownloadInfo downloadInfo = mDownloadManager.getDownloadInfo(data.getOssUrl());
        if (downloadInfo != null) {
            showAlertDialog(getString(R.string.my_cache_title), getString(R.string.task_is_in_queue), getString(R
                    .string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent toCache = new Intent(ContentDetailActivity.this, MyCacheActivity.class);
                    startActivity(toCache);

                }
            }, null, true);
        } else {
            // 上一次没有下载过或者下载时没有成功缓存
            GetRequest request = OkGo.get(data.getOssUrl());
            mDownloadManager.addTask(data.getOssUrl(), data, request, null);
            showToast(getString(R.string.add_to_queue_success));
        }
    }

    /**
     * Sends the file id, plus creatorId only when a user id is given. State 1 stores the detail,
     * sets the favourite icon for logged-in users, rechecks local state and refreshes the header;
     * any other state shows a toast and closes the screen 2000 ms later.
     */
    private void getDetailInfo(int fileId, String userId) {

        Map<String, Object> param = new HashMap<>();
        param.put("fileId", fileId);
        if (!TextUtils.isEmpty(userId)) {
            param.put("creatorId", userId);
        }
        RequestTool.post("/front/arfile/Mfile/getFileDetail", param, null, ContentDetailActivity.this, new
                CommonCallback<Combination>(new TypeToken<Result<Combination>>() {
                }.getType()) {
            @Override
            public void onResult(Result<Combination> result, Call call, Response response) {
                int state = result.getState();
                if (state == 1) {
                    mCombination = result.getData();
                    Log.e("Content",mCombination.getName()+"  "+mCombination.getFileId()+"  "+mCombination.getType()+"  "+mCombination.getOssUrl());
                    if (!TextUtils.isEmpty(userId)) {
                        if (mCombination.isFavor()) {
                            mCollection.setImageResource(R.drawable.icn_bat_collection_checked);
                        } else {
                            mCollection.setImageResource(R.drawable.icn_bat_collection);
                        }
                    }
                    checkLocalState();
                    mAdapter.setHeaderData(mCombination);
                } else {
                    // 数据不存在
                    showToast(getString(R.string.deleted));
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
     * On state 1 the cached flag and icon switch to favourite, so the next tap cancels; other
     * states show the server message and change nothing.
     */
    private void addToCollection(int fileId, String sysUserId) {

        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("sysuserId", sysUserId);

        RequestTool.post("/front/favourite/Mfavourite/addFavourite", params, null, ContentDetailActivity.this, new
                CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
            @Override
            public void onResult(Result<Object> result, Call call, Response response) {
                int state = result.getState();
                if (state == 1) {
                    // 刷新收藏图标
                    showToast(getString(R.string.collected));
                    mCombination.setFavor(true);
                    mCollection.setImageResource(R.drawable.icn_bat_collection_checked);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * Counterpart of addToCollection using the cancel endpoint; success clears the flag and
     * restores the plain icon.
     */
    private void removeCollection(int fileId, String sysUserId) {

        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("sysuserId", sysUserId);

        RequestTool.post("/front/favourite/Mfavourite/cancelFavourite", params, null, ContentDetailActivity.this, new
                CommonCallback<Object>(new TypeToken<Result<Object>>() {
                }.getType()) {
            @Override
            public void onResult(Result<Object> result, Call call, Response response) {
                int state = result.getState();
                if (state == 1) {
                    // 刷新收藏图标
                    showToast(getString(R.string.cancel_collection));
                    mCombination.setFavor(false);
                    mCollection.setImageResource(R.drawable.icn_bat_collection);
                } else {
                    showToast(result.getMsg());
                }
            }
        });
    }

    /**
     * The spinner is shown in onBefore and hidden in onAfter, so a failed request does not leave
     * it spinning. State 1 replaces the list, scrolls to the top and writes the list size into the
     * header's comment count, e.g. 5 comments set comtimes to 5; a null array counts as 0.
     */
    private void getCommentList(int fileId) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        RequestTool.post("/front/comment/Mcomment/getComList", params, null, ContentDetailActivity.this, new
                CommonCallback<Comment>(new TypeToken<Result<Comment>>() {
                }.getType()) {

            @Override
            public void onBefore(BaseRequest request) {

                mRefreshLayout.setRefreshing(true);
            }

            @Override
            public void onResult(Result<Comment> result, Call call, Response response) {
                int state = result.getState();
                if (state == 1) {
                    mDataList = result.getArray();
                    mAdapter.setDataAndNotify(mDataList);
                    mRecycler.scrollToPosition(0);
                    if (mCombination != null) {
                        mCombination.setComtimes(mDataList == null ? 0 : mDataList.size());
                        mAdapter.setHeaderData(mCombination);
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                // Network errors only show a toast; the current list stays on screen.
                showToast(getString(R.string.internet_error));
            }

            @Override
            public void onAfter(String s, Exception e) {

                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Posts a play record for the current file id with an empty creatorId for logged-out users;
     * the result and errors are ignored, and onAfter only dismisses the progress dialog.
     */
    private void postAddPlayTimes() {
        Map<String, Object> params = new HashMap<>();
        params.put("creatorId", mUser == null ? "" : mUser.getId());
        params.put("fileId", mFileId);

        RequestTool.post("/front/precord/Mprecord/addPrecord", params, null, ContentDetailActivity.this, new
                CommonCallback<Object>(new TypeToken<Result<Object>>() {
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
                dismissProgressDialog();
            }
        });

    }

    private void postComment() {

        // Called only from the comment dialog's send button, after the comment click passed the
        // login check, so the text field and mUser are set by then.
        String comment = mCommentEditText.getText().toString();

        // An empty comment only shows a toast and sends nothing.
        if (TextUtils.isEmpty(comment)) {
            showToast(getString(R.string.input_comment_content));
        } else {

            Map<String, Object> params = new HashMap<>();
            params.put("creatorId", mUser.getId());
            params.put("fileId", mFileId);
            params.put("content", comment);

            RequestTool.post("/front/comment/Mcomment/addComment", params, null, ContentDetailActivity.this, new
                    CommonCallback<Object>(new TypeToken<Result<Object>>() {
                    }.getType()) {
                @Override
                public void onBefore(BaseRequest request) {
                    showProgressDialog(getString(R.string.footer_loading), true);
                }

                @Override
                public void onResult(Result<Object> result, Call call, Response response) {
                    int state = result.getState();
                    // On state 1 the field is cleared and the list reloaded, which also updates
                    // the header's comment count.
                    if (state == 1) {
                        showToast(getString(R.string.comment_success));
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

                    dismissProgressDialog();
                }
            });

        }
    }

    // 评论框
    private AlertDialog mCommentDialog;
    /**
     * Looked up after the first show, since the dialog's custom view is only created when it is
     * shown; reused with the dialog afterwards.
     */
    private EditText mCommentEditText;

    /**
     * Builds the dialog once and reuses it, so later opens only show it again and unsent text
     * stays in the field until a send succeeds.
     */
    protected void showCommentDialog() {

        if (mDialogBuilder == null) {
            mDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }

        if (mCommentDialog == null) {

            mDialogBuilder.setTitle(R.string.add_comment).setMessage(getString(R.string.input_comment_content))
                          .setView(R.layout.view_comment_input).setCancelable(true).setPositiveButton(R.string.send,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 发送
                            postComment();
                        }
                    }).setNegativeButton(getString(R.string.cancel),
                    null);

            mCommentDialog = mDialogBuilder.create();
            mCommentDialog.show();

            mCommentEditText = (EditText) mCommentDialog.findViewById(R.id.et_comment_field);

        } else {
            mCommentDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the DAO only if the download button opened it, then releases the share API for
        // this activity.
        super.onDestroy();
        if (dDao != null) {
            dDao.close();
        }
        UMShareAPI.get(this).release();
    }
}
