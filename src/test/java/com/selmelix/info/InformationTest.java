/*
 * Covers the information tab menu and the screens it opens: articles, news paging, agencies and
 * links, and managers with call and SMS actions. A menu row is clicked, and the intent it starts
 * is then launched by the test itself, so each screen gets the same extras the menu passes. List
 * helpers wait for the first page, force the scroll listener by laying the list out straight after
 * selecting the last row, and let one page request fail while the server is stopped. Articles are
 * read as one "title|date|html" string once the image has decoded. Code that stops the server
 * restarts it in finally.
 */
package com.selmelix.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.ui.information.AboutUI;
import com.selmelix.ui.information.AgencyUI;
import com.selmelix.ui.information.ContactUI;
import com.selmelix.ui.information.FriendUI;
import com.selmelix.ui.information.InformationUI;
import com.selmelix.ui.information.ManagerUI;
import com.selmelix.ui.information.NewsInfoUI;
import com.selmelix.ui.information.NewsUI;
import com.selmelix.ui.rent.JianZuUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.vip.ManagerInfoUI;
import com.selmelix.utils.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** J17 information tab, J18 articles, J19 news, J20 agencies and links, J21 managers. */
public class InformationTest extends AppTest {

	private static String text(View parent, int id) {
		// Looks up the view inside a given row or parent rather than a whole activity.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The menu of the 监租 tab, loaded; row i opens the screen of the i-th node. */
	private static Intent openInformationRow(int row) {
		InformationUI information = launch(InformationUI.class);
		ListView list = (ListView) information.findViewById(R.id.lv_information);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// getChildAt(row) needs that row to be on screen; the menu's six rows are.
		list.performItemClick(list.getChildAt(row), row, row);
		return nextStarted(information);
	}

	private static ListView loadedList(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	/** Clicks a row and returns the screen it starts. */
	private static Intent clickRow(Activity activity, ListView list, int row) {
		// A row built by getView works for positions off screen; the click listener acts on the
		// position.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextStarted(activity);
	}

	/** Scrolls to the last row and lays the list out at once, so its scroll listener runs now. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// Measuring and laying out at the current size runs the layout pass now, so the scroll
		// listener fires synchronously.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** Scrolls to the end while the server is down: that page fails, and the next scroll asks for it again. */
	private static void failsOnce(ListView list) {
		BackendServer.stop();
		try {
			ShadowToast.reset();
			scrollToEnd(list);
			waitForToast("连接服务器失败");
			// Waits for the loading dialog to close so the next scroll starts a fresh request
			// instead of being ignored.
			waitUntil(() -> !Utils.getUtils().isShowDialog());
		} finally {
			BackendServer.start(8023);
		}
	}

	/** An article screen once its reply is shown: "title|date|html", after the image loaded. */
	private static String article(Activity activity) {
		waitUntil(() -> text(activity, R.id.tv_information_news_info_title).length() > 0);
		ImageView image = (ImageView) activity.findViewById(R.id.iv_image_news);
		// The drawable becomes a BitmapDrawable once the image has been fetched and decoded.
		waitUntil(() -> image.getDrawable() instanceof BitmapDrawable);
		// -1 means the drawable was not created from an app resource, so the loaded image is
		// shown, not a bundled one.
		assertEquals(-1, shadowOf(image.getDrawable()).getCreatedFromResId());
		WebView body = (WebView) activity.findViewById(R.id.wv_information_news_info_remark);
		// The body is read as the HTML passed to loadDataWithBaseURL, not as rendered text.
		return text(activity, R.id.tv_information_news_info_title) + "|" + text(activity, R.id.tv_information_news_info_time)
				+ "|" + shadowOf(body).getLastLoadDataWithBaseURL().data;
	}

	private static Intent confirmCall(Activity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work so the call intent is recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted(activity);
	}

	@Test
	public void j17InformationTabOpensEachNodeWithItsIdAsParentid() {
		InformationUI information = launch(InformationUI.class);
		ListView list = loadedList(information, R.id.lv_information);
		String[] names = { "关于我们", "联系我们", "小蜂监督人", "新闻资讯", "合作机构", "友情链接" };
		Class<?>[] screens = { AboutUI.class, ContactUI.class, ManagerUI.class, NewsUI.class, AgencyUI.class, FriendUI.class };
		// Each node passes its own id as parentid, in the same order as the names and screens.
		String[] ids = { "8", "9", "11", "13", "14", "15" };
		assertEquals(names.length, list.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.tv_information_item));
			Intent opened = clickRow(information, list, i);
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
			assertEquals(ids[i], opened.getStringExtra("parentid"));
		}
	}

	@Test
	public void j18ArticlesShowTitleDateImageAndBody() {
		AboutUI about = launch(AboutUI.class, openInformationRow(0));
		assertEquals("关于我们", text(about, R.id.title));
		assertTrue(article(about).startsWith("关于本平台|2015-06-01|<p>本平台是面向北京"));

		ContactUI contact = launch(ContactUI.class, openInformationRow(1));
		assertEquals("联系我们", text(contact, R.id.title));
		assertTrue(article(contact).startsWith("联系我们|2015-06-01|<p>客服电话: 400-000-0000</p>"));

		// The monitoring article is reached from the rent tab's shot button, not from the
		// information menu.
		RentUI rent = launch(RentUI.class);
		click(rent, R.id.ll_rent_shot);
		JianZuUI jianZu = launch(JianZuUI.class, nextStarted(rent));
		assertEquals("小蜂监租", text(jianZu, R.id.title));
		assertTrue(article(jianZu).startsWith("小蜂监租|2015-06-01|<p>小蜂监租: 房源实地核验"));
	}

