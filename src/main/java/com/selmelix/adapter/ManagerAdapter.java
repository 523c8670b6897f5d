/*
 * Lists ManagerBean entries in information_manager_item rows, each with an avatar, name, phone
 * number and service area, plus two tappable actions. Avatars load through a BitmapUtils that the
 * adapter creates and configures for itself. The phone action opens a dialog whose button places a
 * call, and the SMS action opens a message to the same number. Both actions read the number back
 * from the row's phone TextView at the moment of the tap.
 */
package com.selmelix.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selmelix.R;
import com.selmelix.beans.ManagerBean;

import java.util.List;

public class ManagerAdapter extends BaseAdapter
{
	public Context			context;
	private LayoutInflater	inflater;
	private BitmapUtils		bitmapUtils;
	private List<ManagerBean>	list;

	public ManagerAdapter(Context context)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);

		// The manager icon is used both while an avatar loads and when loading fails. RGB_565
		// decoding stores two bytes per pixel instead of four and drops transparency.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.maneger_icon);
		bitmapUtils.configDefaultLoadingImage(R.drawable.maneger_icon);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	public void setList(List<ManagerBean> list)
	{
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.information_manager_item, null);
		}

		ManagerBean managerBean = list.get(position);

		ImageView iv_information_manager_item = (ImageView) convertView.findViewById(R.id.iv_information_manager_item);
		bitmapUtils.display(iv_information_manager_item, managerBean.getUserHeadImg());

		TextView tv_information_manager_item_name = (TextView) convertView.findViewById(R.id.tv_information_manager_item_name);
		tv_information_manager_item_name.setText(managerBean.getYth_UserName());

		// Declared final so the click listeners below can read it; they take the number from this
		// view, not from managerBean.
		final TextView tv_information_manager_item_phone = (TextView) convertView.findViewById(R.id.tv_information_manager_item_phone);
		tv_information_manager_item_phone.setText(managerBean.getPhone());

		TextView tv_information_manager_item_qu = (TextView) convertView.findViewById(R.id.tv_information_manager_item_qu);
		tv_information_manager_item_qu.setText(managerBean.getServicearea());

		TextView tv__manager_info_phone = (TextView) convertView.findViewById(R.id.tv__manager_info_phone);
		tv__manager_info_phone.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Trimming keeps stray spaces around the displayed number out of the tel: URI.
				final String phoneNum = tv_information_manager_item_phone.getText().toString().trim();
				// The dialog shows the number itself, and its cancel button, with a null listener,
				// just closes the dialog without acting.
				AlertDialog.Builder builder = new AlertDialog.Builder(context)
						.setMessage(phoneNum)
						.setPositiveButton("呼叫", new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// ACTION_CALL dials at once without opening the dialer, which on
								// Android needs the CALL_PHONE permission. The dialog above is the
								// only confirmation the user gets.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
								context.startActivity(intent);
							}
						})
						.setNegativeButton("取消", null);
				builder.show();
			}
		});

		TextView tv_manager_item_sms = (TextView) convertView.findViewById(R.id.tv_manager_item_sms);
		tv_manager_item_sms.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				String phoneNum = tv_information_manager_item_phone.getText().toString().trim();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setType("vnd.android-dir/mms-sms");
				// The smsto: URI makes the messaging app open a compose screen addressed to the
				// number.
				intent.setData(Uri.parse("smsto://" + phoneNum));
				context.startActivity(intent);
			}
		});

		return convertView;
	}

}
