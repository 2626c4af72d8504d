/*
 * Lists the owner's houses, showing each one's picture, title and rental status. Which controls
 * appear depends on houseStatus 1–4. The adapter handles no action itself. Taps on the contact
 * button, the status switch and the row go to the OnItemClickLitener set by the activity, which
 * must call setOnItemClickLitener before the user can tap, since every click calls that field
 * directly. Positions handed to the listener are the ones captured when the row was bound.
 */
package com.example.dzh.smalltown.adapter.master;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Master_HouseListBean;
import com.example.dzh.smalltown.ui.activity.house_master.Master_MyHouseActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

/**
 * @Description 我的房源 RecyclerAdapter
 */
public class Master_MyHouseRecyclerAdapter extends RecyclerView.Adapter<Master_MyHouseRecyclerAdapter.MyHolder> {

    Context context;
    List<Master_HouseListBean.DataBean.RowsBean> listData;
    /**
     * Null until setOnItemClickLitener is called; every click handler below calls it without
     * checking.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public Master_MyHouseRecyclerAdapter(Master_MyHouseActivity master_myHouseActivity, List<Master_HouseListBean.DataBean.RowsBean> listData) {
        context = master_myHouseActivity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_master_house, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        holder.master_house_address.setText("房屋详细地址");
        //联系管家
        holder.master_house_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, not the holder's current adapter
                // position.
                mOnItemClickLitener.contactHouseKeeper(v, position);
            }
        });
        //切换房源状态
        holder.master_house_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the CheckBox and the status TextView so the listener can update this row
                // in place. By the time the listener runs, CheckBox has already toggled its
                // checked state.
                mOnItemClickLitener.switchHouseType(holder.master_house_switch, position, holder.master_house_housetype);
            }
        });
        //列表点击事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.onItemClick(v, position);
            }
        });

        // Read after the listeners are set; they use position only, not this bean.
        Master_HouseListBean.DataBean.RowsBean rowsBean = listData.get(position);
        String housePictureUrl = rowsBean.getHousePictureUrl();
        ShowImageUtils.showImageView(context, R.drawable.default_icon, housePictureUrl, holder.master_house_houseicon);
        holder.master_house_address.setText(rowsBean.getTitle());

        //状态1:可租2:不可租3:已出租4:已下线
        int houseStatus = rowsBean.getHouseStatus();
        // Available: the switch is shown checked and offers to switch to not available.
        if (houseStatus == 1) {//可租
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            holder.master_house_switch.setVisibility(View.VISIBLE);
            holder.master_house_switch.setText("切换为暂不可租");
            holder.master_house_housetype.setText("可租");
            holder.master_house_switch.setChecked(true);

        } else if (houseStatus == 2) {//不可租
            //按钮不消失
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            holder.master_house_switch.setVisibility(View.VISIBLE);
            holder.master_house_switch.setText("切换为可租");
            holder.master_house_housetype.setText("暂不出租");
            holder.master_house_switch.setChecked(false);

        } else if (houseStatus == 3) {//已出租
            //切换租赁状态按钮消失
            holder.orderlist_havein_btn_layout.setVisibility(View.VISIBLE);
            // Rented: the contact button stays visible but the switch is hidden, and its checked
            // state is left as it was.
            holder.master_house_switch.setVisibility(View.GONE);
            holder.master_house_housetype.setText("已出租");
        } else if (houseStatus == 4) {//已下线
            //都取消按钮
            holder.orderlist_havein_btn_layout.setVisibility(View.GONE);
            holder.master_house_housetype.setText("已下线");
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Must be called before any row can be tapped.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Implemented by the activity; each method receives the position bound to the row that was
     * tapped.
     */
    public interface OnItemClickLitener {
        void contactHouseKeeper(View v, int position);// 联系管家

        //切换租赁状态
        void switchHouseType(View v, int position, View master_house_housetype);

        void onItemClick(View v, int position);// item点击

    }

    /**
     * Caches each row's child views; layout is the row's root view and receives the row click.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView master_house_address, master_house_housetype;// 地址,出租状态
        private ImageView master_house_houseicon;
        private Button master_house_contact;//联系管家
        private CheckBox master_house_switch;//切换租赁状态
        private View layout;
        private LinearLayout orderlist_havein_btn_layout;

        //在Holder里找到子View对象
        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            master_house_houseicon = itemView.findViewById(R.id.master_house_houseicon);
            master_house_address = itemView.findViewById(R.id.master_house_address);
            master_house_housetype = itemView.findViewById(R.id.master_house_housetype);
            master_house_contact = itemView.findViewById(R.id.master_house_contact);
            master_house_switch = itemView.findViewById(R.id.master_house_switch);
            orderlist_havein_btn_layout = itemView.findViewById(R.id.orderlist_havein_btn_layout);
        }
    }
}
