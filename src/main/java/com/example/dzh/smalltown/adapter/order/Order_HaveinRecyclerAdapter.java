/*
 * Binds in-progress rental orders into a RecyclerView. Each item_orderlist_havein row is filled
 * from a GetOrderListBean.DataBean with address, picture, order number, period, rent and payment
 * method. A prompt line, the pay button label and the state text are chosen from stewardStatus,
 * and from the order status when stewardStatus is 2; most unpaid states include the payment
 * deadline. Each row has three click targets. The row body opens Order_DetailsActivity. The pay
 * button opens Stay_PayOrder_DetailsActivity when a trade info id exists. The contact button
 * passes its view and the row position to the listener set with setOnItemClickLitener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

public class Order_HaveinRecyclerAdapter extends RecyclerView.Adapter<Order_HaveinRecyclerAdapter.MyHolder> {
    
    /**
     * The activity from the constructor, used for inflation, picture loading and starting both
     * detail screens.
     */
    Context context;
    /**
     * Kept by reference; its size is the item count, so the owner must notify the adapter after
     * changing it.
     */
    List<GetOrderListBean.DataBean> listData;
    
    /**
     * Must be set before a contact button is tapped; the click handler calls it without a null
     * check.
     */
    private OnItemClickLitener mOnItemClickLitener;
    
    public Order_HaveinRecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
        this.context = activity;
        this.listData = listData;
    }
    
    @Override
    public Order_HaveinRecyclerAdapter.MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_havein, parent, false);
        return new MyHolder(inflate);
    }
    
    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final GetOrderListBean.DataBean dataBean = listData.get(position);
        String address = dataBean.getAddress();
        holder.orderlist_havein_houseaddress.setText(address);
        String housePicture = dataBean.getHousePicture();
        ShowImageUtils.showImageView(context, R.drawable.default_icon, housePicture, holder.orderlist_havein_houseicon);
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_havein_ordercode.setText(orderNum);
        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        holder.orderlist_havein_ordertime.setText(startTime + "至" + endTime);
        String rentPrice = dataBean.getRentPrice();
        holder.orderlist_havein_housemoney.setText(rentPrice + "元/月");
        
        // Codes map to resources out of order: 1→pay_type1, 2→pay_type4, 3→pay_type2, 4→pay_type3,
        // 5→pay_type5. Other codes keep the view's current text.
        int payType = dataBean.getPayType();
        if (payType == 1) {
            holder.orderlist_havein_paytype.setText(R.string.pay_type1);
        } else if (payType == 2) {
            holder.orderlist_havein_paytype.setText(R.string.pay_type4);
        } else if (payType == 3) {
            holder.orderlist_havein_paytype.setText(R.string.pay_type2);
        } else if (payType == 4) {
            holder.orderlist_havein_paytype.setText(R.string.pay_type3);
        } else if (payType == 5) {
            holder.orderlist_havein_paytype.setText(R.string.pay_type5);
        }
        
        //订单状态
        int stewardStatus = dataBean.getStewardStatus();//管家审核订单状态
        // Statuses 0 and 1 each set the prompt, the pay button label and the state text, so a
        // recycled row shows none of a previous order's.
        if (stewardStatus == 0) {
            holder.order_havein_auditlayout.setText("您的订单正在审核中\n审核完成后,请在30分钟内完成首笔支付");
            holder.order_havein_gopay.setText("待支付详情");
            holder.orderlist_havein_orderstate.setText("待审核");
        } else if (stewardStatus == 1) {
            holder.order_havein_auditlayout.setText("您的订单审核失败");
            holder.order_havein_gopay.setText("待支付详情");
            holder.orderlist_havein_orderstate.setText("订单审核失败");
        } else if (stewardStatus == 2) {
            // Every stewardStatus 2 order gets the go-pay label, whatever its status. Status
            // values outside 0 to 9, such as 10, leave the state text and prompt as they already
            // were.
            holder.order_havein_gopay.setText("去支付");
            int status = dataBean.getStatus();//订单状态
            // The checks below are separate ifs, but each tests a different value, so at most one
            // runs. Statuses 0, 1, 3 and 6 share one deadline prompt, 2 uses an overdue-closing
            // variant, and 7 puts the deadline at the end.
            if (status == 0) {
                holder.orderlist_havein_orderstate.setText("全款待付");
                // getPayDeadlineTime is concatenated as it is, so a null deadline appears as the
                // text null inside the prompt.
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付,否则订单将自动关闭");
            }
            if (status == 1) {
                holder.orderlist_havein_orderstate.setText("全款分期待付");
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付,否则订单将自动关闭");
            }
            if (status == 2) {
                holder.orderlist_havein_orderstate.setText("分期待付");
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付,否则订单将逾期关闭");
            }
            if (status == 3) {
                holder.orderlist_havein_orderstate.setText("分期待付定金");
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付,否则订单将自动关闭");
            }
            if (status == 4) {
                holder.orderlist_havein_orderstate.setText("支付完成");
                // Statuses 4, 5 and 9 show fixed prompts with no deadline, because no further
                // payment is requested.
                holder.order_havein_auditlayout.setText("支付完成");
            }
            if (status == 5) {
                holder.orderlist_havein_orderstate.setText("违约");
                holder.order_havein_auditlayout.setText("您已违约");
            }
            if (status == 6) {
                holder.orderlist_havein_orderstate.setText("全款待付尾款");
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付,否则订单将自动关闭");
            }
            if (status == 7) {
                holder.orderlist_havein_orderstate.setText("分期中");
                holder.order_havein_auditlayout.setText("请在规定日期内完成支付,否者合同将逾期关闭,本期最后支付日期" + dataBean.getPayDeadlineTime());
            }
            if (status == 8) {
                holder.orderlist_havein_orderstate.setText("分期待付尾款");
                holder.order_havein_auditlayout.setText("请在" + dataBean.getPayDeadlineTime() + "之前完成支付");
            }
            if (status == 9) {
                holder.orderlist_havein_orderstate.setText("取消");
                holder.order_havein_auditlayout.setText("订单已取消");
            }
            
        }
        holder.order_havein_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gives the listener the contact button and the position captured at bind time;
                // the adapter itself takes no contact action.
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
        holder.order_havein_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Order_DetailsActivity.class);
                // The order id is sent as a String under "orderid", so 57 arrives as "57".
                intent.putExtra("orderid", dataBean.getOrderId() + "");
                context.startActivity(intent);
            }
        });
        holder.order_havein_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);
                // The extra is added before the check, but the activity starts only for a non-null
                // id, so a tap on an order without one does nothing.
                String tradeInfoId = dataBean.getTradeInfoId();
                intent.putExtra("tradeInfoId", tradeInfoId);
                if (tradeInfoId != null) {
                    context.startActivity(intent);
                }
            }
        });
        
    }
    
    @Override
    public int getItemCount() {
        return listData.size();
    }
    
    public class MyHolder extends RecyclerView.ViewHolder {
        
        private Button order_havein_contact;
        private Button order_havein_gopay;
        private LinearLayout order_havein_layout;
        private TextView orderlist_havein_houseaddress;//地址
        private TextView orderlist_havein_orderstate;//订单状态
        private ImageView orderlist_havein_houseicon;//图片
        private TextView orderlist_havein_ordercode;//订单号
        private TextView orderlist_havein_ordertime;//租期时间
        private TextView orderlist_havein_housemoney;//房间租金
        private TextView orderlist_havein_paytype;//支付方式
        private TextView order_havein_auditlayout;//审核状态布局
        private LinearLayout orderlist_havein_btn_layout;//底部按钮布局
        
        
        /**
         * Unlike the other order holders, this one does not keep the whole item view. Row taps are
         * handled by order_havein_layout, so that id must exist in the layout.
         */
        public MyHolder(View itemView) {
            super(itemView);
            order_havein_contact = (Button) itemView.findViewById(R.id.order_havein_contact);
            order_havein_gopay = (Button) itemView.findViewById(R.id.order_havein_gopay);
            order_havein_layout = (LinearLayout) itemView.findViewById(R.id.order_havein_layout);
            orderlist_havein_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_havein_houseaddress);
            orderlist_havein_orderstate = (TextView) itemView.findViewById(R.id.orderlist_havein_orderstate);
            orderlist_havein_ordercode = (TextView) itemView.findViewById(R.id.orderlist_havein_ordercode);
            orderlist_havein_ordertime = (TextView) itemView.findViewById(R.id.orderlist_havein_ordertime);
            orderlist_havein_housemoney = (TextView) itemView.findViewById(R.id.orderlist_havein_housemoney);
            orderlist_havein_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_havein_houseicon);
            order_havein_auditlayout = (TextView) itemView.findViewById(R.id.order_havein_auditlayout);
            orderlist_havein_paytype = (TextView) itemView.findViewById(R.id.orderlist_havein_paytype);
            orderlist_havein_btn_layout = (LinearLayout) itemView.findViewById(R.id.orderlist_havein_btn_layout);
        }
        
    }
    
    //点击事件
    public interface OnItemClickLitener {
        /**
         * Receives the tapped contact button and its row's adapter position.
         */
        void onItemClick(View view, int position);
    }
    
    /**
     * Replaces any earlier listener; a single listener handles the contact button of every row.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
}
