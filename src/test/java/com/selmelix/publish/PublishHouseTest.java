/*
 * Publishes a house through RentOutUI: for rent, reached from RentUI, and for sale, reached from
 * SaleUI. The rent test sets every picker, furniture box, district and two photos, submits, and
 * then finds the house in RentListUI, in RoomInfoUI and in the user's own PublishRentUI list. The
 * sale test walks the form's empty-field checks in order, shows that a server-side refusal and a
 * dead server both surface as toasts, and finally publishes and finds the sale on the home grid.
 * The server is stopped and restarted in place, so the final restart must always run.
 */
package com.selmelix.publish;

import static com.selmelix.publish.Steps.districtList;
import static com.selmelix.publish.Steps.deviceImages;
import static com.selmelix.publish.Steps.pick;
import static com.selmelix.publish.Steps.pickPhotos;
import static com.selmelix.publish.Steps.rowText;
import static com.selmelix.publish.Steps.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.ui.rent.RentListUI;
import com.selmelix.ui.rent.RentOutUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.ui.sale.SaleUI;
import com.selmelix.ui.vip.PublishRentUI;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J14: publishing a house for rent (1) or sale (2) from RentOutUI. */
public class PublishHouseTest extends AppTest {

	/**
	 * Each row pairs a field id with an index into MESSAGES. VALUES follows these rows, not
	 * MESSAGES. There are 11 rows but only 10 messages, because idx and cont both use message 3;
	 * for example, row 4 is cont, with message 3 and value "18".
	 */
	private static final int[][] REQUIRED = {
			{ R.id.et_rent_out_district_name, 0 }, { R.id.et_rent_out_address, 1 }, { R.id.et_rent_out_area, 2 },
			{ R.id.et_rent_out_idx, 3 }, { R.id.et_rent_out_cont, 3 }, { R.id.et_rent_out_gold, 4 },
			{ R.id.et_rent_out_title, 5 }, { R.id.et_rent_out_name, 6 }, { R.id.et_rent_out_phone, 7 },
			{ R.id.et_rent_out_description, 8 }, { R.id.et_rent_out_peripheral, 9 } };
	private static final String[] MESSAGES = { "请输入小区名称", "请输入详细地址", "请输入面积", "请输入楼层数", "请输入租金",
			"请输入标题", "请输入人姓名", "请输入联系电话", "请输入房屋描述", "请输入交通周边" };
	private static final String[] VALUES = { "学院小区", "学院路1号", "66", "3", "18", "4200", "学院路两居", "张三",
			"13900000000", "采光好 安静", "地铁 公交" };


