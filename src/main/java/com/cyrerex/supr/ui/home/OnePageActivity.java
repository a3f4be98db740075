/*
 * Runs the home screen: a banner gallery with position dots, a grid of shortcut buttons and a
 * pull-to-refresh list of recently started classes, all placed in one header view above that list.
 * Loading is a chain: the first request fills the banner, then on success starts the second
 * request, which fills the class list. Pull-down restarts the whole chain and replaces the list,
 * while pull-up asks only the second request for entries after the last one shown and appends
 * them. The first successful response of each request is written to the database cache and is read
 * back only when the network fails before any first-request data has arrived.
 */
package com.cyrerex.supr.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextPaint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.BeginClassAdapter;
import com.cyrerex.supr.adapter.ImgAdapter;
import com.cyrerex.supr.barcode.CaptureActivity;
import com.cyrerex.supr.correctSpoken.SeniorSpokenActivity;
import com.cyrerex.supr.correctSpoken.StuPraticeEngAty;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pojo.BeginClassGetData;
import com.cyrerex.supr.pojo.BeginClassInfo;
import com.cyrerex.supr.pojo.ChooseCondition;
import com.cyrerex.supr.pojo.FirstReqGetData;
import com.cyrerex.supr.pojo.LoopPicInfo;
import com.cyrerex.supr.quiz.HelpActivity;
import com.cyrerex.supr.requestHandlers.BeginClassReqHandler;
import com.cyrerex.supr.requestHandlers.FirstReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.topic.TopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicFilterActivityNew;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.MyGallery;
import com.cyrerex.supr.widget.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.upyun.utils.DbCacheHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for refresh, load-more and item clicks on both the banner gallery and the
 * class list, which onItemClick tells apart by the parent view id.
 */
public class OnePageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener, AdapterView.OnItemClickListener {

    private Context mContext;

    private TextView mTopTV;

    private RefreshLayout mRHL;
    private ListView mLV;
    private View mHeadView;
    private RelativeLayout mLoopPicRL;
    private MyGallery mLoopPicMG;
    private LinearLayout mPointLL;
    private LinearLayout mSearchIV;
    private ImageView mHelpIV;
    private LinearLayout mEarnCakeRL;
    private LinearLayout bothEarnClass;
    private LinearLayout mNewClassLayout;
    private LinearLayout mPublicClassLL;
    private LinearLayout mPractiseOralEnglishLL;
    private LinearLayout mFindSeniorLL;
    private LinearLayout mCorrectOralEnglishLL;
    private TextView tvRecommend;
    private TextView tvEarnMoney;
    private TextView tvBeginClass;

    /**
     * Latest successful first-request response; it stays null until one arrives, which is what
     * makes a network failure fall back to the cache.
     */
    private FirstReqGetData mData;
    private List<LoopPicInfo> mLoopDataList;

    private List<ImageView> mPointIVList;

    private BeginClassAdapter mAdapter;
    private List<BeginClassInfo> mBeginClassList;

    /**
     * Each flag is cleared after the first successful response of its request is cached, so later
     * refreshes and load-more pages are never written to the cache.
     */
    private boolean mIsFirstReqLoopOk = true;
    private boolean mIsFirstReqClassOk = true;

    /**
     * The header and adapter are attached to the list together on the first replace-mode result,
     * so the header stays hidden until class data first arrives.
     */
    private boolean mIsAddedHeadView = false;
    /**
     * "0" means replace the class list (initial load or pull-down), "1" means append a load-more
     * page.
     */
    private String mRefreshDirec = "0";

    /**
     * Index of the dot currently highlighted; it must stay below the number of banner images.
     */
    private int mPreSelImgIndex = 0;

    private boolean mIsSenior;
    private ImageView scanImage;

    @Override
    protected void useDbCacheData() {
        FirstReqGetData firstData = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.FIRST_REQ,
                FirstReqGetData.class);
        BeginClassGetData secondData = DbCacheHelp.getInstance().getCacheData(DbCacheHelp.SECOND_REQ,
                BeginClassGetData.class);

