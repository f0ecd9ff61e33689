/*
 * Callback for a long press on a whole adapter row, with the row view and its adapter position.
 */
package com.library.adapter.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
