/*
 * A generic RecyclerView adapter in which subclasses only supply the holder. The row listeners are
 * wired once when a holder is created, and each bind hands the item and its position to the
 * holder's build method.
 */
package com.library.adapter.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Rows are inflated from one layout and filled by the holder's build. The list is kept, not
 * copied: change it in place, then notify.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /**
     * A null list counts as zero items.
     */
    private List<T> mData;
    private int mLayoutId;
    private OnItemListener mOnItemListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public RecyclerAdapter(List<T> data, int layoutId) {
        mData = data;
        mLayoutId = layoutId;
    }

    /**
     * Receives the view already inflated from the layout id, with the viewType that
     * onCreateViewHolder got.
     */
    public abstract BaseViewHolder<T> holder(View itemView, int viewType);

    public void setOnItemClickListener(OnItemListener listener) {
        mOnItemListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the layout's own size attributes,
        // while RecyclerView still attaches the row itself.
        final BaseViewHolder<T> holder = holder(LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false), viewType);
        // The listener field is read at click time, so a listener set after the rows exist still
        // works. getAdapterPosition gives the row's current place, or -1 while its item is pending
        // removal.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemListener != null)
                    mOnItemListener.onItem(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the press unhandled, so the view can still perform its
                // normal click when the finger lifts.
                if (mOnItemLongClickListener == null)
                    return false;
                mOnItemLongClickListener.onItemLongClick(v, holder.getAdapterPosition());
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<T> holder, int position) {
        holder.build(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
