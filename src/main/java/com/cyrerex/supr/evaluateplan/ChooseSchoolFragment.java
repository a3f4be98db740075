/*
 * Shows a paged list of plan items for one of four list kinds, chosen by the "type" argument, and
 * loads them through one shared request object. getInstance stores the kind in the arguments.
 * initData reads it and builds the adapter over dataList, and sendRequest maps the kind to a
 * request type code before sending. A pull-down refresh sets the paging cursor to -1 and replaces
 * the list, while a footer load passes the last item's time as the cursor and appends. Both paths
 * end in onSuccess and updateView, and isPullDown, set by the listeners, tells the shared
 * callbacks which path a response belongs to.
 */
package com.cyrerex.supr.evaluateplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.PlanItem;
import com.cyrerex.supr.pojo.PlanItemListModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ChooseSchoolFragment extends BaseFragment
{

    private ListView listView;

    private AbPullToRefreshView refreshView;

    /**
     * True for a full reload and false for appending a page; it starts true so that the initial
     * load replaces the list.
     */
    private boolean isPullDown = true;

    /**
     * Cleared after the first response that changes the list; it decides which "no more data"
     * toast is shown.
     */
    private boolean isFrist = true;

    /**
     * The adapter reads this same list, so it is changed in place and notifyDataSetChanged is
     * enough to show the change.
     */
    private List<PlanItem> dataList = new ArrayList<PlanItem>();

    private EvaluatePlanAdapter adapter;

    /**
     * One instance serves every load, with its type and cursor set before each call; sendRequest
     * overwrites the initial type 18 for every kind except 0.
     */
    private EvaluatePlanRequest<PlanItemListModel> request = new EvaluatePlanRequest<PlanItemListModel>(18)
    {
        @Override
        protected void onSuccess(PlanItemListModel data)
        {
            // A non-zero code is ignored, so neither the list nor any error view changes.
            if (data.getCode() == 0)
            {
                refreshView.setVisibility(View.VISIBLE);
                hasWifiHideView();
                updateView(data);
            }
        }

        @Override
        protected void onFailure(int errorCode)
        {
            ToastUtil.toast(R.string.net_error_str);
            // The empty-cache view appears only when a full reload fails with nothing listed; a
            // failed page append keeps the current items.
            if (isPullDown)
            {
                if (dataList.isEmpty())
                { // 显示无网络，没有缓存页面
                    showNoWifiView(R.id.net_error_and_no_cache_rl);
                }
            }
        }

        @Override
        protected void finish()
        {
            // Both indicators are checked because either a header refresh or a footer load may
            // have started this request.
            super.finish();
            if (refreshView.isRefreshing())
            {
                refreshView.onHeaderRefreshFinish();
            }
            if (refreshView.isLoading())
            {
                refreshView.onFooterLoadFinish();
            }
        }
    };

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
    {
        return inflater.inflate(R.layout.activity_home_found_frag_senior, null);
    }

    private void updateView(PlanItemListModel data)
    {
        List<PlanItem> newData = data.getDatas();
        // A page under 10 items, e.g. 7, hides the footer
        // because no further page is expected.
        if (newData.size() < 10)
        { // 请求数据不足10个
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();

            // On the first load an empty page toasts only for type 2; on later pull-down reloads
            // any empty page toasts.
            if (isFrist && newData.isEmpty() && type == 2)
            {
                ToastUtil.toast("没有更多数据!");
            }
            else if (isPullDown && !isFrist && newData.isEmpty())
            {
                ToastUtil.toast("没有更多数据!");
            }

        }
        else
        {// 显示加载更多
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }

        // An empty appended page toasts again and hides the footer without touching the list;
        // every other response either replaces the list (pull-down) or appends to it, and clears
        // isFrist.
        if (newData.size() == 0 && !isPullDown)
        {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        }
        else
        {
            if (isPullDown)
            {
                dataList.clear();
            }
            dataList.addAll(newData);
            adapter.notifyDataSetChanged();
            isFrist = false;
        }
    }

    @Override
    protected void initWidget(View view)
    {
        listView = ((ListView) view.findViewById(R.id.listView01));
        refreshView = ((AbPullToRefreshView) view.findViewById(R.id.pv));
        ViewUtils.setRefreshViewHeight(listView, refreshView);
    }

    @Override
    protected void sendRequest()
    {

        // Kinds 0 to 3 map to request types 18, 34, 19 and 35; any other value also falls to 35.
        if (type == 0)
        {
            request.setType(18);

        }
        else if (type == 1)
        {
            request.setType(34);
        }
        else if (type == 2)
        {
            request.setType(19);
        }
        else
        {
            request.setType(35);
        }

        request.request();
    }

    int type;

    static final String TYPE = "type";

    @Override
    protected void initData()
    {
        // Defaults to 0 when the argument is missing, which gives request type 18 and the
        // submit-time cursor.
        type = getArguments().getInt(TYPE, 0);
        adapter = new EvaluatePlanAdapter(dataList, getActivity(), type);
        listView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes item status after any returning activity, whatever the request or result code.
        adapter.updateStatus();
    }

    @Override
    protected void setListener()
    {

        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(AbPullToRefreshView refreshView)
            {
                isPullDown = true;
                // Integer division pairs kinds 0 and 1 (cursor on student submit time) against
                // kinds 2 and 3 (cursor on create date); -1 asks for the first page.
                if (type / 2 == 0)
                {
                    request.setStuSubmitTime(-1);
                }
                else
                {
                    request.setCreateDate(-1);
                }
                request.request(false);
            }
        });
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener()
        {
            @Override
            public void onFooterLoad(AbPullToRefreshView refreshView)
            {
                // With nothing listed there is no cursor to page from, so isPullDown stays as it
                // was and no request is sent.
                if (dataList.isEmpty())
                {
                    return;
                }
                isPullDown = false;
                // The last listed item supplies the cursor value for the next page, read from the
                // same field the type pairing selects.
                PlanItem item = dataList.get(dataList.size() - 1);

                if (type / 2 == 0)
                {
                    request.setStuSubmitTime(item.getStuSubmitTime());
                }
                else
                {
                    request.setCreateDate(item.getCreateDate());
                }
                request.request(false);
            }
        });
    }

    /**
     * Puts the kind in the arguments bundle under TYPE, where initData reads it back.
     */
    public static BaseFragment getInstance(int type)
    {
        BaseFragment fragment = new ChooseSchoolFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

}
