/*
 * Tests the member basic-info screen against the backend on port 8023: the profile fields and
 * their placeholders, the manager row, the phone-change popup, and a new head image taken from the
 * album or the camera, cropped and uploaded. Each head upload is confirmed by comparing the
 * locally saved crop with the bytes the server now serves for the demo user. A second screen
 * opened at the end shows that the new phone number was stored.
 */
package com.selmelix.member;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.selmelix.R;
import com.selmelix.ui.vip.BasisUI;
import com.selmelix.ui.vip.ManagerInfoUI;
import com.selmelix.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/** J26 basic info: profile, manager row, phone change, head from album or camera. */
public class BasisTest extends MemberBase {

	private static BasisUI openBasis() {
		BasisUI basis = launch(BasisUI.class);
		// The nickname becomes non-empty only once the profile reply has been shown, so it serves
		// as the loaded signal.
		waitUntil(() -> !text(basis, R.id.tv_vip_basis_nick).isEmpty());
		return basis;
	}

	@Test
	public void basisShowsProfileChangesPhoneAndUploadsCroppedHead() throws Exception {
		app().setLoginId("1004");
		BasisUI blank = openBasis();
		// User 1004 has no email or identity, so both show the 未填写 placeholder.
		assertEquals("未填写", text(blank, R.id.tv_vip_basis_email));
		assertEquals("未填写", text(blank, R.id.tv_vip_basis_identity));

		app().setLoginId(DEMO_ID);
		BasisUI basis = openBasis();
		assertEquals("demo", text(basis, R.id.tv_vip_basis_nick));
		// The identity number is shown with its last four digits masked.
		assertEquals("11010119900101****", text(basis, R.id.tv_vip_basis_identity));
		assertEquals("男", text(basis, R.id.tv_vip_basis_sex));
		assertEquals("8001", text(basis, R.id.tv_vip_basis_manager));
		click(basis, R.id.ll_vip_basis_manager);
		Intent manager = nextStarted(basis);
		assertEquals(ManagerInfoUI.class.getName(), manager.getComponent().getClassName());
		// The row shows manager number 8001 but passes "1" as the mid extra.
		assertEquals("1", manager.getStringExtra("mid"));

		click(basis, R.id.ll_vip_basis_phone);
		View pop = shadowOf(app()).getLatestPopupWindow().getContentView();
		EditText phone = (EditText) pop.findViewById(R.id.et_pop_change_phone_phone);
		// Each tap waits for its own toast, so the steps run in the order empty number,
		// already-registered number, code sent, empty code, success.
		tap(pop, R.id.tv_pop_change_phone_phone, "新手机号不能为空");
		phone.setText("13800000002");
		tap(pop, R.id.tv_pop_change_phone_phone, "该手机号已注册");
		phone.setText("13900000009");
		tap(pop, R.id.tv_pop_change_phone_phone, "发送验证码成功");
		tap(pop, R.id.tv_pop_change_phone_submit, "验证码不能为空");
		((EditText) pop.findViewById(R.id.et_pop_change_phone_chack)).setText(sentCode("tel", "13900000009"));
		tap(pop, R.id.tv_pop_change_phone_submit, "修改成功");
		assertEquals("13900000009", text(basis, R.id.tv_vip_basis_phone));

		// 从相册选取: the gallery returns a picture, the crop screen returns the cropped bitmap.
		File picture = new File(app().getCacheDir(), "picked.png");
		// Copied into the cache dir so the album's returned URI points at a real file.
		Files.copy(Paths.get("stubs/backend/img/head1.png"), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		IntentForResult album = pick(basis, R.id.btn_pop_set_2);
		assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
		answerAndCrop(basis, album, new Intent().setData(Uri.fromFile(picture)), Uri.fromFile(picture), Color.RED);

		// 拍照: the camera writes the photo where EXTRA_OUTPUT says and returns no data.
		IntentForResult camera = pick(basis, R.id.btn_pop_set_3);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera answers with no data intent, so the photo must already exist at the
		// EXTRA_OUTPUT path.
		Files.copy(Paths.get("stubs/backend/img/head2.png"), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
		answerAndCrop(basis, camera, null, output, Color.BLUE);

		later();
		BasisUI again = openBasis();
		assertEquals("13900000009", text(again, R.id.tv_vip_basis_phone));
	}

	/** Taps a view of the popup and waits for this toast. */
	private static void tap(View pop, int id, String toast) {
		ShadowToast.reset();
		pop.findViewById(id).performClick();
		waitForToast(toast);
	}

	private static IntentForResult pick(BasisUI basis, int button) {
		click(basis, R.id.ll_vip_basis_ico);
		shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
		return shadowOf(basis).getNextStartedActivityForResult();
	}

	/** Answers the picker, then the crop screen it opens on that image; the upload must then be served as head. */
	private static void answerAndCrop(BasisUI basis, IntentForResult picker, Intent data, Uri image, int color)
			throws Exception {
		// The picker's result must open a crop request on the same image URI, whether it came from
		// the data intent (album) or from EXTRA_OUTPUT (camera).
		shadowOf(basis).receiveResult(picker.intent, Activity.RESULT_OK, data);
		IntentForResult crop = shadowOf(basis).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(image, crop.intent.getData());
		// A 150×150 bitmap filled with the given colour; red and blue make the two uploads differ,
		// so the second comparison cannot pass on the first upload.
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(color);
		ShadowToast.reset();
		shadowOf(basis).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitForToast("修改成功");
		// The crop saved to rhzjTem.png must match byte for byte what the server serves, proving
		// that this upload replaced the head.
		byte[] uploaded = Files.readAllBytes(Paths.get(Constants.path + Constants.IMG_PATH + "rhzjTem.png"));
		assertArrayEquals(uploaded, servedHead());
	}

	/** The head image the stand-in now serves for the demo user. */
	private static byte[] servedHead() throws Exception {
		String reply = read("http://127.0.0.1:8023/api/getUserInfo?c=" + DEMO_ID);
		// The data member is a JSON string, parsed a second time to read the head URL.
		String data = JSON.parseObject(reply).getString("data");
		try (InputStream in = new URL(JSON.parseObject(data).getString("head")).openStream()) {
			return in.readAllBytes();
		}
	}

	private static String read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
