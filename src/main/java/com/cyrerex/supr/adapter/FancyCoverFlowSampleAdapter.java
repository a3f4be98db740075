/*
 * Shows a list of image URL strings in a cover-flow widget, one ImageView per entry. Each view is
 * either reused or built with fixed 300 by 400 layout params, and the shared ImageLoader instance
 * loads the entry's image into it.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.cyrerex.supr.pic.download.util.ImageLoader;

import java.util.List;

/**
 * Example adapter for the FancyCoverFlow sample.
 */
public class FancyCoverFlowSampleAdapter extends FancyCoverFlowAdapter {
	
	/**
	 * The list is held by reference, so getCount and getItem always read the caller's current
	 * list.
	 */
	private List<String> picUrlList;
	private Activity activity;

	public FancyCoverFlowSampleAdapter(List<String> list , Activity activity) {
		super();
		this.picUrlList = list;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return picUrlList.size();
	}

	@Override
	public String getItem(int position) {
		return picUrlList.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
		ImageView imageView = null;

		// A recycled view is cast straight to ImageView, so only views built in the else branch
		// get the scale type and size set.
		if (reuseableView != null) {
			imageView = (ImageView) reuseableView;
		} else {
			imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			imageView.setLayoutParams(new FancyCoverFlow.LayoutParams(300, 400));
		}

		ImageLoader.getInstance().DisplayImage(getItem(i), imageView, "fcf");
		return imageView;
	}
}
