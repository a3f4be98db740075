/*
 * Builds the home topic feed: a pull-to-refresh list of topics and courses, topped by a header
 * that holds a looping picture gallery, dot indicators and country shortcuts. initWidget finds the
 * views, including the header, which is inflated on its own; initData then wires the listeners and
 * sends the first topic request. A successful refresh replaces the list and then asks for the loop
 * pictures. That reply, success or failure, goes through sethaveLoop, which attaches the header
 * and the list adapter one time. Load-more pages by the last item's recommend date and appends,
 * and the first good replies are cached for a refresh that fails with nothing shown.
 */
package com.cyrerex.supr.ui.home.topic;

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
import com.cyrerex.supr.pojo.LoopPicInfo;
import com.cyrerex.supr.pojo.LoopPicListInfo;
import com.cyrerex.supr.pojo.TopicInfo;
import com.cyrerex.supr.pojo.TopicListInfo;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.reservation.CoursesActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.MyGallery;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class SelectTopicFragment extends BaseFragment {
	private Context mContext;

	private ListView mGoodSelectLV = null;
	private AbPullToRefreshView mGoodSelectPV = null;
	private TopicInfoAdapterNew mGoodSelectAdapter = null;
	// "0": pull down to refresh, "1": pull up to load more
	private String mRefleshDirec = "0";


	/**
	 * Backing list of mGoodSelectAdapter; it is only cleared and refilled in place, because
	 * assigning a new list would leave the adapter showing the old one.
	 */
	private List<TopicInfo> mGoodSelectTopicInfos = null;

	private Handler mHandler = new Handler();
	private Runnable mRun1 = null;

	/**
	 * Index of the highlighted dot; it is reset to 0 whenever a new picture list rebuilds the
	 * dots, so it never points past the new list.
	 */
	private int mPreSelImgIndex = 0;
	/**
	 * The real pictures behind the gallery; gallery positions run past its size and are mapped
	 * back with modulo.
	 */
	private List<LoopPicInfo> mPicResList = null;
	private List<ImageView> mPointIVList = null;

	private MyGallery mPicLoopMG = null;

	private LinearLayout mPointLL = null;
	private LinearLayout mLoopPicFrame = null;
	private boolean mIsNeedGetLoopPicFromNet = true;
	private boolean getLoopNull = false;
	private TextView more_than;
    /**
     * Set once the header is added and the adapter attached, so sethaveLoop does both only one
     * time.
     */
    private boolean isAddHead=false;
    //判断是否是第一次请求，是的话做缓存处理，否则不做缓存处理
    private boolean isFristRequestList=true;
    private boolean isFristRequestLoop=true;
	private ImageView english_image,amercian_image,australia_image,canada_image;
	private RelativeLayout topic_gallery_rl;
	/**
	 * Reused by widgetClick, which builds a fresh Bundle and Intent on each click.
	 */
	private Bundle bundle;
	private Intent intent;
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState) {
		return inflater.inflate(R.layout.selected_fragment, container, false);
	}

	@Override
	protected void initData() {
		super.initData();
		// This method relies on the header views that initWidget finds, so initWidget must run
		// first.
		mContext = getActivity();
		mGoodSelectTopicInfos = new ArrayList<TopicInfo>();

		mGoodSelectAdapter = new TopicInfoAdapterNew(mContext, mGoodSelectTopicInfos);

		goodSelectSendRequest();

		more_than.setOnClickListener(this);
		english_image.setOnClickListener(this);
		amercian_image.setOnClickListener(this);
		australia_image.setOnClickListener(this);
		canada_image.setOnClickListener(this);
		mGoodSelectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positions, long id) {
				int position = positions;
				// Position 0 is the loop-picture header, so rows are shifted by one: list position
				// 3 reads topic index 2. Until the header is attached no adapter is set, so no row
				// can be clicked.
				if (position != 0) {
					position = positions - 1;
					if (mGoodSelectTopicInfos.get(position) != null) {
						// The type picks the target screen; either screen gets the same
						// conversationId extra.
						if (mGoodSelectTopicInfos.get(position).getType() == 1) {//0:课程 1:话题
							Intent intent = new Intent();
							intent.setClass(mContext, TopicActivity.class);
							intent.putExtra("conversationId", mGoodSelectTopicInfos.get(position).getConversationId());
							startActivity(intent);
						} else if (mGoodSelectTopicInfos.get(position).getType() == 0) {//0:课程 1:话题
							Intent intent = new Intent();
							intent.setClass(mContext, CoursesActivity.class);
							intent.putExtra("conversationId", mGoodSelectTopicInfos.get(position).getConversationId());
							startActivity(intent);
						}
					}
					// Logged for every non-header click, even when the item is null or its type is
					// neither 0 nor 1.
					MobclickAgent.onEvent(mContext, "event_topic2");
				}
			}
		});
		mPicLoopMG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id, long arg3) {
				// The gallery starts at ten times the list size, so positions run past the list;
				// with 3 pictures, position 31 opens picture 1.
				int i = id % mPicResList.size();
				if (mPicResList.get(i).getType()==1) {
				    Intent intent = new Intent();
				    intent.setClass(mContext, TopicActivity.class);
				    intent.putExtra("conversationId", mPicResList.get(i).getId());
				    startActivity(intent);
				} else if (mPicResList.get(i).getType()==0) {
					Intent intent = new Intent();
					intent.setClass(mContext, CoursesActivity.class);
					intent.putExtra("conversationId", mPicResList.get(i).getId());
					startActivity(intent);
				}
				MobclickAgent.onEvent(mContext, "event_topic1");
			}
		});

		mGoodSelectPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				// -1 asks for the first page again, just as the initial request does.
				mRefleshDirec = "0";
				requester.setRecommendDate(-1);
				requester.refresh(false);
			}
		});
		mGoodSelectPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// With no items there is no last recommend date to page from and no request is
				// sent, so the indicators are stopped here rather than in finish.
				if (mGoodSelectTopicInfos.size()==0) {
					ToastUtil.toastShort(mContext, "没有更多数据");
					if(mGoodSelectPV.isRefreshing()){
						mGoodSelectPV.onHeaderRefreshFinish();
					}
					if(mGoodSelectPV.isLoading()){
						mGoodSelectPV.onFooterLoadFinish();
					}
				} else {
					mRefleshDirec = "1";
					// The last item's recommend date is the paging cursor; updateview appends
					// whatever comes back.
					requester.setRecommendDate(mGoodSelectTopicInfos
							.get(mGoodSelectTopicInfos.size() - 1).getRecommendDate());
					requester.loadMore(false);
				}
			}
		});
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		mContext = getActivity();
		mGoodSelectLV = (ListView) parentView.findViewById(R.id.good_select_lv);
		mGoodSelectPV = (AbPullToRefreshView) parentView.findViewById(R.id.good_select_pv);
		// The header is inflated without a parent and is added to the list only later, by
		// sethaveLoop.
		mLoopPicFrame = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.topic_loop_pic_layout, null);
		mPointLL = (LinearLayout)mLoopPicFrame.findViewById(R.id.ll_focus_indicator_container);
		mPicLoopMG = (MyGallery)mLoopPicFrame.findViewById(R.id.gallery);
		topic_gallery_rl = (RelativeLayout)mLoopPicFrame.findViewById(R.id.topic_gallery_rl);
		more_than = (TextView)mLoopPicFrame.findViewById(R.id.more_than);
		english_image =(ImageView)mLoopPicFrame.findViewById(R.id.english_image);
		amercian_image =(ImageView)mLoopPicFrame.findViewById(R.id.amercian_image);
		australia_image =(ImageView)mLoopPicFrame.findViewById(R.id.australia_image);
		canada_image =(ImageView)mLoopPicFrame.findViewById(R.id.canada_image);

	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		// Each country image opens the filter screen with chooseId 1 and a screenId paired with
		// that country's display name.
		case R.id.english_image:
			bundle = new Bundle();
			intent = new Intent(mContext, TopicFilterActivityNew.class);
			bundle.putInt("chooseId", 1);
			bundle.putLong("screenId", 2);
			bundle.putString("screenName", "英国");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.amercian_image:
			bundle = new Bundle();
			intent = new Intent(mContext, TopicFilterActivityNew.class);
			bundle.putInt("chooseId", 1);
			bundle.putLong("screenId", 1);
			bundle.putString("screenName", "美国");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.australia_image:
			bundle = new Bundle();
			intent = new Intent(mContext, TopicFilterActivityNew.class);
			bundle.putInt("chooseId", 1);
			bundle.putLong("screenId", 4);
			bundle.putString("screenName", "澳大利亚");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		case R.id.canada_image:
			bundle = new Bundle();
			intent = new Intent(mContext, TopicFilterActivityNew.class);
			bundle.putInt("chooseId", 1);
			bundle.putLong("screenId", 3);
			bundle.putString("screenName", "加拿大");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		// The more link opens the same screen in search mode with no search text.
		case R.id.more_than:
			bundle = new Bundle();
			intent = new Intent(mContext, TopicFilterActivityNew.class);
			bundle.putString("edit",null);
			bundle.putString("isSearch","yes");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	/**
	 * Starts the first page with recommend date -1. mRefleshDirec still holds its initial "0", so
	 * onSuccess replaces the list and then fetches the loop pictures.
	 */
	void goodSelectSendRequest(){
		super.sendRequest();
		requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_HOME_TOPIC_INDEX);
		requester.setRecommendDate(-1);
		requester.request(false);
	}
	private TopicReqHandler<TopicListInfo> requester = new TopicReqHandler<TopicListInfo>() {

		@Override
		protected void onSuccess(TopicListInfo data) {
			// A non-zero code only shows a toast; the list and the header are left as they are.
			if(data.getCode() == 0) {
				// Only a refresh replaces the list. The adapter is notified at once, so an attached
				// list never sees a changed count; sethaveLoop then attaches or refreshes it.
				if(isFristRequestList){
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_LIST, data);
					isFristRequestList=false;
				}

				if ("0".equals(mRefleshDirec)) {
					mGoodSelectTopicInfos.clear();
					// 发送loop请求
					mGoodSelectTopicInfos.addAll(data.getDatas());
					mGoodSelectAdapter.notifyDataSetChanged();
					// Loop pictures are fetched only after a refresh, never after load-more.
					requesterPicList.setCategory(TOPIC_CATEGORY.LOOP_PIC);
					requesterPicList.request(false);
				} else {
					updateview(data);
				}
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			// The cache is read only when a refresh fails and nothing is shown yet; a failed
			// load-more keeps the current rows.
			if ("0".equals(mRefleshDirec) && mGoodSelectTopicInfos.isEmpty()) {
				useCacheData();
			}
		}

		@Override
		protected void finish() {
			// Runs after either outcome, so whichever indicator the pull started is stopped.
			super.finish();

			if(mGoodSelectPV.isRefreshing()){
				mGoodSelectPV.onHeaderRefreshFinish();
			}
			if(mGoodSelectPV.isLoading()){
				mGoodSelectPV.onFooterLoadFinish();
			}
		}
	};

	private void updateview(TopicListInfo data) {
		// An empty page ends paging only on load-more. On the refresh path, which the cache uses,
		// an empty page still clears the list to zero rows.
		if (data.getDatas().size()==0 && "1".equals(mRefleshDirec)) {
			ToastUtil.toastShort(mContext, "没有更多数据");
		} else {
			if ("0".equals(mRefleshDirec)) {
				mGoodSelectTopicInfos.clear();
			}
			mGoodSelectTopicInfos.addAll(data.getDatas());
			mGoodSelectAdapter.notifyDataSetChanged();
		}
	}

	private TopicReqHandler<LoopPicListInfo> requesterPicList = new TopicReqHandler<LoopPicListInfo>() {

		@Override
		protected void onSuccess(LoopPicListInfo data) {
			// On a non-zero code the gallery is hidden, but sethaveLoop still attaches the header
			// and adapter, so the topics show without pictures.
			if (data.getCode() == 0) {
				if(isFristRequestLoop){
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_LOOP_PIC, data);
					isFristRequestLoop=false;
				}

				setLoopPic(data);
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
				sethaveLoop(false);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			mIsNeedGetLoopPicFromNet = true;
			sethaveLoop(false);
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Only topic_gallery_rl is hidden; the header itself stays attached either way.
	 */
	private void sethaveLoop(boolean haveLoop){
		if(haveLoop){
			topic_gallery_rl.setVisibility(View.VISIBLE);
		}else {
			topic_gallery_rl.setVisibility(View.GONE);
		}
		if(!isAddHead){
			// The header goes in before setAdapter, which is why the click listener offsets row
			// positions by one.
			mGoodSelectLV.addHeaderView(mLoopPicFrame);
			isAddHead=true;
			mGoodSelectLV.setAdapter(mGoodSelectAdapter);
		}else {
			mGoodSelectAdapter.notifyDataSetChanged();
		}
	}



	/**
	 * The list cache and the picture cache are read separately, and a missing one is skipped.
	 * mRefleshDirec is "0" here, so updateview replaces rows rather than appending.
	 */
	private void useCacheData() {
		TopicListInfo data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LIST, TopicListInfo.class);
		if (data != null) {
			updateview(data);
		}
		LoopPicListInfo d1 = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LOOP_PIC, LoopPicListInfo.class);
		if (d1 != null) {
			setLoopPic(d1);
		}
	}


	private void setLoopPic(LoopPicListInfo data){
		mPicResList = data.getDatas();
		if (mPicResList != null && mPicResList.size() > 0) {
			mIsNeedGetLoopPicFromNet = false;
			// Reset before the dots are rebuilt, so the selection listener never clears a dot
			// index the new list lacks.
			mPreSelImgIndex = 0;
			InitFocusIndicatorContainer();
			mPicLoopMG.setSoundEffectsEnabled(false);
			mPicLoopMG.setAdapter(new ImgAdapter(mContext, mPicResList));
			mPicLoopMG.setFocusable(true);

			// Starting ten full rounds in lets the user swipe backwards too; with 4 pictures the
			// selection is 40, which the modulo maps to picture 0.
			mPicLoopMG.setSelection(mPicResList.size() * 10);
			mPicLoopMG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int id, long arg3) {
					// The old dot goes back to ic_focus and the new one gets ic_focus_select;
					// position 41 with 4 pictures highlights dot 1.
					int i = id % mPicResList.size();
					mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
					mPointIVList.get(i).setImageResource(R.drawable.ic_focus_select);
					mPreSelImgIndex = i;
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			sethaveLoop(true);
		} else {
			getLoopNull=true;
			mIsNeedGetLoopPicFromNet = true;
			sethaveLoop(false);
		}
	}


	private void InitFocusIndicatorContainer() {
		// Builds one dot per picture in the same order, so gallery index i highlights
		// mPointIVList.get(i); the old dots are removed first.
		mPointIVList = new ArrayList<ImageView>();
		mPointLL.removeAllViews();
		for (int i = 0; i < mPicResList.size(); i++) {
			ImageView pointIV = new ImageView(mContext);
			pointIV.setId(i);
			pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
			// Size and padding are raw pixels, not dp.
			pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
			pointIV.setPadding(5, 5, 5, 5);
			pointIV.setImageResource(R.drawable.ic_focus);
			mPointIVList.add(pointIV);
			mPointLL.addView(pointIV);
		}
	}

	@Override
	public void onDestroy() {
		// Drops any callback still queued on mHandler so it cannot run after the fragment is
		// destroyed.
		if (mRun1 != null) {
			mHandler.removeCallbacks(mRun1);
			mRun1 = null;
		}
		// 释放资源
		if(mPicLoopMG != null){
			mPicLoopMG.destroy();
		}
		super.onDestroy();
	}
}
