/*
 * List adapter for the answers to one question, with two row layouts: answer rows and, on the
 * asker's own question, a final status row. The question status, answer count, reward and coupon
 * flag are adapter state that both row binders read. A successful adopt request sets status 3 and
 * opens a chat with the answerer. The status row's refund link asks for confirmation in a dialog,
 * then sends a refund request and sets status 4.
 */
package com.cyrerex.supr.quiz;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.QuestionAnswer;
import com.cyrerex.supr.requestHandlers.MyQuestionRequest;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.List;

public class AnswerListAdapter extends BaseAdapter implements View.OnClickListener{

    
	/**答案列表*/
	private static final int ANSWER_LAYOUT = 0;
	/**提示列表*/
	private static final int PROMPT_LAYOUT = 1;
	private List<QuestionAnswer> list;
	
	private Context context;
	/**是否是我的问题 true:我的问题  false:答案列表*/
	private boolean isMyQuestion;
	
	/**
	 * Question status code, 0 to 4 as listed below; both binders read it, and a successful adopt
	 * changes it to 3 and a refund to 4.
	 */
	private int status;
	/**答案数量*/
	private int totalNum;
	/**问题赏金*/
	private double reward;
	/**0-已提交,1-未提交,2-未被采纳,3-已被采纳,4-已退款*/
	/**是否是代金券全额支付*/
	private boolean isCouponPay = false;

	public void setIsCouponPay(boolean isCoupon) {
		this.isCouponPay = isCoupon;
	}
	
	/**
	 * Must match the two layouts that createView inflates, so that ListView recycles a row only
	 * into a view of the same kind.
	 */
	public int getViewTypeCount() {
		return 2;
	};
	
	public int getItemViewType(int position) {
		return isAnswer(position)?ANSWER_LAYOUT:PROMPT_LAYOUT;
	};
	
	private boolean isAnswer(int position){
		
		//自己的问题中，答案之后的最后一条是提示
		boolean isAnswerData = true;
		// A row is the status row only on your own question, when it is the last row and its index
		// equals totalNum, meaning the list holds totalNum answers plus one extra item. With 3
		// answers plus that item, position 3 is the status row; if totalNum were left at 0,
		// position 3 would be bound as an answer.
		if(this.list.size() - 1 == position && totalNum ==position && isMyQuestion){
			isAnswerData = false;
		}
		return isAnswerData;
		
	}
	
	public AnswerListAdapter(Context context, List<QuestionAnswer> list, boolean isMyQ, int status, double gold) {
		this.list = list;
		this.context = context;
		this.isMyQuestion = isMyQ;
		this.reward = gold;
		this.status = status;
	}
	
	public void setTotalNum(int total) {
		this.totalNum = total;
	}
	
	public int getCount() {
		return this.list.size();
	}
	
