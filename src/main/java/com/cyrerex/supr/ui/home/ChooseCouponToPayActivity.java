/*
 * Lets the user pick a coupon to pay with, or decline one, and hands the choice back to the caller
 * through setResult. On start, initWidget binds the views and calls setView last, and sendRequest
 * loads the first page of coupons into listData, the list the adapter draws from. MyCouponRequest
 * is shared by the full reload, pull-to-refresh and load-more, and isPullDown tells updateView
 * whether to replace listData or append to it. Paging uses the couponStuId of the last loaded
 * coupon as its cursor, and -1 means start from the top. Redeeming a code through addCoupon
 * reloads the list when the server returns code 0.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.ChooseCouponAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ReleaseCouponActivity;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.CouponBean;
import com.cyrerex.supr.pojo.MyCouponBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponToPayActivity extends BaseActivity{
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private ImageView mIsUseIV;
	private TextView mIsUseTV;
	private AbPullToRefreshView refreshView;
	private boolean isPullDown = true;
	private List<CouponBean> listData;
	private ChooseCouponAdapter adapter;
	private ListView couponListView;
	private TextView couponExplain;
	private Activity mActivity;
	private LinearLayout nodataLayout;
	private int mCouponType;
	
	public static final String KEY_IS_CANCEL = "KEY_IS_CANCEL";
	public static final String KEY_SELECT_ID = "KEY_SELECT_ID";
	public static final String KEY_SELECT_NUM = "KEY_SELECT_NUM";
	public static final String KEY_IS_NOW_SELECTED = "KEY_IS_NOW_SELECTED";
	public static final String KEY_COUPON_TYPE = "KEY_COUPON_TYPE";
	
	//请求coupon
	private CouponRequest<MyCouponBean> MyCouponRequest = new CouponRequest<MyCouponBean>(17) {

		@Override
		protected void onSuccess(MyCouponBean data) {
			requestTime++;
			abOK();
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing())
					pop.dismiss();
				updateView(data);
			} else {
				ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			abOK();
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// requestTime goes up on each reply, so the retry popup over head_layout appears only
			// while that count is at most 1 and no popup is already showing. Later failures just
			// show the toast.
			if ((pop == null || !pop.isShowing())&&requestTime <= 1) {
				showPopWindow(findViewById(R.id.head_layout));
			}
		}
	};

	/**
	 * Ends whichever refresh gesture is running. The header and the footer are checked separately
	 * because either one may have started the request.
	 */
	private void abOK() {
		if (refreshView.isRefreshing()) {
			refreshView.onHeaderRefreshFinish();
		}
		if (refreshView.isLoading()) {
			refreshView.onFooterLoadFinish();
		}
	}

	@Override
	protected void sendRequest() {
		isPullDown = true;
		MyCouponRequest.setIsHistory(1);
		MyCouponRequest.setCouponStuId(-1L);
		MyCouponRequest.setConversationType(mCouponType);
		MyCouponRequest.request();
	}

	private void updateView(MyCouponBean data) {
		List<CouponBean> newData = data.getDatas();
		// Pages hold 10 items. A reply with fewer items means there is nothing more to
		// load, so the footer is hidden. For example, 7 coupons hide the footer and 10 keep it.
		if (newData.size() < 10) {
			refreshView.setLoadNoMoreData();
			refreshView.setLoadGone();
		} else {
			refreshView.setLoading();
			refreshView.setLoadVisible();
		}
		
		// A load-more reply with no items leaves the list and the empty view as they are.
		if (newData.size() == 0 && !isPullDown) {
		} else {
			if (isPullDown)
				listData.clear();
			listData.addAll(newData);
			// The empty layout replaces the list only when nothing at all is loaded, for example
			// after a pull-down that returns 0 coupons.
			if (listData.size() == 0) {
				nodataLayout.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			} else {
				nodataLayout.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Runs at the end of initWidget because it needs couponListView and the cancel widgets to
	 * exist. The adapter holds the same listData object that updateView changes, so
	 * notifyDataSetChanged is enough to redraw. KEY_COUPON_TYPE defaults to -1 when the caller
	 * leaves it out.
	 */
	private void setView() {
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mActivity = this;
		mCouponType = getIntent().getIntExtra(KEY_COUPON_TYPE, -1);
		listData = new ArrayList<CouponBean>();
		adapter = new ChooseCouponAdapter(this, listData);
		couponListView.setAdapter(adapter);
		boolean isSelected = getIntent().getBooleanExtra(KEY_IS_NOW_SELECTED, false);
		// The "don't use a coupon" control is shown and clickable only when the caller says a
		// coupon is already selected.
		if (!isSelected) {
			mIsUseIV.setVisibility(View.GONE);
			mIsUseTV.setVisibility(View.GONE);
		} else {
			mIsUseIV.setVisibility(View.VISIBLE);
			mIsUseTV.setVisibility(View.VISIBLE);
			mIsUseIV.setOnClickListener(this);
		}
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returns the chosen coupon's id and amount, with KEY_IS_CANCEL set to false, and
				// closes the screen.
				CouponBean couponBean = listData.get(position);
				Intent aty = new Intent();
				aty.putExtra(KEY_IS_CANCEL, false);
				aty.putExtra(KEY_SELECT_ID, couponBean.getCouponStuId());
				aty.putExtra(KEY_SELECT_NUM, couponBean.getCouponMoney());
				setResult(RESULT_OK, aty);
				finish();
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.senior_message_back: // 返回
				finish();
				break;
			case R.id.is_use_iv:
				Intent aty = new Intent();
				// Only KEY_IS_CANCEL=true is returned, with no id or amount, so the caller can
				// clear its current coupon.
				aty.putExtra(KEY_IS_CANCEL, true);
				setResult(RESULT_OK, aty);
				finish();
				break;
			case R.id.explain: //优惠劵说明
				explainCoupon();
				break;
			case R.id.head_img: //添加优惠劵
				addCoupon();
				break;
			default:
				break;
		}
	}
	
	private void releaseCoupon(){
		Intent intent = new Intent(this, ReleaseCouponActivity.class);
		startActivity(intent);
	}
	
	private void addCoupon(){
		PublicPopupDialog.addCouponEditTextWindow(this, "添加优惠券", "优惠券代码", new PublicPopupDialog.ClickItemCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				// A what value of 1 carries the entered promo code in obj, and only that value
				// starts a redeem request.
				if(what==1){
					CouponRequest<BaseModel> addrequest = new CouponRequest<BaseModel>(19) {

						@Override
						protected void onSuccess(BaseModel data) {
							dealResult(data);
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toastShort(mActivity,getString(R.string.net_error_str));
						}
					};
					addrequest.setPromoCode((String)obj);
					addrequest.request(true);
				}
			}
		});
	}
	
	private void dealResult(BaseModel item){
		// Every code shows the server message. Only code 0 also reloads the list, so a newly added
		// coupon appears.
		switch(item.getCode()){
			case 0: 
				sendRequest();
				ToastUtil.toast(item.getMsg());
			break;
			default:
				ToastUtil.toast(item.getMsg());
				break;
		}
	}
	
	private void explainCoupon(){
		ShareWebActivity.gotoWebActivity(this, GlobalValue.COUPON_EXPLAIN, "优惠劵说明");
	}

	@Override
	protected void initWidget() {
		mIsUseIV = (ImageView) findViewById(R.id.is_use_iv);
		mIsUseTV = (TextView) findViewById(R.id.not_use_tv);
		refreshView = (AbPullToRefreshView) findViewById(R.id.pv);
		couponListView = (ListView) findViewById(R.id.coupon_list);
		couponExplain = (TextView) findViewById(R.id.explain);
		ImageView img = (ImageView) findViewById(R.id.head_img);
		findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		img.setImageResource(R.drawable.footbaricon_10);
		((TextView) findViewById(R.id.message_name)).setText("优惠券");
		
		nodataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		
		img.setOnClickListener(this);
		couponExplain.setOnClickListener(this);
		
		refreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isPullDown = true;
				// Refresh starts again from the first page. Because isPullDown is true, the reply
				// replaces the list.
				MyCouponRequest.setCouponStuId(-1L);
				MyCouponRequest.request(false);
			}
		});
		refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// Load-more passes the last loaded coupon's stuId as the cursor. Because
				// isPullDown is false, updateView appends the next page.
				isPullDown = false;
				CouponBean bean = listData.get(listData.size()-1);
				if (bean != null) {
					MyCouponRequest.setCouponStuId(bean.getCouponStuId());
					MyCouponRequest.request(false);
				}
			}
		});
		setView();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_choose_coupon_to_pay);
	}

}
