/*
 * Inflates the have_promised layout and looks up its list view, storing the host activity as
 * context in initData; no adapter or data is attached to the list here.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.helper.MyListView;

public class SeniorDynamicFragment extends BaseFragment{
	
	private MyListView listView;
	private Context mContext;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		View view = inflater.inflate(R.layout.have_promised, null);
		return view;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		listView = (MyListView)parentView.findViewById(R.id.listView01);
		
	}

	@Override
	protected void initData() {
		super.initData();
		// mContext holds the host activity from initData onward and is null before then.
		mContext = getActivity();
	}

}
