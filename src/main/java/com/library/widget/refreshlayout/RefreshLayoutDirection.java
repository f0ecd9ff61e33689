/*
 * The sides from which a RefreshLayout accepts pulls.
 */
package com.library.widget.refreshlayout;

public enum RefreshLayoutDirection {
    TOP, BOTTOM, BOTH
}
