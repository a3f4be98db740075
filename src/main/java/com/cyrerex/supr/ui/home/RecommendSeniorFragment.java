/*
 * Shows a pull-to-refresh list of senior items, with an optional banner carousel placed as the
 * list header. initWidget finds the views and registers the click, refresh and load-more
 * listeners, and initData builds the item lists and their adapters using the mContext that
 * initWidget sets. A successful list request fills the list and, on a refresh, also requests the
 * banners. A failed refresh with an empty list falls back to the DbCacheHelp cache. mRefleshDirec
 * tells the callbacks whether a response replaces ("0") or appends ("1"), and isAddHead and
 * isNullAdapter record which header and adapter the ListView currently holds.
 */
package com.cyrerex.supr.ui.home;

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
import com.cyrerex.supr.adapter.SeniorAdapter;
import com.cyrerex.supr.adapter.SeniorImgAdapter;
import com.cyrerex.supr.pojo.SeniorItem;
import com.cyrerex.supr.pojo.SeniorListGetData;
import com.cyrerex.supr.pojo.SeniorLoopPicInfo;
import com.cyrerex.supr.pojo.SeniorLoopPicListInfo;
import com.cyrerex.supr.requestHandlers.SeniorBannerReqHandler;
import com.cyrerex.supr.requestHandlers.SeniorListReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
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

/**
 * 推荐页面
 */
public class RecommendSeniorFragment extends BaseFragment {
	private Context mContext;
	private AbPullToRefreshView mPv;//下拉刷新
	private ListView listView;
	private SeniorAdapter mAdapter;
	private List<SeniorItem> mSeniorInfoList;
	
	private Handler mHandler = new Handler();
	
	private Runnable mRun1 = null; //定时器
	private List<SeniorLoopPicInfo> mPicResList;//轮播图
	private SeniorImgAdapter imgAdapter;
	private String mRefleshDirec = "0"; //下拉的方向："0" 刷新，"1" 加载更多
	private AttenNullDataAdapter nullDataAdapter;//空数据Adapter
	private boolean isNullAdapter = true; //是否是空的Adapter
	private MyGallery mPicLoopMG = null; //轮播图
	private int mPreSelImgIndex = 0;//轮播索引图索引
	private LinearLayout mPointLL = null; //点
	private List<ImageView> mPointIVList; //点的集合
	
	private RelativeLayout mLoopPicFrame;
	private boolean isFristRequsetLoop = true; 
	
	private boolean isFristRequestList = true;
	int truePos;
	private boolean isAddHead = false;//是否已经加载了头部布局

	/**
	 * Handles the list response; a code of 0 counts as success, and any other code only shows the
	 * data error toast.
	 */
	private SeniorListReqHandler<SeniorListGetData> mSeniorListReq = new SeniorListReqHandler<SeniorListGetData>() {
		

		@Override
		protected void onSuccess(SeniorListGetData data) {
			if (data.getCode() == 0) {	
				hasWifiHideView();
				//将缓存数据写入本地
				if(isFristRequestList) {
					isFristRequestList = false;
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.SENIOR_LIST, data);
				}
				
				updateView(data);
				//刷新时加载轮播图
				if("0".equals(mRefleshDirec)) {
					requesterPicList.request(false);
				}
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// Falls back to the cache only for a failed refresh while nothing is shown, so a
			// failed load-more, or a refresh over existing items, keeps the current list.
			if("0".equals(mRefleshDirec) && mSeniorInfoList.isEmpty())
				getCacheData();
		}

		@Override
		protected void finish() {
			super.finish();
			// Ends whichever indicator, header or footer, this request was started from.
			abOk();
		}
	};
	
	/**
	 * Checks both indicators because a request may come from either the header refresh or the
	 * footer load.
	 */
	private void abOk() {
		if(mPv.isRefreshing()){
			mPv.onHeaderRefreshFinish();
        }
        if(mPv.isLoading()){
        	mPv.onFooterLoadFinish();
        }
	}
	
