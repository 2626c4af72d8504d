/*
 * Shows which rental payment plans a listing offers and their prices, using the intent's "paytype"
 * code list and price extras. Code 1 shows the monthly row, 3 the half-year row, 4 the yearly row
 * and 5 the season row, which displays quarterlyPrice. Every shown row uses the same pledgePrice
 * as its deposit, and each amount gets "元" appended. Rows that no code matches keep the visibility
 * set in the layout.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;
import com.zhy.autolayout.AutoLinearLayout;

public class DetailsRoom_PaymentStypeActivity extends AppCompatActivity {

    private TextView month_Price;
    private TextView month_pledge;
    private TextView quarterly_Price;
    private TextView quearterly_pledge;
    private TextView year_Price;
    private TextView year_pledge;
    private AutoLinearLayout room_month;
    private AutoLinearLayout room_quarterly;
    private AutoLinearLayout room_halfyear;
    private AutoLinearLayout room_year;
    private TextView halfyear_pledge;
    private TextView halfyear_money;
    private ImageView room_paytype_return;
    private TextView season_Price;
    private TextView season_pledge;
    private AutoLinearLayout room_season;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__payment_stype);
        initView();
        Intent intent = getIntent();
        String paytype = intent.getStringExtra("paytype");   //得到支付类型
        // split is used only to test for zero entries. This happens only when paytype is made of
        // commas alone; an empty paytype still splits into one empty element.
        String[] split = paytype.split(",");
        String rentPrice = intent.getStringExtra("rentPrice");//月租
        String pledgePrice = intent.getStringExtra("pledgePrice");//押金
        String payInfullPrice = intent.getStringExtra("payInfullPrice");//全租金额
        String halfYearPrice = intent.getStringExtra("halfYearPrice");//半年金额
        String yearPrice = intent.getStringExtra("yearPrice");//年租
        String quarterlyPrice = intent.getStringExtra("quarterlyPrice");//季度租金(季租取值)


        // The all-hidden branch runs instead of the code checks, so no row is shown for a list
        // with no entries.
        if (split.length == 0) {
            room_month.setVisibility(View.GONE);
            room_quarterly.setVisibility(View.GONE);
            room_halfyear.setVisibility(View.GONE);
            room_year.setVisibility(View.GONE);

        } else {
            // contains matches the digit anywhere in the string, so "1,4" shows the monthly and
            // yearly rows. A multi-digit code such as 13 would also match both 1 and 3.
            if (paytype.contains("1")) {
                room_month.setVisibility(View.VISIBLE);
                month_Price.setText(rentPrice+"元");
                month_pledge.setText(pledgePrice+"元");

            }
            if (paytype.contains("3")) {
                room_halfyear.setVisibility(View.VISIBLE);
                halfyear_money.setText(halfYearPrice+"元");
                halfyear_pledge.setText(pledgePrice+"元");
            }
            if (paytype.contains("4")) {
                room_year.setVisibility(View.VISIBLE);
                year_Price.setText(yearPrice+"元");
                year_pledge.setText(pledgePrice+"元");

            }
            // The season row, not the quarterly views, carries the quarterly price.
            if (paytype.contains("5")) {
                room_season.setVisibility(View.VISIBLE);
                season_Price.setText(quarterlyPrice+"元");
                season_pledge.setText(pledgePrice+"元");

            }
        }
    }

    private void initView() {
        month_Price = (TextView) findViewById(R.id.month_Price);   //月租金额
        month_pledge = (TextView) findViewById(R.id.month_pledge);//月租押金
        quarterly_Price = (TextView) findViewById(R.id.quarterly_Price);//季租金额
        quearterly_pledge = (TextView) findViewById(R.id.quearterly_pledge); //季租押金
        year_Price = (TextView) findViewById(R.id.year_Price); //年租金额
        year_pledge = (TextView) findViewById(R.id.year_pledge);//年租押金

        // Closing the screen is the only action on this page.
        ImageView room_paytype_return = (ImageView) findViewById(R.id.room_paytype_return);
        room_paytype_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Plan rows whose visibility onCreate switches according to the paytype codes.
        room_month = (AutoLinearLayout) findViewById(R.id.room_month);
        room_quarterly = (AutoLinearLayout) findViewById(R.id.room_quarterly);
        room_halfyear = (AutoLinearLayout) findViewById(R.id.room_halfyear);
        room_year = (AutoLinearLayout) findViewById(R.id.room_year);
        halfyear_pledge = (TextView) findViewById(R.id.halfyear_pledge);//半租押金
        halfyear_money = (TextView) findViewById(R.id.halfyear_money);
        ImageView paytypeReturn = (ImageView) findViewById(R.id.room_paytype_return);
        //季度价格
        season_Price = (TextView) findViewById(R.id.season_Price);
        season_pledge = (TextView) findViewById(R.id.season_pledge);

        room_season = (AutoLinearLayout) findViewById(R.id.room_season);
    }


}
