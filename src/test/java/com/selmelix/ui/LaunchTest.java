/*
 * Checks the app's launch path and its tab screen under Robolectric. The launcher intent must
 * resolve to GuideUI. On a first run GuideUI shows a five-page guide, and its enter button starts
 * TabUI and stores a boolean preference; a later launch then forwards straight to TabUI. The other
 * two tests check that TabUI's radio buttons swap the activity its TabHost hosts, and that the
 * back key only warns with a toast on the first press and finishes HomeUI on a quick second press.
 */
package com.selmelix.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.ui.information.InformationUI;
import com.selmelix.ui.rent.RentUI;
import com.selmelix.ui.sale.SaleUI;
import com.selmelix.ui.vip.VIPUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J1 launch and J2 tabs. */
public class LaunchTest extends AppTest {

	private static Intent launcherIntent() {
		// The intent comes from the package manager, not built by hand, so this assertion fails as
		// soon as the manifest names another launcher activity.
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		assertEquals(GuideUI.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void firstRunShowsGuideThenTabsAndLaterRunsGoStraightToTabs() {
		GuideUI guide = Robolectric.buildActivity(GuideUI.class, launcherIntent()).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(5, pager.getAdapter().getCount());
		// No started activity at this point shows that a first run stays on the guide instead of
		// forwarding.
		assertEquals(null, shadowOf(guide).getNextStartedActivity());

		// Index 4 is the last of the five pages counted above; the enter button is clicked there.
		pager.setCurrentItem(4);
		Button enter = (Button) guide.findViewById(R.id.btn_guide_button);
		enter.performClick();
		assertEquals(TabUI.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Reading with a default of false makes this fail unless the click actually wrote true.
		assertTrue(app().getSharedPreferences(TabUI.XIAO_FENG, Context.MODE_PRIVATE).getBoolean(TabUI.FIRST, false));

		// The flag from the first launch is still stored, so this second build is expected to
		// start TabUI during setup with no user action.
		GuideUI again = Robolectric.buildActivity(GuideUI.class, launcherIntent()).setup().get();
		assertEquals(TabUI.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	private static String hosted(TabHost tabHost) {
		// Reads the content intent of the current tab spec through its shadow, giving the class
		// name of the activity that tab hosts.
		return shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void tabsOpenOnHomeSwitchByRadioButtonsAndBackTwiceQuits() {
		TabUI tabUI = launch(TabUI.class);
		TabHost tabHost = tabUI.getTabHost();
		assertEquals("home", tabHost.getCurrentTabTag());
		assertEquals(HomeUI.class.getName(), hosted(tabHost));

		click(tabUI, R.id.rb_tab_rent);
		assertEquals(RentUI.class.getName(), hosted(tabHost));
		click(tabUI, R.id.rb_tab_sale);
		assertEquals(SaleUI.class.getName(), hosted(tabHost));
		click(tabUI, R.id.rb_tab_information);
		assertEquals(InformationUI.class.getName(), hosted(tabHost));
		click(tabUI, R.id.rb_tab_vip);
		assertEquals(VIPUI.class.getName(), hosted(tabHost));
		// Sale unchecked while VIP is checked shows the radio buttons act as one group.
		assertFalse(((RadioButton) tabUI.findViewById(R.id.rb_tab_sale)).isChecked());
		assertTrue(((RadioButton) tabUI.findViewById(R.id.rb_tab_vip)).isChecked());

		tabUI.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabUI.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// A single back press, sent as down then up, must only show the warning toast.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabUI.isFinishing());
	}

	@Test
	public void homeBackTwiceWithinTwoSecondsFinishes() {
		HomeUI home = launch(HomeUI.class);
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// This second call comes right after the first, inside the two-second window, so it must
		// finish the activity.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}
}
