/*
 * Shows the time slots of the chosen day and asks the server which of them are already booked.
 * After the user confirms one, it opens the payment screen with that slot's local start and end
 * times. initData reads the slots and date from the intent and sends the check at once; until the
 * reply arrives, the list uses SelectTimeAdapter. A successful reply builds
 * mTopicTimeHasIsUsedInfoList by index, marks booked or already past slots as used, and swaps in
 * SelectTimeAdapterNew, whose selection the confirm button reads. The reply handler writes to
 * mTopicTimeLV, so it relies on initWidget having run by then, and confirm refuses to go on until
 * the new adapter exists.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SelectTimeAdapter;
import com.cyrerex.supr.adapter.SelectTimeAdapterNew;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedItem;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedResultData;
import com.cyrerex.supr.pojo.CheckTopicTimeIsAppointedResultItem;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.ConversationTimeHasIsUsedInfo;
import com.cyrerex.supr.requestHandlers.CheckTopicTimeIsAppointedReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择某一天的话题时间，并检查各时间是否已被预约。
 */
public class TopicChooseTimeActivity extends BaseActivity {

    private Activity mActivity;

    private RelativeLayout imageView;

    private Button topic_time2_button;
    private ListView mTopicTimeLV;

    // 前一个界面传送过来的时间
    private List<ConversationTime> mTopicTimeList;

    // 带是否被占用标志的时间，最终是从这里取未被占用的时间
    private List<ConversationTimeHasIsUsedInfo> mTopicTimeHasIsUsedInfoList;

    // 上个界面来的冲浪时间
    private int mYear, mMonth, mDayOfMonth;
    /**
     * Local clock times of the confirmed slot, filled on the confirm click and forwarded to the
     * payment screen.
     */
    private int mStartHour, mStartMinute, mEndHour, mEndMinute;

    private SelectTimeAdapter mAdapter;                         // 请求结果返回前用这个
    private SelectTimeAdapterNew mNewAdapter;    // 请求成功后用这个，最终显示时间将从这里取

    /**
     * Both are passed through unchanged from the date screen, or -1 when the extras are missing,
     * and sent on to payment. mConversationId also goes into the booking check.
     */
    private double mFee;
    private long mConversationId;

