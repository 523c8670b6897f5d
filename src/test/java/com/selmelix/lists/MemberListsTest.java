package com.selmelix.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.ui.vip.CollectListUI;
import com.selmelix.ui.vip.CollectUI;
import com.selmelix.ui.vip.JiandupersonUI;
import com.selmelix.ui.vip.PatrolInfoUI;
import com.selmelix.ui.vip.PatrolUI;
import com.selmelix.ui.vip.PublishInfoUI;
import com.selmelix.ui.vip.PublishListUI;
import com.selmelix.ui.vip.PublishRentUI;
import com.selmelix.ui.vip.PublishSaleUI;
import com.selmelix.ui.vip.PublishShortRentUI;
import com.selmelix.ui.vip.VIPListUI;
import com.selmelix.ui.vip.VIPSendListUI;
import com.selmelix.ui.vip.VipReportedDetailUI;
import com.selmelix.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;

/** J29 collections, J30 bids, J31 publications, J32 deals, J33 patrols, J34 supervisor, J35 published lists. */
public class MemberListsTest extends AppTest {

	/** Posts a form to the backend stand-in's /api/ the way a client would; returns the reply. */
	private static String post(String api, String... kv) {
		// Arguments are read as name/value pairs, so post("addCollection", "c", id, "houser",
		// "113") builds "c=<id>&houser=113". A trailing name with no value is dropped by the i + 1
		// bound, and only values are URL-encoded in UTF-8 so Chinese titles survive.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
		}
		try {
			// Writing to the output stream after setDoOutput(true) makes HttpURLConnection send a
			// POST.
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8023/api/" + api).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			// A reply without "success":true fails the test here, with the reply as the message,
			// so a seeding error shows at the seeding step and not later as a wrong row count.
			assertTrue(reply, reply.contains("\"success\":true"));
			return reply;
		} catch (IOException e) {
			// Wrapped unchecked so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Every field except type and title is fixed. The reply's data member is itself a JSON string,
	 * so it is parsed twice to reach the new house id.
	 */
	private static String publish(String type, String title) {
		String reply = post("publishinghouses", "uid", DEMO_ID, "house_typeid", type, "title", title, "housing", "小区", "address", "地址",
				"square_metre", "50", "floor", "3", "floor_count", "6", "price", "300", "contact", "演示", "contact_tel", "13800000000");
		return JSONObject.parseObject(JSONObject.parseObject(reply).getString("data")).getString("id");
	}

	/** Starts a screen by the intent another screen fired and waits for its request. */
	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// A tap that targets the wrong screen fails here as a class-name mismatch, before anything
		// is launched.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = launch(cls, intent);
		loaded();
		return activity;
	}

	/**
	 * For screens opened directly with extras rather than from another screen's intent.
	 */
	private static <T extends Activity> T open(Class<T> cls, String... extras) {
		T activity = launch(cls, extras);
		loaded();
		return activity;
	}

	/**
	 * Depth-first over the view tree: every TextView adds its text plus "|", groups recurse over
	 * their children in order, and other views add nothing. An empty TextView still adds "|",
	 * which is why bid rows end in "||".
	 */
	private static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	private static String row(ListView lv, int position) {
		// A null convertView makes the adapter build a fresh row rather than rebind an old one.
		return texts(lv.getAdapter().getView(position, null, lv));
	}

	/** Taps a row; returns the intent it fired. */
	private static Intent tap(Activity a, ListView lv, int position) {
		// Position is also passed as the item id.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return nextStarted(a);
	}

	/** Scrolls to the last row, waits for the next page to reach count rows, then checks a further scroll asks nothing. */
	private static void pagesTo(ListView lv, int count) {
		// The first scroll must start a page request, and the wait ends only once the rows reach
		// count and the waiting dialog is gone. The second scroll must open no dialog, which shows
		// no further request was made.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> lv.getCount() == count && !Utils.getUtils().isShowDialog());
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse("a short page ends the paging", Utils.getUtils().isShowDialog());
	}

