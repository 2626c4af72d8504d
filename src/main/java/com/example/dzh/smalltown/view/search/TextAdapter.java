/*
 * A list adapter that shows each string as a TextView and highlights the row at selectedPosition.
 * A row's click handler updates the selection, redraws the list and then calls the listener. The
 * size and selection setters only change fields, so they take effect on the next getView.
 */
package com.example.dzh.smalltown.view.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import java.util.List;

/**
 * 筛选列表适配器: one text row per item of the caller's list (kept by reference). The selected row
 * has the selected background, the others the normal one. A tap selects the row and then tells
 * the listener, if one is set.
 */
public class TextAdapter extends BaseAdapter {

    private Context context;
    private List<String> data;
    private int selectedBackground;
    private int normalBackground;
    /**
     * Stays 0 until setTextSize is called; getView applies it to every row, in sp.
     */
    private float textSize;
    /**
     * -1 means no row is selected, so every row gets the normal background until a tap or
     * setSelectedPositionNoNotify.
     */
    private int selectedPosition = -1;
    private OnItemClickListener onItemClickListener;

    public TextAdapter(Context context, List<String> data, int selectedBackground, int normalBackground) {
        this.context = context;
        this.data = data;
        this.selectedBackground = selectedBackground;
        this.normalBackground = normalBackground;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen keep their background until
     * the list redraws them.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = (TextView) LayoutInflater.from(context).inflate(R.layout.view_text_adapter, parent, false);
        }
        view.setText(data.get(position));
        view.setTextSize(textSize);
        view.setBackgroundResource(position == selectedPosition ? selectedBackground : normalBackground);
        // A new listener is set on each bind, so a recycled view reports the position it now
        // shows, not the one it was inflated for.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return view;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
