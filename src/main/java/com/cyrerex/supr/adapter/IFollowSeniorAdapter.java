/*
 * Lists followed seniors, showing each one's head picture, name and a sent marker. Rows are
 * recycled through a holder whose three views are each looked up on first access and then cached.
 * The adapter only displays data and attaches no click listeners.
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
import com.cyrerex.supr.pojo.SeniorIFollow;

import java.util.List;

/**
 * 
 * create task:我关注的学长列表适配器 
 *
 */

public class IFollowSeniorAdapter extends BaseAdapter {

	private List<SeniorIFollow> dataList;
	private LayoutInflater inflater;
	private Context mContext;

	public IFollowSeniorAdapter(Context context, List<SeniorIFollow> dataList) {
		mContext = context;
		this.dataList = dataList;
		// Takes the inflater from the given context, so any Context works here, not only an
		// Activity.
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public SeniorIFollow getItem(int position) {

		return dataList.get(position);
	}

	@Override
	public long getItemId(int id) {

		// Returns the position it was given as the id.
		return id;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View rowView = convertView;
		if (rowView == null) {
			// Only new rows are inflated. A recycled row brings back its holder from the tag
			// together with the views it has already cached.
			rowView = inflater.inflate(R.layout.i_follow_senior_item, null);
			holder = new ViewHolder(rowView);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		// The suffix is added to the head URL before loading it with the head tag. Each getItem
		// call below reads the same list element.
		ImageLoader.getInstance().DisplayImage(getItem(position).getHeadPicUrl() + "-ratio200",
				holder.getIv(), "head");
		holder.getNameTV().setText(getItem(position).getUsername());
		// An isSend of 0 clears the text, and any other value shows the sent label. Clearing is
		// needed so a recycled row drops a label from an earlier senior.
		if (getItem(position).getIsSend() == 0) {
			holder.getIsSendTV().setText("");
		} else {
			holder.getIsSendTV().setText("已发送");
		}

		return rowView;
	}

	private class ViewHolder {
		private View baseView;
		private ImageView iv;
		private TextView nameTV;
		private TextView isSendTV;

		public ViewHolder(View view) {
			baseView = view;
		}

		public TextView getNameTV() {
			// Each getter looks up its view only on first use and returns the cached reference
			// afterwards.
			if (nameTV == null) {
				nameTV = (TextView) baseView.findViewById(R.id.name_tv);
			}
			return nameTV;
		}

		public ImageView getIv() {
			if (iv == null) {
				iv = (ImageView) baseView.findViewById(R.id.iv);
			}
			return iv;
		}

		public TextView getIsSendTV() {
			if (isSendTV == null) {
				isSendTV = (TextView) baseView.findViewById(R.id.is_send_tv);
			}
			return isSendTV;
		}
	}

}
