package com.cyrerex.supr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order. Unlike NoticeFragmentAdpter, pages that move
 * out of the pager's reach are destroyed (their state is kept), for pagers with many pages.
 */
public class RecycleFragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> mFragmentList;

	public RecycleFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList) {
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
