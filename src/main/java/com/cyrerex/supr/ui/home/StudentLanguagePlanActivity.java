/*
 * Shows the student's language-plan page and its two flows. On the base class's request hook, mReq
 * loads finished plans and updateView fills the recommended-case list, which then scrolls by
 * itself every three seconds. Either "want a plan" button runs a chain: mGetCakeReq fetches the 学饼
 * balance, gotoPerfectMatrrialForLanguage asks the user to confirm spending 5, and mCanReq checks
 * whether a plan may be submitted before PerfectMaterialForLanguageActivity opens. All callbacks
 * use mActivity, which setView assigns, and the Timer started in updateView is cancelled in
 * onDestroy.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.OkMethodAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageData;
import com.cyrerex.supr.pojo.FinishedSchoolOrLanguageGetData;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.requestHandlers.FinishedLanguagePlanReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 学生语言规划页
 */
public class StudentLanguagePlanActivity extends BaseActivity {

    /**
     * 返回按钮
     */
    private RelativeLayout mBackRL;

    /**
     * 开学习笔记
     */
    private TextView mMyNoteTV;

    /**
     * 单步骤3
     */
    private TextView mWantMethodTV;
    /**
     * 我想要的方案
     */
    private TextView mIWantMethodTV;

    /**
     * 推荐案例
     */
    private RelativeLayout mOkMethodRL;
    private ListView mOkMethodLV;

    private Activity mActivity;

    private RelativeLayout mTopbarRL;

    /**
     * Loads the finished plans, passing "2" to the handler. A failure shows a popup anchored to
     * the top bar, and a later success dismisses that popup and fills the list.
     */
    private FinishedLanguagePlanReqHandler<FinishedSchoolOrLanguageGetData> mReq = new FinishedLanguagePlanReqHandler<FinishedSchoolOrLanguageGetData>("2") {

        @Override
        protected void onSuccess(FinishedSchoolOrLanguageGetData data) {
            // Counted on both success and failure, so requestTime holds the number of finished
            // attempts that the popup check in onFailure reads.
            requestTime++;
            if (data.getCode() == 0){
                if (pop != null && pop.isShowing()){
                    pop.dismiss();
                }
                updateView(data);
            }else {
                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
            }

        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(mActivity, mActivity
                    .getString(R.string.net_error_str));
            // The popup appears only on the first finished attempt and only when it is not already
            // showing. For example, a first failure makes requestTime 1 and shows it, while a
            // second failure makes it 2 and only toasts.
            if ((pop == null || !pop.isShowing()) && requestTime <= 1){
                showPopWindow(mTopbarRL);
            }
        }
    };

