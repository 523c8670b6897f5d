/*
 * Robolectric checks for the home, rent and sale tabs against seeded backend data. Each test
 * starts one screen and waits for its requests. It then checks counts and first-row texts in the
 * adapter views, taps entries and reads the next started intent to check the target class and the
 * extra it carries. The rent and sale tests also check that publishing entries open LoginUI with a
 * toast until app().setLoginId sets the demo id, after which they open RentOutUI or RentInUI with
 * a house_typeid.
 */
package com.selmelix.browse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.ui.information.ManagerUI;
import com.selmelix.ui.information.NewsInfoUI;
import com.selmelix.ui.rent.InListInfoUI;
import com.selmelix.ui.rent.InListUI;
import com.selmelix.ui.rent.JianZuUI;
import com.selmelix.ui.rent.RentInUI;
import com.selmelix.ui.rent.RentListUI;
import com.selmelix.ui.rent.RentOutUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.rent.RoomInfoUI;
import com.selmelix.ui.sale.SaleUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.ui.vip.ManagerInfoUI;
import com.selmelix.utils.Utils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J3 home, J4 rent tab, J5 sale tab: banners and blocks filled, every entry opens its screen. */
public class HomeTabsTest extends AppTest {

	@Before
	public void noDialogLeft() {
		// Runs after the base class's freshStatics, because JUnit runs superclass @Before methods
		// first.
		Utils.getUtils().dismissDialog();
	}

