package com.cyrerex.supr.adapter;

import android.app.Activity;

import com.cyrerex.supr.pojo.CloseReason;

import java.util.List;

/**
 * Reasons offered when closing a plan; the one with isSelected 1 is ticked.
 */
public class CloseReasonAdapter extends ChooseListAdapter<CloseReason> {

	public CloseReasonAdapter(Activity activity, List<CloseReason> dataList) {
		super(activity, dataList);
	}

	@Override
	protected String getName(CloseReason item) {
		return item.getDataName();
	}

	@Override
	protected boolean isChecked(CloseReason item) {
		return item.getIsSelected() == 1;
	}
}
