package com.cyrerex.supr.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.widget.JazzyViewPager;

import java.util.ArrayList;

/**
 * A senior's album in the JazzyViewPager of the senior page. The pages loop: the caller starts at
 * size * 100 and the position is folded back with position % size. Tapping a picture opens the
 * whole album in PicListDetailActivity at that picture. The pager's page transitions need nothing
 * from the adapter.
 */
public class JazzyViewPagerAdapter extends PagerAdapter {

	private FragmentActivity mActivity;
	private ArrayList<String> mUrlList;

	public JazzyViewPagerAdapter(FragmentActivity activity, ArrayList<String> urlList, JazzyViewPager pager) {
		mActivity = activity;
		mUrlList = urlList;
	}

	@Override
	public int getCount() {
		if (mUrlList == null || mUrlList.isEmpty()) {
			return 0;
		}
		return Integer.MAX_VALUE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final int index = position % mUrlList.size();
		ImageView imageView = new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().DisplayImage(mUrlList.get(index), imageView, "loop");
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, PicListDetailActivity.class);
				intent.putStringArrayListExtra("SharePicInfoList", mUrlList);
				intent.putExtra("Index", index);
				mActivity.startActivity(intent);
			}
		});
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
