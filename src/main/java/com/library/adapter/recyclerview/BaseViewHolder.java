/*
 * Base holder for list rows. The constructor stores the item view's context and runs
 * ButterKnife.bind on the subclass, so bound fields are already filled when the subclass
 * constructor body runs. build then fills the row for one item.
 */
package com.library.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context mContext;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);
    }

    public abstract void build(T object, int position);
}