    /**
     * Handles the booking check: onSuccess merges the server's flags with the slots, and onFailure
     * closes the screen.
     */
    private CheckTopicTimeIsAppointedReqHandler<CheckTopicTimeIsAppointedResultData> mCheckRequester =
            new CheckTopicTimeIsAppointedReqHandler<CheckTopicTimeIsAppointedResultData>() {
                @Override
                protected void onSuccess(CheckTopicTimeIsAppointedResultData data) {
                    if (data.getCode() == 0) {
                        // Reply items are read by position i. The server list must therefore
                        // follow the order of mTopicTimeList and be at least as long, matching the
                        // index each request item was tagged with.
                        List<CheckTopicTimeIsAppointedResultItem> tmpIsUsedList = data.getConversationTimes();
                        mTopicTimeHasIsUsedInfoList = new ArrayList<ConversationTimeHasIsUsedInfo>();
                        for (int i=0; i<mTopicTimeList.size(); i++) {
                            ConversationTime ca = mTopicTimeList.get(i);
                            ConversationTimeHasIsUsedInfo cb = new ConversationTimeHasIsUsedInfo();
                            cb.setConversationDate(ca.getConversationDate());
                            cb.setConversationTimeId(ca.getConversationTimeId());
                            cb.setEndTime(ca.getEndTime());
                            cb.setGmtEndTime(ca.getGmtEndTime());
                            cb.setGmtStartTime(ca.getGmtStartTime());
                            cb.setStartTime(ca.getStartTime());
                            cb.setWeek(ca.getWeek());
                            // The slot's start is placed on the chosen date in local time. For
                            // example, a slot starting at 09:30 local on today's date, with the
                            // clock at 10:00, gives a gmt earlier than now, so it is shown as used
                            // even if the server calls it free.
                            int local[] = TimeZoneUtil.getLocalHourAndMinute(cb.getGmtStartTime());
                            int hour = local[0];
                            int minute = local[1];
                            long gmt = TimeZoneUtil.toGMT(mYear, mMonth+1, mDayOfMonth, hour, minute, 0);
                            if (tmpIsUsedList.get(i).getIsInUse() == 1 || gmt < System.currentTimeMillis())
                                cb.setIsUsed(1);
                            else if (tmpIsUsedList.get(i).getIsInUse() == 0)
                                cb.setIsUsed(0);
                            else {
                                ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
                                return;
                            }
                            mTopicTimeHasIsUsedInfoList.add(cb);
                        }
                        // 找到第一个没有被占用的索引,作初始选择项
                        int defaultSel = -1;
                        for (int i=0; i<mTopicTimeHasIsUsedInfoList.size(); i++) {
                            if (mTopicTimeHasIsUsedInfoList.get(i).getIsUsed() == 0) {
                                defaultSel = i;
                                break;
                            }
                        }
                        // defaultSel is -1 when every slot is used; that leaves nothing selected,
                        // and confirm then asks the user to choose.
                        mNewAdapter = new SelectTimeAdapterNew(TopicChooseTimeActivity.this, mTopicTimeHasIsUsedInfoList, defaultSel);
                        mTopicTimeLV.setAdapter(mNewAdapter);
                        mTopicTimeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Taps on used rows or on the current row are ignored, so the
                                // selection can only point at a free slot.
                                if (position != mNewAdapter.getmSelectedIndex() &&
                                        mTopicTimeHasIsUsedInfoList.get(position).getIsUsed() == 0) {
                                    mNewAdapter.setmSelectedIndex(position);
                                    mNewAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    else {
                        ToastUtil.toastShort(mActivity, TopicChooseTimeActivity.this.getString(R.string.data_error_str));
                    }
                }

                @Override
                protected void onFailure(int errorCode) {
                    ToastUtil.toastShort(mActivity, TopicChooseTimeActivity.this.getString(R.string.net_error_str));
                    mActivity.finish();
                }

                @Override
                protected void finish() {
                    super.finish();
                }
            };

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.topic_back_time:
                finish();
                break;
            case R.id.topic_time_button2:

                // mNewAdapter is null until a successful reply has been merged. This covers a
                // pending request as well as a reply with bad flags.
                if (mNewAdapter == null) {
                    ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
                    mActivity.finish();
                    return;
                }

                if (mNewAdapter.getmSelectedIndex() == -1) {
                    ToastUtil.toastShort(mActivity, "请选择时间");
                    return;
                }

                // The selected index also indexes mTopicTimeList, since the merged list was built
                // from it in the same order.
                ConversationTime ta = mTopicTimeList.get(mNewAdapter.getmSelectedIndex());
                int[] localStartTime = TimeZoneUtil.getLocalHourAndMinute(ta.getGmtStartTime());
                mStartHour = localStartTime[0]; // 调整为当地时间
                mStartMinute = localStartTime[1];

                // The end time is converted the same way. For a slot that crosses midnight it can
                // be earlier than the start, and it is forwarded as is.
                int[] localEndTime = TimeZoneUtil.getLocalHourAndMinute(ta.getGmtEndTime());
                mEndHour = localEndTime[0]; // 调整为当地时间
                mEndMinute = localEndTime[1];

                // 监测时间是否过期
                boolean isOver = isTopicTimeOver();

                if (!isOver) {
                    Intent it = new Intent(this, TopicPayMoneyActivity.class);
                    it.putExtra("mYear", mYear); // 冲浪预约时间
                    // The month is forwarded still zero-based, as it was received.
                    it.putExtra("mMonth", mMonth);
                    it.putExtra("mDayOfMonth", mDayOfMonth);
                    it.putExtra("mStartHour", mStartHour);
                    it.putExtra("mStartMinute", mStartMinute);
                    it.putExtra("mEndHour", mEndHour);
                    it.putExtra("mEndMinute", mEndMinute);
                    it.putExtra("mConversationId", mConversationId);
                    it.putExtra("mFee", mFee);
                    startActivity(it);
                }
                break;
        }
    }

