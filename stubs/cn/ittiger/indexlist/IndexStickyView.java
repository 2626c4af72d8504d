/*
 * Replaces cn.ittiger.indexlist.IndexStickyView (not served): a list of the header adapters' sections followed by
 * the adapter's items grouped under the first letter of the pinyin of their index field (A to Z, then "#"), each
 * section under an index title that sticks at the top while its rows scroll, and a letter bar at the right that
 * jumps to a section when touched.
 */
package cn.ittiger.indexlist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.ittiger.indexlist.adapter.IndexHeaderFooterAdapter;
import cn.ittiger.indexlist.adapter.IndexStickyViewAdapter;
import cn.ittiger.indexlist.adapter.ItemsAdapter;
import cn.ittiger.indexlist.entity.BaseEntity;

public class IndexStickyView extends FrameLayout {
    private static final int TYPE_INDEX = -1, TYPE_CONTENT = -2; // header adapter k: type k

    private final RecyclerView list;
    private final LinearLayoutManager layoutManager;
    private final LinearLayout letterBar;
    private final List<IndexHeaderFooterAdapter<?>> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Integer> starts = new ArrayList<>();
    private IndexStickyViewAdapter<?> adapter;
    private RecyclerView.ViewHolder sticky;

    /** One list row: an index title (item null) or an item of a section. */
    private static class Row {
        final int type, section;
        final Object item;

        Row(int type, int section, Object item) {
            this.type = type;
            this.section = section;
            this.item = item;
        }
    }

    public IndexStickyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(layoutManager);
        addView(list, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        addView(letterBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL));
        letterBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                int count = letterBar.getChildCount();
                int i = Math.max(0, Math.min(count - 1, (int) (e.getY() * count / letterBar.getHeight())));
                layoutManager.scrollToPositionWithOffset(starts.get(i), 0);
                return true;
            }
        });
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                sticky.itemView.setVisibility(first < 0 ? GONE : VISIBLE);
                if (first >= 0) {
                    int section = rows.get(first).section;
                    adapter.onBindIndexViewHolder(sticky, starts.get(section), titles.get(section));
                }
            }
        });
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        list.addItemDecoration(decoration);
    }

    public void setAdapter(IndexStickyViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                rebuild();
            }
        });
        if (sticky != null) {
            removeView(sticky.itemView);
        }
        sticky = adapter.onCreateIndexViewHolder(this);
        addView(sticky.itemView, 1);
        rebuild();
    }

    public void addIndexHeaderAdapter(IndexHeaderFooterAdapter<?> header) {
        headers.add(header);
        rebuild();
    }

    public void removeHeaderAdapter(IndexHeaderFooterAdapter<?> header) {
        headers.remove(header);
        rebuild();
    }

    private void rebuild() {
        rows.clear();
        titles.clear();
        starts.clear();
        letterBar.removeAllViews();
        for (int k = 0; k < headers.size(); k++) {
            addSection(headers.get(k).getIndexValue(), headers.get(k).getIndexName());
            for (Object item : headers.get(k).getItems()) {
                rows.add(new Row(k, titles.size() - 1, item));
            }
        }
        Map<String, List<BaseEntity>> groups = new TreeMap<>(Comparator.comparing((String s) -> s.equals("#") ? "[" : s));
        for (BaseEntity item : adapter.getOriginalList()) {
            groups.computeIfAbsent(letterOf(item.getIndexField()), l -> new ArrayList<>()).add(item);
        }
        for (Map.Entry<String, List<BaseEntity>> group : groups.entrySet()) {
            addSection(group.getKey(), group.getKey());
            for (BaseEntity item : group.getValue()) {
                rows.add(new Row(TYPE_CONTENT, titles.size() - 1, item));
            }
        }
        list.setAdapter(new Rows());
    }

    private void addSection(String letter, String title) {
        starts.add(rows.size());
        titles.add(title);
        rows.add(new Row(TYPE_INDEX, titles.size() - 1, null));
        TextView text = new TextView(getContext());
        text.setText(letter);
        text.setTextColor(Color.GRAY);
        text.setTextSize(12);
        text.setGravity(Gravity.CENTER);
        int dp = Math.round(getResources().getDisplayMetrics().density);
        text.setPadding(6 * dp, dp, 6 * dp, dp);
        letterBar.addView(text);
    }

    private static String letterOf(String field) {
        char c = field.isEmpty() ? '#' : field.charAt(0);
        String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
        char letter = Character.toUpperCase(pinyin == null ? c : pinyin[0].charAt(0));
        return letter >= 'A' && letter <= 'Z' ? String.valueOf(letter) : "#";
    }

    /** The rows for the list; set anew on each rebuild, so the view types of the header adapters stay right. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_INDEX ? adapter.onCreateIndexViewHolder(parent)
                    : viewType == TYPE_CONTENT ? adapter.onCreateContentViewHolder(parent)
                    : headers.get(viewType).onCreateViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.type == TYPE_INDEX) {
                adapter.onBindIndexViewHolder(holder, position, titles.get(row.section));
                return;
            }
            ItemsAdapter owner;
            if (row.type == TYPE_CONTENT) {
                owner = adapter;
                ((IndexStickyViewAdapter) owner).onBindContentViewHolder(holder, position, (BaseEntity) row.item);
            } else {
                owner = headers.get(row.type);
                ((IndexHeaderFooterAdapter) owner).onBindViewHolder(holder, position, row.item);
            }
            owner.bindClicks(holder.itemView, position, row.item);
        }
    }
}
