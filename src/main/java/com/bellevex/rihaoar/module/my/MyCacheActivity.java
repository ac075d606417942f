/*
 * Lists every task held by the shared download manager, showing each one's progress, speed and
 * state, and lets the user start, pause, remove or play a finished download. MyAdapter binds each
 * task to a ViewHolder and attaches a fresh MyDownloadListener tagged with that holder, so
 * download callbacks redraw the row directly. The holder's buttons drive the manager, and a
 * finished task opens showPlayModeDialog, which launches UnityPlayerActivity with extras built
 * from the task's Combination and the local Download folder. The activity registers with the
 * download executor for an all-tasks-ended report in initialization and unregisters in onDestroy.
 */
package com.bellevex.rihaoar.module.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.listener.DownloadListener;
import com.lzy.okserver.task.ExecutorWithListener;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.db_helper.FileDao;
import com.bellevex.rihaoar.db_helper.FileDaoImp;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;

import java.io.File;
import java.util.List;

public class MyCacheActivity extends BaseActivity implements ExecutorWithListener.OnAllTaskEndListener {

    @Bind(R.id.empty_view) LinearLayout mListEmptyView;
    @Bind(R.id.listView) ListView mListView;

    private DownloadManager mDownloadManager;
    /**
     * Task list taken from the download manager in initialization; the adapter's count and items
     * and the all-tasks-ended check all read it.
     */
    private List<DownloadInfo> mDataList;
    private MyAdapter mAdapter;

    /**
     * Created lazily on the first confirmed removal of a task that carries a Combination, and
     * closed in onDestroy.
     */
    private FileDao fDao;
    private Cursor cursor1;
    private Cursor cursor2;

