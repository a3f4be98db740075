/*
 * Shows one school-choice plan in detail: the student's profile and the consultant's plan in a
 * list header, the seniors' reviews below them, and a bottom button whose action depends on the
 * current user's place in the plan. sendRequest loads the plan by the "id" extra, and a successful
 * response goes to updateView. updateView fills the header and looks for the current senior's own
 * review entry, which sets isGotPermission, evaluateStatus and fromType and may start a one-second
 * countdown. It then calls updateBottemStatus to set status. bottemClick uses status to send the
 * evaluate request, open the comment screen, or open a private chat, and a matching result from
 * the comment screen reloads the plan.
 */
package com.cyrerex.supr.evaluateplan;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.correctSpoken.VoiceListAdapter;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConsultanceChoiceBean;
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.PlanDetailModel;
import com.cyrerex.supr.pojo.SeniorChoiceBean;
import com.cyrerex.supr.pojo.VoiceModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.VoicePlayer;
import com.cyrerex.supr.widget.FixedListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 选校方案详情页面
 * 
 */
public class ChooseSchoolPlanActivity extends BaseActivity
{
    private ListView mainListView;

    private TextView teachName, teachCountry, teachMajor, teachLocate, planText,
            seniorNum, bottemText;

    private TextView stuName, stuCountry, stuMajor, stuRemarks, stuEducation, stuLocation,
            stuSchool, stuCurMajor, stuCurEdu, stuScore, stuGpa, stuStudyType, stuPlanTime;

    private ImageView stuHeadImg, teacherHead;

    private LinearLayout planLayout, TeachVoiceLayout;

    private VoiceListAdapter teacherAdapter;

    private FixedListView teachListView;

    /**
     * Adapter over dataList, created in initData and attached to the list again on each
     * updateView.
     */
    private PlanDetailAdapter mainAdapter;

    List<SeniorChoiceBean> dataList = new ArrayList<SeniorChoiceBean>();

    /**
     * Plan id from the launching intent; -1 means none was given, and sendRequest then sends
     * nothing.
     */
    private long schoolChoiceId;

    String mySeniorId;

    /**
     * Set when the current senior appears among the reviews; the code only ever sets it to true,
     * so a later reload keeps it true.
     */
    private boolean isGotPermission;

    /**
     * The current senior's advisory status, taken from their own review entry; it stays -1 until
     * an entry matches.
     */
    private int evaluateStatus = -1;

    RelativeLayout countdownLayout;

    TextView countDownText;

    PlanDetailModel modelData;

    /**
     * Milliseconds left on the countdown, reduced by 1000 on each tick.
     */
    long leftTime;

    Handler countDownHandler = new Handler();

    private int fromType;

    /**
     * Each tick subtracts a second before it displays, so startCountDown(5000) shows 4000 after
     * one second and 0 after five, then stops; with 1500 it shows 500 and then -500 and stops,
     * because a tick reschedules only while leftTime stays above 0.
     */
    Runnable countDownRunable = new Runnable()
    {
        @Override
        public void run()
        {
            leftTime -= 1000;
            countDownText.setText(TimeUtils.formatTimeCountDown(leftTime));
            // The layout becomes visible on the first tick rather than at start, so it stays
            // hidden for the first second.
            if (countdownLayout.getVisibility() != View.VISIBLE)
            {
                countdownLayout.setVisibility(View.VISIBLE);
            }

            if (leftTime > 0)
            {
                countDownHandler.postDelayed(this, 1000);
            }
        }
    };

    private void stopCountDown()
    {
        // Removing the pending callback ends the chain, since each tick schedules the next one.
        countDownHandler.removeCallbacks(countDownRunable);
        countdownLayout.setVisibility(View.GONE);
    }

    private void startCountDown(long surplusTime)
    {
        leftTime = surplusTime;
        // Pending ticks are cleared first so that two chains never run together and count down
        // twice as fast.
        countDownHandler.removeCallbacks(countDownRunable);
        countDownHandler.postDelayed(countDownRunable, 1000);
    }

    @Override
    protected void setRootView()
    {
        setContentView(R.layout.plan_detail_activity);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        stopDowload();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the shared voice player and cancels the countdown so that no tick runs after
        // the activity is destroyed.
        VoicePlayer.getInstance().destroy();
        countDownHandler.removeCallbacks(countDownRunable);
    }

    @Override
    protected void initData()
    {
        schoolChoiceId = getIntent().getLongExtra("id", -1);
        mySeniorId = CacheData.getInstance().getSeniorId();
        mainAdapter = new PlanDetailAdapter(this, dataList);
    }

