/*
 * Lets the user pick a day within the next 31 days, accepting only days whose weekday matches at
 * least one topic time slot passed in as JSON. initData parses the slots and initWidget sets up
 * the picker, moving it off today if today has no slot. The date-change listener keeps stepping
 * the picker in the scroll direction until it reaches a matching weekday, and shows that weekday
 * or an invalid mark in the status text. On confirm, the slots for the chosen weekday are sent
 * with the date and the incoming ids to AppointmentChooseTimeActivity.
 */
package com.cyrerex.supr.ui.home.topic.appointment;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择日期
 *
 */
public class AppointmentChooseDateActivity extends BaseActivity {

    @Override
    protected void setRootView() {
        setContentView(R.layout.topic_time1);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.topic_back_date:
                finish();
                break;
            case R.id.topic_time_button1:
                // isPastDay shows its own toast when it blocks the confirm, so nothing else is
                // done here for a past day.
                if(!isPastDay()){
                    Date today3 = new Date(date_picker.getYear() - 1900, date_picker.getMonth(), date_picker.getDayOfMonth());
                    int day3 = today3.getDay();
                    // Date.getDay gives 0 for Sunday, so mapping 0 to 7 yields 1 for Monday
                    // through 7 for Sunday, the same scale the slot weeks are compared on.
                    if (day3 == 0) {
                        day3 = 7;
                    }
                    // The matching list is rebuilt for the picker's current date rather than
                    // relying on whatever displayStatus last left in it.
                    mTopicTimeListEqual.clear();
                    for (int i = 0; i < mTopicTimeList.size(); i++) {
                        // Each slot's week is turned into a local weekday using its GMT start
                        // time; a result of -1 falls back to the stored week unchanged.
                        int gmtDay = TimeZoneUtil.getLocalDayOfWeek(Integer.parseInt(mTopicTimeList.get(i).getWeek() + ""), mTopicTimeList.get(i).getGmtStartTime());
                        if (gmtDay == -1) {
                            gmtDay = Integer.parseInt(mTopicTimeList.get(i).getWeek() + "");
                        }
                        if (day3 == gmtDay) {
                            mTopicTimeListEqual.add(mTopicTimeList.get(i));
                        }
                    }

                    if (mTopicTimeListEqual.size() > 0) {

                        Intent intent = new Intent(AppointmentChooseDateActivity.this, AppointmentChooseTimeActivity.class);

                        String topicTimeList = new Gson().toJson(mTopicTimeListEqual);
                        intent.putExtra("Time", topicTimeList);
                        intent.putExtra("Year", date_picker.getYear());
                        // The month stays 0-based as DatePicker reports it; the value goes through
                        // getGoodHourOrMinute and is parsed back into an Integer.
                        intent.putExtra("Month", Integer.valueOf(TimeZoneUtil.getGoodHourOrMinute(date_picker.getMonth())));
                        intent.putExtra("DayOfMonth", Integer.valueOf(TimeZoneUtil.getGoodHourOrMinute(date_picker.getDayOfMonth())));
                        intent.putExtra("mAppointmentId", mAppointmentId);
                        intent.putExtra("conversationId", getIntent().getExtras().getLong("conversationId"));
                        //开始，结束时间要传递下去
                        intent.putExtra("IsgmtStartTime", getIntent().getExtras().getLong("IsgmtStartTime"));
                        intent.putExtra("IsgmtEndTime", getIntent().getExtras().getLong("IsgmtEndTime"));
                        startActivity(intent);
                    } else {
                        ToastUtil.toastShort(getBaseContext(), "所选日期与话题日期星期几不吻合");
                    }
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void initData() {
        super.initData();
        String topicTimeList = getIntent().getStringExtra("conversationTimeBeans");
        // A TypeToken is needed because the generic List element type is erased at runtime and
        // Gson would otherwise not build ConversationTime objects.
        mTopicTimeList = new Gson().fromJson(topicTimeList, new TypeToken<List<ConversationTime>>(){}.getType());
        mActivity = this;

        mAppointmentId = getIntent().getExtras().getLong("appointmentId");
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mStatusTV = (TextView)findViewById(R.id.status_tv);
        
        topButton = (Button) findViewById(R.id.topic_time_button1);
        topic_back_time1 = (RelativeLayout) findViewById(R.id.topic_back_date);
        topButton.setOnClickListener(this);
        topic_back_time1.setOnClickListener(this);
        date_picker = (DatePicker) findViewById(R.id.date_picker);

        duang2 = (TextView) findViewById(R.id.duang2);
        duang2.setText("选择日期(1/2)");
        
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

        calendar = Calendar.getInstance();

        calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setLenient(true);
        
        Calendar calendarBegin = (Calendar) calendar.clone();
        calendarBegin.getTimeInMillis();
        
        // 可选范围：今天零点起 31 天
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        long time0 = c.getTimeInMillis();
        
        date_picker.setMinDate(time0);

        // The long cast on 31 makes the product 2,678,400,000 ms, which would overflow int (max
        // 2,147,483,647) if computed without it.
        date_picker.setMaxDate(time0 + (long) 31 * 24 * 3600 * 1000);
        
        int[] time = TimeZoneUtil.getCurrentTime();
        mCurYear = time[0];
        mCurMonthOfYear = time[1];
        mCurDayOfMonth = time[2];

        date_picker.init(time[0], time[1], time[2], mDateChangedListeher);
        // If today has no matching topic weekday, the picker moves forward to the next matching day.
        if(!displayStatus(time[0], time[1], time[2])){
            // Calling the listener by hand runs the stepping logic on tomorrow; because tomorrow
            // is later than the stored current day, an invalid tomorrow keeps moving forward.
            date_picker.init(time[0], time[1], time[2] + 1, mDateChangedListeher);
            mDateChangedListeher.onDateChanged(date_picker, date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
        }
        
    }

    /**
     * Last date the listener accepted or passed over, compared with each new date to tell whether
     * the user scrolled forward or backward.
     */
    private int mCurYear;
    private int mCurMonthOfYear;
    private int mCurDayOfMonth;

    private DatePicker.OnDateChangedListener mDateChangedListeher = new DatePicker.OnDateChangedListener() {
        @Override
        public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Log.e("ooo",year + "  " + (monthOfYear+1) + "  " + dayOfMonth);
            if (!displayStatus(year, monthOfYear, dayOfMonth)) {
                // 无效日期：向滚动方向跳到相邻的一天
                boolean tag;
                // For example, with the stored day at 10 and the user scrolling to an invalid 11,
                // tag is true and the picker moves to 12.
                if(year > mCurYear || (year == mCurYear && monthOfYear > mCurMonthOfYear) || (year == mCurYear && monthOfYear == mCurMonthOfYear && dayOfMonth > mCurDayOfMonth)){
                    tag = true;
                }else{
                    tag = false;
                }
                // Stored before jumping so the recursive check compares the new day with the
                // rejected one, keeping the same direction: 12 after 11 is still forward.
                mCurYear = year;
                mCurMonthOfYear = monthOfYear;
                mCurDayOfMonth = dayOfMonth;
                if(tag){
                    Log.e("ooo","无效，增加");
                    date_picker.init(year, monthOfYear, dayOfMonth + 1, mDateChangedListeher);
                }else{
                    int[] time = TimeZoneUtil.getCurrentTime();
                    // Today is the earliest day the picker allows, so moving backward onto an
                    // invalid today turns around to tomorrow instead.
                    if(year == time[0] && monthOfYear == time[1] && dayOfMonth == time[2]){
                        date_picker.init(year, monthOfYear, dayOfMonth + 1, mDateChangedListeher);
                    }else if(dayOfMonth > 1){
                        Log.e("ooo","无效，当月");
                        date_picker.init(year, monthOfYear, dayOfMonth - 1, mDateChangedListeher);
                    }else if(monthOfYear > 0){
                        Log.e("ooo","无效，当年" + TimeZoneUtil.getLastDay(year, monthOfYear));
                        // On the first of a month, stepping back moves to the previous month, with
                        // the day taken from TimeZoneUtil.getLastDay(year, monthOfYear).
                        date_picker.init(year, monthOfYear - 1, TimeZoneUtil.getLastDay(year, monthOfYear), mDateChangedListeher);
                    }else{
                        Log.e("ooo","无效，换年");
                        // Stepping back from January 1 moves to December 31 of the previous year.
                        date_picker.init(year - 1, 11, 31, mDateChangedListeher);
                    }
                }
                // The day the picker moved to is checked in turn, so it keeps stepping until a valid day.
                if (!mTopicTimeList.isEmpty()) {
                    // With no slots displayStatus always returns false, so this guard stops the
                    // recursion from never ending.
                    onDateChanged(view, date_picker.getYear(), date_picker.getMonth(), date_picker.getDayOfMonth());
                }
            }else{
                Log.e("ooo","有效");
                mCurYear = year;
                mCurMonthOfYear = monthOfYear;
                mCurDayOfMonth = dayOfMonth;
            }
        }
    };
    
    /**
     * Compares the picked day and today, each converted by TimeZoneUtil.toGMT at midnight with a
     * 1-based month, and returns true with a toast only when the picked day is earlier.
     */
    boolean isPastDay(){
        boolean tag = false;
        Time time = new Time();
        time.setToNow();
        long currentGMT = TimeZoneUtil.toGMT(time.year, time.month + 1, time.monthDay, 0, 0, 0);
        long selectGMT = TimeZoneUtil.toGMT(date_picker.getYear(), date_picker.getMonth() + 1, date_picker.getDayOfMonth(), 0, 0, 0);
        if(selectGMT < currentGMT ){
            tag = true;
            ToastUtil.toastShort(mActivity, "无效时间");
        }
        return tag;
    }

    /**
     * Rebuilds mTopicTimeListEqual with the slots whose local weekday equals this date's weekday,
     * then sets the status text to that weekday's name or to the invalid mark and returns whether
     * any slot matched. It needs mTopicTimeList parsed and mStatusTV bound before it runs.
     */
    boolean displayStatus(int year, int monthOfYear, int dayOfMonth) {
        Date today2 = new Date(year - 1900, monthOfYear, dayOfMonth);
        int day2 = today2.getDay();
        if (day2 == 0) {
            day2 = 7;
        }
        mTopicTimeListEqual.clear();
        for (int i = 0; i < mTopicTimeList.size(); i++) {
            int gmtDay = TimeZoneUtil.getLocalDayOfWeek(mTopicTimeList.get(i).getWeek(), mTopicTimeList.get(i).getGmtStartTime());
            if (gmtDay == -1) {
                gmtDay = mTopicTimeList.get(i).getWeek();
            }
            if (day2 == gmtDay) {
                mTopicTimeListEqual.add(mTopicTimeList.get(i));
            }
        }

        boolean tag = false;
        if (mTopicTimeListEqual.size() > 0) {
            tag = true;
            mStatusTV.setText(SystemTool.getWeek(day2));
        } else {
            mStatusTV.setText("无效");
        }
        return tag;
    }

    /**
     * Shared scratch list cleared and refilled by both displayStatus and the confirm click, so it
     * only reflects the most recent check.
     */
    private List<ConversationTime> mTopicTimeListEqual = new ArrayList<ConversationTime>();
    
    private TextView mStatusTV;
    
    private DatePicker date_picker;
    private Calendar calendar;
    private Button topButton;
    private RelativeLayout topic_back_time1;
    private TextView duang2;
    private Activity mActivity;
    /**
     * Parsed in initData from the caller's JSON; the picker setup in initWidget iterates it, so it
     * must already be set there.
     */
    private List<ConversationTime> mTopicTimeList;
    private long mAppointmentId;
}
