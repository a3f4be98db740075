/*
 * Shows one public course's detail screen and manages the user's sign-up state for it. initData
 * reads the conversation id from the launching intent. sendRequest fetches the detail; its success
 * handler stores it in mPublicCourseDetail and calls updateView, which fills the views and calls
 * setBottomBtn. setBottomBtn picks a status constant, and setClassType maps that status to the
 * bottom button's label and click listener. After a sign-up or cancel succeeds, the handlers edit
 * the local sign-up list and the appointment flag, then redraw the button without refetching. A
 * successful close refetches the whole detail. Most click handlers dereference
 * mPublicCourseDetail, so they assume a detail has already loaded.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SignUpPersonInfoAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ClassCancelInfo;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.Image;
import com.cyrerex.supr.pojo.SignUpPersonInfo;
import com.cyrerex.supr.pojo.ThreeMangClassroom;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.pojo.TopicConcernsInfo;
import com.cyrerex.supr.requestHandlers.CancelClassHandler;
import com.cyrerex.supr.requestHandlers.ClosePublicCourseReqHandler;
import com.cyrerex.supr.requestHandlers.PublicCourseSignUpReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.ThreeMangCtrl;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.helper.MyspinnerAdapter;
import com.cyrerex.supr.ui.home.PublicCoursePayMoneyActivity;
import com.cyrerex.supr.ui.home.StudentBasicInfoAndAlbumActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.ChargesActivity;
import com.cyrerex.supr.ui.home.topic.RefundInstructionActivity;
import com.cyrerex.supr.ui.home.topic.SeniorTopicActivity;
import com.cyrerex.supr.ui.home.topic.TopicPhotoListViewAdapter;
import com.cyrerex.supr.ui.home.topic.TopicTimeListViewAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Course detail activity. Its views are bound in initWidget. Its data lives in fields that the
 * detail response fills, and local sign-up and cancel results later change those fields.
 */
public class CoursesActivity extends BaseActivity {
    // 班级状态 ：1：已结束 ，2：可进入 ，3：数据异常；
    public final static int CLASS_END = 1;
    public final static int CLASS_SERIOR_ENTER = 2;
    public final static int CLASS_UNKNOW = 3;
    /**
     * Values 4 to 9 extend the status list above. Only setBottomBtn produces them and only
     * setClassType consumes them, so a new status needs a branch in both places.
     */
    public final static int CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END = 4;
    public final static int CLASS_NO_SIGN_UP_NOT_BEGIN = 5;
    public final static int CLASS_HAS_SIGN_UP_IN_30_MINUTE = 6;
    public final static int CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE = 7;
    public final static int CLASS_SERIOR_ENTER_AND_CLOSE = 8;
    public final static int CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END = 9;
    /**
     * Bound in initWidget and written by updateView and setClassType.
     */
    private TextView caretopic_title, caretopic_instructions, caretopic_money, mPublicCourseTabTV, mSeniorTabTV,
            caretopic_name, caretopic_self, caretopic_strengths, topic_senior_name, baomingshu, mMoneyNumTV,
            mPrivateMsgTV;
    private ImageView student_photo, collectionpage_imageview_no;
    private RatingBar evaluation_ratingbar;
    private RelativeLayout topiclistview_menu, seniorcaremsg, collection_rellayout, contentLayout, topbarRl;
    private MyListView topic_ac_listview, topic_photo_listview;
    private LinearLayout layout;
    private Activity mActivity;
    /**
     * Read from the intent in initData. It is the id sent with every request this screen makes and
     * is handed to the payment screen.
     */
    private long conversationId;
    private MyListView downlistview;
    /**
     * Copied from the detail in updateView and passed to the teacher screen when seniorcaremsg is
     * clicked. It stays 0 until a detail loads.
     */
    private long seniorId;
    /**
     * A new window is created on every MySpinner call.
     */
    private PopupWindow popupWindow;
    private MyspinnerAdapter adapterCountry;
    /**
     * Holds exactly two entries. Their order must match the position checks in MySpinner's item
     * click handler.
     */
    private List<HashMapItem<String, Drawable>> myspinnerModers;
    private TextView mSignUpPersonInfoNumTV, mBottomBtnSpacingLine, mSignUpOrCancelOrEnterOrOverTV;
    private RelativeLayout mSignUpPersonInfoFrameRL;
    private MyListView mSignUpPersonInfoMLV;
    /**
     * The same list object is handed to the adapter. addMeToSignUpPersonInfo and
     * removeMeFromSignUpPersonInfo edit it in place so the count and capacity text update without
     * a refetch.
     */
    private List<SignUpPersonInfo> mSignUpPersonInfoList;
    private SignUpPersonInfoAdapter mSignUpAdapter;
    private Handler mHandler = new Handler();
    /**
     * Holds the delayed expand task posted from the sign-up list click, so onDestroy can remove it
     * if it is still pending.
     */
    private Runnable mRun1;
    private LinearLayout course_top;
    /**
     * The last detail whose response had code 0. It is null until the first successful load.
     */
    private TopicConcernsInfo mPublicCourseDetail;
    /**
     * The cancel-confirm dialog. It is built on the first cancel click and reused afterwards.
     */
    private AlertDialog dialog;
    /**
     * Only the first time slot is read, both for the sign-up date and times and for the status
     * checks.
     */
    private List<ConversationTime> mTopicTimeList = null;
    /**
     * Course capacity, shown after the slash in the sign-up count.
     */
    private int mMaxNum;
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;

    /**
     * Replaced on each successful classroom response. onDestroy releases its handler.
     */
    private ThreeMangCtrl mTMC;

