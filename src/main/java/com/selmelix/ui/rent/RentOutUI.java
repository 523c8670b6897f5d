/*
 * Builds a form for publishing a house listing, for rent or for sale depending on the house_typeid
 * extra, and posts it to the server. The dropdowns, the district dialog, the radio buttons and the
 * checkboxes write their choices into one shared PublishingHousesBean as the user picks them.
 * submitOnClick then copies the text fields into the same bean and sends everything as a multipart
 * POST. Photos come back from SelectPhotosActivity, are shrunk and re-saved as JPEG by sendImage,
 * and are kept in the OutImgAdapter list, whose paths become the img fields of the upload. The
 * district list is fetched from the server once, then reused from the cached dialog.
 */
package com.selmelix.ui.rent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;
import com.selmelix.MyApplication;
import com.selmelix.R;
import com.selmelix.adapter.OutImgAdapter;
import com.selmelix.beans.BaseBean;
import com.selmelix.beans.DialogBean;
import com.selmelix.beans.PublishingHousesBean;
import com.selmelix.pop.PopDialog;
import com.selmelix.pop.PopPull;
import com.selmelix.ui.BaseUI;
import com.selmelix.utils.CheckBoxUtils;
import com.selmelix.utils.Constants;
import com.selmelix.utils.Utils;
import com.selmelix.views.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.rent_out)
public class RentOutUI extends BaseUI {

	@ViewInject(R.id.et_rent_out_district_name)
	private EditText et_rent_out_district_name;
	@ViewInject(R.id.tv_rent_out_district_area)
	private TextView tv_rent_out_district_area;
	@ViewInject(R.id.et_rent_out_address)
	private EditText et_rent_out_address;
	@ViewInject(R.id.tv_rent_out_room)
	private TextView tv_rent_out_room;
	@ViewInject(R.id.tv_rent_out_hall)
	private TextView tv_rent_out_hall;
	@ViewInject(R.id.tv_rent_out_wc)
	private TextView tv_rent_out_wc;
	@ViewInject(R.id.ll_rent_out_room)
	private LinearLayout ll_rent_out_room;
	@ViewInject(R.id.ll_rent_out_hall)
	private LinearLayout ll_rent_out_hall;
	@ViewInject(R.id.ll_rent_out_wc)
	private LinearLayout ll_rent_out_wc;
	@ViewInject(R.id.et_rent_out_area)
	private EditText et_rent_out_area;
	@ViewInject(R.id.et_rent_out_idx)
	private EditText et_rent_out_idx;
	@ViewInject(R.id.et_rent_out_cont)
	private EditText et_rent_out_cont;
	@ViewInject(R.id.et_rent_out_gold)
	private EditText et_rent_out_gold;
	@ViewInject(R.id.et_rent_out_title)
	private EditText et_rent_out_title;
	@ViewInject(R.id.tv_rent_out_pledge)
	private TextView tv_rent_out_pledge;
	@ViewInject(R.id.ll_rent_out_pledge)
	private LinearLayout ll_rent_out_pledge;
	@ViewInject(R.id.mgv_rent_out)
	private MyGridView mgv_rent_out;
	@ViewInject(R.id.cb_rent_out_tv)
	private CheckBox cb_rent_out_tv;
	@ViewInject(R.id.cb_rent_out_air)
	private CheckBox cb_rent_out_air;
	@ViewInject(R.id.cb_rent_out_wash)
	private CheckBox cb_rent_out_wash;
	@ViewInject(R.id.cb_rent_out_box)
	private CheckBox cb_rent_out_box;
	@ViewInject(R.id.cb_rent_out_wave)
	private CheckBox cb_rent_out_wave;
	@ViewInject(R.id.cb_rent_out_hot)
	private CheckBox cb_rent_out_hot;
	@ViewInject(R.id.cb_rent_out_bed)
	private CheckBox cb_rent_out_bed;
	@ViewInject(R.id.cb_rent_out_armoire)
	private CheckBox cb_rent_out_armoire;
	@ViewInject(R.id.cb_rent_out_sofa)
	private CheckBox cb_rent_out_sofa;
	@ViewInject(R.id.cb_rent_out_desk)
	private CheckBox cb_rent_out_desk;
	@ViewInject(R.id.cb_rent_out_bench)
	private CheckBox cb_rent_out_bench;
	@ViewInject(R.id.et_rent_out_other)
	private EditText et_rent_out_other;
	@ViewInject(R.id.et_rent_out_name)
	private EditText et_rent_out_name;
	@ViewInject(R.id.et_rent_out_phone)
	private EditText et_rent_out_phone;
	@ViewInject(R.id.et_rent_out_description)
	private EditText et_rent_out_description;
	@ViewInject(R.id.et_rent_out_peripheral)
	private EditText et_rent_out_peripheral;