    private String mUserId;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_cache);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.my_cache_title),1);

        // Requires GlobalVar to hold a user before this screen starts, since getId is called on it
        // directly.
        mUserId = GlobalVar.getInstance().getUser().getId();
        mDownloadManager = DownloadService.getDownloadManager();
        mDataList = mDownloadManager.getAllTask();
        mAdapter = new MyAdapter();
        // With no tasks the list view shows mListEmptyView in place of rows.
        mListView.setEmptyView(mListEmptyView);
        mListView.setAdapter(mAdapter);

        // The removal in onDestroy undoes this registration, so the executor stops calling back
        // into a destroyed activity.
        mDownloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
    }

    Combination mCombination;
    @Override
    protected void bindEvent() {

    }

    @Override
    protected void doMoreInOnCreate() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebinds the visible rows on return, so state changes made while away are redrawn and
        // each row gets a fresh listener.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // fDao is non-null only after a confirmed removal, so nothing is opened just to be closed.
        if (fDao != null)
            fDao.close();
        if (cursor1 != null) {
            cursor1.close();
        }
        //移除监听
        mDownloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }


    @Override
    public void onAllTaskEnd() {
        // A single task in any state other than FINISH, such as paused, failed or waiting, is
        // enough for the partial message; with an empty list the loop is skipped and the all-done
        // message shows.
        for (DownloadInfo downloadInfo : mDataList) {
            if (downloadInfo.getState() != DownloadManager.FINISH) {
                showToast(getString(R.string.partially_complete));
                return ;
            }
        }
        showToast(getString(R.string.all_done));
    }

    public void onClick(View v){
        // Handles the list-wide buttons by id; only removeAll refreshes the adapter at once,
        // because rows vanish, while the others just change task states.
        switch (v.getId()){
            case R.id.removeAll:
                mDownloadManager.removeAllTask();
                mAdapter.notifyDataSetChanged();
                break;

            case R.id.pauseAll:
                mDownloadManager.pauseAllTask();
                break;

            case R.id.stopAll:
                mDownloadManager.stopAllTask();
                break;

            case R.id.startAll:
                mDownloadManager.startAllTask();
                break;
        }
    }

    //-----------------------------弹出播放方式的Dialog-----------------------------------------------------------///////
    private CheckBox mPanoramic;
    private CheckBox mArCard;
    private AlertDialog mPlayModeDialog;
    /**
     * Play mode picked through the dialog checkboxes: 0 with neither box, 1 with cb_tour, 2 with
     * cb_ar_card; the phone button reads it to set is_360 and is_AR.
     */
    private int mMode = 0;
    private ModeListener mModeListener = new ModeListener();
    /**
     * Tag 16 gets a dialog with only a helmet button and no mode view; any other tag gets the mode
     * checkbox view, a phone button and, when GlobalVar has a user, a helmet button. Helmet paths
     * send is_screen_num 1, the phone path sends 0.
     */
    protected void showPlayModeDialog(final DownloadInfo info){
        final Combination combination = (Combination) info.getData();

        // The builder is nulled at the end of this method, so each call starts from a new builder
        // without the buttons or view of the last dialog.
        if (mDialogBuilder == null) {
            mDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }
        if(combination.getTags() == 16){
            mDialogBuilder.setTitle(R.string.selection_mode).setMessage(R.string.select_a_mode_to_play).setCancelable(true)
                    .setNegativeButton(R.string.helmet_watch, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent toWatchVideo = new Intent(MyCacheActivity.this, UnityPlayerActivity.class);
                            // The helmet path sends no is_360 or is_AR flags; path_or_id carries
                            // the local file path rather than the remote URL.
                            toWatchVideo.putExtra("mode", 0);
                            String ossUrl = combination.getOssUrl();
                            File tempFile = new File(ossUrl.trim());
                            String fileName = tempFile.getName();
                            // The local path keeps only the last path segment of the trimmed
                            // ossUrl. For example, "a/b/clip.mp4 " becomes
                            // "<app folder>/Download/clip.mp4".
                            String contentUrl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                            if (combination != null) {
                                toWatchVideo.putExtra("source", 0);
                                toWatchVideo.putExtra("path_or_id", contentUrl);
                                toWatchVideo.putExtra("is_screen_num", 1);
                                startActivity(toWatchVideo);
                            }
                        }
                    });
        }else if(combination.getTags() != 16){
            Log.e("MyCacahe","aaaaaaaaaaa");
            // Reset so a choice made in an earlier dialog does not carry over into this one.
            mMode = 0;
            mDialogBuilder.setTitle(R.string.selection_mode).setMessage(R.string.select_a_mode_to_play).setCancelable(true)
                    .setView(R.layout.view_play_mode)
                    .setPositiveButton(R.string.watch_by_phone, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent toWatchVideo = new Intent(MyCacheActivity.this, UnityPlayerActivity.class);
                            toWatchVideo.putExtra("mode", 0);
                            String ossUrl = combination.getOssUrl();
                            File tempFile = new File(ossUrl.trim());
                            String fileName = tempFile.getName();
                            String contentUrl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                            Log.e("MyCacahe", "手机观看");
                            if (combination != null) {
                                toWatchVideo.putExtra("source", 0);
                                toWatchVideo.putExtra("path_or_id", contentUrl);
                                // Maps mMode to the two flags: 0 gives is_360 0 and is_AR 0, 1
                                // gives 1 and 0, 2 gives 0 and 1. Both set to 1 cannot happen,
                                // because ModeListener keeps the boxes exclusive.
                                if (mMode == 0) {
                                    toWatchVideo.putExtra("is_360", 0);
                                    toWatchVideo.putExtra("is_AR", 0);
                                } else if (mMode == 1) {
                                    toWatchVideo.putExtra("is_360", 1);
                                    toWatchVideo.putExtra("is_AR", 0);
                                } else if (mMode == 2) {
                                    toWatchVideo.putExtra("is_360", 0);
                                    toWatchVideo.putExtra("is_AR", 1);
                                }
                                toWatchVideo.putExtra("is_screen_num", 0);
                                startActivity(toWatchVideo);
                            }
                        }
                    });
            if (GlobalVar.getInstance().getUser() != null) {
                mDialogBuilder.setNegativeButton(R.string.watch_by_helmet, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent toWatchVideo = new Intent(MyCacheActivity.this, UnityPlayerActivity.class);
                        toWatchVideo.putExtra("mode", 0);
                        // Reads the Combination from info again, the same object the outer final
                        // holds, and rebuilds the same local path as the phone button.
                        Combination combination = (Combination) info.getData();
                        String ossUrl = combination.getOssUrl();
                        File tempFile = new File(ossUrl.trim());
                        String fileName = tempFile.getName();
                        String contentUrl = GlobalVar.getInstance().mAppFolderPath + "Download/" + fileName;
                        if (combination != null) {
                            toWatchVideo.putExtra("source", 0);
                            toWatchVideo.putExtra("path_or_id", contentUrl);
                            toWatchVideo.putExtra("is_screen_num", 1);
                            startActivity(toWatchVideo);
                        }
                    }
                });
            }
        }

        mPlayModeDialog = mDialogBuilder.create();
        mPlayModeDialog.show();
        // 模式选择框只在手机观看的对话框里有，show() 之后才能找到
        mPanoramic = (CheckBox) mPlayModeDialog.findViewById(R.id.cb_tour);
        mArCard = (CheckBox) mPlayModeDialog.findViewById(R.id.cb_ar_card);
        // Testing one box stands for both, since they come from the same view_play_mode layout.
        if (mPanoramic != null) {
            mPanoramic.setOnClickListener(mModeListener);
            mArCard.setOnClickListener(mModeListener);
        }
        // Without this reset, the next call would add its buttons to a builder that still holds
        // this dialog's buttons and view.
        mDialogBuilder = null;
    }

    //--------------------------------视频播放方式的监听事件------------------------------------------------////////////
    private class ModeListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Keeps the two boxes mutually exclusive: clicking one unchecks the other, then mMode
            // is recomputed with the AR card first. For example, checking cb_tour while cb_ar_card
            // is on leaves only cb_tour checked, so mMode becomes 1; unchecking it then gives 0.
            switch (view.getId()) {
                case R.id.cb_tour:
                    mArCard.setChecked(false);
                    break;
                case R.id.cb_ar_card:
                    mPanoramic.setChecked(false);
                    break;
            }

            if (mArCard.isChecked()) {
                mMode = 2;
            } else if (mPanoramic.isChecked()) {
                mMode = 1;
            } else if (!mArCard.isChecked() && !mPanoramic.isChecked()) {
                mMode = 0;
            }
        }
    }

    /**
     * getView creates one of these per bind and tags it with the row's ViewHolder, so callbacks
     * for a task redraw the row it was last bound to.
     */
    private class MyDownloadListener extends DownloadListener {

        @Override
        public void onProgress(DownloadInfo downloadInfo) {
            // A listener with no holder tag has no row to redraw.
            if(getUserTag() == null) return;
            ViewHolder holder = (ViewHolder) getUserTag();
            holder.refresh();
        }

        @Override
        public void onFinish(DownloadInfo downloadInfo) {

            Log.e("MyCach",downloadInfo.getTargetPath() + "");
        // The message is followed by the full local path the file was saved to.
        showToast(getString(R.string.download_complete_with_name) + downloadInfo.getTargetPath());
    }

    @Override
    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
        // A failure without a message shows no toast.
        if(errorMsg != null)
        showToast(errorMsg);
    }
}

    /**
     * Rows map one to one onto mDataList by position, and the item id is the position itself.
     */
    private class MyAdapter extends BaseAdapter {
        /**
         * Holds the Combination of the row most recently bound; it is overwritten on every
         * getView.
         */
        private Combination downloadInfoData;

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public DownloadInfo getItem(int position) {
            Log.e("SSSSS",position+"========");
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DownloadInfo downloadInfo = getItem(position);
            ViewHolder holder;
            // A recycled view brings its holder through the tag; the holder is also the click
            // listener for both row buttons.
            if (convertView == null) {
                convertView = View.inflate(MyCacheActivity.this, R.layout.item_lv_download_manager, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Binding the task before the listeners are set makes clicks and redraws act on this
            // position's task, even when the view was recycled from another position.
            holder.refresh(downloadInfo);  //这里调用了holder的refresh()方法
            downloadInfoData = (Combination) downloadInfo.getData();
            // Tasks with a Combination show its cover, if the URL is non-empty, and its name;
            // tasks without one show the download's file name and get no icon set.
            if (downloadInfoData != null) {
                if (!TextUtils.isEmpty(downloadInfoData.getCoverUrl()))
                    holder.icon.setImageURI(Uri.parse(downloadInfoData.getCoverUrl()));
                holder.name.setText(downloadInfoData.getName());
            } else {
            holder.name.setText(downloadInfo.getFileName());
            }
            holder.download.setOnClickListener(holder);
            holder.remove.setOnClickListener(holder);
            Log.e("Content",  "------------>>>>>>>>>>" + position);
            // A new listener for each bind moves the task's callbacks to whichever holder now
            // shows it.
            DownloadListener downloadListener = new MyDownloadListener();
            downloadListener.setUserTag(holder);
            downloadInfo.setListener(downloadListener);
            return convertView;
        }
    }

    /**
     * Holds one row's views plus the task it currently shows, and handles both the
     * start/pause/play button and the remove button.
     */
    private class ViewHolder implements View.OnClickListener {

        private DownloadInfo downloadInfo;

        private SimpleDraweeView icon;
        private TextView name;
        private TextView downloadSize;
        private TextView tvProgress;
        private TextView netSpeed;
        private ProgressBar pbProgress;
        private ImageView download;
        private ImageView remove;

        public ViewHolder(View convertView) {
            icon = (SimpleDraweeView) convertView.findViewById(R.id.icon);
            name = (TextView) convertView.findViewById(R.id.name);
            downloadSize = (TextView) convertView.findViewById(R.id.downloadSize);
            tvProgress = (TextView) convertView.findViewById(R.id.tvProgress);
            netSpeed = (TextView) convertView.findViewById(R.id.netSpeed);
            pbProgress = (ProgressBar) convertView.findViewById(R.id.pbProgress);
            download = (ImageView) convertView.findViewById(R.id.start);
            remove = (ImageView) convertView.findViewById(R.id.remove);
        }

        /**
         * getView's entry point; the no-argument refresh is reused by progress callbacks and after
         * button clicks.
         */
        public void refresh(DownloadInfo downloadInfo) {
            this.downloadInfo = downloadInfo;
            refresh();
        }

        //刷新下载局面
        private void refresh() {
            String currentSize = Formatter.formatFileSize(MyCacheActivity.this, downloadInfo.getDownloadLength());
            String totalSize = Formatter.formatFileSize(MyCacheActivity.this, downloadInfo.getTotalLength());
            // Shown as downloaded size, a slash, then total size, both formatted by the platform's
            // file-size formatter.
            downloadSize.setText(currentSize + "/" + totalSize);

            // Each state sets the status text and the button icon. NONE, PAUSE and ERROR show the
            // download icon, because a click re-adds the task; FINISH shows play; DOWNLOADING
            // shows pause along with the current speed.
            if (downloadInfo.getState() == DownloadManager.NONE) {//没有下载的时候
                netSpeed.setText(R.string.stopped);
                download.setImageResource(R.drawable.ic_download);

            } else if(downloadInfo.getState() == DownloadManager.PAUSE){//下载暂停
                netSpeed.setText(R.string.is_paused);
                download.setImageResource(R.drawable.ic_download);

            } else if(downloadInfo.getState() == DownloadManager.ERROR){//下载出错
                netSpeed.setText(R.string.download_error);
                download.setImageResource(R.drawable.ic_download);

            }else if(downloadInfo.getState() == DownloadManager.WAITING){//等待下载
                netSpeed.setText(R.string.waiting);
                // Resource 0 clears the image, so a waiting task shows no button icon; a click on
                // it then matches no case in onClick.
                download.setImageResource(0);
            }
            else if(downloadInfo.getState() == DownloadManager.FINISH){//完成下载
                netSpeed.setText(R.string.download_complete);
                download.setImageResource(R.drawable.ic_start_play);

            }   else if(downloadInfo.getState() == DownloadManager.DOWNLOADING){//下载中....
                String speed = Formatter.formatFileSize(MyCacheActivity.this, downloadInfo.getNetworkSpeed());
                netSpeed.setText(speed + "/s");
                download.setImageResource(R.drawable.ic_pause);
            }

            // Rounds progress to two decimals: 0.123456 times 10000 is 1234.56, which rounds to
            // 1235, and dividing by 100 gives 12.35%.
            tvProgress.setText(Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100 + "%");
            // Byte counts are narrowed to int; lengths above Integer.MAX_VALUE, about 2 GiB, wrap
            // around when cast.
            pbProgress.setMax((int) downloadInfo.getTotalLength());
            pbProgress.setProgress((int) downloadInfo.getDownloadLength());
        }



        @Override
        public void onClick(View v) {
            if (v.getId() == download.getId()) {
                // NONE, PAUSE and ERROR re-add the task with its saved request and current
                // listener, so progress keeps reaching this row; DOWNLOADING pauses it; FINISH
                // opens the play dialog; WAITING does nothing.
                switch (downloadInfo.getState()) {
                    case DownloadManager.NONE:
                    case DownloadManager.PAUSE:
                    case DownloadManager.ERROR:
                        mDownloadManager.addTask(downloadInfo.getUrl(), downloadInfo.getRequest(), downloadInfo.getListener());
                        break;
                    case DownloadManager.DOWNLOADING:
                        mDownloadManager.pauseTask(downloadInfo.getUrl());
                        break;
                    case DownloadManager.FINISH:
                        showPlayModeDialog(downloadInfo);
                        break;
                }
                // Redraws at once so the row reflects the new state before the next progress
                // callback arrives.
                refresh();

            } else if (v.getId() == remove.getId()) {
                // Read before the confirmation dialog and kept final for use inside its handler.
                final Combination temp = (Combination) downloadInfo.getData();

                showAlertDialog(getString(R.string.del_cache_file), getString(R.string.sure_to_del_file),
                        getString(R.string.confirm), getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Runs only on confirm: the task leaves the manager first, then
                                // its database row is deleted by the Combination's file id.
                                mDownloadManager.removeTask(downloadInfo.getUrl());

                                //从数据库中删除-----SQLite
                                // A task with no attached Combination has no file id, so no row.
                                if (temp != null) {
                                    if (fDao == null) {
                                        fDao = new FileDaoImp(getApplicationContext());
                                    }
                                    int id = temp.getFileId();

                                    fDao.findById(id);
                                    fDao.delete(temp.getFileId());
                                }

                                // Redraws the list once the removal is done.
                                mAdapter.notifyDataSetChanged();

                            }
                        }, null, true);
            }
        }
    }
}
