/*
 * Binds viewing-history Combination entries into a RecyclerView with a footer but no header, since
 * the header type parameter is Void and setItemLayout maps only the footer type to its own layout.
 * Each row shows the cover, the name and a play count wrapped in the played and num string
 * resources.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.adapter.RecyclerViewHolder;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Combination;

public class HistoryAdapter extends BothSidesRvAdapter<Void, Combination, Integer> {
    public HistoryAdapter(Context context, boolean showHeader, boolean showFooter) {
        super(context, showHeader, showFooter);
    }

    @Override
    public int setItemLayout(int type) {
        switch (type) {
            case TYPE_FOOTER:
                return R.layout.jfw_item_rv_footer;
            default:
                return R.layout.item_rv_history;
        }
    }


    @Override
    public void inflateContent(RecyclerViewHolder holder, final int position, Combination combination) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.img_video_picture);
        TextView title = (TextView) holder.getView(R.id.tv_video_name);
        TextView playCount = (TextView) holder.getView(R.id.tv_play_num);

        String coverUrl = combination.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            Log.e("路径", "" + Uri.parse(combination.getCoverUrl()));
            // The cover URL is used as given, with no resize query added.
            imageView.setImageURI(Uri.parse(combination.getCoverUrl()));
        }

        // The title always comes from getName; no language flag is read here.
        title.setText(combination.getName());
        // For example, a ptimes of 12 gives the played string, then "12", then the num string.
        playCount.setText(mContext.getString(R.string.played) + String.valueOf(combination.getPtimes()) + mContext.getString(R.string.num));

    }

    @Override
    public void inflateFooter(RecyclerViewHolder holder, int position, Integer integer) {
        View view = holder.getRootView();
        // A null footer value changes nothing; 0 hides the footer and any other number shows it.
        if (integer != null) {
            if (integer == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

}
