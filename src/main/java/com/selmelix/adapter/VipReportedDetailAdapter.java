/*
 * Lists bids on a house, each row showing the bidder's name, number, price with its unit and head
 * image, plus a link that opens JiandupersonUI for that bidder. updata replaces the list, stores a
 * uuid and redraws, while setList replaces the list without a redraw, so the caller must trigger
 * one. Each getView call rebinds the texts and attaches a fresh click listener to the recycled
 * row.
 */
package com.selmelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.GetHouseInfoBidhistoryBean;
import com.selmelix.ui.vip.JiandupersonUI;

import java.util.List;

public class VipReportedDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GetHouseInfoBidhistoryBean> list;
    private BitmapUtils bitmapUtils;
    private Context context;
    private String uuid;

    /**
     * Starts with no list; the two-argument constructor creates the inflater and the image loader
     * that getView uses.
     */
    public VipReportedDetailAdapter(Context context) {
        this(context, null);
    }
    /**
     * Only a failed-load image is set, so no placeholder shows while a head image is loading, and
     * bitmaps use the loader's default config.
     */
    public VipReportedDetailAdapter(Context context,
                                    List<GetHouseInfoBidhistoryBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.fail_img_head);
    }

    /**
     * Does not call notifyDataSetChanged, so a visible list keeps its old rows until something
     * else causes a redraw.
     */
    public void setList(List<GetHouseInfoBidhistoryBean> list) {
        this.list = list;
    }

    public void updata(List<GetHouseInfoBidhistoryBean> list, String uuid) {
        this.list = list;
        this.uuid = uuid;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater
                    .inflate(R.layout.vip_reported_detail_item, null);
        }
        TextView tv_chu_jiaren = (TextView) convertView.findViewById(R.id.tv_chu_jiaren);
        TextView tv_bianhao_no = (TextView) convertView.findViewById(R.id.tv_bianhao_no);
        TextView tv_chujia = (TextView) convertView.findViewById(R.id.tv_chujia);
        ImageView iv_chujiaren_img = (ImageView) convertView
                .findViewById(R.id.iv_chujiaren_img);
        tv_chu_jiaren.setText("出价人：" + list.get(position).getUname());// 出价人
        tv_bianhao_no.setText("编号：" + list.get(position).getUnumber());// 编号
        // The unit is trimmed and compared to "0" without regard to case, so "0" or " 0 " gives 元
        // and any other value gives 万元.
        if ("0".equalsIgnoreCase(list.get(position).getPrice_unit().trim())) {
            tv_chujia.setText(list.get(position).getPrice() + "元");
        } else {
            tv_chujia.setText(list.get(position).getPrice() + "万元");
        }// 出价

        bitmapUtils.display(iv_chujiaren_img, list.get(position).getHead());
        TextView tv_look_xiaofeng_check_person = (TextView) convertView
                .findViewById(R.id.tv_look_xiaofeng_check_person);// 查看监督人
        // A new listener replaces whatever the recycled view had, so each row's click uses the
        // position it was last bound to.
        tv_look_xiaofeng_check_person
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Passes the bidder's uid as the "id" extra, and the stored context must
                        // be able to start an activity.
                        Intent it = new Intent(context, JiandupersonUI.class);
                        it.putExtra("id", list.get(position).getUid());
                        context.startActivity(it);
                    }
                });
        return convertView;
    }
}
