/*
 * Shows the appointments fetched with status 4 in a pull-to-refresh list, with each row opening
 * AppointmentDetailsActivity. All fetches go through a single ReservationReqHandler: a pull-down,
 * a retry or the first sendRequest replaces the list, while a footer pull appends the next page
 * using the last row's lastModifyDate and the appointId from the latest response as a cursor.
 * mRefleshDirec records which of the two is in flight, and both updateView and onFailure branch on
 * it. On a failure the parent activity's retry popup is shown, and the activity's click calls
 * noNetRefresh. On resume, a shared-preferences flag, "Appointment_fail", can force one reload.
 */
package com.cyrerex.supr.ui.home.reservation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.MineTopicAdapter;
import com.cyrerex.supr.pojo.AppointInfo;
import com.cyrerex.supr.pojo.AppointList;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.home.topic.AppointmentDetailsActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:     未答应
 */
public class NoPromiseFragment extends BaseFragment {
    private ListView myListView;
    private AbPullToRefreshView senior_Topic_PV;
    private Context mContext;
    private List<AppointInfo> appointInfos;
    private MyReservationActivity parentActivity;
    /**
     * Cursor taken from the latest successful response and sent with footer loads to fetch the
     * next page.
     */
    private long appointId;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPrefer;
    /**
     * "0" means the next response replaces the list (first load, pull-down, retry, flagged
     * resume), and "1" means it is appended (footer load).
     */
    private String mRefleshDirec = "0";
    private MineTopicAdapter mineTopicAdapter;
    private ReservationReqHandler<AppointList> reservationReqHandler = new ReservationReqHandler<AppointList>() {
        @Override
        protected void onSuccess(AppointList data) {
            // A non-zero code is treated as a data error: the list is left untouched and only a
            // toast is shown.
            if (data.getCode() == 0) {
                senior_Topic_PV.setVisibility(View.VISIBLE);
                appointId = data.getAppointId();
                // Closes the parent's retry popup once valid data arrives.
                if (parentActivity.pop != null && parentActivity.pop.isShowing()) {
                    parentActivity.pop.dismiss();
                }
                senior_Topic_PV.setVisibility(View.VISIBLE);
                appointId = data.getAppointId();
                updateView(data);
            } else {
                ToastUtil.toastLong(mContext, mContext.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            ToastUtil.toastLong(mContext, mContext.getString(R.string.net_error_str));
            // Opens the retry popup only if it isn't already showing and the failed request wasn't
            // a footer load, so a failed append only shows a toast and keeps the rows already
            // loaded.
            if ((parentActivity.pop == null || !parentActivity.pop.isShowing()) && !"1".equals(mRefleshDirec)) {
                parentActivity.showPop();
            }
        }

        // Stops whichever pull-to-refresh indicator is running, header or footer.
        @Override
        protected void finish() {
            super.finish();
            if (senior_Topic_PV.isRefreshing()) {
                senior_Topic_PV.onHeaderRefreshFinish();
            }
            if (senior_Topic_PV.isLoading()) {
                senior_Topic_PV.onFooterLoadFinish();
            }
        }
    };

    /**
     * Example: a refresh returning 7 items hides the footer and replaces the list with those 7; a
     * refresh returning 10 leaves the footer visible; a footer load returning 0 shows a toast and
     * hides the footer without touching the list; a footer load returning 3 appends them and keeps
     * the footer visible.
     */
    private void updateView(AppointList data) {
        if (data.getDatas().size() == 0 && "1".equals(mRefleshDirec)) {
            ToastUtil.toastShort(mContext, "没有更多数据");
            senior_Topic_PV.setLoadNoMoreData();
            senior_Topic_PV.setLoadGone();
        } else {
            if ("0".equals(mRefleshDirec) && data.getDatas().size() < 10) {
                senior_Topic_PV.setLoadNoMoreData();
                senior_Topic_PV.setLoadGone();
            } else {
                senior_Topic_PV.setLoading();
                senior_Topic_PV.setLoadVisible();
            }
            if ("0".equals(mRefleshDirec)) {
                // Clearing only in replace mode keeps the earlier pages during footer loads.
                appointInfos.clear();
            }
            for (AppointInfo appointInfo : data.getDatas()) {
                appointInfos.add(appointInfo);
            }
            // The adapter holds this same appointInfos list, so notifying it is enough to redraw.
            mineTopicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击重试回调方法
     */
    public void noNetRefresh() {
        // Switches to replace mode so that the reloaded rows are not appended after stale ones.
        mRefleshDirec = "0";
        sendRequest();// 重试
    }

    @Override
    protected void sendRequest() {
        super.sendRequest();
        // The -1 date and id are the same values a pull-down refresh sends, so this does not
        // continue after the last loaded item.
        reservationReqHandler.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ME_APPOINT);
        reservationReqHandler.setStatus(4);
        reservationReqHandler.setLastModifyDate(-1);
        reservationReqHandler.setAppointId(-1);
        reservationReqHandler.request();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the R.layout.have_promised layout; initWidget expects its senior_topic_pv and
        // senior_topic_listview ids.
        return inflater.inflate(R.layout.have_promised, container, false);
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        senior_Topic_PV = (AbPullToRefreshView) parentView.findViewById(R.id.senior_topic_pv);
        senior_Topic_PV.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                mRefleshDirec = "0";
                reservationReqHandler.setLastModifyDate(-1);
                reservationReqHandler.setAppointId(-1);
                reservationReqHandler.refresh(false);
            }
        });
        senior_Topic_PV.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                mRefleshDirec = "1";
                // Reads the last loaded row, so it relies on the list being non-empty; a refresh
                // that returns fewer than 10 items hides the footer in updateView.
                reservationReqHandler.setLastModifyDate(appointInfos.get(appointInfos.size() - 1).getLastModifyDate());
                reservationReqHandler.setAppointId(appointId);
                reservationReqHandler.loadMore(false);
            }
        });
        myListView = (ListView) parentView.findViewById(R.id.senior_topic_listview);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(mContext, AppointmentDetailsActivity.class);
                // position indexes appointInfos directly, which holds only while the list has no
                // header views.
                intent.putExtra("appointmentId", appointInfos.get(position).getAppointmentId());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mContext = getActivity();
        // The cast requires this fragment to be hosted by MyReservationActivity; the request
        // callbacks use parentActivity for the retry popup.
        parentActivity = (MyReservationActivity) mContext;
        appointInfos = new ArrayList<>();
        // Needs senior_Topic_PV and myListView from initWidget, so initWidget must run first; the
        // 4 matches the status sent in sendRequest.
        mineTopicAdapter = new MineTopicAdapter(mContext, appointInfos, 4, senior_Topic_PV, this);
        myListView.setAdapter(mineTopicAdapter);
        mPrefer = mContext.getSharedPreferences(
                "SharedPreferences", Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A flag set to 1 elsewhere forces one reload of the list; committing 0 afterwards makes
        // the reload happen only once.
        if (mPrefer.getInt("Appointment_fail", 0) == 1) {
            mRefleshDirec = "0";
            reservationReqHandler.setLastModifyDate(-1);
            reservationReqHandler.setAppointId(-1);
            reservationReqHandler.refresh(false);
            mEditor.putInt("Appointment_fail", 0);
            mEditor.commit();
        }
        MobclickAgent.onPageStart(getClass().getName());

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels any request the adapter's own handler still has in flight.
        if (mineTopicAdapter != null && mineTopicAdapter.getTopicReqHandler() != null) {
            mineTopicAdapter.getTopicReqHandler().abortRequest();
        }
    }

}
