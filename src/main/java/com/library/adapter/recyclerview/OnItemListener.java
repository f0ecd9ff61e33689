/*
 * Callback for a tap on a whole adapter row, with the row view and its current adapter position.
 */
package com.library.adapter.recyclerview;

import android.view.View;

public interface OnItemListener {
    void onItem(View view, int position);
}
