/*
 * Lets the user choose one local image or one MP4 video from the device's media store. The
 * intent's type extra picks a background task: images are listed newest first, and a tap returns
 * the chosen one to the caller as the activity result. Videos get cached thumbnails, and a tap
 * opens a play-mode dialog. The lists are filled on the background thread and only read afterwards
 * on the UI thread, in onPostExecute and the grid's click listener. The dialog's two checkboxes
 * update mMode through onClick, and the dialog's buttons read mMode when they start
 * UnityPlayerActivity.
 */
package com.bellevex.rihaoar.module.image;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.CommonAdapter;
import com.zenlenix.adapter.ViewHolder;
import com.zenlenix.utils.BitmapUtils;
import com.zenlenix.utils.FrescoUtils;
import com.zenlenix.widget.nine.ImageInfo;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key read in doMoreInOnCreate; a caller passes 1 for images or 2 for videos, and
     * 1 is used when it is absent.
     */
    public static final String TYPE = "type";
    @Bind(R.id.image_picker_gv)
    GridView mImagePickerGv;

    private PhotoSelectorAdapter mAdapter;
    /**
     * A video with display name X has its thumbnail stored as X.jpg in this directory, so later
     * scans reuse the file instead of decoding the video again.
     */
    private String mVideoThumbDir = GlobalVar.getInstance().mAppFolderPath + "Thumb";

    private ArrayList<ImageInfo> mImageMedia;
    private ArrayList<ImageInfo> mVideoMedia;
    private int mType = 1;//1表示图片，2表示视频
    private int mMode = 0;//0表示观影，1表示全景，2表示AR
    /**
     * Kept so the checkboxes can be looked up inside the dialog after it is shown.
     */
    private AlertDialog mPlayModeDialog;
    private CheckBox mPanoramic;
    private CheckBox mArCard;


    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_image_picker);
    }

    @Override
    protected void initialization() {
        setupToolbar(getString(R.string.media), 1);

    }

    @Override
    protected void bindEvent() {
        mImagePickerGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An image tap ends the activity with the tapped entry wrapped in a one-element
                // list under intent_selected_pic_list; a video tap keeps the screen open and shows
                // the play-mode dialog.
                if (mType == 1) {
                    Intent intent = new Intent();
                    ArrayList<ImageInfo> list = new ArrayList<>();
                    list.add(mType == 1 ? mImageMedia.get(position) : mVideoMedia.get(position));
                    intent.putExtra("intent_selected_pic_list", list);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ImageInfo info = mVideoMedia.get(position);
                    showPlayModeDialog(info);
                }

            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // Any type other than 1 or 2 starts no task, so the grid never gets an adapter.
        mType = getIntent().getIntExtra(TYPE, 1);

        switch (mType) {
            case 1:
                new GetImageTask().execute();
                break;
            case 2:
                new GetVideoTask().execute();
                break;
        }
    }

    private class GetImageTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only the _ID column is read, sorted by DATE_TAKEN ascending, so walking the cursor
            // backwards gives the newest image first.
            Cursor cursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, null, MediaStore.Images.Media.DATE_TAKEN);
            mImageMedia = new ArrayList<>();
            if (cursor != null && cursor.getCount() > 0) {
                // 定位到最后一条之后，使第一次 moveToPrevious 落在最后一条上
                cursor.moveToPosition(cursor.getCount());
                // With 3 rows the cursor starts at position 3, then moves to 2, 1 and 0, and the
                // fourth moveToPrevious returns false and ends the loop.
                while (cursor.moveToPrevious()) {// 遍历至数据的第一条
                    String id = cursor.getString(0);
                    // Each entry is a content URI made by appending the row id to the external
                    // images URI, e.g. id 57 gives that URI followed by "/57".
                    ImageInfo imageInfo = new ImageInfo(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
                    imageInfo.setLocal(true);
                    imageInfo.setIsVideo(false);
                    mImageMedia.add(imageInfo);
                }
                cursor.close();
            } else if (cursor != null) {
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            //展示扫描到的图片
            mAdapter = new PhotoSelectorAdapter(ImagePickerActivity.this, mImageMedia);
            mImagePickerGv.setAdapter(mAdapter);
        }
    }

    private class GetVideoTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            String[] proj = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media.SIZE};
            // Only rows whose MIME type is video/mp4 are returned, in the provider's default
            // order; column 1 is the file path and column 3 the display name used for the
            // thumbnail.
            Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj, MediaStore.Video.Media.MIME_TYPE + "=?", new String[]{"video/mp4"}, null);
            // A null cursor leaves mVideoMedia null, which onPostExecute reports with the no-video
            // toast.
            if (cursor != null) {
                mVideoMedia = new ArrayList<>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setVideoPath(cursor.getString(1));
                    // For a video named "trip.mp4" the thumbnail file is "trip.mp4.jpg".
                    String thumbPicName = cursor.getString(3) + ".jpg";
                    File thumbFile = new File(mVideoThumbDir, thumbPicName);
                    // A thumbnail is decoded only when no cached file exists; if decoding yields
                    // null nothing is saved, but the entry still points at the expected file path.
                    if (!thumbFile.exists()) {
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(imageInfo.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                        if (bitmap != null)
                            BitmapUtils.saveBitmapToFile(bitmap, mVideoThumbDir, thumbPicName);
                    }
                    Uri uri = Uri.parse("file://" + mVideoThumbDir + File.separator + thumbPicName);
                    imageInfo.setImageUri(uri);
                    mVideoMedia.add(imageInfo);
                    cursor.moveToNext();
                }

                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            //展示扫描到的视频
            mAdapter = new PhotoSelectorAdapter(ImagePickerActivity.this, mVideoMedia);
            if (mVideoMedia == null || mVideoMedia.size() == 0)
                showToast(getString(R.string.no_video));
            if (mImagePickerGv != null)
                mImagePickerGv.setAdapter(mAdapter);
        }
    }

    public class PhotoSelectorAdapter extends CommonAdapter<ImageInfo> {

        PhotoSelectorAdapter(Context context, List<ImageInfo> imageInfos) {
            super(context, imageInfos);
        }

        @Override
        public void inflateContent(ViewHolder holder, int position, ImageInfo imageInfo) {
            SimpleDraweeView sdv = (SimpleDraweeView) holder.getView(R.id.photo);
            // Aspect ratio 1 keeps each cell square; 160 by 160 is passed to FrescoUtils.loadImage
            // with the item's image URI, which is a content URI for an image or a thumbnail file
            // URI for a video.
            sdv.setAspectRatio(1);
            FrescoUtils.loadImage(sdv, imageInfo.getImageUri(), 160, 160, null, null);
        }

        @Override
        public int setItemLayout(int type) {
            // Every item uses the same layout whatever type is passed in.
            return R.layout.jfw_item_gv_photo_selector;
        }
    }

    @Override
    public void onClick(View v) {
        // A CheckBox has already toggled itself when this runs, so ticking one box unticks the
        // other and at most one stays ticked.
        switch (v.getId()) {

            case R.id.cb_tour:
                mArCard.setChecked(false);
                break;
            case R.id.cb_ar_card:
                mPanoramic.setChecked(false);
                break;
        }

        // AR is checked first, so mMode becomes 2 for the AR box, 1 for the tour box alone and 0
        // when neither is ticked; e.g. ticking the tour box unticks AR and gives 1.
        if (mArCard.isChecked()) {
            mMode = 2;

        } else if (mPanoramic.isChecked()) {
            mMode = 1;
        } else if (!mArCard.isChecked() && !mPanoramic.isChecked()) {
            mMode = 0;
        }


    }

    protected void showPlayModeDialog(final ImageInfo info) {
        if (mDialogBuilder == null) {
            // The builder is created once and reused for every video tapped, while its title, view
            // and buttons are set again on each call.
            mDialogBuilder = new AlertDialog.Builder(this, R.style.MyDialogTheme);
        }
        // Each dialog starts with no box ticked, so the mode starts plain too.
        mMode = 0;
        mDialogBuilder
                .setTitle(R.string.selection_mode)
                .setMessage(getString(R.string.select_a_mode_to_play))
                .setView(R.layout.view_play_mode)
                .setCancelable(true)
                .setPositiveButton(R.string.watch_by_phone, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // mMode is read when the button is pressed, so it reflects the last
                        // checkbox change: 1 sets is_360, 2 sets is_AR, and 0 sets neither; the
                        // helmet button sends the same extras except is_screen_num 1 instead of 0.
                        Intent toWatchVideo = new Intent(ImagePickerActivity.this, UnityPlayerActivity.class);
                        toWatchVideo.putExtra("mode", 0);
                        String contentUrl = info.getVideoPath();
                        toWatchVideo.putExtra("source", 0);
                        toWatchVideo.putExtra("path_or_id", contentUrl);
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
                })
        ;
        // The helmet button is added only when GlobalVar holds a user.
        if (GlobalVar.getInstance().getUser() != null)

            mDialogBuilder.setNegativeButton(R.string.watch_by_helmet, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    Intent toWatchVideo = new Intent(ImagePickerActivity.this, UnityPlayerActivity.class);
                    toWatchVideo.putExtra("mode", 0);
                    String contentUrl = info.getVideoPath();
                    toWatchVideo.putExtra("source", 0);
                    toWatchVideo.putExtra("path_or_id", contentUrl);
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
                    toWatchVideo.putExtra("is_screen_num", 1);
                    startActivity(toWatchVideo);


                }
            });
        // The checkboxes are looked up only after show(), once the dialog's content view exists,
        // and a box that is not found gets no listener.
        mPlayModeDialog = mDialogBuilder.create();
        mPlayModeDialog.show();
        mPanoramic = (CheckBox) mPlayModeDialog.findViewById(R.id.cb_tour);
        if (mPanoramic != null) {
            mPanoramic.setOnClickListener(this);
        }
        mArCard = (CheckBox) mPlayModeDialog.findViewById(R.id.cb_ar_card);
        if (mArCard != null) {
            mArCard.setOnClickListener(this);
        }
    }
}
