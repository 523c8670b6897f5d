/*
 * Shows the signed-in user's saved listings of one kind, chosen by the "houseType" intent extra,
 * as a paged list that loads more rows when scrolled to the bottom. setControlBasis reads the kind
 * and sets the title, and prepareData wires the adapter and the scroll listener. network fetches
 * the next page from the endpoint for that kind. The fields pageindex and blNet carry paging state
 * between network, its callback and networkSuccess, which either replaces or appends the adapter's
 * rows, and tapping a row opens the detail screen for its bean type.
 */
package com.selmelix.ui.vip;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.CollectAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.HasissuedhousingBean;
import com.selmelix.beans.QiuzuinformationBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.utils.Log;
import com.selmelix.utils.Utils;

import java.util.List;

@ContentView(R.layout.vip_collect)
public class CollectUI extends BaseUI implements AdapterView.OnItemClickListener {

    @ViewInject(R.id.lv_vip_collect)
    private ListView lv_vip_collect; // 收藏
    /**
     * Holds only the beans parsed from the most recent page; the element type is
     * HasissuedhousingBean or QiuzuinformationBean depending on houseType.
     */
    @SuppressWarnings("rawtypes")
	private List list;

    /**
     * Always the number of the next page to request: network sends it and then increments it, and
     * both failure paths decrement it so the same page is retried.
     */
    private int pageindex = 1; // 页数
    private final int pagesize = 10; // 每页的数量
    /**
     * Becomes true once a page arrives with fewer than pagesize rows, which stops the scroll
     * listener from requesting more pages.
     */
    private boolean blNet; // 是否已加载完全部数据

    /**
     * Values 1 and 2 share one endpoint and bean type, as do 4 and 5; any other value leaves the
     * title unset and makes network return without a request.
     */
    private String houseType; // 1 收藏的出租；2 收藏的出售；4 收藏的求租；5 收藏的求购

    private CollectAdapter collectAdapter; // 收藏的适配器

    @Override
    protected void back() {
        this.finish();
    }

    @Override
    protected void setControlBasis() {
        houseType = getIntent().getStringExtra("houseType");
        if ("1".equals(houseType)) {
            setTitle("收藏的出租");
        } else if ("2".equals(houseType)) {
            setTitle("收藏的出售");
        } else if ("4".equals(houseType)) {
            setTitle("收藏的求租");
        } else if ("5".equals(houseType)) {
            setTitle("收藏的求购");
        }
    }

    @Override
    protected void prepareData() {
        blNet = false;
        collectAdapter = new CollectAdapter(this, houseType); // 实例化适配器

        lv_vip_collect.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }

