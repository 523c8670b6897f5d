/*
 * Smoke test of the launcher path. GuideUI is built from the launch intent and moved to its last
 * page, and its button click yields the intent that starts TabUI. The current tab's content intent
 * must name HomeUI, which is then started on its own and awaited until the manager grid fills. The
 * print helpers dump visible text as an indented tree to standard output for manual reading; only
 * the HomeUI class check is asserted.
 */
package com.selmelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.selmelix.ui.GuideUI;
import com.selmelix.ui.TabUI;
import com.selmelix.ui.home.HomeUI;
import com.selmelix.views.MyGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as the launcher does and prints what the screens show: GuideUI, its last page's
 * button, TabUI and the home tab filled from the backend stand-in.
 */
public class StartAppTest extends AppTest {

	@Test
	public void startFromLauncher() {
		Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		GuideUI guide = Robolectric.buildActivity(GuideUI.class, launcher).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		print(guide);
		guide.findViewById(R.id.btn_guide_button).performClick();

		TabUI tabUI = launch(TabUI.class, shadowOf(guide).getNextStartedActivity());
		TabHost tabHost = tabUI.getTabHost();
		print(tabUI);
		Intent homeTab = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(HomeUI.class.getName(), homeTab.getComponent().getClassName());

		HomeUI home = launch(HomeUI.class, homeTab);
		MyGridView managers = (MyGridView) home.findViewById(R.id.mgv_home_manager);
		waitUntil(() -> managers.getAdapter().getCount() > 0);
		print(home);
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		// Invisible and gone views are skipped together with their whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText());
		}
		// Adapter views are walked through their adapters rather than their children, so items off
		// screen are printed too, one level deeper.
		if (view instanceof android.widget.AdapterView) {
			ListAdapter adapter = (ListAdapter) ((android.widget.AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				// A null convertView makes getView build a fresh view for each item, separate from
				// the ones on screen.
				print(adapter.getView(i, null, (ViewGroup) view), indent + "  ");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
