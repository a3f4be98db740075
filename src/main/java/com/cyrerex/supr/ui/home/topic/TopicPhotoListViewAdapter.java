/*
 * Binds each Image to a recycled row view: the picture is loaded by URL through the ImageLoader
 * singleton, and a fresh click listener is set on every bind, so it carries the position of the
 * row the view currently shows.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.Image;
import com.cyrerex.supr.ui.home.PicListDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a topic or course, one under the other. Tapping one opens all of them in
 * PicListDetailActivity at that photo.
 */
public class TopicPhotoListViewAdapter extends BaseAdapter {

	private Activity mActivity;
	private List<Image> mImages;

	public TopicPhotoListViewAdapter(Activity activity, List<Image> images) {
		mActivity = activity;
		mImages = images;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mImages == null ? 0 : mImages.size();
	}

	@Override
	public Image getItem(int position) {
		return mImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.topic_photo_item, parent, false);
		}
		ImageView photoIV = (ImageView) convertView.findViewById(R.id.topic_photo_iv);
		ImageLoader.getInstance().DisplayImage(getItem(position).getUrl(), photoIV, "loop");
		photoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The URL list is built at tap time from mImages in adapter order; with three
				// photos and the second one tapped, the extras are those three URLs and Index 1.
				ArrayList<String> urls = new ArrayList<String>();
				for (Image image : mImages) {
					urls.add(image.getUrl());
				}
				Intent intent = new Intent(mActivity, PicListDetailActivity.class);
				intent.putStringArrayListExtra("SharePicInfoList", urls);
				intent.putExtra("Index", position);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}
}
