package com.cyrerex.supr.ui.home.mine;

import android.content.Context;

import com.cyrerex.supr.pojo.ProvinceAbroadInfo;

import java.util.List;

/**
 * States (provinces) of a country other than China, by their Chinese names.
 */
public class MineChooseAreaProvinceAbroadListViewAdapt extends MineNameListViewAdapt<ProvinceAbroadInfo> {

	public MineChooseAreaProvinceAbroadListViewAdapt(Context context, List<ProvinceAbroadInfo> list) {
		super(context, list);
	}

	@Override
	protected String getName(ProvinceAbroadInfo item) {
		return item.getStateCname();
	}
}
