/*
 * Shows the questions under one sub-type and forwards the user to a spoken-exam detail screen.
 * initData reads the partId from the "id" extra (-1 if absent), and sendRequest sends it through
 * the request. A reply with code 0 appends the questions to the list backing SpokenSbjAdapter and
 * stores the reply's isUse value, which getIsUse exposes. When a screen started from here returns
 * RESULT_OK with a "data" id, this screen opens SpokenDetailActivityTest for that id and closes.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenQuestionList;
import com.cyrerex.supr.pojo.SpokenQuestionModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题目
 */
public class ChooseSubjectActivity extends BaseActivity{
    /**
     * Stays -1 until the first reply with code 0 sets it in updateView.
     */
    private int mIsUse = -1;
    public int getIsUse(){
        return mIsUse;
    }

    private ListView listView;
    SpokenSbjAdapter adapter;
    List<SpokenQuestionModel> dataList;
    long partId;
    private SpokenRequest<SpokenQuestionList> request = new SpokenRequest<SpokenQuestionList>(21) {
        @Override
        protected void onSuccess(SpokenQuestionList data) {
            // The list is revealed on any success, even when the code is non-zero and no rows are
            // added.
            listView.setVisibility(View.VISIBLE);
            if (data.getCode() == 0) {
                updateView(data);
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));
            // The error popup appears only when none is showing and the failure counter, after
            // incrementing, is at most 1.
            if ((pop == null || (pop != null && !pop.isShowing())) && requestTime <= 1) {
                showPopWindow(findViewById(R.id.head_layout));
            }
        }
    };

    private void updateView(SpokenQuestionList data) {
        mIsUse = data.getIsUse();

        List<SpokenQuestionModel> newData = data.getDatas();
        dataList.addAll(newData);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.no_refreshview_activity);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent arg2) {
        super.onActivityResult(requestCode, resultCode, arg2);
        if (resultCode == RESULT_OK) {
            // A missing "data" extra yields -1, and that result is ignored.
            long languageId = arg2.getLongExtra("data", -1);
            if (languageId != -1) {
                Intent intent = new Intent(ChooseSubjectActivity.this, SpokenDetailActivityTest.class);
                intent.putExtra("id", languageId);
                startActivityForResult(intent, SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE);
                // Closes this screen right after launching the detail, so backing out of the
                // detail does not return here.
                finish();
            }
        }
    }

    @Override
    protected void sendRequest() {
        request.setPartId(partId);
        request.request();
    }

    @Override
    protected void initData() {
        dataList = new ArrayList<>();
        adapter = new SpokenSbjAdapter(this, dataList);
        partId = getIntent().getLongExtra("id",-1);
    }

    @Override
    protected void initWidget() {
        listView = (ListView) findViewById(R.id.release_coupon_list);
        ((TextView) findViewById(R.id.message_name)).setText("选择题目");
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        listView.setAdapter(adapter);

    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.senior_message_back:
                finish();
                break;
            default:
                break;
        }
    }


}
