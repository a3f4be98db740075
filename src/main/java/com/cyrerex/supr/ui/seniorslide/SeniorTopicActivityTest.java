/*
 * Shows one senior's profile page: a header with photo, name, country, school, major, fan count,
 * rank and star badges sits above three tab fragments (details, topics, dynamic list) that share a
 * parallax header. initData reads the senior id from the launching intent and creates or recovers
 * the fragments, initWidget binds views and listeners, and sendRequest fetches the profile, whose
 * success callback fills the header through updateView. Tapping the follow icon sends a concern
 * request; on success it re-requests the profile, sets a preferences flag and returns the senior
 * id and new concern state as the activity result. The selected tab index is saved across
 * recreation and replayed through widgetClick.
 */
package com.cyrerex.supr.ui.seniorslide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.SeniorHomeDatas;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.home.dynamic.SeniorHomeDynamicFragment;
import com.cyrerex.supr.ui.seniorslide.lib.ParallaxViewPagerBaseActivity;
import com.cyrerex.supr.ui.seniorslide.lib.ScrollTabHolder;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class SeniorTopicActivityTest extends ParallaxViewPagerBaseActivity implements ScrollTabHolder {
	private ImageView senior_topic_photo;
	private ImageView senior_appointed_iv;
	private ImageView profile_details_image;
	private ImageView profile_topic_image;
	private ImageView profile_topics_image;
	private TextView profile_details_text;
	private TextView profile_topic_text;
	private TextView senior_topic_name;
	private TextView me_country;
	private TextView me_school;
	private TextView me_professional;
	private TextView fans_num;
	private TextView profile_topics_text;
	private LinearLayout mFansLL;

	private RelativeLayout profile_topic;
	private RelativeLayout profile_details;
	private RelativeLayout profile_topics; 
	private RelativeLayout back_senior;
	private ImageView photoMask;
	private SeniorTopicFragmentTest seniorTopicFragment;
	private SeniorHomeDynamicFragment homeDynamicFragment;
	private SeniorDetailsFragmentTest seniorDetailsFragment;
	/**
	 * Read from the "seniorId" intent extra in initData; used by both requests, the share link and
	 * the self-follow check.
	 */
	private long seniorId;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefer;
	private ImageView mRankIV, mStarIV, mShareIV;
    /**
     * Re-parsed from the cached senior id on every follow tap; becomes -1 when nothing is cached.
     */
    private long myselfId;
    /**
     * majorId and schoolId are only set in updateView, so they stay 0 until the profile has
     * loaded.
     */
    private long majorId;
    private long schoolId;
    /**
     * 0 is details, 1 topics, 2 dynamic, matching the scrollTabHolders keys; saved under "index"
     * in onSaveInstanceState.
     */
    private int selectIndex=0;
    public long seniorId(){
	        return seniorId;
	}
    public long schoolId(){
    	return schoolId;
    }
    public long majorId(){
    	return majorId;
    }

    /**
     * Returns null until the first successful profile response reaches updateView.
     */
    public SeniorHomeDatas getSeniorHomeDatas(){
	        return data;
	}
	private SeniorHomeDatas data;
	/**
	 * Filled with keys 0, 1 and 2 in initData; widgetClick reads it with valueAt, which indexes by
	 * position in key order, so with these keys position and key coincide.
	 */
	private SparseArrayCompat<ScrollTabHolder> scrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();
	@Override
    protected void setRootView() {
		setContentView(R.layout.senior_topic_test);
		
	}
	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_SENTER);		
		requester.setSeniorID(seniorId);
		requester.request();
	}
	/**
	 * A response code of 0 is success and fills the header; any other code only shows the
	 * data-error toast and leaves the views unchanged.
	 */
	private SeniorReqHandler<SeniorHomeDatas> requester = new SeniorReqHandler<SeniorHomeDatas>() {

		@Override
		protected void onSuccess(SeniorHomeDatas result) {
			if (result.getCode() == 0) {
				updateView(result);
			} else {
				ToastUtil.toastShort(SeniorTopicActivityTest.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorTopicActivityTest.this,
					getString(R.string.net_error_str));
		}

	};	
	/**
	 * Handles follow and unfollow. On success it re-requests the profile so the fan count
	 * refreshes, and commits "IsNeedRefleshAttenTab" so another screen can reload its follow list;
	 * a concern type of 0 means the senior is now unfollowed.
	 */
	private DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {

		@Override
		protected void onSuccess(ConcernStatus detail) {
			if (detail.getCode() == 0) {
				requester.request(false);
				mEditor.putBoolean("IsNeedRefleshAttenTab", true);
				mEditor.commit();
				if (detail.getConcernType() == 0) {
					senior_appointed_iv.setImageResource(R.drawable.ac_05);
					ToastUtil.toastShort(SeniorTopicActivityTest.this, "已取消关注");
				} else {
					senior_appointed_iv.setImageResource(R.drawable.ac_03);
					ToastUtil.toastShort(SeniorTopicActivityTest.this, "已关注");
				}
				Intent intent = new Intent();
				intent.putExtra("seniorId", seniorId);
				int isConcern = detail.getConcernType();
				intent.putExtra("isConcern", isConcern);
				// Each success overwrites the result, so the caller receives only the latest
				// concern state when this page closes.
				setResult(Activity.RESULT_OK, intent);
			} else {
				ToastUtil.toastShort(SeniorTopicActivityTest.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(SeniorTopicActivityTest.this,
					getString(R.string.net_error_str));
		}

	};
	/**
	 * Stores the result in data first, which share() and getSeniorHomeDatas depend on.
	 */
	private void updateView(SeniorHomeDatas result){
		this.data = result;
		//权威照片
		ImageLoader.getInstance().DisplayImage(
				result.getHeadPicUrl()+"-ratio200", senior_topic_photo, "head");
		// When honor is 1 the mask is shown and receives the enlarge-photo click; otherwise the
		// photo itself gets it. Each call attaches a fresh listener capturing the current URL.
		if(result.getHonor() == 1){
			// 有权威
			photoMask.setVisibility(View.VISIBLE);
			setHeadPicListener(photoMask,result.getHeadPicUrl());
		} else {
			// 无权威
			photoMask.setVisibility(View.GONE);
			setHeadPicListener(senior_topic_photo,result.getHeadPicUrl());
		}
		schoolId = result.getSchoolId();
		majorId = result.getMajorId();
		//学长名字
		senior_topic_name.setText(result.getName());
		// 学长国家
		me_country.setText(result.getCountryName());
		//学校名字
		me_school.setText(result.getSchoolName());  
		
		//专业名字
		me_professional.setText(result.getMajorName());
		//粉丝数
		fans_num.setText(new StringBuilder().append(result.getFans()).toString());
	    
		data.getSeniorLevel();
		if(result.getIsConcern()==0){
			senior_appointed_iv.setImageResource(R.drawable.ac_05);
		}else{
			senior_appointed_iv.setImageResource(R.drawable.ac_03);
		}
		
		// getLevelResId yields -1 for a rank it has no drawable for, and the first level icon is
		// shown instead.
		if(CatsAndDogsUtils.getLevelResId(result.getSeniorRank())==-1){
			mRankIV.setImageResource(R.drawable.level_1);
		}else{
			mRankIV.setImageResource(CatsAndDogsUtils.getLevelResId(result.getSeniorRank()));
		}
		
		if(result.getIsStar() == 1) {
			mStarIV.setVisibility(View.VISIBLE);
		} else {
			mStarIV.setVisibility(View.GONE);
		}
		// The fans row is revealed only once data has arrived.
		mFansLL.setVisibility(View.VISIBLE);
	}
	/**
	 * Opens the picture viewer with a one-element list holding this URL and starting index 0.
	 */
	private void setHeadPicListener(ImageView iv,final String url){
		iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> l=new ArrayList<String>();
				l.add(url);
				Intent i=new Intent(SeniorTopicActivityTest.this,PicListDetailActivity.class);
				i.putStringArrayListExtra("SharePicInfoList", l);
				i.putExtra("Index", 0);
				startActivity(i);
			}
		});
	} 
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		profile_topic_image.setVisibility(View.GONE);
		profile_topics_image.setVisibility(View.GONE);
		profile_details_image.setVisibility(View.GONE);
		profile_topics_text.setTextColor(getResources().getColor(R.color.lightblue_text));
		profile_topic_text.setTextColor(getResources().getColor(R.color.lightblue_text));
		profile_details_text.setTextColor(getResources().getColor(R.color.lightblue_text));
		
		switch (v.getId()) {
		case R.id.back_seniorpage:
			
			//返回
			finish();
			break;
		case R.id.profile_details:
			// 我的信息            //见解
			profile_details_image.setVisibility(View.VISIBLE);
			profile_details_text.setTextColor(Color.rgb(0, 160, 233));
	        showOrHideFrrgment(R.id.seniorframe, seniorDetailsFragment, homeDynamicFragment, seniorTopicFragment);
	        // Visible header is height plus translation, which is negative or zero: a 600px header
	        // translated by -300 gives 300, so the newly shown list scrolls to sit under the
	        // header where it currently is.
	        scrollTabHolders.valueAt(0).adjustScroll((int)(mHeader.getHeight()+ViewHelper.getTranslationY(mHeader)),mHeader.getHeight());
	        selectIndex =0;
			break;
		case R.id.profile_topic:
			// 学长主页内容        //答疑Fragment
			profile_topic_image.setVisibility(View.VISIBLE);
			profile_topic_text.setTextColor(Color.rgb(0, 160, 233));
			showOrHideFrrgment(R.id.seniorframe, seniorTopicFragment, homeDynamicFragment, seniorDetailsFragment);
		    scrollTabHolders.valueAt(1).adjustScroll((int)(mHeader.getHeight()+ViewHelper.getTranslationY(mHeader)),mHeader.getHeight());
		    selectIndex =1;
			// A null or empty topic list only adds a hint toast; the tab still switches.
			if(seniorTopicFragment.getTopicDatas() == null || seniorTopicFragment.getTopicDatas().size() == 0){
				ToastUtil.toast("学长未发布话题");
			}
			break;
		case R.id.profile_dynamic://动态
			profile_topics_image.setVisibility(View.VISIBLE);
			profile_topics_text.setTextColor(Color.rgb(0, 160, 233));
			showOrHideFrrgment(R.id.seniorframe, homeDynamicFragment, seniorDetailsFragment, seniorTopicFragment);
	        scrollTabHolders.valueAt(2).adjustScroll((int)(mHeader.getHeight()+ViewHelper.getTranslationY(mHeader)),mHeader.getHeight());
	        selectIndex =2;
			if(homeDynamicFragment.getDynamicListDatas()==null || homeDynamicFragment.getDynamicListDatas().size()==0){
				ToastUtil.toast("学长未发布攻略");
			}
			break;
		
		default:
			break;
		} 
		
	}
	/**
	 * Needs the loaded profile, so before updateView it only shows a "loading" toast and returns.
	 */
	private void share(){
		if(data == null ){
			ToastUtil.toastShort(this, getString(R.string.getting_net_data));
			return;
		}
		String title = new StringBuilder().append(getString(R.string.i_am)).append(data.getName()).append(getString(R.string.waiting)).toString();
    	String content = getString(R.string.five_hundred);
		String imageUrl = data.getHeadPicUrl();
		// The size suffix is appended to every image URL except the fixed default head picture.
		if(!"http://static.cdn.example/head_default.png".equals(imageUrl)){
			imageUrl = new StringBuilder().append(imageUrl).append("-ratio200").toString();
		}
		// The share link is the base URL, a path from resources, then the numeric senior id.
		String shareUrl = new StringBuilder().append(HttpConfig.baseUrl).append(getString(R.string.senior_share_part_url)).append(seniorId).toString();
		ShareActivity.gotoShareActivity(this,title,content,imageUrl,shareUrl);
	}
	@Override
    protected void initData() {
		super.initData();
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
	    mEditor = mPrefer.edit();
	    seniorId = getIntent().getExtras().getLong("seniorId");
        // On a fresh start the three fragments are created with their tab indices and added; after
        // recreation the existing ones are looked up by their class names as tags instead of being
        // created again.
        if (mSavedInstanceState == null) {
        	seniorTopicFragment = SeniorTopicFragmentTest.newInstance(1);
        	seniorDetailsFragment = SeniorDetailsFragmentTest.newInstance(0);
        	homeDynamicFragment=SeniorHomeDynamicFragment.newInstance(2);
        	setFragment(R.id.seniorframe,seniorDetailsFragment, homeDynamicFragment, seniorTopicFragment);
        } else {
        	seniorTopicFragment = (SeniorTopicFragmentTest) getSupportFragmentManager().findFragmentByTag(SeniorTopicFragmentTest.class.getName());
        	seniorDetailsFragment = (SeniorDetailsFragmentTest) getSupportFragmentManager().findFragmentByTag(SeniorDetailsFragmentTest.class.getName());
        	homeDynamicFragment=(SeniorHomeDynamicFragment)getSupportFragmentManager().findFragmentByTag(SeniorHomeDynamicFragment.class.getName());
        }
        // Registered after either branch so widgetClick can reach each tab's scroll holder by
        // index.
        scrollTabHolders.put(0, seniorDetailsFragment);
		scrollTabHolders.put(1, seniorTopicFragment);
		scrollTabHolders.put(2, homeDynamicFragment);
		
		
	}
	@Override
    protected void initWidget() {
		super.initWidget();
		
		mRankIV = (ImageView) findViewById(R.id.rank_iv);
		mStarIV = (ImageView) findViewById(R.id.star_iv);
		mShareIV = (ImageView) findViewById(R.id.share_iv);
		profile_topic = (RelativeLayout) findViewById(R.id.profile_topic);
		profile_details = (RelativeLayout) findViewById(R.id.profile_details);
		back_senior = (RelativeLayout) findViewById(R.id.back_seniorpage);
		profile_topics=(RelativeLayout) findViewById(R.id.profile_dynamic);
		profile_topics_image = (ImageView) findViewById(R.id.profile_topics_image);
		
		
		profile_topic_image = (ImageView) findViewById(R.id.profile_topic_image);
		profile_details_image = (ImageView) findViewById(R.id.profile_details_image);
		
		senior_topic_photo = (ImageView) findViewById(R.id.senior_topic_photo);
		photoMask = (ImageView) findViewById(R.id.senior_topic_photo_mask);
		senior_appointed_iv = (ImageView) findViewById(R.id.senior_appointed_iv);
		senior_topic_name = (TextView) findViewById(R.id.senior_topic_name);
		me_country = (TextView) findViewById(R.id.me_country);
		me_school = (TextView) findViewById(R.id.me_school);
		me_professional = (TextView) findViewById(R.id.me_professional);
		
		profile_topics_text=(TextView) findViewById(R.id.profile_topics_text);
		fans_num = (TextView) findViewById(R.id.fans_num);
		mFansLL = (LinearLayout) findViewById(R.id.fans_ll);
		
		profile_topic_text = (TextView) findViewById(R.id.profile_topic_text);
		profile_details_text = (TextView) findViewById(R.id.profile_details_text);
		
		profile_details_text.setTextColor(Color.rgb(0, 160, 233));
		profile_details_image.setVisibility(View.VISIBLE);
		
		mHeader = (LinearLayout) findViewById(R.id.head);

		initValues();
		
		profile_topic.setOnClickListener(this);
		mShareIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		profile_details.setOnClickListener(this);
		back_senior.setOnClickListener(this);
		profile_topics.setOnClickListener(this);
		
		senior_appointed_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignores rapid repeat taps, then stops unless the user is registered.
				if (SystemTool.isFastDoubleClick())
					return;
				if (!CheckHasRegisteredUtil.hasRegistered(SeniorTopicActivityTest.this)) {
					return;
				}
				requesterCon.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
				String seniorCacheId = CacheData.getInstance().getSeniorId();
				// A null cache id becomes "-1" so Long.parseLong does not throw.
				if(seniorCacheId==null){
					seniorCacheId="-1";
				}
				myselfId = Long.parseLong(seniorCacheId);
				// A senior cannot follow their own page; the request is skipped with a toast.
				if(myselfId == seniorId){
					ToastUtil.toastShort(SeniorTopicActivityTest.this, "学长自己不能关注自己！");
					return;
				}
				requesterCon.setSeniorId(seniorId);
				requesterCon.request(false);
			}
		});
		dealRecycleFragment();
	}
	/**
	 * Runs last in initWidget because widgetClick needs all views bound; it restores the saved
	 * tab, defaulting to 0 when no index was saved.
	 */
	private void dealRecycleFragment(){
		if(mSavedInstanceState!=null){
			int index=mSavedInstanceState.getInt("index",0);
			if(index==0){
				widgetClick(profile_details);
			}else if(index==2){
				widgetClick(profile_topics);
			}else if(index==1){
				widgetClick(profile_topic);
			}
		}
	}
	@Override
	public void onFragmentClickEvent(View v) {
		super.onFragmentClickEvent(v);
	}
	
	
	public View getHead() {
	    return findViewById(R.id.seniorbar);
	}
	@Override
	protected void onDestroy() {
		Log.e("janedoe","ondestory" );
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		 /**友盟统计**/
	    MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPause(this);
	}
	@Override
	protected void setupAdapter() {
		
	}
	@Override
	protected void initValues() {
	    mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.senior_topic_head_height);
	    int tabHeight=DensityUtil.dip2px(this, 50.0f);
	    mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.senior_topic_head_height);
	    mMinHeaderTranslation =  - mHeaderHeight+tabHeight;
	    Log.d("doe", "mHeaderHeight:"+mHeaderHeight+"tabHeight:"+tabHeight+"minHeaderTranslation:"+mMinHeaderTranslation);
	}
	@Override
	protected void scrollHeader(int scrollY) {
		float translationY = Math.max(-scrollY, mMinHeaderTranslation);
		ViewHelper.setTranslationY(mHeader, translationY);
		Log.d("janedoe", "translationY:"+translationY+"---scrolly:"+scrollY);
	}
	@Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	outState.putInt("index", selectIndex);
    }
	@Override
    public void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		    case 2:
		    	if(result==Activity.RESULT_OK){
		    		final RefreshPojo pojo=(RefreshPojo)intent.getExtras().getSerializable("RefreshPojo");
		    		if(pojo!=null){
		    			if(pojo.isDelete()){
		    				// Removes the first item whose topicId matches and stops there, so
		    				// removal never shifts the loop past an unchecked item.
		    				for (int i=0;i< homeDynamicFragment.getDynamicListDatas().size();i++) {
		    					if(homeDynamicFragment.getDynamicListDatas().get(i).getTopicId()==pojo.getTopicId()){
		    						homeDynamicFragment.getDynamicListDatas().remove(i);
		    						break;
		    					}
		    				}
		    			}else{
		    				for (TopicItemJson item : homeDynamicFragment.getDynamicListDatas()) {
								if(pojo.getTopicId()==item.getTopicId()){  //topic更新，supportNum，hateNum,concern,pariseId,topicPariseNum,replayNum;
									item.setConcern(pojo.getConcern());
									item.setPariseId(pojo.getPrasieId());
									item.setTopicPraises(pojo.getPrasieNum());
									item.setReplayNum(pojo.getReviewNum());
									item.setIsAppraise(pojo.getIsAppraise());
									item.setSupportNum(pojo.getSupportNum());
									item.setHateNum(pojo.getNotSupportNum());
								}
								// Checked separately from the topic match so every item by that
								// senior gets the new concern state, and the follow icon in the
								// header is updated to match.
								if(pojo.getSeniorId()==item.getSeniorId()){   //concern更新
									item.setConcern(pojo.getConcern());
									if(pojo.getConcern()==0){
										senior_appointed_iv.setImageResource(R.drawable.ac_05);
									}else{
										senior_appointed_iv.setImageResource(R.drawable.ac_03);
									}
								}
							}
		    			}
		    			// Runs after either the delete or the update branch so the list redraws.
		    			homeDynamicFragment.notifyData();
		    		}
		    		
		    	}
		    			
		        break; 
		    default:
		        break;
		}
	}
	
}
