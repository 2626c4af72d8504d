/*
 * Part of the index list replacement (cn.ittiger.indexlist): what both of its adapters share, the item click and
 * long-click listeners.
 */
package cn.ittiger.indexlist.adapter;

import android.view.View;

import cn.ittiger.indexlist.listener.OnItemClickListener;
import cn.ittiger.indexlist.listener.OnItemLongClickListener;

public abstract class ItemsAdapter<T> {
    private OnItemClickListener<T> clickListener;
    private OnItemLongClickListener<T> longClickListener;

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener<T> listener) {
        longClickListener = listener;
    }

    /** Sends clicks and long clicks on an item's row to the listeners set. */
    public void bindClicks(final View view, final int position, final T item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(view, position, item);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener == null) {
                    return false;
                }
                longClickListener.onItemLongClick(view, position, item);
                return true;
            }
        });
    }
}
