/*
 * Shows one senior's profile details: initData takes the senior id from the host BaseActivity,
 * sendRequest passes it to a SeniorReqHandler, and a successful response with code 0 goes to
 * updateView, which fills the views that initWidget looked up. Other codes and network failures
 * only show a toast through the context saved in initData, so a response must not arrive before
 * initData has run. Taps on the school and major rows open detail screens using ids from the host
 * activity. The letter button opens a private chat when the host SeniorTopicActivity has its home
 * data.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.LanguageScoreBean;
import com.cyrerex.supr.pojo.SeniorHomeDatas;
import com.cyrerex.supr.pojo.SeniorHomeTopicDetail;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.core.BaseFragment;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.senior.PrivateLetterMessageActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeniorDetailsFragment extends BaseFragment {
	private RelativeLayout seniorcollegename, seniortopic_direction, mine_details;
	private TextView detail_country, detail_major, detail_introduce, reply, appointment_num, name_renzheng, liuxue_renzheng, email_renzheng, replyrate;
	private ImageView detail_image;
	private Button str_letter;
	private MyListView senior_english_list;
	private Intent intent;
	private LinearLayout englishLayout;
	/**
	 * Stays 0 unless the host activity reports a non-zero id in initData.
	 */
	private long seniorId;
	private Context mContext;
	
	//回调函数
	private SeniorReqHandler<SeniorHomeTopicDetail> requester = new SeniorReqHandler<SeniorHomeTopicDetail>() {

		// A code of 0 means the body holds the profile; any other code shows the data error toast
		// and leaves the placeholder values from initWidget in place.
		@Override
		protected void onSuccess(SeniorHomeTopicDetail data) {
			if (data.getCode() == 0) {
				updateView(data);
			} else {
				ToastUtil.toastShort(mContext, mContext.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mContext, mContext.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};
	
	/**
	 * 	显示数据
	 */
	private void updateView(SeniorHomeTopicDetail data) {
		//回复率
		if(data.getReplyRate()==0.0){
			// A rate of exactly 0 is shown as the default 80%; other rates are cast to int, which
			// truncates, so 93.7 becomes 93%.
			replyrate.setText("80%");
		}else{
			replyrate.setText((int) data.getReplyRate()+"%");
		}
		
		//回复时间
		if(data.getReplyAvg()==0.0){
			// A zero average shows 3 hours per reply; any other value is appended as returned, so
			// 2.5 becomes 2.5h/次.
			reply.setText("3h/次");
		}else{
			reply.setText(data.getReplyAvg()+"h/次");
		}
		
		//院校名称
		if(TextUtils.isEmpty(data.getSchoolCname())){
			detail_country.setText("暂无院校数据");
			// Removing the listener makes the row do nothing when no school name came back;
			// otherwise widgetClick would open the school page with the activity's id.
			seniorcollegename.setOnClickListener(null);
		}else{
			detail_country.setText(data.getSchoolCname());
		}
		
		//专业名称
		if(TextUtils.isEmpty(data.getMajor())){
			detail_major.setText("暂无专业数据");
			// As with the school row, a missing major leaves the row without a click action.
			seniortopic_direction.setOnClickListener(null);
		}else{
			detail_major.setText(data.getMajor());
		}
		
		//简介
		if(data.getIntroduction() != null && !TextUtils.isEmpty(data.getIntroduction())){
			detail_introduce.setText(data.getIntroduction());
		}else{
			// A null or empty introduction hides the text view, and GONE also frees its space in
			// the layout.
			detail_introduce.setVisibility(View.GONE);
		}
		
		//图片地址
		String url=data.getHeadPic();
		// the head picture is not shown on this page
		url="";
		// With url emptied just above, the first test always holds, so the image is hidden and the
		// check for a trailing "null" is never reached.
		if( TextUtils.isEmpty(url) || ((url.substring(url.length()-4,url.length())).equalsIgnoreCase("null"))){
			detail_image.setVisibility(View.GONE);
		}else{
			detail_image.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(url, detail_image, "loop");
		}
		
		//你对导师的解读+自己对自己的解读为空
		if("".equals(url)&&"".equals(data.getIntroduction())){
			// url is empty here, so the section becomes invisible exactly when the introduction is
			// the empty string; a null introduction leaves it shown. INVISIBLE keeps the section's
			// space, unlike GONE.
			mine_details.setVisibility(View.INVISIBLE);
		}
		
		//约见人数
		appointment_num.setText(new StringBuilder().append(data.getAppCount()).toString());
		
		//姓名认证
		if(data.getIsRealId()==1){
			// Only the value 1 counts as verified for each of the three checks; any other value,
			// including 0, shows the unverified label.
			name_renzheng.setText("已认证");
		}else{
			name_renzheng.setText("未认证");
		}
		
		//留学认证
		if(data.getIsRealPhone()==1){
			liuxue_renzheng.setText("已认证");
		}else{
			liuxue_renzheng.setText("未认证");
		}
		
		//邮箱认证
		if(data.getIsRealEmail()==1){
			email_renzheng.setText("已认证");
		}else{
			email_renzheng.setText("未认证");
		}
		
		//语言成绩
		List<LanguageScoreBean> languageScoreBean=new ArrayList<LanguageScoreBean>();
		// The language scores are copied into a new list that is handed to EnglishAdapter; an
		// empty list hides the whole language section instead.
		for (LanguageScoreBean iden : data.getLanguageScore()) {
			languageScoreBean.add(iden);
		}
		int languageScoreNum=languageScoreBean.size();
		if(languageScoreNum>0){
			englishLayout.setVisibility(View.VISIBLE);
			EnglishAdapter englishAdapter = new EnglishAdapter(languageScoreBean, mContext);
			senior_english_list.setAdapter(englishAdapter);
		}else{
			englishLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container,
			Bundle bundle) {
		// Inflating with a null parent means the root's layout_ attributes from the XML are not
		// applied against container.
		View view = inflater.inflate(R.layout.senior_details_fragment, null);
		return view;
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Only views registered in initWidget reach here; the mine_details and language rows just
		// log their names.
		switch (v.getId()) {
		case R.id.seniorcollegename:
			intent=new Intent(getActivity(),SchoolDetailsActivity.class);
			// The school id comes from the host activity, not from the loaded profile, so the host
			// must be a BaseActivity.
			intent.putExtra("schoolId", ((BaseActivity)getActivity()).schoolId());
			startActivity(intent);
			break;
		case R.id.seniortopic_direction:
			intent=new Intent(getActivity(),MajorDetailActivity.class);
			intent.putExtra("majorId", ((BaseActivity)getActivity()).majorId());
			startActivity(intent);
			break;
		case R.id.mine_details:                //学长的解读
			MyLoger.error("mine_details");
			break;
		case R.id.serior_english_layout:      //语言成绩
			MyLoger.error("serior_english_layout");
			break;
		case R.id.str_letter:
			// The cast requires the host to be SeniorTopicActivity; while its home data is still
			// null the tap does nothing.
			SeniorHomeDatas seniorHomeDatas=((SeniorTopicActivity)(getActivity())).getSeniorHomeDatas();
			if(seniorHomeDatas!=null){
				PrivateLetterMessageActivity.gotoSingleChatActivity(mContext, seniorHomeDatas.getEaseName(),seniorHomeDatas.getName(), seniorHomeDatas.getHeadPicUrl(), true,seniorHomeDatas.getHonor());
			}
			break;
		}
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		seniorcollegename = (RelativeLayout) parentView.findViewById(R.id.seniorcollegename);
		seniortopic_direction = (RelativeLayout) parentView.findViewById(R.id.seniortopic_direction);
		str_letter = (Button) parentView.findViewById(R.id.str_letter);
		detail_country = (TextView) parentView.findViewById(R.id.detail_country);
		detail_major = (TextView) parentView.findViewById(R.id.detail_major);
		detail_introduce = (TextView) parentView.findViewById(R.id.detail_introduce);
		appointment_num = (TextView) parentView.findViewById(R.id.appointment_num);
		name_renzheng = (TextView) parentView.findViewById(R.id.name_renzheng);
		liuxue_renzheng = (TextView) parentView.findViewById(R.id.liuxue_renzheng);
		email_renzheng = (TextView) parentView.findViewById(R.id.email_renzheng);
		detail_image=(ImageView)parentView.findViewById(R.id.detail_image);
		senior_english_list=(MyListView)parentView.findViewById(R.id.senior_english_list);
		englishLayout = (LinearLayout)parentView.findViewById(R.id.serior_english_layout);
		mine_details = (RelativeLayout)parentView.findViewById(R.id.mine_details);
		englishLayout.setOnClickListener(this);
		mine_details.setOnClickListener(this);
		
		replyrate = (TextView)parentView.findViewById(R.id.replyrate);
		reply = (TextView)parentView.findViewById(R.id.reply);
		
		
		str_letter.setOnClickListener(this);
		seniortopic_direction.setOnClickListener(this);
		seniorcollegename.setOnClickListener(this);
		
		// Placeholders shown until a successful response; updateView then writes the real rate and
		// average, or its own zero defaults of 80% and 3h.
		replyrate.setText("80%");
		reply.setText("1h/次");
	}

	@Override
	protected void setListener() {
		super.setListener();
		
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = getActivity();
		// seniorId is set only for a non-zero id and keeps 0 otherwise; sendRequest sends
		// whichever value it holds.
		if(((BaseActivity)getActivity()).seniorId()!=0){
			seniorId = ((BaseActivity)getActivity()).seniorId();
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setReqType(SeniorReqHandler.REQ_CATEGORY.GET_SENIOR_HOME_TOPIC_SDETAIL);
		requester.setSeniorID(seniorId);
		requester.request(false);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are paired by class name so the analytics SDK
		// can time this page.
		MobclickAgent.onPageStart(getClass().getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
	}

}
