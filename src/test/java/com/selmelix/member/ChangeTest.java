/*
 * Drives the profile edit flow from start to finish. A login id is set, BasisUI is opened, and its
 * right header button starts ChangeUI, whose fields must come prefilled. The test then flips
 * choices, sends bad and good input to the submit button, and reopens BasisUI to see what was
 * stored. The second test checks that an empty age shows only its hint and that the hint text is
 * never saved as a value. Both tests rely on the profile data the BackendServer holds for DEMO_ID
 * and for 1002.
 */
package com.selmelix.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.selmelix.R;
import com.selmelix.ui.vip.BasisUI;
import com.selmelix.ui.vip.ChangePwdUI;
import com.selmelix.ui.vip.ChangeUI;

import org.junit.Test;

/** J27 edit profile: ChangeUI opened from BasisUI, boxes, checks, saving, BasisUI showing it. */
public class ChangeTest extends MemberBase {

	/**
	 * Waits until the nickname is filled, because that shows the profile load has returned;
	 * reading the other views earlier would find them still empty.
	 */
	private static BasisUI openBasis() {
		BasisUI basis = launch(BasisUI.class);
		waitUntil(() -> !text(basis, R.id.tv_vip_basis_nick).isEmpty());
		return basis;
	}

	private static boolean checked(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	@Test
	public void changeIsPrefilledChecksInputAndSavesWhatBasisThenShows() {
		app().setLoginId(DEMO_ID);
		BasisUI basis = openBasis();
		click(basis, R.id.tv_right);
		// ChangeUI is built from the very intent BasisUI started, so it receives whatever extras
		// BasisUI put on it.
		ChangeUI change = launch(ChangeUI.class, nextStarted(basis));
		assertEquals("demo", text(change, R.id.et_vip_change_nick));
		assertEquals("demo@example.com", text(change, R.id.et_vip_change_email));
		assertEquals("110101199001011234", text(change, R.id.et_vip_change_identity));
		assertTrue(checked(change, R.id.cb_vip_change_man));
		assertTrue(checked(change, R.id.cb_vip_change_work1));
		assertTrue(checked(change, R.id.cb_vip_change_state1));
		assertTrue(checked(change, R.id.cb_vip_change_state6));

		// A tap on a label, not on its box, must still select within its group: choosing woman
		// clears man, and choosing work2 clears work1.
		click(change, R.id.tv_vip_change_woman); // the labels pick within a group
		click(change, R.id.tv_vip_change_work2);
		click(change, R.id.cb_vip_change_state4); // a box and a label toggle a status
		// state6 started ticked, so this tap clears it, while state1 stays ticked; the statuses
		// are independent toggles, not a single choice.
		click(change, R.id.tv_vip_change_state6);
		assertTrue(checked(change, R.id.cb_vip_change_woman));
		assertFalse(checked(change, R.id.cb_vip_change_man));
		assertTrue(checked(change, R.id.cb_vip_change_work2));
		assertFalse(checked(change, R.id.cb_vip_change_work1));
		assertFalse(checked(change, R.id.cb_vip_change_state6));

		// The address has no '@', so the check refuses it at once, before any request is sent.
		type(change, R.id.et_vip_change_email, "demo.example.com");
		refused(change, R.id.btn_vip_change_submit, "邮箱格式不正确");
		type(change, R.id.et_vip_change_email, "new@example.com");
		// This is 17 characters, one short of the 18 in the prefilled identity, so it is refused.
		type(change, R.id.et_vip_change_identity, "11010119900101123");
		refused(change, R.id.btn_vip_change_submit, "身份证格式不正确");
		type(change, R.id.et_vip_change_identity, "11010519850505432X");
		type(change, R.id.et_vip_change_age, "30");
		// Opening the password screen does not close ChangeUI, so the form can still be submitted
		// afterwards.
		click(change, R.id.view_vip_change_pwd);
		assertEquals(ChangePwdUI.class.getName(), nextStarted(change).getComponent().getClassName());
		answered(change, R.id.btn_vip_change_submit, "修改成功");
		// After the success toast, ChangeUI closes itself.
		assertTrue(change.isFinishing());

		later();
		BasisUI again = openBasis();
		assertEquals("new@example.com", text(again, R.id.tv_vip_basis_email));
		// Only the first 14 of the 18 identity characters are shown, and the last four are masked.
		assertEquals("11010519850505****", text(again, R.id.tv_vip_basis_identity));
		assertEquals("30", text(again, R.id.tv_vip_basis_age));
		// Sex and state now reflect the woman and work2 choices made above.
		assertEquals("女", text(again, R.id.tv_vip_basis_sex));
		assertEquals("自由职业", text(again, R.id.tv_vip_basis_state));
		// The two statuses still ticked, state1 and state4, come back as one comma-joined text.
		assertEquals("单身,有小孩", text(again, R.id.tv_vip_basis_recently));
	}

	@Test
	public void emptyFieldsShowTheHintAndAreNotSavedAsIt() {
		app().setLoginId("1002");
		BasisUI basis = openBasis();
		click(basis, R.id.tv_right);
		ChangeUI change = launch(ChangeUI.class, nextStarted(basis));
		// Account 1002 has no age, so the box is empty and only its hint shows.
		assertEquals("", text(change, R.id.et_vip_change_age));
		assertEquals("未填写", ((EditText) change.findViewById(R.id.et_vip_change_age)).getHint().toString());
		type(change, R.id.et_vip_change_email, "li@example.com");
		type(change, R.id.et_vip_change_identity, "11010519850505432X");
		answered(change, R.id.btn_vip_change_submit, "修改成功");

		later();
		basis = openBasis();
		click(basis, R.id.tv_right);
		change = launch(ChangeUI.class, nextStarted(basis));
		// After the save, age and remark are still empty, which proves the hint was not sent as
		// their value.
		assertEquals("", text(change, R.id.et_vip_change_age));
		assertEquals("", text(change, R.id.et_vip_change_remark));
	}
}
