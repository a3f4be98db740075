/*
 * Shows one senior's profile inside a scrolling fragment: sendRequest asks for the senior's topic
 * detail, and a code-0 answer flows through updateView to fill the school, major, introduction,
 * four counters, three verification labels, a language-score list and a looping photo pager. The
 * pager's page listener writes mCurIndex and the previous/next buttons read it, so swipes and
 * button steps share one position. The school and major rows and the letter button are routed to
 * widgetClick by view id. onResume and onPause report matching analytics page start and end, and
 * onDestroy aborts the outstanding request.
 */
package com.cyrerex.supr.ui.seniorslide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.JazzyViewPagerAdapter;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.LanguageScoreBean;
import com.cyrerex.supr.pojo.SeniorAlbumPic;
import com.cyrerex.supr.pojo.SeniorHomeDatas;
import com.cyrerex.supr.pojo.SeniorHomeTopicDetail;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.home.topic.EnglishAdapter;
import com.cyrerex.supr.ui.home.topic.MajorDetailActivity;
import com.cyrerex.supr.ui.home.topic.SchoolDetailsActivity;
import com.cyrerex.supr.ui.seniorslide.lib.NotifyingScrollView;
import com.cyrerex.supr.ui.seniorslide.lib.ScrollViewFragment;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.JazzyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on ScrollViewFragment, from which it takes mScrollView, mPosition and the initWidget,
 * initData, sendRequest and widgetClick hooks it overrides.
 */
public class SeniorDetailsFragmentTest extends ScrollViewFragment {

    private Context mContext;

    private TextView detail_country;        // 院校
    private TextView detail_major;          // 专业
    private TextView detail_introduce;      // 简介

    private TextView mTopicNumTV;           // 话题数
    private TextView mCourseNumTV;          // 公开课数
    private TextView mQuestionNumTV;        // 问答数
    private TextView mOralNumTV;            // 口语数

    private TextView name_renzheng;         // 姓名认证
    private TextView liuxue_renzheng;       // 手机认证
    private TextView email_renzheng;        // 邮箱认证

    private RelativeLayout mPicRL;

    private JazzyViewPager mJVP;
    private JazzyViewPagerAdapter mJVPAdapter;
    /**
     * Pager position of the page on screen: set to size*100 in setAlbum, replaced on every page
     * selection, and stepped by the two buttons.
     */
    private int mCurIndex;
    /**
     * Upper limit for the next button; stays 0 until setAlbum sets it, so next does nothing before
     * an album loads.
     */
    private int mTotalIndex;

    private Button mLastBtn;
    private Button mNextBtn;
    /**
     * Stays 0 unless the host activity reports a nonzero id; whatever it holds is sent as the
     * request's senior id.
     */
    private long seniorId;
    private LinearLayout englishLayout;
    private MyListView senior_english_list;
    private Handler mHandler = new Handler();
    private Runnable mRun;
    private RelativeLayout mine_details_test;

    /**
     * The position travels in the arguments bundle so it can be read back into mPosition in
     * initData.
     */
    public static SeniorDetailsFragmentTest newInstance(int position) {
        SeniorDetailsFragmentTest fragment = new SeniorDetailsFragmentTest();
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.senior_details_fragment_test, null);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);

        seniorcollegename = (RelativeLayout) parentView.findViewById(R.id.seniorcollegename);
        seniortopic_direction = (RelativeLayout) parentView.findViewById(R.id.seniortopic_direction);
        str_letter = (Button) parentView.findViewById(R.id.str_letter);
        detail_country = (TextView) parentView.findViewById(R.id.detail_country);
        detail_major = (TextView) parentView.findViewById(R.id.detail_major);
        detail_introduce = (TextView) parentView.findViewById(R.id.detail_introduce);
        mTopicNumTV = (TextView) parentView.findViewById(R.id.topic_num_tv);
        mCourseNumTV = (TextView) parentView.findViewById(R.id.course_num_tv);
        mQuestionNumTV = (TextView) parentView.findViewById(R.id.reply_question_num_tv);
        mOralNumTV = (TextView) parentView.findViewById(R.id.oral_num_tv);
        name_renzheng = (TextView) parentView.findViewById(R.id.name_renzheng);
        liuxue_renzheng = (TextView) parentView.findViewById(R.id.liuxue_renzheng);
        email_renzheng = (TextView) parentView.findViewById(R.id.email_renzheng);

        mPicRL = (RelativeLayout) parentView.findViewById(R.id.pic_rl);
        mJVP = (JazzyViewPager) parentView.findViewById(R.id.jazzy_pager);
        // Each page turn uses the Tablet transition, and pages sit 30 pixels apart.
        mJVP.setTransitionEffect(JazzyViewPager.TransitionEffect.Tablet);
        mJVP.setPageMargin(30);

        mLastBtn = (Button) parentView.findViewById(R.id.last_btn);
        mNextBtn = (Button) parentView.findViewById(R.id.next_btn);
