/*
 * Hosts three MyDynamicListFragment pages (0 dynamics, 1 materials, 2 videos) in a ViewPager with
 * a tab row above it. Tab clicks and page swipes both go through dealChangeViewPager, which keeps
 * the type field, the tab highlight and the current page in step. The add button starts
 * CreateDynamicActivity for a result, and a RESULT_OK reply refreshes only the dynamics page. A
 * badge shows the unread count passed in as the unReadNum extra, and onDestroy deletes the
 * captured pictures folder on external storage.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.documents.AdoptDocumentActivity;
import com.cyrerex.supr.documents.MyDynamicListFragment;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.CreateDynamicActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * 学长动态列表界面
 */
public class SeniorDynamicListActivity extends BaseActivity {
	/**
	 * Request code that onActivityResult matches to recognise the reply from
	 * CreateDynamicActivity.
	 */
	private static final int SUCCESS_CREATE_DYNAMIC = 1;
	private Context mContext;
	int type = 0; // 当前页：0:动态; 1:材料; 2:视频

	private RelativeLayout seniordynamiclist_back, seniordynamiclist_add;
	private RelativeLayout mDynamicRL, mMaterialRL, mVedioRL;
	private TextView mDynamicTV, mMaterialTV, mVedioTV;
	private ImageView mDynamicIV, mMaterialIV, mVedioIV;
	private ViewPager viewPager;
	private RelativeLayout adoptNumLayout;
	private TextView adoptText;
	private int adoptNum;

	// dynamicFragment
	private ArrayList<Fragment> fragmentList;
	private MyDynamicListFragment dynamicFragment; // 动态列表界面
	private MyDynamicListFragment documentFragment; // 材料列表
	private MyDynamicListFragment vedioFragment; //视频材料

