/*
 * Fakes network replies without a connection. infoMap fills a map from request-URL strings to
 * canned reply strings, both read from string resources. getSuccessStr waits about a second on a
 * worker thread, looks up the key and posts the reply to a Handler made on the calling thread,
 * which passes it to the OnNoNet callback. One shared instance comes from getNoNetUtils, and its
 * map stays null until infoMap is called, so infoMap must run on that instance before any
 * getSuccessStr.
 */
package com.selmelix.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Message;

import com.selmelix.R;

import java.util.HashMap;
import java.util.Map;

public class NoNetUtils {

	/**
	 * Built on the first getNoNetUtils call and reused for every later call.
	 */
	private static NoNetUtils noNetUtils = null;
	/**
	 * Request URL string to reply string; each key holds at most one reply.
	 */
	private Map<String, String> map;

	public static NoNetUtils getNoNetUtils() {
		if (noNetUtils == null) {
			noNetUtils = new NoNetUtils();
		}
		return noNetUtils;
	}

	/**
	 * 模拟网络请求
	 * 
	 * @param key
	 *            参数
	 * @param onNoNet
	 *            回调，返回对应的字符串
	 */
	public void getSuccessStr(final String key, final OnNoNet onNoNet) {
		// The no-argument Handler binds to the Looper of the thread calling getSuccessStr, so the
		// callback runs there, and that thread must have a Looper, such as the main thread.
		final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// obj is the value stored for the key, so the key must be one infoMap added for
				// toString to have a string to return.
				onNoNet.onNoNet(msg.obj.toString());
				super.handleMessage(msg);
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The one-second pause stands for request latency; if interrupted, the reply
					// is sent at once.
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				// The map is read on the worker thread, after the delay, so the reply reflects the
				// map as it is then.
				msg.obj = map.get(key);
				mHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 初始化数据
	 * 
	 * @param application 资源调用
	 */
	public void infoMap(Application application) {
		// Each call builds a fresh map and replaces the previous one; if two resource keys resolve
		// to the same string, the later put wins.
		map = new HashMap<String, String>();
		map.put(application.getString(R.string.url_register),
				application.getString(R.string.net_register));
		map.put(application.getString(R.string.url_sendmessages),
				application.getString(R.string.net_sendmessages));
		map.put(application.getString(R.string.url_login),
				application.getString(R.string.net_login));
		map.put(application.getString(R.string.url_findpass),
				application.getString(R.string.net_findpass));
		map.put(application.getString(R.string.url_getAdvertisement),
				application.getString(R.string.net_getAdvertisement));
		map.put(application.getString(R.string.url_getNewesthouse),
				application.getString(R.string.net_getNewesthouse));
		map.put(application.getString(R.string.url_getprojectmanager),
				application.getString(R.string.net_getprojectmanager));
		map.put(application.getString(R.string.url_getNodeImg),
				application.getString(R.string.net_getNodeImg));
		map.put(application.getString(R.string.url_publishinghouses),
				application.getString(R.string.net_publishinghouses));
		map.put(application.getString(R.string.url_getHouseList),
				application.getString(R.string.net_getHouseList));
		map.put(application.getString(R.string.url_getHouseConditions),
				application.getString(R.string.net_getHouseConditions));
		map.put(application.getString(R.string.url_getHouseInfo),
				application.getString(R.string.net_getHouseInfo));

		// All entries follow one pattern: the url_ resource is the key and the net_ resource of
		// the same name is the reply.
		map.put(application.getString(R.string.url_getProjectManageInfo),
				application.getString(R.string.net_getProjectManageInfo));

		map.put(application.getString(R.string.url_addHire),
				application.getString(R.string.net_addHire));
		map.put(application.getString(R.string.url_userbid),
				application.getString(R.string.net_userbid));

		map.put(application.getString(R.string.url_getShengList),
				application.getString(R.string.net_getShengList));
		map.put(application.getString(R.string.url_getShiList),
				application.getString(R.string.net_getShiList));
		map.put(application.getString(R.string.url_getQuList),
				application.getString(R.string.net_getQuList));

		map.put(application.getString(R.string.url_changePWD),
				application.getString(R.string.net_changePWD));
		map.put(application.getString(R.string.url_changeHead),
				application.getString(R.string.net_changeHead));
		map.put(application.getString(R.string.url_getUserInfo),
				application.getString(R.string.net_getUserInfo));
		map.put(application.getString(R.string.url_changeUserInfo),
				application.getString(R.string.net_changeUserInfo));

		map.put(application.getString(R.string.url_getOnSiteInspection),
				application.getString(R.string.net_getOnSiteInspection));
		map.put(application.getString(R.string.url_getOnSiteInspectionInfo),
				application.getString(R.string.net_getOnSiteInspectionInfo));
		// The key and value come from the unread-count resources.
		map.put(
				application
						.getString(R.string.url_getOnSiteInspectionUnreadCount),
				application
						.getString(R.string.net_getOnSiteInspectionUnreadCount));

		map.put(application.getString(R.string.url_hasissuedhousing),
				application.getString(R.string.net_hasissuedhousing));
		map.put(application.getString(R.string.url_informationpublished),
				application.getString(R.string.net_informationpublished));
		map.put(application.getString(R.string.url_qiuzuinformation),
				application.getString(R.string.net_qiuzuinformation));

		map.put(application.getString(R.string.url_salesrecord),
				application.getString(R.string.net_salesrecord));

		map.put(application.getString(R.string.url_getNodeList),
				application.getString(R.string.net_getNodeList));
		map.put(application.getString(R.string.url_getNewslist),
				application.getString(R.string.net_getNewslist));
		map.put(application.getString(R.string.url_getNewsdetail),
				application.getString(R.string.net_getNewsdetail));

		map.put(application.getString(R.string.url_projectmanagers),
				application.getString(R.string.net_projectmanagers));

		map.put(application.getString(R.string.url_addCollection),
				application.getString(R.string.net_addCollection));
		map.put(application.getString(R.string.url_getCollection),
				application.getString(R.string.net_getCollection));
		map.put(application.getString(R.string.url_ckCollection),
				application.getString(R.string.net_ckCollection));

		map.put(application.getString(R.string.url_getPriceLog),
				application.getString(R.string.net_getPriceLog));
		map.put(application.getString(R.string.url_Collection_Hasissuedhousing),
				application.getString(R.string.net_Collection_Hasissuedhousing));
		map.put(
				application.getString(R.string.url_Collection_Qiuzuinformation),
				application
						.getString(R.string.net_Collection_Qiuzuinformation));
		map.put(application.getString(R.string.url_ChangetelSendCode),
				application.getString(R.string.net_ChangetelSendCode));
		map.put(application.getString(R.string.url_Changetel),
				application.getString(R.string.net_Changetel));
	}

	/**
	 * Receives the reply on the thread that created the Handler.
	 */
	public interface OnNoNet {
		public void onNoNet(String jsonStr);
	}
}
