/*
 * Drives a discussion home screen with two tabs, a featured list topped by an optional picture
 * carousel and a followed list. onCreate runs initView, setView and regListener in that order:
 * setView builds the lists and adapters and fires the first featured request, and regListener
 * wires the pull, click and selection handlers. A featured refresh replaces the list and then
 * requests the carousel pictures, and every carousel outcome ends in sethaveLoop, which attaches
 * the featured adapter. The followed tab loads on its first display or when the shared-preferences
 * flag "IsNeedRefleshAttenTab" is set. Direction strings ("0" refresh, "1" load more) are set by
 * the listeners and read back by the request callbacks, and a failed refresh on an empty list
 * falls back to data cached from the first successful response.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.reservation.CoursesActivity;
import com.cyrerex.supr.ui.home.topic.AttenNullDataAdapter;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicInfoAdapter;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.MyGallery;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 讨论区首页
 */
public class HomeTopicActivity extends BaseActivity {
    /**
     * Built from mGoodSelectTopicInfos, which the code changes in place (clear/addAll) and follows
     * with notifyDataSetChanged instead of assigning a new list.
     */
    private TopicInfoAdapter mGoodSelectAdapter;//精选  adapter
    /**
     * Attached to mAttenLV only once a followed response carries rows; until then the list view
     * shows nullDataAdapter.
     */
    private TopicInfoAdapter mAttenAdapter;

    private Context mContext;
    private RelativeLayout mFilterRL;//过滤器      按钮

    private RelativeLayout mGoodSelectRL;  //精选
    private RelativeLayout mAttensionRL;//关注
    private TextView mGoodSelectTV;
    private TextView mAttensionTV;

    private ListView mGoodSelectLV;
    private AbPullToRefreshView mGoodSelectPV;
    private RelativeLayout mGoodSelectContentRL;//精选 内容

    /**
     * Holds "GoodSelect" or "Attension"; widgetClick and onResume compare against these exact
     * strings, so a rename must change every place.
     */
    private String mCurTab = "GoodSelect";

    Handler mHandler=new Handler();
    Runnable mRun1=null,mRun2=null;

    /**
     * Stays true until the first followed request is sent, which makes the followed tab load
     * lazily on its first display.
     */
    boolean mIsFirstDisplayAtten = true;
    /**
     * "0" means refresh from the top and replace the list, "1" means load more and append; the
     * pull listeners set it before requesting and the callbacks read it when the response arrives.
     */
    String mRefleshDirec = "0";

    /**
     * Same meaning as mRefleshDirec for the followed list; attenSendRequest resets it to "0".
     */
    String attenRefreshDirec = "0";//关注刷新方向

    private List<TopicInfo> mGoodSelectTopicInfos;//精选数据from服务器

    //轮盘图 相关 begin
    private int mPreSelImgIndex=0;
    private MyGallery mPicLoopMG = null;
    private LinearLayout mPointLL = null;
    private List<LoopPicInfo> mPicResList;//图片资源列表
    private RelativeLayout mLoopPicFrame = null;
    private List<ImageView> mPointIVList;
    private boolean mIsNeedGetLoopPicFromNet = true;
    private boolean getLoopNull = false;
    //轮盘图 相关 end


    private SharedPreferences.Editor mEditor;
    /**
     * Holds the "IsNeedRefleshAttenTab" flag, read on a tab switch and in onResume and cleared
     * through mEditor right after it triggers a reload.
     */
    private SharedPreferences mPrefer;

    /**
     * Conversation id of the last row appended to the followed list, sent as the paging point for
     * load-more; -1 before any data.
     */
    private long mAttenLastId = -1;

    private List<TopicInfo> mAttenTopicInfoList;//关注list

    private ListView mAttenLV;
    private AbPullToRefreshView mAttenPV;
    private RelativeLayout mAttenContentRL;//关注 内容
    /**
     * True while mAttenLV shows the placeholder adapter; it decides whether item clicks index into
     * mAttenTopicInfoList and whether new data needs setAdapter or only a notify.
     */
    private boolean isNullAdapter = true;
    private AttenNullDataAdapter nullDataAdapter;
    
    /**
     * Shown in place of mAttenPV only when a followed refresh fails and no usable cache exists;
     * clicking it re-sends the followed request.
     */
    private RelativeLayout nodataLayout;
    private TextView nodataText;
    
