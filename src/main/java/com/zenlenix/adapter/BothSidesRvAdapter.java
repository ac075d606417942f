/*
 * Adapts an optional single header row, a list of content rows and an optional single footer row
 * into one RecyclerView list, with content positions shifted by one when the header is shown.
 * Whether the header and footer exist is fixed by the constructor. Subclasses pick a layout per
 * view type and bind content rows; header and footer binding are optional hooks. Clicks run
 * through the adapter itself: binding stores each header or content row's position as its root
 * view tag, and onClick reads that tag back to call the listener.
 */
package com.zenlenix.adapter;

import android.content.Context;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 带头部数据和底部数据的适配器
 */

public abstract class BothSidesRvAdapter<H, C, F> extends RecyclerView
        .Adapter<RecyclerViewHolder> implements View.OnClickListener {


    // 头部,内容,尾部的布局类型
    protected static final int TYPE_HEADER = 10;
    protected static final int TYPE_CONTENT = 11;
    protected static final int TYPE_FOOTER = 12;

    protected H mHeaderData;
    protected List<C> mData;
    protected F mFooterData;


    protected Context mContext;

    private OnRecyclerViewItemClickListener mOnItemClickListener;

    private boolean mIsShowHeader = false;
    private boolean mIsShowFooter = false;

    /**
     * Either 0 or 1, taken from the matching flag, so it can be added straight into counts and
     * position arithmetic.
     */
    private int mHeaderCount = 0;
    private int mFooterCount = 0;

    /**
     * Constructor for adapter.
     *
     * @param headerFirst 是否需要第一个item和头部
     * @param footerLast  是否需要最后一个item和尾部
     */
    public BothSidesRvAdapter(Context context, boolean headerFirst, boolean footerLast) {
        this.mContext = context;
        this.mIsShowHeader = headerFirst;
        this.mHeaderCount = mIsShowHeader ? 1 : 0;
        this.mIsShowFooter = footerLast;
        this.mFooterCount = mIsShowFooter ? 1 : 0;
    }


    /**
     * @return 返回头部数据类型
     */
    public H getHeaderData() {
        return mHeaderData;
    }

    /**
     * 设置头部
     */
    public void setHeaderData(H headerData) {
        // With the header disabled the data is dropped and nothing is refreshed; otherwise only
        // row 0 is redrawn.
        if (mIsShowHeader) {
            this.mHeaderData = headerData;
            notifyItemChanged(0);
        }
    }

    /**
     * 设置数据集合数据，并刷新数据
     */
    public void setDataAndNotify(List<C> data) {
        setData(data);
        // A full refresh with no item animations, unlike setDataAndDiff.
        notifyDataSetChanged();
    }

    /**
     * 设置数据集合,并且同时进行比较操作
     */
    public void setDataAndDiff(List<C> data, DiffUtil.Callback callback) {
        if (data != null) {
            // The diff runs before mData is replaced, so a callback that reads getData() still
            // compares against the old list; move detection is on.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
            setData(data);
            // The diff counts content rows only, so its positions move down past the header.
            final int offset = mIsShowHeader ? 1 : 0;
            diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                @Override
                public void onInserted(int position, int count) {
                    notifyItemRangeInserted(position + offset, count);
                }

                @Override
                public void onRemoved(int position, int count) {
                    notifyItemRangeRemoved(position + offset, count);
                }

                @Override
                public void onMoved(int fromPosition, int toPosition) {
                    notifyItemMoved(fromPosition + offset, toPosition + offset);
                }

                @Override
                public void onChanged(int position, int count, Object payload) {
                    notifyItemRangeChanged(position + offset, count, payload);
                }
            });
        } else {
            // A null list clears every content row through a full refresh.
            setDataAndNotify(null);
        }
    }

    /**
     * @return 返回数据类型集合
     */
    public List<C> getData() {
        return mData;
    }


    /**
     * 设置数据类型集合
     */
    public void setData(List<C> data) {
        this.mData = data;
    }

    /**
     * @return 返回尾部数据类型
     */
    public F getFooterData() {
        return mFooterData;
    }


    /**
     * 设置尾部数据
     */
    public void setFooterData(F footerData) {
        if (mIsShowFooter) {
            this.mFooterData = footerData;
            // The footer is always the last row, e.g. header, five items and footer give a count
            // of 7 and a footer at position 6.
            notifyItemChanged(getItemCount() - 1);
        }

    }

    @Override
    public int getItemCount() {
        // Each shown header or footer adds one row to the content size; a null list counts as zero
        // content rows.
        return mHeaderCount + mFooterCount + (mData == null ? 0 : mData.size());
    }

    /**
     * 会过滤头部,所以可以直接跟getData()通用
     */
    public C getItem(int position) {
        // Expects a content position: with a header shown, adapter position 3 maps to list index
        // 2.
        return mData == null ? null : mData.get(position - mHeaderCount);
    }

    @Override
    public int getItemViewType(int position) {
        // The header test comes first, so with both rows shown and an empty list, position 0 is
        // the header and position 1 the footer.
        if (mIsShowHeader && position == 0) {
            return TYPE_HEADER;
        } else if (mIsShowFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CONTENT;
    }

    /**
     * 设置item的layout资源文件
     */
    public abstract int setItemLayout(int viewType);

    /**
     * 用于初始头部item
     */
    public void inflateHeader(RecyclerViewHolder holder, int position, H headerData) {

    }

    /**
     * 用于初始化内容部分item的代码
     *
     * @param position 要加载的position
     * @param data     当前position的数据
     */
    public abstract void inflateContent(RecyclerViewHolder holder, int position, C data);

    public void inflateFooter(RecyclerViewHolder holder, int position, F footerData) {

    }


    /**
     * 添加item点击事件
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.mOnItemClickListener = itemClickListener;
    }


    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is passed to setItemLayout so each kind of row can use its own layout.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(setItemLayout(viewType), parent, false);
        // All rows share the adapter as click listener; onClick only acts on rows carrying a
        // position tag.
        rootView.setOnClickListener(this);
        return new RecyclerViewHolder(rootView, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        if (holder.getViewType() == TYPE_HEADER) {
            inflateHeader(holder, position, mHeaderData);
            // The tag holds the position at bind time for onClick to read back.
            holder.getRootView().setTag(position);
        }
        if (holder.getViewType() == TYPE_CONTENT) {
            inflateContent(holder, position, getItem(position));
            holder.getRootView().setTag(position);
        }
        if (holder.getViewType() == TYPE_FOOTER) {
            // Footer views get no tag, so clicks on the footer never reach the item listener.
            inflateFooter(holder, position, mFooterData);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, long itemId);
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null && v.getTag() != null) {
            // The tag is a boxed Integer set during binding and is unboxed here.
            int position = (int) v.getTag();
            mOnItemClickListener.onItemClick(v, position, getItemId(position));
        }
    }

}
