/*
 * Drives the house list screen and the two seek list screens against the running backend, checking
 * filter chip rows, keyword search, paging when the list is scrolled to its end, and which detail
 * screen a tapped row starts. Helpers read chip labels and row titles from the views and adapters,
 * tap a chip and then wait for the reload, and count page requests by how many more dialogs were
 * shown. The expected titles and counts depend on the backend's fixed data. The last test stops
 * the server and starts it again in finally, so later tests find it running.
 */
package com.selmelix.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.InListUI;
import com.selmelix.ui.rent.RentListUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** J6 house list and J7 seek list: filters, search, paging to the last short page, rows open. */
public class ListsTest extends AppTest {

	@Before
	public void noDialogLeft() {
		// Closes any loading dialog an earlier test left up, so it cannot carry into this test's
		// dialog counts or waits.
		Utils.getUtils().dismissDialog();
	}

	/** Taps a chip of a filter row and waits for the list to reload. */
	private static void pick(AdapterView<?> row, String label) {
		// Matches chips by their shown text, so the label must match the rendered string exactly.
		for (int i = 0; i < row.getChildCount(); i++) {
			if (label.equals(((TextView) row.getChildAt(i)).getText().toString())) {
				// Passes i as both position and id, so the listener gets the same values a real
				// tap on that chip would give.
				row.performItemClick(row.getChildAt(i), i, i);
				loaded();
				return;
			}
		}
		// Fails at once when no chip has the label, instead of asserting against a list that was
		// never filtered.
		throw new AssertionError("no chip " + label);
	}

