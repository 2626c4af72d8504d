/*
 * Binds closed rental orders into a RecyclerView. Each item_orderlist_close row shows one
 * GetOrderListBean.DataBean: its address, order number, rental period, monthly rent, picture and
 * payment method, plus a fixed closed-state label. onCreateViewHolder inflates the row and
 * MyHolder finds its views once. onBindViewHolder then fills them from the item at that position.
 * Tapping a row opens Order_DetailsActivity with the order id.
 */
package com.example.dzh.smalltown.adapter.order;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.GetOrderListBean;
import com.example.dzh.smalltown.ui.activity.order.Order_DetailsActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

import java.util.List;

public class Order_CloseRecyclerAdapter extends RecyclerView.Adapter<Order_CloseRecyclerAdapter.MyHolder>{
	
	/**
	 * The activity given to the constructor, used to inflate rows, load pictures and start the
	 * details screen from an activity context.
	 */
	Context context;
	/**
	 * The caller's own list, kept by reference and not copied; its size drives getItemCount, so
	 * the owner must notify the adapter after changing it.
	 */
	List<GetOrderListBean.DataBean> listData;
	
	public Order_CloseRecyclerAdapter(FragmentActivity activity,List<GetOrderListBean.DataBean> listData) {
		this.context = activity;
		this.listData = listData;
	}
	
	@Override
	public Order_CloseRecyclerAdapter.MyHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View inflate = LayoutInflater.from(context).inflate(R.layout.item_orderlist_close, parent, false);
		return new MyHolder(inflate);
	}
	
	@Override
	public void onBindViewHolder(final MyHolder holder, final int position) {
		final GetOrderListBean.DataBean dataBean = listData.get(position);
		String address = dataBean.getAddress();
		holder.orderlist_close_houseaddress.setText(address);
		holder.orderlist_close_orderstate.setText("已关闭");
		String orderNum = dataBean.getOrderNum();
		holder.orderlist_close_ordercode.setText(orderNum);
		String startTime = dataBean.getStartTime();
		String endTime = dataBean.getEndTime();
		// The period is built as start, the 至 separator, then end, so times "S" and "E" show as
		// "S至E"; a null time prints as the text null.
		holder.orderlist_close_ordertime.setText(startTime+"至"+endTime);
		String rentPrice = dataBean.getRentPrice();
		holder.orderlist_close_housemoney.setText(rentPrice+"元/月");
		String housePicture = dataBean.getHousePicture();
		ShowImageUtils.showImageView(context, R.drawable.default_icon,housePicture,holder.orderlist_close_houseicon);
		// Pay type codes map to string resources out of order: 1→pay_type1, 2→pay_type4,
		// 3→pay_type2, 4→pay_type3, 5→pay_type5. Any other code leaves the view's text as it was.
		int payType = dataBean.getPayType();
		if (payType == 1){
			holder.orderlist_close_paytype.setText(R.string.pay_type1);
		}else if (payType == 2){
			holder.orderlist_close_paytype.setText(R.string.pay_type4);
		}else if (payType == 3){
			holder.orderlist_close_paytype.setText(R.string.pay_type2);
		}else if (payType == 4){
			holder.orderlist_close_paytype.setText(R.string.pay_type3);
		}else if (payType == 5){
			holder.orderlist_close_paytype.setText(R.string.pay_type5);
		}
		
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is read from the item captured at bind time and sent as a String under
				// "orderid", so 57 becomes "57".
				int orderId = dataBean.getOrderId();
				Intent intent=new Intent(context,Order_DetailsActivity.class);
				intent.putExtra("orderid",orderId+"");
				context.startActivity(intent);
			}
		});
	}
	
	@Override
	public int getItemCount() {
		return listData.size();
	}
	
	public class MyHolder extends RecyclerView.ViewHolder{

        private View layout;
        private TextView orderlist_close_houseaddress;
        private TextView orderlist_close_orderstate;
        private ImageView orderlist_close_houseicon;
        private TextView orderlist_close_ordercode;
        private TextView orderlist_close_ordertime;
        private TextView orderlist_close_housemoney;
        private TextView orderlist_close_paytype;

        /**
         * Every id looked up here must exist in item_orderlist_close, or the field stays null and
         * setText in binding throws.
         */
        public MyHolder(View itemView) {
            super(itemView);
			this.layout = itemView;
            orderlist_close_houseaddress = (TextView) itemView.findViewById(R.id.orderlist_close_houseaddress);
            orderlist_close_orderstate = (TextView) itemView.findViewById(R.id.orderlist_close_orderstate);
            orderlist_close_ordercode = (TextView) itemView.findViewById(R.id.orderlist_close_ordercode);
            orderlist_close_ordertime = (TextView) itemView.findViewById(R.id.orderlist_close_ordertime);
            orderlist_close_housemoney = (TextView) itemView.findViewById(R.id.orderlist_close_housemoney);
            orderlist_close_houseicon = (ImageView) itemView.findViewById(R.id.orderlist_close_houseicon);
            orderlist_close_paytype = (TextView) itemView.findViewById(R.id.orderlist_close_paytype);
        }

    }
    
}
