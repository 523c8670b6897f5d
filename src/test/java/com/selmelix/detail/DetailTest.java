/*
 * Exercises house details, seek details, bids, collections, call and SMS actions, and sending
 * viewing appointments against the running backend. Most tests open a screen through loaded(id) or
 * launch, wait for the reply's text to appear, then flatten several views into one "|"-joined
 * string so a single assertion checks every field in order. toastAfter clears old toasts before an
 * action so each expected message must come from that action. appointments() reads the backend's
 * stored list by reflection to check what a send wrote. Tests that stop the server restart it in
 * finally.
 */
package com.selmelix.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.ui.rent.YuyueLookHouseUI;
import com.selmelix.ui.vip.CollectUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.ui.vip.VIPListUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** J8-J13: house and request details, bids, collections, call/SMS and appointments. */
public class DetailTest extends AppTest {

	@Test
	public void houseDetailShowsEveryFieldThenTheSupervisor() {
		// Only create() runs at first, so the state before any data arrives can be checked before
		// the rest of the lifecycle.
		ActivityController<RoomInfoUI> controller = Robolectric.buildActivity(RoomInfoUI.class,
				new Intent(app(), RoomInfoUI.class).putExtra("id", "101")).create();
		RoomInfoUI ui = controller.get();
		View call = ui.findViewById(R.id.mtv_rent_room_info_call), sms = ui.findViewById(R.id.mlv_rent_room_info_sms);
		// Call and SMS stay unclickable until the supervisor's details have loaded.
		assertFalse(call.isClickable() || sms.isClickable());
		// Finishing the lifecycle starts the load; the buttons become clickable once the reply
		// fills the name.
		controller.start().postCreate(null).resume().visible();
		waitUntil(() -> text(ui, R.id.mtv_rent_room_info_name).length() > 0);
		assertEquals("张经理 13900000001", text(ui, R.id.mtv_rent_room_info_name) + " " + text(ui, R.id.mtv_rent_room_info_phone));
		assertTrue(call.isClickable() && sms.isClickable());
		// The rent label and its value are separate views, which is why "租金：" and the amount sit
		// in neighbouring segments.
		assertEquals("国贸精装两居室整租|房源编号:XF000101|发布时间:2015-06-10 10:00:00|小区名称:建外SOHO|租金："
				+ "|¥8500元/月|按季付|出租方式:整套出租|房屋类型:2室1厅1卫|89㎡|楼层:12层/28层|装修:精装|朝向:南北朝向"
				+ "|详细地址:朝阳区东三环中路39号", texts(ui, R.id.tv_rent_room_info_title, R.id.tv_rent_room_info_number,
						R.id.tv_rent_room_info_time, R.id.tv_rent_room_info_name, R.id.tv_zujin_or_fangjia,
						R.id.tv_rent_room_info_price, R.id.tv_rent_room_info_paytype, R.id.tv_rent_room_info_rent_type,
						R.id.tv_rent_room_info_house_type, R.id.tv_rent_room_info_spare, R.id.tv_rent_room_info_storey,
						R.id.tv_rent_room_info_decoration, R.id.tv_rent_room_info_orientation,
						R.id.tv_rent_room_info_address));
		// appliances 1,2,3,4,7 (wbl missing), furniture 1,2,3,4 (dsg missing)
		assertEquals("有有有有有无有有有有有无", facilities(ui));
		assertEquals("1. 房屋南北通透|2. 采光充足|3. 可拎包入住", rows(ui.findViewById(R.id.mlv_rent_room_info_intro)));
		assertEquals("1. 地铁1号线国贸站步行5分钟|2. 公交站在小区门口", rows(ui.findViewById(R.id.mlv_rent_room_info_traffic)));
		assertEquals("李房东出价：¥8400|王先生出价：¥8300", rows(ui.findViewById(R.id.mlv_rent_room_info_bid)));
		AdapterView<?> bids = ui.findViewById(R.id.mlv_rent_room_info_bid);
		// Position 1, an odd row, is built fresh and gets the colored background.
		View green = bids.getAdapter().getView(1, null, bids); // odd rows are green
		// Passing that odd row as convertView for position 0 checks that the adapter clears the
		// background when it reuses a view for an even row, instead of keeping the old color.
		Drawable even = bids.getAdapter().getView(0, green, bids).getBackground(); // an even row recycling it is not
		assertTrue(even == null || ((ColorDrawable) even).getColor() == Color.TRANSPARENT);

		// The counter reads "current / total": two images, the first one showing.
		assertEquals("1 / 2", text(ui, R.id.tv_viewpager_count));
		// A swipe toward the left moves the pager to the second image and updates the counter.
		swipeLeft(ui.findViewById(R.id.rent_room_viewpager));
		assertEquals("2 / 2", text(ui, R.id.tv_viewpager_count));

		// Each hidden section shows when its more link is clicked, and that link then hides.
		assertEquals(View.GONE, ui.findViewById(R.id.ll_rent_room_info_show1).getVisibility());
		click(ui, R.id.ll_rent_room_info_more1);
		click(ui, R.id.ll_rent_room_info_more2);
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_rent_room_info_show1).getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_rent_room_info_show2).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.ll_rent_room_info_more1).getVisibility());
	}

	@Test
	public void houseDetailImageCasesAndCodes() {
		// House 104 has one image, so the pager is hidden and a single ImageView shows it. The
		// counter still reads "1 / 1", and the test waits for the image to load.
		RoomInfoUI one = loaded("104");
		ImageView image = one.findViewById(R.id.viewpager_item_iamge);
		assertEquals(View.GONE, one.findViewById(R.id.rent_room_viewpager).getVisibility());
		assertEquals(View.VISIBLE, image.getVisibility());
		assertEquals("1 / 1", text(one, R.id.tv_viewpager_count));
		waitUntil(() -> image.getDrawable() != null);
		assertEquals("出租方式:单间出租", text(one, R.id.tv_rent_room_info_rent_type));
		// appliances 2 (air conditioner, also read for broadband), furniture 1,2 (bed, wardrobe)
		assertEquals("有无有无无无无有无无有无", facilities(one));

		RoomInfoUI none = loaded("105");
		// With no images the counter shows text in place of a count.
		assertEquals("无图片", text(none, R.id.tv_viewpager_count));
		assertEquals("出租方式:床位出租", text(none, R.id.tv_rent_room_info_rent_type));
		// A house with no bids has no adapter rows, so rows() returns the empty string.
		assertEquals("", rows(none.findViewById(R.id.mlv_rent_room_info_bid)));

		RoomInfoUI sale = loaded("109");
		// House 109 is for sale, so the label switches to the price wording and the amount is
		// shown in 万元 instead of per month.
		assertEquals("房价：¥980万元", text(sale, R.id.tv_zujin_or_fangjia) + text(sale, R.id.tv_rent_room_info_price));
	}

	@Test
	public void bidIsStoredAndShownInHistoryAndMyBids() {
		app().setLoginId(DEMO_ID);
		RoomInfoUI ui = loaded("106");
		// Opens the bid popup, which the app registers as its latest popup window.
		click(ui, R.id.rent_room_i_will);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		// An empty bid is rejected with a toast before any request is made.
		toastAfter(() -> pop.findViewById(R.id.tv_rent_room_info_submit).performClick(), "出价不能为空");
		((EditText) pop.findViewById(R.id.et_rent_room_info_bid)).setText("3700");
		toastAfter(() -> pop.findViewById(R.id.tv_rent_room_info_submit).performClick(), "出价成功");

		later();
		// Reloading house 106 shows the new bid as its only row: the bidder's name and the amount.
		assertEquals("demo出价：¥3700", rows(loaded("106").findViewById(R.id.mlv_rent_room_info_bid)));
		VIPListUI mine = launch(VIPListUI.class);
		AdapterView<?> list = mine.findViewById(R.id.lv_vip_list);
		// The user's bid list row shows the title, the asked rent (3800) and the bid (3700). The
		// test waits because that list loads asynchronously.
		waitUntil(() -> rows(list).contains("通州两居 近八通线|￥3800元/月|￥3700元/月"));
	}

	@Test
	public void collectHouseAndRequestOnceThenShowInMyCollections() {
		app().setLoginId(DEMO_ID);
		RoomInfoUI house = loaded("104");
		toastAfter(() -> click(house, R.id.tv_right), "收藏成功");
		later();
		// A second collect of the same item is refused by the server with the "already collected"
		// message.
		toastAfter(() -> click(house, R.id.tv_right), "您已经收藏过");

		InListInfoUI request = launch(InListInfoUI.class, "infoid", "115");
		toastAfter(() -> click(request, R.id.tv_right), "收藏成功");
		later();
		toastAfter(() -> click(request, R.id.tv_right), "您已经收藏过");

		// houseType "1" lists collected houses and "4" lists collected requests, each starting
		// with the item collected above.
		AdapterView<?> houses = launch(CollectUI.class, "houseType", "1").findViewById(R.id.lv_vip_collect);
		waitUntil(() -> rows(houses).startsWith("金融街单间出租"));
		AdapterView<?> requests = launch(CollectUI.class, "houseType", "4").findViewById(R.id.lv_vip_collect);
		waitUntil(() -> rows(requests).startsWith("求租东城单间"));
	}

	@Test
	public void collectIsLoginGatedAndBidNeedsALogin() {
		RoomInfoUI house = loaded("104");
		// Without a login, collect shows a toast and starts LoginUI instead of sending anything.
		toastAfter(() -> click(house, R.id.tv_right), "请先登录！");
		assertEquals(LoginUI.class.getName(), nextStarted(house).getComponent().getClassName());
		InListInfoUI request = launch(InListInfoUI.class, "infoid", "115");
		toastAfter(() -> click(request, R.id.tv_right), "请先登录！");
		assertEquals(LoginUI.class.getName(), nextStarted(request).getComponent().getClassName());

		// The bid popup still opens without a login; only submitting is refused.
		click(house, R.id.rent_room_i_will);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		((EditText) pop.findViewById(R.id.et_rent_room_info_bid)).setText("2000");
		toastAfter(() -> pop.findViewById(R.id.tv_rent_room_info_submit).performClick(), "请先登录");
	}

	@Test
	public void callDialogDialsAndSmsOpensAppointmentOrSmsto() {
		RoomInfoUI house = loaded("103");
		String phone = text(house, R.id.mtv_rent_room_info_phone);
		// callFrom confirms the dialog, and the dial intent must carry exactly the phone number
		// shown on the screen.
		assertEquals("tel:" + phone, callFrom(house, R.id.mtv_rent_room_info_call).getData().toString());
		// On the house detail the SMS button starts the appointment screen, not a messaging app.
		click(house, R.id.mlv_rent_room_info_sms);
		Intent yuyue = nextStarted(house);
		assertEquals(YuyueLookHouseUI.class.getName(), yuyue.getComponent().getClassName());
		// The extras hold, in this order: the house id, typeid 1, huid 1002, supervisor id 2, the
		// shown phone, and the house number as message.
		assertEquals("103 1 1002 2 " + phone + " XF000103", yuyue.getStringExtra("house_id") + " "
				+ yuyue.getStringExtra("typeid") + " " + yuyue.getStringExtra("huid") + " "
				+ yuyue.getStringExtra("supervisor_id") + " " + yuyue.getStringExtra("jtel") + " "
				+ yuyue.getStringExtra("message"));

		InListInfoUI request = launch(InListInfoUI.class, "infoid", "114");
		waitUntil(() -> text(request, R.id.tv_rent_in_list_info_phone).length() > 0);
		assertEquals("tel:13800000003", callFrom(request, R.id.submit).getData().toString());
		// On a request detail the SMS button goes straight to an smsto: view intent for the
		// poster's phone.
		click(request, R.id.sms);
		Intent sms = nextStarted(request);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertTrue(sms.getData().toString().endsWith("13800000003"));
	}

	@Test
	public void appointmentIsSentAsGuestAndAsUser() throws Exception {
		// The intent comes from the house's real SMS button, so the extras match what RoomInfoUI
		// sends.
		Intent yuyue = appointmentIntent("107");
		YuyueLookHouseUI guest = launch(YuyueLookHouseUI.class, yuyue);
		assertEquals("您好，我想约看编号为XF000107的房，请和我联系并确认看房的时间。", text(guest, R.id.et_sms_content));
		type(guest, R.id.et_name, "张三");
		type(guest, R.id.et_add, "13912345678");
		// Choosing rb2 is stored as rsex "1".
		click(guest, R.id.rb2);
		toastAfter(() -> click(guest, R.id.tv_send), "发送成功！");
		assertTrue(guest.isFinishing());
		Map<?, ?> stored = lastAppointment();
		// As a guest, c is stored as "0", next to the typed name and phone, the house id and the
		// house number.
		assertEquals("0 张三 1 13912345678 107 XF000107", stored.get("c") + " " + stored.get("uname") + " "
				+ stored.get("rsex") + " " + stored.get("rtel") + " " + stored.get("houser") + " " + stored.get("message"));

		app().setLoginId(DEMO_ID);
		YuyueLookHouseUI user = launch(YuyueLookHouseUI.class, yuyue);
		type(user, R.id.et_name, "demo");
		type(user, R.id.et_add, "13800000000");
		toastAfter(() -> click(user, R.id.tv_send), "发送成功！");
		assertTrue(user.isFinishing());
		// After DEMO_ID is set, c becomes 1001 instead of 0.
		assertEquals("1001 demo 107", lastAppointment().get("c") + " " + lastAppointment().get("uname") + " "
				+ lastAppointment().get("houser"));
	}

	@Test
	public void appointmentChecksNamePhoneAndText() throws Exception {
		YuyueLookHouseUI ui = launch(YuyueLookHouseUI.class, appointmentIntent("108"));
		// The size taken before the sends lets the test show that no failed check stored an
		// appointment.
		int before = appointments().size();
		// The checks run in a fixed order (name, contact, number format, message text), and each
		// one stops the send before the next is reached.
		toastAfter(() -> click(ui, R.id.tv_send), "请输入姓名");
		type(ui, R.id.et_name, "张三");
		toastAfter(() -> click(ui, R.id.tv_send), "请输入联系方式");
		type(ui, R.id.et_add, "12345678901");
		// "12345678901" fails the phone check, while "13912345678" at 409 passes it.
		toastAfter(() -> click(ui, R.id.tv_send), "手机号码不正确");
		type(ui, R.id.et_add, "13912345678");
		type(ui, R.id.et_sms_content, "");
		toastAfter(() -> click(ui, R.id.tv_send), "请输入短信内容");
		// A failed check leaves the screen open and stores nothing.
		assertFalse(ui.isFinishing());
		assertEquals(before, appointments().size());
	}

	@Test
	public void seekDetailShowsEveryField() {
		InListInfoUI ui = launch(InListInfoUI.class, "infoid", "113");
		waitUntil(() -> text(ui, R.id.tv_rent_in_list_info_title).length() > 0);
		assertEquals("求租海淀一居室|求租编号：113|期望租金：4000元/月|期望户型：1室1厅1卫|期望地区：海淀区|街道/小区：五道口"
				+ "|期望地点：海淀区五道口附近|详细说明：希望交通方便 房东好沟通|演示用户|13800000000|租住人情况：单身一人|职业：IT工程师",
				texts(ui, R.id.tv_rent_in_list_info_title, R.id.tv_rent_in_list_info_number, R.id.tv_rent_in_list_info_price,
						R.id.tv_rent_in_list_info_type, R.id.tv_rent_in_list_info_area, R.id.tv_rent_in_list_info_street,
						R.id.tv_rent_in_list_info_address, R.id.tv_rent_in_list_info_explain, R.id.tv_rent_in_list_info_name,
						R.id.tv_rent_in_list_info_phone, R.id.tv_rent_in_list_info_renter_info,
						R.id.tv_rent_in_list_info_work));
	}

	@Test
	public void seekDetailLeavesOutZeroRoomsAndEmptyNotes() {
		InListInfoUI ui = launch(InListInfoUI.class, "infoid", "115");
		waitUntil(() -> text(ui, R.id.tv_rent_in_list_info_title).length() > 0);
		// Request 115 has zero halls, so that part is left out of the layout text, and its empty
		// notes show a default line.
		assertEquals("期望户型：1室1卫|租住人情况：暂无说明|职业：暂无说明", texts(ui, R.id.tv_rent_in_list_info_type,
				R.id.tv_rent_in_list_info_renter_info, R.id.tv_rent_in_list_info_work));
	}

	@Test
	public void failedRepliesShowTheServerMessage() {
		// Unknown ids get failure replies, and each detail screen shows the server's message.
		launch(RoomInfoUI.class, "id", "999");
		waitForToast("房源不存在");
		launch(InListInfoUI.class, "infoid", "101");
		waitForToast("求租求购信息不存在");
	}

	@Test
	public void serverDownShowsConnectionFailure() {
		// The intent is built while the server runs, because building it needs a loaded house.
		Intent yuyue = appointmentIntent("110");
		BackendServer.stop();
		try {
			toastAfter(() -> launch(RoomInfoUI.class, "id", "101"), "连接服务器失败");
			toastAfter(() -> launch(InListInfoUI.class, "infoid", "113"), "连接服务器失败");
			YuyueLookHouseUI ui = launch(YuyueLookHouseUI.class, yuyue);
			type(ui, R.id.et_name, "张三");
			type(ui, R.id.et_add, "13912345678");
			toastAfter(() -> click(ui, R.id.tv_send), "连接服务器失败");
			// A send that cannot reach the server keeps the screen open so the user can retry.
			assertFalse(ui.isFinishing());
		} finally {
			BackendServer.start(8023);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static RoomInfoUI loaded(String id) {
		// The supervisor name is filled from the reply, so a non-empty name shows the details have
		// loaded.
		RoomInfoUI ui = launch(RoomInfoUI.class, "id", id);
		waitUntil(() -> text(ui, R.id.mtv_rent_room_info_name).length() > 0);
		return ui;
	}

	/** The YuyueLookHouseUI intent that RoomInfoUI's SMS button starts for this house. */
	private static Intent appointmentIntent(String id) {
		RoomInfoUI house = loaded(id);
		click(house, R.id.mlv_rent_room_info_sms);
		return nextStarted(house);
	}

	private static Intent callFrom(Activity activity, int id) {
		click(activity, id);
		// Confirms the call dialog. The call intent starts only after the positive button and the
		// idle main looper.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		return call;
	}

	private static void swipeLeft(ViewPager pager) {
		long t = SystemClock.uptimeMillis();
		// Starts 10 px inside the right edge at half height. Each of the 5 moves goes a further
		// sixth of x to the left; with x = 990 they reach 825, 660, 495, 330 and 165, and the up
		// event also lands at 165.
		int y = pager.getHeight() / 2, x = pager.getWidth() - 10;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * x / 6, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x / 6, y, 0));
		// Runs the pager's posted settle and page-change work so the counter is updated before it
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void toastAfter(Runnable action, String toast) {
		// Clearing earlier toasts first means a leftover toast with the same text cannot satisfy
		// the wait.
		ShadowToast.reset();
		action.run();
		waitForToast(toast);
	}

	private static String texts(Activity activity, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			// Puts "|" only between values, so a single id gives just its text.
			sb.append(sb.length() > 0 ? "|" : "").append(text(activity, id));
		}
		return sb.toString();
	}

	/** 有/无 of broadband, TV, air conditioner, washer, fridge, microwave, heater, bed, sofa, desk, wardrobe, cabinet. */
	private static String facilities(Activity ui) {
		// Removing the separators leaves one character per facility, twelve in all, in the order
		// of the Javadoc.
		return texts(ui, R.id.tv_rent_room_info_broadband, R.id.tv_rent_room_info_tv, R.id.tv_rent_room_info_conditioner,
				R.id.tv_rent_room_info_washing, R.id.tv_rent_room_info_refrigerator, R.id.tv_rent_room_info_microwave,
				R.id.tv_rent_room_info_hot, R.id.tv_rent_room_info_bed, R.id.tv_rent_room_info_sofa,
				R.id.tv_rent_room_info_desk, R.id.tv_rent_room_info_wardrobe, R.id.tv_rent_room_info_cabinet)
				.replace("|", "");
	}

	/** The texts of every row the list's adapter makes, joined by "|". */
	private static String rows(AdapterView<?> list) {
		StringBuilder sb = new StringBuilder();
		// A list with no adapter yet gives the empty string instead of throwing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), sb);
		}
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// Walks the row depth first and keeps only non-empty TextViews, so blank fields leave no
		// empty segment.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(sb.length() > 0 ? "|" : "").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}

	/** The appointments the backend stand-in holds. */
	private static List<?> appointments() throws Exception {
		// Reads the private static store field and then its appointments field. This breaks if
		// either field is renamed.
		Field store = BackendServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Object s = store.get(null);
		Field list = s.getClass().getDeclaredField("appointments");
		list.setAccessible(true);
		return (List<?>) list.get(s);
	}

	private static Map<?, ?> lastAppointment() throws Exception {
		List<?> all = appointments();
		// Appointments are appended, so the last element is the most recent send. An empty list
		// throws.
		return (Map<?, ?>) all.get(all.size() - 1);
	}
}
