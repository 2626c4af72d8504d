/*
 * Shows the facilities of a room as a list of named icons, below a header whose close image ends
 * the activity. The caller passes facility codes as one comma-separated string extra named "data",
 * and a fixed table turns each code into a name and each name into a drawable. setData resolves
 * the codes into mapData and copies it into two parallel lists, and MyAdapter reads those lists by
 * row position. onCreate must run initView, initMapData, setData and setAdapter in that order,
 * since each step reads what the one before it set up.
 */
package com.example.dzh.smalltown.ui.activity.details;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DetailsRoom_SupportingActivity extends AppCompatActivity {

    /**
     * Maps a facility code, "100" to "127", to its display name; initMapData fills it once.
     */
    Map<String,String> mapConfigure = new HashMap<>();
    /**
     * Maps a display name to its drawable; it is keyed by name rather than by code, so a lookup
     * needs the name from mapConfigure first.
     */
    Map<String,Integer> mapConfigure_image= new HashMap<>();

    // 匹配后的数据
    Map<String,Integer> mapData= new HashMap<>();

    //匹配后的放文字
    List<String> listString = new ArrayList<>();
    //匹配后的放图片
    List<Integer> listInteger = new ArrayList<>();

    private ListView listview_details_supporting ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_room__supporting);
        initView();
        // 更改头部
        View  headView =   LayoutInflater.from(this).inflate(R.layout.room_derails_item_head,null) ;
        //获取头部的关闭
        ImageView close =headView.findViewById(R.id.room_derailshead_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The header is attached before the adapter is set, which ListView requires on older
        // platform versions; the positions that getView then receives start at the first facility,
        // not at the header.
        listview_details_supporting.addHeaderView(headView);
        initMapData();
        setData();
        setAdapter();
    }

    /**
     * Each code maps to one name and each name to one drawable, s100 through s127, so the drawable
     * for a code carries the same number as the code.
     */
    private void initMapData() {
        mapConfigure.put("100", "衣柜");
        mapConfigure_image.put("衣柜",R.drawable.s100);
        mapConfigure.put("101", "电视");
        mapConfigure_image.put("电视",R.drawable.s101);
        mapConfigure.put("102", "冰箱");
        mapConfigure_image.put("冰箱",R.drawable.s102);
        mapConfigure.put("103", "洗衣机");
        mapConfigure_image.put("洗衣机",R.drawable.s103);
        mapConfigure.put("104", "空调");
        mapConfigure_image.put("空调",R.drawable.s104);
        mapConfigure.put("105", "热水器");
        mapConfigure_image.put("热水器",R.drawable.s105);
        mapConfigure.put("106", "暖气");
        mapConfigure_image.put("暖气",R.drawable.s106);
        mapConfigure.put("107", "天然气");
        mapConfigure_image.put("天然气",R.drawable.s107);
        mapConfigure.put("108", "宽带");
        mapConfigure_image.put("宽带",R.drawable.s108);
        mapConfigure.put("109", "Wi-Fi");
        mapConfigure_image.put("Wi-Fi",R.drawable.s109);
        mapConfigure.put("110", "微波炉");
        mapConfigure_image.put("微波炉",R.drawable.s110);
        mapConfigure.put("111", "电烤箱");
        mapConfigure_image.put("电烤箱",R.drawable.s111);
        mapConfigure.put("112", "沙发");
        mapConfigure_image.put("沙发",R.drawable.s112);
        mapConfigure.put("113", "阳台");
        mapConfigure_image.put("阳台",R.drawable.s113);
        mapConfigure.put("114", "飘窗");
        mapConfigure_image.put("飘窗",R.drawable.s114);
        mapConfigure.put("115", "燃气灶");
        mapConfigure_image.put("燃气灶",R.drawable.s115);
        mapConfigure.put("116", "油烟机");
        mapConfigure_image.put("油烟机",R.drawable.s116);
        mapConfigure.put("117", "电磁炉");
        mapConfigure_image.put("电磁炉",R.drawable.s117);
        mapConfigure.put("118", "单人床");
        mapConfigure_image.put("单人床",R.drawable.s118);
        mapConfigure.put("119", "双人床");
        mapConfigure_image.put("双人床",R.drawable.s119);
        mapConfigure.put("120", "鞋柜");
        mapConfigure_image.put("鞋柜",R.drawable.s120);
        mapConfigure.put("121", "梳妆台");
        mapConfigure_image.put("梳妆台",R.drawable.s121);
        mapConfigure.put("122", "床头柜");
        mapConfigure_image.put("床头柜",R.drawable.s122);
        mapConfigure.put("123", "椅子");
        mapConfigure_image.put("椅子",R.drawable.s123);
        mapConfigure.put("124", "床垫");
        mapConfigure_image.put("床垫",R.drawable.s124);
        mapConfigure.put("125", "路由器");
        mapConfigure_image.put("路由器",R.drawable.s125);
        mapConfigure.put("126", "茶几");
        mapConfigure_image.put("茶几",R.drawable.s126);
        mapConfigure.put("127", "桌子");
        mapConfigure_image.put("桌子",R.drawable.s127);
    }

    // 进行判断处理 返回匹配对应的数据集合
    private void setData() {
        //获取配置的数据
        String intentdata = getIntent().getStringExtra("data");
        // A missing "data" extra leaves intentdata null and this throws. "101,104" yields two
        // codes; spaces around a code are dropped, so "101, 104" gives the same two.
        String[] split = intentdata.split(",");
        for (int i = 0; i <split.length ; i++) {
            String config = split[i].trim();
            // An unknown code gives null here; it has no name or image, so it gets no row.
            String configureName = mapConfigure.get(config) ;
            Integer image = mapConfigure_image.get(configureName) ;
            // 放入匹配的Data 数据中
            if (configureName != null) {
                // mapData is keyed by name, so a code given twice, as in "101,101", yields one
                // row, and the HashMap does not keep the order in which the codes arrived.
                mapData.put(configureName,image);
            }
        }
        // 遍历所有的值
        Iterator<Map.Entry<String, Integer>> iterator = mapData.entrySet().iterator();
        // Keys and values are appended in one pass, so listString.get(i) and listInteger.get(i)
        // belong to the same facility, and both lists end with mapData.size() entries.
        while(iterator.hasNext()){
            Map.Entry<String, Integer> entry=iterator.next();
            listString.add(entry.getKey());
            Integer value = entry.getValue();
            listInteger.add(value) ;
        }

    }

    private void initView() {
        listview_details_supporting = findViewById(R.id.listview_details_supporting);
    }

    // 实现设施服务
    private void setAdapter() {
        // The adapter is built only after setData, because the ListView asks getCount for
        // mapData's size as soon as the adapter is bound.
        MyAdapter myAdapter = new MyAdapter();
        listview_details_supporting.setAdapter(myAdapter);
    }
    /**
     * Rows come from the parallel lists filled by setData; the row count is taken from mapData,
     * whose size equals theirs.
     */
    class  MyAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mapData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a facility, and nothing in this class reads
            // items back.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated without a parent on every call, and the passed convertView is
            // not used.
            View convertView1 = LayoutInflater.from(DetailsRoom_SupportingActivity.this).inflate(R.layout.room_derails_listitem,null);
            TextView details_listitem_text = convertView1.findViewById(R.id.details_listitem_text);
            ImageView details_listitem_icon = convertView1.findViewById(R.id.details_listitem_icon);
            details_listitem_text.setText(listString.get(position));
            // Every row has an image, since unknown codes get no row.
            details_listitem_icon.setImageResource(listInteger.get(position));
            return convertView1;
        }
    }
}
