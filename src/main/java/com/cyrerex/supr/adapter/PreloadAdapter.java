/*
 * Backs a pager with four pages, each a PreloadFragment built from its position 0 to 3.
 * FragmentPagerAdapter calls getItem only when the FragmentManager does not already hold that
 * page's fragment.
 */
package com.cyrerex.supr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cyrerex.supr.PreloadFragment;

public class PreloadAdapter extends FragmentPagerAdapter {
    
    public PreloadAdapter(FragmentManager fm,int size) {
        super(fm);
    }
    
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = PreloadFragment.newInstance(position);
        return fragment;
    }
    
    @Override
    public int getCount() {
        return 4;
    }
}