	/**
	 * Paths of the photos being added; it is reassigned on every photo result, so the adapter's
	 * list is what submission reads.
	 */
	private List<String> listPath = new ArrayList<String>();
	/**
	 * Grid adapter whose list holds saved image paths plus, while there are fewer than nine, a
	 * trailing empty string used as the add slot.
	 */
	private OutImgAdapter outImgAdapter;
	/**
	 * Read from the launching intent: "1" shows the rent form and "2" the sell form; it is also
	 * sent as house_typeid on submit.
	 */
	private String house_typeid;
	/**
	 * Created in setControlBasis; every picker callback writes into it and submitOnClick reads it
	 * all back out.
	 */
	private PublishingHousesBean publishingHousesBean;
	@ViewInject(R.id.rent_out_property2_ple)
	private LinearLayout rent_out_property2_ple;
	@ViewInject(R.id.rent_out_property2_yuan)
	private TextView rent_out_property2_yuan;
	@ViewInject(R.id.rent_out_type)
	private LinearLayout rent_out_type;
	@ViewInject(R.id.tv_rent_out_orientation)
	private TextView tv_rent_out_orientation;
	@ViewInject(R.id.ll_rent_out_orientation)
	private LinearLayout ll_rent_out_orientation;
	@ViewInject(R.id.tv_rent_out_degree)
	private TextView tv_rent_out_degree;
	@ViewInject(R.id.ll_rent_out_degree)
	private LinearLayout ll_rent_out_degree;
	@ViewInject(R.id.rb_rent_out_whole)
	private RadioButton rb_rent_out_whole;
	@ViewInject(R.id.rb_rent_out_single)
	private RadioButton rb_rent_out_single;
	@ViewInject(R.id.rb_rent_out_bed)
	private RadioButton rb_rent_out_bed;

	@Override
	protected void back() {
		this.finish();
	}

	@Override
	protected void setControlBasis() {
		// Any value other than "1" or "2" leaves the title and every row unchanged.
		house_typeid = this.getIntent().getStringExtra("house_typeid");
		if ("1".equals(house_typeid)) {
			setTitle("我要出租");
		} else if ("2".equals(house_typeid)) {
			setTitle("我要卖房");
			// For selling, the hire type and payment rows are hidden and the price unit label
			// becomes 万元.
			rent_out_type.setVisibility(View.GONE);
			rent_out_property2_ple.setVisibility(View.GONE);
			rent_out_property2_yuan.setText("万元");
		}

		// Hands this activity to PopPull; the @PopPull.OnPopCallBack methods below receive the
		// rows picked in each dropdown.
		PopPull.callBack(this);
		publishingHousesBean = new PublishingHousesBean();
	}

	@Override
	protected void setPrepareData() {
		// Whole unit is the default hire type; the room counts start at "0" and price_type at "1",
		// so the bean holds these values even if their pickers are never opened.
		rb_rent_out_whole.setChecked(true);
		publishingHousesBean.setStr_housetype_shi("0");
		publishingHousesBean.setStr_housetype_ting("0");
		publishingHousesBean.setStr_housetype_wei("0");
		publishingHousesBean.setPrice_type("1");
	}

