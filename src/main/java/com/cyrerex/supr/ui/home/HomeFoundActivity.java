/*
 * Hosts a two-page ViewPager, where page 0 is a DynamicFragmentNew topic list and page 1 is a
 * SeniorFragment list, along with tab headers, a search button and an add button. TYPE records the
 * visible page (2 for page 0, 1 for page 1): onPageSelected sets it, the search button and
 * onSaveInstanceState read it, and dealRecycleFragment maps it back to a page after recreation.
 * Changes made elsewhere reach the lists in two ways. Results of launched screens are applied at
 * once in onActivityResult, while entries queued through addTopicData and addCancelData are
 * applied and cleared in the next onResume.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.NoticeFragmentAdpter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.dynamic.CreateDynamicActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFoundActivity extends BaseActivity {

	/**
	 * These are the request codes handled in onActivityResult; only CREATE_TOPIC is passed to
	 * startActivityForResult in this class.
	 */
	public static final int CREATE_TOPIC = 1;
	public static final int ISCONCERN = 201;
	public static final int REFRESH_LIST = 17;
	private RelativeLayout dynamic_frag, senior_frag;
	private ViewPager vp_no;
	private ArrayList<Fragment> views;
	private RelativeLayout new_add_info;
	private DynamicFragmentNew dynamicFragment;
	private SeniorFragment seniorFragment;
	private ImageView foundDyanmic, foundSenior;
	/**
	 * Visible-page marker, where 2 means page 0 (topics) and 1 means page 1 (seniors); it starts
	 * at 2 to match the pager's initial page.
	 */
	private int TYPE = 2;
	private boolean isSenior = false;
	private Context mContext;
	private RelativeLayout dynamic_search;

	private TextView topic_textview, senior_textview;

	/**
	 * Senior ids queued by addCancelData; onResume resets their isConcern flag to 0 in the senior
	 * list and then empties the queue.
	 */
	private List<Long> cancelData = new ArrayList<Long>();
	/**
	 * Topic updates queued by addTopicData; onResume acts only on delete entries and then empties
	 * the queue, so non-delete entries are dropped.
	 */
	private List<RefreshPojo> topicData = new ArrayList<RefreshPojo>();

	@Override
	protected void setRootView() {
		setContentView(R.layout.home_found_activity);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each delete entry removes only the first item with its topic id; for example, ids
		// [5,7,5] with a delete of 5 become [7,5].
		if (topicData != null && topicData.size() > 0) {
			for (RefreshPojo temp : topicData) {
				if (temp.isDelete()) {
					for (int i = 0; i < dynamicFragment.getDynamicListDatas()
							.size(); i++) {
						if (dynamicFragment.getDynamicListDatas().get(i)
								.getTopicId() == temp.getTopicId()) {
							dynamicFragment.getDynamicListDatas().remove(i);
							break;
						}
					}
				}
			}
			topicData.clear();
			dynamicFragment.notifyData();

		}

		// For each queued id, only the first SuperItem with that senior id is reset to
		// not-concerned.
		if (cancelData != null && cancelData.size() != 0) {
			for (long seniorId : cancelData) {
				for (SuperItem item : seniorFragment.getSuperList()) {
					if (seniorId == item.getSeniorId()) {
						item.setIsConcern(0);
						break;
					}
				}
			}

			cancelData.clear();
			seniorFragment.notifiData();

		}

		MobclickAgent.onResume(this);
		Log.d("xu", "homefound onResume()");
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		dynamic_frag = (RelativeLayout) findViewById(R.id.dynamic_change_re);
		senior_frag = (RelativeLayout) findViewById(R.id.senior_change_re);
		dynamic_search = (RelativeLayout) findViewById(R.id.dynamic_search);
		foundDyanmic = (ImageView) findViewById(R.id.found_dynamic);
		foundSenior = (ImageView) findViewById(R.id.found_senior);
		new_add_info = (RelativeLayout) findViewById(R.id.new_add_info);

		topic_textview = (TextView) findViewById(R.id.topic_textview);
		senior_textview = (TextView) findViewById(R.id.senior_textview);

		// isFastDoubleClick filters rapid repeat taps so a burst starts one create screen, and a
		// RESULT_OK reply reloads the topic list in onActivityResult.
		new_add_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				MobclickAgent.onEvent(mContext, "DYNAMIC_ADD");
				if (!SystemTool.isFastDoubleClick()) {
					Intent mIntent = new Intent(HomeFoundActivity.this,
							CreateDynamicActivity.class);
					startActivityForResult(mIntent, CREATE_TOPIC);
				}
			}

		});
		dynamic_frag.setOnClickListener(new MyOnClickListener(0));
		senior_frag.setOnClickListener(new MyOnClickListener(1));
		dynamic_search.setOnClickListener(this);

		// The initial marker state matches page 0 being current.
		foundDyanmic.setVisibility(View.VISIBLE);
		foundSenior.setVisibility(View.GONE);

		dynamic_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// TYPE picks the search screen: 1 (senior page) opens ChooseActivityNew with
				// isTopic false, and 2 (topic page) opens ChooseDynamicActivity.
				if (TYPE == 1) {
					MobclickAgent.onEvent(mContext, "SENIOR_SEARCH");
					Intent chooseActivity = new Intent(HomeFoundActivity.this,
							ChooseActivityNew.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isTopic", false);
					chooseActivity.putExtras(bundle);
					startActivity(chooseActivity);
				} else if (TYPE == 2) {
					MobclickAgent.onEvent(mContext, "DYNAMIC_SEARCH");
					Intent mIntent = new Intent(HomeFoundActivity.this,
							ChooseDynamicActivity.class);
					startActivity(mIntent);
				}
			}
		});

		// Seniors get the add button because page 0 starts visible; onPageSelected repeats this
		// rule on later page changes.
		if (isSenior) {
			new_add_info.setVisibility(View.VISIBLE);
		} else {
			new_add_info.setVisibility(View.GONE);
		}
		// This relies on vp_no, which initData assigns, so initData must already have run.
		dealRecycleFragment();
	}

	private void dealRecycleFragment() {
		// Translates the saved TYPE back to a page: a saved 1 selects page 1 and a saved 2 selects
		// page 0; a missing key defaults to 1, which selects the senior page.
		if (mSavedInstanceState != null) {
			int index = mSavedInstanceState.getInt("index", 1);

			if (index == 1) {
				vp_no.setCurrentItem(1);
			} else if (index == 2) {
				vp_no.setCurrentItem(0);
			} else {
				Log.d("xu", "tab error");
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The order of views fixes the page indexes used by TYPE, the tab listeners and onResume:
		// the topic list first, the senior list second.
		dynamicFragment = new DynamicFragmentNew();
		seniorFragment = new SeniorFragment();
		views = new ArrayList<Fragment>();
		views.add(dynamicFragment);
		views.add(seniorFragment);
		vp_no = (ViewPager) findViewById(R.id.vPager_notice);
		// ViewPager treats limits below 1 as 1, so with two pages both fragments stay created.
		vp_no.setOffscreenPageLimit(0);
		vp_no.setAdapter(new NoticeFragmentAdpter(getSupportFragmentManager(),
				views));
		vp_no.setOnPageChangeListener(new MyOnPageChangeListener());

		mContext = this;
		// parseInt throws NumberFormatException if the cached id is not a decimal integer; any
		// value above 0, such as 12, marks the user as a senior.
		if (Integer.parseInt(CacheData.getInstance().getSeniorId()) > 0) {
			isSenior = true;
		} else {
			isSenior = false;
		}
	}

	/**
	 * The id is queued rather than applied, so the senior list changes on the next onResume.
	 */
	public void addCancelData(long data) {
		cancelData.add(Long.valueOf(data));
	}

	public void addTopicData(RefreshPojo data) {
		topicData.add(data);
		MyLoger.error("addtopicdata" + topicData.toString());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// All markers and labels are reset first, so only the selected page's header ends up
			// highlighted.
			foundDyanmic.setVisibility(View.GONE);
			foundSenior.setVisibility(View.GONE);
			senior_textview
					.setTextColor(getResources().getColor(
							R.color.color_label_unselected));
			topic_textview
					.setTextColor(getResources().getColor(
							R.color.color_label_unselected));
			switch (arg0) {
			case 0:
				TYPE = 2;
				topic_textview.setTextColor(getResources().getColor(
						R.color.blue_text));
				foundDyanmic.setVisibility(View.VISIBLE);
				// The add button shows only on page 0 and only for seniors.
				if (isSenior) {
					new_add_info.setVisibility(View.VISIBLE);
				} else {
					new_add_info.setVisibility(View.GONE);
				}
				break;
			case 1:
				TYPE = 1;
				senior_textview.setTextColor(getResources().getColor(
						R.color.blue_text));
				foundSenior.setVisibility(View.VISIBLE);
				new_add_info.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Tab header listener bound to a page index; the TYPE change and styling happen in
	 * onPageSelected once the pager moves to a different page.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The tab event is sent on each tap.
			if (index == 0) {
				MobclickAgent.onEvent(mContext, "DYNAMIC_TAB");
			} else if (index == 1) {
				MobclickAgent.onEvent(mContext, "SENIOR_TAB");
			}
			vp_no.setCurrentItem(index);
		}
	}

	@Override
	public void onActivityResult(int postion, int result, Intent data) {
		super.onActivityResult(postion, result, data);
		if (mSavedInstanceState == null) {
			switch (postion) {
			case CREATE_TOPIC:
				if (result == RESULT_OK) {
					dynamicFragment.sendRequest();
				}
				break;
			case REFRESH_LIST:
				// getExtras() is used without a null check, so a REFRESH_LIST result must carry
				// extras holding a RefreshPojo.
				if (result == RESULT_OK) {
					RefreshPojo message = (RefreshPojo) data.getExtras()
							.getSerializable("RefreshPojo");
					if (message != null && dynamicFragment != null) {
						// A delete removes the first item with the topic id. Otherwise, every item
						// with that topic id gets the concern, praise id, praise count and reply
						// count, and every item by the same senior gets the concern value.
						if (message.isDelete()) {
							for (int i = 0; i < dynamicFragment
									.getDynamicListDatas().size(); i++) {
								if (dynamicFragment.getDynamicListDatas()
										.get(i).getTopicId() == message
										.getTopicId()) {
									dynamicFragment.getDynamicListDatas()
											.remove(i);
									break;
								}
							}
							dynamicFragment.notifyData();
						} else {
							for (TopicItemJson item : dynamicFragment
									.getDynamicListDatas()) {
								if (message.getTopicId() == item.getTopicId()) {
									item.setConcern(message.getConcern());
									item.setPariseId(message.getPrasieId());
									item.setTopicPraises(message.getPrasieNum());
									item.setReplayNum(message.getReviewNum());
								}
								if (message.getSeniorId() == item.getSeniorId()) {
									item.setConcern(message.getConcern());
								}
							}
							dynamicFragment.notifyData();
						}
					}
				}
				break;
			case ISCONCERN:
				if (data != null) {
					// Missing extras fall back to -1, and every item whose senior id equals
					// seniorId receives the concern value, not just the first.
					int concern = data.getIntExtra("isConcern", -1);
					long seniorId = data.getLongExtra("seniorId", -1);
					for (TopicItemJson item : dynamicFragment
							.getDynamicListDatas()) {
						if (seniorId == item.getSeniorId()) {
							item.setConcern(concern);
						}
					}
					dynamicFragment.notifyData();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		// TYPE is stored instead of the page index, which is why dealRecycleFragment maps 1 to
		// page 1 and 2 to page 0.
		savedInstanceState.putInt("index", TYPE);

	}

}
