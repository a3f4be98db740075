/*
 * Runs a two-tab topic screen: a "good select" list topped by a picture carousel and country
 * shortcuts, and a second list loaded on demand. onCreate finds the views, fills the first list
 * through requester, and registers listeners. A successful refresh of that list triggers
 * requesterPicList. Its outcome reaches sethaveLoop, which adds the carousel frame as the list
 * header and attaches the adapter once. The second tab is loaded by attenRequester on first
 * display, or when the "IsNeedRefleshAttenTab" preference is true. It swaps between a placeholder
 * adapter and the real one. Both lists page with pull-to-refresh, keeping a direction flag and a
 * cursor each. The first successful response of each request kind is stored in DbCacheHelp and
 * read back when a refresh fails with nothing on screen.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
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
import com.cyrerex.supr.ui.home.topic.TopicFilterActivityNew;
import com.cyrerex.supr.ui.home.topic.TopicFilterInfoAdapter;
import com.cyrerex.supr.ui.home.topic.TopicInfoAdapterNew;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.MyGallery;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class HomeTopicActivityNew extends BaseActivity {
    // -------------view
    private RelativeLayout mGoodSelectRL;// 精彩话题
    /**
     * Tab button for the second list; its background and text colour are swapped against
     * mGoodSelectRL in widgetClick.
     */
    private RelativeLayout mAttensionRL;// 转折点评
    private RelativeLayout mFilterRL;// 筛选

    private TextView mGoodSelectTV;
    private TextView mAttensionTV;
    private ListView mGoodSelectLV;
    private AbPullToRefreshView mGoodSelectPV;
    /**
     * Shown while the "GoodSelect" tab is current and hidden otherwise; mAttenContentRL is its
     * opposite.
     */
    private RelativeLayout mGoodSelectContentRL;// 话题显示

    private ListView mAttenLV;
    private AbPullToRefreshView mAttenPV;
    private RelativeLayout mAttenContentRL;// 转折点评显示
    private Context mContext;
    // ----轮廓图相关
    private LinearLayout mLoopPicFrame = null;// 轮播的图片布局
    /**
     * Holds one indicator dot per carousel picture; emptied and refilled by
     * InitFocusIndicatorContainer each time carousel data arrives.
     */
    private LinearLayout mPointLL = null;
    private MyGallery mPicLoopMG = null;
    /**
     * Indexed in step with mPicResList, so dot i marks picture i; rebuilt with the same size
     * whenever the picture list changes.
     */
    private List<ImageView> mPointIVList;

    /**
     * Made visible only by useCacheDataAtt when a failed second-tab refresh also finds no cached
     * rows; a click on it resends attenSendRequest.
     */
    private RelativeLayout nodataLayout;// 无网络时显示
    private TextView nodataText;// 点击重试

    private TextView more_than;
    private ImageView english_image;
    private ImageView amercian_image;
    private ImageView australia_image;
    private ImageView canada_image;
    /**
     * Wraps the gallery inside the header frame. It is hidden when there are no pictures, while
     * the header itself stays in the list so the country shortcuts remain reachable.
     */
    private RelativeLayout topic_gallery_rl;

    private Intent intent;
    private Bundle bundle;

    /**
     * Holds either "GoodSelect" or "Attension"; widgetClick uses it to skip restyling the tab that
     * is already current, and onResume uses it to decide whether to check the reload flag.
     */
    private String mCurTab = "GoodSelect";// 当前显示的tab
    /**
     * The "IsNeedRefleshAttenTab" boolean is read here with false as default; after it triggers a
     * reload it is written back to false and committed.
     */
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;

    // 定义Handler对象
    private Handler mHandler = new Handler();
    // 定义一个Runnable对象
    private Runnable mRun1 = null;
    /**
     * Both runnables are removed from mHandler in onDestroy when non-null.
     */
    private Runnable mRun2 = null;

    /**
     * True until the second tab's first request is sent, so switching to that tab requests data
     * only once unless the reload flag is set.
     */
    boolean mIsFirstDisplayAtten = true;
    // ---------------变量
    private List<TopicInfo> mGoodSelectTopicInfos;// 精彩话题集合
    private List<TopicInfo> mAttenTopicInfoList;// 转折点评集合

    private TopicInfoAdapterNew mGoodSelectAdapter;
    private TopicFilterInfoAdapter mAttenAdapter;

    /**
     * Decides how requester's response is applied: "0" replaces the list, "1" appends to it.
     */
    private String mRefleshDirec = "0";// 上拉或下拉(0表刷新，1表加载更多)
    /**
     * Same role as mRefleshDirec for attenRequester and updateviewAtten; attenSendRequest always
     * resets it to "0".
     */
    private String attenRefreshDirec = "0";

    // ---------------轮廓图相关变量
    // 上一次选中的图片位置
    private int mPreSelImgIndex = 0;
    // 广告图片对应广告图片描述列表
    private List<LoopPicInfo> mPicResList;
    /**
     * Set to false once a non-empty carousel is shown, and back to true after a failed or empty
     * carousel response.
     */
    private boolean mIsNeedGetLoopPicFromNet = true;
    private boolean getLoopNull = false;
    /**
     * Paging cursor for the second list. It is the conversation id of the last row appended by
     * updateviewAtten and is passed on load more. A refresh sends -1 instead.
     */
    private long mAttenLastId = -1;
    /**
     * True while mAttenLV shows nullDataAdapter; the item click handler ignores taps then, since
     * the placeholder rows have no matching entries in mAttenTopicInfoList.
     */
    private boolean isNullAdapter = true;

    private AttenNullDataAdapter nullDataAdapter;
    /**
     * Each of these three flags lets only the first successful response of its request write to
     * the DbCacheHelp cache; later successes skip the write.
     */
    private boolean isFristRequestList = true;
    private boolean isFristRequestLoop = true;
    private boolean isFristRequestConcern = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, since setView and regListener use the view fields it fills;
        // setView also sends the first list request before listeners are registered.
        initView();
        setView();
        regListener();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_home_topic_new);
    }

    private void initView() {
        // top
        mGoodSelectRL = (RelativeLayout) findViewById(R.id.topic_re);
        mAttensionRL = (RelativeLayout) findViewById(R.id.attention_re);
        mFilterRL = (RelativeLayout) findViewById(R.id.filter_rl);

        mGoodSelectTV = (TextView) findViewById(R.id.topic_te);
        mAttensionTV = (TextView) findViewById(R.id.attention_te);

        mGoodSelectLV = (ListView) findViewById(R.id.good_select_lv);

        mGoodSelectPV = (AbPullToRefreshView) findViewById(R.id.good_select_pv);

        mGoodSelectContentRL = (RelativeLayout) findViewById(R.id.good_select_rl);

        // 轮廓
        mLoopPicFrame = (LinearLayout) getLayoutInflater().inflate(R.layout.topic_loop_pic_layout, null);
        // The indicator container, gallery and shortcut views live inside the inflated header
        // frame, not the activity layout, so they are looked up on mLoopPicFrame.
        mPointLL = (LinearLayout) mLoopPicFrame.findViewById(R.id.ll_focus_indicator_container);
        mPicLoopMG = (MyGallery) mLoopPicFrame.findViewById(R.id.gallery);
        topic_gallery_rl = (RelativeLayout) mLoopPicFrame.findViewById(R.id.topic_gallery_rl);

        // 选择留学国家
        more_than = (TextView) mLoopPicFrame.findViewById(R.id.more_than);
        english_image = (ImageView) mLoopPicFrame.findViewById(R.id.english_image);
        amercian_image = (ImageView) mLoopPicFrame.findViewById(R.id.amercian_image);
        australia_image = (ImageView) mLoopPicFrame.findViewById(R.id.australia_image);
        canada_image = (ImageView) mLoopPicFrame.findViewById(R.id.canada_image);

        mAttenLV = (ListView) findViewById(R.id.atten_lv);

        mAttenPV = (AbPullToRefreshView) findViewById(R.id.atten_pv);

        mAttenContentRL = (RelativeLayout) findViewById(R.id.atten_rl);

        nodataLayout = (RelativeLayout) findViewById(R.id.topic_nodata_layout);
        nodataText = (TextView) findViewById(R.id.nodata_text);

    }

    private void setView() {
        mContext = this;
        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        mEditor = mPrefer.edit();

        // top
        mGoodSelectRL.setBackgroundResource(R.drawable.tool_ic_btn_left);
        // Initial styling marks the first tab as selected, matching the default mCurTab value.
        mAttensionRL.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);

        mGoodSelectTV.setTextColor(getResources().getColor(R.color.color_e9));
        mAttensionTV.setTextColor(getResources().getColor(R.color.white_color));

        mGoodSelectTopicInfos = new ArrayList<TopicInfo>();
        mGoodSelectAdapter = new TopicInfoAdapterNew(mContext, mGoodSelectTopicInfos);

        // The request goes out before mGoodSelectAdapter is attached to the list; the adapter is
        // set in sethaveLoop once the carousel step finishes, successfully or not.
        goodSelectSendRequest();

        mAttenTopicInfoList = new ArrayList<TopicInfo>();
        mAttenAdapter = new TopicFilterInfoAdapter(mContext, mAttenTopicInfoList);
        nullDataAdapter = new AttenNullDataAdapter(mContext);

        // The second list starts on the placeholder adapter; updateviewAtten swaps in
        // mAttenAdapter when the first non-empty page arrives.
        mAttenLV.setAdapter(nullDataAdapter);

    }

    private void regListener() {
        // top
        mGoodSelectRL.setOnClickListener(this);
        // widgetClick below has a case for each of these ids.
        mAttensionRL.setOnClickListener(this);
        mFilterRL.setOnClickListener(this);
        more_than.setOnClickListener(this);
        english_image.setOnClickListener(this);
        amercian_image.setOnClickListener(this);
        australia_image.setOnClickListener(this);
        canada_image.setOnClickListener(this);

        mGoodSelectLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the carousel header added in sethaveLoop, so taps on it are
                // ignored and other positions shift down one: tapping position 3 opens topic index
                // 2.
                int truePos = position;
                if (truePos != 0) {
                    truePos = position - 1;
                    if (mGoodSelectTopicInfos.get(truePos) != null) {
                        // Type 1 opens a topic and type 0 a course, both keyed by conversation id.
                        // Any other type opens nothing but the click is still logged.
                        if (mGoodSelectTopicInfos.get(truePos).getType() == 1) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, TopicActivity.class);
                            intent.putExtra("conversationId", mGoodSelectTopicInfos.get(truePos).getConversationId());
                            startActivity(intent);
                        } else if (mGoodSelectTopicInfos.get(truePos).getType() == 0) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, CoursesActivity.class);
                            intent.putExtra("conversationId", mGoodSelectTopicInfos.get(truePos).getConversationId());
                            startActivity(intent);
                        }
                    }
                    MobclickAgent.onEvent(HomeTopicActivityNew.this, "event_topic2");
                }
            }
        });

        mPicLoopMG.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The gallery starts at an index many laps past zero, so positions grow beyond the
                // list; modulo maps them back, e.g. with 4 pictures position 42 opens picture 2.
                int pos = position % mPicResList.size();
                if (mPicResList.get(pos).getType() == 1) {
                    // 话题
                    Intent intent = new Intent();
                    intent.setClass(mContext, TopicActivity.class);
                    intent.putExtra("conversationId", mPicResList.get(pos).getId());
                    startActivity(intent);
                } else if (mPicResList.get(pos).getType() == 0) {
                    // 课程
                    Intent intent = new Intent();
                    intent.setClass(mContext, CoursesActivity.class);
                    intent.putExtra("conversationId", mPicResList.get(pos).getId());
                    startActivity(intent);
                }

                MobclickAgent.onEvent(HomeTopicActivityNew.this, "event_topic1");
            }
        });

        mGoodSelectPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                // A refresh resets the cursor to -1 and marks the response to replace the list.
                mRefleshDirec = "0";
                requester.setRecommendDate(-1);
                requester.refresh(false);
            }
        });

        mGoodSelectPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // With no rows there is no last item to page from, so both indicators are stopped
                // at once and no request is sent.
                if (mGoodSelectTopicInfos.size() == 0) {
                    ToastUtil.toastShort(mContext, "没有更多数据");
                    if (mGoodSelectPV.isRefreshing()) {
                        mGoodSelectPV.onHeaderRefreshFinish();
                    }
                    if (mGoodSelectPV.isLoading()) {
                        mGoodSelectPV.onFooterLoadFinish();
                    }
                } else {
                    mRefleshDirec = "1";
                    // The last loaded item's recommendDate becomes the paging cursor, and the
                    // response is appended through updateview.
                    requester.setRecommendDate(mGoodSelectTopicInfos.get(mGoodSelectTopicInfos.size() - 1)
                            .getRecommendDate());
                    requester.loadMore(false);
                }
            }
        });

        mAttenLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are used directly because this list has no header view, unlike
                // mGoodSelectLV.
                if (!isNullAdapter) {
                    if (mAttenTopicInfoList.get(position).getType() == 1) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, TopicActivity.class);
                        intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
                        startActivity(intent);
                    } else if (mAttenTopicInfoList.get(position).getType() == 0) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, CoursesActivity.class);
                        intent.putExtra("conversationId", mAttenTopicInfoList.get(position).getConversationId());
                        startActivity(intent);
                    }

                    MobclickAgent.onEvent(HomeTopicActivityNew.this, "event_topic3");
                }
            }
        });

        mAttenPV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                attenRefreshDirec = "0";
                // Refresh starts the second list from cursor -1.
                attenRequester.setConversationId(-1);
                attenRequester.refresh(false);
            }
        });

        mAttenPV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                attenRefreshDirec = "1";
                // Load more continues from the id of the last row already shown.
                attenRequester.setConversationId(mAttenLastId);
                attenRequester.loadMore(false);
            }
        });

    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.topic_re:
                // 精彩话题
                if (!"GoodSelect".equals(mCurTab)) {
                    mCurTab = "GoodSelect";

                    mGoodSelectRL.setBackgroundResource(R.drawable.tool_ic_btn_left);
                    mGoodSelectTV.setTextColor(getResources().getColor(R.color.color_e9));

                    mAttensionRL.setBackgroundResource(R.drawable.un_btu_senior_colleges_bg);
                    mAttensionTV.setTextColor(getResources().getColor(R.color.white_color));

                    mGoodSelectContentRL.setVisibility(View.VISIBLE);
                    mAttenContentRL.setVisibility(View.GONE);

                }
                break;
            case R.id.attention_re:
                // 转折点评
                if (!"Attension".equals(mCurTab)) {
                    mCurTab = "Attension";

                    mAttensionRL.setBackgroundResource(R.drawable.tool_ic_btn_right);
                    mGoodSelectRL.setBackgroundResource(R.drawable.un_btu_dynamic_colleges_bg);

                    mGoodSelectTV.setTextColor(getResources().getColor(R.color.white_color));
                    mAttensionTV.setTextColor(getResources().getColor(R.color.color_e9));

                    mGoodSelectContentRL.setVisibility(View.GONE);
                    mAttenContentRL.setVisibility(View.VISIBLE);

                    // The preference flag forces a reload on entering the tab; clearing
                    // mIsFirstDisplayAtten keeps the check below from sending a second request.
                    if (mPrefer.getBoolean("IsNeedRefleshAttenTab", false)) {
                        attenSendRequest();

                        mEditor.putBoolean("IsNeedRefleshAttenTab", false);
                        mEditor.commit();

                        mIsFirstDisplayAtten = false;

                    }

                }

                // This check sits outside the tab-change test, but after its first run the flag is
                // false, so it fires only once.
                if (mIsFirstDisplayAtten) {
                    attenSendRequest();
                    mIsFirstDisplayAtten = false;
                }

                break;
            case R.id.filter_rl:
                // 筛选
                intent = new Intent(this, ChooseActivityNew.class);
                bundle = new Bundle();
                bundle.putBoolean("isTopic", true);
                intent.putExtras(bundle);
                startActivity(intent);

                MobclickAgent.onEvent(HomeTopicActivityNew.this, "event_topic4");
                break;
            // This id only receives clicks after useCacheDataAtt attaches the listener to the
            // no-data layout.
            case R.id.topic_nodata_layout:
                attenSendRequest();

                break;
            case R.id.english_image:
                bundle = new Bundle();
                intent = new Intent(HomeTopicActivityNew.this, TopicFilterActivityNew.class);
                // The four country shortcuts differ only in screenId and screenName; chooseId is 1
                // for each.
                bundle.putInt("chooseId", 1);
                bundle.putLong("screenId", 2);
                bundle.putString("screenName", "英国");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.amercian_image:
                bundle = new Bundle();
                intent = new Intent(HomeTopicActivityNew.this, TopicFilterActivityNew.class);
                bundle.putInt("chooseId", 1);
                bundle.putLong("screenId", 1);
                bundle.putString("screenName", "美国");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.australia_image:
                bundle = new Bundle();
                intent = new Intent(HomeTopicActivityNew.this, TopicFilterActivityNew.class);
                bundle.putInt("chooseId", 1);
                bundle.putLong("screenId", 4);
                bundle.putString("screenName", "澳大利亚");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.canada_image:
                bundle = new Bundle();
                intent = new Intent(HomeTopicActivityNew.this, TopicFilterActivityNew.class);
                bundle.putInt("chooseId", 1);
                bundle.putLong("screenId", 3);
                bundle.putString("screenName", "加拿大");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.more_than:
                bundle = new Bundle();
                intent = new Intent(HomeTopicActivityNew.this, TopicFilterActivityNew.class);
                // Opens the filter screen in search mode with no preset text.
                bundle.putString("edit", null);
                bundle.putString("isSearch", "yes");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    // 请求包
    private TopicReqHandler<TopicListInfo> requester = new TopicReqHandler<TopicListInfo>() {
        // A response code of 0 means success; any other code shows a data error toast and leaves
        // the list unchanged.
        @Override
        protected void onSuccess(TopicListInfo data) {

            if (data.getCode() == 0) {// 成功
                if (isFristRequestList) {
                    // 加入数据库
                    DbCacheHelp.getInstance()
                            .CacheData(DbCacheHelp.TOPIC_LIST, data);
                    isFristRequestList = false;
                }
                // A refresh fills the list and notifies the adapter. The loop-picture request
                // sent next ends in sethaveLoop, which attaches or notifies the adapter, so topics
                // and carousel appear together.
                if ("0".equals(mRefleshDirec)) {
                    mGoodSelectTopicInfos.clear();
                    mGoodSelectTopicInfos.addAll(data.getDatas());
                    mGoodSelectAdapter.notifyDataSetChanged();

                    // ---请求轮播图列表

                    requesterPicList.setCategory(TopicReqHandler.TOPIC_CATEGORY.LOOP_PIC);
                    requesterPicList.request(false);

                } else {
                    // Load-more responses go through updateview, which treats an empty page as the
                    // end of the list.
                    updateview(data);
                }
            } else {
                ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            /***************** 调用缓存 *****************/
            if ("0".equals(mRefleshDirec) && mGoodSelectTopicInfos.isEmpty()) {
                useCacheData();
            }

        }

        @Override
        protected void finish() {
            super.finish();
            if (mGoodSelectPV.isRefreshing()) {
                mGoodSelectPV.onHeaderRefreshFinish();
            }
            if (mGoodSelectPV.isLoading()) {
                mGoodSelectPV.onFooterLoadFinish();
            }
        }
    };

    /**
     * On load more, an empty page only shows a toast. Otherwise a refresh clears first and both
     * modes append, e.g. 20 rows shown plus a page of 10 gives 30.
     */
    private void updateview(TopicListInfo data) {
        if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(mContext, "没有更多数据");

        } else {
            if ("0".equals(mRefleshDirec)) {
                mGoodSelectTopicInfos.clear();
            }
            mGoodSelectTopicInfos.addAll(data.getDatas());
            mGoodSelectAdapter.notifyDataSetChanged();

        }
    }

    // 轮换图
    private TopicReqHandler<LoopPicListInfo> requesterPicList = new TopicReqHandler<LoopPicListInfo>() {

        @Override
        protected void onSuccess(LoopPicListInfo data) {
            // Success caches the first response and hands the data to setLoopPic, which decides
            // between showing and hiding the carousel.
            if (data.getCode() == 0) {// 成功
                if (isFristRequestLoop) {
                    // 加入数据库
                    DbCacheHelp.getInstance()
                            .CacheData(DbCacheHelp.TOPIC_LOOP_PIC, data);
                    isFristRequestLoop = false;
                }
                setLoopPic(data);

            } else {
                ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
                // An error code still goes through sethaveLoop, so the header and list adapter get
                // attached even without pictures.
                sethaveLoop(false);
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            // A failed request hides the gallery but still attaches the list adapter, so the
            // already loaded topics become visible.
            mIsNeedGetLoopPicFromNet = true;
            sethaveLoop(false);
        }

        @Override
        protected void finish() {
            super.finish();

        }
    };

    void goodSelectSendRequest() {
        super.sendRequest();
        // The first load uses the home index category with cursor -1, which a header refresh also
        // sends.
        requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_HOME_TOPIC_INDEX);
        requester.setRecommendDate(-1);
        requester.request(false);
    }

    // 请求包（转折点评）
    private TopicReqHandler<TopicListInfo> attenRequester = new TopicReqHandler<TopicListInfo>() {
        @Override
        protected void onSuccess(TopicListInfo data) {

            // Success hides the no-data layout and shows the pull view again, undoing
            // useCacheDataAtt's failure state.
            if (data.getCode() == 0) {// 成功
                if (isFristRequestConcern) {
                    // 加入数据库
                    DbCacheHelp.getInstance().CacheData(DbCacheHelp.TOPIC_CONCERN, data);
                    isFristRequestConcern = false;
                }

                nodataLayout.setVisibility(View.GONE);
                mAttenPV.setVisibility(View.VISIBLE);

                updateviewAtten(data);

            } else {
                ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
            /***************** 调用缓存 ******************/
            if ("0".equals(attenRefreshDirec)) {
                if (mAttenTopicInfoList.isEmpty()) {
                    useCacheDataAtt();

                }
            }
        }

        @Override
        protected void finish() {
            super.finish();
            if (mAttenPV.isRefreshing()) {
                mAttenPV.onHeaderRefreshFinish();
            }
            if (mAttenPV.isLoading()) {
                mAttenPV.onFooterLoadFinish();
            }
        }
    };

    private void updateviewAtten(TopicListInfo data) {
        // Example: a load-more page with 0 rows only shows a toast; a refresh with 0 rows clears
        // the list and may fall back to the placeholder below.
        if (data.getDatas().size() == 0 && "1".equals(attenRefreshDirec)) {
            ToastUtil.toastShort(mContext, "没有更多数据");

        } else {
            if ("0".equals(attenRefreshDirec)) {
                mAttenTopicInfoList.clear();
            }

            if (data.getDatas().size() > 0) {
                for (TopicInfo item : data.getDatas()) {
                    mAttenTopicInfoList.add(item);
                    // After the loop the cursor holds the last item's conversation id, ready for
                    // the next load more.
                    mAttenLastId = item.getConversationId();
                }
                // The first non-empty page replaces the placeholder with the real adapter; later
                // pages only notify it.
                if (isNullAdapter) {
                    isNullAdapter = false;
                    mAttenLV.setAdapter(mAttenAdapter);
                } else {
                    mAttenAdapter.notifyDataSetChanged();
                }
            } else {
                // An empty refresh while real rows were shown switches back to the placeholder
                // adapter.
                if (!isNullAdapter) {
                    if (!"1".equals(attenRefreshDirec)) {
                        mAttenLV.setAdapter(nullDataAdapter);
                        isNullAdapter = true;
                    }
                }

            }

        }
    }

    protected void attenSendRequest() {
        super.sendRequest();
        // Every call restarts the second list from the top, with the cursor reset to -1 and
        // replace mode set.
        attenRefreshDirec = "0";
        attenRequester.setConversationId(-1);
        attenRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS);
        attenRequester.request();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Only the current second tab is reloaded here; if the first tab is current, the flag is
        // checked on the next switch in widgetClick.
        if ("Attension".equals(mCurTab)) {
            if (mPrefer.getBoolean("IsNeedRefleshAttenTab", false)) {
                attenSendRequest();

                mEditor.putBoolean("IsNeedRefleshAttenTab", false);
                mEditor.commit();
            }
        }

        // Starts analytics page tracking, paired with onPageEnd and onPause in onPause.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    private void setLoopPic(LoopPicListInfo data) {
        mPicResList = data.getDatas();

        // A null or empty picture list takes the else branch, which hides the gallery.
        if (mPicResList != null && mPicResList.size() > 0) {
            mIsNeedGetLoopPicFromNet = false;
            // The dots are rebuilt all unselected, so the previous-selection index is reset to the
            // first dot.
            mPreSelImgIndex = 0;

            // 初始化指示器布局
            InitFocusIndicatorContainer();
            mPicLoopMG.setSoundEffectsEnabled(false);

            mPicLoopMG.setAdapter(new ImgAdapter(mContext, mPicResList));

            // 设置图片集合可以获得焦点
            mPicLoopMG.setFocusable(true);
            // 设置初始显示的图片项
            mPicLoopMG.setSelection(mPicResList.size() * 10);

            // 设置图片集合的图片项选中事件监听器
            mPicLoopMG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1, int selIndex, long arg3) {
                    // Moves the highlight: the previously selected dot gets the plain image and
                    // the dot for the new picture gets the selected one.
                    int correctS = selIndex % mPicResList.size();
                    mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
                    mPointIVList.get(correctS).setImageResource(R.drawable.ic_focus_select);
                    mPreSelImgIndex = correctS;

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });

            // Whether the carousel is shown or hidden, sethaveLoop also ensures the topic list has
            // its header and adapter.
            sethaveLoop(true);

        } else {
            // The empty-result flags are set and the gallery hidden, while the shortcut row in the
            // header stays visible.
            getLoopNull = true;
            mIsNeedGetLoopPicFromNet = true;
            sethaveLoop(false);

        }

    }

    /**
     * Guards against adding the header frame twice; ListView needs the header added before
     * setAdapter for the header to appear.
     */
    private boolean isAddHead = false;

    private void sethaveLoop(boolean haveLoop) {
        if (haveLoop) {
            topic_gallery_rl.setVisibility(View.VISIBLE);

        } else {
            topic_gallery_rl.setVisibility(View.GONE);
        }

        // The first call adds the header and attaches the adapter; later calls only refresh the
        // adapter.
        if (!isAddHead) {
            mGoodSelectLV.addHeaderView(mLoopPicFrame);
            isAddHead = true;
            mGoodSelectLV.setAdapter(mGoodSelectAdapter);
        } else {
            mGoodSelectAdapter.notifyDataSetChanged();

        }
    }

    /**
     * 初始化FocusIndicator的容器,根据轮播图图片张数而定
     */
    private void InitFocusIndicatorContainer() {
        // A fresh list and an emptied container keep the dot count equal to the picture count
        // after each reload.
        mPointIVList = new ArrayList<ImageView>();
        mPointLL.removeAllViews();

        ImageView pointIV;

        for (int i = 0; i < mPicResList.size(); i++) {
            pointIV = new ImageView(mContext);
            // Each dot's view id equals its index in mPointIVList.
            pointIV.setId(i);
            pointIV.setScaleType(ImageView.ScaleType.FIT_XY);
            // LayoutParams sizes are in pixels, so each dot is 24 by 24 pixels with 5 pixels of
            // padding on every side.
            pointIV.setLayoutParams(new LinearLayout.LayoutParams(24, 24));
            pointIV.setPadding(5, 5, 5, 5);

            // 设置默认指示器样式
            pointIV.setImageResource(R.drawable.ic_focus);
            // 将此小点添加至列表
            mPointIVList.add(pointIV);
            // 将小点添加至布局
            mPointLL.addView(pointIV);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending runnables are removed so they cannot run after the activity is destroyed.
        if (mRun1 != null) {
            mHandler.removeCallbacks(mRun1);
            mRun1 = null;
        }

        if (mRun2 != null) {
            mHandler.removeCallbacks(mRun2);
            mRun2 = null;
        }

        // 关闭轮播广告条
        if (mPicLoopMG != null) {
            // Releases the gallery's resources when the activity ends.
            mPicLoopMG.destroy();
        }
    }

    /***************************
     * 当没有网络时且是第一次获取数据直接从数据库中获取数据
     ***************************/
    private void useCacheData() {
        // Called only in replace mode, so updateview clears and refills the list from the cache.
        // The carousel is then restored from cache, or hidden, and both paths reach sethaveLoop so
        // the list adapter is attached.
        TopicListInfo data = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LIST, TopicListInfo.class);
        if (data != null) {
            updateview(data);
        }

        LoopPicListInfo info = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.TOPIC_LOOP_PIC, LoopPicListInfo.class);
        if (info != null) {
            setLoopPic(info);
        } else {
            sethaveLoop(false);
        }

    }

    /***************************
     * 转折点评当没有网络时且是第一次获取数据直接从数据库中获取数据
     ***************************/
    private void useCacheDataAtt() {
        TopicListInfo data = DbCacheHelp.getInstance()
                .getCacheData(DbCacheHelp.TOPIC_CONCERN, TopicListInfo.class);
        // Cached data counts only when it has at least one row; otherwise the pull view is
        // replaced by the tap-to-retry layout.
        if (data != null && data.getDatas().size() > 0) {
            nodataLayout.setVisibility(View.GONE);
            mAttenPV.setVisibility(View.VISIBLE);
            updateviewAtten(data);
        } else {
            mAttenPV.setVisibility(View.GONE);
            nodataLayout.setVisibility(View.VISIBLE);
            // The click goes to widgetClick's no-data case, which resends the second-tab request.
            nodataLayout.setOnClickListener(this);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends analytics page tracking begun in onResume.
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

}
