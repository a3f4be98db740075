package com.cyrerex.supr.ui.helper;

import android.content.Context;

import com.cyrerex.supr.datapool.HashMapItem;

import java.util.List;

/**
 * The left column (major directions) of the two-level major filter. The screens mark the current
 * direction by its id with setSelectItem.
 */
public class MyspinnerDirectionAdapter extends MyspinnerAdapter_01 {

	public MyspinnerDirectionAdapter(Context context, List<HashMapItem<String, Integer>> list) {
		super(context, list);
	}
}
