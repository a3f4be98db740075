package com.cyrerex.supr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.LoginActivity;

/**
 * A page of the first-run intro that PreLoadActivity shows (PreloadAdapter, four pages). The last
 * page's button leaves the intro: it is marked as seen, so the next start shows the splash, and
 * the login screen opens.
 */
public class PreloadFragment extends BaseFragment {

	private static final String KEY_POSITION = "position";

	/** The picture of each page, in order. */
	private static final int[] PAGES = { R.drawable.page1_main, R.drawable.page2_main,
			R.drawable.page3_main, R.drawable.page4_main };

	private int mPosition;

	public static Fragment newInstance(int position) {
		PreloadFragment fragment = new PreloadFragment();
		Bundle args = new Bundle();
		args.putInt(KEY_POSITION, position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.preload_item1, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mPosition = getArguments().getInt(KEY_POSITION);
		if (mPosition >= 0 && mPosition < PAGES.length) {
			((ImageView) parentView.findViewById(R.id.preload_iv)).setImageResource(PAGES[mPosition]);
		}
		if (mPosition == PAGES.length - 1) {
			View enter = parentView.findViewById(R.id.preload_enter_btn);
			enter.setVisibility(View.VISIBLE);
			enter.setOnClickListener(this);
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.preload_enter_btn) {
			CacheData.getInstance().setPreloadShow(true);
			FragmentActivity activity = getActivity();
			startActivity(new Intent(activity, LoginActivity.class));
			activity.finish();
		}
	}
}
