/*
 * Shows the pages of a contract as a grid of images. The comma-separated "contractUrls" extra is
 * split once in onCreate into split, and the inner adapter uses that array for its count, items
 * and image loading. Tapping a cell opens SeeImageActivity with that cell's URL, and the back icon
 * closes the screen. onCreate must split before setAdapter, because getCount reads split, and must
 * run initView before the adapter and listener are attached to the grid.
 */
package com.example.dzh.smalltown.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.example.dzh.smalltown.R;
import com.example.dzh.smalltown.ui.activity.sign.SeeImageActivity;
import com.example.dzh.smalltown.utils.ShowImageUtils;

public class SeeContractActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView return_seecontract;
    private GridView grid_seecontract;
    private String contractUrls;
    /**
     * Page image URLs in display order. Grid positions index directly into this array.
     */
    private String[] split;
    private MyBase  myBase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_contract);
        contractUrls = getIntent().getStringExtra("contractUrls");
        // String.split drops trailing empty parts, so "a,b," gives two pages. An empty string
        // gives one element, the empty string, and so one cell.
        split = contractUrls.split(",");
        initView();
        setAdapter();
        setData();
        setListener();
    }

    private void setListener() {
        grid_seecontract.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SeeContractActivity.this,SeeImageActivity.class);
                // position comes from the grid and matches the adapter's index, so split[position]
                // is the tapped page's URL.
                intent.putExtra("url",split[position]);
                startActivity(intent);
            }
        });
    }

    private void setData() {
        // Asks the grid to redraw from the adapter. The array does not change after onCreate.
        myBase.notifyDataSetChanged();
    }

    private void setAdapter() {
        myBase = new MyBase();
        grid_seecontract.setAdapter(myBase);
    }

    private void initView() {
        return_seecontract = (ImageView) findViewById(R.id.return_seecontract);
        grid_seecontract = (GridView) findViewById(R.id.grid_seecontract);
        return_seecontract.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.return_seecontract:
                SeeContractActivity.this.finish();
                break;
        }
    }
    /**
     * Adapter over split: one cell per URL, and each item id equals its position.
     */
    class MyBase extends BaseAdapter{

        @Override
        public int getCount() {
            return split.length;
        }

        @Override
        public Object getItem(int position) {
            return split[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each call inflates a new item layout and loads split[position] into its image, with
            // default_icon as the placeholder.
            View view = LayoutInflater.from(SeeContractActivity.this).inflate(R.layout.item_seecontract,null);
            ImageView seecontract_image = (ImageView) view.findViewById(R.id.seecontract_image);
            ShowImageUtils.showImageView(SeeContractActivity.this, R.drawable.default_icon,split[position], seecontract_image);
            return view;
        }
    }
}
