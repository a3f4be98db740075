/*
 * Shows one quiz question, fetched by its id, and lets the user post an answer to it. initData
 * reads the id from the launching Intent and builds the reward icon span. sendRequest asks for the
 * question detail, and deatilhHandler passes a successful reply to updateView, which fills in the
 * title, tags, time and pictures and stores the asker's chat identity. Submitting goes from
 * widgetClick to answerHandler. When the answer is accepted, the asker gets two chat messages, a
 * quote of the question and then the answer, before the chat screen opens and this activity
 * finishes.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.util.DensityUtil;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AnswerQuestionPicAdapter;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.QuizItemPojo;
import com.cyrerex.supr.requestHandlers.QuizReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.DynamicImageView;
import com.cyrerex.supr.widget.ExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AnswerQuestionActivity extends BaseActivity {
	//问答提问详情
	public static final int QUIZZDETAIL_REQUEST_CODE = 17;
	//标题
	private TextView mTitleTV;
	//问题id
	private long questionId;
	//标签行
	private LinearLayout quizdetaillabels_ll;
	private LinearLayout mTagLineLL;
	//标签1，2，3
	private TextView quiz_label1;
	private TextView quiz_label2;
	private TextView quiz_label3;
	//时间
	private TextView quiz_time;
	//多图GridView
	private ExpandGridView mPicEGV;
	//单图View
	private DynamicImageView mOnePicDIV;
	private Activity mActivity;
	//悬赏图标
	private SpannableString mRewardSS;
	//回复内容输入框
	private EditText quiz_answer_text;
	//提交回答按钮
	private TextView mSubmitTV;
	//内容布局
	private RelativeLayout mContentRL;
	//顶部内容布局
	private RelativeLayout mTopbarRL;
	private Context mContext;
	//返回按钮
	private RelativeLayout quiz_detail_back;
	//问题内容
	private String content;
	
	/**
	 * header, nickName, easeName and toIdentify are copied from the detail reply in updateView.
	 * They are used only to address the chat messages and to open the chat after an answer is
	 * accepted.
	 */
	private String header;
	
	private String nickName;
	
	private String easeName;
	
	private AnswerQuestionPicAdapter adapter;
	//身份标识
	private int toIdentify;
	
	/**
	 * Holds the answer text for the delayed runnable in answerHandler. It is set from
	 * submittedAnswer only once the server accepts the answer.
	 */
	private String answerEdit;
	//已提交的回答内容
	private String submittedAnswer;
	/**
	 *访问问题详情处理器
	 */
	private QuizReqHandler<QuizItemPojo> deatilhHandler = new QuizReqHandler<QuizItemPojo>(){
		@Override
		protected void onSuccess(QuizItemPojo data) {
			requestTime++;
			if(data.getCode() == 0){
				mContentRL.setVisibility(View.VISIBLE);
				if(pop != null && pop.isShowing()){
					pop.dismiss();
				}
				updateView(data);
			}
			else{
				//错误数据返回处理提示
				ToastUtil.toastShort(mContext, getString(R.string.data_error_str));
			}
		}
		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
			if(pop == null || !pop.isShowing()){
				// requestTime has already been incremented, so the popup appears only while the
				// count is still at most 1. Later failures show just the toast.
				if(requestTime <= 1){
					showPopWindow(mTopbarRL);
				}
			}
		}
	};
	/**
	 * 发送回答处理类
	 */
	private QuizReqHandler<BaseModel> answerHandler = new QuizReqHandler<BaseModel>(){

		@Override
		protected void onSuccess(BaseModel data) {
			if(data.getCode() == 0){
				// The quote is built from the question text loaded in updateView. Content longer
				// than 8 characters keeps only its first 8 and gets an ellipsis, so a 12-character
				// question keeps characters 0 to 7. Shorter content is quoted whole.
				final StringBuilder builder = new StringBuilder();
				builder.append("回复提问 “");
				if( content.length() > 8){
					builder.append(content.substring(0, 8)).append("...”");
				}else{
					builder.append(content).append("”");
				}
				// The text that was submitted. The delayed runnable sends this text and then
				// finishes the activity.
				answerEdit = submittedAnswer;
				// The quote is sent at once and the answer 100 ms later inside the runnable, so
				// the asker receives them in that order. RESULT_OK tells the calling activity that
				// an answer was posted.
				PrivateLetterMessageActivity.sendChatText(easeName, builder.toString(),nickName,header,toIdentify);
				setResult(RESULT_OK);
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						ToastUtil.toastShort(mContext, "提交成功");
						PrivateLetterMessageActivity.sendChatText(easeName, answerEdit,nickName,header,toIdentify);
						PrivateLetterMessageActivity.gotoSingleChatActivity(mContext, easeName,nickName, header, false,toIdentify);
						AnswerQuestionActivity.this.finish();
					}
				}, 100);
			}
			else if(data.getCode() == 3){
				ToastUtil.toastShort(mContext, "提问已结束，答案无法提交");
			}else if(data.getCode() == 4){
				ToastUtil.toastShort(mContext, "提问已关闭，答案无法提交");
			}
			else {
				ToastUtil.toastShort(mContext, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, getString(R.string.net_error_str));
		}
		@Override
		protected void finish() {
			super.finish();
			mSubmitTV.setClickable(true);
		}
	};
	/**
	 * 刷新View
	 * @param data
	 */
	public void updateView(QuizItemPojo data){
		// Overwrites questionId with the id from the reply, so a later submit uses that id rather
		// than the Intent extra.
		questionId = data.getQuestionId();
		content = data.getContent().toString();
		long createTime = data.getCreateTime();
		double reward = data.getReward();
		easeName = data.getEaseName();
		nickName = data.getNickName();
		header = data.getHeader();
		toIdentify = data.getHonor();
		String tagName = data.getTagName();
		// Tags arrive as one space-separated string. Each piece is trimmed and empty pieces are
		// dropped, so "a  b" with two spaces yields two labels. At most three tags are shown, and
		// both tag rows are hidden when none remain.
		if(tagName != null && !"".equals(tagName)){
			quizdetaillabels_ll.setVisibility(View.VISIBLE);
			mTagLineLL.setVisibility(View.VISIBLE);
			String[] tags = tagName.split(" ");
			List<String> trimtag = new ArrayList<String>();
			for(int i = 0; i < tags.length; i++){
				String string = tags[i];
				if(!"".equals(string.trim())){
					trimtag.add(string.trim());
				}
			}
			if (trimtag.size() >= 3) {
				quiz_label1.setVisibility(View.VISIBLE);
				quiz_label2.setVisibility(View.VISIBLE);
				quiz_label3.setVisibility(View.VISIBLE);
				quiz_label1.setText(trimtag.get(0));
				quiz_label2.setText(trimtag.get(1));
				quiz_label3.setText(trimtag.get(2));
			} else if (trimtag.size() == 2) {
				quiz_label1.setVisibility(View.VISIBLE);
				quiz_label2.setVisibility(View.VISIBLE);
				quiz_label3.setVisibility(View.GONE);
				quiz_label1.setText(trimtag.get(0));
				quiz_label2.setText(trimtag.get(1));
			} else if (trimtag.size() == 1) {
				quiz_label1.setVisibility(View.VISIBLE);
				quiz_label2.setVisibility(View.GONE);
				quiz_label3.setVisibility(View.GONE);
				quiz_label1.setText(trimtag.get(0));
			} else {
				quizdetaillabels_ll.setVisibility(View.GONE);
				mTagLineLL.setVisibility(View.GONE);
			}
		}else {
			quizdetaillabels_ll.setVisibility(View.GONE);
			mTagLineLL.setVisibility(View.GONE);
		}
		// With no reward, the title is the plain content. Otherwise it is the reward icon span,
		// then the coloured amount, then the content. htmlEncode escapes the content so that
		// characters such as < are shown as text and are not read as markup by Html.fromHtml.
		if(reward == 0){
			mTitleTV.setText(content);
		}else{
			mTitleTV.setText(mRewardSS);
			mTitleTV.append(" ");
			mTitleTV.append(Html.fromHtml("<font color = #FD8D8D>"+MathsUtil.DoubleTrimTailZeroToString(reward)+"</font>"));
			mTitleTV.append("  ");
			mTitleTV.append(Html.fromHtml("<font color= #515151>"+TextUtils.htmlEncode(content)+"</font>"));
		}
		quiz_time.setText(TimeUtils.getTimeStringNew(createTime));
		final List<DynamicImage> pics = data.getPics();
		if(pics.size() > 0){
			if(pics.size() != 1){
				mPicEGV.setVisibility(View.VISIBLE);
				mOnePicDIV.setVisibility(View.GONE);
				List<DynamicImage> list = pics;
				ArrayList<String> handleList = new ArrayList<String>();
				ArrayList<String> originalList = new ArrayList<String>();
				// handleList and originalList are parallel: index i of each belongs to the same
				// picture.
				for(int i = 0; i < list.size(); i++) {
					handleList.add(list.get(i).getHandleImg());
					originalList.add(list.get(i).getOriginalImg());
				}
				mPicEGV.setVisibility(View.VISIBLE);
				adapter = new AnswerQuestionPicAdapter(mActivity, handleList, originalList);
				mPicEGV.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}else{
				mPicEGV.setVisibility(View.GONE);
				mOnePicDIV.setVisibility(View.VISIBLE);
				// scaxl holds the width-to-height ratio as text, so 800 by 400 gives "2.0". It
				// stays empty when heigth is 0 or less, which avoids dividing by zero.
				double width=pics.get(0).getWidth();
				double heigth=pics.get(0).getHeigth();
				String scaxl="";
				if(heigth>0){
					scaxl=width/heigth+"";
				}
				mOnePicDIV.setTag(scaxl);
				ImageLoader.getInstance().DisplayImage(pics.get(0).getHandleImg(), mOnePicDIV, "thumbnail");
				// A tap opens PicListDetailActivity with a one-item list holding the original
				// image URL, at index 0.
				mOnePicDIV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> urlList=new ArrayList<String>();
						urlList.add(pics.get(0).getOriginalImg());
						Intent intent=new Intent(mContext,PicListDetailActivity.class);
						intent.putStringArrayListExtra("SharePicInfoList", urlList);
						intent.putExtra("Index", 0);
						mContext.startActivity(intent);
					}});
			}
		}else{
			mPicEGV.setVisibility(View.GONE);
			mOnePicDIV.setVisibility(View.GONE);
		}
	}
	@Override
	protected void setRootView() {
		setContentView(R.layout.quiz_detail1);
	}
	//获取红包标志
	private void getRewardIcon(){
		// The icon is scaled to 20 sp tall with its width kept in proportion. A 60 by 30 bitmap
		// gives 60*20/30 = 40 sp wide, and the integer division rounds down. "[f000]" loses its
		// brackets to become "f000", and the span covers indices 0 to 4, the whole string, so only
		// the image is drawn.
		Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.answer_money);
		BitmapDrawable bd = new BitmapDrawable(bitmap);
		bd.setBounds(0, 0,DensityUtil.sp2px(mContext, bd.getIntrinsicWidth()*20/bd.getIntrinsicHeight()), DensityUtil.sp2px(mContext, 20));//设置边界
		ImageSpan imageSpan = new ImageSpan(bd);
		String strReward="[f000]";
		mRewardSS = new SpannableString(strReward.substring(1, strReward.length()-1));
		mRewardSS.setSpan(imageSpan, 0, strReward.length()-2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		//提交回答
		case R.id.submit_tv:
			// The answer is trimmed before the empty check, so input made only of spaces is
			// refused and no request is sent.
			String answer = quiz_answer_text.getText().toString().trim();
			if(!StringUtils.isNoEmpty(answer)){
				ToastUtil.toastShort(mContext, getString(R.string.input_answer));
				return;
			}
			answerHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.ANSWER_QUIZ);
			answerHandler.setQuestionId(questionId);
			submittedAnswer = answer;
			answerHandler.setAnswer(submittedAnswer);
			answerHandler.request();
			// Blocks a second submission while this one is in flight; answerHandler.finish makes
			// the button clickable again.
			mSubmitTV.setClickable(false);
			break;
		//返回
		case R.id.quiz_detail_back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		mActivity = this;
		// questionId falls back to -1 when the Intent carries no extra, and sendRequest then asks
		// for that id.
		questionId = getIntent().getLongExtra("questionId", -1);
		//获取提问红包标志
		getRewardIcon();
	}
	
	@Override
	protected void initWidget() {
		super.initWidget();
		quiz_detail_back = (RelativeLayout) findViewById(R.id.quiz_detail_back);
		mTitleTV = (TextView) findViewById(R.id.title_tv);
		quiz_label1 = (TextView) findViewById(R.id.quiz_label1);
		quiz_label2 = (TextView) findViewById(R.id.quiz_label2);
		quiz_label3 = (TextView) findViewById(R.id.quiz_label3);
		quiz_time = (TextView) findViewById(R.id.quiz_time);
		quizdetaillabels_ll = (LinearLayout) findViewById(R.id.quizdetaillabels_ll);
		mTagLineLL = (LinearLayout) findViewById(R.id.tag_line_ll);
		mPicEGV = (ExpandGridView) findViewById(R.id.pic_quiz_gv);
		mOnePicDIV = (DynamicImageView) findViewById(R.id.one_div);
		quiz_answer_text = (EditText) findViewById(R.id.quiz_answer_text);
		mSubmitTV = (TextView) findViewById(R.id.submit_tv);
		mTopbarRL = (RelativeLayout) findViewById(R.id.quiz_detail_head);
		mContentRL = (RelativeLayout) findViewById(R.id.content_rl);
		quiz_detail_back.setOnClickListener(this);
		mSubmitTV.setOnClickListener(this);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		//访问接口
		deatilhHandler.setReqCategory(QuizReqHandler.REQ_CATEGORY.QUIZ_DETAIL);
		deatilhHandler.setQuestionId(questionId);
		deatilhHandler.request();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are reported to Umeng analytics here and paired with page end and
		// pause in onPause, using the class name as the page name.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
	
}
