/*
 * Backs a list of channel choices with two parallel arrays. The count and the items come from
 * titles, and getView takes the icon at the same position from images, so images must be no
 * shorter than titles. A row layout found by name is inflated only for a new row, and its two
 * children are looked up by name on every call.
 */
package cn.welleno.sdk.gosdk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welleno.sdk.gosdk.util.ResUtil;

/** Pay channel grid: one icon and title per item. */
public class MyAdapter extends BaseAdapter {
	private String[] titles;
	private int[] images;
	private Context context;

	public MyAdapter(String[] titles, int[] images, Context context) {
		this.titles = titles;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public Object getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only its icon and text change.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResUtil.getLayoutId(context, "unipay_layout_channel_item"), parent, false);
		}
		ImageView icon = (ImageView) convertView.findViewById(ResUtil.getId(context, "unipay_id_ChannelIcon"));
		TextView text = (TextView) convertView.findViewById(ResUtil.getId(context, "unipay_id_ChannelText"));
		icon.setImageResource(images[position]);
		text.setText(titles[position]);
		return convertView;
	}
}
