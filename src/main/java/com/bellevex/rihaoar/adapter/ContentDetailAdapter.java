/*
 * Drives a detail list: a header showing one Combination, rows of Comment items, and a footer left
 * to the base adapter. The header shows cover, localized title and synopsis, type, date, play and
 * comment counts, and wires two screen-mode buttons and two play-mode check boxes. The check boxes
 * are stored in fields at header bind time and read by mOnPlayModeClick, which keeps at most one
 * checked and reports the result as a mode number. The screen-mode listener is attached when the
 * header is bound, so it must be set before that bind.
 */
package com.bellevex.rihaoar.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenlenix.adapter.BothSidesRvAdapter;
import com.zenlenix.adapter.RecyclerViewHolder;
import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.Comment;
import com.bellevex.rihaoar.common.GlobalVar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ContentDetailAdapter extends BothSidesRvAdapter<Combination, Comment, Integer> {
    /**
     * Year-month-day pattern in the device locale, used to show the item's creation time in the
     * header.
     */
    private SimpleDateFormat mSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Read at click time, so it can be set before or after the header is bound; while null, mode
     * changes are not reported.
     */
    private CheckedChangeListener mOnPlayModeClickListener;
    /**
     * Attached to the buttons when the header is bound; changing it afterwards has no effect until
     * the header is bound again.
     */
    private View.OnClickListener mOnScreenModeClickListener;
    /**
     * Both boxes are reassigned on every header bind and read by mOnPlayModeClick; they stay null
     * until the first header bind.
     */
    CheckBox cbTour;
    CheckBox cbArCard;

    public ContentDetailAdapter(Context context, boolean isEnableHeader, boolean isEnableFooter) {
        super(context, isEnableHeader, isEnableFooter);
    }

    public void setOnPlayModeListener(CheckedChangeListener checkedListener) {
        mOnPlayModeClickListener = checkedListener;
    }

    public void setOnScreenModeClickListener(View.OnClickListener screenModeClick) {
        mOnScreenModeClickListener = screenModeClick;
    }

    /**
     * Called exactly once per click on either check box, even when the resulting mode is the same
     * as before.
     */
    public interface CheckedChangeListener {
        /**
         * @param mode 0 取消选中,1 运镜,2 AR卡
         */
        void onModeChanged(int mode);
    }

    @Override
    public int setItemLayout(int type) {
        // Fallback layout for any view type not matched below.
        int layout = R.layout.item_rv_dicover;
        switch (type) {
            case TYPE_HEADER:
                layout = R.layout.item_header_content_detail;
                break;
            case TYPE_CONTENT:
                layout = R.layout.item_rv_comment;
                break;
            case TYPE_FOOTER:
                layout = R.layout.jfw_item_rv_footer;
                break;
        }
        return layout;
    }

    @Override
    public void inflateHeader(RecyclerViewHolder holder, int i, Combination item) {
        SimpleDraweeView detail_cover = (SimpleDraweeView) holder.getView(R.id.detail_cover);
        TextView phone_watch = (TextView) holder.getView(R.id.phone_watch);
        TextView helmet_watch = (TextView) holder.getView(R.id.helmet_watch);

        cbTour = (CheckBox) holder.getView(R.id.cb_tour);
        cbArCard = (CheckBox) holder.getView(R.id.cb_ar_card);
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        TextView tvDate = (TextView) holder.getView(R.id.tv_date);
        TextView tvPlayTimes = (TextView) holder.getView(R.id.tv_play_times);
        TextView tvIntroduce = (TextView) holder.getView(R.id.tv_introduce);
        TextView tvCommentCount = (TextView) holder.getView(R.id.tv_comment_count);
        // Listeners are attached before the null check, so the buttons and boxes respond even when
        // no item is loaded.
        phone_watch.setOnClickListener(mOnScreenModeClickListener);
        helmet_watch.setOnClickListener(mOnScreenModeClickListener);
        cbTour.setOnClickListener(mOnPlayModeClick);
        cbArCard.setOnClickListener(mOnPlayModeClick);
        // With no item, only the text views are hidden; the cover keeps its current image.
        if (item == null) {
            tvTitle.setVisibility(View.GONE);
            tvType.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
            tvPlayTimes.setVisibility(View.GONE);
            tvIntroduce.setVisibility(View.GONE);
            tvCommentCount.setVisibility(View.GONE);
            return;
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
            tvPlayTimes.setVisibility(View.VISIBLE);
            tvIntroduce.setVisibility(View.VISIBLE);
            tvCommentCount.setVisibility(View.VISIBLE);
        }
        String url = item.getCoverUrl();
        if (!TextUtils.isEmpty(url)) detail_cover.setImageURI(Uri.parse(url));
        // The static language flag selects the Chinese fields when set and the English ones
        // otherwise, for both title and synopsis.
        tvTitle.setText(GlobalVar.mIsZhLan ? item.getName() : item.getNameE());
        // Type 1 shows the video label; any other value shows the model label.
        tvType.setText(item.getType() == 1 ? R.string.type_video : R.string.type_model);
        // ctime is passed to Date as milliseconds since the epoch.
        tvDate.setText(mSdf.format(new Date(item.getCtime())));
        tvPlayTimes.setText(String.format(Locale.getDefault(), mContext.getString(R.string.play_times), item.getPtimes()));
        tvIntroduce.setText(String.format(mContext.getString(R.string.synopsis), GlobalVar.mIsZhLan ? item.getDescription() : item.getDescriptionE()));
        tvCommentCount.setText(String.format(Locale.getDefault(), mContext.getString(R.string.comment_nums), item.getComtimes()));
    }

    /**
     * 每次同一这即时只选择了一种观看模式
     */
    private View.OnClickListener mOnPlayModeClick = new View.OnClickListener() {
        // Android toggles a check box before its click listener runs, so the clicked box already
        // holds its new state here. Example: tour checked, tap AR card, AR becomes checked, tour
        // is cleared, mode 2 is reported; tap AR again, both are unchecked, mode 0 is reported.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cb_tour:
                    cbArCard.setChecked(false);
                    break;
                case R.id.cb_ar_card:
                    cbTour.setChecked(false);
                    break;
            }
            if (mOnPlayModeClickListener != null) {
                if (cbTour.isChecked()) mOnPlayModeClickListener.onModeChanged(1);
                else if (cbArCard.isChecked()) {
                    mOnPlayModeClickListener.onModeChanged(2);
                } else if (!cbArCard.isChecked() && !cbTour.isChecked()) {
                    mOnPlayModeClickListener.onModeChanged(0);
                }
            }
        }
    };

    @Override
    public void inflateContent(RecyclerViewHolder holder, int i, Comment item) {
        GlobalVar globalVar = GlobalVar.getInstance();
        globalVar.getUser();

        SimpleDraweeView comment_avatar = (SimpleDraweeView) holder.getView(R.id.comment_avatar);
        TextView comment_user = (TextView) holder.getView(R.id.comment_user);
        TextView comment_content = (TextView) holder.getView(R.id.comment_content);
        // A null or empty photo falls back to a bundled default avatar loaded through Fresco's res
        // scheme.
        if (!TextUtils.isEmpty(item.getPhoto())) {
            comment_avatar.setImageURI(Uri.parse(item.getPhoto()));
        } else {
            // default avatar resource
            comment_avatar.setImageURI(Uri.parse("res:///2130903040"));
        }
        // Missing names show the passerby string instead.
        if (!TextUtils.isEmpty(item.getName())) {
            comment_user.setText(item.getName());
        } else {
            comment_user.setText(R.string.passerby);
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            Log.e("ContAdapt",item.getContent()+"___"+item.getName()+"///"+item.getCommentId()+"__"+item.getFileId()+"////"+item.getPhoto()+"____"+item);
            comment_content.setText(item.getContent());
        } else {
            comment_content.setText("");
        }
    }

    /*下拉刷新上拉加载布局*/

    @Override
    public void inflateFooter(RecyclerViewHolder holder, int position, Integer footer) {
        // Footer binding is left entirely to the base adapter.
        super.inflateFooter(holder, position, footer);
    }


}
