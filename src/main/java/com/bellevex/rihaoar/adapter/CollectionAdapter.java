/*
 * Binds a list of Combination items into cards showing a cover image, a name and a play count,
 * plus an optional footer whose visibility follows an Integer value. The header type is Void, so
 * no header data is bound. setItemLayout picks the layout for each view type and the two inflate
 * methods fill those layouts.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.adapter.RecyclerViewHolder;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Combination;

public class CollectionAdapter extends BothSidesRvAdapter<Void, Combination, Integer> {

    public CollectionAdapter(Context context, boolean isEnableHeader, boolean isEnableFooter) {
        super(context, isEnableHeader, isEnableFooter);
    }

    @Override
    public int setItemLayout(int type) {
        // Content and any other type use the collection card; only the footer type is switched to
        // another layout.
        int layout = R.layout.item_rv_collection;
        switch (type) {
            case TYPE_FOOTER:
                layout = R.layout.jfw_item_rv_footer;
                break;
        }
        return layout;
    }

    @Override
    public void inflateContent(RecyclerViewHolder holder, int position, Combination item) {
        SimpleDraweeView img_video_picture = (SimpleDraweeView) holder.getView(R.id.img_video_picture);
        TextView tv_video_name = (TextView) holder.getView(R.id.tv_video_name);
        TextView tv_play_num = (TextView) holder.getView(R.id.tv_play_num);
        String coverUrl = item.getCoverUrl();
        // A null or empty cover URL skips the call, so the view keeps whatever image it already
        // showed.
        if (!TextUtils.isEmpty(coverUrl)) {
            img_video_picture.setImageURI(Uri.parse(coverUrl));
        }
        tv_video_name.setText(item.getName());
        // Builds the count by concatenation: a play count of 12 gives the played string, then
        // "12", then the num string.
        tv_play_num.setText(mContext.getString(R.string.played) + String.valueOf(item.getPtimes()) + mContext.getString(R.string.num));
    }


    @Override
    public void inflateFooter(RecyclerViewHolder holder, int position, Integer footer) {
        View rootView = holder.getRootView();
        // A null footer leaves visibility as it was; 0 hides the footer and any other value shows
        // it.
        if (footer != null) {
            if (footer.intValue() == 0) {//没有数据，隐藏底部
                rootView.setVisibility(View.GONE);
            } else {
                rootView.setVisibility(View.VISIBLE);
            }
        }
    }

}
