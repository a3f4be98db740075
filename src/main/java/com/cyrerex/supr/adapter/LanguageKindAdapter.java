/*
 * Fills the language-exam choice list through ChooseListAdapter, which draws each row from getName
 * and ticks it when isChecked is true.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;

import com.cyrerex.supr.pojo.LanguageKindBean;

import java.util.List;

/**
 * Language exams to choose from; the current one (isChecked "1") is ticked.
 */
public class LanguageKindAdapter extends ChooseListAdapter<LanguageKindBean> {

	public LanguageKindAdapter(Activity activity, List<LanguageKindBean> dataList) {
		super(activity, dataList);
	}

	@Override
	protected String getName(LanguageKindBean item) {
		return item.getLanguageName();
	}

	@Override
	protected boolean isChecked(LanguageKindBean item) {
		// A null flag, or any value but "1", leaves the row unticked.
		return "1".equals(item.getIsChecked());
	}
}
