/*
 * Lets the user pick a date between today and 31 days ahead on which one of the passed topic slots
 * falls, then hands that day's slots on to the time screen. initData parses the slot list from the
 * intent. initWidget sets the picker's range and start date, then checks today. displayStatus
 * filters slots by the local weekday of a date into mTopicTimeListEqual and labels the result. The
 * date listener calls displayStatus and, on a day without slots, moves the picker and checks
 * again. The confirm button repeats the weekday filter for the picker's date and starts
 * TopicChooseTimeActivity with the matches as JSON.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TopicChooseDateActivity extends BaseActivity {

    private Button topButton;

    private DatePicker date_picker;


    /**
     * Set in initData and used as the context for toasts shown from the date listener and
     * isPastDay.
     */
    private Activity mActivity;

    private Calendar calendar;

    /**
     * Last date the listener has checked, with a zero-based month as DatePicker uses. The listener
     * compares each new date against it to tell whether the user moved forward or backward.
     */
    private int mCurYear, mCurMonthOfYear, mCurDayOfMonth;

    private TextView mStatusTV;


    // 时间列表
    private List<ConversationTime> mTopicTimeList;
    /**
     * Rebuilt from scratch by each displayStatus call and each confirm click, so it only holds
     * matches for the most recently checked date.
     */
    private List<ConversationTime> mTopicTimeListEqual = new ArrayList<ConversationTime>();  // 与选择的日期星期几相同的

    /**
     * Both stay -1 when the intent lacks the "Money" or "ConversationId" extra; here they are only
     * forwarded to the next screen.
     */
    private double mFee = -1;
    private long mConversationId = -1;


    private RelativeLayout topic_back_time;

    @SuppressWarnings("deprecation")
    @Override
    protected void setRootView() {
        setContentView(R.layout.topic_time1);



    }

    @Override
    protected void initWidget() {
        super.initWidget();

        mStatusTV = (TextView) findViewById(R.id.status_tv);


        topButton = (Button) findViewById(R.id.topic_time_button1);

        topic_back_time = (RelativeLayout) findViewById(R.id.topic_back_date);

        topButton.setOnClickListener(this);
        topic_back_time.setOnClickListener(this);

        this.date_picker = (DatePicker) findViewById(R.id.date_picker);
        calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setLenient(true);
        final Calendar dateCal = (Calendar) calendar.clone();

        findViewById(R.id.topic_bg1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.topic_bg11).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Calendar now = Calendar.getInstance();
        // Hour, minute and second are zeroed so the lower bound covers the whole of today rather
        // than starting at the current moment.
        now.set(now.get(Calendar.YEAR),now.get(Calendar.MONTH),now.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long timeStart = now.getTimeInMillis();

        if (Build.VERSION.SDK_INT >= 14) {
            date_picker.setMinDate(timeStart);// 最小日期为今天
            // 31 * 24 * 60 * 60 * 1000L is 2,678,400,000 ms. The L on the last factor makes the
            // final product a long, so the upper bound lands 31 days after today's midnight.
            date_picker.setMaxDate(timeStart + 31 * 24 * 60 * 60 * 1000L);
        }

        int[] curTime = TimeZoneUtil.getCurrentTime();

        // Seeds the direction tracking with today's date before the listener ever runs. The values
        // are passed straight to DatePicker.init, so index 1 is taken as a zero-based month.
        mCurYear = curTime[0];
        mCurMonthOfYear = curTime[1];
        mCurDayOfMonth = curTime[2];
        date_picker.init(curTime[0], curTime[1], curTime[2], mDateChangedListeher);

        // Needs mTopicTimeList already parsed by initData. If today has no matching slot, the
        // picker moves forward to the next matching day.
        boolean ok = displayStatus(curTime[0], curTime[1], curTime[2]);
        if (!ok) {
            // Calling the listener by hand after init makes the stepping logic treat tomorrow as a
            // forward move, since it is later than the seeded mCur date.
            date_picker.init(curTime[0], curTime[1], curTime[2] + 1, mDateChangedListeher);
            mDateChangedListeher.onDateChanged(date_picker, date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
        }
    }

    /**
     * Returns true and shows the weekday label when at least one slot falls on the given date's
     * weekday; otherwise shows "无效" and returns false. monthOfYear is zero-based.
     */
    boolean displayStatus(int year, int monthOfYear, int dayOfMonth) {
        boolean ok = false;
        // The deprecated Date constructor takes years since 1900 and a zero-based month and builds
        // a local date. getDay gives 0 for Sunday through 6 for Saturday.
        Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
        int week = date.getDay();
        // Sunday is remapped to 7, so the scale runs Monday 1 to Sunday 7, and that is the value
        // compared with each slot's week. For example, a Sunday gives getDay 0, so week becomes 7.
        week = (week == 0 ? 7 : week);

        mTopicTimeListEqual.clear();
        for (int i=0; i<mTopicTimeList.size(); i++) {
            // getLocalDayOfWeek converts the slot's stored weekday using its GMT start time. A
            // result of -1 falls back to the stored weekday unchanged.
            int localDayOfWeek = TimeZoneUtil.getLocalDayOfWeek(mTopicTimeList.get(i).getWeek(), mTopicTimeList.get(i).getGmtStartTime());
            if (localDayOfWeek == -1) {
                localDayOfWeek = mTopicTimeList.get(i).getWeek();
            }
            if (week == localDayOfWeek)
                mTopicTimeListEqual.add(mTopicTimeList.get(i));
        }

        if (mTopicTimeListEqual.size() > 0) {
            mStatusTV.setText(SystemTool.getWeek(week));
            ok = true;
        } else {
            mStatusTV.setText("无效");
        }

        return ok;
    }

    /**
     * When an invalid day is picked, the picker is pushed on a day at a time in the direction the
     * user moved, until a valid day. Going back from today instead jumps forward, since earlier
     * days are below the minimum.
     */
    private DatePicker.OnDateChangedListener mDateChangedListeher = new DatePicker.OnDateChangedListener() {

        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            try {
                boolean next = false;
                // 判断当前年月日
                boolean ok = displayStatus(year, monthOfYear, dayOfMonth);


                // Worked case: today is Wednesday and slots exist only on Friday. Thursday is
                // later than mCur (Wednesday), so next is true. mCur becomes Thursday, the picker
                // moves to Friday, and the recursive call finds Friday valid.
                if (ok == false) {

                    if (year > mCurYear ||
                            (year == mCurYear && monthOfYear > mCurMonthOfYear) ||
                            (year == mCurYear && monthOfYear == mCurMonthOfYear && dayOfMonth > mCurDayOfMonth))
                        next = true;

                    // mCur is updated before the picker moves, so the recursive check compares
                    // against this rejected day and keeps the step direction the same.
                    mCurYear = year;
                    mCurMonthOfYear = monthOfYear;
                    mCurDayOfMonth = dayOfMonth;

                    if (next) { // 下一天
                        date_picker.init(year, monthOfYear, dayOfMonth+1, mDateChangedListeher);
                    } else { // 准备检索上一个有效天数

                        int curTime[] = TimeZoneUtil.getCurrentTime(); // 当前时间
                        // Backward case: from Friday the user picks Thursday, which steps back to
                        // Wednesday. Wednesday is today, so the picker is pushed to Thursday.
                        // Thursday is then later than mCur, so the stepping walks forward to
                        // Friday.
                        if (year == curTime[0] && monthOfYear == curTime[1] && dayOfMonth == curTime[2])
                            date_picker.init(year, monthOfYear, dayOfMonth+1, mDateChangedListeher); // 到系统最小时间
                        else {
                            if (dayOfMonth > 1) {
                                Log.e("ooo", "无效，当月");
                                date_picker.init(year, monthOfYear, dayOfMonth-1, mDateChangedListeher);
                            }
                            else if (monthOfYear > 0) {
                                Log.e("ooo", "无效，当年" + TimeZoneUtil.getLastDay(year, monthOfYear));
                                // On the first of a month the picker goes to the previous month,
                                // using the day that getLastDay(year, monthOfYear) returns.
                                date_picker.init(year, monthOfYear-1, TimeZoneUtil.getLastDay(year, monthOfYear), mDateChangedListeher);
                            }
                            else {
                                Log.e("ooo", "无效，换年");
                                date_picker.init(year, monthOfYear, dayOfMonth - 1, mDateChangedListeher);
                            }

                        }
                    }
                    // The day the picker moved to is checked in turn, so it keeps stepping until a valid day.
                    if (!mTopicTimeList.isEmpty()) {
                        onDateChanged(view, date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
                    }
                } else {
                    // A valid day becomes the new reference for the next direction check.
                    mCurYear = year;
                    mCurMonthOfYear = monthOfYear;
                    mCurDayOfMonth = dayOfMonth;

                }

            } catch (Exception e) {
                // Any exception during checking or stepping is reported with a toast and a stack
                // trace; the picker stays wherever it was last set.
                ToastUtil.toastShort(mActivity, "手机系统版本太低，无法使用");
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        switch (v.getId()) {
            case R.id.topic_back_date:
                finish();
                break;
            case R.id.topic_time_button1:
                if (!isPastDay()) {
                    Date date = new Date(date_picker.getYear()-1900, date_picker.getMonth(), date_picker.getDayOfMonth());
                    int week = date.getDay();
                    // Same weekday mapping as displayStatus, with Sunday as 7. It is recomputed
                    // here so the list reflects the picker's final date rather than the last
                    // listener call.
                    week = (week == 0 ? 7 : week);

                    mTopicTimeListEqual.clear();
                    for (int i=0; i<mTopicTimeList.size(); i++) {
                        int localDayOfWeek = TimeZoneUtil.getLocalDayOfWeek(mTopicTimeList.get(i).getWeek(), mTopicTimeList.get(i).getGmtStartTime());
                        if (localDayOfWeek == -1) {
                            localDayOfWeek = mTopicTimeList.get(i).getWeek();
                        }
                        if (week == localDayOfWeek)
                            mTopicTimeListEqual.add(mTopicTimeList.get(i));
                    }

                    if (mTopicTimeListEqual.size() > 0) {
                        Intent it = new Intent(this, TopicChooseTimeActivity.class);
                        Gson gson = new Gson();
                        String timeJson = gson.toJson(mTopicTimeListEqual);
                        // The slots go as Gson JSON under "Time"; the date goes as Year, a
                        // zero-based Month and DayOfMonth.
                        it.putExtra("Time", timeJson);
                        it.putExtra("Year", date_picker.getYear());
                        it.putExtra("Month", date_picker.getMonth());
                        it.putExtra("DayOfMonth", date_picker.getDayOfMonth());
                        // Keys change here: the values read from "ConversationId" and "Money" are
                        // forwarded as "mConversationId" and "mFee", the keys
                        // TopicChooseTimeActivity reads.
                        it.putExtra("mConversationId", mConversationId);
                        it.putExtra("mFee", mFee);
                        startActivity(it);
                    } else {
                        ToastUtil.toastShort(getBaseContext(), "所选日期与话题日期星期几不吻合");
                    }
                }
                break;
        }
    }

    /**
     * Returns true, after a "无效时间" toast, when the picker's date is before today. Both sides are
     * midnights converted by TimeZoneUtil.toGMT with one-based months, hence month+1 for both the
     * zero-based Time.month and DatePicker's zero-based month.
     */
    boolean isPastDay() {
        boolean ret = false;
        Time t = new Time();
        t.setToNow();
        long curGmt = TimeZoneUtil.toGMT(t.year, t.month+1, t.monthDay, 0, 0, 0);
        long selectGmt = TimeZoneUtil.toGMT(date_picker.getYear(), date_picker.getMonth()+1, date_picker.getDayOfMonth(), 0, 0, 0);
        if (selectGmt < curGmt) {
            ToastUtil.toastShort(mActivity, "无效时间");
            ret = true;
        }
        return ret;
    }

    // 返回 2015 年中给定月和日的日历
    private Calendar add(long s1, int s2, int month)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2015, (int)s1, s2);
        return calendar;
    }

    @Override
    protected void initData() {
        super.initData();
        // Assigned first so that later toasts have a context.
        mActivity = this;

        String time = getIntent().getStringExtra("Time");
        Gson gson = new Gson();
        // Gson needs the TypeToken to restore a List of ConversationTime rather than a list of
        // maps. The caller must supply the "Time" extra, because displayStatus and the confirm
        // click iterate this list.
        mTopicTimeList = gson.fromJson(time, new TypeToken<List<ConversationTime>>(){}.getType());

        mFee = getIntent().getDoubleExtra("Money", -1);
        mConversationId = getIntent().getLongExtra("ConversationId", -1);
    }



    private List<NumberPicker> findNumberPicker(ViewGroup viewGroup) {
        List<NumberPicker> npList = new ArrayList<NumberPicker>();
        View child = null;
        if (null != viewGroup) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                child = viewGroup.getChildAt(i);
                if (child instanceof NumberPicker) {
                    npList.add((NumberPicker)child);
                }
                else if (child instanceof LinearLayout) {
                    List<NumberPicker> result = findNumberPicker((ViewGroup)child);
                    if (result.size() > 0) {
                        return result;
                    }
                }
            }
        }
        return npList;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page and session timing started in onResume, using the same page name.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }


}
