/*
 * Lists chat groups from a paged CouponRequest and, after a confirm dialog, shares the coupon
 * named in the launching intent into the chosen group. sendRequest and pull-down send the -1
 * cursor, while pull-up sends the last row's create time. isPullDown tells updateView whether to
 * replace or append to listData, which GroupAdapter reads directly. share first checks that the
 * group exists locally, then hands off to PrivateLetterMessageActivity: the text share when a
 * promo code was passed, the image share otherwise.
 */
package com.cyrerex.supr.coupon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.pojo.CouponGroupBean;
import com.cyrerex.supr.pojo.GetGroupBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupActivity extends BaseActivity {

    private ListView listView;
    private GroupAdapter adapter;
    private AbPullToRefreshView refreshView;
    private List<CouponGroupBean> listData;
    private boolean isPullDown = true;
    private TextView nodaText;
    private String couponId;
    private String promoCode;

    /**
     * Launch helper; initData reads the extras back under the same keys "id" and "promoCode".
     */
    public static void goChooseGroupActivity(Context ctx, String couponId,String code) {
        Intent intent = new Intent(ctx, ChooseGroupActivity.class);
        intent.putExtra("id", couponId);
        intent.putExtra("promoCode", code);
        ctx.startActivity(intent);
    }

    @Override
    protected void setRootView() {
        setContentView(R.layout.release_coupon_activity);
    }

    @Override
    protected void initData() {
        listData = new ArrayList<>();
        // The adapter holds this same list instance, so rows change only through updateView's
        // in-place edits followed by notifyDataSetChanged.
        adapter = new GroupAdapter(this, listData);
        couponId = getIntent().getStringExtra("id");
        promoCode = getIntent().getStringExtra("promoCode");
    }

    @Override
    protected void widgetClick(View v) {
        if (v.getId() == R.id.senior_message_back) {
            finish();
        }
    }

    EMGroup group;
    /**
     * True when EMGroupManager returns a group for the key; as a side effect, the group is kept in
     * the group field.
     */
    private boolean isInGroup(String key) {
        group = EMGroupManager.getInstance().getGroup(key);
        if (group == null) {
            return false;
        } else {
            return true;
        }
    }

    private void share(int position) {
        CouponGroupBean groupBean = listData.get(position);
        String groupKey = groupBean.getGroupKey();
        if (isInGroup(groupKey)) {
            boolean isPay = false;
            // Any price above zero marks the share as paid; a price of 0 gives false.
            if (groupBean.getPrice() > 0) {
                isPay = true;
            }
            // The share link is COUPON_SHARE with the coupon id appended.
            String url = GlobalValue.COUPON_SHARE + couponId;
            if(TextUtils.isEmpty(promoCode)){
                PrivateLetterMessageActivity.shareImgCoupon(this,groupKey,groupBean.getGroupName(),isPay,url);
            }else {
                PrivateLetterMessageActivity.shareTextCoupon(this,groupKey,groupBean.getGroupName(),isPay, promoCode,url);
            }
        } else {
            ToastUtil.toast("群解散或者管理员不在群里");
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        listView = (ListView) findViewById(R.id.release_coupon_list);
        TextView messageName = (TextView) findViewById(R.id.message_name);
        messageName.setText("选择群聊");
        findViewById(R.id.senior_message_back).setOnClickListener(this);

        refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
        nodaText = (TextView) findViewById(R.id.nodata);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                PublicPopupDialog.showInformation(ChooseGroupActivity.this, "确认分享", "确定分享优惠券至该群聊", new PublicPopupDialog.ClickItemCallback() {
                    @Override
                    public void OnItemClick(int actionType, Object object) {
                        if (actionType == 1) {
                            share(position);
                        }
                    }
                });
            }
        });

        refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(AbPullToRefreshView view) {
                isPullDown = true;
                // Uses the same -1 cursor as the initial load in sendRequest, and isPullDown makes
                // updateView replace the list.
                releaseRequest.setCreateTime(-1);
                releaseRequest.request(false);
            }
        });

        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // An empty list has no last row to act as a cursor, so pull-up sends nothing.
                if (!listData.isEmpty()) {
                    isPullDown = false;
                    releaseRequest.setCreateTime(listData.get(listData.size() - 1).getCreateDateTime());
                    releaseRequest.request(false);
                }
            }
        });
    }

    private CouponRequest<GetGroupBean> releaseRequest = new CouponRequest<GetGroupBean>(22) {
        @Override
        protected void onSuccess(GetGroupBean data) {
            refreshView.setVisibility(View.VISIBLE);
            requestTime++;
            if (data.getCode() == 0) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                updateView(data);
            } else {
                ToastUtil.toast(getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int error) {
            ToastUtil.toast(getResources().getString(R.string.data_error_str));
        }

        @Override
        protected void finish() {
            // Only the header refresh is ended here, and only if it is still running.
            super.finish();
            if (refreshView.isRefreshing()) {
                refreshView.onHeaderRefreshFinish();
            }
        }
    };

    @Override
    protected void sendRequest() {
        releaseRequest.setCreateTime(-1);
        releaseRequest.request();
    }

    /**
     * On a refresh, a page of 10 or more rows keeps pull-up available and fewer hides it; for
     * example, 7 rows means no more data. An empty appended page shows a toast and hides pull-up
     * without touching the list. A refresh clears the list before adding, and the no-data text
     * appears only when the list ends up empty.
     */
    private void updateView(GetGroupBean data) {
        List<CouponGroupBean> tempList = data.getDatas();

        if (isPullDown) {
            if (tempList.size() >= 10) {
                refreshView.setLoading();
                refreshView.setLoadVisible();
            } else {
                refreshView.setLoadNoMoreData();
                refreshView.setLoadGone();
            }
        } else {
            refreshView.setLoading();
            refreshView.setLoadVisible();
        }

        if (tempList.size() == 0 && !isPullDown) {
            ToastUtil.toast("没有更多数据");
            refreshView.setLoadNoMoreData();
            refreshView.setLoadGone();
        } else {
            if (isPullDown) {
                listData.clear();
            }
            listData.addAll(tempList);
            if (listData.isEmpty()) {
                nodaText.setVisibility(View.VISIBLE);
            } else {
                nodaText.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows each group's name from the shared list; getItem and getItemId both return the
     * position.
     */
    class GroupAdapter extends BaseAdapter {
        private List<CouponGroupBean> data;
        private Context ctx;

        public GroupAdapter(Context ctx, List<CouponGroupBean> data) {
            this.data = data;
            this.ctx = ctx;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        class Holder {
            TextView text;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            if (view == null) {
                holder = new Holder();
                // Inflated with a null parent, so the layout's root params are not applied against
                // the ListView.
                view = LayoutInflater.from(ctx).inflate(R.layout.coupon_group_item, null);
                holder.text = (TextView) view.findViewById(R.id.text_name);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            holder.text.setText(data.get(i).getGroupName());
            return view;
        }
    }
}
