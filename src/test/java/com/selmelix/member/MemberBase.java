/*
 * Shared helpers for the member-centre tests, built on AppTest: taps that check a toast, taps on
 * list rows, logging in, and two checks that read private state through reflection. refused and
 * answered differ only in timing: refused reads the toast straight after the tap, while answered
 * waits for it to appear. The reflective helpers depend on the private field names "cache",
 * "store" and "codes", so they break if those fields are renamed.
 */
package com.selmelix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.selmelix.AppTest;
import com.selmelix.R;
import com.selmelix.ui.vip.LoginUI;

import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;

import backend.BackendServer;

/** Helpers of the member-centre tests: typing, tapping, logging in through LoginUI. */
abstract class MemberBase extends AppTest {

	/** Taps the view and expects this toast at once (an input check). */
	static void refused(Activity activity, int id, String toast) {
		// Clearing the toasts first means an older toast cannot satisfy the assertion below.
		ShadowToast.reset();
		click(activity, id);
		// There is no waiting here, so the check must show its toast synchronously inside the
		// click.
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/** Taps the view and waits for this toast (a reply of the stand-in). */
	static void answered(Activity activity, int id, String toast) {
		ShadowToast.reset();
		click(activity, id);
		waitForToast(toast);
	}

	static void tapRow(ListView list, int position) {
		// The row view comes fresh from the adapter, and the position doubles as the item id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		// Idling the main looper runs whatever the click posted before the test moves on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs in through LoginUI and waits for it to close or to toast. */
	static LoginUI login(String user, String pwd) {
		LoginUI login = launch(LoginUI.class);
		type(login, R.id.et_vip_login_user, user);
		type(login, R.id.et_vip_login_pwd, pwd);
		ShadowToast.reset();
		click(login, R.id.bt_longin);
		// Either outcome ends the wait: finishing means the login was accepted, and a toast means
		// it was refused or failed. The caller must tell which one happened.
		waitUntil(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
		return login;
	}

	/** No URL in the app's GET cache carries a password or a code (they go in POST bodies). */
	static void noSecretInCachedUrls() {
		// The keys of this map are the URLs of the cached GET requests.
		Map<String, ?> cache = ReflectionHelpers.getField(app().getHttpUtils(), "cache");
		for (String url : cache.keySet()) {
			assertFalse(url, url.contains("pwd=") || url.contains("Telcode="));
		}
	}

	/** The code the stand-in sent (it goes only to its log) for purpose "sms" or "tel". */
	static String sentCode(String purpose, String tel) throws Exception {
		Field storeField = BackendServer.class.getDeclaredField("store");
		storeField.setAccessible(true);
		Object store = storeField.get(null);
		Field codes = store.getClass().getDeclaredField("codes");
		codes.setAccessible(true);
		// The map is keyed "purpose:tel", for example "sms:" followed by the number, and element 0
		// of the stored array is the code; if no key matches, the cast yields null and indexing it
		// throws.
		return (String) ((Object[]) ((Map<?, ?>) codes.get(store)).get(purpose + ":" + tel))[0];
	}
}
