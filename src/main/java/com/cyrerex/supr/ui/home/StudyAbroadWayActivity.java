/*
 * Lets the user choose one of three study-abroad ways and returns the choice to the calling
 * activity as the "StudyAbroadWay" extra: "0" for not sure, "1" for DIY and "2" for entrusting a
 * consultant. setView highlights the current choice using the same extra from the incoming intent.
 * Pressing back finishes without calling setResult, so the caller receives Android's default
 * RESULT_CANCELED.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class StudyAbroadWayActivity extends BaseActivity {

    private View back;
    //DIY规划
    private RelativeLayout mDiyRL;
    //委托顾问
    private RelativeLayout mEntrustRL;
    //不确定
    private RelativeLayout mNotSureRL;

    /**
     * setView makes visible the one icon and colours the one label that match the incoming choice.
     */
    private ImageView mDiyIV;
    private ImageView mEntrustIV;
    private ImageView mNotSureIV;

    private TextView mDiyTV;
    private TextView mEntrustTV;
    private TextView mNotSureTV;


    @Override
    protected void setRootView() {
        setContentView(R.layout.activity_study_abroad_way);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        back = findViewById(R.id.feedback_back);
        mDiyRL = (RelativeLayout) findViewById(R.id.diy_rl);
        mEntrustRL = (RelativeLayout) findViewById(R.id.entrust_rl);
        mNotSureRL = (RelativeLayout) findViewById(R.id.not_sure_rl);

        mDiyIV = (ImageView) findViewById(R.id.diy_iv);
        mEntrustIV = (ImageView) findViewById(R.id.entrust_iv);
        mNotSureIV = (ImageView) findViewById(R.id.not_sure_iv);

        mDiyTV = (TextView) findViewById(R.id.diy_tv);
        mEntrustTV = (TextView) findViewById(R.id.entrust_tv);
        mNotSureTV = (TextView) findViewById(R.id.not_sure_tv);

        setView();
    }

    private void setView() {

        // A missing extra gives null, which matches none of the codes and falls through to the
        // default branch.
        String way = getIntent().getStringExtra("StudyAbroadWay");
        if ("0".equals(way)){
            mNotSureIV.setVisibility(View.VISIBLE);
            mNotSureTV.setTextColor(getResources().getColor(R.color.blue_text));
        }else if ("1".equals(way)){
            mDiyIV.setVisibility(View.VISIBLE);
            mDiyTV.setTextColor(getResources().getColor(R.color.blue_text));
        }else if ("2".equals(way)){
            mEntrustIV.setVisibility(View.VISIBLE);
            mEntrustTV.setTextColor(getResources().getColor(R.color.blue_text));
        }else{
            //此处为空后的默认值
            mNotSureIV.setVisibility(View.VISIBLE);
            mNotSureTV.setTextColor(getResources().getColor(R.color.blue_text));
        }

    }

    @Override
    protected void setListener() {
        super.setListener();
        back.setOnClickListener(this);
        mDiyRL.setOnClickListener(this);
        mEntrustRL.setOnClickListener(this);
        mNotSureRL.setOnClickListener(this);
    }

    /**
     * Each option writes its code to a fresh Intent and calls setResult before finish, so the
     * caller's onActivityResult gets RESULT_OK with that code.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_back:
                finish();
                break;
            case R.id.diy_rl:
                Intent diyIntent = new Intent();
                diyIntent.putExtra("StudyAbroadWay", "1");
                setResult(RESULT_OK, diyIntent);
                finish();
                break;
            case R.id.entrust_rl:
                Intent entrustIntent = new Intent();
                entrustIntent.putExtra("StudyAbroadWay", "2");
                setResult(RESULT_OK, entrustIntent);
                finish();
                break;
            case R.id.not_sure_rl:
                Intent notSureIntent = new Intent();
                notSureIntent.putExtra("StudyAbroadWay", "0");
                setResult(RESULT_OK, notSureIntent);
                finish();
                break;
            default:
                break;
        }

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
}
