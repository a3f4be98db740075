/*
 * Shows a rating screen for the user whose id and name arrive as intent extras, and returns the
 * chosen rating to the caller. The rating bar listener stores the rating in a field and shows the
 * reward images only at four stars or more. The user then either submits the rating through the
 * reward request handler or taps a reward amount, which opens RewardPayMoneyActivity with the
 * rating, amount and user id. Both paths end by setting RESULT_OK with the rating, plus the reward
 * amount on the paid path, and finishing.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.AlipayPojo;
import com.cyrerex.supr.requestHandlers.RewardReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;

public class SeniorEvaluationActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener {
	public static final String TAG = "SeniorEvaluationActivity";
	/**
	 * Request code for RewardPayMoneyActivity; onActivityResult reads only resultCode, not this
	 * value.
	 */
	public static final int Request_code = 273;
	
	private int rewardNum;
	/**
	 * Whole-star rating, 0 until the bar first reports a change; dealEvaluation refuses to submit
	 * while it is 0.
	 */
	private int ratting = 0;
	
	private RatingBar ratingBar;
	private Button commitBtn;
	private RelativeLayout rewardLayout;
	private ImageView imgTen,imgTwenty,imgFifty;
	
	String src;
	private String toUserId;
	
	public static final String SENIOR_USERID = "userId";
	public static final String SENIOR_NAME = "name";
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.evaluation_layout);
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra(SENIOR_NAME);
		// If the name extra is missing, String.format inserts "null" into the text.
		src =  String.format(getResources().getString(R.string.evaluation_satifi), name);
		toUserId = getIntent().getStringExtra(SENIOR_USERID);
	}

	@Override
	protected void initWidget() {
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		rewardLayout = (RelativeLayout) findViewById(R.id.reward_hongbao);

		commitBtn = (Button) findViewById(R.id.commit_btn);

		imgTen = (ImageView) findViewById(R.id.ten);
		imgTwenty = (ImageView) findViewById(R.id.twenty);
		imgFifty = (ImageView) findViewById(R.id.fifty);
		
		((TextView)findViewById(R.id.message_name)).setText("评价");
		((TextView)findViewById(R.id.senior_satifi)).setText(src);
		// Every listener here is this activity, so all clicks go through widgetClick's switch on
		// view id.
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		imgTen.setOnClickListener(this);
		imgTwenty.setOnClickListener(this);
		imgFifty.setOnClickListener(this);
		
		commitBtn.setOnClickListener(this);
		ratingBar.setOnRatingBarChangeListener(this);
	}
	
	@Override
	protected void widgetClick(View v) {
		switch(v.getId()){
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.ten:
			rewardNum = 10;
			dealRewardEvaluation();
			break;
		case R.id.twenty:
			rewardNum = 20;
			dealRewardEvaluation();
			break;
		case R.id.fifty:
			rewardNum = 50;
			dealRewardEvaluation();
			break;
		case R.id.commit_btn:
			dealEvaluation();
			break;
		}
	}

	/**
	 * Code 0 means the rating was stored; any other code is reported as already rated, but both
	 * still return the rating with RESULT_OK and close the screen.
	 */
	private RewardReqHandler<AlipayPojo> evaluationRequest = new RewardReqHandler<AlipayPojo>() {
		@Override
		protected void onSuccess(AlipayPojo data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(SeniorEvaluationActivity.this, "评价提交成功");
			}else{
				ToastUtil.toastShort(SeniorEvaluationActivity.this, "已经评价过学长");
			}
			Log.d(TAG, "getcode():" + data.getCode());
			Intent intent = new Intent();
			intent.putExtra("ratting", ratting);
			SeniorEvaluationActivity.this.setResult(Activity.RESULT_OK, intent);
			SeniorEvaluationActivity.this.finish();
		}
	
		@Override
		protected void onFailure(int errorCode) {
			// Re-enables the submit button that dealEvaluation disabled, so the user can retry.
			setBtnStatus(true);
		}
	
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful payment screen forwards the rating and reward amount; a cancelled one
		// leaves this screen open so the user can choose again.
		if (resultCode == Activity.RESULT_OK) {
			Intent mIntent = new Intent();
			mIntent.putExtra("ratting", ratting);
			mIntent.putExtra("reward", rewardNum);
			setResult(resultCode, mIntent);
			finish();
		}
	}

	private void setBtnStatus(boolean clickable) {
		commitBtn.setClickable(clickable);
	}

	/**
	 * Reward images are only visible at four stars or more, so the rating sent here is at least 4.
	 */
	private void dealRewardEvaluation() {
		Intent intent = new Intent(SeniorEvaluationActivity.this, RewardPayMoneyActivity.class);
		intent.putExtra("reward_num", rewardNum);
		intent.putExtra("reward_score", ratting);
		intent.putExtra("reward_userid", toUserId);
		startActivityForResult(intent, Request_code);
	}
	
	private void dealEvaluation() {
			// The rating can be 0 only if the user never touched the bar.
			if (ratting <= 0) {
				ToastUtil.toast("评分不能为0！");
				return;
			}

			if (TextUtils.isEmpty(toUserId)) {
				return;
			}
			// A direct evaluation sends type 3 with zero money and index 0, which marks it as
			// carrying no reward.
			double money = 0;
			int index = 0;

			// Blocks repeat taps while the request is in flight; only onFailure turns the button
			// back on.
			setBtnStatus(false);

			evaluationRequest.setType(3);
			evaluationRequest.setAilPayInfo(ratting, toUserId, money, index);
			evaluationRequest.request();
	}
	
	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// The cast truncates, so 3.5 stars becomes 3 and leaves the reward area hidden.
		ratting = (int) rating;
		if (ratting >= 4) {
			rewardLayout.setVisibility(View.VISIBLE);
		} else {
			rewardLayout.setVisibility(View.GONE);
		}
		
		// Clamps the bar to at least one star. For example, 0.5 truncates to 0, and setRating(1)
		// changes the value, so the listener is called again and stores 1.
		if (ratting <= 1) {
			ratingBar.setRating(1);
		}
	}
	
	
}
