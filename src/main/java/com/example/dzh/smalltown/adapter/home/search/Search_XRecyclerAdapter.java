/*
 * Binds house search results into a RecyclerView list, one row per listing, with a picture, title,
 * a "area㎡|floor|orientation" line, monthly rent and up to three tags. The tags come from the
 * comma-separated areaTag. The adapter keeps the caller's list by reference, so the row count and
 * contents follow that list once the adapter is notified of changes. Tapping a row opens
 * DetailsActivity and passes the listing id as a String extra named "id".
 */
package com.example.dzh.smalltown.adapter.home.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.SearchDataBean;
import com.example.dzh.smalltown.ui.activity.details.DetailsActivity;
import com.example.dzh.smalltown.ui.activity.home.SearchActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

/**
 * @Description 房源信息RecyclerAdapter
 */
public class Search_XRecyclerAdapter extends RecyclerView.Adapter<Search_XRecyclerAdapter.MyHolder> {

    /**
     * Same list object the activity passed in, not a copy; getItemCount and onBindViewHolder read
     * it directly.
     */
    List<SearchDataBean.DataBean.RowsBean> listData;
    /**
     * The SearchActivity itself, used both to inflate rows and to start DetailsActivity.
     */
    Context context;

    public Search_XRecyclerAdapter(SearchActivity searchActivity, List<SearchDataBean.DataBean.RowsBean> listData) {
        this.listData = listData;
        context = searchActivity;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // applies the row's layout params.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_searchlistview, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Final so the click listener below captures the bean bound to this row at bind time.
        final SearchDataBean.DataBean.RowsBean rowsBean = listData.get(position);
        holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ShowImageUtils.showImageView(context, R.drawable.default_icon, rowsBean.getHousePictureUrl(), holder.image);
        holder.title.setText(rowsBean.getTitle());
        // getHouseFloor must be non-null here. For a detached house ("独栋") the floor is shown
        // without the "层" suffix, e.g. 120, 独栋, 南 gives "120㎡|独栋|南".
        if (rowsBean.getHouseFloor().equals("独栋")) {
            holder.text.setText(rowsBean.getBuildArea() + "㎡|" + rowsBean.getHouseFloor() + "|" + rowsBean.getHouseOrientation());
        } else {
            // Numeric floors get the "层" suffix, e.g. 90, "12", "南" gives "90㎡|12层|南".
            holder.text.setText(rowsBean.getBuildArea() + "㎡|" + rowsBean.getHouseFloor() + "层|" + rowsBean.getHouseOrientation());
        }
        holder.price.setText("¥ " + rowsBean.getRentPrice() + "元/月");
        //标签显示
        String areaTag = rowsBean.getAreaTag();
        if (areaTag != null) {
            if (areaTag.length() > 0) {
                // String.split drops trailing empty strings, so the added comma never adds an
                // element: "近地铁,精装" becomes ["近地铁","精装"].
                areaTag = areaTag + ",";
                String[] split = areaTag.split(",");
                // Reached when areaTag holds only commas, e.g. ",," becomes ",,," and splits to an
                // empty array.
                if (split.length == 0) {
                    // Every branch sets all three labels, so a recycled row never keeps tags from
                    // an earlier listing; INVISIBLE keeps their space in the layout.
                    holder.labelone.setVisibility(View.INVISIBLE);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                    holder.labeltwo.setVisibility(View.INVISIBLE);
                } else if (split.length == 1) {
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(split[0]);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                    holder.labeltwo.setVisibility(View.INVISIBLE);
                } else if (split.length == 2) {
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(split[0]);
                    holder.labeltwo.setVisibility(View.VISIBLE);
                    holder.labeltwo.setText(split[1]);
                    holder.labelthree.setVisibility(View.INVISIBLE);
                } else if (split.length >= 3) {
                    holder.labelone.setVisibility(View.VISIBLE);
                    holder.labelone.setText(split[0]);
                    holder.labeltwo.setVisibility(View.VISIBLE);
                    holder.labeltwo.setText(split[1]);
                    holder.labelthree.setVisibility(View.VISIBLE);
                    holder.labelthree.setText(split[2]);
                }
            } else {
                holder.labelone.setVisibility(View.INVISIBLE);
                holder.labelthree.setVisibility(View.INVISIBLE);
                holder.labeltwo.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.labelone.setVisibility(View.INVISIBLE);
            holder.labelthree.setVisibility(View.INVISIBLE);
            holder.labeltwo.setVisibility(View.INVISIBLE);
        }
        //list点击事件
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is sent as a String ("" + id), so the details screen must read it with a
                // String getter.
                int id = rowsBean.getId();
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("id", "" + id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the row's child views once per inflated row so binding does not repeat
     * findViewById.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title, text, price, labelone,
                labeltwo, labelthree;
        private View item;

        public MyHolder(View itemView) {
            super(itemView);
            // The whole row view is kept as the click target.
            item = itemView;
            image = itemView.findViewById(R.id.search_list_image);
            text = itemView.findViewById(R.id.search_list_text);
            title = itemView.findViewById(R.id.search_list_title);
            price = itemView.findViewById(R.id.search_list_price);
            labelone = itemView.findViewById(R.id.search_list_labelone);
            labeltwo = itemView.findViewById(R.id.search_list_labeltwo);
            labelthree = itemView.findViewById(R.id.search_list_labelthree);
        }
    }
}
