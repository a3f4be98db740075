/*
 * Lets the user choose one item from a degree list fetched by UserInfoReqHandler and hands the
 * choice back to the screen that started it. A tapped row sets RESULT_OK with extras "degreeId"
 * (the item id) and "currentrecord" (its getDegreeCname value), then the activity finishes. The
 * "degreeId" extra received at launch is passed only to CurrentRecordAdapter.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.DegreeItem;
import com.cyrerex.supr.pojo.DegreeList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CurrentRecordActivity extends BaseActivity {

    private ListView currentrecordlist;
    private Activity mActivity;

    private RelativeLayout currentrecordHead;
    private List<DegreeItem> degreeList;
    private CurrentRecordAdapter currentRecordAdapter;


    /**
     * Taken from the launching intent's extras and given only to the adapter; it stays 0 when no
     * extras were sent.
     */
    private long degreeId;
    @Override
    protected void setRootView() {
        setContentView(R.layout.currentrecordpage);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent().getExtras() != null) {
            // Bundle.getLong returns 0 when the key is missing, so extras without "degreeId" also
            // leave 0.
            degreeId = getIntent().getExtras().getLong("degreeId");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // The adapter holds this same list, so the addAll in reqHandler.onSuccess shows up after
        // notifyDataSetChanged.
        degreeList = new ArrayList<DegreeItem>();

        currentrecordHead = (RelativeLayout) findViewById(R.id.currentrecord__head);
        currentrecordlist = (ListView) findViewById(R.id.currentrecordlist);
        currentRecordAdapter = new CurrentRecordAdapter(this,degreeList,degreeId);
        currentrecordlist.setAdapter(currentRecordAdapter);
        findViewById(R.id.currentrecord_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        setView();
    }

    void setView() {
        // mActivity is assigned here and used in reqHandler's callbacks to look up the toast
        // strings.
        mActivity = this;
        currentrecordlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("degreeId", degreeList.get(position).getId());
                bundle.putString("currentrecord",degreeList.get(position).getDegreeCname());
                intent.putExtras(bundle);
                // The chosen values reach the caller through setResult. Leaving by the back button
                // calls finish without setResult, so the caller gets the default RESULT_CANCELED.
                CurrentRecordActivity.this.setResult(RESULT_OK,intent);
                CurrentRecordActivity.this.finish();

            }
        });
    }

    private UserInfoReqHandler<DegreeList> reqHandler = new UserInfoReqHandler<DegreeList>() {
        @Override
        protected void onSuccess(DegreeList data) {
            requestTime++;
            if (data.getCode() == 0) {
                // The fetched items are appended to whatever the list already holds; nothing
                // clears it first.
                degreeList.addAll(data.getDatas());
                currentRecordAdapter.notifyDataSetChanged();
                if (pop != null && pop.isShowing())
                    pop.dismiss();
            } else {
                ToastUtil.toastShort(CurrentRecordActivity.this.getBaseContext(),mActivity.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(CurrentRecordActivity.this.getBaseContext(),mActivity.getString(R.string.net_error_str));
            // As in the other screens, the retry popup is anchored at the header only on the first
            // answer, and only when no popup is already showing.
            if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
                showPopWindow(currentrecordHead);
            }
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    @Override
    protected void sendRequest() {
        reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.GET_DEGREE);
        reqHandler.request();
        super.sendRequest();
    }
}
