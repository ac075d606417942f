package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.CommonAdapter;
import com.zenlenix.adapter.ViewHolder;
import com.zenlenix.utils.FileUtils;
import com.zenlenix.widget.nine.ImageInfo;
import com.bellevex.rihaoar.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Functions：媒体适配器
 */

public class MediaAdapter extends CommonAdapter<ImageInfo> {

    /**
     * One formatter per adapter, giving year/month/day then 24-hour hours:minutes in the device
     * locale.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.getDefault());
    /**
     * The default true is always replaced by the constructor argument.
     */
    private boolean mShowCover = true;

    public MediaAdapter(Context context, List<ImageInfo> items, boolean showCover) {
        super(context, items);
        mShowCover = showCover;
    }

    @Override
    public int setItemLayout(int position) {
        return R.layout.item_lv_media;
    }

    @Override
    public void inflateContent(ViewHolder holder, int position, ImageInfo data) {
        SimpleDraweeView cover = (SimpleDraweeView) holder.getView(R.id.media_cover);
        TextView title = (TextView) holder.getView(R.id.media_title);
        TextView size = (TextView) holder.getView(R.id.media_size);
        TextView date = (TextView) holder.getView(R.id.media_date);

        if (mShowCover) {
            cover.setImageURI(data.getImageUri());
        } else {
            cover.setImageURI(Uri.parse("res:///2130837773"));
        }

        title.setText(data.getTitle());
        size.setText(FileUtils.formatFileSize(data.getSize()));
        // getDate is read as epoch milliseconds by the Date(long) constructor.
        date.setText(mSdf.format(new Date(data.getDate())));
    }

}
