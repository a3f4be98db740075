package com.cyrerex.supr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order, for the tab pagers. The fragments stay in the
 * FragmentManager once made.
 */
public class NoticeFragmentAdpter extends FragmentPagerAdapter {

	private List<Fragment> mFragmentList;

	public NoticeFragmentAdpter(FragmentManager fm, List<Fragment> fragmentList) {
		super(fm);
		mFragmentList = fragmentList;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mFragmentList.size();
	}
}