	//设置轮播图
	void setLoopPic(SeniorLoopPicListInfo data){
		// imgAdapter was built on this same list, so it is cleared and refilled in place.
		mPicResList.clear();
		if (data.getDatas() != null&&data.getDatas().size() != 0) {
			mPicResList.addAll(data.getDatas());
			mPreSelImgIndex = 0;
			InitFocusIndicatorContainer();
			mPicLoopMG.setSoundEffectsEnabled(false);// 取消选中相册时的声音效果
			mPicLoopMG.setAdapter(imgAdapter);// 设置数据适配器
			mPicLoopMG.setFocusable(true);// 允许获取焦点
			// Starts at ten times the picture count, which maps to the first picture by modulo;
			// for example, 3 pictures give position 30, and 30 % 3 = 0.
			mPicLoopMG.setSelection(mPicResList.size() * 10);// 设置默认选中项
			mPicLoopMG
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> arg0,
								View arg1, int selIndex, long arg3) {
							// Folds the gallery position onto a picture index, turns off the
							// previous dot and highlights the new one; with 3 pictures, position
							// 31 lights dot 1.
							int i = selIndex % mPicResList.size();
							mPointIVList.get(mPreSelImgIndex)
									.setImageResource(R.drawable.ic_focus);
							mPointIVList.get(i)
									.setImageResource(R.drawable.ic_focus_select);
							mPreSelImgIndex = i;
						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});

