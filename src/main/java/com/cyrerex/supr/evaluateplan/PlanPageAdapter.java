/*
 * Supplies two ChooseSchoolFragment pages: type 0 gives instances 0 and 1, and any other type
 * gives 2 and 3.
 */
package com.cyrerex.supr.evaluateplan;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PlanPageAdapter extends FragmentPagerAdapter {
	int type = 0;
	List<Fragment> data = new ArrayList<Fragment>();
	public PlanPageAdapter(FragmentManager fm,int type) {
		super(fm);
		this.type = type;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		if (type == 0)
			fragment = ChooseSchoolFragment.getInstance(position);
		else
			fragment = ChooseSchoolFragment.getInstance(position + 2);
		// Every created fragment is appended in creation order, and getData returns this same
		// list.
		data.add(fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		return 2;
	}
	
	public List<Fragment> getData(){
		return data;
	}
}