	public Object getItem(int position) {
		return this.list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		Holder holder;
		// Holder fields are looked up only for the kind of row being created, and the other kind's
		// fields stay null; this depends on getItemViewType keeping recycled views of the same
		// kind.
		if(convertView == null){
			view = createView(position);
			holder = new Holder();
			if(isAnswer(position)){
				try {
					holder.name = (TextView)view.findViewById(R.id.name);
					holder.time = (TextView)view.findViewById(R.id.time);
					holder.country = (TextView)view.findViewById(R.id.country);
					holder.adopt = (TextView)view.findViewById(R.id.adopt);
					holder.headImage = (ImageView)view.findViewById(R.id.head_img);
					holder.root = (RelativeLayout)view.findViewById(R.id.root);
					holder.answerText = (TextView) view.findViewById(R.id.answer_text);
					holder.mExpertIV = (ImageView) view.findViewById(R.id.expert_iv);
					holder.answerContentTV = (TextView) view.findViewById(R.id.answer_tv);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					holder.questionStatus = (TextView) view.findViewById(R.id.status_text);
				holder.refundText = (TextView) view.findViewById(R.id.refund_text);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}		
			
			view.setTag(holder);
		}else{
			
			view = convertView;
			holder = (Holder)view.getTag();
		}
		
		bindData(position, holder);
		return view;
	}
		
	private View createView(int position){
		View view = null;
		
		if(isAnswer(position)){
			view = LayoutInflater.from(context).inflate(R.layout.query_answer_list_item, null, false);
		}else{
			view = LayoutInflater.from(context).inflate(R.layout.answer_list_foot, null, false);
		}	
		
		return view;
	}
	
	/**
	 * 绑定数据
	 * @param position
	 */
	private void bindData(int position, Holder holder){

		final QuestionAnswer dataBean = list.get(position);
		if(isAnswer(position)){	
			
			// A null or empty answer hides and clears the line, so a recycled row never shows an
			// earlier answer.
			if(dataBean.getAnswer()!=null&&!"".equals(dataBean.getAnswer())){
				holder.answerContentTV.setVisibility(View.VISIBLE);
				holder.answerContentTV.setText("答: "+dataBean.getAnswer());
			}else{
				holder.answerContentTV.setVisibility(View.GONE);
				holder.answerContentTV.setText("");
			}
			StringBuilder sb = new StringBuilder();
			sb.append(dataBean.getCountryName()).append(" | ")
			.append(dataBean.getSchoolName()).append(" | ").append(dataBean.getMajor());
			
			holder.name.setText(dataBean.getNickName());
			holder.time.setText(dataBean.getCreateTime());
			holder.country.setText(sb.toString());
			ImageLoader.getInstance().DisplayImage(dataBean.getHeadUrl() + "-ratio200", holder.headImage, "head");
			if(dataBean.getHonor() == 1){
				holder.mExpertIV.setVisibility(View.VISIBLE);
			}else{
				holder.mExpertIV.setVisibility(View.GONE);
			}
			//我的问题 提供私聊功能
			if(isMyQuestion){
				holder.answerText.setVisibility(View.VISIBLE);
				holder.answerText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PrivateLetterMessageActivity.gotoSingleChatActivity(context, dataBean.getEaseName(), dataBean.getNickName(),dataBean.getHeadUrl(), false,dataBean.getHonor());
					}
				});
			}
			
