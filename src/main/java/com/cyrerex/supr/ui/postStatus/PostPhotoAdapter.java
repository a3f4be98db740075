/*
 * Binds the Bimp.PostPhoto list into the post screen's grid, showing each thumbnail and revealing
 * the cover label only on the flagged entry. It does not act on input itself. It reports through
 * the given Handler, with a "path" entry in the message bundle: what 3 on a tap, 5 on a long
 * press, and 4 each time the cover entry is bound. These codes match SET_COVER, DEL_PHOTO and
 * DISPLAY_COVER in PostStatusActivity, which does the work and then calls notifyDataSetChanged.
 */
package com.cyrerex.supr.ui.postStatus;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrerex.supr.R;

import java.util.List;

public class PostPhotoAdapter extends BaseAdapter {
	private Context mContext;
	private List<Bimp.PostPhoto> list;

	private Handler mHandler;

	public PostPhotoAdapter(Context c, List<Bimp.PostPhoto> list, Handler h) {
		this.list = list;
		mContext = c;
		mHandler = h;
	}

	public int getCount() {

		return list.size();
	}

	public Bimp.PostPhoto getItem(int arg0) {

		return list.get(arg0);
	}

	public long getItemId(int arg0) {

		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View baseView = convertView;
		ViewHolder holder = null;
		if (baseView == null) {
			baseView = LayoutInflater.from(mContext).inflate(
					R.layout.post_photo_item, null);
			holder = new ViewHolder(baseView);
			baseView.setTag(holder);
		} else {
			holder = (ViewHolder) baseView.getTag();
		}
		holder.getPostPhoto().setImageBitmap(getItem(position).getBitmap());

		if (Boolean.valueOf(getItem(position).isCover())) {
			holder.getPhotoCover().setVisibility(View.VISIBLE);
			// This runs on every bind of the cover cell, so each refresh or scroll that rebinds it
			// asks the screen to redraw the large cover again.
			Message message = mHandler.obtainMessage(4);
			// getData creates the message's own bundle if it has none, so the path put here
			// travels with the message.
			Bundle data = message.getData();
			data.putString("path", getItem(position).getPath());
			mHandler.sendMessage(message);
		} else {
			holder.getPhotoCover().setVisibility(View.GONE);
		}

		holder.getPostPhoto().setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Message message = mHandler.obtainMessage(3);
				Bundle data = message.getData();
				data.putString("path", getItem(position).getPath());
				mHandler.sendMessage(message);
			}
		});

		holder.getPostPhoto().setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				Message message = mHandler.obtainMessage(5);
				Bundle data = message.getData();
				data.putString("path", getItem(position).getPath());
				mHandler.sendMessage(message);
				// Returning true consumes the long press, so the tap listener does not also fire
				// for it.
				return true;
			}
		});

		return baseView;
	}

	public class ViewHolder {
		private View baseView;
		private ImageView postPhoto;
		private TextView photoCover;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}

		public ImageView getPostPhoto() {
			if (null == postPhoto) {
				postPhoto = (ImageView) baseView.findViewById(R.id.postPhotoImg);
			}
			return postPhoto;
		}

		public TextView getPhotoCover() {
			if (null == photoCover) {
				photoCover = (TextView) baseView.findViewById(R.id.setAsCover);
			}
			return photoCover;
		}
	}

}
