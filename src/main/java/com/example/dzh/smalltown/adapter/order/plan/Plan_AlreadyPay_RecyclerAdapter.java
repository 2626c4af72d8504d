/*
 * Binds a list of payment-plan entries into rows of the item_payplan_alreadypay layout, each
 * showing a plan name, a status, a pay-success time and an amount. The constructor keeps the
 * caller's list by reference, so getItemCount and every bind read that same list, and the caller
 * has to notify the adapter after changing it. onCreateViewHolder inflates a row and MyHolder
 * looks up its views once. onBindViewHolder then maps the entry's numeric type and status codes to
 * fixed labels and wires a row click that opens the detail screen with the entry id.
 */
package com.example.dzh.smalltown.adapter.order.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;

import java.util.List;

public class Plan_AlreadyPay_RecyclerAdapter extends RecyclerView.Adapter<Plan_AlreadyPay_RecyclerAdapter.MyHolder> {


    /**
     * Holds the activity passed to the constructor; it is used both to inflate rows and to start
     * activities from the click handler.
     */
    private Context context;


    /**
     * Shared with the caller rather than copied, so its size is the row count and each position
     * indexes straight into it.
     */
    List<Orderpay_PlanBean.DataBean> listData;

    public Plan_AlreadyPay_RecyclerAdapter(FragmentActivity activity, List<Orderpay_PlanBean.DataBean> listData) {
        this.context = activity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_payplan_alreadypay, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position) {
        // The position is captured when the row is bound, but the entry is looked up in listData
        // only when the row is tapped.
        holder.payplan_alreadypay_item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);
                // The int id is turned into a string by appending an empty string, so the detail
                // screen has to read this extra as a String; for example, id 42 is sent as "42".
                intent.putExtra("tradeInfoId", listData.get(position).getId() + "");//待办单id
                context.startActivity(intent);
            }
        });
        Orderpay_PlanBean.DataBean dataBean = listData.get(position);
        int type = dataBean.getType();
        int stage = dataBean.getStage();
        // Type codes 1 to 6 each map to a fixed label, and only type 4 uses the stage, so stage 3
        // gives the text 3 followed by the period suffix. Any other type leaves the title
        // untouched, and a recycled row then keeps the previous entry's text.
        if (type == 1) {
            holder.payplan_alreadypay_title.setText("全款");
        } else if (type == 2) {
            holder.payplan_alreadypay_title.setText("全款最低项");
        } else if (type == 3) {
            holder.payplan_alreadypay_title.setText("全款剩余款项");
        } else if (type == 4) {
            holder.payplan_alreadypay_title.setText(stage + "期");
        } else if (type == 5) {
            holder.payplan_alreadypay_title.setText("首期款项");
        } else if (type == 6) {
            holder.payplan_alreadypay_title.setText("首期剩余款项");
        }//款项名称


        int status = dataBean.getStatus();

        // Statuses 0 to 5 map to fixed labels; an unmatched status likewise leaves the earlier
        // text in place.
        if (status == 0) {
            holder.payplan_alreadypay_status.setText("未开启");
        } else if (status == 1) {
            holder.payplan_alreadypay_status.setText("待支付");
        } else if (status == 2) {
            holder.payplan_alreadypay_status.setText("支付成功");
        } else if (status == 3) {
            holder.payplan_alreadypay_status.setText("支付失败");
        } else if (status == 4) {
            holder.payplan_alreadypay_status.setText("逾期");
        } else if (status == 5) {
            holder.payplan_alreadypay_status.setText("支付中");
        }//款项状态


        holder.payplan_alreadypay_time.setText("支付时间:" + dataBean.getPaySuccessTime());//支付时间
        String realAmount = dataBean.getRealAmount();
        // realAmount is a String, so appending an empty string turns a null amount into the
        // visible text null.
        holder.payplan_alreadypay_money.setText(realAmount + "");//应付金额

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    /**
     * Looks up the row's views once per inflated row so every later rebind reuses them; if an id
     * is absent from the layout, that field stays null and binding fails when it is written to.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        /**
         * The only view given a click listener here, which makes the whole entry tappable.
         */
        LinearLayout payplan_alreadypay_item_layout;
        private TextView payplan_alreadypay_title;//款项名称
        private TextView payplan_alreadypay_status;//款项状态
        private TextView payplan_alreadypay_time;//支付时间
        private TextView payplan_alreadypay_money;//应付金额


        public MyHolder(View itemView) {
            super(itemView);

            payplan_alreadypay_item_layout = (LinearLayout) itemView.findViewById(R.id.payplan_alreadypay_item_layout);
            payplan_alreadypay_title = (TextView) itemView.findViewById(R.id.payplan_alreadypay_title);
            payplan_alreadypay_status = (TextView) itemView.findViewById(R.id.payplan_alreadypay_status);
            payplan_alreadypay_time = (TextView) itemView.findViewById(R.id.payplan_alreadypay_time);
            payplan_alreadypay_money = (TextView) itemView.findViewById(R.id.payplan_alreadypay_money);
        }
    }
}
