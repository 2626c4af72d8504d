/*
 * Replaces the index list's item long-click callback (cn.ittiger.indexlist).
 */
package cn.ittiger.indexlist.listener;

import android.view.View;

public interface OnItemLongClickListener<T> {
    void onItemLongClick(View childView, int position, T item);
}
