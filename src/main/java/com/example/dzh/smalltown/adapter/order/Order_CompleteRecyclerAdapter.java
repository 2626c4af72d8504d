/*
 * Binds completed rental orders into a RecyclerView. Each item_orderlist_complete row is filled
 * from a GetOrderListBean.DataBean with address, order number, period, rent, picture and payment
 * method. The state text starts as a fixed completed label and is then replaced according to
 * stewardStatus, and according to the order status when stewardStatus is 2. Status 10 also hides
 * the details button. Tapping the row opens Order_DetailsActivity directly. The details button
 * instead passes its view and the row position to the listener registered with
 * setOnItemClickLitener.
 */
package com.example.dzh.smalltown.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

public class Order_CompleteRecyclerAdapter extends RecyclerView.Adapter<Order_CompleteRecyclerAdapter.MyHolder> {
    
    /**
     * The activity from the constructor; it inflates rows, loads pictures and starts
     * Order_DetailsActivity.
     */
    Context context;
    /**
     * Held by reference, not copied; getItemCount reads its size, so the owner notifies the
     * adapter after changing it.
     */
    List<GetOrderListBean.DataBean> listData;
    
    /**
     * Set through setOnItemClickLitener. It must be set before any details button is tapped,
     * because the click handler calls it without a null check.
     */
    private OnItemClickLitener mOnItemClickLitener;
    
    public Order_CompleteRecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
        this.context=activity;
        this.listData=listData;
    }
    
    @Override
    public Order_CompleteRecyclerAdapter.MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_complete, parent, false);
        return new MyHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final GetOrderListBean.DataBean dataBean = listData.get(position);
        String address = dataBean.getAddress();
        holder.orderlist_complete_houseaddress.setText(address);
        // This label remains only when stewardStatus is outside 0 to 2, or when it is 2 and status
        // is outside 0 to 10. Every matched branch below overwrites it.
        holder.orderlist_complete_orderstate.setText("已完成/租期结束");
        // The details button shows unless the order status below hides it (10).
        holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_complete_ordercode.setText(orderNum);
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        holder.orderlist_complete_ordertime.setText(startTime+"至"+endTime);
        String rentPrice = dataBean.getRentPrice();
        holder.orderlist_complete_housemoney.setText(rentPrice+"元/月");
        String housePicture = dataBean.getHousePicture();
        ShowImageUtils.showImageView(context, R.drawable.default_icon,housePicture,holder.orderlist_complete_houseicon);
        // Codes 2, 3 and 4 go to pay_type4, pay_type2 and pay_type3, and 1 and 5 match their own
        // numbers. A code outside 1 to 5 keeps the existing text.
        int payType = dataBean.getPayType();
        if (payType == 1){
            holder.orderlist_complete_paytype.setText(R.string.pay_type1);
        }else if (payType == 2){
            holder.orderlist_complete_paytype.setText(R.string.pay_type4);
        }else if (payType == 3){
            holder.orderlist_complete_paytype.setText(R.string.pay_type2);
        }else if (payType == 4){
            holder.orderlist_complete_paytype.setText(R.string.pay_type3);
        }else if (payType == 5){
            holder.orderlist_complete_paytype.setText(R.string.pay_type5);
        }
    
        //订单状态
        int stewardStatus = dataBean.getStewardStatus();//管家审核订单状态
        // stewardStatus is checked first. Values 0 and 1 alone decide the label, and only 2 reads
        // the order status. For example, stewardStatus 2 with status 7 shows the instalment label.
        if (stewardStatus == 0){
            holder.orderlist_complete_orderstate.setText("待审核");
        }else if (stewardStatus == 1){
            holder.orderlist_complete_orderstate.setText("审核失败");
        }else if (stewardStatus == 2){
            int status = dataBean.getStatus();//订单状态
            if (status == 0){
                holder.orderlist_complete_orderstate.setText("全款待付");
            }else if (status == 1){
                holder.orderlist_complete_orderstate.setText("全款待付定金");
            }else if (status == 2){
                holder.orderlist_complete_orderstate.setText("分期代付");
            }else if (status == 3){
                holder.orderlist_complete_orderstate.setText("分期待付定金");
            }else if (status == 4){
                holder.orderlist_complete_orderstate.setText("支付完成");
                holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
            }else if (status == 5){
                holder.orderlist_complete_orderstate.setText("违约");
            }else if (status == 6){
                holder.orderlist_complete_orderstate.setText("全款待付尾款");
            }else if (status == 7){
                holder.orderlist_complete_orderstate.setText("分期中");
            }else if (status == 8){
                holder.orderlist_complete_orderstate.setText("分期待付尾款");
            }else if (status == 9){
                holder.orderlist_complete_orderstate.setText("取消");
            }else if (status == 10){
                holder.orderlist_complete_orderstate.setText("租期结束");
                // Setting GONE here does not carry over to another order, because each bind first
                // resets the button to VISIBLE.
                holder.order_look_orderdetails_btn.setVisibility(View.GONE);
            }
        }
    
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,Order_DetailsActivity.class);
                // The order id becomes a String extra under "orderid", the same key the other
                // order adapters use for Order_DetailsActivity.
                intent.putExtra("orderid",dataBean.getOrderId()+"");
                context.startActivity(intent);
            }
        });
    
        holder.order_look_orderdetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the button view and the position captured when this row was bound to the
                // registered listener.
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }
    @Override
    public int getItemCount() {
        return listData.size();
    }
    
    public class MyHolder extends RecyclerView.ViewHolder{

        private View layout;
        /**
         * The details button; every bind resets it to visible, and only stewardStatus 2 with
         * status 10 hides it.
         */
        Button order_look_orderdetails_btn;
        private TextView orderlist_complete_houseaddress;
        private TextView orderlist_complete_orderstate;
        private ImageView orderlist_complete_houseicon;
        private TextView orderlist_complete_ordercode;
        private TextView orderlist_complete_ordertime;
        private TextView orderlist_complete_housemoney;
        private TextView orderlist_complete_paytype;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            order_look_orderdetails_btn = (Button) itemView.findViewById(R.id.order_look_orderdetails_btn);
            orderlist_complete_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_complete_houseaddress);
            orderlist_complete_orderstate = (TextView) itemView.findViewById(R.id.orderlist_complete_orderstate);
            orderlist_complete_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_complete_houseicon);
            orderlist_complete_ordercode = (TextView) itemView.findViewById(R.id.orderlist_complete_ordercode);
            orderlist_complete_ordertime = (TextView) itemView.findViewById(R.id.orderlist_complete_ordertime);
            orderlist_complete_housemoney = (TextView) itemView.findViewById(R.id.orderlist_complete_housemoney);
            orderlist_complete_paytype = (TextView) itemView.findViewById(R.id.orderlist_complete_paytype);
        }

    }
    
    //点击事件
    public    interface    OnItemClickLitener{
        /**
         * Receives the tapped button view and the adapter position of its row.
         */
        void    onItemClick(View    view,    int    position);
    }
    
    /**
     * Replaces any earlier listener; one listener serves every row's details button.
     */
    public    void    setOnItemClickLitener(OnItemClickLitener    mOnItemClickLitener)
    {
        this.mOnItemClickLitener    =    mOnItemClickLitener;
    }
}
