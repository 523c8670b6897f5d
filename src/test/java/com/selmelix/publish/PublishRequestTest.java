/*
 * Publishes a request through RentInUI: to rent, reached from RentUI, and to buy, reached from
 * SaleUI. The rent test sets the room pickers, the district and every field, then finds the
 * request in InListUI, in InListInfoUI and in the user's own PublishRentUI list. The buy test
 * walks the empty-field checks in order, shows that a server refusal and a dead server both leave
 * the form open with a toast, and then publishes after the server is restarted.
 */
package com.selmelix.publish;

import static com.selmelix.publish.Steps.districtList;
import static com.selmelix.publish.Steps.pick;
import static com.selmelix.publish.Steps.rowText;
import static com.selmelix.publish.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.InListUI;
import com.selmelix.ui.rent.RentInUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.sale.SaleUI;
import com.selmelix.ui.vip.PublishRentUI;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J16: publishing a request to rent (4) or to buy (5) from RentInUI. */
public class PublishRequestTest extends AppTest {

	/**
	 * REQUIRED, MESSAGES and VALUES line up one-to-one by index, in the order the form checks its
	 * fields.
	 */
	private static final int[] REQUIRED = { R.id.et_rent_in_title, R.id.et_rent_in_price, R.id.et_rent_in_street,
			R.id.et_rent_in_address, R.id.et_rent_in_area, R.id.et_rent_in_explain, R.id.et_rent_in_name,
			R.id.et_rent_in_phone };
	private static final String[] MESSAGES = { "标题不能为空", "期望租金不能为空", "街道不能为空", "期望地点不能为空", "房屋面积不能为空",
			"详细说明不能为空", "联系人姓名不能为空", "联系电话不能为空" };
	private static final String[] VALUES = { "求租望京两居", "5000", "望京", "望京西园", "60", "近地铁", "李四", "13700000000" };

	private AdapterView<?> loaded(Activity a, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		// Waits for the asynchronous load to put at least one row in the list.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void rentRequestPostsPicksAndShowsInSeekListDetailAndMine() {
		app().setLoginId(DEMO_ID);
		RentUI rent = launch(RentUI.class);
		click(rent, R.id.ll_rent_in);
		RentInUI form = launch(RentInUI.class, nextStarted(rent));
		assertEquals("我要求租", text(form, R.id.title));
		pick(form, R.id.ll_rent_in_room, "2");
		pick(form, R.id.ll_rent_in_hall, "1");
		pick(form, R.id.ll_rent_in_wc, "1");
		click(form, R.id.ll_rent_in_list_area);
		waitUntil(() -> districtList() != null);
		// Row 2 gives 朝阳区, shown after the city.
		tapRow(districtList(), 2);
		assertEquals("北京市  朝阳区", text(form, R.id.tv_rent_in_area));
		for (int i = 0; i < REQUIRED.length; i++) {
			type(form, REQUIRED[i], VALUES[i]);
		}
		// Optional fields, which are not part of the empty-field checks.
		type(form, R.id.et_rent_in_area_max, "90");
		type(form, R.id.et_rent_in_people, "两人");
		type(form, R.id.et_rent_in_zhiye, "程序员");
		click(form, R.id.btn_rent_in_submit);
		waitForToast("发布成功");
		// On success the form closes itself.
		assertTrue(form.isFinishing());

		// InListUI type 1 lists rent requests, and type 2, below, lists buy requests.
		InListUI list = launch(InListUI.class, "type", "1");
		AdapterView<?> rows = loaded(list, R.id.lv_rent_in_list);
		assertEquals("求租望京两居", rowText(rows, R.id.tv_rent_in_list_item_title));
		tapRow(rows, 0);
		InListInfoUI info = launch(InListInfoUI.class, nextStarted(list));
		waitUntil(() -> text(info, R.id.tv_rent_in_list_info_title).equals("求租望京两居"));
		// The detail view puts a label before each value, and adds 元/月 to the price.
		assertEquals("期望租金：5000元/月", text(info, R.id.tv_rent_in_list_info_price));
		assertEquals("期望户型：2室1厅1卫", text(info, R.id.tv_rent_in_list_info_type));
		assertEquals("期望地区：朝阳区", text(info, R.id.tv_rent_in_list_info_area));
		assertEquals("街道/小区：望京", text(info, R.id.tv_rent_in_list_info_street));
		assertEquals("期望地点：望京西园", text(info, R.id.tv_rent_in_list_info_address));
		assertEquals("租住人情况：两人", text(info, R.id.tv_rent_in_list_info_renter_info));
		assertEquals("职业：程序员", text(info, R.id.tv_rent_in_list_info_work));
		assertEquals("13700000000", text(info, R.id.tv_rent_in_list_info_phone));

		// houseType 4 selects the user's own rent requests.
		PublishRentUI mine = launch(PublishRentUI.class, "houseType", "4");
		assertEquals("求租望京两居", rowText(loaded(mine, R.id.lv_vip_list), R.id.tv_vip_publish_rent_item_title));
	}

	@Test
	public void buyRequestRefusesEachEmptyFieldAndShowsServerErrorsBeforePosting() {
		app().setLoginId(DEMO_ID);
		SaleUI sale = launch(SaleUI.class);
		click(sale, R.id.btn_rent_in);
		RentInUI form = launch(RentInUI.class, nextStarted(sale));
		assertEquals("我要买房", text(form, R.id.title));
		assertEquals("万元", text(form, R.id.rent_in_yuan));
		// Each submit is refused with the message of the next empty field, and then that field is
		// filled.
		for (int i = 0; i < REQUIRED.length; i++) {
			click(form, R.id.btn_rent_in_submit);
			assertEquals(MESSAGES[i], ShadowToast.getTextOfLatestToast());
			type(form, REQUIRED[i], VALUES[i]);
		}
		// a title of spaces passes the form; the stand-in refuses it and its error_msg shows
		type(form, R.id.et_rent_in_title, "  ");
		click(form, R.id.btn_rent_in_submit);
		waitForToast("缺少参数: title");
		// A refusal from the server leaves the form open, so the user can correct the title.
		assertFalse(form.isFinishing());
		type(form, R.id.et_rent_in_title, "求购海淀三居");

		BackendServer.stop();
		try {
			click(form, R.id.ll_rent_in_list_area);
			waitForToast("连接服务器失败");
			ShadowToast.reset();
			click(form, R.id.btn_rent_in_submit);
			waitForToast("连接服务器失败");
			// A failed connection also keeps the form open.
			assertFalse(form.isFinishing());
		} finally {
			BackendServer.start(8023);
		}
		// No district was ever picked on this form, because the server was down when the area was
		// tapped, and the request still publishes.
		click(form, R.id.btn_rent_in_submit);
		waitForToast("发布成功");
		InListUI list = launch(InListUI.class, "type", "2");
		AdapterView<?> rows = loaded(list, R.id.lv_rent_in_list);
		assertEquals("求购海淀三居", rowText(rows, R.id.tv_rent_in_list_item_title));
		// The buy price carries the sale unit 万元.
		assertEquals("5000万元", rowText(rows, R.id.tv_rent_in_list_item_price));
	}
}
