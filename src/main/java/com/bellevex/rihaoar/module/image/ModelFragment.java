/*
 * Lists the .hrpackage files found in the device's external media store and lets the user open one
 * in the Unity player. initialization makes the hint text the list's empty view and starts
 * GetModelTask. That task shows the progress bar, queries the media store on a background thread
 * into mDataList, then hides the bar and hands the list to a MediaAdapter. bindEvent maps a tapped
 * row back to mDataList by position, and showDialog asks whether to watch on the phone or a helmet
 * before starting UnityPlayerActivity with the file path.
 */
package com.bellevex.rihaoar.module.image;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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

import com.zenlenix.widget.nine.ImageInfo;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.MediaAdapter;
import com.bellevex.rihaoar.base.BaseFragment;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 富媒体内容列表碎片
 */

public class ModelFragment extends BaseFragment {

    @Bind(R.id.files_list)
    ListView mFilesList;
    @Bind(R.id.progress_bar)
    ProgressBar mProgress;
    @Bind(R.id.no_file_hint)
    TextView mEmptyHint;
    /**
     * Rows of the list, filled by GetModelTask. A tapped position indexes it directly, so it must
     * hold the same items in the same order as the adapter. It stays null until a query returns at
     * least one row.
     */
    private List<ImageInfo> mDataList;
    @Override
    protected int setLayout() {
        return R.layout.fragment_model;
    }

    /**
     * 初始化操作
     * */
    @Override
    protected void initialization() {
        // When there is no adapter or an empty one, the ListView shows mEmptyHint instead of rows.
        mFilesList.setEmptyView(mEmptyHint);
        new GetModelTask().execute();
    }

    /**
     * 事件绑定
     * */
    @Override
    protected void bindEvent() {
        mFilesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                showDialog(mDataList.get(i).getVideoPath());
            }
        });
    }


    @Override
    protected void onCreateView() {
    }

    private void showDialog(final String strPath) {
        // One Intent is shared by both buttons, and each button sets is_screen_num just before
        // starting the activity. The button pressed decides the value: 0 for the positive (phone)
        // button, 1 for the negative (helmet) one.
        final Intent toWatch = new Intent(mContext, UnityPlayerActivity.class);
        toWatch.putExtra("mode", 0);
        toWatch.putExtra("source", 0);
        toWatch.putExtra("path_or_id", strPath);
        new AlertDialog.Builder(mContext, R.style.MyDialogTheme)
                .setTitle(R.string.selection_mode)
                .setMessage(getString(R.string.select_a_mode_to_play))
                .setPositiveButton(R.string.watch_by_phone, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        toWatch.putExtra("is_screen_num", 0);
                        ModelFragment.this.startActivity(toWatch);
                    }
                }).setNegativeButton(R.string.watch_by_helmet, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                toWatch.putExtra("is_screen_num", 1);
                ModelFragment.this.startActivity(toWatch);
            }
        }).show();
    }
    private class GetModelTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (null != mProgress) {
                mProgress.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {


            final String[] columns = new String[]{
                    MediaStore.Files.FileColumns._ID,
                    MediaStore.Files.FileColumns.DATA,
                    MediaStore.Files.FileColumns.TITLE,
                    MediaStore.Files.FileColumns.DATE_ADDED,
                    MediaStore.Files.FileColumns.SIZE
            };
            // Queries every file the external media store indexes, not only media, and keeps rows
            // whose DATA path matches %.hrpackage; for example /sdcard/demo.hrpackage matches.
            Uri rootUri = Uri.parse("content://media/external/file");
            String selection = MediaStore.Files.FileColumns.DATA + " like ?";
            String[] args = new String[]{"%" + ".hrpackage"};
            ContentResolver cr = mContext.getContentResolver();
            Cursor cursor = cr.query(rootUri, columns, selection, args, null);
            // A null or empty cursor leaves mDataList as it was, so the adapter is built from the
            // previous list or from null.
            if (null == cursor || cursor.getCount() == 0) {
                Log.e("---", "无数据");
                if (cursor != null) {
                    cursor.close();
                }
            } else {
                // Columns are read by index: 1 is DATA, 2 TITLE, 3 DATE_ADDED and 4 SIZE.
                // Reordering the columns array shifts these reads. The stored title gets
                // .hrpackage appended, so a TITLE of demo becomes demo.hrpackage.
                mDataList = new ArrayList<>();
                Log.e("ModelFragment", mDataList.size() + "||||||||||||");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageInfo imageInfo = new ImageInfo();
                    Log.e("ModelFragment", mDataList.size() + "+++++++++++++++++++" + cursor.getString(1) + "___" + cursor.getString(2) + ".hrpackage" + "----" + cursor.getLong(3) * 1000 + "......" + cursor.getLong(4));
                    imageInfo.setVideoPath(cursor.getString(1));
                    imageInfo.setTitle(cursor.getString(2) + ".hrpackage");
                    imageInfo.setSize(cursor.getLong(4));
                    // DATE_ADDED is in seconds, so multiplying by 1000 gives milliseconds; for
                    // example 1500000000 becomes 1500000000000.
                    imageInfo.setDate(cursor.getLong(3) * 1000);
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
            MediaAdapter adapter = new MediaAdapter(mContext, mDataList, false);
            if (null != mDataList) {
                final int size = mDataList.size();
                if (0 == size) {
                }
            }
            if (null != mFilesList) {
                mFilesList.setAdapter(adapter);
            }
        }
    }
}
