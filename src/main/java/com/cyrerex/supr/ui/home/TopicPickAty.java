/*
 * Shows the topic hub with entries for my topics, my appointments and appointments made to me.
 * initData reads red-dot flags from the intent and works out from the cached user type whether the
 * user is a senior. initWidget reads those values, so initData must run first. A user who is not a
 * senior sees only the my-appointments entry. Tapping an entry logs an analytics event, opens its
 * screen and hides that entry's dot on this page.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.mine.MineTopicActivity;
import com.cyrerex.supr.ui.home.mine.appointme.AppointmeTopicActivity;
import com.cyrerex.supr.ui.home.reservation.MyReservationActivity;
import com.umeng.analytics.MobclickAgent;

public class TopicPickAty extends BaseActivity {

    /**
     * For all three flags, 0 means show the red dot. A missing extra defaults to 1, which keeps
     * the dot hidden.
     */
    int showMyTopic;//我的话题是否显示小红点
    int showYuyuewo;//约我的是否显示小红点
    int showMyyuyue;//我的约约是否显示小红点
    boolean isSenior;
    RelativeLayout myTopic;
    RelativeLayout myYuyue;
    RelativeLayout yuyueMe;

    ImageView myTopicRed;
    ImageView myYuyueRed;
    ImageView yuyueMeRed;

    @Override
    protected void setRootView() {
        setContentView(R.layout.topic_pick_layout);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        showMyTopic = intent.getIntExtra("showMyTopic", 1);
        showMyyuyue = intent.getIntExtra("showMyyuyue", 1);
        showYuyuewo = intent.getIntExtra("showYuyuewo", 1);
        // Only user type "4" counts as senior, and a null type leaves isSenior false.
        if ("4".equals(CacheData.getInstance().getUserType())) {
            isSenior = true;
        }
    }

    @Override
    protected void initWidget() {
        TextView message_name = (TextView) findViewById(R.id.message_name);
        message_name.setText("话题");
        findViewById(R.id.senior_message_back).setOnClickListener(this);

        myTopic = (RelativeLayout) findViewById(R.id.myhuati);
        myYuyue = (RelativeLayout) findViewById(R.id.woyuyue);
        yuyueMe = (RelativeLayout) findViewById(R.id.yuyuewo);

        myTopicRed = (ImageView) findViewById(R.id.myhuati_red);
        myYuyueRed = (ImageView) findViewById(R.id.woyuyue_red);
        yuyueMeRed = (ImageView) findViewById(R.id.yuyuewo_red);

        myTopic.setOnClickListener(this);
        myYuyue.setOnClickListener(this);
        yuyueMe.setOnClickListener(this);

        // Hiding these two entries leaves only the my-appointments row for a user who is not a
        // senior.
        if (!isSenior) {
            myTopic.setVisibility(View.GONE);
            yuyueMe.setVisibility(View.GONE);
        }

        // The dot images are only made visible here and are never hidden in this method, so their
        // default state comes from the layout.
        if (showMyTopic == 0) {
            myTopicRed.setVisibility(View.VISIBLE);
        }
        if (showMyyuyue == 0) {
            myYuyueRed.setVisibility(View.VISIBLE);
        }
        if (showYuyuewo == 0) {
            yuyueMeRed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each dot is hidden right after its screen starts. This change stays on this page, and
     * nothing is returned to the activity that supplied the flags.
     */
    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.myhuati) {
            MobclickAgent.onEvent(this, "event_my_topic");
            Intent intent = new Intent(this, MineTopicActivity.class);
            startActivity(intent);
            myTopicRed.setVisibility(View.GONE);
        } else if (v.getId() == R.id.woyuyue) {
            MobclickAgent.onEvent(this, "event_my_appointment");
            Intent intent = new Intent(this, MyReservationActivity.class);
            startActivity(intent);
            myYuyueRed.setVisibility(View.GONE);
        } else if (v.getId() == R.id.senior_message_back) {
            finish();
        } else if (v.getId() == R.id.yuyuewo) {
            MobclickAgent.onEvent(this, "event_appoint_me");
            Intent intent = new Intent(this, AppointmeTopicActivity.class);
            startActivity(intent);
            yuyueMeRed.setVisibility(View.GONE);
        }
    }
}
