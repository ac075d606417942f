/*
 * Lists the MP4 videos in the device's external media store with cached thumbnails and lets the
 * user play one in the Unity player. GetVideoTask shows the progress bar and queries video rows on
 * a background thread. For each row it creates any missing thumbnail JPEG under mVideoThumbDir and
 * adds the video to mDataList. It then hides the bar, shows a toast when nothing was found and
 * sets a MediaAdapter on the list. A tapped row is mapped back to mDataList by position, and
 * showDialog asks whether to watch on the phone or a helmet before starting UnityPlayerActivity
 * with the video path.
 */
package com.bellevex.rihaoar.module.image;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;

import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.widget.nine.ImageInfo;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.MediaAdapter;
import com.bellevex.rihaoar.base.BaseFragment;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * mp4视频列表碎片
 */

public class Mp4Fragment extends BaseFragment {

    @Bind(R.id.files_list)
    ListView mFilesList;
    @Bind(R.id.progress_bar)
    ProgressBar mProgress;
    @Bind(R.id.no_file_hint)
    TextView mEmptyHint;
    /**
     * Rows of the list, rebuilt by each GetVideoTask. Tap positions index it directly, so it must
     * match the adapter's order. It stays null until a query returns a cursor.
     */
    private List<ImageInfo> mDataList;
    /**
     * Thumbnail cache folder, formed by appending Thumb directly to the app folder path; no
     * separator is added here.
     */
    private String mVideoThumbDir = GlobalVar.getInstance().mAppFolderPath + "Thumb";
    @Override
    protected int setLayout() {
        return R.layout.fragment_mp4;
    }

    /**
     * 初始化操作
     */
    @Override
    protected void initialization() {
        // When there is no adapter or an empty one, the ListView shows mEmptyHint instead of rows.
        mFilesList.setEmptyView(mEmptyHint);
        new GetVideoTask().execute();
    }

    /**
     * 事件绑定
     */
    @Override
    protected void bindEvent() {
        mFilesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showDialog(mDataList.get(i).getVideoPath());
            }
        });
    }


    @Override
    protected void onCreateView() {
        Log.e("Mp4Fragement", "Mp4");
        mFilesList.setEmptyView(mEmptyHint);
        new GetVideoTask().execute();
    }

    private void showDialog(final String strPath) {
        // One Intent is shared by both buttons, and each button sets is_screen_num just before
        // starting the activity: 0 for the positive (phone) button, 1 for the negative (helmet)
        // one.
        final Intent toWatch = new Intent(mContext, UnityPlayerActivity.class);
        toWatch.putExtra("mode", 0);
        toWatch.putExtra("source", 0);
        toWatch.putExtra("path_or_id", strPath);
        new AlertDialog.Builder(mContext, R.style.MyDialogTheme).
                setTitle(R.string.selection_mode).
                setMessage(getString(R.string.select_a_mode_to_play)).
                setPositiveButton(R.string.watch_by_phone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toWatch.putExtra("is_screen_num", 0);
                        Mp4Fragment.this.startActivity(toWatch);
                    }
                }).setNegativeButton(R.string.watch_by_helmet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                toWatch.putExtra("is_screen_num", 1);
                Mp4Fragment.this.startActivity(toWatch);
            }
        }).show();
    }

    private class GetVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (null != mProgress) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final String[] columns = new String[]{
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.MIME_TYPE,
                    MediaStore.Video.Media.DISPLAY_NAME,
                    MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Video.Media.SIZE,
                    MediaStore.Video.Media.DATE_ADDED,
                    MediaStore.Video.Media.MINI_THUMB_MAGIC
            };
            // Only rows from external video storage whose MIME_TYPE is exactly video/mp4 are
            // returned.
            String selection = MediaStore.Video.Media.MIME_TYPE + "=?";
            String[] args = new String[]{"video/mp4"};
            Cursor cursor = mContext.getContentResolver().query(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    columns, selection, args, null);
            // Any non-null cursor, even an empty one, replaces mDataList with a fresh list, so
            // zero matches leaves an empty list. A null cursor leaves the previous list in place.
            if (null != cursor) {
                mDataList = new ArrayList<>();
                Log.e("Mp4Fragement", "cursor.getCount()" + cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageInfo imageInfo = new ImageInfo();
                    // Reads use column indices matching the columns array order: 1 DATA, 3
                    // DISPLAY_NAME, 5 SIZE and 6 DATE_ADDED.
                    imageInfo.setVideoPath(cursor.getString(1));
                    final String name = cursor.getString(3);
                    // Thumbnails are keyed by display name plus .jpg, so clip.mp4 is cached as
                    // clip.mp4.jpg in mVideoThumbDir.
                    final String thumbName = name + ".jpg";
                    final File file = new File(mVideoThumbDir, thumbName);

                    // A thumbnail is generated only when no cached file exists. If no frame can be
                    // produced, the bitmap is null and nothing is saved.
                    if (!file.exists()) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageInfo.getVideoPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                        if (bitmap != null) {
                            BitmapUtils.saveBitmapToFile(bitmap, mVideoThumbDir, thumbName);
                        }
                    }
                    // The image URI points at the cache path whether or not a thumbnail file was
                    // written.
                    imageInfo.setImageUri(Uri.parse("file://" + mVideoThumbDir + File.separator + thumbName));
                    imageInfo.setTitle(name);
                    imageInfo.setSize(cursor.getLong(5));
                    // DATE_ADDED is in seconds, so 1500000000 becomes 1500000000000 milliseconds.
                    imageInfo.setDate(cursor.getLong(6) * 1000);
                    mDataList.add(imageInfo);
                    cursor.moveToNext();
                }
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the UI thread after the background work, and the bound fields can be
            // null by then if unbind has cleared them.
            if (null != mProgress) {
                mProgress.setVisibility(View.GONE);
            }
            MediaAdapter adapter = new MediaAdapter(mContext, mDataList, true);
            // The no-video toast shows whenever mDataList is null or empty, covering both a query
            // that matched no MP4 rows and a first query that returned no cursor.
            if (null == mDataList || 0 == mDataList.size()) {
                showToast(mContext.getString(R.string.no_video));
            }
            if (null != mFilesList) {
                mFilesList.setAdapter(adapter);
            }
        }
    }
}
