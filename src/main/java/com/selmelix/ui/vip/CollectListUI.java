/*
 * Shows a fixed menu of four collection categories in a ListView. When a row is tapped, it opens
 * CollectUI with a houseType extra chosen by the row's position. prepareData builds the rows and
 * attaches both the adapter and this activity as item-click listener, so onItemClick depends on
 * that row order.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.R;
import com.selmelix.adapter.InformationAdapter;
import com.selmelix.beans.InformationBean;
import com.selmelix.ui.BaseUI;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description : 收藏列表(出租,出售,求租,求购)
 */
@ContentView(R.layout.vip_list)
public class CollectListUI extends BaseUI implements OnItemClickListener {

    @ViewInject(R.id.lv_vip_list)
    private ListView lv_vip_list;

    private List<InformationBean> list;

    @Override
    protected void back() {
        finish();
    }

    @Override
    protected void setControlBasis() {
        setTitle("我的收藏");
    }

    @Override
    protected void prepareData() {
        // The rows are built locally and all share one image. Their IDs "1" to "4" only number the
        // rows and are not what onItemClick sends.
        list = new ArrayList<InformationBean>();
        InformationBean informationBean = new InformationBean();
        informationBean.setID("1");
        informationBean.setImg(R.drawable.vip_out);
        informationBean.setNode_name("收藏的出租");
        list.add(informationBean);

        InformationBean informationBean1 = new InformationBean();
        informationBean1.setID("2");
        informationBean1.setImg(R.drawable.vip_out);
        informationBean1.setNode_name("收藏的求租");
        list.add(informationBean1);

        InformationBean informationBean2 = new InformationBean();
        informationBean2.setID("3");
        informationBean2.setImg(R.drawable.vip_out);
        informationBean2.setNode_name("收藏的出售");
        list.add(informationBean2);

        InformationBean informationBean3 = new InformationBean();
        informationBean3.setID("4");
        informationBean3.setImg(R.drawable.vip_out);
        informationBean3.setNode_name("收藏的求购");
        list.add(informationBean3);
        // The order in which rows were added fixes the positions that onItemClick switches on, so
        // reordering rows here requires changing the switch too.
        InformationAdapter informationAdapter = new InformationAdapter(this,list);
        lv_vip_list.setAdapter(informationAdapter);
        lv_vip_list.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Maps position to houseType, which does not follow the row IDs: positions 0, 1, 2, 3 send
        // "1", "4", "2", "5". Tapping the second row (ID "2") therefore sends "4". A position
        // outside 0 to 3 opens nothing.
        switch (arg2) {
            case 0:
                Intent intent = new Intent(this, CollectUI.class);
                intent.putExtra("houseType", "1");
                startActivity(intent);
                break;
            case 1:
                Intent intent1 = new Intent(this, CollectUI.class);
                intent1.putExtra("houseType", "4");
                startActivity(intent1);
                break;
            case 2:
                Intent intent2 = new Intent(this, CollectUI.class);
                intent2.putExtra("houseType", "2");
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(this, CollectUI.class);
                intent3.putExtra("houseType", "5");
                startActivity(intent3);
                break;

            default:
                break;
        }
    }
}
