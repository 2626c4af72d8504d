/*
 * Lists the owner's orders, one row per GetOrderListBean.DataBean, with address, house picture,
 * order number, rental period, monthly rent and payment type. The status text comes from the
 * review status, and once review has passed, from the payment status. The details button is hidden
 * for failed review, payment status 5 and payment status 9. Taps on that button and on the row are
 * passed to an OnItemClickLitener that must be set with setOnItemClickLitener before the user can
 * tap.
 */
package com.example.dzh.smalltown.adapter.master.order;

import android.content.Context;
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
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

/**
 *房产已交易订单 RecyclerAdapter
 */
public class Master_OrderList_RecyclerAdapter extends RecyclerView.Adapter<Master_OrderList_RecyclerAdapter.MyHolder> {

    private Context context;
    List<GetOrderListBean.DataBean> listData;
    /**
     * Null until setOnItemClickLitener is called; both click handlers call it without checking.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The activity is used as the Context for inflating rows and loading images.
     */
    public Master_OrderList_RecyclerAdapter(FragmentActivity activity, List<GetOrderListBean.DataBean> listData) {
        context = activity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_complete, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        GetOrderListBean.DataBean dataBean = listData.get(position);
        String address = dataBean.getAddress();
        holder.orderlist_complete_houseaddress.setText(address);
        //房源图片
        String housePicture = dataBean.getHousePicture();
        ShowImageUtils.showImageView(context, R.drawable.default_icon, housePicture, holder.orderlist_complete_houseicon);
        //订单号
        String orderNum = dataBean.getOrderNum();
        holder.orderlist_complete_ordercode.setText(orderNum);

        String startTime = dataBean.getStartTime();
        String endTime = dataBean.getEndTime();
        // Shows the period as start + "至" + end, using both strings exactly as the bean returns
        // them.
        holder.orderlist_complete_ordertime.setText(startTime + "至" + endTime);

        String rentPrice = dataBean.getRentPrice();
        // rentPrice is already a String, shown with a "元/月" suffix and no formatting.
        holder.orderlist_complete_housemoney.setText(rentPrice + "元/月");
        //支付方式
        int payType = dataBean.getPayType();
        // The code-to-string mapping is not in order: 2 uses pay_type4, 3 uses pay_type2 and 4
        // uses pay_type3. A payType outside 1–5 leaves the text from the row's earlier binding.
        if (payType == 1) {
            holder.orderlist_complete_paytype.setText(R.string.pay_type1);
        } else if (payType == 2) {
            holder.orderlist_complete_paytype.setText(R.string.pay_type4);
        } else if (payType == 3) {
            holder.orderlist_complete_paytype.setText(R.string.pay_type2);
        } else if (payType == 4) {
            holder.orderlist_complete_paytype.setText(R.string.pay_type3);
        } else if (payType == 5) {
            holder.orderlist_complete_paytype.setText(R.string.pay_type5);
        }

        //订单状态
        int stewardStatus = dataBean.getStewardStatus();//0:审核中1:审核不通过2:审核通过
        // Review status is checked first; payment status is read only once review has passed (2).
        // A recycled row may have hidden the details button; each order starts with it shown.
        holder.order_look_orderdetails_btn.setVisibility(View.VISIBLE);
        // A stewardStatus outside 0–2 leaves the status text from the row's earlier binding.
        if (stewardStatus == 0) {
            holder.orderlist_complete_orderstate.setText("审核中");
        } else if (stewardStatus == 1) { //1:审核不通过
            holder.orderlist_complete_orderstate.setText("订单审核失败");
            //查看订单详情消失
            holder.order_look_orderdetails_btn.setVisibility(View.GONE);
        } else if (stewardStatus == 2) { //2:审核通过
            int status = dataBean.getStatus();//支付状态

            // These are separate ifs, but status holds one value, so at most one sets the text; a
            // status outside 0–9 sets none.
            if (status == 0) {
                holder.orderlist_complete_orderstate.setText("全款待付");
            }
            if (status == 1) {
                holder.orderlist_complete_orderstate.setText("全款分期待付");
            }
            if (status == 2) {
                holder.orderlist_complete_orderstate.setText("分期待付");
            }
            if (status == 3) {
                holder.orderlist_complete_orderstate.setText("分期待付定金");
            }
            if (status == 4) {
                holder.orderlist_complete_orderstate.setText("支付完成");
            }
            if (status == 5) {
                holder.orderlist_complete_orderstate.setText("违约");
                //查看订单详情消失
                holder.order_look_orderdetails_btn.setVisibility(View.GONE);
            }
            if (status == 6) {
                holder.orderlist_complete_orderstate.setText("全款待付尾款");
            }
            if (status == 7) {
                holder.orderlist_complete_orderstate.setText("分期中");
            }
            if (status == 8) {
                holder.orderlist_complete_orderstate.setText("分期待付尾款");
            }
            if (status == 9) {
                holder.orderlist_complete_orderstate.setText("取消");
                //查看订单详情消失
                holder.order_look_orderdetails_btn.setVisibility(View.GONE);
            }
        }


        // Forwards a details-button tap to sendPhone with the position captured at bind time.
        holder.order_look_orderdetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemClickLitener.sendPhone(v, position);
            }
        });
        //列表点击事件
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps pass the bind-time position, not the holder's current adapter position.
                mOnItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Must be called before any row or button can be tapped.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        public void sendPhone(View v, int position);

        public void onItemClick(View v, int position);// item点击

    }

    /**
     * Caches each row's child views once; layout is the row's root view and receives the row
     * click.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        private TextView orderlist_complete_houseaddress, orderlist_complete_orderstate, orderlist_complete_ordercode, orderlist_complete_ordertime, orderlist_complete_housemoney, orderlist_complete_paytype;//地址,订单状态,订单号,租期,月租,支付方式
        private ImageView orderlist_complete_houseicon;
        private View layout;
        private Button order_look_orderdetails_btn;

        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            orderlist_complete_houseaddress = itemView.findViewById(R.id.orderlist_complete_houseaddress);
            orderlist_complete_orderstate = itemView.findViewById(R.id.orderlist_complete_orderstate);
            orderlist_complete_ordercode = itemView.findViewById(R.id.orderlist_complete_ordercode);
            orderlist_complete_ordertime = itemView.findViewById(R.id.orderlist_complete_ordertime);
            orderlist_complete_housemoney = itemView.findViewById(R.id.orderlist_complete_housemoney);
            orderlist_complete_paytype = itemView.findViewById(R.id.orderlist_complete_paytype);
            orderlist_complete_houseicon = itemView.findViewById(R.id.orderlist_complete_houseicon);

            //查看订单详情按钮
            order_look_orderdetails_btn = itemView.findViewById(R.id.order_look_orderdetails_btn);
        }
    }
}
