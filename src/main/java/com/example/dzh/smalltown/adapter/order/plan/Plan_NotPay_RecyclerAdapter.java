/*
 * Binds the same plan-entry list type into rows of the item_payplan_notpay layout, showing a plan
 * name, a status, a last pay time and an amount, plus a pay button. As in the paid-list adapter,
 * the list is held by reference and MyHolder caches each row's views, which onBindViewHolder fills
 * from the entry at that position. Two click paths leave the list: the pay button starts
 * PayActivity, and a tap elsewhere on the row starts Stay_PayOrder_DetailsActivity. Both pass the
 * entry id as a string extra under the same key, and the button is shown only for entries whose
 * status is 1.
 */
package com.example.dzh.smalltown.adapter.order.plan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Orderpay_PlanBean;
import com.example.dzh.smalltown.ui.activity.order.Stay_PayOrder_DetailsActivity;
import com.example.dzh.smalltown.ui.activity.pay.PayActivity;

import java.util.List;

public class Plan_NotPay_RecyclerAdapter extends RecyclerView.Adapter<Plan_NotPay_RecyclerAdapter.MyHolder> {
    private Context context;

    List<Orderpay_PlanBean.DataBean> listData;

    public Plan_NotPay_RecyclerAdapter(FragmentActivity activity, List<Orderpay_PlanBean.DataBean> listData) {
        this.context = activity;
        this.listData = listData;

    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_payplan_notpay, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Declared final so both click listeners capture this exact entry; a tap sends the id of
        // the entry bound here rather than looking the list up again.
        final Orderpay_PlanBean.DataBean dataBean = listData.get(position);
        int type = dataBean.getType();
        int stage = dataBean.getStage();
        // Same type-to-label mapping as the paid-list adapter; an unmatched type leaves the title
        // unchanged.
        if (type == 1) {
            holder.payplan_notpay_title.setText("全款");
        } else if (type == 2) {
            holder.payplan_notpay_title.setText("全款最低项");
        } else if (type == 3) {
            holder.payplan_notpay_title.setText("全款剩余款项");
        } else if (type == 4) {
            holder.payplan_notpay_title.setText(stage + "期");
        } else if (type == 5) {
            holder.payplan_notpay_title.setText("首期款项");
        } else if (type == 6) {
            holder.payplan_notpay_title.setText("首期剩余款项");
        }//款项名称


        // Every branch sets the button's visibility because rows are recycled, and a row that last
        // showed a status-1 entry would otherwise keep its button. Only status 1 makes it visible.
        int status = dataBean.getStatus();
        if (status == 0) {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
            holder.payplan_notpay_status.setText("未开启");
        } else if (status == 1) {
            holder.payplan_notpay_btn.setVisibility(View.VISIBLE);
            holder.payplan_notpay_status.setText("待支付");
        } else if (status == 2) {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
            holder.payplan_notpay_status.setText("支付成功");
        } else if (status == 3) {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
            holder.payplan_notpay_status.setText("支付失败");
        } else if (status == 4) {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
            holder.payplan_notpay_status.setText("逾期");
        } else if (status == 5) {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
            holder.payplan_notpay_status.setText("支付中");
        } else {
            holder.payplan_notpay_btn.setVisibility(View.GONE);
        }//款项状态


        // getRealAmount returns a String, so concatenating an empty string shows a null amount as
        // the word null.
        holder.payplan_notpay_waitof_money.setText(dataBean.getRealAmount() + "");//应付金额
        // With no end time only the prefix is shown; plain concatenation would otherwise print
        // null after it.
        if (dataBean.getEndPayTime() != null) {
            holder.payplan_notpay_surplustime.setText("最后支付时间:" + dataBean.getEndPayTime());//最后支付时间
        } else {
            holder.payplan_notpay_surplustime.setText("最后支付时间:");//最后支付时间
        }
        // Set again on every bind, replacing the listener left from the row's previous entry; it
        // can fire only while the button is visible, that is, for status 1.
        holder.payplan_notpay_btn.setOnClickListener(new View.OnClickListener() {//支付按钮
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayActivity.class);
                int id = dataBean.getId();
                // For example, id 42 is sent as "42", the same form the row click uses.
                intent.putExtra("tradeInfoId", id+"");//待办单id
                context.startActivity(intent);
            }
        });
        // layout is the whole item view, so a tap anywhere except the button opens the detail
        // screen; the button handles its own taps.
        holder.layout.setOnClickListener(new View.OnClickListener() {//支付item条目
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Stay_PayOrder_DetailsActivity.class);
                int id = dataBean.getId();
                intent.putExtra("tradeInfoId",id+"");//待办单id
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        /**
         * The only view whose visibility this adapter changes.
         */
        Button payplan_notpay_btn;
        /**
         * The inflated root itself rather than a looked-up child, so the row click covers the
         * entire item.
         */
        private View layout;

        private TextView payplan_notpay_title;//款项名称
        private TextView payplan_notpay_status;//款项状态
        private TextView payplan_notpay_surplustime;//最后支付时间
        private TextView payplan_notpay_waitof_money;//应付金额

        public MyHolder(View itemView) {
            super(itemView);
            this.layout = itemView;
            payplan_notpay_btn = (Button) itemView.findViewById(R.id.payplan_notpay_btn);
            payplan_notpay_title = (TextView) itemView.findViewById(R.id.payplan_notpay_title);
            payplan_notpay_status = (TextView) itemView.findViewById(R.id.payplan_notpay_status);
            payplan_notpay_surplustime = (TextView) itemView.findViewById(R.id.payplan_notpay_surplustime);
            payplan_notpay_waitof_money = (TextView) itemView.findViewById(R.id.payplan_notpay_waitof_money);

        }
    }
}