    /**
     * 判定是否可提交
     */
    private EvaluatePlanRequest<BaseModel> mCanReq = new EvaluatePlanRequest<BaseModel>(37) {

        // Code 0 means a new plan may be submitted, so the material form opens with FromWho "0".
        // Code 4 means the student already has a language plan in progress. Any other code is
        // reported as a data error.
        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() == 0){
                Intent intent = new Intent(mActivity, PerfectMaterialForLanguageActivity.class);
                intent.putExtra("FromWho", "0");
                startActivity(intent);
            }else if (data.getCode() == 4){
                ToastUtil.toastShort(mActivity, "您有一单语言规划进行中，请等待或联系老师");
            }else{
                ToastUtil.toastShort(mActivity, "数据错误");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }
    };

    /**
     * 查询剩余学饼
     */
    private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            if (data.getCode() == 0){
                // The balance is only shown in the confirmation text; the dialog does not compare
                // it with the cost of 5.
                gotoPerfectMatrrialForLanguage(data.getTotalPoint());
            }else {
                ToastUtil.toastShort(getBaseContext(),getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {

            ToastUtil.toastShort(getBaseContext(),getString(R.string.net_error_str));
        }
    };

    /**
     * A null or empty list hides the whole recommended section, and in that case no timer is
     * created.
     */
    private void updateView(final FinishedSchoolOrLanguageGetData data) {
        //填充数据
        List<FinishedSchoolOrLanguageData> dataList = data.getDatas();
        if (dataList != null && dataList.size() != 0){
            OkMethodAdapter adapter = new OkMethodAdapter(mActivity,
                    dataList, "1");
            mOkMethodLV.setAdapter(adapter);
            ViewUtils.setListViewHeightBasedOnChildrenMax5(mOkMethodLV, dataList.size());

            // The task first runs after 3000 ms and then every 3000 ms, so scrolls start at 3 s, 6
            // s, 9 s and so on. Each scroll moves 54.6 dp over 1500 ms.
            mTimer = new Timer();
            mTask = new TimerTask() {
                @Override
                public void run() {
                    // The list is scrolled on the UI thread; the timer's thread only asks for it.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mOkMethodLV.smoothScrollBy(DensityUtil.dip2px(mActivity, 54.6f), 1500);
                        }
                    });
                }
            };
            mTimer.schedule(mTask, 3000, 3000);
            // Returning true for ACTION_MOVE keeps the ListView from handling drags, so the user
            // cannot scroll it by hand. Down, up and other actions return false and still reach
            // the list.
            mOkMethodLV.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean isConsume = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            isConsume = true;
                            break;

                        default:
                            break;
                    }
                    return isConsume;
                }
            });
        }else{
            mOkMethodRL.setVisibility(View.GONE);
        }

    }

    /**
     * Created in updateView and cancelled in onDestroy. Both stay null when the list had no data.
     */
    private Timer mTimer;
    private TimerTask mTask;

    @Override
    protected void sendRequest() {
        super.sendRequest();
        mReq.request();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_student_language_plan);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
        mMyNoteTV = (TextView) findViewById(R.id.my_note_tv);
        mWantMethodTV = (TextView) findViewById(R.id.one_step_3_tv);
        mIWantMethodTV = (TextView) findViewById(R.id.want_method_tv);
        mOkMethodLV = (ListView) findViewById(R.id.ok_method_lv);
        mOkMethodRL = (RelativeLayout) findViewById(R.id.ok_method_rl);
        mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);

        setView();
    }

    /**
     * mActivity must be assigned here, before any request callback or dialog uses it.
     */
    private void setView() {
        mActivity = this;
        //设置返回按钮为第一个获取焦点
        mBackRL.setFocusable(true);
        mBackRL.setFocusableInTouchMode(true);
        mBackRL.requestFocus();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBackRL.setOnClickListener(this);
        mMyNoteTV.setOnClickListener(this);
        mWantMethodTV.setOnClickListener(this);
        mIWantMethodTV.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_rl:
                mActivity.finish();
                break;
            // Both the want-method button and the step-3 button start the same balance query,
            // which then leads to the confirmation dialog.
            case R.id.want_method_tv:
                mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
                mGetCakeReq.setConversationType(0);
                mGetCakeReq.request(true);
                break;
            case R.id.my_note_tv:
                Intent noteIntent = new Intent(this, MyLanguageRecordActivity.class);
                startActivity(noteIntent);
                break;
            case R.id.one_step_3_tv:
                mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
                mGetCakeReq.setConversationType(0);
                mGetCakeReq.request(true);
                break;
        }
    }

    /**
     * Builds the message from the current balance, for example "（现有：12个）" for cakeNum 12. The
     * submission check runs only when the dialog callback reports what == 1. mCanReq is built with
     * 37 but is sent with type 38 and the cached user id.
     */
    private void gotoPerfectMatrrialForLanguage(int cakeNum){
        String cake = "" + cakeNum;
        String string = "成功提交语言规划需消耗5学饼" + "\n" +
                "（现有：" + cake + "个）";
        DialogUtils.showDialog(mActivity
                , "提示", string, "取消", "继续", new DialogUtils.ItemClickCallback() {
            @Override
            public void OnItemClick(int what, Object obj) {
                if (what == 1) {
                    mCanReq.setType(38);
                    mCanReq.setStudentUserId(CacheData.getInstance().getUserId());
                    mCanReq.request();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计，页面起始
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计，页面结束
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further scheduled runs, so no scroll is posted to the UI thread after
        // the activity is destroyed. The null check covers the case where updateView never created
        // a timer.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
    }
}
