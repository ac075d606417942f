/*
 * Feeds a RecyclerView with a banner header, Combination cards and a footer through the
 * BothSidesRvAdapter base, whose three type parameters carry the header's List<Banner>, each
 * card's Combination and the footer's Integer. The header holds a ViewPager driven by the inner
 * ViewPagerAdapter, which is created on the first bind and reused with new data after that,
 * together with a CircleIndicator. Both are hidden when the banner list is null or empty. Tapping
 * a banner of type 1 or 2 opens ContentDetailActivity with that banner's file id.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.adapter.RecyclerViewHolder;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Banner;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.contentDetails.ContentDetailActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class DiscoverAdapter extends BothSidesRvAdapter<List<Banner>, Combination, Integer> {

    public DiscoverAdapter(Context context, boolean showHeader, boolean showFooter) {
        super(context, showHeader, showFooter);
    }

    /**
     * Maps the header type, the footer type and every other view type to their own layouts; the
     * card layout here is also used by SearchAdapter.
     */
    @Override
    public int setItemLayout(int type) {
        switch (type) {
            case TYPE_HEADER:
                return R.layout.item_header_dicover_banner;
            case TYPE_FOOTER:
                return R.layout.jfw_item_rv_footer;
            default:
                return R.layout.item_rv_dicover;
        }
    }

    //存放精选部分
    public List<Banner> mBanners = new ArrayList<>();
    /**
     * Binds the header; mBanners is replaced only when the list has entries, so an empty or null
     * bind keeps the previous list in that field.
     */
    @Override
    public void inflateHeader(RecyclerViewHolder holder, int position, List<Banner> banner) {

        //获取viewPage并设置适配器
        ViewPager viewPager = (ViewPager) holder.getView(R.id.banner_pager);
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) {
            // A null list is accepted here, since getCount then reports zero pages.
            viewPager.setAdapter(new ViewPagerAdapter(mContext, banner));
        } else {
            // The cast holds because this method is the only shown place that sets the pager's
            // adapter.
            ViewPagerAdapter va = (ViewPagerAdapter) adapter;
            va.setData(banner);
            // setData does not notify the pager, so setting the same adapter again makes the
            // ViewPager rebuild its pages from the new list.
            viewPager.setAdapter(va);
        }

        //initCircleIndicator
        CircleIndicator indicator = (CircleIndicator) holder.getView(R.id.banner_indicator);
        // The indicator is bound after the adapter is in place so it reads the current page count.
        indicator.setViewPager(viewPager);
        // With zero banners, both pager and indicator collapse to GONE and the header shows
        // neither.
        if (banner == null || banner.size() == 0) {
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            //获取所有精选
            Bundle bundle = new Bundle();
            mBanners = banner;
            bundle.putString("demo1", mBanners.toString() );
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // Visibility is set back to VISIBLE because an earlier empty bind may have hidden this
            // holder's views.
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
        }



    }

    @Override
    public void inflateContent(RecyclerViewHolder holder, int position, Combination combination) {
        SimpleDraweeView imageView = (SimpleDraweeView) holder.getView(R.id.discover_item_cover);
        TextView title = (TextView) holder.getView(R.id.discover_item_title);
        TextView playCount = (TextView) holder.getView(R.id.play_count);
        TextView commentCount = (TextView) holder.getView(R.id.comment_count);

        String coverUrl = combination.getCoverUrl();
        if (!TextUtils.isEmpty(coverUrl)) {
            // Appends a resize query asking for a 300 wide by 187 high fill crop of the cover.
            imageView.setImageURI(Uri.parse(coverUrl + "?x-oss-process=image/resize,m_fill,h_187,w_300"));
        } else {
            // Clearing the image when the URL is empty stops a recycled card from keeping the
            // previous card's cover.
            imageView.setImageURI((Uri) null);
        }
        // GlobalVar.mIsZhLan true picks getName, false picks getNameE.
        title.setText(GlobalVar.mIsZhLan ? combination.getName(): combination.getNameE());
        playCount.setText(String.valueOf(combination.getPtimes()));
        commentCount.setText(String.valueOf(combination.getComtimes()));

    }

    @Override
    public void inflateFooter(RecyclerViewHolder holder, int position, Integer integer) {
        View view = holder.getRootView();
        // A null footer value leaves visibility as it was; 0 hides the footer and any other
        // number, such as 3, shows it.
        if (integer != null) {
            if (integer == 0) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds one page per banner when the ViewPager asks for it and removes it on destroy; each
     * page's key object is its own view.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        private Context mContext;
        private List<Banner> banners;
        /**
         * Page most recently reported as primary by the ViewPager, returned by getPrimaryItem.
         */
        private View mCurrentView;

        public ViewPagerAdapter(Context context, @NonNull List<Banner> banners) {
            this.mContext = context;
            this.banners = banners;
        }

        public void setData(List<Banner> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages, so nothing is instantiated.
            return banners == null ? 0 : banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            mCurrentView = (View) object;
        }

        public View getPrimaryItem() {
            return mCurrentView;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, since the page is added to the container by hand further
            // down.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_pager_banner, container, false);
            SimpleDraweeView bannerImage = (SimpleDraweeView) view.findViewById(R.id.banner_image);
            TextView bannerTitle = (TextView) view.findViewById(R.id.banner_title);

            final Banner banner = banners.get(position);
            // Only a null URL is skipped; any other value gets a 400 wide by 250 high fill resize
            // query.
            if (banner.getCoverUrl() != null) {
                bannerImage.setImageURI(Uri.parse(banner.getCoverUrl() + "?x-oss-process=image/resize,m_fill,h_250,w_400"));
            }

            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Banners of type 1 or 2 open the detail screen; taps on other types do
                    // nothing.
                    if (banner.getType() == 1  || banner.getType()==2 ) {
                        Intent toDetail = new Intent(mContext, ContentDetailActivity.class);
                        // The file id travels under the key "extra".
                        toDetail.putExtra("extra", banner.getFileId());
                        mContext.startActivity(toDetail);
                    }
                }
            });

            bannerTitle.setVisibility(View.INVISIBLE);  //让文字隐藏

            // The view is added to the container and returned as the key, which isViewFromObject
            // matches by reference and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
