package com.selmelix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.widget.ListView;

import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.ui.vip.BasisUI;
import com.selmelix.ui.vip.ChangePwdUI;
import com.selmelix.ui.vip.CollectListUI;
import com.selmelix.ui.vip.ForgetUI;
import com.selmelix.ui.vip.LoginUI;
import com.selmelix.ui.vip.PatrolUI;
import com.selmelix.ui.vip.PublishListUI;
import com.selmelix.ui.vip.RegisterUI;
import com.selmelix.ui.vip.VIPListUI;
import com.selmelix.ui.vip.VIPSendListUI;
import com.selmelix.ui.vip.VIPUI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.BackendServer;

/** J22 VIP tab, J23 login, J24 register, J25 forget password, J28 change password. */
public class AccountTest extends MemberBase {

	@Test
	public void vipTabFollowsLoginStateAndGatesEachRow() {
		// The controller is kept so the tab can later be paused and resumed like a screen being
		// returned to.
		ActivityController<VIPUI> controller = Robolectric.buildActivity(VIPUI.class).setup();
		VIPUI vip = controller.get();
		ListView rows = (ListView) vip.findViewById(R.id.mlv_vip);
		Class<?>[] screens = { BasisUI.class, CollectListUI.class, VIPListUI.class, PublishListUI.class,
				VIPSendListUI.class, PatrolUI.class };
		assertEquals("登录", text(vip, R.id.tv_vip_logout));
		// While logged out, every row shows the login toast and starts nothing.
		for (int i = 0; i < screens.length; i++) {
			ShadowToast.reset();
			tapRow(rows, i);
			assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted(vip));
		}

		click(vip, R.id.tv_vip_logout);
		LoginUI login = launch(LoginUI.class, nextStarted(vip));
		type(login, R.id.et_vip_login_user, "demo");
		type(login, R.id.et_vip_login_pwd, "123456");
		click(login, R.id.bt_longin);
		waitUntil(login::isFinishing);
		// The label is checked after a resume, as happens when coming back from the login screen.
		controller.pause().resume();
		assertEquals("注销", text(vip, R.id.tv_vip_logout));
		for (int i = 0; i < screens.length; i++) {
			tapRow(rows, i);
			assertEquals(screens[i].getName(), nextStarted(vip).getComponent().getClassName());
		}

