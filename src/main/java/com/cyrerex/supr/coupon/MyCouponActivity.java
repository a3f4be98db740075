/*
 * Shows the user's current coupons in a pull-to-refresh list backed by MyCouponAdapter. It also
 * offers adding a coupon by code, opening the history screen and the explanation page, and, for
 * admins, the release screen. initData must run before initWidget, because initWidget hands the
 * adapter created there to the ListView. Pull-down refresh and sendRequest reload the first page,
 * while footer loading asks for the next page using the last entry's couponStuId as a cursor. The
 * single MyCouponRequest feeds updateView, which shares listData with the adapter and appends a
 * footer entry once the loaded count reaches the server's total.
 */
package com.cyrerex.supr.coupon;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.pojo.MyCouponBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.ViewUtils;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity {

	private TextView couponExplain;
	private AbPullToRefreshView refreshView;
	private ListView couponListView;
	private List<CouponBean> listData;
	private MyCouponAdapter adapter;
	/**
	 * Total coupon count reported by the server. It is compared with listData.size() to decide
	 * whether another page exists and whether to append the footer entry.
	 */
	private int redBagNum;
	/**
	 * True when the pending response should replace the list, and false when it should be appended
	 * after a footer load.
	 */
	private boolean isPullDown = true;
	private TextView releaseText;
	private LinearLayout nodataLayout;

	private CouponRequest<MyCouponBean> MyCouponRequest = new CouponRequest<MyCouponBean>(
			17) {

		@Override
		protected void onSuccess(MyCouponBean data) {
			// Both outcomes increment requestTime, so onFailure offers the retry popup only when
			// the failing response is the first one received.
			requestTime++;
			switch (data.getCode()) {
			case 0:
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(data);
				break;
			default:
				ToastUtil.toast(getString(R.string.data_error_str));
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if ((pop == null || !pop.isShowing()) && requestTime <= 1) {
				showPopWindow(findViewById(R.id.head_layout));
			}
		}

		// Stops whichever of the header-refresh or footer-load indicators is active, so the
		// request closes the one that started it.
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

	@Override
	protected void sendRequest() {
		isPullDown = true;
		MyCouponRequest.setIsHistory(1);
		MyCouponRequest.setCouponStuId(-1);
		MyCouponRequest.setConversationType(-1);
		MyCouponRequest.request();
	}

	private void updateView(MyCouponBean couponBean) {
		redBagNum = couponBean.getCouponNum();
		adapter.setRedBagNum(redBagNum);
		List<CouponBean> mCoupons = couponBean.getDatas();
		// A first page with fewer than 10 coupons means there is nothing more to load, so the
		// load-more footer is hidden; for example, 7 results hide it and 10 keep it visible.
		if (isPullDown && mCoupons.size() < 10) {
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();
		}

		// An empty page after a footer load only reports that there is no more data and leaves the
		// list unchanged. An empty pull-down result still clears the list and shows the no-data
		// layout.
		if (mCoupons.size() == 0 && !isPullDown) {
			ToastUtil.toast("没有更多数据");
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			if (isPullDown) {
				listData.clear();
			}
			listData.addAll(mCoupons);

			if (listData.size() == 0) {
				nodataLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			} else {
				nodataLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
			}

			// The footer entry is added after the page is merged so that it ends up last, which is
			// where MyCouponAdapter looks for it.
			addFootData();
			adapter.notifyDataSetChanged();
		}
	}

	private void addFootData() {
		// Appends a placeholder bean with couponStuId -1 once the loaded count reaches redBagNum.
		// For example, with redBagNum 3 and three coupons, a fourth entry is added at index 3, and
		// the adapter draws it as the history footer.
		if (redBagNum <= listData.size()) {
			CouponBean couponBean = new CouponBean();
			couponBean.setCouponStuId(-1);
			listData.add(couponBean);
		}
	}

	@Override
	protected void initData() {
		listData = new ArrayList<CouponBean>();
		adapter = new MyCouponAdapter(this, listData);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.share_text:
			releaseCoupon();
			break;
		case R.id.explain:
			explainCoupon();
			break;
		case R.id.head_img:
			addCoupon();
			break;
		case R.id.query_history_coupon:// 优惠券历史
			queryHistoryCoupon();
			break;
		default:
			break;
		}
	}

	private void releaseCoupon() {
		startActivity(new Intent(this, ReleaseCouponActivity.class));
	}

	private void queryHistoryCoupon(){
		Intent intent = new Intent(this, HistoryCouponActivity.class);
		startActivity(intent);
	}

	private void addCoupon() {
		PublicPopupDialog.addCouponEditTextWindow(this, "添加优惠券", "优惠券代码",
				new PublicPopupDialog.ClickItemCallback() {

					@Override
					public void OnItemClick(int index, Object tag) {
						// Only index 1 sends the request; the tag is cast to String and sent as
						// the promo code.
						if (index == 1) {

							CouponRequest<BaseModel> AddCouponRequest = new CouponRequest<BaseModel>(
									19) {
								@Override
								protected void onSuccess(BaseModel data) {
									switch (data.getCode()) {
									case 0:
										// A successful add reloads the first page so that the new
										// coupon appears in the list.
										MyCouponActivity.this.sendRequest();
										ToastUtil.toast(data.getMsg());
										break;
									default:
										ToastUtil.toast(data.getMsg());
										break;
									}

								}

								@Override
								protected void onFailure(int errorCode) {
									ToastUtil.toast(getString(R.string.net_error_str));
								}

							};
							AddCouponRequest.setPromoCode((String) tag);
							AddCouponRequest.request(false);
						}
					}

				});
	}

	private void explainCoupon() {
		ShareWebActivity.gotoWebActivity(this, GlobalValue.COUPON_EXPLAIN,
				"优惠劵说明");
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.mycoupon_activity);
	}

	@Override
	protected void initWidget() {
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		couponListView = (ListView) findViewById(R.id.coupon_list);
		couponExplain = (TextView) findViewById(R.id.explain);
		ImageView addView = (ImageView) findViewById(R.id.head_img);
		findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		addView.setImageResource(R.drawable.footbaricon_10);
		((TextView) findViewById(R.id.message_name)).setText("优惠券");

		nodataLayout = (LinearLayout) findViewById(R.id.nodata_layout);

		if(CacheData.getInstance().getIsAdmin()){// 普通用户不能发起优惠券
			releaseText = (TextView) findViewById(R.id.share_text);
			releaseText.setVisibility(View.VISIBLE);
			releaseText.setOnClickListener(this);
		}
		findViewById(R.id.query_history_coupon).setOnClickListener(this);
		addView.setOnClickListener(this);
		couponExplain.setOnClickListener(this);
		couponListView.setAdapter(adapter);

		refreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						isPullDown = true;
						MyCouponRequest.setIsHistory(1);
						MyCouponRequest.setCouponStuId(-1);
						MyCouponRequest.request(false);
					}
				});

		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// When the loaded entries already reach redBagNum there is no next page, so the
				// footer is hidden instead of sending a request.
				if (redBagNum <= listData.size()) {
					refreshView.setLoadGone();
				} else {
					isPullDown = false;
					// The last list entry's couponStuId is sent as the paging cursor, so the next
					// page continues after the last entry shown.
					CouponBean couponBean = listData.get(listData.size() - 1);
					if (couponBean != null) {
						MyCouponRequest.setIsHistory(1);
						MyCouponRequest.setCouponStuId(couponBean
								.getCouponStuId());
						MyCouponRequest.request(false);
					}
				}
			}
		});

		ViewUtils.setRefreshViewHeight(couponListView, refreshView);
	}

}