	/** Taps the view (or a list's row) and returns the screen it starts, checking its class. */
	private static Intent opens(Activity from, View view, Class<?> screen) {
		view.performClick();
		// nextStarted consumes the started intent, so each call checks only the screen this tap
		// opened; a tap that starts nothing gives null and the next line fails.
		Intent intent = nextStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static Intent opens(Activity from, int id, Class<?> screen) {
		return opens(from, from.findViewById(id), screen);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void homeFillsBannerBlocksAndManagersAndOpensEachScreen() {
		HomeUI home = launch(HomeUI.class);
		AdapterView<?> managers = home.findViewById(R.id.mgv_home_manager);
		// Waits for the managers' rows, then for the waiting dialog to close, before any count is
		// read.
		waitUntil(() -> managers.getAdapter().getCount() > 0);
		loaded();
		ViewPager banner = home.findViewById(R.id.vp_my_view_pager);
		assertEquals(4, banner.getAdapter().getCount());
		assertEquals(4, ((RadioGroup) home.findViewById(R.id.rg_my_view_pager)).getChildCount());

		ViewGroup rent = home.findViewById(R.id.mgv_home_rent);
		ViewGroup demand = home.findViewById(R.id.mlv_home_demand);
		ViewGroup sale = home.findViewById(R.id.mgv_home_sale);
		ViewGroup buy = home.findViewById(R.id.mlv_home_goufang_need);
		for (ViewGroup block : new ViewGroup[] {rent, demand, sale, buy}) {
			assertEquals(4, ((AdapterView<?>) block).getAdapter().getCount());
		}
		// Sale rows use the rent item layout, so their price is read through
		// tv_home_rent_item_price too; rows 0 and 3 expect differently shaped price text.
		assertEquals("8500元/月", text(rent.getChildAt(0), R.id.tv_home_rent_item_price));
		assertEquals("求租海淀一居室", text(demand.getChildAt(0), R.id.tv_home_demand_item));
		assertEquals("980万元", text(sale.getChildAt(0), R.id.tv_home_rent_item_price));
		assertEquals("4200000元", text(sale.getChildAt(3), R.id.tv_home_rent_item_price));
		assertEquals("求购朝阳两居", text(buy.getChildAt(0), R.id.tv_home_demand_item));
		assertEquals("张经理", text(managers.getChildAt(0), R.id.iv_home_manager_item_name));

		// The type extra tells the two shared list screens apart: 1 for rent and 2 for sale, on
		// both RentListUI and InListUI.
		assertEquals("1", opens(home, R.id.home_rent_more, RentListUI.class).getStringExtra("type"));
		assertEquals("1", opens(home, R.id.home_rentin_more, InListUI.class).getStringExtra("type"));
		assertEquals("2", opens(home, R.id.home_sale_more, RentListUI.class).getStringExtra("type"));
		assertEquals("2", opens(home, R.id.home_buyin_more, InListUI.class).getStringExtra("type"));
		assertEquals("11", opens(home, R.id.home_manager_more, ManagerUI.class).getStringExtra("parentid"));

		// Row taps carry the item id under different extra names: id for RoomInfoUI, infoid for
		// InListInfoUI and mid for ManagerInfoUI.
		assertEquals("101", opens(home, rent.getChildAt(0), RoomInfoUI.class).getStringExtra("id"));
		assertEquals("113", opens(home, demand.getChildAt(0), InListInfoUI.class).getStringExtra("infoid"));
		assertEquals("109", opens(home, sale.getChildAt(0), RoomInfoUI.class).getStringExtra("id"));
		assertEquals("125", opens(home, buy.getChildAt(0), InListInfoUI.class).getStringExtra("infoid"));
		assertEquals("1", opens(home, managers.getChildAt(0), ManagerInfoUI.class).getStringExtra("mid"));

		// The opened intent is started for real to check that the article loads its title from the
		// server.
		NewsInfoUI article = launch(NewsInfoUI.class, opens(home, banner.getChildAt(0), NewsInfoUI.class));
		TextView title = article.findViewById(R.id.tv_information_news_info_title);
		waitUntil(() -> title.getText().length() > 0);
		assertEquals("公积金租房提取办法", title.getText().toString());
		// Each setCurrentItem is followed by a second of looper time so the pager settles and
		// creates the pages around the new position.
		banner.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The banner extra is Infoid with a capital I, unlike the row extras.
		assertEquals("15", opens(home, banner.getChildAt(1), NewsInfoUI.class).getStringExtra("Infoid"));
		banner.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		banner.setCurrentItem(3); // the pager now holds pages 2 and 3 only
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After paging, child indexes no longer match page positions, so page 3 is found by its
		// tag.
		assertEquals("1", opens(home, banner.findViewWithTag(3), NewsInfoUI.class).getStringExtra("Infoid"));
	}

	@Test
	public void rentTabOpensListsAndGatesPublishingOnLogin() {
		RentUI rent = launch(RentUI.class);
		loaded();
		assertEquals(2, ((ViewPager) rent.findViewById(R.id.vp_my_view_pager)).getAdapter().getCount());
		assertEquals("1", opens(rent, R.id.ll_rent_long, RentListUI.class).getStringExtra("type"));
		opens(rent, R.id.ll_rent_shot, JianZuUI.class);
		assertEquals("1", opens(rent, R.id.ll_rent_list, InListUI.class).getStringExtra("type"));

		// Before login, both publish entries open LoginUI; the toast is checked once, after the
		// first tap.
		opens(rent, R.id.ll_rent_out, LoginUI.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		opens(rent, R.id.ll_rent_in, LoginUI.class);
		// setLoginId opens the gate for later taps on the same screen without restarting it.
		app().setLoginId(DEMO_ID);
		assertEquals("1", opens(rent, R.id.ll_rent_out, RentOutUI.class).getStringExtra("house_typeid"));
		// house_typeid tells the four publish entries apart: 1 and 4 here, 2 and 5 on the sale
		// tab.
		assertEquals("4", opens(rent, R.id.ll_rent_in, RentInUI.class).getStringExtra("house_typeid"));
	}

	@Test
	public void saleTabOpensListsAndGatesPublishingOnLogin() {
		SaleUI sale = launch(SaleUI.class);
		loaded();
		assertEquals(2, ((ViewPager) sale.findViewById(R.id.vp_my_view_pager)).getAdapter().getCount());
		assertEquals("2", opens(sale, R.id.btn_rent_buy, RentListUI.class).getStringExtra("type"));
		assertEquals("2", opens(sale, R.id.btn_rent_list, InListUI.class).getStringExtra("type"));

		opens(sale, R.id.btn_rent_send, LoginUI.class);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		opens(sale, R.id.btn_rent_in, LoginUI.class);
		app().setLoginId(DEMO_ID);
		assertEquals("2", opens(sale, R.id.btn_rent_send, RentOutUI.class).getStringExtra("house_typeid"));
		assertEquals("5", opens(sale, R.id.btn_rent_in, RentInUI.class).getStringExtra("house_typeid"));
	}
}