    /**
     * Each flag lets only the first successful response of its kind per activity instance be
     * written to DbCacheHelp, so later refreshes do not overwrite the cache.
     */
    private boolean isFristRequestList = true;
    private boolean isFristRequestLoop = true;
    private boolean isFristRequestConcern = true;
    /**
     * 判断此时是否加了轮播图
     */
    private boolean isAddHead = false;

    /**
     * 精选请求处理者
     */
    private TopicReqHandler<TopicListInfo> requester = new TopicReqHandler<TopicListInfo>(){
        @Override
        protected void onSuccess(TopicListInfo data) {
            // Code 0 is success; any other code only shows the data-error toast and leaves the
            // list as it was.
            if(data.getCode() == 0){
            	if(isFristRequestList){
            		// Stored under TOPIC_LIST, the same key useCacheData reads back.
            		DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_LIST,data);
            		isFristRequestList = false;
            	}
				// On a refresh ("0") the list is replaced in place, the adapter is notified and the
				// loop pictures are fetched next.
				if("0".equals(mRefleshDirec)){
					//更新精选
					mGoodSelectTopicInfos.clear();
                    mGoodSelectTopicInfos.addAll(data.getDatas());
                    mGoodSelectAdapter.notifyDataSetChanged();
					//get轮盘图
					requesterPicList.setCategory(TopicReqHandler.TOPIC_CATEGORY.LOOP_PIC);
					// On the first load this is what makes the featured rows visible, since
					// mGoodSelectLV gets its adapter only through sethaveLoop, reached from each
					// outcome handled by requesterPicList.
					requesterPicList.request(false);
				}else{
					// Load-more path: updateview appends the page or reports that there is no more
					// data.
					updateview(data);
				}
			}else{
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
        }

        @Override
        protected void onFailure(int errorCode) {
            // The cache fallback runs only for a refresh on an empty list, so rows already on
            // screen are never replaced by older cached data.
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            //刷新失败且列表为空时使用缓存数据
            if("0".equals(mRefleshDirec) && mGoodSelectTopicInfos.isEmpty()){
            	useCacheData();
            }
        }

        @Override
        protected void finish() {
            super.finish();
            // Stops whichever pull indicator is running, the header for a refresh or the footer
            // for a load-more.
            if(mGoodSelectPV.isRefreshing()){mGoodSelectPV.onHeaderRefreshFinish();}
            if(mGoodSelectPV.isLoading()){mGoodSelectPV.onFooterLoadFinish();}
        }
    };

