/*
 * Binds RecommendBean items into a RecyclerView with a footer and no header, filling cover, title,
 * play count and description on each row. Title and description fall back to the no_title and
 * no_describe strings when the Chinese text is empty, and otherwise pick Chinese or E-suffixed
 * text from GlobalVar.mIsZhLan. Items of type 3 hide the play count.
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
import com.bellevex.rihaoar.bean.RecommendBean;
import com.bellevex.rihaoar.common.GlobalVar;

/**
 * Functions：推荐适配器
 */

public class RecommendAdapter extends BothSidesRvAdapter<Void, RecommendBean, Integer> {
    public RecommendAdapter(Context context, boolean showHeader, boolean showFooter) {
        super(context, showHeader, showFooter);
    }

    /**
     * The footer type gets the shared footer layout; every other type uses the recommend row.
     */
    @Override
    public int setItemLayout(int type) {
        switch (type) {
            case TYPE_FOOTER:
                return R.layout.jfw_item_rv_footer;
            default:
                return R.layout.item_rv_recommend;
        }
    }


    @Override
    public void inflateContent(RecyclerViewHolder holder, final int position, RecommendBean recommend) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.recommend_imageView);
        TextView playCount = (TextView) holder.getView(R.id.recommend_play_count);
        TextView title = (TextView) holder.getView(R.id.recommend_title);
        TextView introduce = (TextView) holder.getView(R.id.recommend_introduce);

        //设置封面
        String coverUrl = recommend.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            imageView.setImageURI(Uri.parse(coverUrl));
        }
        //创建标题
        if (!TextUtils.isEmpty(recommend.getTitle())) {
            // The empty check looks only at getTitle, so with mIsZhLan false and an empty getNameE
            // the title becomes empty instead of no_title.
            title.setText(GlobalVar.mIsZhLan ? recommend.getTitle() : recommend.getNameE());

        } else {
            title.setText(R.string.no_title);
        }

        //创建浏览次数
        if (recommend.getType() == 3) {
            playCount.setVisibility(View.GONE);
        } else {
            // For example, ptimes 7 gives the played string, then "7", then the num string.
            playCount.setText(mContext.getString(R.string.played) + recommend.getPtimes() + mContext.getString(R.string.num));
            playCount.setVisibility(View.VISIBLE);
        }


        //创建描述
        if (!TextUtils.isEmpty(recommend.getDescription())) {
            // Like the title, only the Chinese description decides between the fallback and the
            // language pick.
            introduce.setText(GlobalVar.mIsZhLan ? recommend.getDescription() : recommend.getDescriptionE());
        } else {

            introduce.setText(R.string.no_describe);
        }


    }


}
