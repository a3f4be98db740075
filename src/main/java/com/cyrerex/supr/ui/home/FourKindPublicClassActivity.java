/*
 * Shows four featured topics, each as a background image and a title, taken from a FirstReqGetData
 * that the caller serializes under the FourKindInfo extra. setView is called from initWidget; it
 * checks the extra and finishes the activity with an error toast when the extra is missing or
 * holds fewer than four topics. Clicking a tile opens HaveSubclassCatalogActivity with that
 * topic's children and name under FirstNaviFragment's key constants, and logs an analytics event.
 * The back area finishes the activity.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.pojo.SpecInfo;
import com.cyrerex.supr.pojo.SubclassInfo;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.FiveOneImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class FourKindPublicClassActivity extends BaseActivity {

	private RelativeLayout mBackRL;
	private FiveOneImageView mBg1FOIV;
	private FiveOneImageView mBg2FOIV;
	private FiveOneImageView mBg3FOIV;
	private FiveOneImageView mBg4FOIV;
	private RelativeLayout mOneRL;
	private RelativeLayout mTwoRL;
	private RelativeLayout mThreeRL;
	private RelativeLayout mFourRL;
	private TextView mOneTV;
	private TextView mTwoTV;
	private TextView mThreeTV;
	private TextView mFourTV;
	private Context mContext;
	/**
	 * Holds at least four topics once setView accepts the extra; setView and gotoDetail read
	 * indices 0 to 3.
	 */
	private List<SpecInfo> mSpecTopicList;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_four_kind_public_class);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mBg1FOIV = (FiveOneImageView) findViewById(R.id.bg1_foiv);
		mBg2FOIV = (FiveOneImageView) findViewById(R.id.bg2_foiv);
		mBg3FOIV = (FiveOneImageView) findViewById(R.id.bg3_foiv);
		mBg4FOIV = (FiveOneImageView) findViewById(R.id.bg4_foiv);
		mOneRL = (RelativeLayout) findViewById(R.id.one_rl);
		mTwoRL = (RelativeLayout) findViewById(R.id.two_rl);
		mThreeRL = (RelativeLayout) findViewById(R.id.three_rl);
		mFourRL = (RelativeLayout) findViewById(R.id.four_rl);
		mOneTV = (TextView) findViewById(R.id.one_tv);
		mTwoTV = (TextView) findViewById(R.id.two_tv);
		mThreeTV = (TextView) findViewById(R.id.three_tv);
		mFourTV = (TextView) findViewById(R.id.four_tv);
		setView();
	}

	private void setView() {
		mContext = this;
		// A missing extra gives null here, which leads to the error toast and finish.
		FirstReqGetData f = (FirstReqGetData) getIntent().getSerializableExtra(
				"FourKindInfo");
		if (f == null) {
			ToastUtil.toastShort(mContext,
					getString(R.string.data_error_str));
			finish();
		} else {
			mSpecTopicList = f.getSpecTopic();
			// Fewer than four topics can't fill the tiles, so a list of three is rejected; any
			// topics past the fourth are ignored.
			if (mSpecTopicList == null || mSpecTopicList.size() < 4) {
				ToastUtil.toastShort(mContext,
						getString(R.string.data_error_str));
				finish();
			} else {
				ImageLoader.getInstance().DisplayImage(
						mSpecTopicList.get(0).getUrl(), mBg1FOIV, "loop");
				ImageLoader.getInstance().DisplayImage(
						mSpecTopicList.get(1).getUrl(), mBg2FOIV, "loop");
				ImageLoader.getInstance().DisplayImage(
						mSpecTopicList.get(2).getUrl(), mBg3FOIV, "loop");
				ImageLoader.getInstance().DisplayImage(
						mSpecTopicList.get(3).getUrl(), mBg4FOIV, "loop");
				mOneTV.setText(mSpecTopicList.get(0).getTopicName());
				mTwoTV.setText(mSpecTopicList.get(1).getTopicName());
				mThreeTV.setText(mSpecTopicList.get(2).getTopicName());
				mFourTV.setText(mSpecTopicList.get(3).getTopicName());
			}
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// All five clickable areas send their clicks to this activity's onClick.
		mOneRL.setOnClickListener(this);
		mTwoRL.setOnClickListener(this);
		mThreeRL.setOnClickListener(this);
		mFourRL.setOnClickListener(this);
		mBackRL.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each tile opens its topic by index and then logs an event numbered 1 to 4.
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.one_rl:
			gotoDetail(0);
			MobclickAgent.onEvent(mContext, "CLASS_PAGE_1");
			break;
		case R.id.two_rl:
			gotoDetail(1);
			MobclickAgent.onEvent(mContext, "CLASS_PAGE_2");
			break;
		case R.id.three_rl:
			gotoDetail(2);
			MobclickAgent.onEvent(mContext, "CLASS_PAGE_3");
			break;
		case R.id.four_rl:
			gotoDetail(3);
			MobclickAgent.onEvent(mContext, "CLASS_PAGE_4");
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName());
		// Session and page analytics are paired with the matching calls in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	/**
	 * Opens the subclass screen for topic i, copying its children into an ArrayList so the list
	 * can be passed as an intent extra along with the topic name.
	 */
	private void gotoDetail(int i) {
		Intent intent = new Intent(mContext, HaveSubclassCatalogActivity.class);
		ArrayList<SubclassInfo> subList = new ArrayList<SubclassInfo>();
		subList.addAll(mSpecTopicList.get(i).getChilds());
		intent.putExtra(FirstNaviFragment.KEY_CHILD_LIST, subList);
		intent.putExtra(FirstNaviFragment.KEY_SPEC_NAME, mSpecTopicList.get(i)
				.getTopicName());
		startActivity(intent);
	}
}
