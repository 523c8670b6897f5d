/*
 * Checks that NoNetUtils returns a canned reply for every request URL. For each string resource
 * named net_X there must be a url_X, and getSuccessStr on url_X's value must deliver net_X's text
 * later, on the main looper. A few replies are then parsed with the same bean classes their
 * screens use, to show the canned data still fits them.
 */
package com.selmelix.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.OnSiteInspectionBean;
import com.selmelix.beans.PriceLogBean;
import com.selmelix.utils.NoNetUtils;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** J36: NoNetUtils answers each url_ call with its net_ string a second later on the caller's looper. */
public class NoNetUtilsTest extends AppTest {

	@Test
	public void eachCallIsAnsweredWithItsNetStringOnTheCallersLooper() throws Exception {
		NoNetUtils noNet = NoNetUtils.getNoNetUtils();
		noNet.infoMap(app());
		Map<String, String> expected = new HashMap<>();
		Map<String, String> answers = new HashMap<>();
		// A net_ string without a matching url_ makes getField throw NoSuchFieldException, which
		// fails the test; for example net_getPriceLog pairs with url_getPriceLog.
		for (Field f : R.string.class.getFields()) {
			if (f.getName().startsWith("net_")) {
				String url = app().getString(R.string.class.getField("url_" + f.getName().substring(4)).getInt(null));
				expected.put(url, app().getString(f.getInt(null)));
				noNet.getSuccessStr(url, answer -> {
					// Every answer must be delivered on the main looper, since screens update
					// views from it.
					assertEquals(Looper.getMainLooper(), Looper.myLooper());
					answers.put(url, answer);
				});
			}
		}
		// idle runs only tasks that are already due, so an empty map here proves the answers are
		// delayed rather than given during the call.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("not answered at once", answers.isEmpty());
		waitUntil(() -> answers.size() == expected.size());
		assertEquals(expected, answers);
		for (String answer : answers.values()) {
			BaseBean reply = JSONObject.parseObject(answer, BaseBean.class);
			// A success reply must carry data that parses as JSON; failure replies may carry
			// anything.
			assertTrue(answer, !reply.isSuccess() || JSONObject.parse(reply.getData()) != null);
		}

		// Answers parse as their callers parse them (VIPListUI, PatrolUI).
		BaseBean bids = JSONObject.parseObject(answers.get(app().getString(R.string.url_getPriceLog)), BaseBean.class);
		PriceLogBean bid = JSONObject.parseArray(bids.getData(), PriceLogBean.class).get(0);
		assertEquals("11500", bid.getUprice());
		assertEquals("103", bid.getId());
		BaseBean patrols = JSONObject.parseObject(answers.get(app().getString(R.string.url_getOnSiteInspection)), BaseBean.class);
		OnSiteInspectionBean patrol = JSONObject.parseArray(patrols.getData(), OnSiteInspectionBean.class).get(0);
		// The title field is itself a JSON array of beans and needs a second parse.
		List<OnSiteInspectionBean> place = JSONObject.parseArray(patrol.getTitle(), OnSiteInspectionBean.class);
		assertEquals("建外SOHO 朝阳区东三环中路39号", place.get(0).getHousing());
		BaseBean notCollected = JSONObject.parseObject(answers.get(app().getString(R.string.url_ckCollection)), BaseBean.class);
		assertEquals("尚未收藏", notCollected.getError_msg());
	}
}