    /**
     * 轮盘图
     */
    private TopicReqHandler<LoopPicListInfo> requesterPicList = new TopicReqHandler<LoopPicListInfo>(){
        @Override
        protected void onSuccess(LoopPicListInfo data) {
            if(data.getCode() == 0){
            	if(isFristRequestLoop){
            		// Stored under TOPIC_LOOP_PIC, read back by useCacheData.
            		DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_LOOP_PIC ,data);
            		isFristRequestLoop = false;
            	}
                setLoopPic(data);
            }else{
                ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
                //错误
                sethaveLoop(false);
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            // sethaveLoop(false) still attaches the featured adapter, so the list appears without
            // a carousel header.
            mIsNeedGetLoopPicFromNet = true;
            sethaveLoop(false);
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * Fetches the followed list, paged by conversation id instead of recommend date.
     */
    private TopicReqHandler<TopicListInfo> attenRequester = new TopicReqHandler<TopicListInfo>(){
        @Override
        protected void onSuccess(TopicListInfo data) {
            if(data.getCode() == 0){
            	if(isFristRequestConcern){
            		DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_CONCERN,data);
            		isFristRequestConcern = false;
            	}
            	// A successful response hides the no-data placeholder that useCacheDataAtt may
            	// have shown earlier.
            	nodataLayout.setVisibility(View.GONE);
        		mAttenPV.setVisibility(View.VISIBLE);
                updateviewAtten(data);
            }else{
                ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            // As for the featured list, cached data is used only when a refresh fails and nothing
            // is shown yet.
            if("0".equals(attenRefreshDirec) && mAttenTopicInfoList.isEmpty()){
            	useCacheDataAtt();
            }
        }

        @Override
        protected void finish() {
            super.finish();
            if(mAttenPV.isRefreshing()){mAttenPV.onHeaderRefreshFinish();}
            if(mAttenPV.isLoading()){mAttenPV.onFooterLoadFinish();}
        }
    };

    /**
     * 更新 精选 view的数据
     * @param data
     */
    private void updateview(TopicListInfo data){
        // An empty load-more page only shows a toast; an empty refresh page clears the list and
        // leaves it empty. For example a refresh returning 5 rows replaces the list with those 5,
        // and a load-more returning 5 appends them after the existing rows.
        if(data.getDatas().size() == 0 && "1".equals(mRefleshDirec)){
            ToastUtil.toastShort(mContext, "没有更多数据");
        }else{
            if("0".equals(mRefleshDirec)){mGoodSelectTopicInfos.clear();}
            mGoodSelectTopicInfos.addAll(data.getDatas());
            //刷新精选
            mGoodSelectAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 布置 轮盘图 加是否添加的判断
     */
    private void sethaveLoop(boolean haveLoop){
        // The header is added at most once, tracked by isAddHead. The adapter is detached first
        // because older Android ListView versions reject addHeaderView once an adapter is set.
        if(haveLoop){
            if(!isAddHead){
                isAddHead = true;
                mGoodSelectLV.setAdapter(null);
                mGoodSelectLV.addHeaderView(mLoopPicFrame);
            }
        }
        // This runs whether or not there is a header, and it attaches the adapter on the first
        // load.
        mGoodSelectLV.setAdapter(mGoodSelectAdapter);
    }

    /**
     * 精选
     */
    void goodSelectSendRequest(){
        super.sendRequest();
        requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_ONE);
        // -1 requests the first page, in contrast to load-more, which passes the last row's
        // recommend date.
        requester.setRecommendDate(-1);
        requester.request(false);
    }

    /**
     * 更新 关注 view的数据
     * @param data
     */
    private void updateviewAtten(TopicListInfo data){
        // An empty load-more page only shows a toast. A non-empty page is appended (after a clear
        // on refresh), and the placeholder adapter is swapped for the real one the first time. An
        // empty refresh switches back to the placeholder.
        if(data.getDatas().size() == 0 &&  "1".equals(attenRefreshDirec)){
            ToastUtil.toastShort(mContext, "没有更多数据");
        }else{
            if("0".equals(attenRefreshDirec)){mAttenTopicInfoList.clear();}

            if(data.getDatas().size() > 0){
                //最基本的关注
                for(TopicInfo par : data.getDatas()){
                	mAttenTopicInfoList.add(par);
                	// Ends as the id of the page's last row; for a page with ids 30, 29, 28 the
                	// next load-more sends 28.
                	mAttenLastId = par.getConversationId();
                }

                if(isNullAdapter){
                    isNullAdapter = false;
                    mAttenLV.setAdapter(mAttenAdapter);
                }else{
                    //刷新关注
                    mAttenAdapter.notifyDataSetChanged();
                }
            }else if(!isNullAdapter && !"1".equals(attenRefreshDirec)){
                // The list was already cleared above, so the placeholder replaces an empty real
                // adapter, and setting isNullAdapter makes item clicks ignored.
                mAttenLV.setAdapter(nullDataAdapter);
                isNullAdapter = true;
            }
        }
    }

    /**
     * 关注
     */
    protected void attenSendRequest(){
        super.sendRequest();
        // Direction "0" and conversation id -1 make this a first-page request whose result
        // replaces the followed list.
        attenRefreshDirec = "0";
        attenRequester.setConversationId(-1);
        attenRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS);
        attenRequester.request();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must come first because setView and regListener use the views it looks up.
        initView();
        setView();
        regListener();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_home_topic);
    }

    void initView(){
        mGoodSelectRL = (RelativeLayout) findViewById(R.id.topic_re);
        mAttensionRL = (RelativeLayout) findViewById(R.id.attention_re);
        mFilterRL = (RelativeLayout) findViewById(R.id.filter_rl);
        mGoodSelectTV =(TextView) findViewById(R.id.topic_te);
        mAttensionTV =(TextView) findViewById(R.id.attention_te);

        mGoodSelectLV =(ListView)findViewById(R.id.good_select_lv);
        mGoodSelectPV = (AbPullToRefreshView) findViewById(R.id.good_select_pv);
        mGoodSelectContentRL =(RelativeLayout) findViewById(R.id.good_select_rl);

        //精选的轮盘图，作为列表头部

        mLoopPicFrame =(RelativeLayout) getLayoutInflater().inflate(R.layout.loop_pic_layout, null);
        mPointLL = (LinearLayout) mLoopPicFrame.findViewById(R.id.ll_focus_indicator_container);
        mPicLoopMG = (MyGallery) mLoopPicFrame.findViewById(R.id.gallery);

        mAttenLV = (ListView) findViewById(R.id.atten_lv);
        mAttenPV = (AbPullToRefreshView) findViewById(R.id.atten_pv);
        mAttenContentRL = (RelativeLayout) findViewById(R.id.atten_rl);

        nodataLayout = (RelativeLayout) findViewById(R.id.topic_nodata_layout);
        nodataText = (TextView) findViewById(R.id.nodata_text);
    }

    void setView(){
        // mContext is set before the adapters and the first request, since both the adapters and
        // every request callback use it.
        mContext = this;
        mPrefer = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        
        mGoodSelectRL.setBackgroundResource(R.drawable.tool_ic_btn_left);
        mAttensionRL.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);
        mGoodSelectTV.setTextColor(getResources().getColor(R.color.color_e9));
        mAttensionTV.setTextColor(getResources().getColor(R.color.white_color));

        //加载精选
        mGoodSelectTopicInfos = new ArrayList<>();

        mGoodSelectAdapter = new TopicInfoAdapter(mContext,mGoodSelectTopicInfos);
        // mRefleshDirec is still "0" here, so a successful response takes the replace path and
        // then requests the carousel pictures.
        goodSelectSendRequest();

        mAttenTopicInfoList = new ArrayList<TopicInfo>();
        mAttenAdapter = new TopicInfoAdapter(mContext,mAttenTopicInfoList);

        nullDataAdapter = new AttenNullDataAdapter(mContext);
        // Matches the initial isNullAdapter value of true, so the followed list starts with the
        // placeholder.
        mAttenLV.setAdapter(nullDataAdapter);
    }