    /**
     * Empty content shows "未填写" in gray. The view's colors are saved in its tag only while the tag
     * is null, so repeated empty calls keep the first colors, and a later non-empty value restores
     * them.
     */
    private void setTextViewStatus(TextView textview, String content)
    {
        if (TextUtils.isEmpty(content))
        {
            textview.setText("未填写");
            if (textview.getTag() == null)
            {
                textview.setTag(textview.getTextColors());
            }
            textview.setTextColor(getResources().getColor(R.color.plan_detail_gray));
            return;
        }
        textview.setText(content);
        if (textview.getTag() instanceof ColorStateList)
        {
            textview.setTextColor((ColorStateList) textview.getTag());
        }
    }

    private void updateView(PlanDetailModel model)
    {
        this.modelData = model;
        stopCountDown();
        ImageLoader.getInstance().DisplayImage(model.getHeadPic() + "-ratio200", stuHeadImg,
                "head");
        setTextViewStatus(stuCountry, StringUtils.list2String(model.getCountryList()));
        setTextViewStatus(stuEducation, StringUtils.list2String(model.getDegreeList()));
        setTextViewStatus(stuMajor, StringUtils.list2String(model.getMajorList()));
        setTextViewStatus(stuRemarks, model.getRemark());
        setTextViewStatus(stuName, model.getStuName());
        setTextViewStatus(stuCurEdu, model.getDegreeCname());
        setTextViewStatus(stuCurMajor, model.getMajorCname());
        setTextViewStatus(stuSchool, model.getGraduSchool());
        // A negative GPA counts as not filled in; 0 and above are shown as they are.
        if (model.getGpaPoint() < 0)
        {
            stuGpa.setText("未填");
        }
        else
        {
            stuGpa.setText(model.getGpaPoint() + "");
        }

        List<LanguageScore> languageScore = model.getLanguageScoreList();
        if (!languageScore.isEmpty())
        {
            StringBuilder builder = new StringBuilder();
            for (LanguageScore score : languageScore)
            {
                // Each score is written as its name, its score and a space, so two entries give
                // "name1score1 name2score2 " with a trailing space.
                builder.append(score.getLanguageName()).append(score.getScore()).append(" ");
            }
            stuScore.setText(builder.toString());
        }
        else
        {
            stuScore.setText("未填");
        }
        // Study types 0 and 1 have their own labels; every other value, negatives included, shows
        // the third label.
        if (model.getStudyAbroadType() == 0)
        {
            stuStudyType.setText("不确定");
        }
        else if (model.getStudyAbroadType() == 1)
        {
            stuStudyType.setText("DIY办理");
        }
        else
        {
            stuStudyType.setText("委托办理");
        }
        String province = model.getProvinceCname();
        String city = model.getCityCname();
        // The location needs both parts; when they are equal only one name is shown, otherwise
        // they are joined as "province city".
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city))
        {
            stuLocation.setText("未填");
        }
        else
        {
            if (province.equals(city))
            {
                stuLocation.setText(province);
            }
            else
            {
                stuLocation.setText(new StringBuilder(province).append(" ").append(city));
            }
        }

        stuPlanTime.setText(TimeUtils.parseTime2(model.getStuSubmitTime()));

        final ConsultanceChoiceBean teacherBean = model.getConsultanceChoiceBean();
        teachName.setText(teacherBean.getConsultanceName());
        ImageLoader.getInstance().DisplayImage(teacherBean.getHeadPic(), teacherHead, "head");
        teacherHead.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                StringBuilder url = new StringBuilder();
                url.append(GlobalValue.TEACHER_BASE_URL);
                url.append("webChat/consultance/app/detail/").append(
                        teacherBean.getConsultanceId());
                ShareWebActivity.gotoWebActivity(ChooseSchoolPlanActivity.this, url.toString(),
                        "老师详情");

            }
        });

        // Same rule as the student location: equal names show once, otherwise they are joined with
        // a space.
        if (teacherBean.getProvinceCname().equals(teacherBean.getCityCname()))
        {
            teachLocate.setText(teacherBean.getProvinceCname());
        }
        else
        {
            teachLocate.setText(new StringBuilder(teacherBean.getProvinceCname()).append(" ")
                    .append(teacherBean.getCityCname()));
        }
        teachCountry.setText(StringUtils.list2String(teacherBean.getSkillCountry()));
        teachMajor.setText(teacherBean.getSkillDirection());
        if (TextUtils.isEmpty(teacherBean.getProgram()))
        {
            planLayout.setVisibility(View.GONE);
        }
        else
        {
            planLayout.setVisibility(View.VISIBLE);
            planText.setText(teacherBean.getProgram());
        }

        // A new voice adapter is built on each update, and the voice section is hidden when there
        // are no recordings.
        List<VoiceModel> teacherVoice = teacherBean.getVoiceBean();
        if (teacherVoice.isEmpty())
        {
            TeachVoiceLayout.setVisibility(View.GONE);
        }
        else
        {
            TeachVoiceLayout.setVisibility(View.VISIBLE);

            teacherAdapter = new VoiceListAdapter(this, teacherVoice, teachListView);
            teacherAdapter.setShowMiddleTime(true);
            teachListView.setAdapter(teacherAdapter);
        }

        List<SeniorChoiceBean> seniorDatas = model.getSeniorChoiceBeans();
        // The count covers all reviews, the current senior's own included.
        seniorNum.setText("已有" + seniorDatas.size() + "位学长点评");

        // Hidden here so that the countdown stays invisible unless a matched entry starts it and
        // its first tick shows it.
        countdownLayout.setVisibility(View.GONE);
        for (SeniorChoiceBean seniorItem : seniorDatas)
        {
            // The numeric senior id is turned into text to compare it with the cached id, and the
            // loop stops at the first match.
            if (mySeniorId.equals(seniorItem.getSeniorId() + ""))
            {
                isGotPermission = true;
                evaluateStatus = seniorItem.getAdvisoryStatus();
                fromType = seniorItem.getType();
                // Only status 0 with type 0 starts a countdown, with the entry's time difference
                // used as the milliseconds left.
                if (evaluateStatus == 0
                        && fromType == 0)
                { // 带倒计时
                    startCountDown(seniorItem.getTimeDiff());
                }
                break;
            }
        }
        // Must come after the loop, since it reads the permission and status the loop sets.
        updateBottemStatus();
        dataList.clear();
        dataList.addAll(seniorDatas);
        // Setting the adapter again rebinds the list to the refreshed dataList.
        mainListView.setAdapter(mainAdapter);
    }

    private void updateBottemStatus()
    {
        bottemText.setVisibility(View.VISIBLE);
        // Not in the reviews gives status 0; in them with status 0 or 1 gives 1; any other status
        // gives 2, the chat path.
        if (isGotPermission)
        {
            if (evaluateStatus == 0
                    || evaluateStatus == 1)
            {
                status = 1;
                bottemText.setText("点评");
            }
            else
            {
                status = 2;
                bottemText.setText("私信");
            }
        }
        else
        {
            status = 0;
            bottemText.setText("我要点评");
        }
    }

    @Override
    protected void initWidget()
    {
        View view = LayoutInflater.from(this).inflate(R.layout.plan_detail_headview, null);
        stuStudyType = (TextView) view.findViewById(R.id.study_type_text);
        stuSchool = (TextView) view.findViewById(R.id.current_school_text);
        stuHeadImg = (ImageView) view.findViewById(R.id.head);
        stuName = (TextView) view.findViewById(R.id.name);
        stuCountry = (TextView) view.findViewById(R.id.country_text);
        stuMajor = (TextView) view.findViewById(R.id.major_text);
        stuEducation = (TextView) view.findViewById(R.id.education_text);
        stuRemarks = (TextView) view.findViewById(R.id.remarks_text);
        stuCurEdu = (TextView) view.findViewById(R.id.current_edu_text);
        stuCurMajor = (TextView) view.findViewById(R.id.current_major_text);
        stuScore = (TextView) view.findViewById(R.id.current_language_text);
        stuGpa = (TextView) view.findViewById(R.id.gpa_text);
        stuLocation = (TextView) view.findViewById(R.id.location_text);
        stuPlanTime = (TextView) view.findViewById(R.id.plan_time);

        teachName = (TextView) view.findViewById(R.id.teacher_name);
        teachLocate = (TextView) view.findViewById(R.id.teacher_location_text);
        teachCountry = (TextView) view.findViewById(R.id.goodat_country_text);
        teachMajor = (TextView) view.findViewById(R.id.goodat_major_text);
        teacherHead = (ImageView) view.findViewById(R.id.teacher_head);
        planText = (TextView) view.findViewById(R.id.plan_text);
        teachListView = (FixedListView) view.findViewById(R.id.teacher_voice_list);
        seniorNum = (TextView) view.findViewById(R.id.senior_num);
        TeachVoiceLayout = (LinearLayout) view.findViewById(R.id.voice_layout);
        planLayout = (LinearLayout) view.findViewById(R.id.plan_layout);

        countdownLayout = (RelativeLayout) findViewById(R.id.countdown_layout);
        countDownText = (TextView) findViewById(R.id.countdown_time);

        bottemText = (TextView) findViewById(R.id.bottem_text);
        mainListView = (ListView) findViewById(R.id.listview);

        findViewById(R.id.senior_message_back).setOnClickListener(this);
        bottemText.setOnClickListener(this);
        ((TextView) findViewById(R.id.message_name)).setText("选校方案");
        // The header built above scrolls with the reviews; it is added here, before updateView
        // sets the adapter.
        mainListView.addHeaderView(view);

        /*** 头像点击 ***/
        stuHeadImg.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(ChooseSchoolPlanActivity.this,
                        StudentBasicInfoAndAlbumActivity.class);
                // modelData is set only in updateView, so this needs a plan to have loaded first.
                intent.putExtra("UserId", modelData.getUserId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void widgetClick(View v)
    {
        switch (v.getId())
        {
            case R.id.senior_message_back:
                finish();
                break;
            case R.id.bottem_text:
                bottemClick();
            default:
                break;
        }
    }

    /**
     * Starts at 0 until updateBottemStatus sets it from the loaded plan.
     */
    int status; // 0-我要点评，1-点评，2-私信

    private void bottemClick()
    {
        // Status 2, or any other value besides 0 and 1, opens a chat with the plan's student using
        // modelData.
        if (status == 0)
        {
            sendEvaluateRequest();
        }
        else if (status == 1)
        {
            start2EvluateActivity();
        }
        else
        {
            PrivateLetterMessageActivity.gotoSingleChatActivity(ChooseSchoolPlanActivity.this,
                    modelData.getEaseName(), modelData.getStuName(), modelData.getHeadPic(), false,
                    0);
        }
    }

    private void sendEvaluateRequest()
    {
        // The prompt is a string resource followed by a note on re-entering through 我的记录.
        String info = new StringBuilder(getString(R.string.correct_spoken))
                .append("\n\n（评方案-我的记录可再次进入）").toString();
        PublicPopupDialog.showInformation(ChooseSchoolPlanActivity.this, "提示", info,
                new PublicPopupDialog.ClickItemCallback()
                {
                    @Override
                    public void OnItemClick(int what, Object obj)
                    {
                        // Only choice 1 sends the request; any other choice sends nothing.
                        if (what == 1)
                        {// 确定
                            evaluateRequest.setSchoolChoiceId(schoolChoiceId);
                            evaluateRequest.request();
                        }
                    }
                });
    }

    private void start2EvluateActivity()
    {
        Intent intent = new Intent(ChooseSchoolPlanActivity.this, ChooseSchoolCommentActivity.class);
        intent.putExtra("id", schoolChoiceId);
        // fromType comes from the current senior's matched entry and stays 0 if no entry matched.
        intent.putExtra("fromType", fromType);
        startActivityForResult(intent, EvaluatePlanAdapter.MY_CHOOSE_PLAN_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK or CANCLE_COMMENT_CODE triggers a reload. Any other result leaves the page as it is.
        if (resultCode == RESULT_OK || resultCode == ChooseSchoolCommentActivity.CANCLE_COMMENT_CODE)
        {
            request.request(false);
        }
    }

    @Override
    protected void sendRequest()
    {
        if (schoolChoiceId != -1)
        {
            request.setSchoolChoiceId(schoolChoiceId);
            request.request();
        }
    }

    /**
     * Sent after the user confirms; codes 0 and 3 both open the comment screen, and any other code
     * shows the server's message.
     */
    private EvaluatePlanRequest<BaseModel> evaluateRequest = new EvaluatePlanRequest<BaseModel>(21)
    {
        @Override
        protected void onSuccess(BaseModel data)
        {
            if (data.getCode() == 0 || data.getCode() == 3)
            {
                start2EvluateActivity();
            }
            else
            {
                ToastUtil.toast(data.getMsg());
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            ToastUtil.toast(getString(R.string.net_error_str));
        }
    };

    private EvaluatePlanRequest<PlanDetailModel> request = new EvaluatePlanRequest<PlanDetailModel>(
            20)
    {
        @Override
        protected void onSuccess(PlanDetailModel data)
        {
            // requestTime counts responses of either outcome, and it limits the retry popup to the
            // first failure.
            requestTime++;
            if (data.getCode() == 0)
            {
                // A success after a failure dismisses the popup that the failure opened.
                if (pop != null && pop.isShowing())
                {
                    pop.dismiss();

                }
                mainListView.setVisibility(View.VISIBLE);
                updateView(data);
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));
            // Shown only when no popup is already showing and at most one response has come back,
            // so a failure after a success counts 2 and shows nothing.
            if ((pop == null || !pop.isShowing()) && requestTime <= 1)
            {
                showPopWindow(findViewById(R.id.head_layout));
            }
        }
    };

}