            @Override
            public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
                // arg1 is the first visible position, arg2 the visible count and arg3 the total
                // rows, so with an empty list this listener never loads anything and the first
                // page must come from another call to network.
                if (arg3 != 0) { // 是否有数据
                    if (!blNet) { // 是否还有数据
                        Log.e("arg1 = " + arg1 + " arg2 = " + arg2 + " arg3 = " + arg3);
                        // Example: with 10 rows loaded and rows 4 to 9 visible, 4 + 6 == 10, so
                        // the last row is on screen and the next page is fetched.
                        if (arg1 + arg2 == arg3) { // 是否滑到了底部
                            // onScroll fires repeatedly while the bottom is visible; no new
                            // request is sent while the dialog from an earlier one is still up.
                            if (!Utils.getUtils().isShowDialog()) {
                                network();
                            }
                        }
                    }
                }
            }
        });
        lv_vip_collect.setAdapter(collectAdapter);
        lv_vip_collect.setOnItemClickListener(this);
    }

    @Override
    protected void network() {
        String module = null;
        if ("1".equals(houseType) || "2".equals(houseType)) {
            module = getString(R.string.url_Collection_Hasissuedhousing);
        } else if ("4".equals(houseType) || "5".equals(houseType)) {
            module = getString(R.string.url_Collection_Qiuzuinformation);
        } else {
            return;
        }
        if (!Utils.getUtils().isNetworkConnected(this)) {
            makeText("请检查网络连接是否正常");
            return;
        }
        /**打开进度对话框*/
        Utils.getUtils().showProgressDialog(this, null);
        MyApplication myApplication = (MyApplication) getApplication();
		/*创建请求数据对象*/
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("Uid", myApplication.getLoginId());
        requestParams.addQueryStringParameter("houseType", houseType);
        requestParams.addQueryStringParameter("pagesize", String.valueOf(pagesize));
        requestParams.addQueryStringParameter("pageindex", String.valueOf(pageindex));

        // Incremented before the reply arrives; networkSuccess relies on this and sees 2, not 1,
        // after the first page.
        pageindex++;

        String url = getResources().getString(R.string.service_host_address).concat(module);
        /**设置缓存有效期*/
        myApplication.getHttpUtils().configCurrentHttpCacheExpiry(1000 * 10);
		/* 交互方式，地址，交互内容，回调 */
        myApplication.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, requestParams, new RequestCallBack<String>() {
            /**开始*/
            @Override
            public void onStart() {
            }

            /**正在*/
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            /**成功*/
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Turns every quote followed by an underscore into a bare quote, so a key such as
                // "_data" is read as "data"; string values starting with an underscore change too.
                responseInfo.result = responseInfo.result.replaceAll("\"_", "\""); // 去掉字段名前的下划线

                BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);
                // On an error reply the message is shown and pageindex is rolled back, so the next
                // scroll to the bottom asks for the same page again.
                if (baseBean.isSuccess()) {
                    networkSuccess(baseBean.getData());
                } else {
                    makeText(baseBean.getError_msg());
                    pageindex--;
                }
                Utils.getUtils().dismissDialog();
            }

            /**失败*/
            @Override
            public void onFailure(HttpException error, String msg) {
                makeText("连接服务器失败");
                pageindex--;
				/*关闭进度对话框*/
                Utils.getUtils().dismissDialog();
            }
        });
    }

    /**
     * 成功
     *
     * @param result 返回值
     */
	@SuppressWarnings("unchecked")
	private void networkSuccess(String result) {
        if ("1".equals(houseType) || "2".equals(houseType)) {
            /*将JSON字符转化成JavaBean集合*/
            list = JSONObject.parseArray(result, HasissuedhousingBean.class);
        } else if ("4".equals(houseType) || "5".equals(houseType)) {
            /*将JSON字符转化成JavaBean集合*/
            list = JSONObject.parseArray(result, QiuzuinformationBean.class);
        }

        // pageindex is already incremented, so 2 means the page just received was the first: it
        // replaces the adapter's rows, while any later page is appended.
        if (pageindex == 2) {
            collectAdapter.setList(list);
        } else {
            collectAdapter.addList(list);
        }
        // A short page marks the end: with pagesize 10, a reply of 7 rows sets blNet and stops
        // loading, while exactly 10 rows allow another request, which may come back empty.
        if (list.size() < pagesize) { //没数据了
            blNet = true;
        } else {
            blNet = false;
        }
    }

    /**
     * 列表条目点击事件
     *
     * @param parent   被点击父类
     * @param view     被点击子类
     * @param position 第N个点击事件
     * @param id       唯一标识
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The target screen is picked by the row's bean type rather than by houseType; a row of
        // neither type is ignored. RoomInfoUI gets the id under "id", InListInfoUI under "infoid".
        HasissuedhousingBean hasissuedhousingBean = null;
        QiuzuinformationBean qiuzuinformationBean = null;
        if (collectAdapter.getItem(position) instanceof HasissuedhousingBean) {
            hasissuedhousingBean = (HasissuedhousingBean) collectAdapter.getItem(position);
        } else if (collectAdapter.getItem(position) instanceof QiuzuinformationBean) {
            qiuzuinformationBean = (QiuzuinformationBean) collectAdapter.getItem(position);
        }
        if (hasissuedhousingBean != null) {
            /*动态创建一个意图*/
            Intent intent = new Intent(this, RoomInfoUI.class);
            /*利用键值对传值*/
            intent.putExtra("id", hasissuedhousingBean.getId());
            /*跳转界面*/
            startActivity(intent);
        } else if (qiuzuinformationBean != null) {
            /*动态创建一个意图*/
            Intent intent = new Intent(this, InListInfoUI.class);
            /*利用键值对传值*/
            intent.putExtra("infoid", qiuzuinformationBean.getId());
            /**跳转界面*/
            startActivity(intent);
        }
    }

}