    void regListener(){
        mGoodSelectRL.setOnClickListener(this);
        mAttensionRL.setOnClickListener(this);
        mFilterRL.setOnClickListener(this);

        mGoodSelectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int truePos, long id) {
                // While the loop-picture header sits at position 0, every row is shifted down by
                // one. The shift is undone whenever a header was added, since it is never removed.
                if(isAddHead){
                    truePos = truePos - 1;
                }
                //点击的是列表头部或超出数据范围
                if(truePos < 0 || truePos >= mGoodSelectTopicInfos.size()){
                    return;
                }
                if(mGoodSelectTopicInfos.get(truePos) != null){
                    // Type 1 opens TopicActivity and type 0 opens CoursesActivity, both with the
                    // row's conversation id; any other type opens nothing, though the analytics
                    // event is still sent.
                    if(mGoodSelectTopicInfos.get(truePos).getType() == 1){
                        //进入图文
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicActivity.class);
                        intent.putExtra("conversationId", mGoodSelectTopicInfos.get(truePos).getConversationId());
                        startActivity(intent);
                    }else if(mGoodSelectTopicInfos.get(truePos).getType() == 0){
                        //进入配置课程
                        Intent intent = new Intent();
                        intent.setClass(mContext, CoursesActivity.class);
                        intent.putExtra("conversationId", mGoodSelectTopicInfos.get(truePos).getConversationId());
                        startActivity(intent);
                    }
                }
                MobclickAgent.onEvent(HomeTopicActivity.this, "event_topic2");
            }
        });

        mPicLoopMG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Gallery positions run far beyond the picture count because the selection starts
                // at count times 10; for 3 pictures, position 31 maps to picture 1.
                int pos = position % mPicResList.size();
                if(mPicResList.get(pos).getType() == 1){
                    //进入图文
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicActivity.class);
                    intent.putExtra("conversationId", mPicResList.get(pos).getId());
                    startActivity(intent);
                }else if(mPicResList.get(pos).getType() == 0){
                    //进入配置课程
                    Intent intent = new Intent();
                    intent.setClass(mContext, CoursesActivity.class);
                    intent.putExtra("conversationId", mPicResList.get(pos).getId());
                    startActivity(intent);
                }
                MobclickAgent.onEvent(HomeTopicActivity.this, "event_topic1");
            }
        });

        mGoodSelectPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // Direction "0" and date -1 make the response replace the list and reload the
                // carousel pictures.
                mRefleshDirec = "0";
                requester.setRecommendDate(-1);
                requester.refresh(false);
            }
        });

        mGoodSelectPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // With no rows there is no last recommend date to page from, so nothing is
                // requested.
                if(mGoodSelectTopicInfos.size() == 0){
                    ToastUtil.toastShort(mContext, "没有更多数据");
                }else{
                    mRefleshDirec = "1";
                    // The last row's recommend date is passed as the paging point, and direction
                    // "1" makes the response append.
                    requester.setRecommendDate(mGoodSelectTopicInfos.get(mGoodSelectTopicInfos.size() - 1).getRecommendDate());
                    requester.loadMore(false);
                }
            }
        });

        mAttenLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored while the placeholder is shown. The position indexes
                // mAttenTopicInfoList directly because mAttenLV never gets a header.
                if(!isNullAdapter){
                	if(mAttenTopicInfoList.get(position).getType() == 1){
                		//进入图文
                		Intent intent = new Intent();
                		intent.setClass(mContext, TopicActivity.class);
                		intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
                		startActivity(intent);
                	}else if(mAttenTopicInfoList.get(position).getType() == 0){
                		//进入配置课程
                		Intent intent = new Intent();
                		intent.setClass(mContext, CoursesActivity.class);
                		intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
                		startActivity(intent);
                	}
                	MobclickAgent.onEvent(HomeTopicActivity.this, "event_topic3");
                }
            }
        });
        mAttenPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                attenRefreshDirec = "0";
                attenRequester.setConversationId(-1);
                attenRequester.refresh(false);
            }
        });
        mAttenPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                attenRefreshDirec = "1";
                // Before any followed data has loaded this is -1, the same value a refresh sends.
                attenRequester.setConversationId(mAttenLastId);
                attenRequester.loadMore(false);
            }
        });
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()){
            case R.id.topic_re:
                // Styles and visibility change only when the tab actually changes; tapping the
                // active tab does nothing here.
                if(!"GoodSelect".equals(mCurTab)){
                    mCurTab = "GoodSelect";
                    mGoodSelectRL.setBackgroundResource(R.drawable.tool_ic_btn_left);
                    mGoodSelectTV.setTextColor(getResources().getColor(R.color.color_e9));
                    mAttensionRL.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);
                    mAttensionTV.setTextColor(getResources().getColor(R.color.white_color));
                    mGoodSelectContentRL.setVisibility(View.VISIBLE);
                    mAttenContentRL.setVisibility(View.GONE);
                    scrollMyGallery();
                }
                break;

            case R.id.attention_re:
                if(!"Attension".equals(mCurTab)){
                    mCurTab = "Attension";
                    mAttensionRL.setBackgroundResource(R.drawable.tool_ic_btn_right);
                    mGoodSelectRL.setBackgroundResource(R.drawable.un_btu_dynamic_colleges_bg);
                    mGoodSelectTV.setTextColor(getResources().getColor(R.color.white_color));
                    mAttensionTV.setTextColor(getResources().getColor(R.color.color_e9));
                    mGoodSelectContentRL.setVisibility(View.GONE);
                    mAttenContentRL.setVisibility(View.VISIBLE);
                    // A pending reload flag triggers a request and clears mIsFirstDisplayAtten, so
                    // the check below does not send a second request on the same tap.
                    if(mPrefer.getBoolean("IsNeedRefleshAttenTab", false)){
                    	attenSendRequest();
                        mEditor.putBoolean("IsNeedRefleshAttenTab", false);
                        mEditor.commit();
                        mIsFirstDisplayAtten = false;
                    }
                }
                // On the first tap of the followed tab, with the flag unset, this sends the first
                // request; later taps skip it.
                if(mIsFirstDisplayAtten){
                    attenSendRequest();
                    mIsFirstDisplayAtten = false;
                }
                break;

            case R.id.filter_rl:
                Intent intent=new Intent(this,ChooseActivity.class);
                Bundle bunld=new Bundle();
                bunld.putBoolean("isTopic", true);
                intent.putExtras(bunld);
                startActivity(intent);
                MobclickAgent.onEvent(HomeTopicActivity.this, "event_topic4");
                break;
                
	            // Its click listener is registered only in useCacheDataAtt, when the placeholder
	            // is shown, and tapping it retries the followed request.
	            case R.id.topic_nodata_layout:
	        		attenSendRequest();
	        		break;
	            default:
        }
    }
    
    void scrollMyGallery(){
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The reload runs only while the followed tab is visible; otherwise the flag stays set and
        // widgetClick handles it on the next switch to that tab.
        if("Attension".equals(mCurTab) && mPrefer.getBoolean("IsNeedRefleshAttenTab", false)){
        	attenSendRequest();
        	mEditor.putBoolean("IsNeedRefleshAttenTab", false);
        	mEditor.commit();
        }
        /**
         * 友盟页面统计
         */
        MobclickAgent.onPageStart(this.getClass().getName()); // 手动统计页面
        MobclickAgent.onResume(this);          //统计时长
        Log.d("dev", "hometopic onResume()");
    }

    /**
     * 轮盘图显示
     * @param data
     */
    void setLoopPic(LoopPicListInfo data){
        // A null or empty picture list leaves the featured list without a header but still
        // attaches its adapter.
        if(data.getDatas() == null || data.getDatas().size() == 0){
            getLoopNull = true;
            mIsNeedGetLoopPicFromNet = true;
            //轮盘图数据是空
            sethaveLoop(false);
        }else{
            mPicResList = data.getDatas();
            mIsNeedGetLoopPicFromNet = false;
            mPreSelImgIndex = 0;
            // The dots are rebuilt before the selection listener can fire, so mPointIVList always
            // holds one dot per picture.
            InitFocusIndicatorContainer();
            mPicLoopMG.setSoundEffectsEnabled(false);
            mPicLoopMG.setAdapter(new ImgAdapter(mContext, mPicResList));
            mPicLoopMG.setFocusable(true);
            // Starting at count times 10 keeps the start mapped to the first picture: for 4
            // pictures position 40 gives 40 % 4 = 0, matching mPreSelImgIndex 0.
            mPicLoopMG.setSelection(mPicResList.size() * 10); // 设置成中间，达到向左向右滑动的效果

            mPicLoopMG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
                    // The previous dot is reset before the new one is highlighted; for 4 pictures,
                    // selIndex 41 highlights dot 1.
                    int i = selIndex % mPicResList.size();
                    mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
                    mPointIVList.get(i).setImageResource(R.drawable.ic_focus_select);
                    mPreSelImgIndex = i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }

            });
            // A later refresh reuses the header already added, with its gallery adapter and dots
            // rebuilt above.
            sethaveLoop(true);
        }
    }

    /**
     * 初始化小圆点
     */
    private void InitFocusIndicatorContainer(){
        // removeAllViews drops the dots of any earlier load, and a dot's index in mPointIVList
        // equals its picture's index. The 24 by 24 layout size is in raw pixels.
        mPointIVList = new ArrayList<>();
        mPointLL.removeAllViews();
        ImageView pointIV;
        for (int i = 0; i < mPicResList.size(); i++){
            pointIV = new ImageView(mContext);
            pointIV.setId(i);
            pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
            pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
            pointIV.setPadding(5,5,5,5);
            pointIV.setImageResource(R.drawable.ic_focus);
            mPointIVList.add(pointIV);
            mPointLL.addView(pointIV);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any pending handler callbacks are removed so none run after the activity is gone.
        if(mRun1 != null){mHandler.removeCallbacks(mRun1); mRun1=null;}
        if(mRun2 != null){mHandler.removeCallbacks(mRun2); mRun2=null;}
        if(mPicLoopMG != null){mPicLoopMG.destroy();}
    }
    
    /**
     * 精选：加载缓存数据
     */
    private void useCacheData(){
    	TopicListInfo data = null;
	    // updateview runs with the current mRefleshDirec, which is "0" on this path, so cached
	    // rows replace the empty list.
	    data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LIST, TopicListInfo.class);
    	if(data != null){
            updateview(data);
    	}
    	LoopPicListInfo info = null;
    	info = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LOOP_PIC, LoopPicListInfo.class);
    	// Either branch ends in sethaveLoop, so the cached rows become visible with or without a
    	// carousel header.
    	if(info != null){
    		setLoopPic(info);
    	}else{
    		sethaveLoop(false);
    	}
    }
    
    /**
     * 关注：加载缓存数据
     */
    private void useCacheDataAtt(){
    	TopicListInfo data = null;
	    data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_CONCERN, TopicListInfo.class);
	    // Only a cache with at least one row is shown; otherwise the no-data placeholder replaces
	    // the pull view.
	    if(data != null && data.getDatas().size() > 0){
	    	nodataLayout.setVisibility(View.GONE);
    		mAttenPV.setVisibility(View.VISIBLE);
    		updateviewAtten(data);
	    }else{
	    	mAttenPV.setVisibility(View.GONE);
    		nodataLayout.setVisibility(View.VISIBLE);
    		// Registering here routes the placeholder's click to the topic_nodata_layout case of
    		// widgetClick.
    		nodataLayout.setOnClickListener(this);
	    }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        /**
         * 友盟页面统计
         */
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);        //统计时长
        Log.d("dev", "hometopic onPause()");
    }

}