	/** Scrolls to the last row while logged out: that page is refused, and the next scroll asks for it again. */
	private static void refusedOnce(ListView lv) {
		// Clearing the login makes the page request answer with the login toast, and the earlier
		// reset keeps a toast from a previous step from satisfying the wait. The login is restored
		// last so the following pagesTo succeeds.
		app().setLoginId(null);
		ShadowToast.reset();
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		waitForToast("请先登录");
		loaded();
		app().setLoginId(DEMO_ID);
	}

	@Before
	public void noWaitingDialogLeftByAnotherTest() {
		// The dialog state lives in the Utils instance shared across tests; one left showing would
		// make pagesTo's checks fail or pass for the wrong reason.
		Utils.getUtils().dismissDialog();
	}

	@Test
	public void collectionsOpenByTypePageAndOpenTheItem() {
		app().setLoginId(DEMO_ID);
		// Ten seeded collections. The type-4 list shows exactly these first and pages to 11, and
		// its eleventh row has infoid 114, which is not among the posted ids.
		for (String id : new String[] {"113", "115", "116", "117", "118", "119", "120", "121", "122", "123"}) {
			post("addCollection", "c", DEMO_ID, "houser", id);
		}
		CollectListUI rows = launch(CollectListUI.class);
		ListView menu = (ListView) rows.findViewById(R.id.lv_vip_list);
		// The menu does not list types in numeric order: positions 0 to 3 map to houseType 1, 4,
		// 2, 5.
		String[] types = {"1", "4", "2", "5"};
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], tap(rows, menu, i).getStringExtra("houseType"));
		}
		CollectUI rent = open(CollectUI.class, tap(rows, menu, 0));
		ListView lv = (ListView) rent.findViewById(R.id.lv_vip_collect);
		assertEquals(1, lv.getCount());
		assertEquals("东直门三居 家电齐全|类型:出租|2015-06-12|", row(lv, 0));
		// Rent rows open RoomInfoUI with an "id" extra, while request rows open InListInfoUI with
		// "infoid".
		Intent house = tap(rent, lv, 0);
		assertEquals(RoomInfoUI.class.getName(), house.getComponent().getClassName());
		assertEquals("103", house.getStringExtra("id"));

		CollectUI seek = open(CollectUI.class, tap(rows, menu, 1));
		lv = (ListView) seek.findViewById(R.id.lv_vip_collect);
		assertEquals(10, lv.getCount());
		refusedOnce(lv);
		pagesTo(lv, 11);
		assertEquals("求租朝阳两居 近地铁|类型:求租|2015-06-12|", row(lv, 10));
		Intent request = tap(seek, lv, 10);
		assertEquals(InListInfoUI.class.getName(), request.getComponent().getClassName());
		assertEquals("114", request.getStringExtra("infoid"));
	}

	@Test
	public void myBidsShowBothPricesPageAndOpenTheHouse() {
		app().setLoginId(DEMO_ID);
		// Ten bids on house 104 priced 2000 to 2009. Row 0 shows the listing price 2500 and the
		// latest bid 2000 + 9 = 2009, and the second page adds house 103.
		for (int i = 0; i < 10; i++) {
			post("userbid", "c", DEMO_ID, "hid", "104", "price", String.valueOf(2000 + i));
		}
		VIPListUI bids = open(VIPListUI.class);
		ListView lv = (ListView) bids.findViewById(R.id.lv_vip_list);
		assertEquals(10, lv.getCount());
		assertEquals("金融街单间出租|￥2500元/月|￥2009元/月|", row(lv, 0));
		pagesTo(lv, 11);
		assertEquals("东直门三居 家电齐全|￥12000元/月|￥11500元/月|", row(lv, 10));
		Intent house = tap(bids, lv, 10);
		assertEquals(RoomInfoUI.class.getName(), house.getComponent().getClassName());
		assertEquals("103", house.getStringExtra("id"));
	}

	@Test
	public void myPublicationsByTypePageAndShowTheHouseWithImagesAndBidders() {
		app().setLoginId(DEMO_ID);
		// Ten new type-1 houses. Together with older publications they page from 10 rows to 12,
		// and row 10 is an older one dated 2015-06-10.
		for (int i = 0; i < 10; i++) {
			publish("1", "新房源" + i);
		}
		PublishListUI rows = launch(PublishListUI.class);
		ListView menu = (ListView) rows.findViewById(R.id.lv_vip_list);
		String[] types = {"1", "4", "2", "5"};
		for (int i = 0; i < 4; i++) {
			assertEquals(types[i], tap(rows, menu, i).getStringExtra("houseType"));
		}
		PublishRentUI seek = open(PublishRentUI.class, tap(rows, menu, 1));
		ListView lv = (ListView) seek.findViewById(R.id.lv_vip_list);
		// A row built by the request list, kept so it can be offered to the rent list's adapter as
		// a recycled view.
		View seekRow = lv.getAdapter().getView(0, null, lv);
		assertEquals("求租海淀一居室|求租|期望租金：|¥4000元|2015-06-12 10:00:00|", row(lv, 0));
		assertEquals(1, lv.getCount());

		PublishRentUI rent = open(PublishRentUI.class, tap(rows, menu, 0));
		lv = (ListView) rent.findViewById(R.id.lv_vip_list);
		assertEquals(10, lv.getCount());
		// Rebinding the request row must give the same text as a fresh rent row, so no
		// request-only field survives recycling.
		assertEquals(row(lv, 0), texts(lv.getAdapter().getView(0, seekRow, lv))); // a recycled request row
		refusedOnce(lv);
		pagesTo(lv, 12);
		assertEquals("国贸精装两居室整租|出租|价格：|¥8500元|2015-06-10 10:00:00|", row(lv, 10));
		VipReportedDetailUI detail = open(VipReportedDetailUI.class, tap(rent, lv, 10));
		assertEquals("国贸精装两居室整租", text(detail, R.id.tv_rent_room_info_title));
		assertEquals("发布时间:2015-06-10 10:00:00", text(detail, R.id.tv_rent_room_info_time));
		// The counter reads "current / total" and follows the pager, going from 1 / 2 to 2 / 2.
		assertEquals("1 / 2", text(detail, R.id.tv_viewpager_count));
		((ViewPager) detail.findViewById(R.id.rent_room_viewpager)).setCurrentItem(1);
		assertEquals("2 / 2", text(detail, R.id.tv_viewpager_count));
		ListView bidders = (ListView) detail.findViewById(R.id.mlv_vip);
		assertEquals("出价人：李房东|编号：1002|8400元|查看小蜂经理|", row(bidders, 0));
		assertEquals("出价人：王先生|编号：1003|8300元|查看小蜂经理|", row(bidders, 1));
		// getChildAt needs the bidder rows laid out as children. The link in the second bidder's
		// row opens that bidder's supervisor.
		bidders.getChildAt(1).findViewById(R.id.tv_look_xiaofeng_check_person).performClick();
		JiandupersonUI person = open(JiandupersonUI.class, nextStarted(detail));
		assertEquals("王经理", text(person, R.id.tv_name));
	}

	@Test
	public void myDealsMaskTheTenantAndOpenTheHouse() {
		app().setLoginId(DEMO_ID);
		VIPSendListUI deals = open(VIPSendListUI.class);
		ListView lv = (ListView) deals.findViewById(R.id.lv_vip_list);
		assertEquals(2, lv.getCount());
		// The tenant phone keeps its first three and last four digits, so 13912345678 shows as
		// 139****5678; a name such as 王先生 is shown unchanged.
		assertEquals("海淀学区房 满五唯一|房客:139****5678|2015-05-28 15:00:00|", row(lv, 0));
		assertEquals("中关村一居室 近地铁|房客:王先生|2015-05-20 10:00:00|", row(lv, 1));
		Intent house = tap(deals, lv, 0);
		assertEquals(RoomInfoUI.class.getName(), house.getComponent().getClassName());
		assertEquals("109", house.getStringExtra("id"));

		app().setLoginId("1002"); // a guest name of six characters keeps its fourth one hidden
		deals = open(VIPSendListUI.class);
		assertEquals("大兴新房三居|房客:司马相****先生|2015-06-01 09:00:00|", row((ListView) deals.findViewById(R.id.lv_vip_list), 0));
	}

	@Test
	public void patrolsShowReadStateAndTheRecordWithImagesAndItsPerson() {
		app().setLoginId(DEMO_ID);
		PatrolUI patrols = open(PatrolUI.class);
		ListView lv = (ListView) patrols.findViewById(R.id.lv_vip_list);
		assertEquals(3, lv.getCount());
		assertEquals("地点：建外SOHO 朝阳区东三环中路39号|未读|跟进人：赵师傅|巡视时间：2015-06-12 10:00:00|巡视内容：房屋设施完好 租客按时缴纳租金|",
				row(lv, 0));
		// Row 0 is unread and row 2 already read; the read state is shown as its own text field.
		assertTrue(row(lv, 2).contains("|已读|"));
		PatrolInfoUI info = open(PatrolInfoUI.class, tap(patrols, lv, 0));
		assertEquals("地点：建外SOHO 朝阳区东三环中路39号", text(info, R.id.tv_vip_patrol_info_title));
		assertEquals("时间：2015-06-12 10:00:00", text(info, R.id.tv_vip_patrol_info_time));
		// The body text is shown with eight leading spaces.
		assertEquals("        房屋设施完好 租客按时缴纳租金", text(info, R.id.tv_vip_patrol_info_body));
		assertEquals("跟进人：赵师傅", text(info, R.id.tv_vip_patrol_info_genjin));
		ViewPager pager = (ViewPager) info.findViewById(R.id.ViewPager);
		assertEquals(2, pager.getAdapter().getCount());
		// button2 moves forward and button1 back, and both stop at the ends: two forward taps on
		// two pages land on 1, and a back tap at 0 stays at 0.
		click(info, R.id.button2);
		click(info, R.id.button2);
		assertEquals(1, pager.getCurrentItem());
		click(info, R.id.button1);
		assertEquals(0, pager.getCurrentItem());
		click(info, R.id.button1);
		click(info, R.id.button2);
		assertEquals(1, pager.getCurrentItem());
		click(info, R.id.tv_vip_patrol_info_detailed);
		assertEquals("1004", nextStarted(info).getStringExtra("id"));

		// The main looper clock is moved on 11 seconds before the list is reopened, and after that
		// row 0 shows as read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		PatrolUI again = open(PatrolUI.class);
		assertTrue(row((ListView) again.findViewById(R.id.lv_vip_list), 0).contains("|已读|"));
	}

	@Test
	public void supervisorShowsProfileCallsAndTexts() {
		// Opened with no login set in this test.
		JiandupersonUI person = open(JiandupersonUI.class, "id", "1004");
		assertEquals("李经理", text(person, R.id.tv_name));
		assertEquals("服务区域：海淀区", text(person, R.id.tv_address));
		assertEquals("13900000002", text(person, R.id.tv_tel));
		click(person, R.id.tv_bodadianhua);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13900000002", shadowOf(dialog).getMessage().toString());
		assertEquals("呼叫", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The call intent is only started after the confirmation dialog's positive button is
		// pressed.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(person);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getData().toString());
		click(person, R.id.tv_sendmese);
		Intent sms = nextStarted(person);
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.getData().toString().endsWith("13900000002"));
	}

	@Test
	public void publishedSaleAndShortRentListTheirHousesAndOpenTheBids() {
		app().setLoginId(DEMO_ID);
		// A type-3 house published by the demo user, with one bid of 280 from user 1002, so the
		// short-rent bid list has exactly that row.
		String house = publish("3", "短租一居");
		post("userbid", "c", "1002", "hid", house, "price", "280");
		PublishSaleUI sale = open(PublishSaleUI.class);
		ListView lv = (ListView) sale.findViewById(R.id.lv_vip_list);
		assertEquals(1, lv.getCount());
		assertTrue(row(lv, 0).startsWith("海淀学区房 满五唯一|出售|价格：|¥980万元|"));
		PublishInfoUI info = open(PublishInfoUI.class, tap(sale, lv, 0));
		ListView bids = (ListView) info.findViewById(R.id.lv_vip_publish_info);
		assertEquals(1, bids.getCount());
		// The trailing "||" is an empty fourth TextView in the bid row.
		assertEquals("王先生|1003|950万元||", row(bids, 0));

		PublishShortRentUI shortRent = open(PublishShortRentUI.class);
		lv = (ListView) shortRent.findViewById(R.id.lv_vip_list);
		assertEquals(1, lv.getCount());
		assertTrue(row(lv, 0).startsWith("短租一居|"));
		info = open(PublishInfoUI.class, tap(shortRent, lv, 0));
		bids = (ListView) info.findViewById(R.id.lv_vip_publish_info);
		assertEquals(1, bids.getCount());
		assertEquals("李房东|1002|280元||", row(bids, 0));
	}

	@Test
	public void failedRepliesShowTheServersMessageOrConnectionFailure() {
		// Screens that need a login, each opened before this test sets one.
		Class<?>[] mine = {CollectUI.class, VIPListUI.class, PublishRentUI.class, VIPSendListUI.class, PatrolUI.class,
				PatrolInfoUI.class, PublishSaleUI.class, PublishShortRentUI.class};
		for (Class<?> cls : mine) {
			ShadowToast.reset();
			// The same extras go to every screen, so those reading houseType or id all get a
			// value.
			open(cls.asSubclass(Activity.class), "houseType", "1", "id", "1");
			assertEquals(cls.getSimpleName(), "请先登录", ShadowToast.getTextOfLatestToast());
		}
		app().setLoginId(DEMO_ID);
		// Once logged in, unknown ids make the server's own error text appear as the toast.
		open(PatrolInfoUI.class, "id", "999");
		assertEquals("巡视记录不存在", ShadowToast.getTextOfLatestToast());
		open(VipReportedDetailUI.class, "id", "999");
		assertEquals("房源不存在", ShadowToast.getTextOfLatestToast());
		// Reset first, because the previous toast carries the same text and would otherwise pass
		// the next check unchanged.
		ShadowToast.reset();
		open(PublishInfoUI.class, "infoid", "999");
		assertEquals("房源不存在", ShadowToast.getTextOfLatestToast());
		open(JiandupersonUI.class, "id", "999");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

		// With the server down every screen, including detail screens, must report the connection
		// failure.
		BackendServer.stop();
		try {
			for (Class<?> cls : new Class<?>[] {CollectUI.class, VIPListUI.class, PublishRentUI.class, VIPSendListUI.class,
					PatrolUI.class, PatrolInfoUI.class, JiandupersonUI.class, VipReportedDetailUI.class, PublishSaleUI.class,
					PublishShortRentUI.class, PublishInfoUI.class}) {
				ShadowToast.reset();
				open(cls.asSubclass(Activity.class), "houseType", "1", "id", "1");
				assertEquals(cls.getSimpleName(), "连接服务器失败", ShadowToast.getTextOfLatestToast());
			}
			// Nothing was loaded, so the next button and the detail link have no data to act on
			// and start no screen.
			PatrolInfoUI info = open(PatrolInfoUI.class, "id", "1"); // nothing loaded: the taps do nothing
			click(info, R.id.button2);
			click(info, R.id.tv_vip_patrol_info_detailed);
			assertNull(nextStarted(info));
		} finally {
			BackendServer.start(8023);
		}
	}
}