    /**
     * Handles the classroom request sent when an enter-class button is clicked. Code 0 builds a
     * new mTMC from the response and calls getMetting; any other code shows a data error toast.
     */
    private TopicReqHandler<ThreeMangClassroom> requestThreeMang = new TopicReqHandler<ThreeMangClassroom>() {
        @Override
        protected void onSuccess(ThreeMangClassroom data) {
            if (data.getCode() == 0) {
                try {
                    // When isFastDoubleClick reports a rapid repeat, the response is dropped and
                    // nothing opens.
                    if (!SystemTool.isFastDoubleClick()) {
                        mTMC = new ThreeMangCtrl(CoursesActivity.this, data);
                        mTMC.getMetting();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.data_error_str));

            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * On code 0, shows a success toast and calls sendRequest, so the bottom button is recomputed
     * from the server's updated closed flag instead of being set locally.
     */
    private ClosePublicCourseReqHandler<BaseModel> mRequestCloseCourse = new ClosePublicCourseReqHandler<BaseModel>() {

        @Override
        protected void onSuccess(BaseModel data) {
            if (data.getCode() == 0) {
                ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.close_course_success));
                sendRequest();
            } else {
                ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }

    };


    @Override
    protected void setRootView() {
        setContentView(R.layout.courses_page);
    }

    /**
     * Undoes the local sign-up after a cancel succeeds. For user type "2" it matches entries by
     * user id, and for type "4" by senior id. Only the first match is removed. Any other type
     * shows a toast and finishes the activity, and the list is still redrawn afterwards.
     */
    private void removeMeFromSignUpPersonInfo() {
        if ("2".equals(CacheData.getInstance().getUserType())) {
            long userId = Long.parseLong(CacheData.getInstance().getUserId());
            for (int i = 0; i < mSignUpPersonInfoList.size(); i++) {
                if (userId == mSignUpPersonInfoList.get(i).getUserId()) {
                    // The loop breaks right after the removal, so the index shift that remove
                    // causes never skips an element.
                    mSignUpPersonInfoList.remove(i);
                    break;
                }
            }

        } else if ("4".equals(CacheData.getInstance().getUserType())) {
            long seniorId = Long.parseLong(CacheData.getInstance().getSeniorId());
            for (int i = 0; i < mSignUpPersonInfoList.size(); i++) {
                if (seniorId == mSignUpPersonInfoList.get(i).getSeniorId()) {
                    mSignUpPersonInfoList.remove(i);
                    break;
                }
            }
        } else {
            ToastUtil.toastShort(mActivity, getString(R.string.user_type_exception));
            mActivity.finish();
        }

        displaySignUpPersonInfo(mSignUpPersonInfoList, mMaxNum);
    }

    /**
     * Builds an entry for the current user from CacheData and puts it at the head of the list, so
     * it shows first. isSenior is set to 1 for user type "2" and 0 for type "4".
     * displaySignUpPersonInfo later uses that value to choose which profile screen a tap opens.
     * Both ids go through Long.parseLong, so a non-numeric cached id throws NumberFormatException.
     */
    private void addMeToSignUpPersonInfo() {
        SignUpPersonInfo info = new SignUpPersonInfo();
        info.setDate(getString(R.string.one_second_before));
        if ("2".equals(CacheData.getInstance().getUserType())) {
            info.setIsSenior(1);
        } else if ("4".equals(CacheData.getInstance().getUserType())) {
            info.setIsSenior(0);
        } else {
            ToastUtil.toastShort(mActivity, getString(R.string.user_type_exception));
            mActivity.finish();
        }
        info.setSeniorHeader(CacheData.getInstance().getHeader());
        info.setSeniorId(Long.parseLong(CacheData.getInstance().getSeniorId()));
        info.setSeniorName(CacheData.getInstance().getNickName());
        info.setUserId(Long.parseLong(CacheData.getInstance().getUserId()));

        // Creates a list when the loaded detail had none, so the first local sign-up still has
        // somewhere to go.
        if (mSignUpPersonInfoList == null) {
            mSignUpPersonInfoList = new ArrayList<>();
        }
        mSignUpPersonInfoList.add(0, info);

        displaySignUpPersonInfo(mSignUpPersonInfoList, mMaxNum);
    }

    /**
     * Makes mPrivateMsgTV open a chat with the course's teacher. updateView calls this before
     * setBottomBtn, so in the owner-ended state setClassType's close-course listener replaces this
     * one.
     */
    private void setPrivateMsg() {
        mPrivateMsgTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nickname = mPublicCourseDetail.getSeniorName();
                String easeName = mPublicCourseDetail.getSeniorEaseName();
                String seniorHeader = mPublicCourseDetail.getSeniorHeader();
                // When Util.canGoChat rejects the name pair, a toast is shown and no chat opens.
                if (Util.canGoChat(nickname, easeName)) {
                    // The user's own ease name is compared first, so a teacher viewing their own
                    // course cannot open a chat with themselves.
                    if (easeName != null && easeName.equals(CacheData.getInstance().getEasonName())) {
                        ToastUtil.toastShort(mActivity, getString(R.string.chat_for_self));
                    } else {
                        Intent intent = new Intent(mActivity, PrivateLetterMessageActivity.class);
                        intent.putExtra("easeName", easeName + "");
                        intent.putExtra("nickname", nickname + "");
                        intent.putExtra("header", seniorHeader + "");
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.toastShort(mActivity, getString(R.string.private_letter_unused));
                }
            }
        });
    }

