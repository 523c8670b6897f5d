/*
 * Shows the node list under parent 7 and opens a screen chosen by the tapped node's name.
 * network() fetches the list behind a progress dialog and unwraps the BaseBean envelope.
 * networkSuccess() stores the nodes, builds an adapter on them and only then registers the click
 * listener, so rows cannot be tapped before data arrives. onItemClick() matches the node name
 * against six fixed labels and starts the matching screen, passing the node's ID as the parentid
 * extra.
 */
package com.selmelix.ui.information;

import android.content.Intent;
import android.view.View;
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
import com.selmelix.adapter.InformationAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.InformationBean;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.Utils;

import java.util.List;

/**
 * 监租
 */
@ContentView(R.layout.information)
public class InformationUI extends BaseUI implements AdapterView.OnItemClickListener
{
    @ViewInject(R.id.lv_information)
    private ListView lv_information;

    /**
     * Null until the first successful reply; each reply replaces it whole.
     */
    private List<InformationBean> list;

    @Override
    protected void back()
    {
        // Calls exit() from the base class, where the other screens here call finish().
        exit();
    }

    @Override
    protected void setControlBasis()
    {
        setTitle("监租");
        setVisibility();
    }

    @Override
    protected void prepareData()
    {

    }

    @Override
    protected void network()
    {
        String module = getString(R.string.url_getNodeList);

        if (!Utils.getUtils().isNetworkConnected(this))
        {
            makeText("请检查网络连接是否正常");
        }
        else
        {
            Utils.getUtils().showProgressDialog(this, null);
            MyApplication application = (MyApplication) getApplication();
            RequestParams params = new RequestParams();
            // The parent id is fixed at "7" here, while the child screens take theirs from the
            // tapped node.
            params.addQueryStringParameter("parentid", "7");

            String url = getResources().getString(R.string.service_host_address).concat(module);

            // Cache expiry is 10000 ms, so a repeat fetch within 10 seconds may return the cached
            // node list.
            application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
            application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new RequestCallBack<String>()
            {
                @Override
                public void onStart()
                {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading)
                {

                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    // Strips an underscore that follows a double quote, for example "_node_name"
                    // becomes "node_name", so the keys map onto InformationBean.
                    responseInfo.result = responseInfo.result.replaceAll("\"_", "\"");
                    BaseBean baseBean = JSONObject.parseObject(responseInfo.result, BaseBean.class);

                    if (baseBean.isSuccess())
                    {
                        networkSuccess(baseBean.getData());
                    }
                    else
                    {
                        makeText(baseBean.getError_msg());
                    }

                    // Dismissed after both branches so the dialog never stays up after a reply is
                    // handled.
                    Utils.getUtils().dismissDialog();
                }

                @Override
                public void onFailure(HttpException error, String msg)
                {
                    makeText("连接服务器失败");
                    Utils.getUtils().dismissDialog();
                }
            });
        }
    }

    private void networkSuccess(String data)
    {
        list = JSONObject.parseArray(data, InformationBean.class);

        // A new adapter is made for each reply, so a repeat fetch replaces the rows instead of
        // adding to them.
        InformationAdapter informationAdapter = new InformationAdapter( this, list );
        lv_information.setAdapter(informationAdapter);
        // Registered only here, after the list exists, so onItemClick() always has list to read.
        lv_information.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The position maps straight into list because the adapter was built from that same list.
        InformationBean informationBean = list.get(position);

        // Names must match exactly. The literal comes first, so a null name just fails each test,
        // and a name matching none of the six does nothing.
        if ("关于我们".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, AboutUI.class);
            // The node's ID becomes the parentid that AboutUI sends to the detail endpoint.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
        else if ("联系我们".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, ContactUI.class);
            // ContactUI reads this extra to request its article.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
        else if ("小蜂监督人".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, ManagerUI.class);
            // ManagerUI receives the node's ID under the same parentid key.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
        else if ("新闻资讯".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, NewsUI.class);
            // NewsUI receives the node's ID under the same parentid key.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
        else if ("合作机构".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, AgencyUI.class);
            // AgencyUI sends this ID as the parentid of every page request.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
        else if ("友情链接".equals(informationBean.getNode_name()))
        {
            Intent intent = new Intent(InformationUI.this, FriendUI.class);
            // FriendUI sends this ID as the parentid of every page request.
            intent.putExtra("parentid", informationBean.getID());
            startActivity(intent);
        }
    }
}