			holder.root.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, SeniorTopicActivityTest.class);
					intent.putExtra("seniorId", dataBean.getSeniorId());
					context.startActivity(intent);
				}
			});
			
			// Adopt is offered on your own question only while the status is 0 (submitted) or 2
			// (not adopted). At status 3 only the accepted answer shows the selected label, and
			// every other row hides it.
			if(isMyQuestion && (status==0||status==2)){
				holder.adopt.setSelected(false);
				holder.adopt.setText("采纳");
				holder.adopt.setVisibility(View.VISIBLE);
				//未被采纳 和 已提交 可以采纳
				holder.adopt.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						adoptAnswer(dataBean);
					}
				});
			}else if(status == 3 && dataBean.getIsAccept() == 1){
				holder.adopt.setSelected(true);
				holder.adopt.setText("已采纳");
				holder.adopt.setVisibility(View.VISIBLE);
				// Clearing the listener stops a recycled row that once offered adopt from firing
				// it again.
				holder.adopt.setOnClickListener(null);
				
			}else{
				holder.adopt.setVisibility(View.GONE);
			}
		}else{
			bindRemindData(holder, position);
		}
	}
	
	/**
	 * Maps status, answer count, reward and coupon flag to one reminder string; an unknown code
	 * keeps the default text. The refund link is hidden first and shown only for status 2 with
	 * answers and a non-zero reward: status 2, totalNum 4, reward 10 shows it, while reward 0 does
	 * not.
	 */
	private void bindRemindData(Holder holder, int position) {
		String remindtext = "问题未知状态";
		holder.refundText.setVisibility(View.GONE);
		
		if (status == 0) { //已提交
			if (totalNum == 0) { //答案数量为0
				remindtext = getString(R.string.question_remind_text1);
			}else{
				remindtext = getString(R.string.question_remind_text2);
			}
		}else if(status == 1){ //未支付
			// A reward of zero selects its own text; a paid question's text depends on whether a
			// coupon covered the whole payment.
			if (reward == 0) { //赏金
				remindtext = getString(R.string.question_remind_text3);
			}else{
				if (isCouponPay) {
					remindtext = getString(R.string.question_remind_text10);
				}else{
					remindtext = getString(R.string.question_remind_text8);
				}
				
			}	
		}else if (status == 2) { //未被采纳
			if (totalNum == 0) { //答案数量为0
				if (isCouponPay) { //代金券支付
					remindtext = getString(R.string.question_remind_text9);					
				}else{
					remindtext = getString(R.string.question_remind_text4);
				}	
			}else{
				remindtext = getString(R.string.question_remind_text2);
				if (reward != 0) {
					holder.refundText.setVisibility(View.VISIBLE);
					holder.refundText.setOnClickListener(this);
				}
			}
		}else if(status == 3){ //已被采纳
			remindtext = getString(R.string.question_remind_text5);
		}else if(status == 4){ //已退款
			if (totalNum != 0) { //答案数量不为0
				remindtext = getString(R.string.question_remind_text7);
			}else{
				remindtext = getString(R.string.question_remind_text6);
			}	
		}
		
		holder.questionStatus.setText(remindtext);
	}
	
	
	
	/**
	 * Caches a row's views in its view tag; answer rows fill the upper fields, and the status row
	 * fills only questionStatus and refundText.
	 */
	class Holder{
		TextView name; 
		TextView time;
		TextView answerText;
		TextView country; //信息
		ImageView headImage; //头像
		TextView adopt; //采纳
		RelativeLayout root; //item
		TextView answerContentTV;
		//提示
		TextView questionStatus; //问题状态
		TextView refundText; //退款
		ImageView mExpertIV;//认证专家标识

	}
	
	private String getString(int resId){
		return this.context.getString(resId);
	}

	/**
	 * 采纳答案
	 * @param dataBean
	 */
	private void adoptAnswer(final QuestionAnswer dataBean) {
		// On code 0, adopts locally, sends the chat notice and opens the chat. A non-zero code
		// shows a failure toast.
		MyQuestionRequest<BaseModel> request = new MyQuestionRequest<BaseModel>(21){
			@Override
			protected void onSuccess(BaseModel obj) {
			    if (obj.getCode() != 0) {
			        ToastUtil.toast("采纳失败");
			    }
			    if (obj.getCode() == 0) {
			        // Setting status 3 and the answer's accept flag before the redraw switches
			        // every row from adopt to the adopted state; the hosting
			        // QueryQuestionActivity, when that is the context, gets the new status as
			        // well.
			        status = 3; //采纳答案 已被采纳
			        dataBean.setIsAccept(1);
			        notifyDataSetChanged();
			        
					PrivateLetterMessageActivity.sendChatTypeText(dataBean.getEaseName(), "[采纳答案消息]", dataBean.getNickName(), dataBean.getHeadUrl(),dataBean.getHonor(),1);
					if (context instanceof QueryQuestionActivity) {
						((QueryQuestionActivity)context).setQuestionStatus(status);  //已被采纳
					}
					PrivateLetterMessageActivity.gotoSingleChatActivity(context, dataBean.getEaseName(), dataBean.getNickName(), dataBean.getHeadUrl(), false,dataBean.getHonor());					
				}
			}
		
			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(getString(R.string.net_error_str));
			}
		};
		request.setQuestionReply(dataBean.getReplyId()); //答案id
		request.request();
	}
	
	/**
	 * 退款
	 */
	private void refund() {
		// A question paid fully by coupon cannot be refunded, so no dialog opens and no request is
		// sent.
		if (this.isCouponPay) {
			ToastUtil.toast("此单为优惠券全额支付，无法退款");
		}else{
			PublicPopupDialog.showInformation(context, getString(R.string.refund), getString(R.string.question_refund), new PublicPopupDialog.ClickItemCallback() {				
				@Override
				public void OnItemClick(int what, Object obj) {
					//what : 1 确定
					if (what == 1) {
						MyQuestionRequest<BaseModel> request = new MyQuestionRequest<BaseModel>(22){
							@Override
							protected void onSuccess(BaseModel obj) {
								if (obj.getCode() == 0) {
									// On the next redraw, status 4 makes the status row show a
									// refunded reminder that depends on whether any answers exist.
									status = 4;
									notifyDataSetChanged();
								} else {
									ToastUtil.toast("退款失败");
								}							
							}																	
							@Override
							protected void onFailure(int errorCode) {
								ToastUtil.toast(R.string.net_error_str);
							}
						};
						
						// The question id comes from the hosting activity, so with any other
						// context a confirmed refund sends nothing.
						if (context instanceof QueryQuestionActivity) {
							long questionId = ((QueryQuestionActivity)context).getQuestionId(); //获取questionId
							request.setQuestionId(questionId);
							request.request();
						}			
					}	
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		// Only the refund link uses the adapter as its click listener, attached in bindRemindData.
		switch (view.getId()) {
		case R.id.refund_text:
			refund(); //退款
			break;
		}				
	}	

}
