/*
 * Replaces com.jcodecraeer.xrecyclerview.XRecyclerView (not served): a RecyclerView (with a LinearLayoutManager)
 * where a pull down at the top calls onRefresh and scrolling to the last row calls onLoadMore, with a footer row
 * while more rows load. The callers' adapter keeps its own positions: the footer is added after its rows. No
 * refresh header is drawn, so the progress styles and the arrow image are accepted and not used.
 */
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

public class XRecyclerView extends RecyclerView {
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;
    private final LoadingMoreFooter footer;
    private Adapter rows;
    private LoadingListener listener;
    private boolean refreshing, loadingMore, downAtTop;
    private float downY;

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadingMoreFooter(context);
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footer;
    }

    public void setLoadingListener(LoadingListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        if (listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
    }

    public void loadMoreComplete() {
        loadingMore = false;
        footer.setLoading(false);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            downAtTop = !canScrollVertically(-1);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downAtTop && !refreshing
                && e.getY() - downY > 80 * getResources().getDisplayMetrics().density) {
            refresh();
        }
        return super.dispatchTouchEvent(e);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && listener != null && !refreshing && !loadingMore
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= rows.getItemCount() - 1) {
            loadingMore = true;
            footer.setLoading(true);
            listener.onLoadMore();
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        rows = adapter;
        super.setAdapter(new WithFooter());
    }

    /** The callers' rows at their own positions, then the footer; the callers only notify whole changes. */
    private class WithFooter extends Adapter<ViewHolder> {

        WithFooter() {
            rows.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < rows.getItemCount() ? rows.getItemViewType(position) : TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TYPE_FOOTER ? new ViewHolder(footer) {
            } : rows.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < rows.getItemCount()) {
                rows.onBindViewHolder(holder, position);
            }
        }
    }
}
