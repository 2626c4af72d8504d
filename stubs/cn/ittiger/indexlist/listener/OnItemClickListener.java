/*
 * Replaces the index list's item click callback (cn.ittiger.indexlist).
 */
package cn.ittiger.indexlist.listener;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View childView, int position, T item);
}