    /**
     * Compares now with the first slot's start time. For a start of 10:00 it returns true from
     * exactly 10:00 onwards. It needs at least one time slot, because get(0) on an empty list
     * throws.
     */
    private boolean isBegin(TopicConcernsInfo data) {
        // 班级时间：已经开始的返回true,否则返回false
        long myTime = System.currentTimeMillis();
        ConversationTime conversationData = data.getConversationTimes().get(0);
        if (myTime - conversationData.getGmtStartTime() >= 0) {
            return true;
        }
        return false;
    }

    /**
     * Moves the threshold 30 minutes (1,800,000 ms) before the start. For a 10:00 start, it
     * returns false at 9:29 and true at 9:31 and at any later time.
     */
    private boolean isAfter30Minutes(TopicConcernsInfo data) {
        // 距开始不足30分钟或已开始，返回true,否则返回false
        long myTime = System.currentTimeMillis();
        ConversationTime conversationData = data.getConversationTimes().get(0);
        if (myTime - (conversationData.getGmtStartTime() - (30 * 60 * 1000)) >= 0) {
            return true;
        }
        return false;
    }


    /**
     * The checks run in a fixed order: the closed flag, then ended for over an hour, then
     * ownership, then the appointment flag. Example: a signed-up non-owner whose course ended 20
     * minutes ago is not yet an hour past the end, so isAfter30Minutes gives
     * CLASS_HAS_SIGN_UP_IN_30_MINUTE and the enter button still shows. Two hours after the end,
     * every user, the owner included, gets CLASS_END.
     */
    private void setBottomBtn(TopicConcernsInfo data) {

        if (data.getIsClosed() == 1) {// 班级已关闭
            setClassType(CLASS_END);
        } else {
            if (isClassHasEndedOneHour(data)) {// 班级已结束超过一个钟头
                setClassType(CLASS_END);
            } else {// 班级没结束超过一个钟头
                if (isMyClass()) {// 用户是班主
                    if (isClassHasEnded(data)) {// 班级已结束
                        setClassType(CLASS_SERIOR_ENTER_AND_CLOSE);
                    } else {// 班级未结束
                        setClassType(CLASS_SERIOR_ENTER);
                    }
                } else {// 用户不是班主
                    if (data.getIsappointment() == 0) {// 未报名
                        if (isBegin(data)) {// 已经开始
                            if (isClassHasEnded(data)) {// 班级已结束
                                setClassType(CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END);
                            } else {// 班级还未结束
                                setClassType(CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END);
                            }

                        } else {// 还未开始
                            setClassType(CLASS_NO_SIGN_UP_NOT_BEGIN);

                        }
                    } else if (data.getIsappointment() == 1) {// 已经报名
                        if (isAfter30Minutes(data)) {// 距开始不足30分钟或已开始
                            setClassType(CLASS_HAS_SIGN_UP_IN_30_MINUTE);
                        } else {// 距开始超过30分钟
                            setClassType(CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE);
                        }
                    } else {// 数据异常
                        setClassType(CLASS_UNKNOW);
                    }
                }
            }

        }
    }

    /**
     * Redraws the entire screen from one detail. It runs after each successful load, including the
     * reload that follows closing a course.
     */
    private void updateView(TopicConcernsInfo data) {
        setPrivateMsg();
        setBottomBtn(mPublicCourseDetail);
        caretopic_title.setText(data.getTitle());
        if (data.getContent() == null || "".equals(data.getContent())) {
            caretopic_instructions.setText("说明: " + "暂无");
        } else {
            caretopic_instructions.setText("说明: " + data.getContent());
        }

        List<String> list = new ArrayList<>();
        // Empty and null names are both skipped, so the tag view is hidden only when neither name
        // is usable.
        if (!"".equals(data.getSchoolName()) && data.getSchoolName() != null) {
            list.add(data.getSchoolName());
        }
        if (!"".equals(data.getMajorName()) && data.getMajorName() != null) {
            list.add(data.getMajorName());
        }
        if (list.size() != 0) {
            mPublicCourseTabTV.setVisibility(View.VISIBLE);
            // Adds ", " after every item and then cuts the last two characters. For example ["A",
            // "B"] becomes "A, B, " and then "A, B". This branch runs only for a non-empty list,
            // so the cut never goes below zero length.
            String result = "";
            for (int i = 0; i < list.size(); i++) {
                result += list.get(i) + ", ";
            }
            mPublicCourseTabTV.setText(result.substring(0, result.length() -2));
        } else {
            mPublicCourseTabTV.setVisibility(View.GONE);
        }

        List<String> seniorList = new ArrayList<>();
        // Copies each tag object's text. An empty tag list hides the view below.
        for (int i = 0; i < data.getTags().size(); i++) {
            seniorList.add(data.getTags().get(i).getTag());
        }
        if (seniorList.size() != 0) {
            mSeniorTabTV.setVisibility(View.VISIBLE);
            String result = "";
            for (int i = 0; i < seniorList.size(); i++) {
                result += seniorList.get(i) + ", ";
            }
            mSeniorTabTV.setText(result.substring(0, result.length() -2));
        } else {
            mSeniorTabTV.setVisibility(View.GONE);
        }

        // A fee of 0 shows the free label and hides the number. Otherwise the int cast drops any
        // fraction before the amount is shown next to the unit label.
        if (data.getConsultFee() == 0) {
            caretopic_money.setText("免费");
            mMoneyNumTV.setVisibility(View.GONE);
        } else {
            mMoneyNumTV.setVisibility(View.VISIBLE);
            mMoneyNumTV.setText((int) data.getConsultFee() + "");
            caretopic_money.setText("元");
        }

        // Appends "-ratio200" to the stored header value before loading it into the photo view.
        ImageLoader.getInstance().DisplayImage(data.getSeniorHeader() + "-ratio200", student_photo, "head");

        topic_senior_name.setText(data.getSeniorName());
        seniorId = data.getSeniorId();
        // An age of 0 is treated as unknown, so only the sex label is shown. A sex of 1 gets the
        // first label and any other value gets the second.
        if (data.getAge() == 0) {
            if (data.getSex() == 1) {
                caretopic_name.setText("男");
            } else {
                caretopic_name.setText("女");
            }
        } else {
            if (data.getSex() == 1) {
                caretopic_name.setText("男" + "  " + data.getAge() + "岁");
            } else {
                caretopic_name.setText("女" + "  " + data.getAge() + "岁");
            }
        }


        // Collection values other than 0 and 1 leave the icon as it was.
        if (data.getIsCollection() == 1) {
            collectionpage_imageview_no.setImageResource(R.drawable.htxq_tab_ic_shoucang);
        } else if (data.getIsCollection() == 0) {
            collectionpage_imageview_no.setImageResource(R.drawable.htxq_tab_ic_weishoucang);
        }

        if (data.getIntroduction() == null || "".equals(data.getIntroduction())) {
            caretopic_self.setText("自我介绍：暂无");
        } else {
            caretopic_self.setText(data.getIntroduction());
        }

        if (data.getSkilled() == null || "".equals(data.getSkilled())) {
            caretopic_strengths.setText("暂无");
        } else {
            caretopic_strengths.setText(data.getSkilled());
        }
        // A negative star value leaves the rating bar unchanged.
        if (data.getStars() >= 0) {
            evaluation_ratingbar.setRating(data.getStars());
        }

        // Stored so that freeSignUp and moneySignUp can read the first slot's times later.
        mTopicTimeList = data.getConversationTimes();
        TopicTimeListViewAdapter topicTimeListViewAdapter = new TopicTimeListViewAdapter(this, mTopicTimeList, 1);
        topic_ac_listview.setAdapter(topicTimeListViewAdapter);

        new ArrayList<String>();
        List<Image> arrayList = data.getImages();
        TopicPhotoListViewAdapter photoListViewAdapter = new TopicPhotoListViewAdapter(this, arrayList);
        // With no images the photo list is hidden and its adapter is never attached.
        if (arrayList.size() > 0) {
            topic_photo_listview.setVisibility(View.VISIBLE);
            topic_photo_listview.setAdapter(photoListViewAdapter);
            photoListViewAdapter.notifyDataSetChanged();
        } else {
            topic_photo_listview.setVisibility(View.GONE);
        }

        // The sign-up list and capacity are kept in fields, so later local edits can redraw with
        // the same capacity.
        mSignUpPersonInfoList = data.getAppointments();
        mMaxNum = data.getMaxStudent();
        displaySignUpPersonInfo(mSignUpPersonInfoList, mMaxNum);

    }

