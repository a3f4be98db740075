/*
 * Feeds the special-topic list under the home banner: each row shows one SpecInfo's picture,
 * loaded through the app's ImageLoader with the "loop" tag, and its topic name. Rows reuse
 * inflated views through a ViewHolder kept as the view's tag.
 */
package com.cyrerex.supr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.SpecInfo;

import java.util.List;

/**
 * The special topics under the home banner: picture and name of each. The list is kept by
 * reference and grows when more pages load.
 */
public class SpecListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * This list is shared with the caller, so items the caller adds show up after
	 * notifyDataSetChanged.
	 */
	private List<SpecInfo> mDataList;

	public SpecListAdapter(Context context, List<SpecInfo> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public SpecInfo getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is given; otherwise the holder stored as
		// the view's tag supplies its views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spec_list_item, null);
			holder = new ViewHolder();
			holder.picIV = (ImageView) convertView.findViewById(R.id.spec_pic_iv);
			holder.nameTV = (TextView) convertView.findViewById(R.id.spec_name_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SpecInfo item = getItem(position);
		// The picture and name are set on every bind, since a recycled row still holds the
		// previous item's picture and name.
		ImageLoader.getInstance().DisplayImage(item.getUrl(), holder.picIV, "loop");
		holder.nameTV.setText(item.getTopicName());
		return convertView;
	}

	private static class ViewHolder {
		ImageView picIV;
		TextView nameTV;
	}
}
