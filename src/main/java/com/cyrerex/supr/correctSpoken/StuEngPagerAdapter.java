package com.cyrerex.supr.correctSpoken;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The three pages of StuPraticeEngAty: a new test, all tests, my tests. The personal centre
 * opens the last one (from == 1 → item 2).
 */
public class StuEngPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "练口语", "全部", "我的" };

	public StuEngPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new StuCreateEngFragment();
		case 1:
			return new StuAllEngFragment();
		default:
			return new StuMyEngFragment();
		}
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
