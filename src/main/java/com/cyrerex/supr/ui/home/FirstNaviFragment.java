/*
 * Builds the home tab, which is a topic list under a header holding an image carousel with
 * indicator dots and up to four featured topic tiles. sendRequest fires the first request. On
 * success, the first good response is cached once and passed to firstUpdateData, which fills the
 * carousel, the tiles and then the list. If that request fails while the list is still empty, the
 * cached response is shown instead. Pulling down repeats the first request; pulling up asks the
 * second handler for the next page, using the last item as a cursor, and appends the result.
 * mRefleshDirec records which gesture started the latest request so the footer state can be set.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.ImgAdapter;
import com.cyrerex.supr.adapter.SpecListAdapter;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.pojo.LoopPicInfo;
import com.cyrerex.supr.pojo.SpecInfo;
import com.cyrerex.supr.pojo.SubclassInfo;
import com.cyrerex.supr.requestHandlers.FirstReqHandler;
import com.cyrerex.supr.requestHandlers.SpecReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.MyGallery;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class FirstNaviFragment extends BaseFragment {

	private ListView mLV;
	private AbPullToRefreshView mPV;
	private LinearLayout mHeadViewFrame;
	/**
	 * Main-thread handler; onDestroy removes mRun1 from it when that runnable is set.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRun1;
	private SpecListAdapter mAdapter;
	/**
	 * Compared as a string in setOtherSpec and secondUpdateData to decide whether the load-more
	 * footer stays visible.
	 */
	private String mRefleshDirec = "0";// 0下拉刷新，1上拉加载更多
	/**
	 * Backing list shared with mAdapter. It is changed in place with clear and addAll rather than
	 * replaced, so the adapter always sees the same instance.
	 */
	private List<SpecInfo> mSpecInfoList;
	private Context mContext;
	private MyGallery mPicLoopMG;
	private RelativeLayout mLoopRL;
	private LinearLayout mPointLL;
	private LinearLayout mFourSpecLL;
	/**
	 * mSpecLLList, mSpecIVList and mSpecTVList are parallel lists filled in initWidget: index i in
	 * each one belongs to the same header tile.
	 */
	private List<LinearLayout> mSpecLLList;
	private List<ImageView> mSpecIVList;
	private List<TextView> mSpecTVList;
	/**
	 * Intent extra keys used here and by FourKindPublicClassActivity when opening
	 * HaveSubclassCatalogActivity.
	 */
	public static final String KEY_SPEC_NAME = "KEY_SPEC_NAME";
	public static final String KEY_SPEC_ID = "KEY_SPEC_ID";
	public static final String KEY_CHILD_LIST = "KEY_CHILD_LIST";
	/** 轮换图片的数据 */
	private List<LoopPicInfo> mLoopDataList;
	/** 轮播图白点图片 存放列表 */
	private List<ImageView> mPointIVList;
	/** 上次轮播图片停留的索引 */
	private int mPreSelImgIndex = 0;
	/** 标记第一次请求数据是否成功，成功后存入数据库做缓存 */
	private boolean mIsFirstRequestDataOk = true;
	/** 是否添加了轮播图 */
	private boolean mHasAddedHeadView = false;

	/**
	 * Callbacks for the home request; both of them first end any running refresh or load animation
	 * through abOk.
	 */
	private FirstReqHandler<FirstReqGetData> mFirstReq = new FirstReqHandler<FirstReqGetData>() {
		@Override
		protected void onSuccess(FirstReqGetData data) {
			abOk();
			if (data.getCode() == 0) {
				hasWifiHideView();
				// Only the first successful response in this fragment's life is written to the
				// cache, so later refreshes don't overwrite it.
				if (mIsFirstRequestDataOk) {
					mIsFirstRequestDataOk = false;
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.FIRST_REQ,
							data);
				}

				firstUpdateData(data);
			} else {
				ToastUtil
						.toastShort(mContext, mContext
								.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			abOk();
			ToastUtil.toastShort(mContext, mContext
					.getString(R.string.net_error_str));
			// Cached data is used only when nothing is on screen yet, so a failed refresh keeps
			// the list that is already shown.
			if (mSpecInfoList == null || mSpecInfoList.isEmpty()) {
				useCacheData();
			}
		}

	};

	/**
	 * 当没有网络的情况下使用缓存 如果有缓存则有缓存页面没有缓存页面
	 */
	private void useCacheData() {
		FirstReqGetData data = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.FIRST_REQ, FirstReqGetData.class);
		if (data != null) {
			firstUpdateData(data);
		} else {
			// With neither network data nor a cache, the error view for this id is shown.
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
	}

	/**
	 * The header refresh and the footer load are checked separately, and whichever is running is
	 * ended.
	 */
	private void abOk() {
		if (mPV.isRefreshing()) {
			mPV.onHeaderRefreshFinish();
		}
		if (mPV.isLoading()) {
			mPV.onFooterLoadFinish();
		}
	}

	/**
	 * Callbacks for the next page; a good result is appended through secondUpdateData rather than
	 * replacing the list.
	 */
	private SpecReqHandler<FirstReqGetData> mSpecReq = new SpecReqHandler<FirstReqGetData>() {
		@Override
		protected void onSuccess(FirstReqGetData data) {
			abOk();
			if (data.getCode() == 0) {
				secondUpdateData(data.getSecondSpecTopic());
			} else {
				ToastUtil
						.toastShort(mContext, mContext
								.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			abOk();
			ToastUtil.toastShort(mContext, mContext
					.getString(R.string.net_error_str));
		}

	};

	private void secondUpdateData(List<SpecInfo> data) {
		mSpecInfoList.addAll(data);
		mAdapter.notifyDataSetChanged();
		if ("1".equals(mRefleshDirec)) {
			// A page shorter than 10 means nothing more is left, e.g. 6 returned items hide the
			// footer for good; the same page size drives the check in onFooterLoad.
			if (data.size() < 10) {
				mPV.setLoadNoMoreData();
				mPV.setLoadGone();
			}
		}
	}

	/**
	 * setOtherSpec runs last because it attaches the header on first use, after the carousel and
	 * tiles have been filled.
	 */
	private void firstUpdateData(FirstReqGetData data) {
		mPV.setVisibility(View.VISIBLE);
		setLoop(data);
		setFourSpec(data);
		setOtherSpec(data);

	}

	private void setOtherSpec(FirstReqGetData data) {
		mSpecInfoList.clear();
		mSpecInfoList.addAll(data.getSecondSpecTopic());
		// The header is added once, before setAdapter, on the first data; later updates only
		// notify the adapter.
		if (!mHasAddedHeadView) {
			mHasAddedHeadView = true;
			mLV.addHeaderView(mHeadViewFrame);
			mLV.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}

		// After a pull-down, fewer than 10 items (e.g. 7) means one page holds everything, so the
		// footer is hidden; 10 or more turns loading back on.
		if ("0".equals(mRefleshDirec)) {
			// 刷新
			if (mSpecInfoList.size() < 10) {
				mPV.setLoadNoMoreData();
				mPV.setLoadGone();
			} else {
				mPV.setLoading();
				mPV.setLoadVisible();
			}
		} else {
			// 加载更多
			mPV.setLoading();
			mPV.setLoadVisible();
		}
	}

	/**
	 * Fills the header tiles from the featured topics. Tiles past the list's size become invisible
	 * and lose their click listener, so two topics leave tiles 3 and 4 blank while keeping their
	 * space.
	 */
	private void setFourSpec(final FirstReqGetData data) {
		final List<SpecInfo> specList = data.getSpecTopic();
		if (specList == null || specList.size() == 0) {
			mFourSpecLL.setVisibility(View.GONE);
			return;
		} else {
			mFourSpecLL.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < specList.size(); i++) {
			// Final copy of the loop index so the click listener can read it.
			final int ii = i;
			mSpecLLList.get(i).setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(specList.get(i).getUrl(),
					mSpecIVList.get(i), "head");
			mSpecTVList.get(i).setText(specList.get(i).getTopicName());
			mSpecLLList.get(i).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							HaveSubclassCatalogActivity.class);
					// The children are copied into an ArrayList so they can be put into the intent
					// as an extra.
					ArrayList<SubclassInfo> subList = new ArrayList<SubclassInfo>();
					for (int i = 0; i < specList.get(ii).getChilds().size(); i++) {
						subList.add(specList.get(ii).getChilds().get(i));
					}
					intent.putExtra(KEY_CHILD_LIST, subList);
					intent.putExtra(KEY_SPEC_NAME, specList.get(ii)
							.getTopicName());
					startActivity(intent);
					switch (ii) {
					default:
						break;
					}
				}
			});
		}
		for (int i = specList.size(); i < mSpecLLList.size(); i++) {
			mSpecLLList.get(i).setOnClickListener(null);
			mSpecLLList.get(i).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置轮播图数据
	 */
	private void setLoop(FirstReqGetData data) {
		// A missing or empty list hides the carousel and calls destroy on the gallery.
		this.mLoopDataList = data.getConversationList();
		if (null == this.mLoopDataList || this.mLoopDataList.size() == 0) {
			mLoopRL.setVisibility(View.GONE);
			mPicLoopMG.destroy();
		} else {
			mLoopRL.setVisibility(View.VISIBLE);
			reloadLoopData();
		}
	}

	private void reloadLoopData() {
		// The index goes back to 0 because the dots are rebuilt and the old index could exceed the
		// new count.
		this.mPreSelImgIndex = 0;
		initLoopPointData();
		this.mPicLoopMG.setSoundEffectsEnabled(false);
		this.mPicLoopMG.setAdapter(new ImgAdapter(mContext, mLoopDataList));
		this.mPicLoopMG.setFocusable(true);
		// Starting at count × 10 keeps the selection well away from position 0. With 3 images the
		// selection is 30, and the listener maps it back with 30 % 3 = 0, the first dot.
		this.mPicLoopMG.setSelection(mLoopDataList.size() * 10);
		this.mPicLoopMG
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent,
							View view, int selIndex, long id) {
						// Maps the gallery position to a data index, resets the previously lit dot
						// and lights the current one.
						int i = selIndex % FirstNaviFragment.this.mLoopDataList
								.size();
						FirstNaviFragment.this.mPointIVList.get(
								FirstNaviFragment.this.mPreSelImgIndex)
								.setImageResource(R.drawable.ic_focus);
						FirstNaviFragment.this.mPointIVList.get(i)
								.setImageResource(R.drawable.ic_focus_select);
						FirstNaviFragment.this.mPreSelImgIndex = i;
					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

	}

	private void initLoopPointData() {
		FirstNaviFragment.this.mPointIVList = new ArrayList<ImageView>();
		mPointLL.removeAllViews();// 清空已有的白点
		for (int i = 0; i < FirstNaviFragment.this.mLoopDataList.size(); i++) {
			ImageView pointIV = new ImageView(mContext);
			pointIV.setId(i);
			pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
			// Each dot is 24×24 pixels with 5 pixels of padding, and its id is its index.
			pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			pointIV.setPadding(5, 5, 5, 5);
			pointIV.setImageResource(R.drawable.ic_focus);
			FirstNaviFragment.this.mPointIVList.add(pointIV);
			mPointLL.addView(pointIV);
		}

	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		return inflater.inflate(R.layout.fragment_first_navi, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// The context and the list and adapter pair are set here; the request callbacks and
		// setOtherSpec rely on them.
		mContext = this.getActivity();
		mSpecInfoList = new ArrayList<SpecInfo>();
		mAdapter = new SpecListAdapter(mContext, mSpecInfoList);
	}

	@Override
	protected void setListener() {
		super.setListener();
		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 第0项是头部的轮播图
				if (position != 0) {
					MobclickAgent.onEvent(mContext, "event_topic2");
					// The header counts as row 0, so subtracting one gives the index into
					// mSpecInfoList.
					position = position - 1;
					if (mSpecInfoList.get(position) != null) {
						Intent intent = new Intent(mContext,
								HaveSubclassCatalogActivity.class);
						intent.putExtra(KEY_SPEC_NAME, mSpecInfoList.get(
								position).getTopicName());
						intent.putExtra(KEY_SPEC_ID, mSpecInfoList.get(position).getTopicId());
						startActivity(intent);
					}
				}
			}
		});
		mPicLoopMG.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Gallery positions run past the data count, so the modulo recovers the item. Type
				// 1 opens a topic screen, type 0 opens a course screen, and any other type does
				// nothing.
				position = position % mLoopDataList.size();
				if (mLoopDataList.get(position).getType() == 1) {
					Intent intent = new Intent();
					intent.setClass(mContext, TopicActivity.class);
					intent.putExtra("conversationId",
							mLoopDataList.get(position).getConversationId());
					startActivity(intent);
				} else if (mLoopDataList.get(position).getType() == 0) {
					Intent intent = new Intent();
					intent.setClass(mContext, CoursesActivityNew.class);
					intent.putExtra("conversationId",
							mLoopDataList.get(position).getConversationId());
					startActivity(intent);
				}
			}
		});

		mPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// Marks a pull-down, so setOtherSpec decides the footer from the fresh list size.
				mRefleshDirec = "0";
				mFirstReq.request(false);
				MobclickAgent.onEvent(mContext, "FIRST_PAGE_REFLESH");
			}
		});

		mPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				MobclickAgent.onEvent(mContext, "FIRST_PAGE_LOAD_MORE");
				// Paging runs only when the list is a non-empty multiple of 10, meaning the last
				// page was full: 20 items ask for more, 23 do nothing. The last item's create date
				// and sequence act as the cursor for the next page.
				if (mSpecInfoList.size() != 0
						&& mSpecInfoList.size() % 10 == 0) {
					mRefleshDirec = "1";
					mSpecReq.setLastCreateDate(mSpecInfoList
							.get(mSpecInfoList.size() - 1).getCreateDate());
					mSpecReq.setLastSequence(mSpecInfoList
							.get(mSpecInfoList.size() - 1).getSequence());
					mSpecReq.request(false);
				}
			}
		});
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The initial request passes true, while the pull-down refresh passes false.
		mFirstReq.request(true);

	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mLV = (ListView) parentView.findViewById(R.id.lv);
		mPV = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
		mPV.setFootViewPaddingLeftAndRight(10);
		// The header layout is inflated on its own and attached to the list later in setOtherSpec.
		mHeadViewFrame = (LinearLayout) getActivity().getLayoutInflater()
				.inflate(R.layout.topic_loop_pic_layout, null);
		mLoopRL = (RelativeLayout) mHeadViewFrame
				.findViewById(R.id.topic_gallery_rl);
		mPointLL = (LinearLayout) mHeadViewFrame
				.findViewById(R.id.ll_focus_indicator_container);
		mPicLoopMG = (MyGallery) mHeadViewFrame.findViewById(R.id.gallery);
		mFourSpecLL = (LinearLayout) mHeadViewFrame
				.findViewById(R.id.four_spec_ll);
		mSpecLLList = new ArrayList<LinearLayout>();
		mSpecLLList.add((LinearLayout) mHeadViewFrame
				.findViewById(R.id.spec1_ll));
		mSpecLLList.add((LinearLayout) mHeadViewFrame
				.findViewById(R.id.spec2_ll));
		mSpecLLList.add((LinearLayout) mHeadViewFrame
				.findViewById(R.id.spec3_ll));
		mSpecLLList.add((LinearLayout) mHeadViewFrame
				.findViewById(R.id.spec4_ll));
		mSpecIVList = new ArrayList<ImageView>();
		mSpecIVList.add((ImageView) mHeadViewFrame.findViewById(R.id.spec1_iv));
		mSpecIVList.add((ImageView) mHeadViewFrame.findViewById(R.id.spec2_iv));
		mSpecIVList.add((ImageView) mHeadViewFrame.findViewById(R.id.spec3_iv));
		mSpecIVList.add((ImageView) mHeadViewFrame.findViewById(R.id.spec4_iv));
		mSpecTVList = new ArrayList<TextView>();
		mSpecTVList.add((TextView) mHeadViewFrame.findViewById(R.id.spec1_tv));
		mSpecTVList.add((TextView) mHeadViewFrame.findViewById(R.id.spec2_tv));
		mSpecTVList.add((TextView) mHeadViewFrame.findViewById(R.id.spec3_tv));
		mSpecTVList.add((TextView) mHeadViewFrame.findViewById(R.id.spec4_tv));
		ViewUtils.setRefreshViewHeight(mLV, mPV);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		if (mRun1 != null) {
			mHandler.removeCallbacks(mRun1);
		}
		// The null check covers a destroy that happens before initWidget has found the gallery.
		if (null != FirstNaviFragment.this.mPicLoopMG) {
			FirstNaviFragment.this.mPicLoopMG.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page analytics are paired: the page starts here and ends in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
	}
}
