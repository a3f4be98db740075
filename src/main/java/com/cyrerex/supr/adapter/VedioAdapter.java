package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.documents.DocumentsDetailActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicAccessoryBean;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DocumentsRequest;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.home.dynamic.ReviewMessageActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.cyrerex.supr.widget.DynamicImageView;
import com.cyrerex.supr.widget.ExpandGridView;
import com.cyrerex.supr.widget.FixedWidthTwoOneImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class VedioAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private Context mContext;
	private List<TopicItemJson> datas;
	private int status;
	private int newMsgNum;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	
	
	public VedioAdapter(Context mContext,List<TopicItemJson> datas,int status){
		this.mContext = mContext;
		this.datas = datas;
		this.status = status;
		mPrefer = mContext.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		inflater = LayoutInflater.from(mContext);
	}
	
	
	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public TopicItemJson getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	private void bindDocumentData(final ViewHolder holder,int position){
		final TopicItemJson dataBean = getItem(position);
		if(status == 1 || status == 4){//只能是个人的动态
			if(CacheData.getInstance().getSeniorId().equals(dataBean.getSeniorId() + "")){
				holder.dynamic_senior_contact.setVisibility(View.GONE);
			}else {
				holder.dynamic_senior_contact.setVisibility(View.VISIBLE);
				if(dataBean.getConcern() == 0){
					holder.dynamic_senior_contact.setText("关注");
					holder.dynamic_senior_contact.setTextColor(Color.parseColor("#00a0e9"));
				}else {
					holder.dynamic_senior_contact.setText("已关注");
					holder.dynamic_senior_contact.setTextColor(Color.parseColor("#818181"));
				}
			}
		}else {
			holder.dynamic_senior_contact.setVisibility(View.GONE);
		}
		createTagLayout(holder, getItem(position).getTagName());
		String seniorHeader = dataBean.getHeadImgUrl();
		if(seniorHeader != null){
			ImageLoader.getInstance().DisplayImage(seniorHeader + "-ratio200", holder.senior_dynamic_photo, "head");
		}
		if(status == 4){
			if(dataBean.getHonor() == 0){
				holder.mExpertIV.setVisibility(View.GONE);
			}else {
				holder.mExpertIV.setVisibility(View.VISIBLE);
			}
		}
		String seniorName = dataBean.getUsername();
		if(seniorName != null){
			holder.senior_dynamic_name.setText(seniorName);
		}
		if(dataBean.getStatus() == 1){
			holder.senior_dynamic_beforetime.setText(SystemTool.getTimeLogic(getItem(position).getCheckTime()));
		}else {
			holder.senior_dynamic_beforetime.setText(SystemTool.getTimeLogic(getItem(position).getReleaseTime()));
		}
		holder.bottemLayout.setVisibility(View.GONE);
		//设置文档状态
		
		if(dataBean.getStatus() == 1 && dataBean.getPermission() == 0 && (status == 1 || status == 4 || status == 2)){//审核通过且是0权限的
			holder.statusLayout.setVisibility(View.GONE);
			holder.permissionLL.setVisibility(View.GONE);
			holder.bottemLayout.setVisibility(View.VISIBLE);
			dealSupportImg(dataBean.getIsAppraise(), holder, dataBean);
		}else {
			holder.statusLayout.setVisibility(View.VISIBLE);
			for(int i = 0; i < holder.statusLayout.getChildCount(); i++){
				holder.statusLayout.getChildAt(i).setVisibility(View.GONE);
			}
			if(dataBean.getPermission() == 1){
				holder.permissionLL.setVisibility(View.VISIBLE);
			}
			
			if(dataBean.getStatus() == 0){//审核中
				holder.statusImg3.setVisibility(View.VISIBLE);
			}else if(dataBean.getStatus() == 1){//审核通过
				if(status == 3 && dataBean.getType() != 2){
					holder.statusImg1.setVisibility(View.VISIBLE);
				}
				holder.bottemLayout.setVisibility(View.VISIBLE);
				dealSupportImg(dataBean.getIsAppraise(), holder, dataBean);
			}else {
				holder.statusImg2.setVisibility(View.VISIBLE);
			}
		}
		holder.documentTitle.setText(dataBean.getSubject());
		if(dataBean.getSummary() == null || "".equals(dataBean.getSummary())){
			holder.abstractETV.setVisibility(View.GONE);
		}else {
			holder.abstractETV.setVisibility(View.VISIBLE);
			holder.abstractETV.setText(dataBean.getSummary());
		}
		if(dataBean.getType() == 1){
			holder.vedioRL.setVisibility(View.GONE);
			holder.vedioBgIV.setVisibility(View.GONE);
			holder.vedioPlayIV.setVisibility(View.GONE);
			if(dataBean.getTopicAccessoryBeans() == null || dataBean.getTopicAccessoryBeans().size() == 0){
				holder.appendixLL.setVisibility(View.GONE);
			}else {
				holder.appendixLL.setVisibility(View.VISIBLE);
				holder.appendixLL.removeAllViews();
				createDocLayout(mContext,holder.appendixLL,dataBean.getTopicAccessoryBeans());
			}
		}else if(dataBean.getType() == 2){
			holder.appendixLL.setVisibility(View.GONE);
			holder.vedioRL.setVisibility(View.VISIBLE);
			holder.vedioBgIV.setVisibility(View.VISIBLE);
			holder.vedioPlayIV.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(dataBean.getCoverUrl(), holder.vedioBgIV, "loop");
			
			holder.vedioRL.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareWebActivity.gotoWebActivity(mContext, dataBean.getVideoUrl(), "视频");
				}
			});
		}else {
			ToastUtil.toastShort(mContext, "类型异常");
		}
		Long mySeniorId = Long.valueOf(CacheData.getInstance().getSeniorId());
		StringBuffer buffer = new StringBuffer("浏览");
		buffer.append(dataBean.getBrowseNum()).append("次");
		if(mySeniorId != -1 && mySeniorId == dataBean.getSeniorId()){
			buffer.append(" (").append(dataBean.getClickNum()).append(")");
		}
		holder.lookNum.setText(buffer.toString());
		holder.commentNumTV.setText(dataBean.getReplayNum() + "");
		holder.praiseNumTV.setText(dataBean.getSupportNum() + "");
		if(dataBean.getIsAppraise() == 0){
			holder.praiseImgIV.setImageResource(R.drawable.like2);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		}else {
			holder.praiseImgIV.setImageResource(R.drawable.praise);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(R.color.blue_text));
		}
		if(getItem(position).getIsComment() == 0){
			holder.commentImgIV.setImageResource(R.drawable.talk_07);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		}else {
			holder.commentImgIV.setImageResource(R.drawable.have_sayed);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(R.color.blue_text));
		}
		setDocumentListener(dataBean, holder);
	}

	private void createDocLayout(Context context,LinearLayout ll,List<TopicAccessoryBean> data){
		for(TopicAccessoryBean bean : data){
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 30)));
			layout.setGravity(Gravity.CENTER_VERTICAL);
			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.document_icon);
			TextView textView = new TextView(context);
			textView.setText(new StringBuffer(bean.getFileName()).append(bean.getFileExt()));
			textView.setTextColor(context.getResources().getColor(R.color.blue_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			layout.addView(image, new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 18), DensityUtil.dip2px(context, 20)));
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			textParams.leftMargin = DensityUtil.dip2px(context, 10);
			layout.addView(textView, textParams);
			ll.addView(layout);
		}
	}
	
	private void setDocumentListener(final TopicItemJson dataBean,final ViewHolder holder){
		holder.baseView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DocumentsDetailActivity.class);
				intent.setClass(mContext, DocumentsDetailActivity.class);
				intent.putExtra("dynamicId", dataBean.getTopicId());
				intent.putExtra("status", status);
				intent.putExtra("docType",dataBean.getType());
				((Activity)mContext).startActivityForResult(intent, 2);
			}
		});
		holder.senior_dynamic_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext,"DYNAMIC_PHOTO");
				Intent intent = new Intent(mContext,SeniorTopicActivityTest.class);
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", dataBean.getSeniorId());
				intent.putExtras(bundle);
				((Activity)mContext).startActivityForResult(intent, 3);
			}
		});
		holder.dynamic_senior_contact.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(SystemTool.isFastDoubleClick()){
					return;
				}
				DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>(){
					@Override
					protected void onSuccess(ConcernStatus detail) {
						int code = detail.getCode();
						if(code == 0){
							dataBean.setConcern(detail.getConcernType());
							for(TopicItemJson item : datas){
								if(dataBean.getSeniorId() == item.getSeniorId()){
									item.setConcern(detail.getConcernType());
								}
							}
							VedioAdapter.this.notifyDataSetChanged();
							if(detail.getConcernType() == 0){
								holder.dynamic_senior_contact.setText("关注");
								holder.dynamic_senior_contact.setTextColor(Color.parseColor("#00a0e9"));
							}else {
								holder.dynamic_senior_contact.setText("已关注");
								holder.dynamic_senior_contact.setTextColor(Color.parseColor("#818181"));
							}
						}
					}
					@Override
					protected void onFailure(int errorCode) {
						ToastUtil.toastShort(mContext, mContext.getResources().getString(R.string.net_error_str));
					}
				};
				requesterCon.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
				requesterCon.setSeniorId(dataBean.getSeniorId());
				requesterCon.request(false);
			}
		});
		//未读消息
		holder.mess_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "DYNAMIC_MSG_NUM");
				Intent intent = new Intent(mContext, ReviewMessageActivity.class);
				intent.putExtra("Type", 2);
				mContext.startActivity(intent);
				holder.mess_tv.setVisibility(View.GONE);
				newMsgNum = 0;
				mEditor.putInt("VedioNewMsgNum",newMsgNum);
				mEditor.commit();
			}
		});
	}
	
	
	private void dealSupportImg(int isAppraise,ViewHolder holder,final TopicItemJson dataBean){
		if(isAppraise == 0){
			holder.praiseLL.setOnClickListener(getLikeOnClick(4,holder,dataBean));
		}else {
			holder.praiseLL.setOnClickListener(null);
		}
	}
	
	private OnClickListener getLikeOnClick(final int like,final ViewHolder holder,final TopicItemJson dataBean){
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				likeDoc(like, holder, dataBean);
			}
		};
	}
	private void likeDoc(final int like,final ViewHolder holder,final TopicItemJson dataBean){
		DocumentsRequest<SupportStatus> likeRequest = new DocumentsRequest<SupportStatus>(21) {
			@Override
			protected void onSuccess(SupportStatus data) {
				int code = data.getCode();
				if(code == 0){
					if(like == 3){
						dataBean.setHateNum(data.getPraiseNum());
					}else {
						dataBean.setSupportNum(data.getPraiseNum());
					}
					dataBean.setIsAppraise(like);
					notifyDataSetChanged();
				}else if(code == 2){
					ToastUtil.toastShort(mContext, "该条动态已被删除");
					datas.remove(dataBean);
					notifyDataSetChanged();
				}else {
					ToastUtil.toast(R.string.data_error_str);
				}
			}
			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);
			}
		};
		likeRequest.setTopicRecordId(dataBean.getTopicId());
		likeRequest.setSupportType(like);
		likeRequest.unCancleRequest();
	}
	
	private void bindView(ViewHolder holder,View baseView,int position){
		holder.seniorLevelIV = (ImageView)baseView.findViewById(R.id.senior_level_iv);
		holder.starSeniorIV = (ImageView)baseView.findViewById(R.id.star_senior_iv);
		holder.countryTV = (TextView)baseView.findViewById(R.id.country_tv);
		
		holder.appendixLL = (LinearLayout)baseView.findViewById(R.id.appendix_ll);
		
		holder.vedioRL = (RelativeLayout)baseView.findViewById(R.id.vedio_rl);
		holder.vedioBgIV = (FixedWidthTwoOneImageView)baseView.findViewById(R.id.vedio_bg_iv);
		holder.vedioPlayIV = (ImageView)baseView.findViewById(R.id.vedio_play_iv);
		
		holder.mExpertIV = (ImageView)baseView.findViewById(R.id.expert_iv);
		holder.mess_tv = (TextView)baseView.findViewById(R.id.mess_tv);
		
		holder.senior_dynamic_photo = (ImageView)baseView.findViewById(R.id.senior_dynamic_photo);
		holder.senior_dynamic_name = (TextView)baseView.findViewById(R.id.senior_dynamic_name);
		holder.senior_dynamic_beforetime = (TextView)baseView.findViewById(R.id.senior_dynamic_beforetime);
		holder.statusLayout = (LinearLayout)baseView.findViewById(R.id.status_layout);
		holder.tagLayout = (AutoChangeLineRelativeLayout)baseView.findViewById(R.id.tag_layout);
		holder.dynamic_senior_contact = (TextView)baseView.findViewById(R.id.dynamic_item_senior_contact);
		holder.lookNum = (TextView)baseView.findViewById(R.id.look_num);
		holder.abstractETV = (TextView)baseView.findViewById(R.id.etv);
		holder.documentTitle = (TextView)baseView.findViewById(R.id.document_title);
		holder.statusImg1 = (ImageView)baseView.findViewById(R.id.document_status1);
		holder.statusImg2 = (ImageView)baseView.findViewById(R.id.document_status2);
		holder.statusImg3 = (ImageView)baseView.findViewById(R.id.document_status3);
		holder.permissionLL = (LinearLayout)baseView.findViewById(R.id.ll_document_permission);
		holder.praiseLL = (LinearLayout)baseView.findViewById(R.id.praise_ll);
		holder.praiseImgIV = (ImageView)baseView.findViewById(R.id.praise_iv);
		holder.praiseNumTV = (TextView)baseView.findViewById(R.id.praise_num_tv);
		holder.commentLL = (LinearLayout)baseView.findViewById(R.id.comment_ll);
		holder.commentImgIV = (ImageView)baseView.findViewById(R.id.comment_iv);
		holder.commentNumTV = (TextView)baseView.findViewById(R.id.comment_num_tv);
		holder.bottemLayout = (LinearLayout)baseView.findViewById(R.id.document_bottem_layout);
	}
	
	//get a dimension pixel value
	private int getDimenToPixel(int resId){
		return mContext.getResources().getDimensionPixelOffset(resId);
	}
	
	private void createTagLayout(final ViewHolder holder,String tagList){
		holder.tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tagList)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			String[] tagArray = tagList.split(" ");
			for(String tag : tagArray){
				final String tagStr = tag.trim();
				if(TextUtils.isEmpty(tagStr)){
					continue ;
				}
				TextView text = new TextView(mContext);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
				text.setText(tag.trim());
				text.setTextColor(mContext.getResources().getColor(R.color.color_70));
				text.setBackgroundResource(R.drawable.gray_siyuan);
				text.setPadding(getDimenToPixel(R.dimen.query_question_text_padding_left), getDimenToPixel(R.dimen.query_question_text_padding_top),
						getDimenToPixel(R.dimen.query_question_text_padding_left), getDimenToPixel(R.dimen.query_question_text_padding_top));
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				layoutParams.rightMargin = getDimenToPixel(R.dimen.query_question_text_margin_left);
				layoutParams.topMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);
				layoutParams.bottomMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);
				
				holder.tagLayout.addView(text,layoutParams);
			}
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			convertView = inflater.inflate(R.layout.documents_item, null);
			holder = new ViewHolder(convertView);
			bindView(holder, convertView,position);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder)convertView.getTag();
		}
		//未读信息
		newMsgNum = mPrefer.getInt("VedioNewMsgNum", -1);
		if(status == 1 || status == 4){//个人动态屏显示未读信息
			if(position == 0 && newMsgNum > 0){
				holder.mess_tv.setVisibility(View.VISIBLE);
				holder.mess_tv.setText(new StringBuilder(String.valueOf(newMsgNum)).append("条新消息").toString());
			}else{
				holder.mess_tv.setVisibility(View.GONE);
			}
		}
		int level = getItem(position).getSeniorRank();
		if(CatsAndDogsUtils.getLevelResId(level) == -1){
			holder.seniorLevelIV.setImageResource(R.drawable.level_1);
		}else {
			holder.seniorLevelIV.setImageResource(CatsAndDogsUtils.getLevelResId(level));
		}
		if(getItem(position).getIsStar() == 1){
			holder.starSeniorIV.setVisibility(View.VISIBLE);
		}else {
			holder.starSeniorIV.setVisibility(View.GONE);
		}
		holder.countryTV.setText(new StringBuilder(String.valueOf(getItem(position).getCountryName())).append("  ").append(getItem(position).getSchoolName()).append("  ").append(getItem(position).getMajorCname()).toString());
		
		bindDocumentData(holder, position);
		return convertView;
	}
	
	class ViewHolder{
		View baseView;
		ImageView seniorLevelIV;
		ImageView starSeniorIV;
		TextView countryTV;
		LinearLayout appendixLL;
		RelativeLayout vedioRL;
		FixedWidthTwoOneImageView vedioBgIV;
		ImageView vedioPlayIV;
		ImageView mExpertIV;
		TextView mess_tv;
		ImageView senior_dynamic_photo;
		TextView senior_dynamic_name;
		LinearLayout senior_dynamic_info;
		ImageView dynamic_comment;
		LinearLayout comment_ll;
		ImageView dynamic_praise;
		LinearLayout praise_ll;
		ImageView dynamic_item_delete_imageview;
		ImageView dynamicStatus;//审核状态
		TextView senior_dynamic_comment;
		TextView senior_dynamic_praise;
		ExpandGridView pic_dynamic_gv;
		DynamicImageView onlyone_dynamic_imageview;
		RelativeLayout documentClickLayout;
		LinearLayout statusLayout;
		AutoChangeLineRelativeLayout tagLayout;
		TextView senior_dynamic_beforetime;
		TextView urlText;
		TextView dynamic_senior_contact;
		ImageView statusImg1;
		ImageView statusImg2;
		ImageView statusImg3;
		LinearLayout permissionLL;
		TextView abstractETV;
		TextView documentTitle;
		LinearLayout bottemLayout;
		TextView lookNum;
		LinearLayout praiseLL;
		LinearLayout commentLL;
		ImageView praiseImgIV;
		TextView praiseNumTV;
		ImageView commentImgIV;
		TextView commentNumTV;
		
		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
	}

}
