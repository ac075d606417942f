/*
 * Binds search-result Combination items into a RecyclerView with a footer and no header, reusing
 * the discover card layout and its view ids so results look like discover cards. Titles follow
 * GlobalVar.mIsZhLan between getName and getNameE, and the footer shows or hides from its Integer
 * value.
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
import com.bellevex.rihaoar.common.GlobalVar;

public class SearchAdapter extends BothSidesRvAdapter<Void, Combination, Integer> {

    public SearchAdapter(Context context, boolean showHeader, boolean showFooter) {
        super(context, showHeader, showFooter);
    }

    @Override
    public int setItemLayout(int type) {
        switch (type) {
            case TYPE_FOOTER:
                return R.layout.jfw_item_rv_footer;
            default:
                return R.layout.item_rv_dicover;
        }
    }

    @Override
    public void inflateContent(RecyclerViewHolder holder, int position, Combination combination) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.discover_item_cover);
        TextView title = (TextView) holder.getView(R.id.discover_item_title);
        TextView playCount = (TextView) holder.getView(R.id.play_count);
        TextView commentCount = (TextView) holder.getView(R.id.comment_count);

        String coverUrl = combination.getCoverUrl();
        // A non-empty cover gets a 300 wide by 187 high fill resize query; with an empty URL the
        // image view is left unchanged.
        if (!TextUtils.isEmpty(coverUrl)) {
            imageView.setImageURI(Uri.parse(coverUrl + "?x-oss-process=image/resize,m_fill,h_187,w_300"));
        }
        // mIsZhLan true shows getName, false shows getNameE.
        title.setText(GlobalVar.mIsZhLan ? combination.getName(): combination.getNameE());
        // Play and comment counts are shown as bare numbers with no wrapping strings.
        playCount.setText(String.valueOf(combination.getPtimes()));
        commentCount.setText(String.valueOf(combination.getComtimes()));
    }

    @Override
    public void inflateFooter(RecyclerViewHolder holder, int position, Integer integer) {
        View view = holder.getRootView();
        // A null footer value leaves visibility unchanged; 0 hides the footer and any other value,
        // such as 1, shows it.
        if (integer != null) {
            if (integer == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

}