//      语言能力
        senior_english_list = (MyListView) parentView.findViewById(R.id.senior_english_list);
        englishLayout = (LinearLayout) parentView.findViewById(R.id.serior_english_layout);
        mine_details_test = (RelativeLayout) parentView.findViewById(R.id.mine_details_test);

        // The fragment is the listener for all three views; widgetClick tells them apart by id.
        str_letter.setOnClickListener(this);
        seniortopic_direction.setOnClickListener(this);
        seniorcollegename.setOnClickListener(this);

        // mScrollView is assigned first and the scroll listener is set up right after it.
        mScrollView = (NotifyingScrollView) parentView.findViewById(R.id.whole_sv);
        setScrollViewOnScrollListener();
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = getActivity();

        // The cast needs the host to be a BaseActivity; any other host throws ClassCastException
        // here.
        if (((BaseActivity) getActivity()).seniorId() != 0) {
            seniorId = ((BaseActivity) getActivity()).seniorId();
        }
        // getArguments is only filled when the fragment was built through newInstance.
        mPosition = getArguments().getInt("position");
    }

    @Override
    public void onDestroy() {
        // Drops any pending post of mRun and the details' answer, so neither can run against a
        // destroyed fragment.
        if (mRun != null) {
            mHandler.removeCallbacks(mRun);
        }
        // Aborting keeps a late answer from reaching updateView after the fragment is gone.
        requester.abortRequest();
        super.onDestroy();
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The request type and senior id must be set before request is called.
        requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_TOPIC_SDETAIL);
        requester.setSeniorID(seniorId);
        requester.request(false);
    }

    private SeniorReqHandler<SeniorHomeTopicDetail> requester = new SeniorReqHandler<SeniorHomeTopicDetail>() {

        // A parsed answer with code 0 fills the views; any other code shows the data-error toast,
        // and a failed request shows the network-error toast.
        @Override
        protected void onSuccess(SeniorHomeTopicDetail data) {
            if (data.getCode() == 0) {
                updateView(data);
            } else {
                ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int reqCategory) {
            ToastUtil.toastShort(mContext, getResources().getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {

            super.finish();

        }
    };

    /**
     * Fills every section from one answer and hands the album to setAlbum at the end.
     */
    private void updateView(SeniorHomeTopicDetail data) {

        List<SeniorAlbumPic> albumList = data.getSeniorImgBeanList();
        if (albumList != null && albumList.size() != 0) {
            List<String> imageresource = coverFirst(albumList);
            for (int i = 0; i < imageresource.size(); i++) {
                ImageView im = new ImageView(getActivity());
                ImageLoader.getInstance().DisplayImage(imageresource.get(i), im, "fcf");
            }
        }

        if (TextUtils.isEmpty(data.getSchoolCname())) {
            detail_country.setText("暂无院校数据");
            // Dropping the listener leaves the placeholder row unclickable, so no school screen
            // opens without data; the major row below is handled the same way.
            seniorcollegename.setOnClickListener(null);
        } else {
            detail_country.setText(data.getSchoolCname());
        }
        if (TextUtils.isEmpty(data.getMajor())) {
            detail_major.setText("暂无专业数据");
            seniortopic_direction.setOnClickListener(null);
        } else {
            detail_major.setText(data.getMajor());
        }
        if (data.getIntroduction() != null && !TextUtils.isEmpty(data.getIntroduction())) {
            detail_introduce.setText(data.getIntroduction());
        } else {
            detail_introduce.setVisibility(View.GONE);
        }

        // Appending "" makes each counter a String, since setText with an int would be read as a
        // resource id.
        mTopicNumTV.setText(data.getAppointmentNum() + "");
        mCourseNumTV.setText(data.getPublicClassNum() + "");
        mQuestionNumTV.setText(data.getReplayNum() + "");
        mOralNumTV.setText(data.getLanguageTestNum() + "");
        // Each verification flag is an Integer: 1 shows verified, any other value shows
        // unverified, and null would throw on intValue.
        if (data.getIsRealId().intValue() == 1)
            name_renzheng.setText("已认证");
        else name_renzheng.setText("未认证");

        if (data.getIsRealPhone().intValue() == 1) {
            liuxue_renzheng.setText("已认证");
        } else liuxue_renzheng.setText("未认证");

        if (data.getIsRealEmail().intValue() == 1) {
            email_renzheng.setText("已认证");
        } else email_renzheng.setText("未认证");

        List<LanguageScoreBean> languageScoreBean = new ArrayList<LanguageScoreBean>();
        // getLanguageScore must not return null, or this loop throws.
        for (LanguageScoreBean languageScoreBean1 : data.getLanguageScore()) {
            languageScoreBean.add(languageScoreBean1);
        }
        int languageScoreNum = languageScoreBean.size();
        // The language section shows only when there is at least one score, and the adapter gets
        // the copied list.
        if (languageScoreNum > 0) {
            englishLayout.setVisibility(View.VISIBLE);
            EnglishAdapter englishAdapter = new EnglishAdapter(languageScoreBean, mContext);
            MyLoger.error(languageScoreBean.get(0).getLanguageName()+"languageScoreBean.toString()");
            senior_english_list.setAdapter(englishAdapter);
        } else englishLayout.setVisibility(View.GONE);
        setAlbum(data);
    }

    /**
     * 将封面置为第一张
     */
    private ArrayList<String> coverFirst(List<SeniorAlbumPic> albumList) {
        int coverPosition = -1;
        boolean hasCover = false;
        ArrayList<String> result = new ArrayList<String>();
        for (int i = 0; i < albumList.size(); i++) {
            if (albumList.get(i).getIsCover() == 1) {
                coverPosition = i;
                hasCover = true;
                break;
            }
        }
        if (hasCover) {
            result.add(albumList.get(coverPosition).getPicUrl());
            for (int i = 0; i < albumList.size(); i++) {
                if (i == coverPosition) {
                    continue;
                } else {
                    result.add(albumList.get(i).getPicUrl());
                }
            }
        } else {
            for (int i = 0; i < albumList.size(); i++) {
                result.add(albumList.get(i).getPicUrl());
            }
        }
        return result;
    }

    /**
     * Either wires the looping pager or, with no pictures, hides part of the layout.
     */
    private void setAlbum(SeniorHomeTopicDetail data) {

        List<SeniorAlbumPic> albumList = data.getSeniorImgBeanList();
        // 相册有图片
        if (albumList != null && albumList.size() != 0) {
            mPicRL.setVisibility(View.VISIBLE);
            ArrayList<String> result = coverFirst(albumList);
            mJVPAdapter = new JazzyViewPagerAdapter(getActivity(), result, mJVP);
            mJVP.setAdapter(mJVPAdapter);
            // 从较大的位置开始，使两个方向都能循环翻页

            mCurIndex = result.size() * 100;
            mJVP.setCurrentItem(mCurIndex, false);

            // Integer.MAX_VALUE is the only limit on the next button, so in practice it never
            // stops forward paging.
            mTotalIndex = Integer.MAX_VALUE;

            // This listener keeps mCurIndex in step after swipes, so the buttons move from the
            // page actually shown.
            mJVP.setOnPageChangeListener(new NavigationPageChangeListener(result.size()));
            mLastBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurIndex > 0) {
                        mJVP.setCurrentItem(mCurIndex - 1, true);
                    }
                }
            });
            mNextBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurIndex < mTotalIndex) {
                        mJVP.setCurrentItem(mCurIndex + 1, true);
                    }
                }
            });

        } else {
            // 相册为空
            if (TextUtils.isEmpty(data.getIntroduction())) {
                mine_details_test.setVisibility(View.GONE);
            } else {
                mPicRL.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // The school and major screens get their ids from the host activity and the label text as
        // the title. When a row shows a placeholder, updateView has removed its listener, so it
        // never reaches this switch.
        switch (v.getId()) {
            case R.id.seniorcollegename:
                intent = new Intent(getActivity(), SchoolDetailsActivity.class);
                intent.putExtra("schoolId", ((BaseActivity) getActivity()).schoolId());
                intent.putExtra("title", detail_country.getText());
                startActivity(intent);
                break;
            case R.id.seniortopic_direction:
                intent = new Intent(getActivity(), MajorDetailActivity.class);
                intent.putExtra("majorId", ((BaseActivity) getActivity()).majorId());
                intent.putExtra("title", detail_major.getText());
                startActivity(intent);
                break;
            case R.id.str_letter:
                // A chat opens only for a registered user whose host, cast to
                // SeniorTopicActivityTest, already holds the senior's home data; otherwise the
                // click does nothing.
                if (CheckHasRegisteredUtil.hasRegistered(getActivity())) {
                    SeniorHomeDatas seniorHomeDatas = ((SeniorTopicActivityTest) getActivity()).getSeniorHomeDatas();
                    if (seniorHomeDatas != null) {
                        PrivateLetterMessageActivity.gotoSingleChatActivity(
                                mContext, seniorHomeDatas.getEaseName(), seniorHomeDatas.getName(),
                                seniorHomeDatas.getHeadPicUrl(), true, seniorHomeDatas.getHonor());
                    }
                }
        }
    }

    /**
     * The intent is shared by the school and major branches and replaced on each click.
     */
    private Intent intent;
    private RelativeLayout seniorcollegename;
    private RelativeLayout seniortopic_direction;
    private Button str_letter;

    @Override
    public void onResume() {
        super.onResume();
        // This page start is paired with the page end in onPause, and both use the class name.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    /**
     * Only onPageSelected has work to do: it copies the selected position into mCurIndex.
     */
    private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

        private int size;

        public NavigationPageChangeListener(int size) {
            this.size = size;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