	/**
	 * Reads only the row's attached child views, in their order, not the adapter's items.
	 */
	private static List<String> labels(AdapterView<?> row) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < row.getChildCount(); i++) {
			out.add(((TextView) row.getChildAt(i)).getText().toString());
		}
		return out;
	}

	/** The titles of the list's rows, as its adapter draws them. */
	private static List<String> titles(ListView list, int titleId) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Builds every row fresh with getView(i, null, list), so rows scrolled off screen are
			// read too, not just the visible children.
			out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(titleId)).getText().toString());
		}
		return out;
	}

	/** Scrolls the list to its last row; returns how many page requests that made. */
	private static int scrollToEnd(ListView list) {
		// Each page request shows one loading dialog, so the growth of this count after the scroll
		// equals the number of requests made.
		int shown = ShadowDialog.getShownDialogs().size();
		// Selecting the last row is what makes the list's scroll listener ask for the next page.
		list.setSelection(list.getCount() - 1);
		// Runs the scroll callbacks posted to the main looper before loaded() waits for the reply.
		shadowOf(Looper.getMainLooper()).idle();
		loaded();
		return ShadowDialog.getShownDialogs().size() - shown;
	}

	@Test
	public void houseListFiltersSearchesPagesAndOpensRows() {
		RentListUI ui = launch(RentListUI.class, "type", "1");
		ListView list = ui.findViewById(R.id.lv_rent_list);
		// The first page arrives asynchronously, so the test waits for rows before reading the
		// filter rows.
		waitUntil(() -> list.getAdapter().getCount() > 0);
		loaded();
		AdapterView<?> region = ui.findViewById(R.id.hlv_rent_list_regional);
		AdapterView<?> price = ui.findViewById(R.id.hlv_rent_list_rent);
		AdapterView<?> area = ui.findViewById(R.id.hlv_rent_list_area);
		AdapterView<?> rooms = ui.findViewById(R.id.hlv_rent_list_room);
		assertEquals(17, region.getChildCount());
		assertEquals("朝阳区", labels(region).get(3));
		assertEquals(List.of("不限", "0-1000元", "1000-2000元", "2000-3000元", "3000-5000元", "5000-8000元", "8000-20000元"), labels(price));
		assertEquals(6, area.getChildCount());
		assertEquals(List.of("不限", "一室", "二室", "三室", "四室及以上"), labels(rooms));
		// The first page holds 5 rows.
		assertEquals(5, list.getAdapter().getCount());

		// The first scroll requests page two, which brings 3 more rows (5 + 3 = 8). Because that
		// page is short, the second scroll at 98 makes no request and the count stays at 8.
		assertEquals(1, scrollToEnd(list));
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(0, scrollToEnd(list));
		assertEquals(8, list.getAdapter().getCount());

		// A chip tap reloads the list from its first page under the new filter, so only the two
		// rows in that region remain.
		pick(region, "朝阳区");
		assertEquals(List.of("国贸精装两居室整租", "望京两居室 拎包入住"), titles(list, R.id.tv_rent_list_item_title));
		pick(region, "不限");
		// The price, area and room rows sit in the panel that this click shows; the button that
		// opens it hides at the same time.
		click(ui, R.id.ll_rent_list_more);
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_rent_list_require).getVisibility());
		assertEquals(View.GONE, ui.findViewById(R.id.ll_rent_list_more).getVisibility());
		pick(price, "3000-5000元");
		assertEquals(List.of("中关村一居室 近地铁", "通州两居 近八通线", "回龙观一居 南向"), titles(list, R.id.tv_rent_list_item_title));
		pick(area, "50-70㎡");
		assertEquals(List.of("中关村一居室 近地铁", "回龙观一居 南向"), titles(list, R.id.tv_rent_list_item_title));
		// The one-room filter keeps both rows the price and area filters already left.
		pick(rooms, "一室");
		assertEquals(List.of("中关村一居室 近地铁", "回龙观一居 南向"), titles(list, R.id.tv_rent_list_item_title));
		pick(rooms, "二室");
		// The filters combine, so two rooms plus the earlier price and area match nothing and the
		// adapter is empty.
		assertEquals(0, list.getAdapter().getCount());
		click(ui, R.id.ll_rent_list_up);
		assertEquals(View.GONE, ui.findViewById(R.id.ll_rent_list_require).getVisibility());
		assertEquals(View.VISIBLE, ui.findViewById(R.id.ll_rent_list_more).getVisibility());

		// Chips in the collapsed panel can still be tapped, and each reset still reloads the list.
		pick(price, "不限");
		pick(area, "不限");
		pick(rooms, "三室");
		assertEquals(List.of("东直门三居 家电齐全", "科技园床位 包水电"), titles(list, R.id.tv_rent_list_item_title));
		pick(rooms, "不限");
		((EditText) ui.findViewById(R.id.et_rent_list_search)).setText("两居");
		click(ui, R.id.tv_rent_list_search);
		// The search click starts a reload like a chip does, so the test waits before reading
		// titles.
		loaded();
		assertEquals(List.of("国贸精装两居室整租", "通州两居 近八通线", "望京两居室 拎包入住"), titles(list, R.id.tv_rent_list_item_title));

		// getChildAt counts from the first visible row, so the index is offset to reach adapter
		// position 1, which opens the house with id "106".
		list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 1);
		Intent room = nextStarted(ui);
		assertEquals(RoomInfoUI.class.getName(), room.getComponent().getClassName());
		assertEquals("106", room.getStringExtra("id"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void aFirstPageThatFitsOnATallScreenLoadsTheNext() {
		RentListUI ui = launch(RentListUI.class, "type", "1");
		ListView list = ui.findViewById(R.id.lv_rent_list);
		waitUntil(() -> list.getAdapter().getCount() == 8);
	}

	@Test
	public void seekListsFilterByRegionPageByTenAndOpenRows() {
		InListUI rentIn = launch(InListUI.class, "type", "1");
		ListView list = rentIn.findViewById(R.id.lv_rent_in_list);
		waitUntil(() -> list.getAdapter().getCount() > 0);
		loaded();
		assertEquals("求租列表", ((TextView) rentIn.findViewById(R.id.title)).getText().toString());
		// Seek lists page by ten: 10 rows, then one request adds 2 (12), and that short page ends
		// paging.
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(1, scrollToEnd(list));
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(0, scrollToEnd(list));

		AdapterView<?> region = rentIn.findViewById(R.id.hlv_rent_in_list1);
		pick(region, "海淀区");
		assertEquals(List.of("求租海淀一居室", "求租海淀两居 学区"), titles(list, R.id.tv_rent_in_list_item_title));
		// Position 1 of the filtered list opens the request detail with infoid "120".
		list.performItemClick(list.getChildAt(1 - list.getFirstVisiblePosition()), 1, 1);
		Intent info = nextStarted(rentIn);
		assertEquals(InListInfoUI.class.getName(), info.getComponent().getClassName());
		assertEquals("120", info.getStringExtra("infoid"));
		pick(region, "不限");
		// Resetting the region reloads just the first page of 10, not the 12 that were loaded
		// before the filter.
		assertEquals(10, list.getAdapter().getCount());

		InListUI buyIn = launch(InListUI.class, "type", "2");
		ListView buyList = buyIn.findViewById(R.id.lv_rent_in_list);
		waitUntil(() -> buyList.getAdapter().getCount() > 0);
		loaded();
		assertEquals("求购列表", ((TextView) buyIn.findViewById(R.id.title)).getText().toString());
		assertEquals(List.of("求购朝阳两居", "求购海淀学区房", "求购东城一居", "求购通州三居"), titles(buyList, R.id.tv_rent_in_list_item_title));
	}

	@Test
	public void failedRepliesShowTheServersMessageAndAStoppedServerShowsConnectionFailure() {
		// Type "3" makes the server reply with a failure, and the screen shows the server's own
		// message.
		launch(RentListUI.class, "type", "3");
		waitForToast("类型错误");
		loaded();

		BackendServer.stop();
		try {
			InListUI ui = launch(InListUI.class, "type", "1");
			waitForToast("连接服务器失败");
			loaded();
			// A failed first load leaves the adapter empty rather than keeping stale rows.
			assertEquals(0, ((ListView) ui.findViewById(R.id.lv_rent_in_list)).getAdapter().getCount());
		} finally {
			// Restarts the server even if an assertion fails, since the other tests need it.
			BackendServer.start(8023);
		}
	}
}
