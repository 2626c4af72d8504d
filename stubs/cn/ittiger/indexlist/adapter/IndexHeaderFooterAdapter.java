/*
 * Replaces the index list's header adapter (cn.ittiger.indexlist): a section shown before the indexed items, with
 * its own letter in the letter bar (indexValue), its title (indexName) and its items as given.
 */
package cn.ittiger.indexlist.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public abstract class IndexHeaderFooterAdapter<T> extends ItemsAdapter<T> {
    private final String indexValue;
    private final String indexName;
    private final List<T> items;

    public IndexHeaderFooterAdapter(String indexValue, String indexName, List<T> items) {
        this.indexValue = indexValue;
        this.indexName = indexName;
        this.items = items;
    }

    public String getIndexValue() {
        return indexValue;
    }

    public String getIndexName() {
        return indexName;
    }

    public List<T> getItems() {
        return items;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int position, T itemData);
}
