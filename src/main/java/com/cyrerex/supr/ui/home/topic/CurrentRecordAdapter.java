package com.cyrerex.supr.ui.home.topic;

import android.content.Context;

import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.ui.home.RegeisterRecordAdapter;

import java.util.List;

/**
 * The degrees of the degree picker, the current one ticked: the same rows as the registration
 * step's RegeisterRecordAdapter.
 */
public class CurrentRecordAdapter extends RegeisterRecordAdapter {

	public CurrentRecordAdapter(Context context, List<DegreeItem> data, long degreeId) {
		super(context, data, degreeId);
	}
}