	/**
	 * Reports the selected tab index, 0 to 2, as last set by dealChangeViewPager.
	 */
	public int getType() {
		return type;
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.dynamiclist);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.dynamic_rl:
			dealChangeViewPager(0);
			break;
		case R.id.material_rl:
			dealChangeViewPager(1);
			break;
		case R.id.vedio_rl:
			dealChangeViewPager(2);
			break;
		case R.id.seniordynamiclist_back:
			finish();
			break;
		case R.id.seniordynamiclist_add:
			// 跳转到创建动态界面
			Intent intent = new Intent(SeniorDynamicListActivity.this, CreateDynamicActivity.class);
			startActivityForResult(intent, SUCCESS_CREATE_DYNAMIC);
			break;
		case R.id.adopt_layout: //被采纳文档库
			// The badge is hidden once the adopted documents screen is opened; adoptNum itself is
			// not reset.
			adoptText.setVisibility(View.GONE);
			startActivity(new Intent(SeniorDynamicListActivity.this,
					AdoptDocumentActivity.class));
			break;
		}
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		// Defaults to 0 when the extra is missing, which keeps the badge hidden; initWidget reads
		// adoptNum and fragmentList, so it relies on initData having run first.
		adoptNum = getIntent().getIntExtra("unReadNum", 0);
		fragmentList = new ArrayList<Fragment>();
		// List order must match the tab indexes 0, 1, 2 used by dealChangeViewPager, because the
		// pager position is used as the tab index.
		dynamicFragment = MyDynamicListFragment.newInstance(0);
		documentFragment = MyDynamicListFragment.newInstance(1);
		vedioFragment = MyDynamicListFragment.newInstance(2);
		
		fragmentList.add(dynamicFragment);
		fragmentList.add(documentFragment);
		fragmentList.add(vedioFragment);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		seniordynamiclist_back = (RelativeLayout) findViewById(R.id.seniordynamiclist_back);
		seniordynamiclist_add = (RelativeLayout) findViewById(R.id.seniordynamiclist_add);
		mDynamicRL = (RelativeLayout) findViewById(R.id.dynamic_rl);
		mMaterialRL = (RelativeLayout) findViewById(R.id.material_rl);
		mVedioRL = (RelativeLayout) findViewById(R.id.vedio_rl);
		mDynamicTV = (TextView) findViewById(R.id.dynamic_tv);
		mMaterialTV = (TextView) findViewById(R.id.material_tv);
		mVedioTV = (TextView) findViewById(R.id.vedio_tv);
		mDynamicIV = (ImageView) findViewById(R.id.dynamic_iv);
		mMaterialIV = (ImageView) findViewById(R.id.material_iv);
		mVedioIV = (ImageView) findViewById(R.id.vedio_iv);
		viewPager = (ViewPager) findViewById(R.id.dynamic_vp);
		adoptNumLayout = (RelativeLayout) findViewById(R.id.adopt_layout);
		adoptText = (TextView) findViewById(R.id.adopt_text);
		if (adoptNum != 0) {
			adoptText.setVisibility(View.VISIBLE);
			adoptText.setText(new StringBuilder().append(adoptNum).toString());
		}
		viewPager.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(), fragmentList));
		// Keeps one page on each side of the current one alive; with three pages the middle page
		// keeps all loaded, while from an end page the far page may be destroyed.
		viewPager.setOffscreenPageLimit(1);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes update the tabs here; the setCurrentItem inside dealChangeViewPager then
				// targets the page already selected, so it does not fire this callback again.
				dealChangeViewPager(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		
		// 注册监听
		seniordynamiclist_back.setOnClickListener(this);
		seniordynamiclist_add.setOnClickListener(this);
		adoptNumLayout.setOnClickListener(this);
		mDynamicRL.setOnClickListener(this);
		mMaterialRL.setOnClickListener(this);
		mVedioRL.setOnClickListener(this);
	}
	
	
	/**
	 * 切换页签
	 */
	private void dealChangeViewPager(int position) {
		// All three tabs are reset to the plain colour and hidden marker before the chosen one is
		// highlighted; a position outside 0 to 2 leaves every tab plain.
		type = position;
		mDynamicIV.setVisibility(View.GONE);
		mMaterialIV.setVisibility(View.GONE);
		mVedioIV.setVisibility(View.GONE);
		mDynamicTV.setTextColor(getResources().getColor(R.color.right_text));
		mMaterialTV.setTextColor(getResources().getColor(R.color.right_text));
		mVedioTV.setTextColor(getResources().getColor(R.color.right_text));
		switch (position) {
		case 0:
			mDynamicTV.setTextColor(getResources().getColor(R.color.blue_text));
			mDynamicIV.setVisibility(View.VISIBLE);
			break;
		case 1:
			mMaterialTV.setTextColor(getResources()
					.getColor(R.color.blue_text));
			mMaterialIV.setVisibility(View.VISIBLE);
			break;
		case 2:
			mVedioTV.setTextColor(getResources().getColor(R.color.blue_text));
			mVedioIV.setVisibility(View.VISIBLE);
			break;
		}
		viewPager.setCurrentItem(position);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		File tgtFile = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/ChaoJiXueZhang/" + "CapturePics/");
		// Files are deleted before the folder because File.delete fails on a non-empty directory;
		// listFiles can return null on an I/O error, hence the null check.
		if (tgtFile.exists()) {
			File[] pics = tgtFile.listFiles();
			if (pics != null) {
				for (File pic : pics) {
					pic.delete();
				}
			}
			tgtFile.delete();
		}
	}
	
	@Override
	public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		case SUCCESS_CREATE_DYNAMIC: //发布动态回调
			// Only the dynamics page is refreshed; the material and video pages keep their current
			// content.
			if (result == RESULT_OK) { // 如果创建动态成功，则刷新界面
				refreshList();
			}
			break;
		}
	}
	
	/**
	 * 刷新list列表
	 */
	public void refreshList() {
		dynamicFragment.refreshList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		// Page start and end time this screen by class name, while onResume and onPause record
		// session time for the activity.
		MobclickAgent.onResume(this); // 统计时长
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