			mPicLoopMG
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							MobclickAgent.onEvent(mContext, "event_found1");
							int pos = position % mPicResList.size();
							Intent intent;
							// Devices below API 14 open SeniorTopicActivity; newer ones open
							// SeniorTopicActivityTest.
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
								intent = new Intent(mContext, SeniorTopicActivity.class);
							} else {
								intent = new Intent(mContext, SeniorTopicActivityTest.class);
							}
							Bundle bundle = new Bundle();
							bundle.putLong("seniorId", mPicResList.get(pos).getSeniorId());
							intent.putExtras(bundle);
							startActivity(intent);
							// The banner event name carries the 1-based picture number, so the
							// first banner logs SENIOR_PAGE_BANNER1.
							MobclickAgent.onEvent(mContext, "SENIOR_PAGE_BANNER"+(pos+1));
						}
					});
			sethaveLoop(true);
		} else {
			sethaveLoop(false);
		}
	}
	
	/**
	 * With no banners and no items, the header is removed and the empty-data adapter is shown;
	 * otherwise the header is added or removed to match haveLoop and mAdapter is attached.
	 */
	private void sethaveLoop(boolean haveLoop) {
		if(!haveLoop && mSeniorInfoList.isEmpty()) {
			if(!isNullAdapter){
				if(isAddHead) {
					listView.removeHeaderView(mLoopPicFrame);
					isAddHead = false;
				}
				listView.setAdapter(nullDataAdapter);
				isNullAdapter = true;
			}
		} else {
			if(isNullAdapter){
				isNullAdapter = false;
			}
			if(haveLoop && !isAddHead) {
				isAddHead = true;
				// The adapter is detached before the header is added, because older ListView
				// versions accept headers only before an adapter is set.
				listView.setAdapter(null);
				listView.addHeaderView(mLoopPicFrame);
			}
			if(!haveLoop && isAddHead) {
				listView.removeHeaderView(mLoopPicFrame);
				isAddHead = false;
			}
			listView.setAdapter(mAdapter);
			mPv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rebuilds one 24x24 dot per picture, with ids 0 to n-1, all starting unselected.
	 */
	private void InitFocusIndicatorContainer() {
		mPointIVList = new ArrayList<ImageView>();
		mPointLL.removeAllViews();
		for (int i = 0; i < mPicResList.size(); i++) {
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

	/**
	 * Banner handler; like the list handler, it caches only its first successful response.
	 */
	private SeniorBannerReqHandler<SeniorLoopPicListInfo> requesterPicList = new SeniorBannerReqHandler<SeniorLoopPicListInfo>() {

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
		}};
	
	/**
	 * 更新UI
	 * @param data
	 */
	private void updateView(SeniorListGetData data) {
		// An empty load-more page disables the footer; a refresh returning fewer than 10 items
		// also does, since it is taken as the whole list (for example, 7 items).
		if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
			mPv.setLoadNoMoreData();
			mPv.setLoadGone();
		} else {
			if("0".equals(mRefleshDirec) && data.getDatas().size()<10) {
				mPv.setLoadNoMoreData();
				mPv.setLoadGone();
			} else {
				mPv.setLoading();
				mPv.setLoadVisible();
			}
			
			if("0".equals(mRefleshDirec)) {
				// A refresh replaces the items, while a load-more appends after the last one.
				mSeniorInfoList.clear();
			}
			mSeniorInfoList.addAll(data.getDatas());
			// While no adapter is attached, sethaveLoop attaches mAdapter with the current header
			// state.
			if(listView.getAdapter() != null) {
				mAdapter.notifyDataSetChanged();
			} else {
				sethaveLoop(isAddHead);
			}
		}
		
	}
	
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The same -1 cursor that the header refresh sends; load-more sends the last item's values
		// instead.
		mSeniorListReq.setSeniorId(-1L);
		mSeniorListReq.setSequence(-1);
		mSeniorListReq.setRankValue(-1);
		mSeniorListReq.request(true);//请求专家列表返回数据
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_recommend_senior, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		mNetErrorAndNoCacheRL = parentView.findViewById(R.id.net_error_and_no_cache_rl);
		
		mContext = getActivity();
		mPv = (AbPullToRefreshView) parentView.findViewById(R.id.pv);
		
		// The header is inflated without a parent and stays detached until sethaveLoop adds it to
		// the list.
		mLoopPicFrame = (RelativeLayout)LayoutInflater.from(mContext).inflate(
				R.layout.loop_pic_layout, null);
		mPointLL = (LinearLayout) mLoopPicFrame
				.findViewById(R.id.ll_focus_indicator_container);
		mPicLoopMG = (MyGallery) mLoopPicFrame.findViewById(R.id.gallery);
		
		listView = (ListView) parentView.findViewById(R.id.listView01);
		ViewUtils.setRefreshViewHeight(listView, mPv);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When the header is shown it takes position 0, so header clicks are ignored and
				// item indexes shift by one; for example, position 3 opens item 2.
				if(isAddHead) {
					if(position == 0) {
						return;
					}
					truePos = position - 1;
				} else {
					truePos = position;
				}
				Intent intent;
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					intent = new Intent(mContext, SeniorTopicActivity.class);
				} else {
					intent = new Intent(mContext, SeniorTopicActivityTest.class);
				}
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", mSeniorInfoList.get(truePos).getSeniorId());
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
				MobclickAgent.onEvent(mContext, "SENIOR_PAGE_PLACE"+(truePos+1));
			}
		});
		mPv.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				
				MobclickAgent.onEvent(mContext, "SENIOR_REFLESH");
				mRefleshDirec = "0";
				mSeniorListReq.setSeniorId(-1L);
				mSeniorListReq.setSequence(-1);
				mSeniorListReq.setRankValue(-1);
				mSeniorListReq.request(false);
				
			}
		});
		mPv.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				MobclickAgent.onEvent(mContext, "SENIOR_LOAD_MORE");
				// With no items there is no last item to use as a cursor, so the footer is simply
				// ended.
				if(mSeniorInfoList.size() == 0) {
					ToastUtil.toastShort(mContext, "没有更多数据");
					abOk();
				} else {
					mRefleshDirec = "1";
					// The next page is keyed by the id, sequence and rank value of the last loaded
					// item.
					mSeniorListReq.setSeniorId(mSeniorInfoList.get(mSeniorInfoList.size()-1).getSeniorId());
					mSeniorListReq.setSequence(mSeniorInfoList.get(mSeniorInfoList.size()-1).getSequence());
					mSeniorListReq.setRankValue(mSeniorInfoList.get(mSeniorInfoList.size()-1).getRankValue());
					mSeniorListReq.request(false);
				}
			}
		});
		
		
	}

	@Override
	protected void initData() {
		super.initData();
		// After this point these lists are only cleared and refilled, never reassigned.
		mSeniorInfoList = new ArrayList<SeniorItem>();
		mPicResList = new ArrayList<SeniorLoopPicInfo>();
		mAdapter = new SeniorAdapter(mContext,mSeniorInfoList);
		imgAdapter = new SeniorImgAdapter(mContext,mPicResList);
		nullDataAdapter = new AttenNullDataAdapter(mContext);
	}
	
	@Override
	public void onDestroy() {
		if (mRun1 != null) {
			mHandler.removeCallbacks(mRun1);
			mRun1 = null;
		}//定时器
		// Guards against destruction before initWidget has found the gallery.
		if(mPicLoopMG != null)
			mPicLoopMG.destroy();//GALLERY
		super.onDestroy();
	}
	
	/**
	 * Returns the live list; callers that change it should call notifiData afterwards.
	 */
	public List<SeniorItem> getSeniorInfoList() {
		return mSeniorInfoList;
	}
	
	public void notifiData(){
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void getCacheData() {
		// Applies the cached list and banners through the same paths as live responses, using the
		// current mRefleshDirec value.
		SeniorListGetData data = DbCacheHelp.getInstance().getCacheData(
				DbCacheHelp.SENIOR_LIST,SeniorListGetData.class);
		if(data != null){
			updateView(data);
		}
		
		SeniorLoopPicListInfo info = DbCacheHelp.getInstance()
				.getCacheData(DbCacheHelp.SENIOR_LOOP_PIC,SeniorLoopPicListInfo.class);
		if(info != null){
			setLoopPic(info);
		}
		// The error view appears only when neither cache entry exists.
		if (data == null && info == null) {
			showNoWifiView(R.id.net_error_and_no_cache_rl);
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing is keyed by the class name, and onPause ends it with the same key.
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

}
