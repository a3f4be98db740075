/*
 * Collects a student's study-abroad profile on one form and submits it, either as a school-choice
 * request that costs points or as a recommendation message sent into a chat. setView reads the
 * FromWho extra ("0", "1" or "2") to pick the mode. Modes "0" and "1" load saved data from the
 * server through mInitReq in sendRequest, while mode "2" fills the form from a PerfectMaterialJson
 * passed in the intent. Most rows open a picker activity or an input dialog, and onActivityResult
 * or the dialog callback stores the chosen ids in fields and the labels in TextViews; dealArrow
 * shows a row's arrow only while that row's text is empty. The submit button validates the
 * required fields, then either serializes the form into the ChatModel and sends it (mode "1") or
 * checks the point balance before sending mSubmitReq.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ChatModel;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.DirecAndMajor;
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.Pcode;
import com.cyrerex.supr.pojo.PerfectMaterialGetData;
import com.cyrerex.supr.pojo.PerfectMaterialJson;
import com.cyrerex.supr.pojo.PerfectMaterialSchoolGetData;
import com.cyrerex.supr.requestHandlers.PerfectMaterialForSchoolReqHandler;
import com.cyrerex.supr.requestHandlers.PerfectMaterialReqHandler;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.MineChooseAreaProvinceActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.CurrentRecordActivity;
import com.cyrerex.supr.utils.GsonTool;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 完善资料页
 */
public class PerfectMaterialActivity extends BaseActivity {

    // 控件
    private RelativeLayout mBackRL;
    /**
     * Submit button; setView relabels it per mode, and a click on it runs submit().
     */
    private TextView mWantMethodTV;// 提交
    private RelativeLayout mNameRL;
    private EditText mNameET;
    private TextView mLineTV;
    private RelativeLayout mPhoneRL;
    private TextView mPhoneTV;
    private ImageView mPhoneArrowIV;
    private RelativeLayout mWillCountryRL;
    private TextView mWillCountryTV;
    private ImageView mWillCountryArrowIV;
    private RelativeLayout mApplyDegreeRL;
    private TextView mApplyDegreeTV;
    private ImageView mApplyDegreeArrowIV;
    private RelativeLayout mApplyMajorRL;
    private TextView mApplyMajorTV;
    private ImageView mApplyMajorArrowIV;
    private RelativeLayout mRemarksRL;
    private TextView mRemarksTV;
    private ImageView mRemarksArrowIV;
    private RelativeLayout mStudyAbroadMethodRL;
    private TextView mStudyAbroadMethodTV;
    private ImageView mStudyAbroadMethodArrowIV;
    private RelativeLayout mCurDegreeRL;
    private TextView mCurDegreeTV;
    private ImageView mCurDegreeArrowIV;
    private RelativeLayout mCurMajorRL;
    private TextView mCurMajorTV;
    private ImageView mCurMajorArrowIV;
    private RelativeLayout mCurSchoolRL;
    private TextView mCurSchoolTV;
    private ImageView mCurSchoolArrowIV;
    private RelativeLayout mCurLanguageScoreRL;
    private TextView mCurLanguageScoreTV;
    private ImageView mCurLanguageScoreArrowIV;
    private RelativeLayout mGpaRL;
    private TextView mGpaTV;
    private ImageView mGpaArrowIV;
    private RelativeLayout mLocRL;
    private TextView mLocTV;
    private ImageView mLocArrowIV;

    // 数据
    private Activity mActivity;
    /**
     * Main-thread Handler. The countdown TimerTask posts mRun through it because the Timer fires
     * on its own thread and TextViews must be changed on the UI thread.
     */
    private Handler mHandler;
    private Runnable mRun;
    /**
     * Verification code returned by the send-code request; the bind dialog's OK handler compares
     * the typed code against it before binding.
     */
    private String mCheckCode;
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;
    /**
     * The Timer is replaced each time a code is requested and cancelled in onDestroy, so a
     * countdown does not keep running after the page is gone.
     */
    private Timer mTimer;// 定时器
    private TimerTask mTask;// 定时任务
    /**
     * Seconds left in the resend countdown: set to 60 when a code is requested, and decremented
     * once per tick.
     */
    private int mTimeLength;// 时间长度(s)

    /**
     * Chat context passed in by mode "1". teacherSubmit writes the serialized form into it, and
     * sendRequest reads the other chat user's id from it.
     */
    private ChatModel chatModel;// 对话框数据
    /**
     * Chosen target countries. The country picker result, the server data or mode-"2" data replace
     * its contents, and submit requires at least one entry.
     */
    private ArrayList<CountryData> mWillCountryList; // 意向国家
    /**
     * Target degree id; 0 means none has been picked yet, and submit rejects that.
     */
    private long mApplyDegreeId;// 申请学历
    /**
     * Direction and major ids for the target major; submit rejects the form while either one is 0.
     */
    private long mApplyDirecId;// 申请方向级别
    private long mApplyMajorId;// 申请方向专业
    /**
     * Parsed with Integer.parseInt on submit, so it must hold a numeric string; any value other
     * than "1" or "2" is shown as 不确定.
     */
    private String mStudyAbroadWay = "-1";// 留学方式 ("0".equals(mStudyAbroadWay)不确定
                                          // ("1".equals(mStudyAbroadWay)DIY办理
                                          // ("2".equals(mStudyAbroadWay)委托办理
    private long mCurDegreeId;// 当前学位ID
    private long mCurDirecId;// 当前学位方向级别
    private long mCurMajorId;// 当前学位专业
    /**
     * Language ids start at 0, so after a server load both still being 0 means no 雅思 or 托福 entry
     * was found.
     */
    private long mIeltsId;// 雅思ID
    private long mTofelId;// 托福ID
    private String mIelts;// 雅思
    private String mTofel;// 托福
    /**
     * "1" means no exam taken and "0" means scores were entered; the submit methods build the
     * language list only for these two values.
     */
    private String mIsNotExam;// 未考试
    /**
     * -1 marks "no location chosen"; submit refuses the form while mProvinceId is still -1.
     */
    private long mCityId = -1;
    private long mProvinceId = -1;
    private String mCityName = "";
    private String mProvinceName = "";
    /**
     * Stays -1 unless mode "2" data supplies one; stuSubmit sends it along with the request.
     */
    private long mSeniorId = -1; // 优才id
    /**
     * Chooses the mode: "0" loads the user's own data, "1" is a chat recommendation with the name
     * and phone rows hidden, and "2" uses data carried in the intent.
     */
    private String mFromWho; // 0自己发起选校 1在线聊天 2学生取自己资料发起选校
    /**
     * Set when mSubmitReq is sent and cleared in both of its callbacks, so a second tap cannot
     * start a parallel submission.
     */
    private boolean mIsNeting = false;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell which picker is
     * returning.
     */
    private static final int REQUEST_CODE_WILL_COUNTRY = 1;
    private static final int REQUEST_CODE_APPLY_DEGREE = 2;
    private static final int REQUEST_CODE_APPLY_MAJOR = 3;
    private static final int REQUEST_CODE_REMARKS = 4;
    private static final int REQUEST_CODE_STUDY_ABROAD_WAY = 5;
    private static final int REQUEST_CODE_CUR_DEGREE = 6;
    private static final int REQUEST_CODE_CUR_MAJOR = 7;
    private static final int REQUEST_CODE_CUR_LANGUAGE_SCORE = 8;
    private static final int REQUEST_CODE_LOC = 9;

