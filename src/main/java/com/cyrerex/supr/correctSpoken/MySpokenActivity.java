/*
 * Lists the user's corrected spoken tests with pull-to-refresh and paged loading, and routes taps
 * to a correcting screen or a detail screen. One request object serves all loads: a refresh or
 * first load passes -1 as release time, and a footer load passes the last item's creation date.
 * isPullDown tells updateView whether to replace the list or append to it. Results from the
 * correcting and detail screens come back through onActivityResult and update rows in place.
 * onResume reads flags from the "SharedPreferences" file to reload the list and to open a newly
 * created test once.
 */
package com.cyrerex.supr.correctSpoken;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.SpokenItemList;
import com.cyrerex.supr.pojo.SpokenItemModel;
import com.cyrerex.supr.requestHandlers.SpokenRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.CorrectOralLanguageActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MySpokenActivity extends BaseActivity {

    public static final int CORRECTING_SPOKEN = 50;
    /**
     * initData overwrites this from the "type" extra, defaulting to 3. Only type 2 reacts to the
     * preference flags in onResume.
     */
    private int type = 2;
    private ListView listView;
    private AbPullToRefreshView refreshView;
    private SpokenListAdapter adapter;
    private List<SpokenItemModel> dataList;

    private static final int REQUEST_CODE_CORRECT_ORAL = 1;
    private SharedPreferences mPrefer;
    private SharedPreferences.Editor mEditor;
    /**
     * Position of the item sent for correcting, read back when that screen returns RESULT_OK.
     */
    private int mCorrectPos = -1; //修改状态的pos

    /**
     * Set before each load: true replaces the list, false appends a page.
     */
    private boolean isPullDown = true;     //是否是下拉刷新

    private SpokenRequest<SpokenItemList> request = new SpokenRequest<SpokenItemList>(18) {
        @Override
        protected void onSuccess(SpokenItemList data) {
            // Success also raises requestTime, the counter that gates the error popup in
            // onFailure.
            requestTime++;
            if (data.getCode() == 0) {
                // A good response dismisses any error popup left from an earlier failure.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                refreshView.setVisibility(View.VISIBLE);
                updateView(data);
            } else {
                ToastUtil.toast(getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toast(getString(R.string.net_error_str));
            if ((pop == null || (pop != null && !pop.isShowing())) && requestTime <= 1) {
                showPopWindow(findViewById(R.id.head_layout));
            }
        }

        @Override
        protected void finish() {
            super.finish();
            if (refreshView.isRefreshing()) {
                refreshView.onHeaderRefreshFinish();
            }
            if (refreshView.isLoading()) {
                refreshView.onFooterLoadFinish();
            }
        }
    };

    private void updateView(SpokenItemList data) {

        List<SpokenItemModel> newData = data.getDatas();
        // Treats 10 as a full page. A refresh returning 7 items marks no more data and hides the
        // footer, while a refresh returning 10, or any footer load, re-enables loading.
        if (isPullDown && newData.size() < 10) {
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }
        // An empty footer page shows a toast, hides the footer and leaves the list untouched. An
        // empty refresh still falls to the else branch and clears the list.
        if (newData.size() == 0 && !isPullDown) {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            if (isPullDown) {
                dataList.clear();
            }
            dataList.addAll(newData);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.release_coupon_activity);
    }

    @Override
    protected void sendRequest() {
        // The first load uses type 24 with release time -1, whereas upReflesh uses 18, the value
        // the request was built with.
        request.setType(24);
        request.setReleaseTime(-1);
        request.request();
    }

    @Override
    protected void initData() {
        // Read in onResume, and written there when a created test id is consumed.
        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
        mEditor = mPrefer.edit();

        type = getIntent().getIntExtra("type", 3);

        dataList = new ArrayList<>();
        adapter = new SpokenListAdapter(this, type, dataList);
    }

    @Override
    protected void initWidget() {
        listView = (ListView) findViewById(R.id.release_coupon_list);
        refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
        ((TextView) findViewById(R.id.message_name)).setText("我的批改");
        findViewById(R.id.senior_message_back).setOnClickListener(this);
        listView.setAdapter(adapter);
        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                isPullDown = true;
                request.setReleaseTime(-1);
                request.request(false);
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // Paging needs the last item's creation date as its cursor, so nothing is
                // requested while the list is empty.
                if (!dataList.isEmpty()) {
                    isPullDown = false;
                    SpokenItemModel bean = dataList.get(dataList.size() - 1);
                    if (bean != null) {
                        request.setReleaseTime(bean.getCreateDate());
                        request.request(false);
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Status 0 remembers the position and opens correcting. Any other status opens the
                // detail screen, whose result may carry a CLOSE_ID.
                if (dataList.get(position).getCorrectingStatus() == 0) {   //未打点时候，点击跳转到打点
                    mCorrectPos = position;
                    Intent intent = new Intent(MySpokenActivity.this, CorrectOralLanguageActivity.class);
                    intent.putExtra("languageTestId", dataList.get(position).getLanguageTestId());
                    intent.putExtra("KEY_FROM_WHO", "FROM_MY_CORRECT");
                    startActivityForResult(intent, REQUEST_CODE_CORRECT_ORAL);
                } else {
                    Intent intent = new Intent(MySpokenActivity.this, SpokenDetailActivityTest.class);
                    intent.putExtra("id", dataList.get(position).getLanguageTestId());
                    startActivityForResult(intent, SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE);
                }
            }
        });
        ViewUtils.setRefreshViewHeight(listView, refreshView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CORRECT_ORAL:
                    Intent intent = new Intent(MySpokenActivity.this, SpokenDetailActivityTest.class);
                    // Uses the mCorrectPos saved at tap time. The row is then set to status 1, so
                    // the next tap on it goes straight to the detail screen.
                    intent.putExtra("id", dataList.get(mCorrectPos).getLanguageTestId());
                    startActivity(intent);
                    dataList.get(mCorrectPos).setCorrectingStatus(1);
                    adapter.notifyDataSetChanged();
                    break;
                case SpokenDetailActivityTest.SPOKEN_DETAIL_REQUESTCODE:
                    // Sets testStatus 3 on the first row whose languageTestId equals CLOSE_ID and
                    // stops there. The id is -1 when the extra is absent.
                    long closeId = data.getLongExtra("CLOSE_ID", -1);
                    for (SpokenItemModel bean : dataList) {
                        if (bean.getLanguageTestId() == closeId) {
                            bean.setTestStatus(3);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.senior_message_back:
                finish();
                break;
            case R.id.edit_commit:
                startActivity(new Intent(MySpokenActivity.this, ChooseSpokenActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only type 2 checks the flags, and its reload shows the loading dialog.
        if (type == 2) {
            if (mPrefer.getBoolean("KEY_IS_PAY_OK_REFLESH", false)) {
                upReflesh(true);

                // Resets the flag and clears the stored id with a synchronous commit before
                // opening the detail, so later resumes do not open the same test again.
                if (mPrefer.getBoolean("KEY_IS_CREATE_LAN", false)
                        && mPrefer.getLong("KEY_LAN_ID", -1) != -1) {
                    long id = mPrefer.getLong("KEY_LAN_ID", -1);
                    mEditor.putBoolean("KEY_IS_CREATE_LAN", false);
                    mEditor.putLong("KEY_LAN_ID", -1);
                    mEditor.commit();

                    Intent intent = new Intent(MySpokenActivity.this, SpokenDetailActivityTest.class);
                    intent.putExtra("id", id);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Full reload used by onResume: marks the load as a refresh, switches the request to type 18,
     * restarts from release time -1, and shows the dialog when asked.
     */
    private void upReflesh(boolean isShowDialog) {
        isPullDown = true;
        request.setType(18);
        request.setReleaseTime(-1);
        request.request(isShowDialog);
    }
}
