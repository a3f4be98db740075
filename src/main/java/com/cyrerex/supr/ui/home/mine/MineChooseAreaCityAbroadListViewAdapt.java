package com.cyrerex.supr.ui.home.mine;

import android.content.Context;

import com.cyrerex.supr.pojo.FcityInfo;

import java.util.List;

/**
 * Cities of a state of a country other than China.
 */
public class MineChooseAreaCityAbroadListViewAdapt extends MineNameListViewAdapt<FcityInfo> {

	public MineChooseAreaCityAbroadListViewAdapt(Context context, List<FcityInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(FcityInfo item) {
		return item.getCityCname();
	}
}
