/*
 * Shows a pull-to-refresh list of items, with a looping picture gallery added as a list header
 * when pictures exist. A pull-down (mRefleshDirec "0") reloads the first page and, after it
 * succeeds, fetches the loop pictures. A pull-up ("1") asks for the next page, keyed by the last
 * item's recommend time and maxSeniorId. The first successful response of each kind is cached and
 * replayed by getCacheData when a pull-down fails with an empty list. sethaveLoop chooses between
 * the empty-data adapter and the data adapter, with or without the header. Tapping a picture or a
 * row opens the topic screen for its seniorId, and the result of a row tap updates that row's
 * concern flag.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SeniorImgAdapter;
import com.cyrerex.supr.pojo.SeniorLoopPicInfo;
import com.cyrerex.supr.pojo.SeniorLoopPicListInfo;
import com.cyrerex.supr.pojo.SuperItem;
import com.cyrerex.supr.pojo.SupersList;
import com.cyrerex.supr.requestHandlers.SubDynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.dynamic.SuperListAdapter;
import com.cyrerex.supr.ui.home.topic.AttenNullDataAdapter;
import com.cyrerex.supr.ui.home.topic.SeniorTopicActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.MyGallery;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class SeniorFragment extends BaseFragment {

	public static final int SENIOR_CODE = 1;

	private Context mContext;

	private AbPullToRefreshView mPv;
	private ListView listView;

	private Handler mHandler = new Handler();

	private Runnable mRun1 = null;

	private List<SuperItem> superList;
	private SuperListAdapter adapter;

	private List<SeniorLoopPicInfo> mPicResList;

	private SeniorImgAdapter imgAdapter;

	private String mRefleshDirec = "0"; // 刷新类型为0，代表下拉刷新；1代表上拉加载.

	private AttenNullDataAdapter nullDataAdapter;

	/**
	 * True while the empty-data adapter is meant to be shown; starts true before any adapter is
	 * attached.
	 */
	private boolean isNullAdapter = true;

	private MyGallery mPicLoopMG = null;

	/**
	 * Index of the highlighted dot in mPointIVList; reset to 0 whenever the pictures are reloaded.
	 */
	private int mPreSelImgIndex = 0;
	private List<ImageView> mPointIVList;
	private RelativeLayout mLoopPicFrame;

	private LinearLayout mPointLL = null;

	/**
	 * With isFristRequestList below, only the first successful response of this fragment instance
	 * is written to the cache.
	 */
	private boolean isFristRequsetLoop = true;

	private boolean isFristRequestList = true;

	/**
	 * Stays -1 until a list response arrives; sent with pull-up requests as part of the paging
	 * cursor.
	 */
	private long maxSeniorId = -1;

	public static final int INFO = 0;
	public static final int SMALL = 1;
	/**
	 * superList index of the last tapped row, kept so that onActivityResult updates the same item.
	 */
	int truePos;

	/**
	 * Whether mLoopPicFrame is currently a list header; row positions are shifted by one while it
	 * is.
	 */
	private boolean isAddHead = false;
	private SubDynamicReqHandler<SupersList> requester = new SubDynamicReqHandler<SupersList>() {
		@Override
		protected void onSuccess(SupersList data) {
			if (data.getCode() == 0) {
				maxSeniorId = data.getMaxSeniorId();
				hasWifiHideView();
				if (isFristRequestList) {
					isFristRequestList = false;
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.SENIOR_LIST, data);
				}
				updateView(data);
				// The picture request follows only a pull-down, so a refresh reloads both the list
				// and the gallery, while paging leaves the gallery alone.
				if ("0".equals(mRefleshDirec)) {
					requesterPicList.setReqCategory(SubDynamicReqHandler.REQ_CATEGORY.SUPERS_LOOP_PIC);
					requesterPicList.request(false);
				}
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// Falls back to the cache only when a pull-down fails and nothing is shown yet, so
			// loaded rows are never replaced by older cached ones.
			if ("0".equals(mRefleshDirec) && superList.isEmpty()) {
				getCacheData();
			}
		}

		@Override
		protected void finish() {
			super.finish();

			// Stops whichever indicator started the request, pull-down or pull-up.
			if (mPv.isRefreshing()) {
				mPv.onHeaderRefreshFinish();
			}
			if (mPv.isLoading()) {
				mPv.onFooterLoadFinish();
			}
		}
	};

	private SubDynamicReqHandler<SeniorLoopPicListInfo> requesterPicList = new SubDynamicReqHandler<SeniorLoopPicListInfo>() {
		@Override
		protected void onSuccess(SeniorLoopPicListInfo data) {
			if (data.getCode() == 0) {
				if (isFristRequsetLoop) {
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.SENIOR_LOOP_PIC, data);
					isFristRequsetLoop = false;
				}
				setLoopPic(data);
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
		}
	};

	/**
	 * Clears the picture list first, so an empty or null result leads to sethaveLoop(false), which
	 * drops the header.
	 */
	void setLoopPic(SeniorLoopPicListInfo data) {
		mPicResList.clear();
		if (data.getDatas() != null && data.getDatas().size() != 0) {
			mPicResList.addAll(data.getDatas());
			mPreSelImgIndex = 0;
			InitFocusIndicatorContainer();
			mPicLoopMG.setSoundEffectsEnabled(false);
			mPicLoopMG.setAdapter(imgAdapter);
			mPicLoopMG.setFocusable(true);

			// Starts at a multiple of the picture count so the modulo in the listeners maps it to
			// picture 0; with 3 pictures, position 30 gives 30 % 3 = 0.
			mPicLoopMG.setSelection((mPicResList.size() * 10));
			mPicLoopMG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
					// The dot list was rebuilt by InitFocusIndicatorContainer above, so both
					// indexes fall within 0..size-1.
					int i = selIndex % mPicResList.size();
					mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
					mPointIVList.get(i).setImageResource(R.drawable.ic_focus_select);
					mPreSelImgIndex = i;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			mPicLoopMG.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					MobclickAgent.onEvent(mContext, "event_found1"); // 学长主题轮播图点击统计
					position = position % mPicResList.size();
					Intent intent;
					// Devices below API 14 open SeniorTopicActivity; newer ones open
					// SeniorTopicActivityTest.
					if (Build.VERSION.SDK_INT < 14) {
						intent = new Intent(mContext, SeniorTopicActivity.class);
					} else {
						intent = new Intent(mContext, SeniorTopicActivityTest.class);
					}
					Bundle bundle = new Bundle();
					bundle.putLong("seniorId", mPicResList.get(position).getSeniorId());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			sethaveLoop(true);
		} else {
			sethaveLoop(false);
		}
	}

	/**
	 * No pictures and no rows: the header is removed and the empty adapter shown, once. Otherwise
	 * the header is added or removed to match haveLoop, the data adapter is reattached, and the
	 * refresh view is shown.
	 */
	private void sethaveLoop(boolean haveLoop) {
		if (!haveLoop && superList.isEmpty()) {
			if (!isNullAdapter) {
				if (isAddHead) {
					listView.removeHeaderView(mLoopPicFrame);
					isAddHead = false;
				}
				listView.setAdapter(nullDataAdapter);
				isNullAdapter = true;
			}
		} else {
			if (isNullAdapter) {
				isNullAdapter = false;
			}
			if (haveLoop && !isAddHead) {
				isAddHead = true;
				// Older ListView versions reject addHeaderView while an adapter is set, so the
				// adapter is detached here and reattached below.
				listView.setAdapter(null);
				listView.addHeaderView(mLoopPicFrame);
			}
			if (!haveLoop && isAddHead) {
				listView.removeHeaderView(mLoopPicFrame);
				isAddHead = false;
			}
			listView.setAdapter(adapter);
			mPv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds one indicator dot per picture, with view ids 0..n-1 and 24-pixel layout params, all
	 * starting unselected.
	 */
	private void InitFocusIndicatorContainer() {
		mPointIVList = new ArrayList<ImageView>();
		int i;
		mPointLL.removeAllViews();
		for (i = 0; i < mPicResList.size(); i++) {
			ImageView pointIV = new ImageView(mContext);
			pointIV.setId(i);
			pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
			pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			pointIV.setPadding(5, 5, 5, 5);
			pointIV.setImageResource(R.drawable.ic_focus);
			mPointIVList.add(pointIV);
			mPointLL.addView(pointIV);
		}
	}

	private void updateView(SupersList data) {
		// An empty pull-up page means the end of the list, so the footer is hidden.
		if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			mPv.setLoadNoMoreData();
			mPv.setLoadGone();
		} else {
			// A pull-down returning fewer than 10 rows is treated as the only page; for example, 7
			// rows hides the footer, while 10 leaves loading on.
			if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
				mPv.setLoadNoMoreData();
				mPv.setLoadGone();
			} else {
				mPv.setLoading();
				mPv.setLoadVisible();
			}
			// A pull-down replaces the rows and a pull-up appends to them.
			if ("0".equals(mRefleshDirec)) {
				superList.clear();
			}
			superList.addAll(data.getDatas());
			// With no adapter attached yet, sethaveLoop attaches one with the current header
			// state.
			if (listView.getAdapter() != null) {
				adapter.notifyDataSetChanged();
			} else {
				sethaveLoop(isAddHead);
			}
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setReqCategory(SubDynamicReqHandler.REQ_CATEGORY.SUPERS);
		requester.setRecommendTime(-1);
		requester.setSeniorId(-1);
		requester.request(false);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.activity_home_found_frag_senior, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);

		// mContext is assigned here and is the context that initData passes to its adapters.
		mContext = getActivity();
		mPv = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
		// The header is inflated once with no parent, then attached or detached by sethaveLoop.
		mLoopPicFrame = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.loop_pic_layout, null);
		mPointLL = (LinearLayout) mLoopPicFrame.findViewById(R.id.ll_focus_indicator_container);
		mPicLoopMG = (MyGallery) mLoopPicFrame.findViewById(R.id.gallery);
		listView = (ListView) parentView.findViewById(R.id.listView01);
		ViewUtils.setRefreshViewHeight(listView, mPv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MobclickAgent.onEvent(mContext, "event_found2"); // 学长主题点击统计
				// With the header attached, position 0 is the gallery; tapping position 3 then
				// maps to superList index 2.
				if (isAddHead) {
					if (position == 0) {
						return;
					}
					truePos = position - 1;
				} else {
					truePos = position;
				}
				Intent intent;
				if (Build.VERSION.SDK_INT < 14) {
					intent = new Intent(mContext, SeniorTopicActivity.class);
				} else {
					intent = new Intent(mContext, SeniorTopicActivityTest.class);
				}
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", superList.get(truePos).getSeniorId());
				intent.putExtras(bundle);
				// Request code 3 is the one onActivityResult matches to update the tapped row.
				startActivityForResult(intent, 3);
			}
		});
		mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				MobclickAgent.onEvent(mContext, "SENIOR_REFLESH");// 学长主题下拉刷新统计
				mRefleshDirec = "0";
				requester.setReqCategory(SubDynamicReqHandler.REQ_CATEGORY.SUPERS);
				requester.setRecommendTime(-1);
				requester.setSeniorId(-1);
				requester.request(false);
			}
		});
		mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				MobclickAgent.onEvent(mContext, "SENIOR_LOAD_MORE");// 学长主题上啦加载统计
				// With no rows there is no last recommend time to page from, so the indicators are
				// just stopped.
				if (superList.size() == 0) {
					ToastUtil.toastShort(mContext, "没有更多数据");
					if (mPv.isRefreshing()) {
						mPv.onHeaderRefreshFinish();
					}
					if (mPv.isLoading()) {
						mPv.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = "1";
					requester.setReqCategory(SubDynamicReqHandler.REQ_CATEGORY.SUPERS);
					// The next page is keyed by the last row's recommend time together with
					// maxSeniorId from the latest response.
					requester.setRecommendTime(superList.get(superList.size() - 1).getRecommendTime());
					requester.setSeniorId(maxSeniorId);
					requester.request(false);
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();

		superList = new ArrayList<SuperItem>();
		mPicResList = new ArrayList<SeniorLoopPicInfo>();
		adapter = new SuperListAdapter(mContext, superList);
		imgAdapter = new SeniorImgAdapter(mContext, mPicResList);
		nullDataAdapter = new AttenNullDataAdapter(mContext);
	}

	void scrollMyGallery() {
	}

	@Override
	public void onDestroy() {
		// Removes any pending runnable and shuts down the gallery before the fragment goes away.
		if (mRun1 != null) {
			mHandler.removeCallbacks(mRun1);
			mRun1 = null;
		}
		if (mPicLoopMG != null) {
			mPicLoopMG.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Returns the live list that the adapter shows; callers that change it should call notifiData
	 * afterwards.
	 */
	public List<SuperItem> getSuperList() {
		return superList;
	}

	public void notifiData() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void getCacheData() {
		SupersList data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.SENIOR_LIST, SupersList.class);
		if (data != null) {
			updateView(data);
		}
		SeniorLoopPicListInfo info = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.SENIOR_LOOP_PIC, SeniorLoopPicListInfo.class);
		if (info != null) {
			setLoopPic(info);
		}
		if (data == null && info == null) {
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
			if (!superList.isEmpty()) {
				// Writes the returned isConcern value onto the row remembered in truePos.
				int concern = data.getExtras().getInt("isConcern");
				superList.get(truePos).setIsConcern(concern);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts page timing for analytics, which onPause ends.
		MobclickAgent.onPageStart(getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}
}
