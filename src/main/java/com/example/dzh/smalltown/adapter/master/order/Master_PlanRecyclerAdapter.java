/*
 * Lists the stages of a payout plan, one row per Master_TeansferPlanBean.DataBean, showing the
 * stage number, payout status, expected receipt date and amount. It reuses the item_payplan_notpay
 * row layout, hides that layout's button and sets the amount label in code on every bind. Tapping
 * a row opens Master_ReceivablesOrderActivity and passes that stage's transferId as a String
 * extra.
 */
package com.example.dzh.smalltown.adapter.master.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.entity.Master_TeansferPlanBean;
import com.example.dzh.smalltown.ui.activity.house_master.Master_ReceivablesOrderActivity;
import com.example.dzh.smalltown.ui.activity.house_master.plan.Master_ReceivablesPlanActivity;

import java.util.List;

/**
 * @Description 转款方案
 */
public class Master_PlanRecyclerAdapter extends RecyclerView.Adapter<Master_PlanRecyclerAdapter.MyHolder> {

    /**
     * The plan activity itself, used to inflate rows and to start the order activity.
     */
    private Context context;
    List<Master_TeansferPlanBean.DataBean> listData;

    public Master_PlanRecyclerAdapter(Master_ReceivablesPlanActivity master_receivablesPlanActivity, List<Master_TeansferPlanBean.DataBean> listData) {
        context = master_receivablesPlanActivity;
        this.listData = listData;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_payplan_notpay, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        //转账按钮隐藏
        holder.payplan_notpay_btn.setVisibility(View.GONE);
        // Final so the click listener captures the stage bound to this row.
        final Master_TeansferPlanBean.DataBean dataBean = listData.get(position);
        //分期期数
        int stage = dataBean.getStage();
        // For example, stage 3 is shown as "3期".
        holder.payplan_notpay_title.setText(stage + "期");
        //状态0未开放,1房客待支付,2房客已支付,待转账,3已转账,4已逾期,5已关闭
        int status = dataBean.getStatus();
        // Status codes 0–5 each map to one label; any other value leaves the text from the row's
        // earlier binding.
        if (status == 0) {
            holder.payplan_notpay_status.setText("未开放");
        } else if (status == 1) {
            holder.payplan_notpay_status.setText("房客待支付");
        } else if (status == 2) {
            holder.payplan_notpay_status.setText("房客已支付,待转账");
        } else if (status == 3) {
            holder.payplan_notpay_status.setText("已转账");
        } else if (status == 4) {
            holder.payplan_notpay_status.setText("已逾期");
        } else if (status == 5) {
            holder.payplan_notpay_status.setText("已关闭");
        }
        //预计收款日期
        String deadlineTime = dataBean.getDeadlineTime();
        // deadlineTime is shown as returned, after the "预计收款日期:" prefix.
        holder.payplan_notpay_surplustime.setText("预计收款日期:" + deadlineTime);
        //收款金额
        String transferAmount = dataBean.getTransferAmount();
        // The label is set in code on every bind rather than left to the layout.
        holder.notpayitem_text.setText("收款金额");
        holder.payplan_notpay_waitof_money.setText("¥" + transferAmount);

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Master_ReceivablesOrderActivity.class);
                // transferId is sent as a String ("" + id), so the receiving activity must read it
                // with a String getter.
                intent.putExtra("transferId", "" + dataBean.getTransferId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private TextView payplan_notpay_title, payplan_notpay_status, payplan_notpay_surplustime, notpayitem_text, payplan_notpay_waitof_money;
        private Button payplan_notpay_btn;

        /**
         * The row's root view, which receives the row click.
         */
        private View layout;

        //在Holder里找到子View对象
        public MyHolder(View itemView) {
            super(itemView);
            layout = itemView;
            payplan_notpay_title = itemView.findViewById(R.id.payplan_notpay_title);
            payplan_notpay_status = itemView.findViewById(R.id.payplan_notpay_status);
            payplan_notpay_surplustime = itemView.findViewById(R.id.payplan_notpay_surplustime);
            notpayitem_text = itemView.findViewById(R.id.notpayitem_text);
            payplan_notpay_waitof_money = itemView.findViewById(R.id.payplan_notpay_waitof_money);
            payplan_notpay_btn = itemView.findViewById(R.id.payplan_notpay_btn);
        }
    }
}