        // The cache is used only when both responses are present, so the banner and list are never
        // shown half-filled.
        if (firstData != null && secondData != null) {
            setLoop(firstData);
            setBeginClass(secondData);
        } else {
            // The popup opens only when it is not already showing and requestTime is at most 1, so
            // repeated failed requests do not keep reopening it.
            if (!(pop != null && pop.isShowing()) && requestTime <= 1) {
                showPopWindow(mTopTV);
            }
        }
    }

    private void setBeginClass(BeginClassGetData data) {
        mRHL.setVisibility(View.VISIBLE);
        // In replace mode an empty page just empties the list, while in append mode an empty or
        // null page leaves the list unchanged and shows a no-more-data toast.
        if ("0".equals(mRefreshDirec)) {
            mBeginClassList.clear();
            mBeginClassList.addAll(data.getDatas());
            if (!mIsAddedHeadView) {
                mLV.addHeaderView(mHeadView);
                mLV.setAdapter(mAdapter);
                mIsAddedHeadView = true;
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (data.getDatas() != null && data.getDatas().size() != 0) {
                mBeginClassList.addAll(data.getDatas());
                mAdapter.notifyDataSetChanged();
            } else {
                ToastUtil.toastShort(mContext, getString(R.string.no_more_data));
            }
        }
    }

    private void rhlOk() {
        // 表示刷新完毕
        mRHL.setRefreshing(false);
        // Called from both handlers' finish so the pull-down spinner and the load-more footer stop
        // after either request.
        mRHL.setLoading(false);
    }

    private void setLoop(FirstReqGetData data) {
        // A fresh list is built each time so the gallery adapter created in reloadLoopData never
        // shares the list with an earlier adapter.
        mLoopDataList = new ArrayList<LoopPicInfo>();
        mLoopDataList.addAll(data.getConversationList());
        if (mLoopDataList.size() == 0) {
            mLoopPicRL.setVisibility(View.GONE);
            mLoopPicMG.destroy();
        } else {
            mLoopPicRL.setVisibility(View.VISIBLE);
            reloadLoopData();
        }
    }

    private void reloadLoopData() {
        // Reset because the dots are rebuilt below; a stale index from a longer earlier banner
        // list would be out of range in onItemSelected.
        mPreSelImgIndex = 0;
        initLoopPointData();
        mLoopPicMG.setSoundEffectsEnabled(false);
        mLoopPicMG.setAdapter(new ImgAdapter(this, mLoopDataList));
        mLoopPicMG.setFocusable(true);
        // 使默认显示的时候，不是第一张图
        mLoopPicMG.setSelection(mLoopDataList.size() * 10);
        // 绑定文章图片滑动监听事件
        mLoopPicMG.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {

                // The gallery position is folded onto the image list, e.g. with 3 images position
                // 30 gives dot 0 and 31 gives dot 1.
                int i = selIndex % mLoopDataList.size();

                // The previous dot is cleared before the new one is set, so exactly one dot is
                // highlighted even when both are the same.
                mPointIVList.get(mPreSelImgIndex).setImageResource(R.drawable.ic_focus);
                mPointIVList.get(i).setImageResource(R.drawable.ic_focus_select);

                mPreSelImgIndex = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });
    }

    private void initLoopPointData() {
        mPointIVList = new ArrayList<ImageView>();
        mPointLL.removeAllViews();
        // 这里使用焦点切换的图片
        for (int i = 0; i < mLoopDataList.size(); i++) {
            // Builds one 24 by 24 pixel dot per banner image, all starting unselected, so the dot
            // list and the image list keep the same size and index.
            android.widget.LinearLayout.LayoutParams vLayoutParams;
            ImageView iv = new ImageView(this);
            iv.setId(i);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            vLayoutParams = new LinearLayout.LayoutParams(24, 24);
            iv.setLayoutParams(vLayoutParams);
            iv.setPadding(5, 5, 5, 5);
            iv.setImageResource(R.drawable.ic_focus);
            mPointIVList.add(iv);
            mPointLL.addView(iv);
        }
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_one_page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before setView changes their visibility and before regListener
        // attaches listeners to them.
        initView();
        setView();
        regListener();
    }

    private void initView() {
        mTopTV = (TextView) findViewById(R.id.top_tv);

        mRHL = (RefreshLayout) findViewById(R.id.rhl);
        mRHL.setLoadViewGone();

        mLV = (ListView) findViewById(R.id.lv);
        mLV.setHeaderDividersEnabled(true);
        // Inflated without a parent because it is added to the list later as a header; most
        // shortcut views live inside it and are found through it.
        mHeadView = getLayoutInflater().inflate(R.layout.one_page_head_view, null);

        mLoopPicRL = (RelativeLayout) mHeadView.findViewById(R.id.loop_pic_rl);
        mLoopPicMG = (MyGallery) mHeadView.findViewById(R.id.loop_pic_mg);
        mPointLL = (LinearLayout) mHeadView.findViewById(R.id.point_ll);

        mSearchIV = (LinearLayout) mHeadView.findViewById(R.id.search_layout);
        mHelpIV = (ImageView) mHeadView.findViewById(R.id.help_iv);
        mEarnCakeRL = (LinearLayout) mHeadView.findViewById(R.id.earn_point);
        scanImage = (ImageView) mHeadView.findViewById(R.id.scan_code);

        bothEarnClass = (LinearLayout) mHeadView.findViewById(R.id.both_earn_class);
        mNewClassLayout = (LinearLayout) mHeadView.findViewById(R.id.public_class_new);
        mPublicClassLL = (LinearLayout) mHeadView.findViewById(R.id.public_class_ll);
        mPractiseOralEnglishLL = (LinearLayout) mHeadView.findViewById(R.id.practise_oral_english_ll);
        mFindSeniorLL = (LinearLayout) mHeadView.findViewById(R.id.find_senior_ll);
        mCorrectOralEnglishLL = (LinearLayout) mHeadView.findViewById(R.id.correct_oral_english_ll);

        tvEarnMoney = (TextView) mHeadView.findViewById(R.id.tv_earn_money);
        tvBeginClass = (TextView) mHeadView.findViewById(R.id.tv_begin_class);
        tvRecommend = (TextView) mHeadView.findViewById(R.id.tv_recommond_class);

        // Fake bold is applied on the text paint of the three section titles rather than through a
        // typeface.
        TextPaint tp1 = tvEarnMoney.getPaint();
        tp1.setFakeBoldText(true);
        TextPaint tp2 = tvBeginClass.getPaint();
        tp2.setFakeBoldText(true);
        TextPaint tp3 = tvRecommend.getPaint();
        tp3.setFakeBoldText(true);

    }

    private void setView() {
        mContext = this;

        // User type "4" shows the correct-oral-English entry and hides the practise entry and the
        // earn-money block; every other type gets the opposite.
        if ("4".equals(CacheData.getInstance().getUserType())) {
            mIsSenior = true;
            mCorrectOralEnglishLL.setVisibility(View.VISIBLE);
            mPractiseOralEnglishLL.setVisibility(View.GONE);

            bothEarnClass.setVisibility(View.GONE);
        } else {
            mIsSenior = false;
            mCorrectOralEnglishLL.setVisibility(View.GONE);
            mPractiseOralEnglishLL.setVisibility(View.VISIBLE);

            bothEarnClass.setVisibility(View.VISIBLE);

        }

        // The adapter wraps this same list, so setBeginClass only has to change the list and
        // notify the adapter.
        mBeginClassList = new ArrayList<BeginClassInfo>();
        mAdapter = new BeginClassAdapter(mContext, mBeginClassList);
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The first request is the only one started here; the second is chained from its success.
        mFirstReq.request(false);
    }

    private void regListener() {
        // Clicks on these header views are routed to widgetClick, which switches on the view id.
        mEarnCakeRL.setOnClickListener((View.OnClickListener) this);
        mPublicClassLL.setOnClickListener((View.OnClickListener) this);
        mPractiseOralEnglishLL.setOnClickListener((View.OnClickListener) this);
        mFindSeniorLL.setOnClickListener((View.OnClickListener) this);
        mCorrectOralEnglishLL.setOnClickListener((View.OnClickListener) this);
        mSearchIV.setOnClickListener((View.OnClickListener) this);
        mHelpIV.setOnClickListener((View.OnClickListener) this);
        mRHL.setOnRefreshListener(this);
        mRHL.setOnLoadListener(this);
        mLoopPicMG.setOnItemClickListener(this);
        mLV.setOnItemClickListener(this);
        mNewClassLayout.setOnClickListener(this);
        scanImage.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        // 下拉刷新
        mRefreshDirec = "0";
        // Restarting the first request also reloads the banner and then the class list from the
        // start.
        mFirstReq.request(false);
    }

    @Override
    public void onLoad() {
        // An empty list has no last begin id to page from, so load-more only shows the
        // no-more-data toast.
        if (mBeginClassList.size() == 0) {
            ToastUtil.toastShort(mContext, getString(R.string.no_more_data));
        } else {
            // 上拉加载
            mRefreshDirec = "1";
            // Pages after the begin id of the last shown class, e.g. a list ending with begin id
            // 57 asks for entries after 57.
            mSecondReq.setLastBeginId(mBeginClassList.get(mBeginClassList.size() - 1).getBeginId());
            mSecondReq.request(false);
        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.search_layout:
                Intent intentChooseActivity = new Intent(this, ChooseActivityNew.class);
                Bundle bundleChoose = new Bundle();
                bundleChoose.putBoolean("isTopic", true);
                intentChooseActivity.putExtras(bundleChoose);
                startActivity(intentChooseActivity);
                MobclickAgent.onEvent(this, "FIRST_PAGE_SEARCH1");
                break;

            case R.id.help_iv:
                startActivity(new Intent(this, HelpActivity.class));
                MobclickAgent.onEvent(this, "FIRST_PAGE_SERVICE");
                break;

            case R.id.scan_code:
                startActivity(new Intent(this, CaptureActivity.class));
                break;

            case R.id.public_class_ll:
                Intent intentFour = new Intent(this, FourKindPublicClassActivity.class);
                // Passes the latest first-request response on to the public class screen.
                intentFour.putExtra("FourKindInfo", mData);
                startActivity(intentFour);
                MobclickAgent.onEvent(this, "FIRST_PAGE_OPEN_CLASS");
                break;

            case R.id.practise_oral_english_ll:
                startActivity(new Intent(this, StuPraticeEngAty.class));
                MobclickAgent.onEvent(this, "FIRST_PAGE_LANGUAGE");
                break;

            case R.id.correct_oral_english_ll:
                startActivity(new Intent(this, SeniorSpokenActivity.class));
                MobclickAgent.onEvent(this, "FIRST_PAGE_CORRECT_LANGUAGE");
                break;

            case R.id.find_senior_ll:
                startActivity(new Intent(this, SeniorActivity.class));
                MobclickAgent.onEvent(this, "FIRST_PAGE_SENIOR");
                break;

            case R.id.earn_point:
                startActivity(new Intent(this, EarnPointMainAty.class));
                MobclickAgent.onEvent(this, "FIRST_PAGE_MONEY");
                break;

            case R.id.public_class_new:
                Intent resultIntent = new Intent(this, TopicFilterActivityNew.class);
                ChooseCondition condition = new ChooseCondition();
                // Opens the topic filter with a freshly created, unfilled condition.
                resultIntent.putExtra("condition", condition);
                startActivity(resultIntent);
                MobclickAgent.onEvent(this, "FIRST_PAGE_SEARCH2");
                break;
            default:
                break;
        }
    }

    // 广告条及最近开课列表的点击事件
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.loop_pic_mg) {
            // Banner positions are folded onto the image list the same way as in onItemSelected,
            // and the analytics event number is 1-based, e.g. position 31 with 3 images gives
            // index 1 and event FIRST_PAGE_BANNER2.
            int pos = position % mLoopDataList.size();
            MobclickAgent.onEvent(mContext, "FIRST_PAGE_BANNER" + (pos + 1));
            // Type 1 opens a topic, type 0 a course and type 2 a web page from the item's url; any
            // other type opens nothing but still logs the event.
            if (mLoopDataList.get(pos).getType() == 1) {
                Intent intent = new Intent();
                intent.setClass(mContext, TopicActivity.class);
                intent.putExtra("conversationId", mLoopDataList.get(pos).getConversationId());
                startActivity(intent);
            } else if (mLoopDataList.get(pos).getType() == 0) {
                Intent intent = new Intent();
                intent.setClass(mContext, CoursesActivityNew.class);
                intent.putExtra("conversationId", mLoopDataList.get(pos).getConversationId());
                startActivity(intent);
            } else if (mLoopDataList.get(pos).getType() == 2) {
                ShareWebActivity.gotoWebActivity(mContext, mLoopDataList.get(pos).getUrl(), "活动");
            }
        } else if (parent.getId() == R.id.lv) {
            // 最近开课点击事件
            int pos = position - 1;// 减去一个headView的数量
            // Position 0 is the header, so it gives -1 and returns; e.g. position 3 opens the
            // class at index 2 and logs FIRST_PAGE_CLASS3.
            if (pos < 0 || pos >= mBeginClassList.size()) {
                // 点击的是headView或列表之外的项
                return;
            }
            Intent intent = new Intent();
            intent.setClass(mContext, CoursesActivityNew.class);
            intent.putExtra("conversationId", mBeginClassList.get(pos).getConversationId());
            startActivity(intent);
            MobclickAgent.onEvent(this, "FIRST_PAGE_CLASS" + (pos + 1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and session timing for the analytics library start here and end in onPause, so the
        // two must stay paired.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    private FirstReqHandler<FirstReqGetData> mFirstReq = new FirstReqHandler<FirstReqGetData>() {

        @Override
        protected void onSuccess(FirstReqGetData data) {
            // Counted on both success and failure, since useDbCacheData checks this count before
            // showing its popup.
            requestTime++;
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                if (mIsFirstReqLoopOk) {
                    mIsFirstReqLoopOk = false;
                    DbCacheHelp.getInstance().CacheData(DbCacheHelp.FIRST_REQ, data);
                }
                mData = data;
                setLoop(data);
                // 发送第二个请求
                mSecondReq.setLastBeginId(-1L);
                mSecondReq.request(false);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));
            // The cache is read only when no first-request data has arrived yet, so a failed
            // refresh keeps the data already on screen.
            if (mData == null) {
                useDbCacheData();
            }
        }

        @Override
        protected void finish() {
            super.finish();

            rhlOk();
        }

    };

    private BeginClassReqHandler<BeginClassGetData> mSecondReq = new BeginClassReqHandler<BeginClassGetData>() {

        @Override
        protected void onSuccess(BeginClassGetData data) {
            if (data.getCode() == 0) {
                if (mIsFirstReqClassOk) {
                    mIsFirstReqClassOk = false;
                    DbCacheHelp.getInstance().CacheData(DbCacheHelp.SECOND_REQ, data);
                }
                // The refresh direction set by onRefresh or onLoad decides whether this result
                // replaces or extends the list.
                setBeginClass(data);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toast(getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
            rhlOk();
        }
    };

}