	@Override
	protected void prepareData() {
		List<String> list = new ArrayList<String>();
		// A single empty entry makes the grid show only the add slot until photos are chosen.
		list.add("");
		outImgAdapter = new OutImgAdapter(this);
		mgv_rent_out.setAdapter(outImgAdapter);
		outImgAdapter.setList(list);

		// Each call pairs a label id with its checkbox id, one pair per appliance and furniture
		// option that is read at submit.
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_tv, R.id.cb_rent_out_tv);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_air, R.id.cb_rent_out_air);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_wash, R.id.cb_rent_out_wash);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_box, R.id.cb_rent_out_box);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_wave, R.id.cb_rent_out_wave);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_hot, R.id.cb_rent_out_hot);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_bed, R.id.cb_rent_out_bed);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_armoire,
				R.id.cb_rent_out_armoire);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_sofa, R.id.cb_rent_out_sofa);
		CheckBoxUtils.infoCheck(R.id.tv_rent_out_desk, R.id.cb_rent_out_desk);
		CheckBoxUtils
				.infoCheck(R.id.tv_rent_out_bench, R.id.cb_rent_out_bench);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must equal REQUEST_PHOTOS and the intent must carry KEY_PHOTOS; otherwise the
		// result is passed to the superclass only.
		if (requestCode == SelectPhotosActivity.REQUEST_PHOTOS
				&& resultCode == SelectPhotosActivity.REQUEST_PHOTOS && data != null) {
			if (data.hasExtra(SelectPhotosActivity.KEY_PHOTOS)) {
				listPath = data.getStringArrayListExtra(SelectPhotosActivity.KEY_PHOTOS);
				try {
					// On an IOException the assignment never happens, so listPath keeps the
					// original unresized paths from the picker.
					listPath = sendImage(listPath);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// merge existing and new images in that order, dropping duplicates
				Map<String, String> map = new LinkedHashMap<String, String>();
				// Existing entries go in first, so the LinkedHashMap keeps them ahead of new ones;
				// the "" slot is skipped and re-added below. Example: adapter ["a","b",""] plus
				// new ["b","c"] gives ["a","b","c",""].
				if (outImgAdapter.getList() != null) {
					for (int i = 0; i < outImgAdapter.getCount(); i++) {
						if (!"".equals(outImgAdapter.getList().get(i))) {
							map.put(outImgAdapter.getList().get(i), outImgAdapter.getList().get(i));
						}
					}
				}
				if (listPath != null) {
					for (int i = 0; i < listPath.size(); i++) {
						map.put(listPath.get(i), listPath.get(i));
					}
				}
				// listPath is the list returned by sendImage at this point, so it is emptied and
				// refilled with the merged order.
				listPath.clear();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					listPath.add(entry.getValue());
				}
				// The cap also triggers at exactly nine, so nine images show the warning and get
				// no add slot. For example, 5 kept plus 6 new distinct images makes 11, which is
				// cut to the 5 kept and the first 4 new.
				if (listPath.size() >= 9) {
					listPath = listPath.subList(0, 9);
					makeText("最多可以添加9张图片");
				}
				// empty entry is the "add image" slot
				if (listPath.size() < 9) {
					listPath.add("");
				}
				outImgAdapter.setList(listPath);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Shrinks each picked image and writes it as a JPEG under Constants.path + Constants.IMG_PATH,
	 * returning the new paths in input order. Images that fail to decode are left out, so the
	 * result can be shorter than the input. An IOException while creating or writing any file ends
	 * the whole batch.
	 */
	private List<String> sendImage(List<String> img) throws IOException {
		List<String> imgList = new ArrayList<String>();
		String imgPath, name;
		Bitmap bmp;
		for (int i = 0; i < img.size(); i++) {
			imgPath = img.get(i);
			// 获取图片名称
			name = imgPath.replaceAll("[^\\w.]", "");
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so no pixel memory is allocated.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, opts);
			// The sample size is the width divided by 300, with a minimum of 1: a 1200-pixel-wide
			// image gives 4, while a 250-pixel one gives 0, which is raised to 1 so it decodes at
			// full size.
			opts.inSampleSize = opts.outWidth / 300;
			opts.inSampleSize = opts.inSampleSize > 1 ? opts.inSampleSize : 1;
			opts.inJustDecodeBounds = false;
			// RGB_565 uses two bytes per pixel instead of four and has no alpha.
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			bmp = BitmapFactory.decodeFile(imgPath, opts);
			if (bmp != null) {
				FileOutputStream fos;
				File fileDirectory = new File(
						Constants.path + Constants.IMG_PATH);
				if (!fileDirectory.exists()) {
					fileDirectory.mkdirs();
				}
				// The name is the source path with every character other than letters, digits,
				// underscore and dot removed, plus ".jpg". For example, /sdcard/DCIM/a b.jpg
				// becomes sdcardDCIMab.jpg.jpg.
				String path = Constants.path + Constants.IMG_PATH + name + ".jpg";
				File file = new File(path);
				// createNewFile leaves an existing file in place and FileOutputStream then
				// truncates it, so picking the same image again overwrites the earlier copy.
				file.createNewFile();
				fos = new FileOutputStream(file);
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, fos);
				fos.flush();
				fos.close();
				imgList.add(path);
			}
		}
		return imgList;
	}

	/**
	 * Cached district dialog, built on the first successful fetch and reused on later clicks.
	 */
	private PopDialog popDialog;
	/**
	 * The position last picked in the district dialog, passed back in when the dialog is shown
	 * again; it starts at 0.
	 */
	private int dialogIdx = 0;

	@OnClick(R.id.tv_rent_out_district_area)
	public void areaOnClick(View view) {
		// The network is used only while no dialog exists; a failed or error response leaves
		// popDialog null, so the next click tries again.
		if (popDialog == null) {
			final String module = getString(R.string.url_getQuList);// 接口名称
			if (!Utils.getUtils().isNetworkConnected(this)) {
				makeText("请检查网络连接是否正常");
			} else {
				Utils.getUtils().showProgressDialog(this, null);
				final MyApplication application = (MyApplication) this
						.getApplication();
				application.getLoginId();
				RequestParams params = new RequestParams();
				// The district list is requested for code 110100, the same city code that submit
				// sends as shi.
				params.addQueryStringParameter("code", "110100");
				String url = this.getResources().getString(
						R.string.service_host_address).concat(module);
				// The expiry is set on the shared HttpUtils from MyApplication, not only on this
				// request.
				application.getHttpUtils().configCurrentHttpCacheExpiry(10000);
				application.getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
						new RequestCallBack<String>() {

							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// Removes any underscore that directly follows a double quote
								// before parsing; for example {"_success":true} becomes
								// {"success":true}.
								responseInfo.result = responseInfo.result.replaceAll("\"_",
										"\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								if (baseBean.isSuccess()) {
									// getData is handed on and parsed there as a JSON array of
									// DialogBean.
									areaOnClickSuccess(baseBean.getData());
								} else {
									makeText(baseBean.getError_msg());
								}
								// The progress dialog is dismissed on both branches here and also
								// in onFailure.
								Utils.getUtils().dismissDialog();
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			}
		} else {
			// data is not read once the dialog exists, so an empty string is enough.
			areaOnClickSuccess("");
		}
	}

	/**
	 * Builds the dialog only on first use, then shows it at the remembered position. The item
	 * listener is set again on every call, replacing the previous one; a pick stores the district
	 * code as qu and shows the name after the fixed city label.
	 */
	private void areaOnClickSuccess(String data) {
		if (popDialog == null) {
			List<DialogBean> listDialog = JSONObject.parseArray(data,
					DialogBean.class);
			popDialog = new PopDialog(et_rent_out_district_name, this,
					listDialog);
		}
		popDialog.showAsDropDown(dialogIdx);
		popDialog
				.setOnPopDialogItemClick(new PopDialog.OnPopDialogItemClick() {

					@Override
					public void onPopDialogItemClick(View v, int position,
							long id, DialogBean dialogBean) {
						dialogIdx = position;
						tv_rent_out_district_area.setText("北京市  "
								+ dialogBean.getName());
						publishingHousesBean.setQu(dialogBean.getCode());
					}
				});
	}

	@OnClick(R.id.ll_rent_out_room)
	public void roomOnClick(View view) {
		// The room, hall and wc pickers each offer the counts 3 down to 0; the text of the picked
		// row becomes the stored count.
		PopPull popPull = new PopPull(ll_rent_out_room, this,
				R.id.ll_rent_out_room);
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_room)
	public void roomCallBack(View v) {
		// The picked row is cast to TextView, and its text is both stored in the bean and
		// displayed.
		publishingHousesBean.setStr_housetype_shi(((TextView) v).getText()
				.toString());
		tv_rent_out_room.setText(publishingHousesBean.getStr_housetype_shi());
	}

	@OnClick(R.id.ll_rent_out_hall)
	public void hallOnClick(View view) {
		PopPull popPull = new PopPull(ll_rent_out_hall, this,
				R.id.ll_rent_out_hall);
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_hall)
	public void hallCallBack(View v) {
		publishingHousesBean.setStr_housetype_ting(((TextView) v).getText()
				.toString());
		tv_rent_out_hall.setText(publishingHousesBean.getStr_housetype_ting());
	}

	@OnClick(R.id.ll_rent_out_wc)
	public void wcOnClick(View view) {
		PopPull popPull = new PopPull(ll_rent_out_wc, this, R.id.ll_rent_out_wc);
		popPull.setTitle(new String[] { "3", "2", "1", "0" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_wc)
	public void wcCallBack(View v) {
		publishingHousesBean.setStr_housetype_wei(((TextView) v).getText()
				.toString());
		tv_rent_out_wc.setText(publishingHousesBean.getStr_housetype_wei());
	}

	@OnClick(R.id.ll_rent_out_pledge)
	public void pledgeOnClick(View view) {
		PopPull popPull = new PopPull(ll_rent_out_pledge, this,
				R.id.ll_rent_out_pledge);
		popPull.setTitle(new String[] { "面议", "按年付", "半年付", "按季付" , "按月付" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_pledge)
	public void pledgeCallBack(View v) {
		// Unlike the other pickers, price_type is stored from the row's tag, while only the row's
		// text is displayed; the default "1" stays until a row is picked.
		publishingHousesBean.setPrice_type(v.getTag().toString());
		tv_rent_out_pledge.setText(((TextView) v).getText().toString());
	}

	@OnClick(R.id.ll_rent_out_orientation)
	public void orientationOnClick(View view) {
		PopPull popPull = new PopPull(ll_rent_out_orientation, this,
				R.id.ll_rent_out_orientation);
		popPull.setTitle(new String[] { "东北向", "西北向", "西南向", "东南向", "朝北向",
				"朝西向", "朝南向", "朝东向", "南北朝向" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_orientation)
	public void orientationCallBack(View v) {
		// Orientation is stored as the displayed text itself, not as a code.
		publishingHousesBean.setOrientation(((TextView) v).getText().toString());
		tv_rent_out_orientation.setText(((TextView) v).getText().toString());
	}

	@OnClick(R.id.ll_rent_out_degree)
	public void degreeOnClick(View view) {
		PopPull popPull = new PopPull(ll_rent_out_degree, this,
				R.id.ll_rent_out_degree);
		popPull.setTitle(new String[] { "豪装", "精装", "中装", "简装" });
		popPull.showAsDropDown();
	}

	@PopPull.OnPopCallBack(R.id.ll_rent_out_degree)
	public void degreeCallBack(View v) {
		// Decoration is also stored as the displayed text.
		publishingHousesBean.setDegree_decoration(((TextView) v).getText()
				.toString());
		tv_rent_out_degree.setText(((TextView) v).getText().toString());
	}

	@OnClick(R.id.tv_rent_out_whole)
	public void wholeOnClick(View view) {
		// Tapping the label checks the button, which fires wholeOnChange.
		rb_rent_out_whole.setChecked(true);
	}

	/**
	 * The three buttons are made exclusive by hand. When one becomes checked it sets hire_type
	 * ("0" whole, "1" single, "2" bed) and unchecks the other two, whose handlers then do nothing
	 * because their own button is no longer checked.
	 */
	@OnCompoundButtonCheckedChange(R.id.rb_rent_out_whole)
	public void wholeOnChange(CompoundButton arg0, boolean arg1) {
		if (rb_rent_out_whole.isChecked()) {
			publishingHousesBean.setHire_type("0");
			rb_rent_out_single.setChecked(false);
			rb_rent_out_bed.setChecked(false);
		}
	}

	@OnClick(R.id.tv_rent_out_single)
	public void singleOnClick(View view) {
		rb_rent_out_single.setChecked(true);
	}

	@OnCompoundButtonCheckedChange(R.id.rb_rent_out_single)
	public void singleOnChange(CompoundButton arg0, boolean arg1) {
		// Same exclusive pattern, with hire_type "1".
		if (rb_rent_out_single.isChecked()) {
			publishingHousesBean.setHire_type("1");
			rb_rent_out_whole.setChecked(false);
			rb_rent_out_bed.setChecked(false);
		}
	}

	@OnClick(R.id.tv_rent_out_bed)
	public void bedOnClick(View view) {
		rb_rent_out_bed.setChecked(true);
	}

	@OnCompoundButtonCheckedChange(R.id.rb_rent_out_bed)
	public void bedOnChange(CompoundButton arg0, boolean arg1) {
		// Same exclusive pattern, with hire_type "2".
		if (rb_rent_out_bed.isChecked()) {
			publishingHousesBean.setHire_type("2");
			rb_rent_out_single.setChecked(false);
			rb_rent_out_whole.setChecked(false);
		}
	}

	/**
	 * 提交数据
	 * 
	 * @param view
	 */
	@OnClick(R.id.bt_publishing_submit)
	public void submitOnClick(View view) {
		// The checks run top to bottom and only the first empty field is reported; a field of only
		// spaces passes. The picked district, the room counts, orientation, decoration and other
		// furniture are not required here.
		if ("".equals(et_rent_out_district_name.getText().toString())) {
			makeText("请输入小区名称");
		} else if ("".equals(et_rent_out_address.getText().toString())) {
			makeText("请输入详细地址");
		} else if ("".equals(et_rent_out_area.getText().toString())) {
			makeText("请输入面积");
		} else if ("".equals(et_rent_out_idx.getText().toString())
				|| "".equals(et_rent_out_cont.getText().toString())) {
			makeText("请输入楼层数");
		} else if ("".equals(et_rent_out_gold.getText().toString())) {
			makeText("请输入租金");
		} else if ("".equals(et_rent_out_title.getText().toString())) {
			makeText("请输入标题");
		} else if ("".equals(et_rent_out_name.getText().toString())) {
			makeText("请输入人姓名");
		} else if ("".equals(et_rent_out_phone.getText().toString())) {
			makeText("请输入联系电话");
		} else if ("".equals(et_rent_out_description.getText().toString())) {
			makeText("请输入房屋描述");
		} else if ("".equals(et_rent_out_peripheral.getText().toString())) {
			makeText("请输入交通周边");
		} else {
			publishingHousesBean.setHouse_typeid(house_typeid);
			publishingHousesBean.setHousing(et_rent_out_district_name.getText()
					.toString());
			// The province and city codes are fixed, and shi matches the code used for the
			// district list; street is a single space and price_unit is "0".
			publishingHousesBean.setSheng("110000");
			publishingHousesBean.setShi("110100");
			publishingHousesBean.setAddress(et_rent_out_address.getText()
					.toString());
			publishingHousesBean.setStreet(" ");
			publishingHousesBean.setSquare_metre(et_rent_out_area.getText()
					.toString());
			publishingHousesBean
					.setFloor(et_rent_out_idx.getText().toString());
			publishingHousesBean.setFloor_count(et_rent_out_cont.getText()
					.toString());
			publishingHousesBean.setPrice(et_rent_out_gold.getText().toString());
			publishingHousesBean.setPrice_unit("0");
			publishingHousesBean.setTitle(et_rent_out_title.getText()
					.toString());
			publishingHousesBean.setOther_furniture(et_rent_out_other.getText()
					.toString());
			publishingHousesBean
					.setContact(et_rent_out_name.getText().toString());
			publishingHousesBean.setContact_tel(et_rent_out_phone.getText()
					.toString());
			publishingHousesBean.setRemark(et_rent_out_description.getText()
					.toString());
			publishingHousesBean.setMemo(et_rent_out_peripheral.getText()
					.toString());

			String household_appliances = "";
			// Appliance codes skip 6, and the hot box sends 7. Each checked box appends its code
			// and a comma, then the last comma is cut: tv and hot give "1,7," and are sent as
			// "1,7". With none checked, the string stays "" untouched.
			household_appliances += cb_rent_out_tv.isChecked() ? "1," : "";
			household_appliances += cb_rent_out_air.isChecked() ? "2," : "";
			household_appliances += cb_rent_out_wash.isChecked() ? "3," : "";
			household_appliances += cb_rent_out_box.isChecked() ? "4," : "";
			household_appliances += cb_rent_out_wave.isChecked() ? "5," : "";
			household_appliances += cb_rent_out_hot.isChecked() ? "7," : "";
			if (household_appliances.indexOf(",") != -1) {
				household_appliances = household_appliances.substring(0,
						household_appliances.length() - 1);
			}
			publishingHousesBean.setHousehold_appliances(household_appliances);

			String furniture = "";
			// Furniture uses its own codes 1 to 5 in the same comma-joined form.
			furniture += cb_rent_out_bed.isChecked() ? "1," : "";
			furniture += cb_rent_out_armoire.isChecked() ? "2," : "";
			furniture += cb_rent_out_sofa.isChecked() ? "3," : "";
			furniture += cb_rent_out_desk.isChecked() ? "4," : "";
			furniture += cb_rent_out_bench.isChecked() ? "5," : "";
			if (furniture.indexOf(",") != -1) {
				furniture = furniture.substring(0, furniture.length() - 1);
			}
			publishingHousesBean.setFurniture(furniture);

			if (Utils.getUtils().isNetworkConnected(this)) {
				Utils.getUtils().showProgressDialog(this, null);
				final MyApplication application = (MyApplication) getApplication();
				RequestParams params = new RequestParams();
				// Each non-empty adapter entry is sent as a file named img plus its adapter index;
				// for example ["p","q",""] gives img0 and img1, and the add slot is skipped.
				for (int i = 0; i < outImgAdapter.getCount(); i++) {
					if (!"".equals(outImgAdapter.getList().get(i))) {
						params.addBodyParameter("img" + i, new File(outImgAdapter.getList().get(i)));
					}
				}
				// uid comes from application.getLoginId().
				params.addBodyParameter("uid", application.getLoginId());
				params.addBodyParameter("house_typeid",
						publishingHousesBean.getHouse_typeid());
				params.addBodyParameter("hire_type",
						publishingHousesBean.getHire_type());
				params.addBodyParameter("housing",
						publishingHousesBean.getHousing());
				params.addBodyParameter("sheng", publishingHousesBean.getSheng());
				params.addBodyParameter("shi", publishingHousesBean.getShi());
				// qu comes only from the district dialog and is sent as the bean holds it, even if
				// no district was picked; orientation and degree_decoration below are sent the
				// same way.
				params.addBodyParameter("qu", publishingHousesBean.getQu());
				params.addBodyParameter("address",
						publishingHousesBean.getAddress());
				params.addBodyParameter("street",
						publishingHousesBean.getStreet());
				params.addBodyParameter("str_housetype_shi",
						publishingHousesBean.getStr_housetype_shi());
				params.addBodyParameter("str_housetype_ting",
						publishingHousesBean.getStr_housetype_ting());
				params.addBodyParameter("str_housetype_wei",
						publishingHousesBean.getStr_housetype_wei());
				params.addBodyParameter("square_metre",
						publishingHousesBean.getSquare_metre());
				params.addBodyParameter("floor",
						publishingHousesBean.getFloor());
				params.addBodyParameter("floor_count",
						publishingHousesBean.getFloor_count());
				params.addBodyParameter("price",
						publishingHousesBean.getPrice());
				params.addBodyParameter("price_unit",
						publishingHousesBean.getPrice_unit());
				params.addBodyParameter("price_type",
						publishingHousesBean.getPrice_type());
				params.addBodyParameter("title", publishingHousesBean.getTitle());
				params.addBodyParameter("household_appliances",
						publishingHousesBean.getHousehold_appliances());
				params.addBodyParameter("Furniture",
						publishingHousesBean.getFurniture());
				params.addBodyParameter("other_furniture",
						publishingHousesBean.getOther_furniture());
				params.addBodyParameter("orientation", publishingHousesBean.getOrientation());
				params.addBodyParameter("degree_decoration", publishingHousesBean.getDegree_decoration());
				params.addBodyParameter("contact",
						publishingHousesBean.getContact());
				params.addBodyParameter("contact_tel",
						publishingHousesBean.getContact_tel());
				params.addBodyParameter("remark",
						publishingHousesBean.getRemark());
				params.addBodyParameter("memo", publishingHousesBean.getMemo());
				String url = this.getResources().getString(
						R.string.service_host_address).concat(getString(R.string.url_publishinghouses));
				application.getHttpUtils().send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<String>() {

							public void onStart() {
							}

							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								// The same underscore stripping as in the district fetch is
								// applied before parsing into BaseBean.
								responseInfo.result = responseInfo.result.replaceAll("\"_",
										"\"");
								BaseBean baseBean = JSONObject.parseObject(
										responseInfo.result, BaseBean.class);
								// On success the form stays open and filled; only a message is
								// shown.
								if (baseBean.isSuccess()) {
									makeText("发布成功");
									Utils.getUtils().dismissDialog();
								} else {
									makeText(baseBean.getError_msg());
									Utils.getUtils().dismissDialog();
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								makeText("连接服务器失败");
								Utils.getUtils().dismissDialog();
							}
						});
			} else {
				makeText("请检查网络连接是否正常");
			}
		}
	}
}
