package com.cyrerex.supr.adapter;

import android.app.Activity;

import com.cyrerex.supr.pojo.LanguageLevelData;

import java.util.List;

/**
 * Language levels or exam dates to choose from; the current one (isChecked "1") is ticked.
 */
public class LanguageLevelAdapter extends ChooseListAdapter<LanguageLevelData> {

	public LanguageLevelAdapter(Activity activity, List<LanguageLevelData> dataList) {
		super(activity, dataList);
	}

	@Override
	protected String getName(LanguageLevelData item) {
		return item.getDataName();
	}

	@Override
	protected boolean isChecked(LanguageLevelData item) {
		return "1".equals(item.getIsChecked());
	}
}