    /**
     * Draws the sign-up list and the "count/capacity" text. For example, 12 entries with a
     * capacity of 20 show "12/20". More than 10 entries put a new adapter in mode "1", otherwise
     * mode "0". Because a fresh adapter is made on every call, an expanded list collapses again
     * whenever it is redrawn. A null or empty list hides the frame and shows "0/" plus the
     * capacity.
     */
    private void displaySignUpPersonInfo(final List<SignUpPersonInfo> signUpPersonInfoList, final int maxNum) {
        if (signUpPersonInfoList != null && signUpPersonInfoList.size() != 0) {
            mSignUpPersonInfoFrameRL.setVisibility(View.VISIBLE);
            mSignUpPersonInfoNumTV.setText(signUpPersonInfoList.size() + "人报名");
            if (signUpPersonInfoList.size() > 10) {
                mSignUpAdapter = new SignUpPersonInfoAdapter(mActivity, signUpPersonInfoList, "1");
            } else {
                mSignUpAdapter = new SignUpPersonInfoAdapter(mActivity, signUpPersonInfoList, "0");
            }

            mSignUpPersonInfoMLV.setAdapter(mSignUpAdapter);
            baomingshu.setText(signUpPersonInfoList.size() + "/" + maxNum);

            mSignUpPersonInfoMLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // In mode "1", position 10 is the expand row, not a person. Tapping it
                    // switches the adapter to mode "0" after a 100 ms delay and refreshes it.
                    if ("1".equals(mSignUpAdapter.getmMode()) && position == 10) {
                        ToastUtil.toastShort(mActivity, "加载数据中...");

                        mRun1 = new Runnable() {

                            @Override
                            public void run() {
                                mSignUpAdapter.setmMode("0");
                                mSignUpAdapter.notifyDataSetChanged();
                            }
                        };

                        mHandler.postDelayed(mRun1, 100);
                    } else {
                        // Any other position indexes the list directly. An isSenior of 1 opens the
                        // student profile by user id, 0 opens the teacher screen by senior id, and
                        // any other value shows a data error toast.
                        SignUpPersonInfo s = signUpPersonInfoList.get(position);
                        if (s.getIsSenior() == 1) {
                            Intent intent = new Intent(mActivity, StudentBasicInfoAndAlbumActivity.class);
                            intent.putExtra("UserId", s.getUserId());
                            mActivity.startActivity(intent);
                        } else if (s.getIsSenior() == 0) {
                            Intent intent;
                            // Devices below API level 14 get SeniorTopicActivity; all others get
                            // SeniorTopicActivityTest. widgetClick makes the same choice.
                            if (Build.VERSION.SDK_INT < 14) {
                                intent = new Intent(mActivity, SeniorTopicActivity.class);
                            } else {
                                intent = new Intent(mActivity, SeniorTopicActivityTest.class);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putLong("seniorId", s.getSeniorId());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_exception_str));
                        }
                    }
                }

            });

        } else {
            mSignUpPersonInfoFrameRL.setVisibility(View.GONE);
            baomingshu.setText("0/" + maxNum);
        }
    }


    /**
     * Handles the detail request. Both callbacks increment requestTime. On code 0 the detail is
     * stored, the retry popup is dismissed if it is showing, contentLayout is made visible, and
     * the views are redrawn. A non-zero code only shows a toast and leaves the previous detail in
     * place.
     */
    private TopicReqHandler<TopicConcernsInfo> requester = new TopicReqHandler<TopicConcernsInfo>() {
        @Override
        protected void onSuccess(TopicConcernsInfo data) {
            requestTime++;
            if (data.getCode() == 0) {
                mPublicCourseDetail = data;

                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }

                contentLayout.setVisibility(View.VISIBLE);
                updateView(mPublicCourseDetail);
            } else {
                ToastUtil.toastShort(CoursesActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(CoursesActivity.this, getString(R.string.net_error_str));
            // The retry popup is anchored to topbarRl and appears only when it is not already
            // showing and this failure is the first response received (requestTime of 1). Later
            // failures only show the toast.
            if (pop == null || !pop.isShowing()) {
                if (requestTime <= 1) {
                    showPopWindow(topbarRl);
                }
            }
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * The icon follows the isCollection value in the server's reply and is not changed before that
     * reply arrives. Values other than 0 and 1 show a data error toast.
     */
    private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {
        @Override
        protected void onSuccess(TopicCollect data) {
            if (data.getIsCollection() == 0) {
                collectionpage_imageview_no.setImageResource(R.drawable.htxq_tab_ic_weishoucang);
            } else if (data.getIsCollection() == 1) {
                collectionpage_imageview_no.setImageResource(R.drawable.htxq_tab_ic_shoucang);
            } else {
                ToastUtil.toastShort(CoursesActivity.this, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(CoursesActivity.this, getResources().getString(R.string.net_error_str));
        }
    };

    /**
     * Requests the detail for conversationId, which initData must already have read. It is called
     * again after a successful close.
     */
    @Override
    protected void sendRequest() {
        super.sendRequest();
        requester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_CONCERNS_INFO);
        requester.setConversationId(conversationId);
        requester.request();
    }

    /**
     * The launching intent must carry extras. A missing conversationId key reads as 0.
     */
    @Override
    protected void initData() {
        super.initData();
        mActivity = this;
        conversationId = this.getIntent().getExtras().getLong("conversationId");
        myspinnerModers = new ArrayList<>();
        // The first entry leads to the charges screen and the second to the refund screen, by
        // position in MySpinner.
        myspinnerModers.add(new HashMapItem<String, Drawable>("资费说明", getResources().getDrawable(R.drawable.apply_money_biao)));
        myspinnerModers.add(new HashMapItem<String, Drawable>("退款说明", getResources().getDrawable(R.drawable.apply_money_info)));
        adapterCountry = new MyspinnerAdapter(this, myspinnerModers);
        // The editor is kept so that onResume and onDestroy can clear the refresh flag stored in
        // this file.
        mPrefer = getSharedPreferences("SharedPreferences", Activity.MODE_PRIVATE);
        mEditor = mPrefer.edit();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mBottomBtnSpacingLine = (TextView) findViewById(R.id.line);
        seniorcaremsg = (RelativeLayout) findViewById(R.id.seniorcaremsg);
        topiclistview_menu = (RelativeLayout) findViewById(R.id.topicactivity_menu);
        mSignUpOrCancelOrEnterOrOverTV = (TextView) findViewById(R.id.sign_up_tv);
        mPrivateMsgTV = (TextView) findViewById(R.id.private_msg_tv);
        baomingshu = (TextView) findViewById(R.id.baomingshu);
        topic_ac_listview = (MyListView) findViewById(R.id.courses_ac_listview);
        topic_photo_listview = (MyListView) findViewById(R.id.pic_mlv);
        mPublicCourseTabTV = (TextView) findViewById(R.id.public_course_tab_tv);
        mSeniorTabTV = (TextView) findViewById(R.id.senior_tab_tv);
        collectionpage_imageview_no = (ImageView) findViewById(R.id.collectionpage_imageview_no);
        student_photo = (ImageView) findViewById(R.id.student_photo);
        topic_senior_name = (TextView) findViewById(R.id.topic_senior_name);
        caretopic_title = (TextView) findViewById(R.id.caretopic_title);
        caretopic_instructions = (TextView) findViewById(R.id.caretopic_instructions);
        caretopic_money = (TextView) findViewById(R.id.caretopic_money);
        mMoneyNumTV = (TextView) findViewById(R.id.money_num_tv);
        caretopic_name = (TextView) findViewById(R.id.caretopic_senior_time);
        caretopic_self = (TextView) findViewById(R.id.caretopic_self);
        caretopic_strengths = (TextView) findViewById(R.id.caretopic_strengths);
        evaluation_ratingbar = (RatingBar) findViewById(R.id.evaluation_ratingbar);
        collection_rellayout = (RelativeLayout) findViewById(R.id.collection_rellayout);
        course_top = (LinearLayout) findViewById(R.id.course_top);
        mSignUpPersonInfoFrameRL = (RelativeLayout) findViewById(R.id.sign_up_person_info_frame_rl);
        mSignUpPersonInfoMLV = (MyListView) findViewById(R.id.sign_up_person_info_mlv);
        mSignUpPersonInfoNumTV = (TextView) findViewById(R.id.sign_up_person_info_num_tv);
        topbarRl = (RelativeLayout) findViewById(R.id.topbar_rl);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        course_top.setFocusable(true);
        course_top.setFocusableInTouchMode(true);
        course_top.requestFocus();
    }

    /**
     * The back view finishes the activity. The two views registered with this are dispatched by id
     * in widgetClick, and the menu view opens the drop-down.
     */
    @Override
    protected void setListener() {
        super.setListener();
        findViewById(R.id.back_rl).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CoursesActivity.this.finish();
            }
        });
        seniorcaremsg.setOnClickListener(this);
        collection_rellayout.setOnClickListener(this);
        topiclistview_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySpinner(v);
            }
        });
    }

    /**
     * Sends a free sign-up with URL type "0", pay type 0 and a total fee of 0. It uses the first
     * time slot, read from getLocalTime as year, month, day, hour and minute at indexes 0 to 4.
     * The date is joined with "-" and each time with ":", and the raw GMT start and end values are
     * sent as well.
     */
    void freeSignUp() {
        requesterPublicCourseSignUp.setUrlType("0");
        requesterPublicCourseSignUp.setPayType(0);
        requesterPublicCourseSignUp.setTotalFee(0);
        requesterPublicCourseSignUp.setConversationId(conversationId);
        int[] startTime = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtStartTime());
        int year = startTime[0];
        int month = startTime[1];
        int dayOfMonth = startTime[2];
        int startHour = startTime[3];
        int startMinute = startTime[4];
        requesterPublicCourseSignUp.setDate(year + "-" + TimeZoneUtil.getGoodHourOrMinute(month) + "-"
                + TimeZoneUtil.getGoodHourOrMinute(dayOfMonth));

        requesterPublicCourseSignUp.setEndGmtTime(mTopicTimeList.get(0).getGmtEndTime());
        int[] endTime = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtEndTime());
        int endHour = endTime[3];
        int endMinute = endTime[4];
        requesterPublicCourseSignUp.setEndTime(TimeZoneUtil.getGoodHourOrMinute(endHour) + ":"
                + TimeZoneUtil.getGoodHourOrMinute(endMinute));

        requesterPublicCourseSignUp.setStartGmtTime(mTopicTimeList.get(0).getGmtStartTime());
        requesterPublicCourseSignUp.setStartTime(TimeZoneUtil.getGoodHourOrMinute(startHour) + ":"
                + TimeZoneUtil.getGoodHourOrMinute(startMinute));
        requesterPublicCourseSignUp.request(true);
    }

    /**
     * Does not sign up directly. It opens the payment screen with the fee, the id and the first
     * slot's start and end parts. Note that it passes month minus one, while freeSignUp formats
     * month unchanged. When the user returns, onResume adds them locally only if the preference
     * flag is true.
     */
    private void moneySignUp() {
        Intent intent = new Intent(mActivity, PublicCoursePayMoneyActivity.class);
        intent.putExtra("mFee", mPublicCourseDetail.getConsultFee());
        intent.putExtra("mConversationId", conversationId);
        int[] startTime = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtStartTime());
        int year = startTime[0];
        int month = startTime[1];
        int dayOfMonth = startTime[2];
        int startHour = startTime[3];
        int startMinute = startTime[4];
        intent.putExtra("mYear", year);
        intent.putExtra("mMonth", month - 1);
        intent.putExtra("mDayOfMonth", dayOfMonth);
        intent.putExtra("mStartHour", startHour);
        intent.putExtra("mStartMinute", startMinute);

        int[] endTime = TimeZoneUtil.getLocalTime(mTopicTimeList.get(0).getGmtEndTime());
        int endHour = endTime[3];
        int endMinute = endTime[4];
        intent.putExtra("mEndHour", endHour);
        intent.putExtra("mEndMinute", endMinute);

        startActivity(intent);
    }

    /**
     * The seniorcaremsg click opens the teacher screen for seniorId. The collection click sends a
     * collect request, and collectRequester then sets the icon from the reply.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.seniorcaremsg:
                Intent intent;
                if (Build.VERSION.SDK_INT < 14) {
                    intent = new Intent(this, SeniorTopicActivity.class);
                } else {
                    intent = new Intent(this, SeniorTopicActivityTest.class);
                }
                intent.putExtra("seniorId", seniorId);
                startActivity(intent);
                break;
            case R.id.collection_rellayout:
                collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
                collectRequester.setConversationId(conversationId);
                collectRequester.request();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the fees and refund drop-down under the clicked view. Its width is 35% of the screen
     * width, for example 1080 px × 35 / 100 = 378 px.
     */
    public void MySpinner(View v) {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度
        layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.spinner_listdown, null);
        downlistview = (MyListView) layout.findViewById(R.id.spinnerlist);
        downlistview.setAdapter(adapterCountry);
        popupWindow = new PopupWindow(v);
        popupWindow.setWidth(width * 35 / 100);

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // A background is set together with setOutsideTouchable and setFocusable so that a touch
        // outside the window, or the back key, dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(layout);
        popupWindow.showAsDropDown(v, 0, 0);

        downlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the charges screen and position 1 the refund screen. The popup
                // is dismissed after any item tap.
                if (position == 0) {
                    startActivity(new Intent(CoursesActivity.this, ChargesActivity.class));
                } else if (position == 1) {
                    startActivity(new Intent(CoursesActivity.this, RefundInstructionActivity.class));
                }
                popupWindow.dismiss();
            }
        });

    }


    /*
     * 报名
     */
    private PublicCourseSignUpReqHandler<AlipayPojo> requesterPublicCourseSignUp = new PublicCourseSignUpReqHandler<AlipayPojo>() {
        // On code 0, adds the user to the local list, sets the appointment flag to 1 and redraws
        // the bottom button, which for a non-owner becomes the cancel or enter state. Codes 1 to 3
        // get specific toasts, any other code a generic failure toast, and a null reply a data
        // error toast.
        @Override
        protected void onSuccess(AlipayPojo data) {
            if (data == null) {
                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
            } else if (data.getCode() == 0) {
                ToastUtil.toastShort(mActivity, getString(R.string.public_course_sign_success));
                addMeToSignUpPersonInfo();
                mPublicCourseDetail.setIsappointment(1);
                setBottomBtn(mPublicCourseDetail);
            } else if (data.getCode() == 1) {
                ToastUtil.toastShort(mActivity, "您的用户不存在！");
            } else if (data.getCode() == 2) {
                ToastUtil.toastShort(mActivity, "来晚了，报名人数已满！");
            } else if (data.getCode() == 3) {
                ToastUtil.toastShort(mActivity, "请勿重复报名！");
            } else {
                ToastUtil.toastShort(mActivity, "报名失败！");
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * Sets the main button's label and listener, and shows or hides the private-message view
     * together with the spacing line between them. In CLASS_SERIOR_ENTER_AND_CLOSE the
     * private-message view is turned into a close-course button. Statuses that show it otherwise
     * keep its current text and listener.
     */
    private void setClassType(int statusTppe) {
        switch (statusTppe) {
            case CLASS_SERIOR_ENTER_AND_CLOSE:// 班主,可进入,关闭班级，班级已结束
                mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
                mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());

                mPrivateMsgTV.setVisibility(View.VISIBLE);
                mPrivateMsgTV.setText("关闭课堂");
                mPrivateMsgTV.setOnClickListener(getOnclickSeniorCloseClass());

                mBottomBtnSpacingLine.setVisibility(View.VISIBLE);

                break;
            case CLASS_END:// 班级已结束，不可进入
                setClassEndStatus();
                break;
            case CLASS_SERIOR_ENTER:// 班主，可进入
                setClassSeriorEnter();
                break;
            case CLASS_NO_SIGN_UP_HAS_BEGIN_NOT_END:// 未报名，班级已开始，班级未结束
                mSignUpOrCancelOrEnterOrOverTV.setText("报名");
                mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickRegistr());
                mPrivateMsgTV.setVisibility(View.GONE);
                mBottomBtnSpacingLine.setVisibility(View.GONE);
                break;
            case CLASS_NO_SIGN_UP_NOT_BEGIN:// 未报名，班级未开始
                mSignUpOrCancelOrEnterOrOverTV.setText("报名");
                mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickRegistr());
                mPrivateMsgTV.setVisibility(View.VISIBLE);
                mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
                break;
            case CLASS_NO_SIGN_UP_HAS_BEGIN_HAS_END:// 未报名，班级已开始，班级已结束
                setClassEndStatus();
                break;
            case CLASS_HAS_SIGN_UP_IN_30_MINUTE:// 已报名，距开始不足30分钟或已开始
                mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
                mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());
                mPrivateMsgTV.setVisibility(View.GONE);
                mBottomBtnSpacingLine.setVisibility(View.GONE);
                break;
            case CLASS_HAS_SIGN_UP_BEFORE_30_MINUTE:// 已报名，距开始超过30分钟
                mSignUpOrCancelOrEnterOrOverTV.setText("取消报名");
                mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickCancelClass());
                mPrivateMsgTV.setVisibility(View.VISIBLE);
                mBottomBtnSpacingLine.setVisibility(View.VISIBLE);
                break;
            default:
                setClassUnknow();
                break;
        }

    }

    /**
     * The owner's state while the course has not ended. Only the enter button is shown.
     */
    private void setClassSeriorEnter() {
        mSignUpOrCancelOrEnterOrOverTV.setText("进入课堂");
        mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(getOnclickEnterClass());
        mPrivateMsgTV.setVisibility(View.GONE);
        mBottomBtnSpacingLine.setVisibility(View.GONE);
    }

    /**
     * Clears the button's listener, so tapping the ended label does nothing.
     */
    private void setClassEndStatus() {
        mSignUpOrCancelOrEnterOrOverTV.setText("课程已结束");
        mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(null);
        mPrivateMsgTV.setVisibility(View.GONE);
        mBottomBtnSpacingLine.setVisibility(View.GONE);
    }

    /**
     * Reached through setClassType's default branch. Tapping shows a retry toast instead of
     * acting.
     */
    private void setClassUnknow() {
        mSignUpOrCancelOrEnterOrOverTV.setText("公开课数据异常");
        mSignUpOrCancelOrEnterOrOverTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(CoursesActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
        mPrivateMsgTV.setVisibility(View.GONE);
        mBottomBtnSpacingLine.setVisibility(View.GONE);
    }


    /**
     * Each getter below builds its listener on first use and then returns the same instance, so
     * repeated setClassType calls reuse it.
     */
    private View.OnClickListener onclickRegistr;

    public View.OnClickListener getOnclickRegistr() {
        if (onclickRegistr == null) {
            onclickRegistr = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A fee of exactly 0 signs up directly. Any other fee goes through the payment
                    // screen.
                    if (mPublicCourseDetail.getConsultFee() == 0) {
                        freeSignUp();
                    } else {
                        moneySignUp();
                    }
                }
            };
        }

        return onclickRegistr;
    }

    private View.OnClickListener onclickEnterClass;

    public View.OnClickListener getOnclickEnterClass() {
        if (onclickEnterClass == null) {
            onclickEnterClass = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The enter request uses conversationId as the public id. Its response is
                    // handled by requestThreeMang.
                    requestThreeMang.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_PUB_CLASSROOM);
                    requestThreeMang.setPublicId(conversationId);
                    requestThreeMang.request(true);
                }
            };
        }

        return onclickEnterClass;
    }

    private View.OnClickListener onclickSeniorCloseClass;

    public View.OnClickListener getOnclickSeniorCloseClass() {
        if (onclickSeniorCloseClass == null) {
            onclickSeniorCloseClass = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // In the confirm dialog, callback value 1 sends the close request and -1 does
                    // nothing. Other values also do nothing.
                    PublicPopupDialog.showInformation(mActivity, getString(R.string.close_course_dialog_title), getString(R.string.close_course_dialog_content), new PublicPopupDialog.ClickItemCallback() {

                        @Override
                        public void OnItemClick(int what, Object obj) {
                            switch (what) {
                                case -1:
                                    break;
                                case 1:
                                    // 发起关闭请求
                                    mRequestCloseCourse.setConversationId(conversationId);
                                    mRequestCloseCourse.request();
                                    break;
                            }

                        }
                    });

                }
            };
        }
        return onclickSeniorCloseClass;
    }


    private View.OnClickListener onclickCancelClass;

    public View.OnClickListener getOnclickCancelClass() {
        if (onclickCancelClass == null) {
            onclickCancelClass = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    cancelClass();
                }
            };
        }

        return onclickCancelClass;
    }

    /**
     * The confirm dialog is created on the first call. Later calls reshow it only if it is hidden,
     * so the same callback stays attached. Only the confirm value 1 sends the cancel request.
     */
    private void cancelClass() {
        if (dialog == null) {
            dialog = PublicPopupDialog.showInformation(this, "提示：", "您确定要取消报名吗？", new PublicPopupDialog.ClickItemCallback() {
                @Override
                public void OnItemClick(int what, Object obj) {
                    if (what == 1) {
                        sendRequestCancel();
                    }
                }
            });
        } else {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /*
     * 取消报名
     */
    public CancelClassHandler<ClassCancelInfo> requestCancelClass = new CancelClassHandler<ClassCancelInfo>() {

        // On code 0, removes the user from the local list, sets the appointment flag to 0 and
        // redraws the bottom button, which returns a non-owner to a sign-up or ended state. Any
        // other code only shows a failure toast.
        @Override
        protected void onSuccess(ClassCancelInfo data) {
            if (data == null) {
                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
            } else {
                if (data.getCode() == 0) {
                    ToastUtil.toastShort(mActivity, "取消成功");
                    removeMeFromSignUpPersonInfo();
                    mPublicCourseDetail.setIsappointment(0);
                    setBottomBtn(mPublicCourseDetail);
                } else {
                    ToastUtil.toastShort(mActivity, "取消失败");
                }
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }
    };

    /**
     * Sends the cancel request for this course. Its result arrives in requestCancelClass.
     */
    private void sendRequestCancel() {
        requestCancelClass.setConversationId(conversationId);
        requestCancelClass.request();
    }


    /**
     * 如果班级结束一个小时，返回true,否则返回false
     */
    private boolean isClassHasEndedOneHour(TopicConcernsInfo data) {
        // Counts from an hour (3,600,000 ms) after the first slot's end. For an 11:00 end it
        // returns false until 12:00 and true from 12:00 on. A null first slot counts as ended.
        Boolean isEnd =true;
        long myTime = System.currentTimeMillis();
        ConversationTime conversationData = data.getConversationTimes().get(0);
        if (conversationData != null ) {
            if (myTime - (conversationData.getGmtEndTime() + (60*60*1000)) < 0) {
                isEnd =  false;
            }
        }
        return isEnd;
    }

    /**
     * 如果班级已经结束，返回true,否则返回false
     */
    private boolean isClassHasEnded(TopicConcernsInfo data) {
        // Returns true once now reaches the first slot's end. A null first slot counts as ended.
        Boolean isEnd =true;
        long myTime = System.currentTimeMillis();
        ConversationTime conversationData = data.getConversationTimes().get(0);
        if (conversationData != null ) {
            if (myTime - conversationData.getGmtEndTime()  < 0) {
                isEnd =  false;
            }
        }
        return isEnd;
    }

    /**
     * Compares the cached senior id string with the course's senior id converted to a string. For
     * example "42" matches 42. A null or empty cached id means the course is not the user's.
     */
    private Boolean isMyClass() {
        Boolean isMyClass = false;
        String mySeniorId = CacheData.getInstance().getSeniorId();
        String publicCourseSeniorId = String.valueOf(mPublicCourseDetail.getSeniorId());
        if (!TextUtils.isEmpty(mySeniorId) && mySeniorId.equals(publicCourseSeniorId)) {
            isMyClass =  true;
        }
        return isMyClass;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page and session tracking that onResume started.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the IsNeedRefreshPublicCourseDetail flag is true, the sign-up is applied locally
        // the same way the free sign-up success does it, then the flag is written back as false.
        // This needs mPublicCourseDetail to have loaded.
        if (mPrefer.getBoolean("IsNeedRefreshPublicCourseDetail", false)) {
            addMeToSignUpPersonInfo();
            mPublicCourseDetail.setIsappointment(1);
            setBottomBtn(mPublicCourseDetail);

            mEditor.putBoolean("IsNeedRefreshPublicCourseDetail", false);
            mEditor.commit();
        }
        MobclickAgent.onPageStart(this.getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the refresh flag so a later visit to this screen does not treat a stale value as
        // a new sign-up.
        mEditor.putBoolean("IsNeedRefreshPublicCourseDetail", false);
        mEditor.commit();
        // Drops a pending expand task so it cannot touch the adapter after destroy. The classroom
        // request is aborted and mTMC releases its handler.
        mHandler.removeCallbacks(mRun1);
        requestThreeMang.abortRequest();
        if (mTMC != null)
            mTMC.removeHandler();
    }

}
