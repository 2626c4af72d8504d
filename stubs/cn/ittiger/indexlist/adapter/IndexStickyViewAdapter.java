/*
 * Replaces the index list's main adapter (cn.ittiger.indexlist): the items, filed by IndexStickyView under the
 * first pinyin letter of their index field, and the views for index titles and items.
 */
package cn.ittiger.indexlist.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

import cn.ittiger.indexlist.entity.BaseEntity;

public abstract class IndexStickyViewAdapter<T extends BaseEntity> extends ItemsAdapter<T> {
    private final List<T> originalList;
    private final DataSetObservable observable = new DataSetObservable();

    public IndexStickyViewAdapter(List<T> originalList) {
        this.originalList = originalList;
    }

    public List<T> getOriginalList() {
        return originalList;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /** Call after changing the list given to the constructor. */
    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public abstract RecyclerView.ViewHolder onCreateIndexViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindIndexViewHolder(RecyclerView.ViewHolder holder, int position, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);
}
