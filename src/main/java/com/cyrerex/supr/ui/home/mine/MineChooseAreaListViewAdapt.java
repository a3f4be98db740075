package com.cyrerex.supr.ui.home.mine;

import android.content.Context;

import com.cyrerex.supr.pojo.CountryInfo;

import java.util.List;

/**
 * Countries of the area picker; China (id 105) leads on to the provinces, the others to their states.
 */
public class MineChooseAreaListViewAdapt extends MineNameListViewAdapt<CountryInfo> {

	public MineChooseAreaListViewAdapt(Context context, List<CountryInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(CountryInfo item) {
		return item.getCountryCname();
	}
}
