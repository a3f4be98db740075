package com.cyrerex.supr.ui.home.mine;

import android.content.Context;

import com.cyrerex.supr.pojo.CollegeSearchInfo;

import java.util.List;

/**
 * Schools found by the school search, by their Chinese names.
 */
public class MineAccCollegeListViewAdapt extends MineNameListViewAdapt<CollegeSearchInfo> {

	public MineAccCollegeListViewAdapt(Context context, List<CollegeSearchInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(CollegeSearchInfo item) {
		return item.getSchoolCname();
	}
}
