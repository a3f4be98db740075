package com.cyrerex.supr.ui.helper;

import android.content.Context;

import com.cyrerex.supr.adapter.ScreenChooseAdapt;
import com.cyrerex.supr.datapool.HashMapItem;

import java.util.List;

/**
 * Rows of a filter drop-down (country, education, school, ranking): the key of each item, with
 * the arrow on the item whose value was chosen by setSelectItem. Same rows as ScreenChooseAdapt.
 */
public class MyspinnerAdapter_01 extends ScreenChooseAdapt {

	public MyspinnerAdapter_01(Context context, List<HashMapItem<String, Integer>> list) {
		super(context, list);
	}
}