	/**
	 * Lists are filled by an asynchronous load, so this waits until the adapter has at least one
	 * row.
	 */
	private AdapterView<?> loaded(Activity a, int id) {
		AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	@Test
	public void rentOutPostsEveryPickAndPhotosThenTheHouseShowsInListDetailAndMine() {
		app().setLoginId(DEMO_ID);
		// Two images, for the two photos picked below.
		deviceImages(2);
		RentUI rent = launch(RentUI.class);
		click(rent, R.id.ll_rent_out);
		RentOutUI form = launch(RentOutUI.class, nextStarted(rent));
		assertEquals("我要出租", text(form, R.id.title));
		// Whole-house rent is the default choice.
		assertTrue(((RadioButton) form.findViewById(R.id.rb_rent_out_whole)).isChecked());

		pick(form, R.id.ll_rent_out_room, "2");
		pick(form, R.id.ll_rent_out_hall, "1");
		pick(form, R.id.ll_rent_out_wc, "1");
		pick(form, R.id.ll_rent_out_pledge, "按季付");
		pick(form, R.id.ll_rent_out_orientation, "朝南向");
		pick(form, R.id.ll_rent_out_degree, "精装");
		click(form, R.id.rb_rent_out_bed); // 床位出租
		click(form, R.id.tv_rent_out_bed); // 床, the furniture box
		click(form, R.id.tv_rent_out_tv);
		// A tap on the box ticks it just as a tap on its label does.
		click(form, R.id.cb_rent_out_air);
		click(form, R.id.tv_rent_out_sofa);
		click(form, R.id.tv_rent_out_district_area);
		// The district popup appears only after its list has loaded.
		waitUntil(() -> districtList() != null);
		assertEquals(16, districtList().getAdapter().getCount());
		tapRow(districtList(), 5);
		// Row 5 fills the area view with the city and district, separated by two spaces.
		assertEquals("北京市  海淀区", text(form, R.id.tv_rent_out_district_area));
		// two photos through the add slot and the picker; the grid grows and the form is laid out again
		pickPhotos(form, 0, 1);
		// Two photos plus the add slot make three cells.
		assertEquals(3, ((AdapterView<?>) form.findViewById(R.id.mgv_rent_out)).getAdapter().getCount());
		for (int i = 0; i < REQUIRED.length; i++) {
			type(form, REQUIRED[i][0], VALUES[i]);
		}
		click(form, R.id.bt_publishing_submit);
		waitForToast("发布成功");

		RentListUI list = launch(RentListUI.class, "type", "1");
		AdapterView<?> rows = loaded(list, R.id.lv_rent_list);
		// rowText reads row 0 only, so the new house must be listed first.
		assertEquals("学院路两居", rowText(rows, R.id.tv_rent_list_item_title));
		tapRow(rows, 0);
		RoomInfoUI info = launch(RoomInfoUI.class, nextStarted(list));
		waitUntil(() -> text(info, R.id.tv_rent_room_info_title).equals("学院路两居"));
		// The bed choice made above replaces the default whole-house rent.
		assertEquals("出租方式:床位出租", text(info, R.id.tv_rent_room_info_rent_type));
		assertEquals("房屋类型:2室1厅1卫", text(info, R.id.tv_rent_room_info_house_type));
		assertEquals("按季付", text(info, R.id.tv_rent_room_info_paytype));
		assertEquals("朝向:朝南向", text(info, R.id.tv_rent_room_info_orientation));
		assertEquals("装修:精装", text(info, R.id.tv_rent_room_info_decoration));
		assertEquals("¥4200元/月", text(info, R.id.tv_rent_room_info_price));
		// The pager shows the first of the two uploaded photos.
		assertEquals("1 / 2", text(info, R.id.tv_viewpager_count));
		int[] boxes = { R.id.tv_rent_room_info_tv, R.id.tv_rent_room_info_conditioner, R.id.tv_rent_room_info_washing,
				R.id.tv_rent_room_info_bed, R.id.tv_rent_room_info_sofa, R.id.tv_rent_room_info_desk };
		String shown = "";
		for (int id : boxes) {
			shown += text(info, id);
		}
		// Ticked tv, air conditioner, bed and sofa read 有, while washer and desk read 无, in the
		// order of the boxes array.
		assertEquals("有有无有有无", shown);

		PublishRentUI mine = launch(PublishRentUI.class, "houseType", "1");
		AdapterView<?> mineRows = loaded(mine, R.id.lv_vip_list);
		assertEquals("学院路两居", rowText(mineRows, R.id.tv_vip_publish_rent_item_title));
	}

	@Test
	public void saleFormRefusesEachEmptyFieldAndShowsServerErrorsBeforePosting() {
		app().setLoginId(DEMO_ID);
		SaleUI sale = launch(SaleUI.class);
		click(sale, R.id.btn_rent_send);
		RentOutUI form = launch(RentOutUI.class, nextStarted(sale));
		assertEquals("我要卖房", text(form, R.id.title));
		assertEquals("万元", text(form, R.id.rent_out_property2_yuan));
		// The rent-type choice is hidden on the sale form.
		assertEquals(View.GONE, form.findViewById(R.id.rent_out_type).getVisibility());

		// Each submit is refused with the message of the first field still empty, and then that
		// field is filled, so REQUIRED must follow the form's own check order.
		for (int i = 0; i < REQUIRED.length; i++) {
			click(form, R.id.bt_publishing_submit);
			assertEquals(MESSAGES[REQUIRED[i][1]], ShadowToast.getTextOfLatestToast());
			type(form, REQUIRED[i][0], VALUES[i]);
		}
		// a title of spaces passes the form; the stand-in refuses it and its error_msg shows
		type(form, R.id.et_rent_out_title, "  ");
		click(form, R.id.bt_publishing_submit);
		waitForToast("缺少参数: title");
		type(form, R.id.et_rent_out_title, "朝阳出售三居");

		// With the server down, both the district load and the submit fail with a connection
		// toast, and the form stays usable.
		BackendServer.stop();
		try {
			click(form, R.id.tv_rent_out_district_area);
			waitForToast("连接服务器失败");
			// Clears the first failure toast before the second tap.
			ShadowToast.reset();
			click(form, R.id.bt_publishing_submit);
			waitForToast("连接服务器失败");
		} finally {
			// Restarting in finally leaves a server on port 8023 for later tests, even when an
			// assertion above fails.
			BackendServer.start(8023);
		}
		click(form, R.id.tv_rent_out_district_area);
		waitUntil(() -> districtList() != null);
		// Row 2 picks the district that the home grid later shows as 朝阳区.
		tapRow(districtList(), 2);
		click(form, R.id.bt_publishing_submit);
		waitForToast("发布成功");
		HomeUI home = launch(HomeUI.class);
		AdapterView<?> sold = loaded(home, R.id.mgv_home_sale);
		assertEquals("朝阳区", rowText(sold, R.id.tv_home_which_area));
		// The sale price is shown with the sale unit 万元, not per month.
		assertEquals("4200万元", rowText(sold, R.id.tv_home_rent_item_price));
	}
}
