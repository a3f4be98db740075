package com.cyrerex.supr.adapter;

import android.app.Activity;

import com.cyrerex.supr.pojo.SubMajorItem;

import java.util.List;

/**
 * The majors of the chosen direction; a tap picks one and closes the screen, so no row is ticked.
 */
public class MajorAdapter extends ChooseListAdapter<SubMajorItem> {

	public MajorAdapter(Activity activity, List<SubMajorItem> dataList) {
		super(activity, dataList);
	}

	@Override
	protected String getName(SubMajorItem item) {
		return item.getMajorCname();
	}

	@Override
	protected boolean isChecked(SubMajorItem item) {
		return false;
	}
}