		// While logged in, the same control logs out in place and starts no screen.
		click(vip, R.id.tv_vip_logout);
		assertEquals("登录", text(vip, R.id.tv_vip_logout));
		tapRow(rows, 0);
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted(vip));
	}

	@Test
	public void loginChecksFieldsShowsServerErrorAndRemembersPasswordOnlyWhenTicked() {
		LoginUI login = launch(LoginUI.class);
		refused(login, R.id.bt_longin, "账号不能为空");
		type(login, R.id.et_vip_login_user, "demo");
		refused(login, R.id.bt_longin, "密码不能为空");
		type(login, R.id.et_vip_login_pwd, "654321");
		// A server-side refusal leaves the screen open and sets no login id.
		answered(login, R.id.bt_longin, "密码错误");
		assertFalse(login.isFinishing());
		assertNull(app().getLoginId());

		type(login, R.id.et_vip_login_pwd, "123456");
		// Ticking this box is what makes the next login screen prefill the password.
		click(login, R.id.ll_login_checked);
		click(login, R.id.bt_longin);
		waitUntil(login::isFinishing);
		assertEquals(DEMO_ID, app().getLoginId());
		LoginUI next = launch(LoginUI.class);
		assertEquals("demo", text(next, R.id.et_vip_login_user));
		assertEquals("123456", text(next, R.id.et_vip_login_pwd));
		// After a restart a new MyApplication reads them back from its SharedPreferences.
		MyApplication restarted = new MyApplication();
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext",
				ClassParameter.from(Context.class, app().getBaseContext()));
		assertEquals("demo", restarted.getUserName());
		assertEquals("123456", restarted.getPwd());

		// The box starts unticked on this screen, so the saved password is cleared while the user
		// name is kept.
		click(next, R.id.bt_longin); // not ticked this time
		waitUntil(next::isFinishing);
		LoginUI third = launch(LoginUI.class);
		assertEquals("demo", text(third, R.id.et_vip_login_user));
		assertEquals("", text(third, R.id.et_vip_login_pwd));

		click(third, R.id.right_layout);
		assertEquals(RegisterUI.class.getName(), nextStarted(third).getComponent().getClassName());
		click(third, R.id.tv_longin_forget);
		assertEquals(ForgetUI.class.getName(), nextStarted(third).getComponent().getClassName());
		noSecretInCachedUrls();
	}

	@Test
	public void registerChecksEachFieldTakesTheTypedCodeAndTheNewAccountLogsIn() throws Exception {
		RegisterUI reg = launch(RegisterUI.class);
		refused(reg, R.id.btn_vip_register, "账号不能为空");
		type(reg, R.id.et_vip_register_user, "新用户");
		refused(reg, R.id.btn_vip_register, "密码不能为空");
		type(reg, R.id.et_vip_register_pwd, "abc123");
		refused(reg, R.id.btn_vip_register, "确认密码不能为空");
		type(reg, R.id.et_vip_register_pwd_con, "abc124");
		refused(reg, R.id.btn_vip_register, "确认密码不正确");
		type(reg, R.id.et_vip_register_pwd_con, "abc123");
		refused(reg, R.id.btn_vip_register, "手机号不能为空");
		type(reg, R.id.et_vip_register_phone, "13912345678");
		refused(reg, R.id.btn_vip_register, "验证码不能为空");
		answered(reg, R.id.btn_vip_register_chack, "发送成功");
		// Sending a code does not fill the field; the code is read back through sentCode.
		assertEquals("", text(reg, R.id.et_vip_register_chack));
		String code = sentCode("sms", "13912345678");
		refused(reg, R.id.btn_vip_register, "验证码不能为空");
		type(reg, R.id.et_vip_register_chack, code);
		refused(reg, R.id.btn_vip_register, "小蜂经理编号不能为空");
		type(reg, R.id.et_vip_register_manager, "8001");
		// All fields are filled, so this wrong code reaches the server and returns its error
		// instead of a local refusal.
		type(reg, R.id.et_vip_register_chack, code + "1");
		answered(reg, R.id.btn_vip_register, "验证码错误");

		type(reg, R.id.et_vip_register_chack, code);
		click(reg, R.id.btn_vip_register);
		// The new account's id, 1006, is shown in a dialog, and the screen finishes only after its
		// positive button is pressed.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的ID是：1006", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(reg.isFinishing());
		assertTrue(login("新用户", "abc123").isFinishing());
		assertEquals("1006", app().getLoginId());
		noSecretInCachedUrls();
	}

	@Test
	public void forgetPasswordResetsItByCode() throws Exception {
		ForgetUI forget = launch(ForgetUI.class);
		type(forget, R.id.et_vip_forget_phone, "13800000002");
		answered(forget, R.id.btn_vip_forget_chack, "发送成功");
		assertEquals("", text(forget, R.id.et_vip_forget_chack));
		refused(forget, R.id.btn_vip_forget_ok, "验证码不能为空");
		type(forget, R.id.et_vip_forget_chack, sentCode("sms", "13800000002"));
		refused(forget, R.id.btn_vip_forget_ok, "密码不能为空");
		type(forget, R.id.et_vip_forget_pwd, "reset1");
		answered(forget, R.id.btn_vip_forget_ok, "找回密码成功");
		assertTrue(forget.isFinishing());

		// After the reset the old password is refused.
		assertFalse(login("李房东", "123456").isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		assertTrue(login("李房东", "reset1").isFinishing());
		assertEquals("1002", app().getLoginId());
		noSecretInCachedUrls();
	}

	@Test
	public void changePasswordChecksFieldsAndOldPasswordThenNewOneLogsIn() {
		// Password changes act on the logged-in user 1003. The local checks come in the order
		// empty old password, empty new password, mismatch, and only then the server's check of
		// the old password.
		app().setLoginId("1003");
		ChangePwdUI change = launch(ChangePwdUI.class);
		refused(change, R.id.btn_vip_change_pwd_ok, "密码不能为空");
		type(change, R.id.et_vip_change_pwd_old_pwd, "000000");
		refused(change, R.id.btn_vip_change_pwd_ok, "新密码不能为空");
		type(change, R.id.et_vip_change_pwd_new_pwd, "wang99");
		refused(change, R.id.btn_vip_change_pwd_ok, "两次密码输入不一致");
		type(change, R.id.et_vip_change_pwd_chack_pwd, "wang99");
		answered(change, R.id.btn_vip_change_pwd_ok, "原密码错误");
		type(change, R.id.et_vip_change_pwd_old_pwd, "123456");
		answered(change, R.id.btn_vip_change_pwd_ok, "修改密码成功");
		assertTrue(change.isFinishing());

		// Logged out first, so the new password alone must produce the login.
		app().setLoginId(null);
		assertTrue(login("王先生", "wang99").isFinishing());
		assertEquals("1003", app().getLoginId());
		noSecretInCachedUrls();
	}

	@Test
	public void serverDownShowsConnectionFailure() {
		BackendServer.stop();
		try {
			LoginUI login = login("demo", "123456");
			assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
			assertFalse(login.isFinishing());
			app().setLoginId(DEMO_ID);
			ShadowToast.reset();
			BasisUI basis = launch(BasisUI.class);
			waitForToast("连接服务器失败");
			// Without loaded data neither the manager row nor the right button has anything to
			// open.
			click(basis, R.id.ll_vip_basis_manager); // nothing loaded: neither opens a screen
			click(basis, R.id.tv_right);
			assertNull(nextStarted(basis));
		} finally {
			BackendServer.start(8023);
		}
	}
}