    /**
     * Returns true with a "无效时间" toast when the chosen slot's start, on the chosen date, is
     * already past. toGMT takes a one-based month, hence mMonth + 1. The check runs again at
     * confirm, so a slot that started while the list was open is still rejected.
     */
    boolean isTopicTimeOver() {
        boolean b = false;
        Log.e("预约开始时间", mYear + "  " + (mMonth + 1) + "  " + mDayOfMonth + "  " + mStartHour + "  " + mStartMinute);
        long gmt = TimeZoneUtil.toGMT(mYear, mMonth + 1, mDayOfMonth, mStartHour, mStartMinute, 0);
        if (gmt < System.currentTimeMillis()) {
            ToastUtil.toastShort(TopicChooseTimeActivity.this, "无效时间");
            b = true;
        }
        return b;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        this.imageView = (RelativeLayout) findViewById(R.id.topic_back_time);
        this.topic_time2_button = (Button) findViewById(R.id.topic_time_button2);
        imageView.setOnClickListener(this);
        topic_time2_button.setOnClickListener(this);

        mTopicTimeLV = (ListView) findViewById(R.id.topic_time_lv);

        // Shows the raw slots with row 0 preselected while the booking check runs. This listener
        // only moves the highlight, and it is replaced once the new adapter is installed.
        mAdapter = new SelectTimeAdapter(this, mTopicTimeList, 0);
        mTopicTimeLV.setAdapter(mAdapter);

        mTopicTimeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mAdapter.setmSelectedIndex(position);
                mAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.topic_bg2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityManager.create().finishActivity(TopicChooseDateActivity.class); // 结束之前一个界面
                finish();
            }
        });

        findViewById(R.id.topic_bg22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mActivity = this;

        String time = getIntent().getStringExtra("Time");
        Gson gson = new Gson();
        mTopicTimeList = gson.fromJson(time, new TypeToken<List<ConversationTime>>(){}.getType());
        // 年月日
        mYear = getIntent().getIntExtra("Year", -1);
        mMonth = getIntent().getIntExtra("Month", -1);
        mDayOfMonth = getIntent().getIntExtra("DayOfMonth", -1);
        // A missing value only produces a toast. The screen carries on, and the check is still
        // sent with -1 in the date.
        if (mYear == -1 || mMonth == -1 || mDayOfMonth == -1)
            ToastUtil.toastShort(getBaseContext(), "获取选择的年月日有误");

        mConversationId = getIntent().getLongExtra("mConversationId", -1);

        mFee = getIntent().getDoubleExtra("mFee", -1);

        // 判断被选择的时间是否被其他人订阅占用了？
        netRequestToCheckIsAppointed();

    }

    /**
     * Sends one item per slot, tagged with its index. Each item carries the slot's local start and
     * end clock times placed on the chosen date (an end past midnight on the next day) and
     * converted back to GMT.
     */
    void netRequestToCheckIsAppointed() {
        List<CheckTopicTimeIsAppointedItem> mTimeList = new ArrayList<CheckTopicTimeIsAppointedItem>();
        for (int i = 0; i < mTopicTimeList.size(); i++) {
            int[] localStartTime = TimeZoneUtil.getLocalHourAndMinute(mTopicTimeList.get(i).getGmtStartTime());
            int[] localEndTime = TimeZoneUtil.getLocalHourAndMinute(mTopicTimeList.get(i).getGmtEndTime());
            CheckTopicTimeIsAppointedItem it = new CheckTopicTimeIsAppointedItem();
            it.setIndex(i);
            // Both ends are placed on the chosen date, so an end clock time earlier than the start
            // means the slot runs past midnight.
            long gmtStart = TimeZoneUtil.toGMT(mYear, mMonth+1, mDayOfMonth, localStartTime[0], localStartTime[1], 0);
            long gmtEnd = TimeZoneUtil.toGMT(mYear, mMonth+1, mDayOfMonth, localEndTime[0], localEndTime[1], 0);
            // For example, a local 23:00 to 01:00 slot yields an end 22 hours before the start.
            // Adding 24L * 60 * 60 * 1000 = 86,400,000 ms moves the end to 01:00 the next day.
            if (gmtEnd < gmtStart)
                gmtEnd += 24L * 60 * 60 * 1000;
            it.setGmtStartTime(gmtStart);
            it.setGmtEndTime(gmtEnd);
            mTimeList.add(it);
        }
        // The list and conversation id are set on the handler before request sends them.
        mCheckRequester.setTimeList(mTimeList);
        mCheckRequester.setConversationId(mConversationId);
        mCheckRequester.request();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.topic_time2);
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
        // Ends the page and session timing begun in onResume.
        MobclickAgent.onPageEnd(this.getClass().getName());
        MobclickAgent.onPause(this);
    }
}
