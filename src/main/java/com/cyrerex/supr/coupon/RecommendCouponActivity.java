/*
 * Shows the user's referral reward. A single recommendRequest fetches the earned amount and the
 * count of successful invites, and on success reveals the root layout and fills both texts. Clicks
 * go through widgetClick to close the screen, open the activity details page, or share an invite
 * link built from the cached user id. A failure on the first load offers the retry popup anchored
 * on the header.
 */
package com.cyrerex.supr.coupon;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.RecommendCouponBean;
import com.cyrerex.supr.requestHandlers.CouponRequest;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.CustomImageView;

public class RecommendCouponActivity extends BaseActivity{

	TextView moneyNum;
	TextView inviteNum;
	TextView detail;
	TextView inviteFriend;
	CustomImageView imageView;
	private LinearLayout rootLayout;



	private CouponRequest<RecommendCouponBean> recommendRequest = new CouponRequest<RecommendCouponBean>(20){

		@Override
		protected void onSuccess(RecommendCouponBean data) {
			switch (data.getCode()) {
			case 0:
				rootLayout.setVisibility(View.VISIBLE);
				// Any fraction of the amount is dropped by the int cast, and the invite count is
				// wrapped in a fixed sentence.
				moneyNum.setText((int) data.getMoneny()+"");
				inviteNum.setText("已成功邀请"+data.getSuccessNum()+"人");
				break;

			default:
				ToastUtil.toast(getString(R.string.data_error_str));
				break;
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// Only failures increment requestTime here, so the retry popup can appear on the first
			// failure but not after a later failed retry.
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			// 首次加载无网络 显示重试图标
			if((pop == null || !pop.isShowing()) && requestTime <= 1){
				showPopWindow(findViewById(R.id.head_layout));
			}
		}
	};

	@Override
	protected void sendRequest() {
		recommendRequest.request();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.detail:
			ShareWebActivity.gotoWebActivity(this, GlobalValue.NEW_USER_SHARE_TETAIL, "活动详情");
			break;
		case R.id.invite_friend:
			String coupon_title = "超级学长送福利啦~千万留学基金送不停！";
			String coupon_text = "你想找的留学大神、想问的留学问题都在这里！";
			// The link appends "userId=" and the cached user id directly to NEW_USER_SHARE, with
			// no separator added here.
			String coupon_url = new StringBuilder(GlobalValue.NEW_USER_SHARE).append("userId=").append(CacheData.getInstance().getUserId()).toString();
			ShareActivity.gotoShareActivity(this, coupon_title, coupon_text, R.drawable.share_icon, coupon_url);
			break;

		default:
			break;
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.recommend_coupon_activity);
	}

	@Override
	protected void initWidget() {
		((TextView)findViewById(R.id.message_name)).setText(getString(R.string.recommend_coupon));
		moneyNum = (TextView) findViewById(R.id.coupon_num);
		inviteNum = (TextView) findViewById(R.id.invite_num);
		detail = (TextView) findViewById(R.id.detail);
		inviteFriend = (TextView) findViewById(R.id.invite_friend);
		rootLayout = (LinearLayout) findViewById(R.id.root_layout);
		imageView = (CustomImageView) findViewById(R.id.redbag);
		imageView.setRatio(540, 707);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		inviteFriend.setOnClickListener(this);
		detail.setOnClickListener(this);
	}

}
