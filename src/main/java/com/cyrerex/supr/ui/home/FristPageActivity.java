/*
 * Home screen with three parts: a looping banner of images with dot indicators, four special-topic
 * tiles, and fixed entry buttons whose targets and visibility depend on the cached user type.
 * FirstReqHandler supplies the data. sendRequest fires it once, and swipe-to-refresh fires it
 * again. A response with code 0 goes to firstUpdateData, which fills the banner (setLoop) and the
 * tiles (setFourSpec). The first such response is also written to DbCacheHelp. On a network
 * failure before any live data has arrived, useDbCacheData renders that cached copy instead.
 * initWidget reads isSenior, so the senior layout appears only if initData has already run.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.ImgAdapter;
import com.cyrerex.supr.correctSpoken.SeniorSpokenActivity;
import com.cyrerex.supr.correctSpoken.StuPraticeEngAty;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.evaluateplan.EvaluatePlanListActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.pojo.LoopPicInfo;
import com.cyrerex.supr.pojo.SpecInfo;
import com.cyrerex.supr.pojo.SubclassInfo;
import com.cyrerex.supr.quiz.HelpActivity;
import com.cyrerex.supr.quiz.HomeQuizActivity;
import com.cyrerex.supr.quiz.StuHomeQuizActivity;
import com.cyrerex.supr.requestHandlers.FirstReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicFilterActivityNew;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.MyGallery;
import com.cyrerex.supr.widget.ThreeTwoImageView;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

public class FristPageActivity extends BaseActivity {

    private RelativeLayout galaryLayout;
    MyGallery gallery;
    LinearLayout search;
    LinearLayout indicatorLayout;
    LinearLayout goAbroad;
    LinearLayout spoken;
    LinearLayout evaluatePlan;
    LinearLayout languageTrain;
    LinearLayout choiceSchool;
    RelativeLayout openClassSearch;
    RelativeLayout earnPointLayout;
    FirstReqGetData currentData;
    private List<LoopPicInfo> mLoopDataList;
    private Context mContext;
    
    private SwipeRefreshLayout refreshView;
    
    /**
     * Stays true until the first response with code 0 arrives. Only that first response is stored
     * in the database cache, so later refreshes do not update the cached copy.
     */
    private boolean mIsFirstRequestDataOk=true;
    @Override
	protected void initData() {
		mContext=this;
		// User type "4" marks a senior. widgetClick repeats the same string check for the
		// go_abroad entry.
		if("4".equals(CacheData.getInstance().getUserType())){
			isSenior=true;
		}
	}

	private void setLoop(FirstReqGetData data) {
        mLoopDataList = data.getConversationList();
        // getConversationList must not return null. An empty list hides the banner area and calls
        // destroy on the gallery.
        if(mLoopDataList.isEmpty()){
        	
        	galaryLayout.setVisibility(View.GONE);
        	gallery.destroy();
        }else{
        	galaryLayout.setVisibility(View.VISIBLE);
        	reloadLoopData();
        }
    }   
    
    private void reloadLoopData() {
    	// Reset because the dot list is rebuilt next, and an old index could point past the end of
    	// a shorter list.
    	mPreSelImgIndex=0;
    	initLoopPointData();
        gallery.setSoundEffectsEnabled(false);
        gallery.setAdapter(new ImgAdapter(this, mLoopDataList));
        gallery.setFocusable(true);
        // 如果想向前循环滚动，设置开始位置
        gallery.setSelection(mLoopDataList.size() * 10);
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int selIndex, long id) {
				// Maps the gallery position to a data index. For example, position 31 with 3 items
				// gives index 1. The previous dot is reset, the new one is highlighted, and its
				// index is remembered for the next change.
				int i = selIndex % mLoopDataList.size();
				mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
				mPointIVList.get(i).setImageResource(R.drawable.ic_focus_select);
				mPreSelImgIndex = i;
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
    }

    /**
     * One dot per banner item, in the same order as mLoopDataList, so a data index is also a dot
     * index.
     */
    private List<ImageView> mPointIVList = new ArrayList<ImageView>();
    /**
     * 初始化轮播图的点.
     */
	private void initLoopPointData() {
		//设置底部的提示点
		mPointIVList.clear();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < mLoopDataList.size(); i++) {
            ImageView pointIV = new ImageView(this);
            pointIV.setId(i);
            pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
            // LayoutParams sizes are raw pixels, so each dot is 24 by 24 px whatever the screen
            // density.
            pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
            pointIV.setPadding(5, 5, 5, 5);
            pointIV.setImageResource(R.drawable.ic_focus);
            mPointIVList.add(pointIV);
            indicatorLayout.addView(pointIV);
        }
	}

	private void firstUpdateData(FirstReqGetData data) {
		// The cached data and the live response both pass through here, so either one makes the
		// pull-to-refresh container visible.
		refreshView.setVisibility(View.VISIBLE);
		setLoop(data);
		setFourSpec(data);
	}
    @Override
    protected void useDbCacheData() {
    	// Holds the first successful response saved by mFirstReq, read back as FirstReqGetData.
    	FirstReqGetData data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.FIRST_REQ, FirstReqGetData.class);
    	if(data!=null){
    		firstUpdateData(data);
    	}
    }
    
    private FirstReqHandler<FirstReqGetData> mFirstReq = new FirstReqHandler<FirstReqGetData>(){
		@Override
		protected void onSuccess(FirstReqGetData data) {
			// A non-zero code shows a data-error toast and leaves whatever is already on screen
			// unchanged.
			if(data.getCode()==0){
				refreshView.setVisibility(View.VISIBLE);
				if(mIsFirstRequestDataOk){
					mIsFirstRequestDataOk=false;
					DbCacheHelp.getInstance().CacheData(DbCacheHelp.FIRST_REQ, data);
				}
				// Once set, currentData stops onFailure from replacing live content with the
				// cached copy.
				currentData=data;
				firstUpdateData(data);
			}else{
				ToastUtil.toast(getString(R.string.data_error_str));
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// Stops the swipe spinner when the handler finishes a request, so the spinner does not
			// keep turning after a refresh.
			if (refreshView.isRefreshing()) {
				refreshView.setRefreshing(false);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
			// Falls back to the cache only when no live data has arrived yet, so a failed refresh
			// keeps the current content.
			if(currentData==null){
				useDbCacheData();
			}
		}
    };

    @Override
    protected void setRootView() {
        setContentView(R.layout.frist_page_layout);
    }
    
    private boolean isSenior = false;//true-资深学长，false-同龄学长

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.search_layout:
                Intent intent = new Intent(this, ChooseActivityNew.class);
	            Bundle bundle=new Bundle();
	            bundle.putBoolean("isTopic", true);
				intent.putExtras(bundle);
				startActivity(intent);
                MobclickAgent.onEvent(FristPageActivity.this,"FIRST_PAGE_SEARCH1");
                break;

            case R.id.earn_point_layout:
                startActivity(new Intent(this, EarnPointMainAty.class));
                break;

            case R.id.go_abroad:
                // Only user type "4" opens HomeQuizActivity. Type "2" and every other value,
                // including null, open StuHomeQuizActivity.
                Intent goAbroadIntent = null;

                if("2".equals(CacheData.getInstance().getUserType())){
                    goAbroadIntent = new Intent(this, StuHomeQuizActivity.class);
                    
                }else if("4".equals(CacheData.getInstance().getUserType())){
                    goAbroadIntent = new Intent(this, HomeQuizActivity.class);
                    
                }else{
                	goAbroadIntent = new Intent(this, StuHomeQuizActivity.class);
                }

                startActivity(goAbroadIntent);
                break;

            case R.id.spoken:
                Intent talkIntent = new Intent();
                // isSenior is fixed in initData, so this choice does not change until the activity
                // is recreated.
                if(isSenior){
                    talkIntent.setClass(this,SeniorSpokenActivity.class);
                }else{
                    talkIntent.setClass(this,StuPraticeEngAty.class);
                }
                startActivity(talkIntent);
                break;
            case R.id.eva_plan:
                startActivity(new Intent(this,EvaluatePlanListActivity.class).putExtra("type",0));
                break;
            case R.id.choice_school:
                Intent chooseIntent = new Intent(this, StudentChooseSchoolMethodActivity.class);
                startActivity(chooseIntent);
                break;
            case R.id.language:
                startActivity(new Intent(FristPageActivity.this, StudentLanguagePlanActivity.class));
                break;
            case R.id.public_class_layout:
                Intent resultIntent = new Intent(this,TopicFilterActivityNew.class);
                // The filter screen receives a newly constructed ChooseCondition rather than any
                // saved criteria.
                resultIntent.putExtra("condition", new ChooseCondition());
                startActivity(resultIntent);
                MobclickAgent.onEvent(FristPageActivity.this,"FIRST_PAGE_SEARCH2");
                break;
            case R.id.edit_commit:
            	startActivity(new Intent(this,HelpActivity.class));
            	break;
        }
    }

    @Override
    protected void initWidget() {
    	
    	findViewById(R.id.senior_message_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.message_name)).setText("超级学长");
        // The header's edit button gets its click listener here instead of in setListener.
        // widgetClick routes it to HelpActivity.
        View btn = findViewById(R.id.edit_commit);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(this);
        ((ImageView) findViewById(R.id.head_img)).setImageResource(R.drawable.frist_top_icon);
        
        refreshView=(SwipeRefreshLayout) findViewById(R.id.pv);
        galaryLayout = (RelativeLayout) findViewById(R.id.topic_gallery_rl);
        gallery = (MyGallery) findViewById(R.id.gallery);
        search = (LinearLayout) findViewById(R.id.search_layout);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_focus_indicator_container);
        goAbroad = (LinearLayout) findViewById(R.id.go_abroad);
        spoken = (LinearLayout) findViewById(R.id.spoken);
        evaluatePlan = (LinearLayout) findViewById(R.id.eva_plan);
        choiceSchool = (LinearLayout) findViewById(R.id.choice_school);
        languageTrain = (LinearLayout) findViewById(R.id.language);
        openClassSearch = (RelativeLayout) findViewById(R.id.public_class_layout);
        earnPointLayout = (RelativeLayout) findViewById(R.id.earn_point_layout);

		// The layout, image and text lists are filled in the same order. setFourSpec relies on
		// index i meaning the same tile in all three.
		classLayoutList.add((RelativeLayout)findViewById(R.id.type1));
		classLayoutList.add((RelativeLayout)findViewById(R.id.type2));
		classLayoutList.add((RelativeLayout)findViewById(R.id.type3));
		classLayoutList.add((RelativeLayout)findViewById(R.id.type4));
		
		classImgList.add((ThreeTwoImageView)findViewById(R.id.type1_img));
		classImgList.add((ThreeTwoImageView)findViewById(R.id.type2_img));
		classImgList.add((ThreeTwoImageView)findViewById(R.id.type3_img));
		classImgList.add((ThreeTwoImageView)findViewById(R.id.type4_img));
		
		classTypeList.add((TextView)findViewById(R.id.type1_text));
		classTypeList.add((TextView)findViewById(R.id.type2_text));
		classTypeList.add((TextView)findViewById(R.id.type3_text));
		classTypeList.add((TextView)findViewById(R.id.type4_text));
		
        refreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
	    		 android.R.color.holo_green_light,  
	    		 android.R.color.holo_orange_light,  
	    		 android.R.color.holo_red_light);
        
        // Seniors see the evaluate-plan entry and "批口语". Others see choose-school, language,
        // earn-points and "练口语".
        if (isSenior) {

            evaluatePlan.setVisibility(View.VISIBLE);
            choiceSchool.setVisibility(View.GONE) ;
            languageTrain.setVisibility(View.GONE);
            ((TextView) findViewById(R.id.spoken_text)).setText("批口语");
            earnPointLayout.setVisibility(View.GONE);
        } else {
        	evaluatePlan.setVisibility(View.GONE);
            choiceSchool.setVisibility(View.VISIBLE);
            languageTrain.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.spoken_text)).setText("练口语");
            earnPointLayout.setVisibility(View.VISIBLE);
        }
    }
    
	private List<TextView> classTypeList = new ArrayList<TextView>();
	private List<ThreeTwoImageView> classImgList = new ArrayList<ThreeTwoImageView>();
	private List<SpecInfo> specList;
	private List<RelativeLayout> classLayoutList = new ArrayList<RelativeLayout>();
	private void setFourSpec(FirstReqGetData data) {
		specList = data.getSpecTopic();
		
		// With no topics, all four tiles are made visible but keep whatever image, text and click
		// listener they already had.
		if(specList == null || specList.size() == 0){
			for(RelativeLayout layout:classLayoutList){
				layout.setVisibility(View.VISIBLE);
			}
			return;
		}else{
			// The loop stops at whichever is shorter, four tiles or the topic list. For example, 2
			// topics fill tiles 0 and 1, and tiles 2 and 3 keep their previous content. Null
			// entries are skipped the same way.
			for(int i =0 ;i < classLayoutList.size() && i < specList.size();i ++){
				final SpecInfo info = specList.get(i);
				if(info != null){
					final int ii=i;
					ImageLoader.getInstance().DisplayImage(info.getUrl(), classImgList.get(i), "loop");
					classTypeList.get(i).setText(info.getTopicName());
					classLayoutList.get(i).setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext, HaveSubclassCatalogActivity.class);
							ArrayList<SubclassInfo> subList=new ArrayList<SubclassInfo>();
							// The children are copied into an ArrayList so they can travel as an
							// intent extra. getChilds must not return null, or addAll throws when
							// the tile is tapped.
							subList.addAll(info.getChilds());
							intent.putExtra("KEY_CHILD_LIST", subList);
							intent.putExtra("KEY_SPEC_NAME", info.getTopicName());
							startActivity(intent);
							
							switch (ii) {
							default:
								break;
							}
						}
					});
				}
			}
		}	
	}
    
    @Override
    protected void setListener() {
        
        // The header edit button is wired in initWidget, not here.
        search.setOnClickListener(this);
        openClassSearch.setOnClickListener(this);
        goAbroad.setOnClickListener(this);
        spoken.setOnClickListener(this);
        evaluatePlan.setOnClickListener(this);
        choiceSchool.setOnClickListener(this);
        languageTrain.setOnClickListener(this);
        earnPointLayout.setOnClickListener(this);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
               // Uses the same modulo mapping as the indicator dots. Type 1 opens TopicActivity,
               // type 0 opens CoursesActivityNew, and type 2 opens the item's URL in a web page.
               // Any other type ignores the tap.
               int position = arg2 % mLoopDataList.size();
                if(mLoopDataList.get(position).getType()==1){
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicActivity.class);
                    intent.putExtra("conversationId", mLoopDataList.get(position).getConversationId());
                    startActivity(intent);
                }else if(mLoopDataList.get(position).getType()==0){
                    Intent intent = new Intent();
                    intent.setClass(mContext,CoursesActivityNew.class);
                    intent.putExtra("conversationId", mLoopDataList.get(position).getConversationId());
                    startActivity(intent);
                }else if(mLoopDataList.get(position).getType()==2){
                	ShareWebActivity.gotoWebActivity(mContext, 
                			mLoopDataList.get(position).getUrl(), "活动");
                }
            }
        });
        
        refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A swipe calls request(false), while the first load in sendRequest calls
				// request() with no argument.
				mFirstReq.request(false);
				MobclickAgent.onEvent(FristPageActivity.this,"FIRST_PAGE_REFLESH");
			}
		});
        
    }

	@Override
	protected void sendRequest() {
		mFirstReq.request();
	}

	/**
	 * Index of the dot that is currently highlighted. It is reset to 0 whenever the dots are
	 * rebuilt.
	 */
	private int mPreSelImgIndex = 0;
}