	@Test
	public void j19NewsPagesByTenUntilAShortPageAndOpensTheArticle() {
		NewsUI news = launch(NewsUI.class, openInformationRow(3));
		ListView list = loadedList(news, R.id.lv_information_news);
		assertEquals(10, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("公积金租房提取办法", text(first, R.id.tv_information_news_item_title));
		assertEquals("2015-06-14", text(first, R.id.tv_information_news_item_time));

		// The failed second page adds no rows, and the count stays at 10.
		failsOnce(list);

		scrollToEnd(list);
		// The retried scroll requests that same page again, so the loading dialog shows.
		assertTrue(Utils.getUtils().isShowDialog());
		waitUntil(() -> !Utils.getUtils().isShowDialog());
		// The page brings 4 more rows (10 + 4 = 14). Since 4 is short of 10, the next scroll at
		// 712 shows no dialog and makes no request.
		assertEquals(14, list.getAdapter().getCount());
		scrollToEnd(list);
		assertFalse(Utils.getUtils().isShowDialog());

		Intent opened = clickRow(news, list, 12);
		// News rows open NewsInfoUI with type "1".
		assertEquals("1", opened.getStringExtra("type"));
		NewsInfoUI info = launch(NewsInfoUI.class, opened);
		assertEquals("新闻详情", text(info, R.id.title));
		assertEquals("毕业季租房需谨慎|2015-06-02|<p>毕业季租房需谨慎: 本文为示例资讯内容.</p>", article(info));
	}

	@Test
	public void j20AgenciesAndLinksOpenTheirItemsWithTypes2And3() {
		AgencyUI agencies = launch(AgencyUI.class, openInformationRow(4));
		ListView agencyList = loadedList(agencies, R.id.lv_information_agency);
		assertEquals(10, agencyList.getAdapter().getCount());
		failsOnce(agencyList);
		scrollToEnd(agencyList);
		// After the retried scroll there is one extra agency (10 + 1), and row 10 carries Infoid
		// "31".
		waitUntil(() -> agencyList.getAdapter().getCount() == 11);
		assertEquals("31", clickRow(agencies, agencyList, 10).getStringExtra("Infoid"));
		NewsInfoUI agency = launch(NewsInfoUI.class, clickRow(agencies, agencyList, 1));
		assertEquals("合作机构", text(agency, R.id.title));
		assertTrue(article(agency).startsWith("京城家政服务中心|2015-05-11|"));

		FriendUI friends = launch(FriendUI.class, openInformationRow(5));
		// The links screen reuses the news list and its row ids.
		ListView friendList = loadedList(friends, R.id.lv_information_news);
		assertEquals("北京生活网", text(friendList.getAdapter().getView(0, null, friendList), R.id.tv_information_news_item_title));
		failsOnce(friendList);
		scrollToEnd(friendList);
		waitUntil(() -> friendList.getAdapter().getCount() == 11);
		assertEquals("41", clickRow(friends, friendList, 10).getStringExtra("Infoid"));
		NewsInfoUI friend = launch(NewsInfoUI.class, clickRow(friends, friendList, 2));
		assertEquals("友情链接", text(friend, R.id.title));
		assertTrue(article(friend).startsWith("房产资讯网|2015-05-20|"));
	}

	@Test
	public void j21ManagersListOpenTheDetailAndCallOrSms() {
		HomeUI home = launch(HomeUI.class);
		click(home, R.id.home_manager_more);
		ManagerUI managers = launch(ManagerUI.class, nextStarted(home));
		ListView list = loadedList(managers, R.id.lv_information_manager);
		assertEquals(4, list.getAdapter().getCount());
		// The row view is taken from the list itself, because its phone and SMS buttons are
		// clicked in place.
		View row = list.getChildAt(1);
		assertEquals("李经理 13900000002 海淀区", text(row, R.id.tv_information_manager_item_name) + " "
				+ text(row, R.id.tv_information_manager_item_phone) + " " + text(row, R.id.tv_information_manager_item_qu));
		row.findViewById(R.id.tv__manager_info_phone).performClick();
		assertEquals("tel:13900000002", confirmCall(managers).getData().toString());
		row.findViewById(R.id.tv_manager_item_sms).performClick();
		assertEquals("smsto://13900000002", nextStarted(managers).getData().toString());

		ManagerInfoUI info = launch(ManagerInfoUI.class, clickRow(managers, list, 1));
		waitUntil(() -> text(info, R.id.tv_vip_manager_info_name).length() > 0);
		assertEquals("李经理|女|13900000002|海淀区|小蜂监督人, 擅长学区房与整租业务, 服务耐心细致.",
				text(info, R.id.tv_vip_manager_info_name) + "|" + text(info, R.id.tv_vip_manager_info_sex) + "|"
						+ text(info, R.id.tv_vip_manager_info_phone) + "|" + text(info, R.id.tv_vip_manager_info_address)
						+ "|" + text(info, R.id.tv_vip_manager_info_data));
		click(info, R.id.iv_vip_manager_info_phone);
		Intent call = confirmCall(info);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getData().toString());
		click(info, R.id.iv_vip_manager_info_message);
		assertEquals("smsto://13900000002", nextStarted(info).getData().toString());
	}

	@Test
	public void failedRepliesShowTheServersMessageAndADownServerIsReported() {
		// An unknown article id gets a failure reply, and the server's message is shown.
		launch(NewsInfoUI.class, "Infoid", "999", "type", "1");
		waitForToast("文章不存在");

		BackendServer.stop();
		try {
			launch(ManagerUI.class, "parentid", "11");
			waitForToast("连接服务器失败");
			// A failed first load must not leave the loading dialog showing.
			assertFalse(Utils.getUtils().isShowDialog());
		} finally {
			BackendServer.start(8023);
		}
	}
}