    /**
     * Balance query run by submit in modes "0" and "2". Only a code-0 reply goes on to stuSubmit,
     * which enforces the 5-point cost.
     */
    private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {

        @Override
        protected void onSuccess(MyLeftMoneyGetData data) {
            // Any code other than 0 stops the flow with a data-error toast and sends no
            // submission.
            switch (data.getCode()) {
                case 0:
                    // 查询到余额后发起选校
                    stuSubmit(data.getTotalPoint());
                    break;
                default:
                    ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));
                    break;
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(getBaseContext(), getString(R.string.net_error_str));
        }

    };
    /**
     * Loads the saved profile for modes "0" and "1". Only a code-0 reply fills the form; other
     * codes are ignored without a message.
     */
    private PerfectMaterialForSchoolReqHandler<PerfectMaterialSchoolGetData> mInitReq = new PerfectMaterialForSchoolReqHandler<PerfectMaterialSchoolGetData>() {

        @Override
        protected void onSuccess(PerfectMaterialSchoolGetData obj) {
            if (obj.getCode() == 0) {
                updateViewAndData(obj);
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }

    };
    /**
     * 选校请求
     */
    private PerfectMaterialReqHandler<PerfectMaterialGetData> mSubmitReq = new PerfectMaterialReqHandler<PerfectMaterialGetData>() {

        // Result of the school-choice submission sent by stuSubmit.
        @Override
        protected void onSuccess(PerfectMaterialGetData obj) {
            // Cleared before the code is checked, so the user can submit again after either a
            // rejection or a success.
            mIsNeting = false;
            if (obj.getCode() == 0) {
                ToastUtil.toastShort(mActivity, "资料提交成功");

                // On success, opens the detail page for the new school choice using the id the
                // server returned, then closes this page with RESULT_OK so the caller can refresh.
                Intent intent = new Intent(mActivity, MyChooseSchoolMethodDetailActivity.class);
                intent.putExtra("SchoolChoiceId", obj.getSchoolChoiceId());
                startActivity(intent);

                // 回传信息 刷新
                setResult(Activity.RESULT_OK);
                mActivity.finish();
            } else {
                ToastUtil.toastShort(mActivity, "提交失败");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
            mIsNeting = false;
        }
    };

    /**
     * Copies the server's saved profile into the form fields and labels. An empty or missing
     * country list is taken to mean no saved profile, and the method then leaves the whole form
     * untouched.
     */
    private void updateViewAndData(PerfectMaterialSchoolGetData obj) {
        // 国家，专业 ..... 目前仅设置一个
        if (obj.getCountryList() == null || obj.getCountryList().size() == 0) {
            return;
        }
        // The phone label is replaced only when the server has a non-empty phone, so a number
        // already set by initPhoneNum is kept otherwise.
        mNameET.setText(obj.getRealName());
        if (obj.getPhone() != null && !"".equals(obj.getPhone())) {
            mPhoneTV.setText(obj.getPhone());
            dealArrow(mPhoneArrowIV, obj.getPhone());
        }

        // Replaces the list rather than appending, then rebuilds the country label from the
        // entries' Chinese names.
        mWillCountryList.clear();
        mWillCountryList.addAll(obj.getCountryList());

        setWillCountryData();
        // Only the first direction/major pair is used. Example: direction "商科" with an empty major
        // name is shown as "商科  未定".
        if (obj.getDirectionAndMajorList() != null && obj.getDirectionAndMajorList().size() >= 1) {
            DirecAndMajor direcAndMajor = obj.getDirectionAndMajorList().get(0);
            mApplyDirecId = direcAndMajor.getDirectionId();
            mApplyMajorId = direcAndMajor.getMajorId();
            String applyMajorText = "";
            if (!"".equals(direcAndMajor.getDirectionCname().trim())
                    && "".equals(direcAndMajor.getMajorCname().trim())) {
                applyMajorText = direcAndMajor.getDirectionCname().trim() + "  " + "未定";
            } else {
                applyMajorText = direcAndMajor.getDirectionCname().trim() + "  "
                        + direcAndMajor.getMajorCname().trim();
            }
            mApplyMajorTV.setText(applyMajorText);
            dealArrow(mApplyMajorArrowIV, applyMajorText);
        }

        String remarkText = obj.getRemark();
        mRemarksTV.setText(remarkText);
        dealArrow(mRemarksArrowIV, remarkText);

        // The numeric type becomes a string so it matches the "0"/"1"/"2" checks. The arrow for
        // this row is always hidden, even when the value is unknown.
        mStudyAbroadWay = obj.getStudyAbroadType() + "";
        if ("0".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("不确定");
        } else if ("1".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("DIY办理");
        } else if ("2".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("委托办理");
        } else {
            mStudyAbroadMethodTV.setText("不确定");
        }
        // 箭头固定隐藏
        mStudyAbroadMethodArrowIV.setVisibility(View.GONE);

        // The degree and major ids are stored for submission, and the names are only displayed.
        mCurDegreeId = obj.getDegreeId();
        mCurDegreeTV.setText(obj.getDegreeCname());
        dealArrow(mCurDegreeArrowIV, obj.getDegreeCname());

        mCurMajorId = obj.getMajorId();
        String curMajorText = obj.getMajorCname();
        mCurMajorTV.setText(curMajorText);
        dealArrow(mCurMajorArrowIV, curMajorText);

        mCurSchoolTV.setText(obj.getGraduSchool());
        dealArrow(mCurSchoolArrowIV, obj.getGraduSchool());

        // 语言成绩
        List<LanguageScore> list = obj.getLanguageScoreList();
        // Scans the score list by its trimmed name. For example, a single 雅思 entry sets mIeltsId
        // and mIelts and leaves 托福 untouched.
        for (int i = 0; i < list.size(); i++) {
            if ("雅思".equals(list.get(i).getLanguageName().trim())) {
                mIeltsId = list.get(i).getLanguageId();
                mIelts = list.get(i).getScore() + "";
            }
            if ("托福".equals(list.get(i).getLanguageName().trim())) {
                mTofelId = list.get(i).getLanguageId();
                mTofel = list.get(i).getScore() + "";
            }
        }
        // If neither exam id is set, the form is treated as "not taken"; otherwise a missing score
        // becomes "" so the submit methods can test it with equals("").
        if (mIeltsId == 0 && mTofelId == 0) {
            mIsNotExam = "1";
        } else {
            mIsNotExam = "0";
            if (mIelts == null) {
                mIelts = "";
            }
            if (mTofel == null) {
                mTofel = "";
            }
        }
        String languageScoreText = "";
        // Label rules: "未考" when no exam was taken, both scores when both exist, otherwise
        // whichever score is present, for example "雅思" + score + "分".
        if ("1".equals(mIsNotExam)) {
            languageScoreText += "未考";
        } else if (mTofel != null && !"".equals(mTofel) && mIelts != null && !"".equals(mIelts)) {
            languageScoreText += "雅思" + mIelts + "分" + "  托福" + mTofel + "分";
        } else if (mIelts != null && !"".equals(mIelts)) {
            languageScoreText += "雅思" + mIelts + "分";
        } else if (mTofel != null && !"".equals(mTofel)) {
            languageScoreText += "托福" + mTofel + "分";
        }
        mCurLanguageScoreTV.setText(languageScoreText);
        dealArrow(mCurLanguageScoreArrowIV, languageScoreText);

        // A GPA of -1 from the server means none was given, so the row is left empty and its arrow
        // shown.
        if (obj.getGpaPoint() == -1) {
            mGpaTV.setText("");
            dealArrow(mGpaArrowIV, "");
        } else {
            mGpaTV.setText(obj.getGpaPoint() + "");
            dealArrow(mGpaArrowIV, obj.getGpaPoint() + "");
        }

        // Location ids and names are kept for resubmission and for pre-selecting the location
        // picker.
        mProvinceId = obj.getProvinceId();// 省id
        mCityId = obj.getCityId();// 市id
        mProvinceName = obj.getProvinceCname();
        mCityName = obj.getCityCname();

        String locText = mProvinceName + " " + mCityName;
        // When the province and city names match, the name is shown once instead of twice.
        // Appending "" turns a null name into "null" so equals() does not throw.
        if ((mProvinceName + "").equals(mCityName + "")) {
            locText = mProvinceName;
        }
        mLocTV.setText(locText);
        dealArrow(mLocArrowIV, locText);

    }

    /**
     * 学生的方案
     * 
     * @param obj
     */
    private void updateViewAndData1(PerfectMaterialJson obj) {
        // 国家，专业 ..... 目前仅设置一个

        mSeniorId = obj.getSeniorId();
        // Fills the form from the PerfectMaterialJson passed in for mode "2". It also keeps that
        // object's seniorId, and it always reads the first degree and first direction/major entry,
        // so those lists must not be empty.
        mNameET.setText(obj.getRealName());

        mWillCountryList.clear();
        List<Long> countryList = obj.getCountryList();
        String countryNameList = obj.getCountryNameList();
        // Only country ids are rebuilt here; the label comes directly from the ready-made
        // countryNameList string, not from CountryData names.
        for (int i = 0; i < countryList.size(); i++) {
            CountryData countryData = new CountryData();
            countryData.setCountryId(countryList.get(i));
            mWillCountryList.add(countryData);
        }
        mWillCountryTV.setText(countryNameList.trim());
        dealArrow(mWillCountryArrowIV, countryNameList.trim());

        // The saved names are shown as stored strings instead of being rebuilt from the ids.
        mApplyDegreeId = obj.getDegreeList().get(0);
        mApplyDegreeTV.setText(obj.getDegreeNameList().trim());
        dealArrow(mApplyDegreeArrowIV, obj.getDegreeNameList().trim());

        DirecAndMajor direcAndMajor = obj.getDirectionAndMajorList().get(0);
        mApplyDirecId = direcAndMajor.getDirectionId();
        mApplyMajorId = direcAndMajor.getMajorId();

        String applyMajorText = obj.getDirectionAndMajorNameList().trim();
        mApplyMajorTV.setText(applyMajorText);
        dealArrow(mApplyMajorArrowIV, applyMajorText);

        String remarkText = obj.getRemark();
        mRemarksTV.setText(remarkText);
        dealArrow(mRemarksArrowIV, remarkText);

        // Same mapping as for server data: anything other than "1" or "2" is displayed as 不确定.
        mStudyAbroadWay = obj.getStudyAbroadType() + "";
        if ("0".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("不确定");
        } else if ("1".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("DIY办理");
        } else if ("2".equals(mStudyAbroadWay)) {
            mStudyAbroadMethodTV.setText("委托办理");
        } else {
            mStudyAbroadMethodTV.setText("不确定");
        }
        // 箭头固定隐藏
        mStudyAbroadMethodArrowIV.setVisibility(View.GONE);

        mCurDegreeId = obj.getDegreeId();
        mCurDegreeTV.setText(obj.getDegreeName());
        dealArrow(mCurDegreeArrowIV, obj.getDegreeName());

        mCurMajorId = obj.getMajorId();
        String curMajorText = obj.getMajorName();
        mCurMajorTV.setText(curMajorText);
        dealArrow(mCurMajorArrowIV, curMajorText);

        mCurSchoolTV.setText(obj.getGraduSchool());
        dealArrow(mCurSchoolArrowIV, obj.getGraduSchool());

        // 语言成绩
        List<LanguageScore> list = obj.getLanguageScoreList();
        // Same language-score scan as for server data. mIeltsId and mTofelId keep any earlier
        // value, so a missing entry leaves them at 0.
        for (int i = 0; i < list.size(); i++) {
            if ("雅思".equals(list.get(i).getLanguageName().trim())) {
                mIeltsId = list.get(i).getLanguageId();
                mIelts = list.get(i).getScore() + "";
            }
            if ("托福".equals(list.get(i).getLanguageName().trim())) {
                mTofelId = list.get(i).getLanguageId();
                mTofel = list.get(i).getScore() + "";
            }
        }
        // With no 雅思 or 托福 entry the form switches to "not taken", which makes the submit methods
        // send the -1 placeholder entry.
        if (mIeltsId == 0 && mTofelId == 0) {
            mIsNotExam = "1";
        } else {
            mIsNotExam = "0";
            if (mIelts == null) {
                mIelts = "";
            }
            if (mTofel == null) {
                mTofel = "";
            }
        }
        String languageScoreText = "";
        if ("1".equals(mIsNotExam)) {
            languageScoreText += "未考";
        } else if (mTofel != null && !"".equals(mTofel) && mIelts != null && !"".equals(mIelts)) {
            languageScoreText += "雅思" + mIelts + "分" + "  托福" + mTofel + "分";
        } else if (mIelts != null && !"".equals(mIelts)) {
            languageScoreText += "雅思" + mIelts + "分";
        } else if (mTofel != null && !"".equals(mTofel)) {
            languageScoreText += "托福" + mTofel + "分";
        }
        mCurLanguageScoreTV.setText(languageScoreText);
        dealArrow(mCurLanguageScoreArrowIV, languageScoreText);

        // A GPA of -1 means none was given; the submit methods turn an empty row back into -1.
        if (obj.getGpaPoint() == -1) {
            mGpaTV.setText("");
            dealArrow(mGpaArrowIV, "");
        } else {
            mGpaTV.setText(obj.getGpaPoint() + "");
            dealArrow(mGpaArrowIV, obj.getGpaPoint() + "");
        }

        mProvinceId = obj.getProvinceId();// 省id
        mCityId = obj.getCityId();// 市id
        mProvinceName = obj.getProvinceName();
        mCityName = obj.getCityName();

        // A province name equal to the city name is shown once.
        String locText = mProvinceName + " " + mCityName;
        if ((mProvinceName + "").equals(mCityName + "")) {
            locText = mProvinceName;
        }
        mLocTV.setText(locText);
        dealArrow(mLocArrowIV, locText);
    }

    /**
     * Joins the Chinese names of the chosen countries with two spaces; for example, two countries
     * A and B give "A  B", with no separator after the last one.
     */
    private void setWillCountryData() {
        String country = "";
        for (int i = 0; i < mWillCountryList.size(); i++) {
            if (i == mWillCountryList.size() - 1) {
                country += mWillCountryList.get(i).getCountryCname();
            } else {
                country += mWillCountryList.get(i).getCountryCname() + "  ";
            }
        }
        country.trim();
        mWillCountryTV.setText(country);

        dealArrow(mWillCountryArrowIV, country);
    }

    /**
     * Supplies the layout that initWidget then searches for views.
     */
    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_perfect_material);
    }

    /**
     * Click router for every row registered in setListener. Each picker is started with the
     * current value so it can pre-select it, and focus is cleared from the name field first.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
            case R.id.phone_rl:
                // Phone binding is offered only while no phone is shown; once a number is present,
                // tapping the row does nothing.
                if ("".equals(mPhoneTV.getText().toString().trim())) {
                    showBindPhoneDialog();
                }
                break;
            case R.id.will_country_rl:
                mNameET.clearFocus();
                // The current country list travels as a serializable extra; the picker returns its
                // full replacement under the same key.
                intent = new Intent(this, DreamCountrysActivityNew.class);
                intent.putExtra("WillCountryList", mWillCountryList);
                startActivityForResult(intent, REQUEST_CODE_WILL_COUNTRY);
                break;
            case R.id.apply_degree_rl:
                mNameET.clearFocus();
                intent = new Intent(this, CurrentRecordActivity.class);
                // The target degree and the current degree share one picker. The request code is
                // what tells onActivityResult which field to update.
                intent.putExtra("degreeId", mApplyDegreeId);
                Bundle bundle = new Bundle();
                bundle.putString("currentrecords", mApplyDegreeTV.getText().toString().trim());
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_APPLY_DEGREE);
                break;
            case R.id.apply_major_rl:
                mNameET.clearFocus();
                // The apply-major and current-major rows share ApplyMajorActivity and are told
                // apart only by their request codes.
                intent = new Intent(this, ApplyMajorActivity.class);
                startActivityForResult(intent, REQUEST_CODE_APPLY_MAJOR);
                break;
            case R.id.remarks_rl:
                mNameET.clearFocus();
                intent = new Intent(this, RemarksActivity.class);
                // The current remark text is passed so the editor opens with it.
                intent.putExtra("Remarks", mRemarksTV.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_REMARKS);
                break;
            case R.id.study_abroad_method_rl:
                mNameET.clearFocus();
                intent = new Intent(this, StudyAbroadWayActivity.class);
                // The current way code ("0", "1", "2" or the initial "-1") is passed for
                // pre-selection.
                intent.putExtra("StudyAbroadWay", mStudyAbroadWay);
                startActivityForResult(intent, REQUEST_CODE_STUDY_ABROAD_WAY);
                break;
            case R.id.cur_degree_rl:
                mNameET.clearFocus();
                intent = new Intent(this, CurrentRecordActivity.class);
                intent.putExtra("degreeId", mCurDegreeId);
                Bundle bundle1 = new Bundle();
                bundle1.putString("currentrecords", mCurDegreeTV.getText().toString().trim());
                intent.putExtras(bundle1);
                startActivityForResult(intent, REQUEST_CODE_CUR_DEGREE);
                break;
            case R.id.cur_major_rl:
                mNameET.clearFocus();
                intent = new Intent(this, ApplyMajorActivity.class);
                startActivityForResult(intent, REQUEST_CODE_CUR_MAJOR);
                break;
            case R.id.cur_school_rl:
                mNameET.clearFocus();
                // The school name is edited in a popup rather than a separate activity. Only
                // callback code 1 updates the label and arrow.
                PublicPopupDialog.showEdittextInformation(mActivity, "国内在读院校", "请输入您的学校", mCurSchoolTV
                        .getText().toString().trim(), new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int what, Object obj) {
                        switch (what) {
                            case 1:
                                mCurSchoolTV.setText(obj.toString());
                                dealArrow(mCurSchoolArrowIV, obj.toString());
                                break;
                        }
                    }
                }, 20);
                break;
            case R.id.cur_language_score_rl:
                mNameET.clearFocus();
                intent = new Intent(this, MethodCurLanguageScoreActivity.class);
                // Both scores and the not-taken flag are passed, so the score page can restore the
                // previous input.
                intent.putExtra("Ielts", mIelts);
                intent.putExtra("Tofel", mTofel);
                intent.putExtra("IsNotExam", mIsNotExam);
                startActivityForResult(intent, REQUEST_CODE_CUR_LANGUAGE_SCORE);
                break;
            case R.id.gpa_rl:
                mNameET.clearFocus();
                // GPA input through a numeric popup. An empty entry clears the row; any other
                // entry must pass the pattern and the upper bound before it is shown.
                PublicPopupDialog.showNumInputDialog(mActivity, "GPA", "请输入您的GPA",
                        mGpaTV.getText().toString().trim(), new PublicPopupDialog.ClickItemCallback() {
                            @Override
                            public void OnItemClick(int what, Object obj) {
                                switch (what) {
                                    case 1:
                                        String gpa = obj.toString();
                                        if (gpa != null && !"".equals(gpa)) {
                                            // Accepts one digit 0 to 6 with an optional one or two
                                            // decimals: "3.75" passes, while "7" and "3.756" fail
                                            // the pattern.
                                            String regex = "[0-6](\\.[0-9]{1,2})?";
                                            Pattern p = Pattern.compile(regex);
                                            Matcher m = p.matcher(gpa);
                                            if (!m.matches()) {
                                                ToastUtil.toastShort(mActivity, "GPA格式错误");
                                            } else if (Float.parseFloat(gpa) > 6) {
                                                ToastUtil.toastShort(mActivity, "GPA不能超过6");
                                            } else {
                                                mGpaTV.setText(gpa);
                                                dealArrow(mGpaArrowIV, gpa);
                                            }
                                        } else {
                                            // An empty entry is stored as an empty label, which
                                            // the submit methods send as -1.
                                            mGpaTV.setText(gpa);
                                            dealArrow(mGpaArrowIV, gpa);
                                        }
                                        break;
                                }
                            }
                        }, 20);
                break;
            case R.id.loc_rl:
                mNameET.clearFocus();
                intent = new Intent(this, MineChooseAreaProvinceActivity.class);
                // The current ids are passed so the area picker can pre-select the province and
                // city.
                intent.putExtra("provinceId", mProvinceId);
                intent.putExtra("cityId", mCityId);
                startActivityForResult(intent, REQUEST_CODE_LOC);
                break;
            case R.id.want_method_tv:
                // 要方案
                submit();
                break;
        }
    }

    private void submit() {
        // A fast second tap is ignored, so one click cannot start two validation and submit runs.
        if (SystemTool.isFastDoubleClick()) {
            return;
        }
        // 姓名判断
        if (!"1".equals(mFromWho)) {
            // Name and phone are required only outside mode "1", where setView hides those rows.
            String name = mNameET.getText().toString().trim();
            if (name.length() == 0) {
                ToastUtil.toastShort(mActivity, "请检查姓名");
                return;
            }
            // 手机号码
            String phone = mPhoneTV.getText().toString().trim();
            if (phone.length() == 0) {
                ToastUtil.toastShort(mActivity, "请检查手机号码");
                return;
            }
        }

        // Required in every mode: at least one country, a target degree id, non-zero direction and
        // major ids, and a location. Each failure stops with a field-specific toast.
        if (mWillCountryList.size() == 0) {
            ToastUtil.toastShort(mActivity, "请检查意向国家");
            return;
        }

        // 学历
        if (mApplyDegreeId == 0) {
            ToastUtil.toastShort(mActivity, "请检查申请学历");
            return;
        }

        // 专业 --- 这里专业不能不填
        if (mApplyDirecId == 0 || mApplyMajorId == 0) {
            ToastUtil.toastShort(mActivity, "请检查申请专业");
            return;
        }

        // 所在地
        if (mProvinceId == -1) {
            ToastUtil.toastShort(mActivity, "请检查所在地");
            return;
        }

        // 走服务器提交资料
        if (!"1".equals(mFromWho)) {
            // 先查询学饼余额
            mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
            // Modes "0" and "2" do not submit directly. They query the point balance, and
            // mGetCakeReq's success callback calls stuSubmit with it.
            mGetCakeReq.setConversationType(0);
            mGetCakeReq.request(true);
        } else {
            // 在线聊天：直接发送推荐消息
            teacherSubmit();
        }

    }

    /**
     * Builds a PerfectMaterialJson from the form and sends it into the chat as a recommendation.
     * Besides the ids it carries the shown labels, so the message holds readable text as well.
     * Nothing happens when no ChatModel was passed in.
     */
    private void teacherSubmit() {
        if (chatModel != null) {
            PerfectMaterialJson obj = new PerfectMaterialJson();
            // The senior id comes from the cached login data, not from the form, and is parsed as
            // a long.
            obj.setSeniorId(Long.parseLong(CacheData.getInstance().getSeniorId()));

            // Only the country ids are copied into the message; their names travel separately as
            // the label text.
            ArrayList<Long> countries = new ArrayList<Long>();
            for (int i = 0; i < mWillCountryList.size(); i++) {
                countries.add(mWillCountryList.get(i).getCountryId());
            }
            obj.setCountryList(countries);

            // The single chosen direction/major pair and the single target degree are each wrapped
            // in a one-element list.
            ArrayList<DirecAndMajor> list = new ArrayList<DirecAndMajor>();
            DirecAndMajor direcAndMajor = new DirecAndMajor();
            direcAndMajor.setDirectionId(mApplyDirecId);
            direcAndMajor.setMajorId(mApplyMajorId);
            list.add(direcAndMajor);
            obj.setDirectionAndMajorList(list);

            ArrayList<Long> degree = new ArrayList<Long>();
            degree.add(mApplyDegreeId);
            obj.setDegreeList(degree);

            obj.setRemark(mRemarksTV.getText().toString().trim());
            // mStudyAbroadWay has to be numeric at this point, because parseInt would throw on
            // anything else.
            obj.setStudyAbroadType(Integer.parseInt(mStudyAbroadWay));
            obj.setDegreeId(mCurDegreeId);
            obj.setMajorId(mCurMajorId);
            obj.setGraduSchool(mCurSchoolTV.getText().toString());

            ArrayList<LanguageScore> languageScore = new ArrayList<LanguageScore>();
            // Not taken gives one entry with id -1, score 0 and name 未考. Otherwise one entry is
            // added for each non-empty score, parsed as a double.
            if ("1".equals(mIsNotExam)) {
                LanguageScore l1 = new LanguageScore();
                l1.setLanguageId(-1);
                l1.setScore(0);
                l1.setLanguageName("未考");
                languageScore.add(l1);
            } else if ("0".equals(mIsNotExam)) {
                if (!"".equals(mIelts)) {
                    LanguageScore l1 = new LanguageScore();
                    l1.setLanguageId(mIeltsId);
                    l1.setLanguageName("雅思");
                    l1.setScore(Double.parseDouble(mIelts));
                    languageScore.add(l1);
                }
                if (!"".equals(mTofel)) {
                    LanguageScore l2 = new LanguageScore();
                    l2.setLanguageId(mTofelId);
                    l2.setLanguageName("托福");
                    l2.setScore(Double.parseDouble(mTofel));
                    languageScore.add(l2);
                }
            }
            obj.setLanguageScoreList(languageScore);
            // An empty GPA row is sent as -1, the same value the loaders treat as "no GPA".
            if (!"".equals(mGpaTV.getText().toString().trim())) {
                obj.setGpaPoint(Double.parseDouble(mGpaTV.getText().toString().trim()));
            } else {
                obj.setGpaPoint(-1);
            }
            obj.setProvinceId(mProvinceId);// 省id
            obj.setCityId(mCityId); // 市id

            obj.setProvinceName(mProvinceName);
            obj.setCityName(mCityName);

            // The displayed labels are copied in, so that updateViewAndData1 can later restore the
            // form from this object without further lookups.
            obj.setCountryNameList(mWillCountryTV.getText().toString().trim());
            obj.setStudyAbroadTypeName(mStudyAbroadMethodTV.getText().toString().trim());
            obj.setDegreeNameList(mApplyDegreeTV.getText().toString().trim());
            obj.setMajorName(mCurMajorTV.getText().toString().trim()); // 当前专业
            obj.setDegreeName(mCurDegreeTV.getText().toString().trim());
            obj.setDirectionAndMajorNameList(mApplyMajorTV.getText().toString().trim());// 申请专业
            obj.setLanguageScoreNameList(mCurLanguageScoreTV.getText().toString().trim());
            obj.setGpaPointStr(mGpaTV.getText().toString().trim()); // GPA

            // The JSON goes into the ChatModel as chat type 2 before PrivateLetterMessageActivity
            // sends it.
            String dataObj = GsonTool.toJson(obj);
            chatModel.setDataObj(dataObj); // json
            chatModel.setChatType(2);
            PrivateLetterMessageActivity.sendRecommendTypeMsg(chatModel); // 发送

            // 回传信息 刷新 并finish
            setResult(Activity.RESULT_OK);
            // Returns RESULT_OK right after sending; this path gives no network callback.
            finish();
        }
    }

    /**
     * Sends the school-choice request once the balance allows it. A balance below 5 only shows a
     * toast. For example, 4 points are refused and 5 are enough.
     */
    private void stuSubmit(int cakeNum) {
        if (cakeNum < 5) {
            ToastUtil.toastShort(mActivity, "学饼不足，发起选校方案需消耗" + "5学饼");
            return;
        }
        // While a submission is in flight, another tap only shows a request-in-progress toast.
        if (!mIsNeting) {
            // The name, remark and school text are URL-encoded as UTF-8 before being set. If
            // encoding throws, the method returns before the request is sent, so mIsNeting stays
            // false.
            try {
                mSubmitReq.setRealName(URLEncoder.encode(mNameET.getText().toString().trim(),
                        "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toastShort(mActivity, "姓名编码异常");
                return;
            }
            // The phone is sent as displayed, without encoding, since the bind dialog accepts only
            // digits.
            mSubmitReq.setPhone(mPhoneTV.getText().toString().trim());

            ArrayList<Long> countries = new ArrayList<Long>();
            for (int i = 0; i < mWillCountryList.size(); i++) {
                countries.add(mWillCountryList.get(i).getCountryId());
            }
            mSubmitReq.setCountryList(countries);

            // Same single-degree and single direction/major wrapping as in the chat message.
            ArrayList<Long> degree = new ArrayList<Long>();
            degree.add(mApplyDegreeId);
            mSubmitReq.setDegreeList(degree);

            ArrayList<DirecAndMajor> list = new ArrayList<DirecAndMajor>();
            DirecAndMajor direcAndMajor = new DirecAndMajor();
            direcAndMajor.setDirectionId(mApplyDirecId);
            direcAndMajor.setMajorId(mApplyMajorId);
            list.add(direcAndMajor);
            mSubmitReq.setDirectionAndMajorList(list);

            try {
                mSubmitReq.setRemark(URLEncoder.encode(mRemarksTV.getText().toString().trim(),
                        "UTF-8")); // 备注
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toastShort(mActivity, "备注编码异常");
                return;
            }
            // The study-abroad way, current degree and current major are sent as ids only.
            mSubmitReq.setStudyAbroadType(Integer.parseInt(mStudyAbroadWay));
            mSubmitReq.setDegreeId(mCurDegreeId);
            mSubmitReq.setMajorId(mCurMajorId);

            try {
                mSubmitReq.setGraduSchool(URLEncoder.encode(mCurSchoolTV.getText().toString()
                        .trim(), "UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.toastShort(mActivity, "学校编码异常");
                return;
            }

            ArrayList<LanguageScore> languageScore = new ArrayList<LanguageScore>();
            // Same language rules as teacherSubmit, except that no names are set: not taken gives
            // id -1 with score 0, otherwise one entry for each non-empty score.
            if ("1".equals(mIsNotExam)) {
                LanguageScore l1 = new LanguageScore();
                l1.setLanguageId(-1);
                l1.setScore(0);
                languageScore.add(l1);
            } else if ("0".equals(mIsNotExam)) {
                if (!"".equals(mIelts)) {
                    LanguageScore l1 = new LanguageScore();
                    l1.setLanguageId(mIeltsId);
                    l1.setScore(Double.parseDouble(mIelts));
                    languageScore.add(l1);
                }
                if (!"".equals(mTofel)) {
                    LanguageScore l2 = new LanguageScore();
                    l2.setLanguageId(mTofelId);
                    l2.setScore(Double.parseDouble(mTofel));
                    languageScore.add(l2);
                }
            }
            mSubmitReq.setLanguageScoreList(languageScore);
            // The GPA is sent as text here, with "-1" standing for an empty row.
            if (!"".equals(mGpaTV.getText().toString().trim())) {
                mSubmitReq.setGpaPoint(mGpaTV.getText().toString().trim());
            } else {
                mSubmitReq.setGpaPoint("-1");
            }

            mSubmitReq.setProvinceId(mProvinceId);// 省id
            mSubmitReq.setCityId(mCityId); // 市id
            // mSeniorId is -1 unless mode "2" data supplied one.
            mSubmitReq.setSeniorId(mSeniorId);

            mSubmitReq.request();
            // The in-flight flag is set after request() is called; both callbacks of mSubmitReq
            // clear it again.
            mIsNeting = true;
        } else {
            ToastUtil.toastShort(mActivity, getString(R.string.str_request));
        }
    }

    /** 绑定手机号码 */
    private void showBindPhoneDialog() {
        // Shows the bind-phone dialog. The user requests a code, the code comes back and is kept
        // in mCheckCode, then OK checks the typed code locally and calls the bind API.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before setContentView, so the custom layout replaces the default
        // content of the already created window.
        dialog.show();
        LayoutInflater inflater = LayoutInflater.from(this);
        final View view = inflater.inflate(R.layout.dialog_bind_phone, null);
        dialog.setContentView(view);
        // Clearing these flags lets the EditTexts in the custom content take focus and bring up
        // the soft keyboard, which AlertDialog windows block by default.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText phoneET = (EditText) view.findViewById(R.id.phone_et);
        final TextView checkTV = (TextView) view.findViewById(R.id.check_tv);
        final EditText checkCodeET = (EditText) view.findViewById(R.id.check_code_et);
        TextView okTV = (TextView) view.findViewById(R.id.ok_tv);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancel_tv);

        checkTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneET.getText().toString().trim();
                // Only an all-digit string of exactly 11 characters is accepted as a phone number,
                // both here and in the OK handler.
                if (MathsUtil.isNum(phoneNum) && phoneNum.length() == 11) {
                    mTimeLength = 60;
                    // Any earlier countdown is cancelled and a new Timer and task are made,
                    // because a cancelled Timer or an already scheduled TimerTask cannot be
                    // scheduled again.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    mTimer = new Timer();
                    mTask = new TimerTask() {
                        @Override
                        public void run() {
                            // Each tick runs on the UI thread. It shows the remaining seconds and
                            // counts down; starting from 60 it shows 60s to 1s, and on the tick
                            // after that it restores "验证", re-enables the button and stops the
                            // timer.
                            mRun = new Runnable() {
                                @Override
                                public void run() {
                                    if (mTimeLength == 0) {
                                        checkTV.setText("验证");
                                        checkTV.setClickable(true);
                                        mTimer.cancel();
                                    } else {
                                        checkTV.setText(mTimeLength + "s");
                                        mTimeLength--;
                                    }
                                }
                            };
                            mHandler.post(mRun);
                        }
                    };

                    // The countdown starts only when the send-code request returns code 0. Codes
                    // 1, 2 and 10 map to their own messages, and the button stays clickable for
                    // them.
                    UserReqHandler<Pcode> req = new UserReqHandler<Pcode>() {
                        @Override
                        protected void onSuccess(Pcode obj) {
                            if (obj.getCode() == 0) {
                                mTimer.schedule(mTask, 0, 1000);
                                checkTV.setClickable(false);
                                ToastUtil.toastShort(mActivity, "验证码已发送到您的手机！");
                                // The returned code is kept here for the OK handler's local
                                // comparison.
                                mCheckCode = obj.getPcode();
                            } else if (obj.getCode() == 1) {
                                ToastUtil.toastShort(mActivity, "获取验证码异常，稍后再试");
                            } else if (obj.getCode() == 2) {
                                ToastUtil.toastShort(mActivity, "手机号已注册");
                            } else if (obj.getCode() == 10) {
                                ToastUtil.toastShort(mActivity, "验证码获取失败");
                            }
                        }

                        @Override
                        protected void onFailure(int errorCode) {
                            ToastUtil.toastShort(mActivity, getResources().getString(
                                    R.string.net_error_str));
                        }
                    };

                    // Sends the code request for the typed number; the POST_RCODE category selects
                    // the operation.
                    req.setCategory(UserReqHandler.CUSTOMER_CATEGORY.POST_RCODE);
                    req.setPhone(phoneNum);
                    req.request(true);
                } else {
                    ToastUtil.toastShort(mActivity, "请检查手机号");
                }
            }
        });

        okTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNum = phoneET.getText().toString().trim();
                if (MathsUtil.isNum(phoneNum) && phoneNum.length() == 11) {
                    // An empty code field stops here, before the comparison with the stored code.
                    if (checkCodeET.getText().toString().trim().length() == 0) {
                        ToastUtil.toastShort(mActivity, "请检查验证码");
                        return;
                    }

                    // A typed code that does not equal mCheckCode, including when no code has been
                    // received yet, is rejected with "验证码错误".
                    if (checkCodeET.getText().toString().trim().equals(mCheckCode)) {
                        SettingReqHandler<BaseModel> req = new SettingReqHandler<BaseModel>() {
                            @Override
                            protected void onSuccess(BaseModel obj) {
                                switch (obj.getCode()) {
                                    case 0:
                                        ToastUtil.toastShort(mActivity, "绑定手机号成功");
                                        String phone = phoneET.getText().toString().trim();
                                        // A successful bind updates the cached user name, so later
                                        // pages see the phone number. It also fills the phone row,
                                        // hides its arrow and closes the dialog.
                                        CacheData.getInstance().setUserName(phone); // 普通手机号
                                        mPhoneTV.setText(phone);

                                        dealArrow(mPhoneArrowIV, phone);
                                        dialog.dismiss();
                                        break;
                                    default:
                                        ToastUtil.toastShort(mActivity, "绑定手机号失败");
                                        break;
                                }
                            }

                            @Override
                            protected void onFailure(int errorCode) {
                                ToastUtil.toastShort(mActivity, getResources().getString(
                                        R.string.net_error_str));
                            }
                        };

                        req.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_BOUND_PHONE);
                        // Binds with an empty old phone, since this path runs only while no phone
                        // is shown on the page.
                        req.setOldPhone("");
                        req.setPhone(phoneET.getText().toString().trim());
                        req.setValidateCode(checkCodeET.getText().toString().trim());

                        req.request();
                    } else {
                        ToastUtil.toastShort(mActivity, "验证码错误");

                    }
                } else {
                    ToastUtil.toastShort(mActivity, "请检查手机号");
                }
            }
        });

        // Cancel just closes the dialog; a countdown that is running continues until it ends or
        // the page is destroyed.
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its task no longer posts to the handler, and removes any queued
        // tick.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mHandler.removeCallbacks(mRun);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
        mWantMethodTV = (TextView) findViewById(R.id.want_method_tv);
        mNameRL = (RelativeLayout) findViewById(R.id.name_rl);
        mNameET = (EditText) findViewById(R.id.name_et);
        mLineTV = (TextView) findViewById(R.id.line_tv);
        mPhoneRL = (RelativeLayout) findViewById(R.id.phone_rl);
        mPhoneTV = (TextView) findViewById(R.id.phone_tv);
        mPhoneArrowIV = (ImageView) findViewById(R.id.phone_arrow_iv);
        mWillCountryRL = (RelativeLayout) findViewById(R.id.will_country_rl);
        mWillCountryTV = (TextView) findViewById(R.id.will_country_content_tv);
        mWillCountryArrowIV = (ImageView) findViewById(R.id.will_country_arrow_iv);
        mApplyDegreeRL = (RelativeLayout) findViewById(R.id.apply_degree_rl);
        mApplyDegreeTV = (TextView) findViewById(R.id.apply_degree_content_tv);
        mApplyDegreeArrowIV = (ImageView) findViewById(R.id.apply_degree_arrow_iv);
        mApplyMajorRL = (RelativeLayout) findViewById(R.id.apply_major_rl);
        mApplyMajorTV = (TextView) findViewById(R.id.apply_major_content_tv);
        mApplyMajorArrowIV = (ImageView) findViewById(R.id.apply_major_arrow_iv);
        mRemarksRL = (RelativeLayout) findViewById(R.id.remarks_rl);
        mRemarksTV = (TextView) findViewById(R.id.remarks_content_tv);
        mRemarksArrowIV = (ImageView) findViewById(R.id.remarks_arrow_iv);
        mStudyAbroadMethodRL = (RelativeLayout) findViewById(R.id.study_abroad_method_rl);
        mStudyAbroadMethodTV = (TextView) findViewById(R.id.study_abroad_method_content_tv);
        mStudyAbroadMethodArrowIV = (ImageView) findViewById(R.id.study_abroad_method_arrow_iv);
        mCurDegreeRL = (RelativeLayout) findViewById(R.id.cur_degree_rl);
        mCurDegreeTV = (TextView) findViewById(R.id.cur_degree_content_tv);
        mCurDegreeArrowIV = (ImageView) findViewById(R.id.cur_degree_arrow_iv);
        mCurMajorRL = (RelativeLayout) findViewById(R.id.cur_major_rl);
        mCurMajorTV = (TextView) findViewById(R.id.cur_major_content_tv);
        mCurMajorArrowIV = (ImageView) findViewById(R.id.cur_major_arrow_iv);
        mCurSchoolRL = (RelativeLayout) findViewById(R.id.cur_school_rl);
        mCurSchoolTV = (TextView) findViewById(R.id.cur_school_content_tv);
        mCurSchoolArrowIV = (ImageView) findViewById(R.id.cur_school_arrow_iv);
        mCurLanguageScoreRL = (RelativeLayout) findViewById(R.id.cur_language_score_rl);
        mCurLanguageScoreTV = (TextView) findViewById(R.id.cur_language_score_content_tv);
        mCurLanguageScoreArrowIV = (ImageView) findViewById(R.id.cur_language_score_arrow_iv);
        mGpaRL = (RelativeLayout) findViewById(R.id.gpa_rl);
        mGpaTV = (TextView) findViewById(R.id.gpa_content_tv);
        mGpaArrowIV = (ImageView) findViewById(R.id.gpa_arrow_iv);
        mLocRL = (RelativeLayout) findViewById(R.id.loc_rl);
        mLocTV = (TextView) findViewById(R.id.loc_content_tv);
        mLocArrowIV = (ImageView) findViewById(R.id.loc_arrow_iv);

        // setView runs after every view is bound, because it changes views and may fill the form
        // from the intent data.
        setView();
    }

    private void setView() {
        // Creates the handler and the country list before any data can arrive, since the loaders
        // and the countdown both use them.
        mHandler = new Handler();
        mPrefer = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        mActivity = this;

        mWillCountryList = new ArrayList<CountryData>();

        mFromWho = getIntent().getStringExtra("FromWho");
        // Any FromWho value other than "0", "1" or "2" shows a type-error toast and closes the
        // page.
        if (!("0".equals(mFromWho) || "1".equals(mFromWho) || "2".equals(mFromWho))) {
            ToastUtil.toastShort(mActivity, "类型错误");
            finish();
        }
        // Mode "0" fills the phone from the login account; the rest of the form is loaded from the
        // server in sendRequest.
        if ("0".equals(mFromWho)) {
            initPhoneNum(); // 自己的信息
            mWantMethodTV.setText("要方案");
            // 学生资料走接口
        } else if ("1".equals(mFromWho)) {

            mWantMethodTV.setText("推荐服务");
            // Mode "1" hides the name and phone rows, and submit skips their checks in this mode.
            mNameRL.setVisibility(View.GONE);
            mLineTV.setVisibility(View.GONE);
            mPhoneRL.setVisibility(View.GONE);
            // The chat context is required in mode "1": sendRequest reads the other user's id from
            // it, and teacherSubmit writes into it.
            chatModel = (ChatModel) getIntent().getSerializableExtra("chatData"); // 对话框数据
        } else if ("2".equals(mFromWho)) {

            initPhoneNum(); // 自己的信息
            mWantMethodTV.setText("要方案");

            // Mode "2" fills the form directly from the serialized object in the intent and sends
            // no load request.
            PerfectMaterialJson obj = (PerfectMaterialJson) getIntent().getSerializableExtra("data");
            updateViewAndData1(obj);
        }
    }

    /**
     * 初始化个人电话号码
     */
    private void initPhoneNum() {
        // 判断是邮箱还是手机号码
        String accountId = CacheData.getInstance().getUserName();
        // The account name counts as a phone only when it is 11 digits. For any other account the
        // row is left empty with its arrow shown, so tapping it offers binding.
        if (!(MathsUtil.isNum(accountId) && accountId != null && accountId.length() == 11)) {
            mPhoneTV.setText("");
            dealArrow(mPhoneArrowIV, "");
        } else {
            mPhoneTV.setText(accountId);
            dealArrow(mPhoneArrowIV, accountId);
        }
    }

    /**
     * Every tappable row registers the activity as its listener, and widgetClick switches on these
     * same view ids.
     */
    @Override
    protected void setListener() {
        super.setListener();
        mBackRL.setOnClickListener(this);
        mPhoneRL.setOnClickListener(this);
        mWillCountryRL.setOnClickListener(this);
        mApplyDegreeRL.setOnClickListener(this);
        mApplyMajorRL.setOnClickListener(this);
        mRemarksRL.setOnClickListener(this);
        mStudyAbroadMethodRL.setOnClickListener(this);
        mCurDegreeRL.setOnClickListener(this);
        mCurMajorRL.setOnClickListener(this);
        mCurSchoolRL.setOnClickListener(this);
        mCurLanguageScoreRL.setOnClickListener(this);
        mGpaRL.setOnClickListener(this);
        mLocRL.setOnClickListener(this);
        mWantMethodTV.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers change nothing; only a RESULT_OK reply updates a field.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The country picker returns the complete new list, so the old entries are cleared
                // before the new ones are added.
                case REQUEST_CODE_WILL_COUNTRY:
                    mWillCountryList.clear();
                    mWillCountryList.addAll((ArrayList<CountryData>) data
                            .getSerializableExtra("WillCountryList"));
                    setWillCountryData();
                    break;
                case REQUEST_CODE_APPLY_DEGREE:
                    Bundle bundle = data.getExtras();
                    // Degree pickers reply through the extras bundle with keys "degreeId" and
                    // "currentrecord".
                    mApplyDegreeId = bundle.getLong("degreeId");
                    mApplyDegreeTV.setText(bundle.getString("currentrecord"));

                    dealArrow(mApplyDegreeArrowIV, bundle.getString("currentrecord"));
                    break;
                case REQUEST_CODE_APPLY_MAJOR:
                    // Missing id extras fall back to -1. The label is the direction name, two
                    // spaces, then the major name.
                    mApplyDirecId = data.getLongExtra("DirecId", -1);
                    mApplyMajorId = data.getLongExtra("MajorId", -1);
                    String applyMajorText = data.getStringExtra("DirecName")
                            + "  " + data.getStringExtra("MajorName");
                    mApplyMajorTV.setText(applyMajorText);

                    dealArrow(mApplyMajorArrowIV, applyMajorText);
                    break;
                // The returned remark replaces the old one, and an empty remark shows the arrow
                // again.
                case REQUEST_CODE_REMARKS:
                    String remarkText = data.getStringExtra("Remarks");
                    mRemarksTV.setText(remarkText);

                    dealArrow(mRemarksArrowIV, remarkText);
                    break;
                case REQUEST_CODE_STUDY_ABROAD_WAY:
                    // The picker returns the way as a string code; the label uses the same mapping
                    // as the loaders.
                    mStudyAbroadWay = data.getStringExtra("StudyAbroadWay");
                    if ("0".equals(mStudyAbroadWay)) {
                        mStudyAbroadMethodTV.setText("不确定");
                    } else if ("1".equals(mStudyAbroadWay)) {
                        mStudyAbroadMethodTV.setText("DIY办理");
                    } else if ("2".equals(mStudyAbroadWay)) {
                        mStudyAbroadMethodTV.setText("委托办理");
                    } else {
                        mStudyAbroadMethodTV.setText("不确定");
                    }

                    // 箭头固定隐藏
                    mStudyAbroadMethodArrowIV.setVisibility(View.GONE);

                    break;
                case REQUEST_CODE_CUR_DEGREE:
                    Bundle bundle1 = data.getExtras();
                    mCurDegreeId = bundle1.getLong("degreeId");
                    mCurDegreeTV.setText(bundle1.getString("currentrecord"));

                    dealArrow(mCurDegreeArrowIV, bundle1.getString("currentrecord"));
                    break;
                case REQUEST_CODE_CUR_MAJOR:
                    // Stores the current direction and major ids and shows the label as direction
                    // and major names joined by two spaces.
                    mCurDirecId = data.getLongExtra("DirecId", -1);
                    mCurMajorId = data.getLongExtra("MajorId", -1);
                    String curMajorText = data.getStringExtra("DirecName") + "  "
                            + data.getStringExtra("MajorName");
                    mCurMajorTV.setText(curMajorText);

                    dealArrow(mCurMajorArrowIV, curMajorText);
                    break;
                case REQUEST_CODE_CUR_LANGUAGE_SCORE:
                    // Missing ids fall back to -1, and the scores and the not-taken flag are
                    // replaced as a set before the label is rebuilt.
                    mIeltsId = data.getLongExtra("IeltsId", -1);
                    mTofelId = data.getLongExtra("TofelId", -1);
                    mIelts = data.getStringExtra("Ielts");
                    mTofel = data.getStringExtra("Tofel");
                    mIsNotExam = data.getStringExtra("IsNotExam");
                    String languageScoreText = "";
                    // Same label rules as in the loaders: 未考, both scores, or whichever score is
                    // present.
                    if ("1".equals(mIsNotExam)) {
                        languageScoreText += "未考";
                    } else if (mTofel != null && !"".equals(mTofel) && mIelts != null
                            && !"".equals(mIelts)) {
                        languageScoreText += "雅思" + mIelts + "分" + "  托福" + mTofel + "分";
                    } else if (mIelts != null && !"".equals(mIelts)) {
                        languageScoreText += "雅思" + mIelts + "分";
                    } else if (mTofel != null && !"".equals(mTofel)) {
                        languageScoreText += "托福" + mTofel + "分";
                    }
                    mCurLanguageScoreTV.setText(languageScoreText);

                    dealArrow(mCurLanguageScoreArrowIV, languageScoreText);
                    break;
                case REQUEST_CODE_LOC: // 选择所在地
                    // The area picker returns both ids and names. The names are kept so the chat
                    // message can include them.
                    mProvinceId = data.getExtras().getLong("provinceId");
                    mCityId = data.getExtras().getLong("cityId");
                    mProvinceName = data.getExtras().getString("provinceName");
                    mCityName = data.getExtras().getString("cityName");

                    // As in the loaders, a province equal to its city is displayed once.
                    String locText = mProvinceName + " " + mCityName;
                    if ((mProvinceName + "").equals(mCityName + "")) {
                        locText = mProvinceName;
                    }
                    mLocTV.setText(locText);

                    dealArrow(mLocArrowIV, locText);
                    break;
            }
        }
    }

    /**
     * 由TextView文字内容控制箭头显示隐藏
     * 
     * @param view 对应View
     * @param content TextView文字 作为判断依据
     */
    private void dealArrow(View view, String content) {
        // Shows the row's arrow while its content is null or empty, as a hint that the field still
        // needs input, and hides it once a value is shown.
        if (content == null || "".equals(content)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the saved profile only in modes "0" and "1". It reads mFromWho and chatModel, which
     * setView stores, so those must be set first.
     */
    @Override
    protected void sendRequest() {
        super.sendRequest();

        // 是自己请求或者是学生的
        if ("0".equals(mFromWho) || "1".equals(mFromWho)) {
            // 在线聊天时传学生的userId
            if ("0".equals(mFromWho)) {
                // Mode "0" loads the logged-in user's own data, and mode "1" loads the data of the
                // other user in the chat.
                mInitReq.setUserId(CacheData.getInstance().getUserId());
            } else if ("1".equals(mFromWho)) {
                mInitReq.setUserId(chatModel.getChatUesrId());
            }
            mInitReq.request();
        }
    }

    /**
     * Starts Umeng page tracking under this class name; onPause ends it, so every start is paired
     * with an end.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    /**
     * Closes the Umeng page session opened in onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
