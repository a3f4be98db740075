/*
 * Runs a daily sign-in lottery on an eight-cell grid. sendRequest loads the prize list, fills the
 * cells, and enables the centre button when the server returns code 0. A click picks the winning
 * cell by weighted random and starts a highlight that runs one slow lap, one fast lap, then a slow
 * partial lap that stops on that cell. Timer threads post the runnables to a main-thread Handler,
 * and these step the shared mTurnIndex and mTimer. turnOver then sends the winning item's signin
 * id, and the reply shows a success or failure dialog.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LotteryItem;
import com.cyrerex.supr.pojo.SignLotteryGetData;
import com.cyrerex.supr.requestHandlers.ReferSignLotteryReqHandler;
import com.cyrerex.supr.requestHandlers.SignLotteryReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.OneOneRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SignLotteryActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout mBackRL,mTopbarRL;//顶部
	private List<LotteryViewWrap> mLotteryViewWrapList;
	private OneOneRelativeLayout mMidOORL;
	private TextView mMidTV;
	
	private Activity mActivity;
	private List<LotteryItem> mData;
	/**
	 * Cell highlighted in the current lap, from 0 to 7; each lap starts it at -1 so the first tick
	 * lands on cell 0.
	 */
	private int mTurnIndex;
	/**
	 * Winning cell index chosen by generateLotteryResult; mRun3 stops on it and the result
	 * handlers read it.
	 */
	private int mTargetIndex=0;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * Tick periods in milliseconds, used as both delay and period by the lap timers.
	 */
	private final int mQuickTimeSpan=100;
	private final int mSlowTimeSpan=200;
	/**
	 * Created with the activity, so runnables posted here from Timer threads touch views on the
	 * main thread.
	 */
	private Handler mHandler=new Handler();
	
	//第一圈慢速转动，转完一圈后进入快速转动
	private Runnable mRun1=new Runnable() {
		
		@Override
		public void run() {
			// Ticks 0 to 7 each light one cell; the ninth tick (index 8) hands over to the fast
			// lap without drawing.
			mTurnIndex++;
			if (mTurnIndex<8) {
				turnOne();
			}else {
				startQuickTurn();
			}
		}
	};
	//第二圈快速转动，转完一圈后进入最后一圈
	private Runnable mRun2=new Runnable() {
				
		@Override
		public void run() {
			mTurnIndex++;
			if (mTurnIndex<8) {
				turnOne();
			}else {
				startLastTurn();
			}
		}
			};
	//最后一圈慢速转动，停在中奖位置
	private Runnable mRun3=new Runnable() {
				
		@Override
		public void run() {
			mTurnIndex++;
			// Stops when the index passes the target. For target 3, ticks 0 to 3 light cells up to
			// cell 3, and tick 4 calls turnOver, leaving cell 3 lit.
			if (mTurnIndex<mTargetIndex+1) {
				turnOne();
			}else {
				turnOver();
			}
		}
	};
	private SignLotteryReqHandler<SignLotteryGetData> mLotteryReq=new SignLotteryReqHandler<SignLotteryGetData>() {

		@Override
		protected void onSuccess(SignLotteryGetData data) {
			int code=data.getCode();
			// Code 0 allows a draw; code 2 shows the prizes with the button disabled; any other
			// code closes the screen.
			if (code==0) {
				mData=data.getDatas();
				mMidOORL.setClickable(true);
				mMidTV.setText("签到抽奖");
				setUI(mData);
			}else if(code==2){
				mData=data.getDatas();
				mMidOORL.setClickable(false);
				mMidTV.setText("今天已签到");
				setUI(mData);
			}
			else {
				ToastUtil.toastShort(mActivity, "未知错误");
				mActivity.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// The button stays disabled after a network failure, because setView disabled it and
			// only a success enables it.
			ToastUtil.toast(getString(R.string.net_error_str));
		}
	};
	
	private ReferSignLotteryReqHandler<BaseModel> mReferLotteryReq=new ReferSignLotteryReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// setResult is reached only on code 0 from the server, so the caller sees RESULT_OK
			// only for an accepted claim.
			if (data.getCode()==0) {
				setResult(Activity.RESULT_OK);
				successRemind();
			}else {
				failRemind();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
			failRemind();
		}
	};
	
	private void successRemind(){
		// The button is not re-enabled here, so only one draw can be made per visit after a
		// successful claim.
		mMidTV.setText("今日已签到");
		DialogUtils.showDialog(mActivity, getLotteryContent(), "确定",  new DialogUtils.ItemClickCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				// Only what==1 from the dialog clears the winning cell's highlight.
				if (what==1) {
					mLotteryViewWrapList.get(mTargetIndex).frameRL.setBackgroundColor(getResources().getColor(R.color.white));
				}
			}
		});
	}
	private void failRemind(){
		// Re-enables the button and clears the highlighted cell so the user can draw again.
		mMidOORL.setClickable(true);
		mMidTV.setText("签到抽奖");
		mLotteryViewWrapList.get(mTargetIndex).frameRL.setBackgroundColor(getResources().getColor(R.color.white));
		DialogUtils.showDialog(mActivity, "领奖失败", "领奖失败,请重试",  "确定", new DialogUtils.ItemClickCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				
			}
		});
	}
	private void setUI(List<LotteryItem> data) {
		// Reads data by cell index, so a list with fewer than eight items throws
		// IndexOutOfBoundsException.
		for(int i=0;i<mLotteryViewWrapList.size();i++){
			LotteryItem li=data.get(i);
			// Type -99 shows getPointMoney with its unit; every other type shows getCouponMoney
			// truncated to an int.
			if (li.getCouponOrPointType()==(-99)) {
				mLotteryViewWrapList.get(i).numTV.setText(String.valueOf(li.getPointMoney()));
				mLotteryViewWrapList.get(i).unitTV.setText("学饼");
			}else {
				mLotteryViewWrapList.get(i).numTV.setText(String.valueOf((int)li.getCouponMoney()));
				mLotteryViewWrapList.get(i).unitTV.setText("元");
			}
			ImageLoader.getInstance().DisplayImage(li.getImageUrl(), mLotteryViewWrapList.get(i).picIV, "loop");
		}
	}
	//高亮当前格，恢复上一格
	private void turnOne() {
		// Lights the cell at mTurnIndex and whitens the one before it. At index 0 the previous
		// cell wraps to 7, which clears the cell left lit by startSlowTurn or by the end of the
		// last lap.
		mLotteryViewWrapList.get(mTurnIndex).frameRL.setBackgroundColor(getResources().getColor(R.color.lottery_bg));
		int index=mTurnIndex-1;
		if (index==-1) {
			mLotteryViewWrapList.get(7).frameRL.setBackgroundColor(getResources().getColor(R.color.white));
		}else {
			mLotteryViewWrapList.get(index).frameRL.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}
	
	private void turnOver() {
		// Stops the timer so mRun3 gets no further ticks.
		mTimer.cancel();
		mTimer=null;
		// The claim uses the signin id of the item at the locally chosen index.
		mReferLotteryReq.setId(mData.get(mTargetIndex).getSigninId());
		mReferLotteryReq.request();
	}
	
	
	private String getLotteryContent(){
		String content=null;
		LotteryItem li=mData.get(mTargetIndex);
		// The message depends on the item type: -99 and 0 to 5 each get their own text, and any
		// other type gets a generic message.
		if (li.getCouponOrPointType()==(-99)) {
			content= new StringBuffer().append("恭喜您！抽中").append(li.getPointMoney()+"学饼").toString();
		}else if((li.getCouponOrPointType())==5){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"元练口语优惠券").toString();
		}else if((li.getCouponOrPointType())==4){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"元机构优惠券").toString();
		}else if((li.getCouponOrPointType())==3){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"学币").toString();
		}else if((li.getCouponOrPointType())==2){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"元提问优惠券").toString();
		}else if((li.getCouponOrPointType())==1){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"元话题优惠券").toString();
		}else if((li.getCouponOrPointType())==0){
			content= new StringBuffer().append("恭喜您！抽中").append((int)li.getCouponMoney()+"元公开课优惠券").toString();
		}else {
			content= "恭喜您！获奖了";
		}
		return content;
	}
	
	private void startLastTurn(){
		// A cancelled Timer cannot be scheduled again, so each lap cancels the old timer and
		// creates a new one.
		mTimer.cancel();
		// Reset to -1 because mRun3 increments before drawing; cell 7 is still lit from the fast
		// lap until the first tick clears it.
		mTurnIndex=-1;
		mTimer=new Timer();
		mTimerTask=new TimerTask() {
			
			@Override
			public void run() {
				mHandler.post(mRun3);
			}
		};
		mTimer.schedule(mTimerTask, mSlowTimeSpan,mSlowTimeSpan);
	}
	
	private void startQuickTurn(){
		mTimer.cancel();
		// Same reset as the other laps; with the shorter period, this lap spins faster.
		mTurnIndex=-1;
		mTimer=new Timer();
		mTimerTask=new TimerTask() {
			
			@Override
			public void run() {
				mHandler.post(mRun2);
			}
		};
		mTimer.schedule(mTimerTask, mQuickTimeSpan,mQuickTimeSpan);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_sign_lottery);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		regListener();
		setView();
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Runs after the base class's request logic; the result arrives in mLotteryReq.
		mLotteryReq.request();
	}

	private void regListener() {
		mMidOORL.setOnClickListener(this);
		mBackRL.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_rl:
			finish();
			break;
		case R.id.mid_oorl:
			// The target must be picked before the animation starts, because mRun3 reads it to
			// know where to stop.
			generateLotteryResult();
			startSlowTurn();
			break;
		default:
			break;
		}
	}
	
	//按各奖项概率累加出区间，用1~100的随机数确定中奖位置
	private void generateLotteryResult(){
		// Math.random is in [0,1), so resultNum ranges from 1 to 100.
		int resultNum=(int)(Math.random()*100)+1;
		List<Integer> stageEndValueList=new ArrayList<Integer>();
		// Builds running totals of the probabilities, for example 10,20,30,40 giving 10,30,60,100.
		for(int i=0;i<mData.size();i++){
			if (i==0) {
				stageEndValueList.add(mData.get(i).getProbability());
			}else {
				int preValue=stageEndValueList.get(i-1);
				stageEndValueList.add(mData.get(i).getProbability()+preValue);
			}
		}
		// Takes the first total at or above resultNum; with the totals above, 45 selects index 2.
		// If the totals never reach resultNum, mTargetIndex keeps its previous value, which starts
		// as 0.
		for(int i=0;i<stageEndValueList.size();i++){
			if (resultNum<=stageEndValueList.get(i)) {
				mTargetIndex=i;
				break;
			}
		}
	}
	private void startSlowTurn(){
		// Disabled first so a second click cannot start a second timer during the spin.
		mMidOORL.setClickable(false);
		mMidTV.setText("抽奖...");
		// Lights cell 7 so the first tick, at cell 0, has a lit cell to clear.
		mLotteryViewWrapList.get(7).frameRL.setBackgroundColor(getResources().getColor(R.color.lottery_bg));
		mTurnIndex=-1;
		mTimer=new Timer();
		mTimerTask=new TimerTask() {
			
			@Override
			public void run() {
				mHandler.post(mRun1);
			}
		};
		mTimer.schedule(mTimerTask, mSlowTimeSpan, mSlowTimeSpan);
	}
	private void setView() {
		mActivity=this;
		// The button stays unclickable until the prize list arrives with code 0.
		mMidOORL.setClickable(false);
	}

	private void initView() {
		/* 顶部 */
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mTopbarRL = (RelativeLayout) findViewById(R.id.topbar_rl);
		/* 奖励的View */
		mLotteryViewWrapList=new ArrayList<SignLotteryActivity.LotteryViewWrap>();
		LotteryViewWrap lotteryViewWrap;
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.one_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.one_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.one_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.one_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.two_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.two_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.two_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.two_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.three_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.three_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.three_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.three_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.four_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.four_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.four_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.four_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.five_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.five_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.five_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.five_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.six_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.six_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.six_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.six_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.seven_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.seven_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.seven_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.seven_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		lotteryViewWrap=new LotteryViewWrap();
		lotteryViewWrap.frameRL=(OneOneRelativeLayout) findViewById(R.id.eight_oorl);
		lotteryViewWrap.numTV=(TextView) findViewById(R.id.eight_num_tv);
		lotteryViewWrap.unitTV=(TextView) findViewById(R.id.eight_unit_tv);
		lotteryViewWrap.picIV=(ImageView) findViewById(R.id.eight_iv);
		mLotteryViewWrapList.add(lotteryViewWrap);
		
		/* 抽奖键 */
		mMidOORL=(OneOneRelativeLayout) findViewById(R.id.mid_oorl);
		mMidTV=(TextView) findViewById(R.id.mid_tv);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the timer and removing posted runnables stops any tick from running after the
		// activity is destroyed.
		if (mTimer!=null) {
			mTimer.cancel();
			mTimer=null;
		}
		mHandler.removeCallbacks(mRun1);
		mHandler.removeCallbacks(mRun2);
		mHandler.removeCallbacks(mRun3);
	}
	
	/**
	 * Holds the frame, amount text, unit text and image of one grid cell.
	 */
	private class LotteryViewWrap{
		private OneOneRelativeLayout frameRL;
		private TextView numTV;
		private TextView unitTV;
		private ImageView picIV;
	}

}
