/*
 * Supplies the rows of a list of topic items and picks one of two layouts by item type: type 0
 * gets a post row with images, tags and praise and comment counts, and any other type gets a
 * document or video row. getView creates or reuses a ViewHolder and fills the header views every
 * row shares. It then binds type 0 inline and calls setListener, or hands the row to
 * bindDocumentData, which wires its own listeners. The datas list passed in is edited in place
 * when delete, like or follow requests return, and each edit is followed by notifyDataSetChanged.
 * The constructor's status value picks which controls appear and is forwarded to detail screens,
 * while a "newMsgNum" preference drives a banner on the first row.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.DynamicImageAdapter;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.documents.DocumentsDetailActivity;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicAccessoryBean;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DocumentsRequest;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.home.topic.SeniorDynamicListActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.PublicPopupDialog.ClickItemCallback;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.cyrerex.supr.widget.DynamicImageView;
import com.cyrerex.supr.widget.ExpandGridView;
import com.cyrerex.supr.widget.ExpandGridView.OnTouchInvalidPositionListener;
import com.cyrerex.supr.widget.FixedWidthTwoOneImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SeniorDynamicListAdapter extends BaseAdapter {
	/**
	 * Assigned by reference in the constructor, so removals done here also change the caller's
	 * list.
	 */
	private List<TopicItemJson> datas;
	private Context mContext;
	private ArrayList<String> handleList; // 得到处理后的图片列表
	/**
	 * Rebuilt next to handleList on every type 0 bind. Both are fields shared by all rows, so
	 * after each call they hold the URLs of the row bound most recently, and the grid adapter
	 * receives those same list objects.
	 */
	private ArrayList<String> originalList;
	/**
	 * Screen mode fixed at construction. 1 and 4 show the follow control and the message banner, 2
	 * hides the follow and delete controls, and 3 shows the delete icon. Only 4 updates the expert
	 * badge, and the value is passed on as the "status" extra to detail screens.
	 */
	private int status;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	/**
	 * Re-read from preferences on every getView call and defaults to -1 when the key is absent.
	 * Both banner listeners reset it to 0.
	 */
	private int newMsgNum;
	private boolean isClicked = true;
	private LayoutInflater inflater;

	/**
	 * Opens the "SharedPreferences" file once and keeps one editor, which both banner listeners
	 * use to store the reset count.
	 */
	public SeniorDynamicListAdapter(Context mContext,
			List<TopicItemJson> datas, int status) {
		this.mContext = mContext;
		this.datas = datas;
		this.status = status;
		mPrefer = mContext.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getViewTypeCount() {
		// One layout for type 0 (seniordynamic_item) and one for all other types (documents_item).
		// getItemViewType must return only 0 or 1 so that ListView hands back a convertView only
		// when it already has the matching layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Folds every type above 1 into view type 1, so documents (type 1) and videos (type 2)
		// share one recycled layout. For example, type 2 gives 1 and type 0 gives 0.
		return datas.get(position).getType() > 1 ? 1 : datas.get(position)
				.getType();
	}

	/**
	 * 列表个数
	 */
	@Override
	public int getCount() {
		return datas.size();
	}

	/**
	 * 内容
	 */
	@Override
	public TopicItemJson getItem(int position) {
		return datas.get(position);
	}

	/**
	 * 标识每条数据的Id
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever an item is removed from datas.
		return position;
	}

	/**
	 * Fills a documents_item row. It relies on bindView having looked up the document-layout
	 * fields of this holder. It ends with setDocumentListener, so each bind replaces the listeners
	 * with ones that capture the current item.
	 */
	private void bindDocumentData(final ViewHolder holder, final int position) {
		final TopicItemJson dataBean = getItem(position);
		/** 评论图标处理 */
		if (getItem(position).getIsComment() == 0) {
			holder.commentImgIV.setImageResource(R.drawable.talk_07);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(
					R.color.gray_text));
		} else {
			holder.commentImgIV.setImageResource(R.drawable.have_sayed);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(
					R.color.blue_text));
		}
		// The follow control appears only in status 1 or 4, and is hidden when the cached
		// current-user id string equals the item's seniorId written as a string. Its background is
		// chosen by whether concern is 0.
		if (status == 1 || status == 4) {
			if ((CacheData.getInstance().getSeniorId())
					.equals((dataBean.getSeniorId() + ""))) {
				holder.dynamic_senior_contact.setVisibility(View.GONE);
			} else {
				holder.dynamic_senior_contact.setVisibility(View.VISIBLE);
				if (dataBean.getConcern() == 0) {
					holder.dynamic_senior_contact
							.setBackgroundResource(R.drawable.guanzhu_13);
				} else {
					holder.dynamic_senior_contact
							.setBackgroundResource(R.drawable.guanzhu_15);
				}
			}
		} else {
			holder.dynamic_senior_contact.setVisibility(View.GONE);
		}
		createTagLayout(holder, getItem(position).getTagName());

		String seniorHeader = dataBean.getHeadImgUrl();
		if (seniorHeader != null) {
			// The "-ratio200" suffix is appended to the head image URL before loading. When the
			// URL is null nothing is loaded, so the ImageView keeps whatever it showed before.
			ImageLoader.getInstance().DisplayImage(
					seniorHeader + "-ratio200", holder.senior_dynamic_photo,
					"head");
		}
		// The expert badge is touched only in status 4. In other statuses it keeps its layout or
		// recycled visibility.
		if (status == 4) {
			if (dataBean.getHonor() == 0) {
				holder.mExpertIV.setVisibility(View.GONE);
			} else {
				holder.mExpertIV.setVisibility(View.VISIBLE);
			}
		}
		String seniorName = dataBean.getUsername();
		if (seniorName != null) {
			holder.senior_dynamic_name.setText(seniorName);
		}
		// An item with status 1 shows its check time. Every other item shows its release time, and
		// both are formatted by SystemTool.getTimeLogic.
		if (dataBean.getStatus() == 1) {
			holder.senior_dynamic_beforetime.setText(SystemTool
					.getTimeLogic(getItem(position).getCheckTime()));
		} else {
			holder.senior_dynamic_beforetime.setText(SystemTool
					.getTimeLogic(getItem(position).getReleaseTime()));
		}

		// Hidden by default. It is made visible only on the paths that also call dealSupportImg,
		// so a visible praise area always gets a fresh listener or a null one.
		holder.bottemLayout.setVisibility(View.GONE);
		// 我的时间页面、左滑页面；若为公开权限，不显示标识；否则显示，需要显示对应的图标
		if(dataBean.getStatus() != 1 || dataBean.getPermission() != 0 || (status != 1&&status != 4&& status != 2)){
			holder.statusLayout.setVisibility(View.VISIBLE);
			// Hides every child first, so a recycled row keeps only the one icon chosen below.
			for (int i = 0; i < holder.statusLayout.getChildCount(); i++) {
				holder.statusLayout.getChildAt(i).setVisibility(View.GONE);
			}
			// Item status 0 shows statusImg3 and no bottom bar. Status 1 shows the bottom bar. Any
			// other value shows statusImg2.
			if(dataBean.getStatus() == 0)
				holder.statusImg3.setVisibility(View.VISIBLE);
			else if(dataBean.getStatus() == 1){
				if(status == 3 && dataBean.getType() != 2)
					holder.statusImg1.setVisibility(View.VISIBLE);
				holder.bottemLayout.setVisibility(View.VISIBLE);
				dealSupportImg(dataBean.getIsAppraise(),holder,dataBean);
			}else{
				holder.statusImg2.setVisibility(View.VISIBLE);
			}
			
		}else{
			holder.statusLayout.setVisibility(View.GONE);
			holder.bottemLayout.setVisibility(View.VISIBLE);
			dealSupportImg(dataBean.getIsAppraise(),holder,dataBean);
		}
		
		
		// 权限图标处理
		if(dataBean.getPermission() == 1){
			holder.permissionImg.setVisibility(View.VISIBLE);
		}else{
			holder.permissionImg.setVisibility(View.GONE);
		}
		holder.documentTitle.setText(dataBean.getSubject());
		// The abstract is hidden when the summary is null or the empty string.
		if(dataBean.getSummary() == null || "".equals(dataBean.getSummary())){
			holder.abstractETV.setVisibility(View.GONE);
		}else{
			holder.abstractETV.setVisibility(View.VISIBLE);
			holder.abstractETV.setText(dataBean.getSummary());
		}
		if (dataBean.getType() == 1) {
			holder.vedioRL.setVisibility(View.GONE);
			holder.vedioBgIV.setVisibility(View.GONE);
			holder.vedioPlayIV.setVisibility(View.GONE);
			if (dataBean.getTopicAccessoryBeans() == null
					|| dataBean.getTopicAccessoryBeans().size() == 0) {
				holder.appendixLL.setVisibility(View.GONE);
			} else {
				holder.appendixLL.setVisibility(View.VISIBLE);
				// The holder is reused across rows, so old attachment chips are cleared before
				// rebuilding. Otherwise they would pile up on every bind.
				holder.appendixLL.removeAllViews();
				createDocLayout(mContext, holder.appendixLL,
						dataBean.getTopicAccessoryBeans());
			}
		} else if (dataBean.getType() == 2) {
			// Video rows hide the attachment area, load the cover with the "loop" tag and open the
			// video URL in the web screen titled "视频" when the cover is tapped.
			holder.appendixLL.setVisibility(View.GONE);
			holder.vedioRL.setVisibility(View.VISIBLE);
			holder.vedioBgIV.setVisibility(View.VISIBLE);
			holder.vedioPlayIV.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().DisplayImage(dataBean.getCoverUrl(),holder.vedioBgIV, "loop");
			holder.vedioRL.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ShareWebActivity.gotoWebActivity(mContext, dataBean.getVideoUrl(), "视频");
				}
			});
		} else {
			// Any type other than 1 or 2 only shows a toast. The row keeps whichever attachment or
			// video views it last showed.
			ToastUtil.toastShort(mContext, "类型异常");
		}
		// Long.valueOf requires the cached id to be a numeric string, or it throws
		// NumberFormatException. The author sees the click count too: with browseNum 12 and
		// clickNum 5 the text reads "浏览12次 (5)", while others see "浏览12次".
		Long mySeniorId = Long.valueOf(CacheData.getInstance().getSeniorId());
		StringBuffer buffer = new StringBuffer("浏览");
		buffer.append(dataBean.getBrowseNum()).append("次");
		if (mySeniorId != -1 && mySeniorId == dataBean.getSeniorId()) {
			buffer.append(" (").append(dataBean.getClickNum()).append(")");
		}
		holder.lookNum.setText(buffer.toString());
		holder.commentNumTV.setText(dataBean.getReplayNum() + "");
		holder.praiseNumTV.setText(dataBean.getSupportNum() + "");
		// Only the icon and colour depend on isAppraise here. Whether the praise area reacts to
		// taps was already decided by dealSupportImg above.
		if (dataBean.getIsAppraise() == 0) {
			holder.praiseImgIV.setImageResource(R.drawable.like2);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(
					R.color.gray_text));
		} else {
			holder.praiseImgIV.setImageResource(R.drawable.praise);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(
					R.color.blue_text));
		}
		setDocumentListener(dataBean, holder);
	}

	/**
	 * Appends one chip per attachment to ll without clearing it first, so the caller must empty
	 * ll. Each chip is a grey row 30dp high with 3dp top and bottom margins, an 18x20dp icon and a
	 * single-line name shortened in the middle. Its padding of 20 and 5 is in raw pixels, not dp.
	 */
	private void createDocLayout(Context context, LinearLayout ll,
			List<TopicAccessoryBean> data) {
		for (TopicAccessoryBean bean : data) {
			LinearLayout layout = new LinearLayout(context);
			LayoutParams containerParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
			containerParams.topMargin = DensityUtil.dip2px(context, 3);
			containerParams.bottomMargin = DensityUtil.dip2px(context, 3);
			layout.setLayoutParams(containerParams);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(20, 5, 20, 5);
			layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.document_icon);
			LayoutParams imgParams = new LayoutParams(
					DensityUtil.dip2px(context, 18),
					DensityUtil.dip2px(context, 20));
			layout.addView(image, imgParams);
			TextView textView = new TextView(context);
			// The text is fileName followed directly by fileExt, with nothing inserted between
			// them.
			textView.setText(new StringBuffer(bean.getFileName()).append(bean
					.getFileExt()));
			textView.setTextColor(context.getResources().getColor(
					R.color.blue_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			textView.setSingleLine(true);
			textView.setEllipsize(TruncateAt.MIDDLE);
			LayoutParams textParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			textParams.leftMargin = DensityUtil.dip2px(context, 10);
			layout.addView(textView, textParams);
			ll.addView(layout);
		}
	}

	/**
	 * Wires four controls of a document row: the row itself, the avatar, the follow control and
	 * the message banner. mContext is cast to Activity for startActivityForResult, so the adapter
	 * must be built with an Activity context.
	 */
	private void setDocumentListener(final TopicItemJson dataBean,
			final ViewHolder holder) {
		holder.baseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the document detail screen with the topic id, screen status and item type.
				// Request code 2 lets the host activity react when that screen returns.
				Intent intent = new Intent(mContext,
						DocumentsDetailActivity.class);
				intent.setClass(mContext, DocumentsDetailActivity.class);
				intent.putExtra("dynamicId", dataBean.getTopicId());
				intent.putExtra("status", status);
				intent.putExtra("docType", dataBean.getType());
				((Activity) mContext).startActivityForResult(intent, 2);
			}
		});
		// Tapping the avatar opens the author's page with request code 3, keyed by the author's
		// seniorId.
		holder.senior_dynamic_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "DYNAMIC_PHOTO");
				Intent intent = new Intent(mContext,SeniorTopicActivityTest.class);
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", dataBean.getSeniorId());
				intent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(intent, 3);
			}
		});
		holder.dynamic_senior_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps before any request is built.
				if (!SystemTool.isFastDoubleClick()) {
					DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {
						@Override
						protected void onSuccess(ConcernStatus detail) {
							// On code 0 the new concern type is copied to every item by the same
							// author, so all their rows flip after notifyDataSetChanged. The
							// background is also set on this holder at once. Other codes change
							// nothing.
							if (detail.getCode() == 0) {
								dataBean.setConcern(detail.getConcernType());
								for (TopicItemJson item : datas) {
									if (dataBean.getSeniorId() == item
											.getSeniorId()) {
										item.setConcern(detail.getConcernType());
									}
								}
								notifyDataSetChanged();
								if (detail.getConcernType() == 0) {
									holder.dynamic_senior_contact
											.setBackgroundResource(R.drawable.guanzhu_13);
								} else {
									holder.dynamic_senior_contact
											.setBackgroundResource(R.drawable.guanzhu_15);
								}
							}
						}

						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toastShort(mContext, mContext
									.getResources()
									.getString(R.string.net_error_str));
						}
					};
					requesterCon
							.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
					requesterCon.setSeniorId(dataBean.getSeniorId());
					requesterCon.request(false);
				}
			}
		});
		// Opens the message screen, hides the banner and stores 0. getView re-reads the key on
		// each bind, so the banner stays hidden afterwards.
		holder.mess_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(mContext, "DYNAMIC_MSG_NUM");
				Intent intent = new Intent(mContext,
						ReviewMessageActivity.class);
				mContext.startActivity(intent);
				holder.mess_tv.setVisibility(View.GONE);
				newMsgNum = 0;
				mEditor.putInt("newMsgNum", newMsgNum);
				mEditor.commit();
			}
		});
	}
	
	/**
	 * The praise area is tappable only while isAppraise is 0, and it sends like type 4. Appraised
	 * items get a null listener, so a recycled row does not keep the previous item's handler.
	 */
	private void dealSupportImg(int isAppraise,ViewHolder holder,TopicItemJson dataBean){
		if(isAppraise == 0){
			holder.praiseLL.setOnClickListener(getLikeOnClick(4, holder, dataBean));
		} else {
			holder.praiseLL.setOnClickListener(null);
		}
		
	}
	
	/**
	 * Wraps likeDoc in a listener that captures the like type, holder and item of this bind.
	 */
	private OnClickListener getLikeOnClick(final int like,final ViewHolder holder,final TopicItemJson dataBean) {
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				likeDoc(like,holder,dataBean);

			}
		};
	}
	
	/**
	 * Sends a DocumentsRequest built with 21. On code 0, like type 3 stores the returned praiseNum
	 * as hateNum and any other type stores it as supportNum. isAppraise then becomes the like
	 * value. For example, like 4 sets isAppraise to 4, so the next bind shows the praised icon and
	 * dealSupportImg clears the listener.
	 */
	private void likeDoc(final int like,final ViewHolder holder,final TopicItemJson dataBean) {
		DocumentsRequest<SupportStatus> likeRequest = new DocumentsRequest<SupportStatus>(
				21) {

			@Override
			protected void onSuccess(SupportStatus data) {
				int code = data.getCode();
				if (code == 0) {
					if (like == 3) {// 踩
						dataBean.setHateNum(data.getPraiseNum());
					} else { // 赞
						dataBean.setSupportNum(data.getPraiseNum());
					}
					dataBean.setIsAppraise(like);
					notifyDataSetChanged();
				} else if (code == 2) {// 已被删除
					ToastUtil.toastShort(mContext, "该条动态已被删除");
					// Removes the item object itself, not a position, so a shifted list does not
					// lose some other row.
					datas.remove(dataBean);
					notifyDataSetChanged();
				} else {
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

	/**
	 * Looks up views once per inflated row. The branch must use the same type == 0 test as
	 * getView's inflate choice, because ids of the other layout are not searched. The three views
	 * looked up before the branch are used by getView for every row.
	 */
	private void bindView(ViewHolder holder, View baseView, int position) {
		holder.seniorLevelIV = (ImageView) baseView
				.findViewById(R.id.senior_level_iv);
		holder.starSeniorIV = (ImageView) baseView
				.findViewById(R.id.star_senior_iv);
		holder.countryTV = (TextView) baseView.findViewById(R.id.country_tv);
		if (getItem(position).getType() == 0) {
			holder.mExpertIV = (ImageView) baseView
					.findViewById(R.id.expert_iv);
			holder.mess_tv = (TextView) baseView.findViewById(R.id.mess_tv);
			holder.senior_dynamic_info = (LinearLayout) baseView
					.findViewById(R.id.senior_dynamic_info);
			holder.senior_dynamic_photo = (ImageView) baseView
					.findViewById(R.id.senior_dynamic_photo);
			holder.dynamic_praise = (ImageView) baseView
					.findViewById(R.id.dynamic_praise);
			holder.dynamic_comment = (ImageView) baseView
					.findViewById(R.id.dynamic_comment);
			holder.senior_dynamic_name = (TextView) baseView
					.findViewById(R.id.senior_dynamic_name);
			holder.senior_dynamic_beforetime = (TextView) baseView
					.findViewById(R.id.senior_dynamic_beforetime);
			holder.senior_dynamic_context = (TextView) baseView
					.findViewById(R.id.senior_dynamic_context);
			holder.senior_dynamic_praise = (TextView) baseView
					.findViewById(R.id.senior_dynamic_praise);
			holder.senior_dynamic_comment = (TextView) baseView
					.findViewById(R.id.senior_dynamic_comment);
			holder.dynamic_item_delete_imageview = (ImageView) baseView
					.findViewById(R.id.dynamic_item_delete_imageview);
			holder.dynamic_senior_contact = (TextView) baseView
					.findViewById(R.id.dynamic_item_senior_contact);
			holder.pic_dynamic_gv = (ExpandGridView) baseView
					.findViewById(R.id.pic_dynamic_gv);
			holder.onlyone_dynamic_imageview = (DynamicImageView) baseView
					.findViewById(R.id.onlyone_dynamic_imageview);
			holder.comment_ll = (LinearLayout) baseView
					.findViewById(R.id.comment_ll);
			holder.praise_ll = (LinearLayout) baseView
					.findViewById(R.id.praise_ll);
			holder.urlText = (TextView) baseView.findViewById(R.id.content_url);
			holder.dynamicStatus = (LinearLayout) baseView
					.findViewById(R.id.ll_dynamic_status_img);
			holder.tagLayout = (AutoChangeLineRelativeLayout) baseView
					.findViewById(R.id.tag_layout);
		} else {
			holder.appendixLL = (LinearLayout) baseView
					.findViewById(R.id.appendix_ll);
			holder.vedioRL = (RelativeLayout) baseView
					.findViewById(R.id.vedio_rl);
			holder.vedioBgIV = (FixedWidthTwoOneImageView) baseView
					.findViewById(R.id.vedio_bg_iv);
			holder.vedioPlayIV = (ImageView) baseView
					.findViewById(R.id.vedio_play_iv);
			holder.mExpertIV = (ImageView) baseView
					.findViewById(R.id.expert_iv);
			holder.mess_tv = (TextView) baseView.findViewById(R.id.mess_tv);
			holder.senior_dynamic_photo = (ImageView) baseView
					.findViewById(R.id.senior_dynamic_photo);
			holder.senior_dynamic_name = (TextView) baseView
					.findViewById(R.id.senior_dynamic_name);
			holder.senior_dynamic_beforetime = (TextView) baseView
					.findViewById(R.id.senior_dynamic_beforetime);
			holder.statusLayout = (LinearLayout) baseView.findViewById(R.id.status_layout);
			holder.tagLayout = (AutoChangeLineRelativeLayout) baseView
					.findViewById(R.id.tag_layout);
			holder.dynamic_senior_contact = (TextView) baseView
					.findViewById(R.id.dynamic_item_senior_contact);
			holder.lookNum = (TextView) baseView.findViewById(R.id.look_num);
			holder.abstractETV = (TextView) baseView.findViewById(R.id.etv);
			holder.documentTitle = (TextView) baseView.findViewById(R.id.document_title);
			holder.permissionImg = (LinearLayout) baseView
					.findViewById(R.id.ll_document_permission);
			holder.statusImg1 = (ImageView) baseView
					.findViewById(R.id.document_status1);
			holder.statusImg2 = (ImageView) baseView
					.findViewById(R.id.document_status2);
			holder.statusImg3 = (ImageView) baseView
					.findViewById(R.id.document_status3);
			holder.praiseLL = (LinearLayout) baseView.findViewById(R.id.praise_ll);
			holder.praiseImgIV = (ImageView) baseView.findViewById(R.id.praise_iv);
			holder.praiseNumTV = (TextView) baseView.findViewById(R.id.praise_num_tv);
			holder.commentLL = (LinearLayout) baseView.findViewById(R.id.comment_ll);
			holder.commentImgIV = (ImageView) baseView.findViewById(R.id.comment_iv);
			holder.commentNumTV = (TextView) baseView.findViewById(R.id.comment_num_tv);
			holder.bottemLayout = (LinearLayout) baseView.findViewById(R.id.document_bottem_layout);
		}
	}

	/**
	 * getDimensionPixelOffset converts the dimension to whole pixels by truncation.
	 */
	private int getDimenToPixel(int resId) {
		return mContext.getResources().getDimensionPixelOffset(resId);
	}
	
	/**
	 * Tags are split on single spaces, and the empty pieces left by repeated spaces are skipped.
	 * For example, "a  b" splits into "a", "", "b" and yields two chips. Chips use the
	 * padding_left value on both sides and padding_top above and below. Their margins are 0 on the
	 * left, margin_left on the right and margin_top above and below.
	 */
	private void createTagLayout(ViewHolder holder, String tagList) {
		holder.tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tagList)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
		} else {
			holder.tagLayout.setVisibility(View.GONE);
			return;
		}
		String[] tagArray = tagList.split(" ");
		for (String tag : tagArray) {
			String tagStr = tag.trim();
			if (TextUtils.isEmpty(tagStr)) {
				continue;
			}
			TextView text = new TextView(mContext);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			text.setText(tag.trim());
			text.setTextColor(mContext.getResources().getColor(R.color.color_70));
			text.setBackgroundResource(R.drawable.gray_siyuan);
			text.setPadding(
					getDimenToPixel(R.dimen.query_question_text_padding_left),
					getDimenToPixel(R.dimen.query_question_text_padding_top),
					getDimenToPixel(R.dimen.query_question_text_padding_left),
					getDimenToPixel(R.dimen.query_question_text_padding_top));

			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams
					.setMargins(
							0,
							getDimenToPixel(R.dimen.query_question_text_margin_top),
							getDimenToPixel(R.dimen.query_question_text_margin_left),
							getDimenToPixel(R.dimen.query_question_text_margin_top));
			holder.tagLayout.addView(text, layoutParams);
		}
	}

	/**
	 * Holds the views of both layouts. Each instance has only the fields for its own layout filled
	 * by bindView, plus the base view given to the constructor.
	 */
	class ViewHolder {
		View baseView;
		LinearLayout appendixLL;
		RelativeLayout documentClickLayout;
		RelativeLayout vedioRL;
		FixedWidthTwoOneImageView vedioBgIV;
		ImageView vedioPlayIV;
		LinearLayout senior_dynamic_info, comment_ll, praise_ll, permissionImg;
		LinearLayout praiseLL,commentLL,statusLayout,dynamicStatus;
		TextView senior_dynamic_name,mess_tv, dynamic_senior_contact,
				senior_dynamic_context, senior_dynamic_praise,senior_dynamic_beforetime,abstractETV,
				senior_dynamic_comment,documentTitle,lookNum,urlText,countryTV,
				praiseNumTV,commentNumTV;
		ImageView senior_dynamic_photo,statusImg1,statusImg2,statusImg3
				,dynamic_item_delete_imageview,commentImgIV,praiseImgIV;
		ImageView dynamic_praise, dynamic_comment,starSeniorIV;
		ExpandGridView pic_dynamic_gv;
		DynamicImageView onlyone_dynamic_imageview;
		ImageView mExpertIV,seniorLevelIV;
		LinearLayout bottemLayout;
		AutoChangeLineRelativeLayout tagLayout;

		public ViewHolder(View baseView) {
			this.baseView = baseView;
		}
	}

	/**
	 * Reuses convertView when ListView supplies one, which getViewTypeCount and getItemViewType
	 * restrict to the same layout. It then binds the shared header and branches on item type: type
	 * 0 is bound here and finished by setListener, and any other type goes to bindDocumentData.
	 */
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final ViewHolder viewHolder;

		if (convertView == null) {
			if (getItem(position).getType() == 0) {
				// Inflated with a null parent, so the layout's own root layout params are not
				// applied from a parent.
				convertView = inflater.inflate(
						R.layout.seniordynamic_item, null);
			} else {
				convertView = inflater.inflate(
						R.layout.documents_item, null);
			}
			viewHolder = new ViewHolder(convertView);

			bindView(viewHolder, convertView, position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		newMsgNum = mPrefer.getInt("newMsgNum", -1);
		// The banner appears only on position 0, in status 1 or 4, and only while the stored count
		// is above 0. For example, a stored count of 3 shows "3条新消息".
		if (status == 1||status == 4) {
			if (position == 0 && newMsgNum > 0) {
				viewHolder.mess_tv.setVisibility(View.VISIBLE);
				viewHolder.mess_tv.setText(newMsgNum + "条新消息");
			} else {
				viewHolder.mess_tv.setVisibility(View.GONE);
			}
		}
		int level = getItem(position).getSeniorRank();
		// A level with no drawable (-1) falls back to level_1.
		if(CatsAndDogsUtils.getLevelResId(level) == -1){
			viewHolder.seniorLevelIV.setImageResource(R.drawable.level_1);
		}else{
			viewHolder.seniorLevelIV.setImageResource(CatsAndDogsUtils.getLevelResId(level));
		}
		if(getItem(position).getIsStar()==1){
			viewHolder.starSeniorIV.setVisibility(View.VISIBLE);
		}else{
			viewHolder.starSeniorIV.setVisibility(View.GONE);
		}
		// The three names are joined with two spaces each. By Java string concatenation, a null
		// name appears as the text "null".
		viewHolder.countryTV.setText(getItem(position).getCountryName()+"  "+getItem(position).getSchoolName()+"  "+getItem(position).getMajorCname());
		if (getItem(position).getType() == 0) {
			if (getItem(position).getIsComment() == 0) {
				viewHolder.dynamic_comment
						.setImageResource(R.drawable.talk_07);
				viewHolder.senior_dynamic_comment.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			} else {
				viewHolder.dynamic_comment
						.setImageResource(R.drawable.have_sayed);
				viewHolder.senior_dynamic_comment.setTextColor(mContext.getResources().getColor(
						R.color.blue_text));
			}
			// Status 1 and 4 hide the delete icon and show the follow control unless the row is
			// the user's own. Status 2 hides both, and status 3 shows delete and hides follow. Any
			// other status leaves both as the recycled view had them.
			if (status == 1||status == 4) {
				viewHolder.dynamic_item_delete_imageview.setVisibility(View.GONE);
				if ((CacheData.getInstance().getSeniorId())
						.equals((getItem(position).getSeniorId() + ""))) {
					viewHolder.dynamic_senior_contact.setVisibility(View.GONE);
				} else {
					viewHolder.dynamic_senior_contact.setVisibility(View.VISIBLE);
					if (getItem(position).getConcern() == 0) {
						viewHolder.dynamic_senior_contact.setText("关注");
						viewHolder.dynamic_senior_contact.setTextColor(Color.parseColor("#00a0e9"));
					} else {
						viewHolder.dynamic_senior_contact.setText("已关注");
						viewHolder.dynamic_senior_contact.setTextColor(Color.parseColor("#818181"));
					}
				}
			} else if(status == 2){
				viewHolder.dynamic_item_delete_imageview.setVisibility(View.GONE);
				viewHolder.dynamic_senior_contact.setVisibility(View.GONE);
			}else if(status == 3){
				viewHolder.dynamic_item_delete_imageview.setVisibility(View.VISIBLE);
				viewHolder.dynamic_senior_contact.setVisibility(View.GONE);
			}

			// A pariseId of 0 means not yet praised. The same test in setListener decides whether
			// the praise area gets a listener.
			if (getItem(position).getPariseId() == 0) {
				viewHolder.dynamic_praise
						.setImageResource(R.drawable.like2);
				viewHolder.senior_dynamic_praise.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			} else {
				viewHolder.dynamic_praise
						.setImageResource(R.drawable.praise);
				viewHolder.senior_dynamic_praise.setTextColor(mContext
						.getResources().getColor(R.color.blue_text));
			}
			String seniorHeader = getItem(position).getHeadImgUrl();
			if (seniorHeader != null) {
				ImageLoader.getInstance().DisplayImage(
						seniorHeader + "-ratio200",
						viewHolder.senior_dynamic_photo, "head");
			}
			createTagLayout(viewHolder, getItem(position).getTagName());

			if (status == 4) {
				if (getItem(position).getHonor() == 0) {
					viewHolder.mExpertIV.setVisibility(View.GONE);
				} else {
					viewHolder.mExpertIV.setVisibility(View.VISIBLE);
				}
			}
			String seniorName = getItem(position).getUsername();
			if (seniorName != null) {
				viewHolder.senior_dynamic_name.setText(seniorName);
			}
			viewHolder.senior_dynamic_beforetime.setText(SystemTool
					.getTimeLogic(getItem(position).getCreatDateTime()));
			String context = getItem(position).getSubject();

			if (StringUtils.isNoEmpty(context)) {
				viewHolder.senior_dynamic_context.setText(context);
				viewHolder.senior_dynamic_context.setVisibility(View.VISIBLE);
			} else {
				viewHolder.senior_dynamic_context.setVisibility(View.GONE);
			}
			// In this row every non-zero permission shows the marker, whereas the document row
			// shows it only for 1.
			if(getItem(position).getPermission() == 0)
				viewHolder.dynamicStatus.setVisibility(View.GONE);
			else
				viewHolder.dynamicStatus.setVisibility(View.VISIBLE);
			if(TextUtils.isEmpty(getItem(position).getUrl())){
				viewHolder.urlText.setVisibility(View.GONE);
			}else{
				viewHolder.urlText.setVisibility(View.VISIBLE);
				viewHolder.urlText.setText(getItem(position).getUrl());
				// The listener reads getItem(position) at tap time, so it opens the URL of
				// whichever item sits at that position then.
				viewHolder.urlText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ShareWebActivity.gotoWebActivity(mContext, getItem(position).getUrl(), "攻略");
					}
				});
			}
			viewHolder.senior_dynamic_praise.setText(getItem(position)
					.getTopicPraises() + "");
			viewHolder.senior_dynamic_comment.setText(getItem(position)
					.getReplayNum() + "");

			// getImages must not be null, since size() is called on it directly.
			List<DynamicImage> imgs = getItem(position).getImages();

			handleList = new ArrayList<String>();
			originalList = new ArrayList<String>();
			if (imgs.size() > 0) {
				for (int i = 0; i < imgs.size(); i++) {
					handleList.add(imgs.get(i).getHandleImg());
					originalList.add(imgs.get(i).getOriginalImg());
				}

				// With a 3-column grid, the blank at index 2 pushes the third image to the next
				// row. For example, [a,b,c,d] becomes [a,b,"",c,d], while originalList keeps its 4
				// entries.
				if (originalList.size() == 4) {// 为4时处理成2*2
					handleList.add(2, "");
				}
				// One image uses the single image view and passes its width/height ratio as a
				// string tag. For example, 800x400 gives "2.0", and a height of 0 or less gives
				// "".
				if (handleList.size() == 1) {
					viewHolder.pic_dynamic_gv.setVisibility(View.GONE);
					viewHolder.onlyone_dynamic_imageview
							.setVisibility(View.VISIBLE);
					double width = imgs.get(0).getWidth();
					double heigth = imgs.get(0).getHeigth();

					String scale = "";
					if (heigth > 0)
						scale = width / heigth + "";
					viewHolder.onlyone_dynamic_imageview.setTag(scale);

					ImageLoader.getInstance().DisplayImage(handleList.get(0),
							viewHolder.onlyone_dynamic_imageview, "thumbnail");

				} else {
					// A new adapter is created on every bind and wired to a 3-column grid.
					DynamicImageAdapter adapter = new DynamicImageAdapter(
							mContext, handleList, originalList);
					viewHolder.pic_dynamic_gv.setVisibility(View.VISIBLE);
					viewHolder.onlyone_dynamic_imageview
							.setVisibility(View.GONE);
					viewHolder.pic_dynamic_gv.setNumColumns(3);
					viewHolder.pic_dynamic_gv.setAdapter(adapter);
					viewHolder.pic_dynamic_gv
							.setOnTouchInvalidPositionListener(new OnTouchInvalidPositionListener() {

								// Taps on empty grid space open a detail screen with request code
								// 2 and return false. The screen is chosen by the type of the item
								// at that position at tap time.
								@Override
								public boolean onTouchInvalidPosition(
										int motionEvent) {
									MobclickAgent.onEvent(mContext,
											"DYNAMIC_INTO_DETAIL");
									Intent intent = new Intent();
									if (getItem(position).getType() == 0) {
										intent.setClass(mContext,
												DynamicInfoActivity.class);
										Bundle bundle = new Bundle();
										bundle.putLong("dynamicId",
												getItem(position).getTopicId());
										bundle.putInt("status", status);
										intent.putExtras(bundle);
									} else {
										intent.setClass(mContext,
												DocumentsDetailActivity.class);
										intent.putExtra("dynamicId",
												getItem(position).getTopicId());
										intent.putExtra("status", status);
									}
									((Activity) mContext).startActivityForResult(
											intent, 2);
									return false;
								}
							});
				}
			} else {
				// No images: both lists are cleared and both image views are hidden.
				handleList.clear();
				originalList.clear();
				viewHolder.pic_dynamic_gv.setVisibility(View.GONE);
				viewHolder.onlyone_dynamic_imageview.setVisibility(View.GONE);
			}
			setListener(viewHolder, position);
		} else {
			bindDocumentData(viewHolder, position);
		}
		return convertView;
	}

	/**
	 * Wires the listeners of a type 0 row. isOwn compares the item's seniorId as a string with the
	 * cached id. topicItem is captured at bind time for delete, follow and like results, while
	 * several listeners re-read getItem(position) at tap time.
	 */
	public void setListener(final ViewHolder viewHolder, final int position) {
		boolean isOwn;
		if (String.valueOf(getItem(position).getSeniorId()).equals(
				CacheData.getInstance().getSeniorId())) {
			isOwn = true;
		} else {
			isOwn = false;
		}
		final boolean ownTopic = isOwn;
		final Activity activity = (Activity)mContext;
		final TopicItemJson topicItem = getItem(position);
		viewHolder.senior_dynamic_info
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The detail screen is picked from the item type at tap time:
						// DynamicInfoActivity gets its extras in a Bundle, and
						// DocumentsDetailActivity gets them as plain extras.
						if (getItem(position).getType() == 0) {
							MobclickAgent.onEvent(mContext, "DYNAMIC_INTO_DETAIL");
							intent.setClass(mContext,DynamicInfoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putLong("dynamicId", getItem(position).getTopicId());
							bundle.putInt("status", status);
							intent.putExtras(bundle);
						} else {
							intent.setClass(mContext,DocumentsDetailActivity.class);
							intent.putExtra("dynamicId", getItem(position).getTopicId());
							intent.putExtra("status", status);
						}
						activity.startActivityForResult(intent, 2);
					}
				});
		viewHolder.dynamic_item_delete_imageview
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Asks for confirmation first. Only what == 1 sends the DELETE_DYNAMIC
						// request, and -1 and any other value do nothing.
						PublicPopupDialog.showInformation(
								mContext,
								mContext.getString(R.string.app_tip),
								mContext.getString(R.string.str_confirm_deletetopic),
								new ClickItemCallback() {

									@Override
									public void OnItemClick(int what, Object obj) {
										if (what == -1) {
											;
										} else if (what == 1) {
											DynamicReqHandler<BaseModel> reqHandler = new DynamicReqHandler<BaseModel>() {
												@Override
												protected void onSuccess(
														BaseModel data) {
													if (data.getCode() == 0) {
														ToastUtil.toastShort(
																mContext,
																"删除动态成功！");
														// The item captured when the row was bound is
														// removed as an object, so a shifted list or a
														// repeated confirm leaves other items alone. When
														// the last item goes, the list activity found
														// through ActivityManager is asked to refresh.
														datas.remove(topicItem);
														if (datas.size() == 0) {
															SeniorDynamicListActivity seniorActivity = ActivityManager.create().findActivity(SeniorDynamicListActivity.class);
															seniorActivity.refreshList();
														}
														notifyDataSetChanged();
													} else {
														ToastUtil.toastShort(
																mContext,
																mContext.getResources()
																		.getString(
																				R.string.data_error_str));
													}
												}

												@Override
												protected void onFailure(
														int errorCode) {
													ToastUtil.toastShort(
															mContext,
															mContext.getResources()
																	.getString(
																			R.string.net_error_str));
												}

												@Override
												protected void finish() {
													super.finish();
												}
											};
											reqHandler
													.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DELETE_DYNAMIC);
											// The topic id is taken from the item captured when
											// the row was bound.
											reqHandler.setTopicId(topicItem.getTopicId());
											reqHandler.request(false);
										}
									}
								});

					}
				});

		viewHolder.onlyone_dynamic_imageview
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the picture viewer with every original image of the item, starting
						// at index 0.
						MobclickAgent.onEvent(mContext, "DYNAMIC_SEE_PIC_DETAIL");
						Intent intent = new Intent(mContext,PicListDetailActivity.class);
						List<DynamicImage> imgs = getItem(position).getImages();
						ArrayList<String> imgList = new ArrayList<String>();
						imgList.clear();
						for (DynamicImage item : imgs) {
							imgList.add(item.getOriginalImg());
						}
						intent.putStringArrayListExtra("SharePicInfoList",
								imgList);
						intent.putExtra("Index", 0);
						mContext.startActivity(intent);
					}
				});

		viewHolder.dynamic_senior_contact
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Following requires a tap that is not a fast repeat and a registered
						// user. hasRegistered is given the Activity.
						if (!SystemTool.isFastDoubleClick() && CheckHasRegisteredUtil.hasRegistered(activity)) {
							DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {
								@Override
								protected void onSuccess(ConcernStatus detail) {
									// On code 0 the concern type is applied to every item by the
									// same author, and the text and colour on this holder are also
									// updated at once. Other codes change nothing.
									if (detail.getCode() == 0) {
										topicItem.setConcern(
												detail.getConcernType());
										for (TopicItemJson item : datas) {
											if (topicItem
													.getSeniorId() == item
													.getSeniorId()) {
												item.setConcern(detail
														.getConcernType());
											}
										}
										notifyDataSetChanged();
										if (detail.getConcernType() == 0) {
											viewHolder.dynamic_senior_contact.setText("关注");
											viewHolder.dynamic_senior_contact.setTextColor(Color.parseColor("#00a0e9"));
										} else {
											viewHolder.dynamic_senior_contact.setText("已关注");
											viewHolder.dynamic_senior_contact.setTextColor(Color.parseColor("#818181"));
										}
									}
								}

								@Override
								protected void onFailure(int errorCode) {
									ToastUtil.toastShort(mContext, mContext
											.getResources().getString(
													R.string.net_error_str));
								}
							};
							requesterCon
									.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
							requesterCon.setSeniorId(getItem(position)
									.getSeniorId());
							requesterCon.request(false);
						}
					}
				});
		// Only rows not yet praised get a praise listener. A praised row gets null, so a recycled
		// view drops the handler of the previous item.
		if (getItem(position).getPariseId() == 0) {

			// isClicked is shared by all rows and is false only while a like request is in flight.
			// A tap during that time shows a toast instead of sending another request.
			{
				viewHolder.praise_ll.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								MobclickAgent.onEvent(mContext, "DYNAMIC_PRAISE");
								if (!isClicked) {
									ToastUtil.toastShort(mContext,
											mContext.getResources().getString(R.string.str_request));
									return;
								}
								if (!CheckHasRegisteredUtil.hasRegistered(activity))
									return;
								// On one's own topic the tap shows a toast and sends no request.
								if (ownTopic)
									ToastUtil.toastShort(mContext, "自己不能点赞自己哦");
								else {
									DynamicReqHandler<SupportStatus> likeReq = new DynamicReqHandler<SupportStatus>() {

										@Override
										protected void onSuccess(
												SupportStatus detail) {
											// Reset on success and on failure so the next tap may
											// send a request. On code 0 the stored praiseId
											// becomes non-zero, so the next bind removes the
											// listener. Codes other than 0 and 2 produce no
											// message.
											isClicked = true;
											if (detail.getCode() == 0) {
												topicItem
														.setPariseId(
																detail.getPraiseId());
												topicItem
														.setTopicPraises(
																detail.getPraiseNum());
												notifyDataSetChanged();
											} else if (detail.getCode() == 2) {
												ToastUtil.toastShort(mContext,
														"该条动态已被删除");
												// Code 2 means the topic was deleted; the item
												// captured when the row was bound is removed.
												datas.remove(topicItem);
												notifyDataSetChanged();
											}
										}

										@Override
										protected void onFailure(int errorCode) {
											isClicked = true;
											ToastUtil.toastShort(
													mContext,
													mContext.getResources()
															.getString(
																	R.string.net_error_str));
										}

									};
									// Cleared before the request goes out, so a tap before the
									// response arrives is turned away by the check above.
									isClicked = false;
									likeReq.setReqCategory(DynamicReqHandler.REQ_CATEGORY.POST_LIKE);
									likeReq.setTopicId(getItem(position)
											.getTopicId());
									likeReq.request(false);
								}
							}
	
						});
			}

		} else {
			viewHolder.praise_ll.setOnClickListener(null);
		}

		// The avatar and banner listeners are set only in status 1 or 4. In other statuses this
		// method does not set them.
		if (status == 1 || status == 4) {
			viewHolder.senior_dynamic_photo.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "DYNAMIC_PHOTO");
							Intent intent = new Intent(mContext,SeniorTopicActivityTest.class);
							Bundle bundle = new Bundle();
							bundle.putLong("seniorId", getItem(position).getSeniorId());
							intent.putExtras(bundle);
							activity.startActivityForResult(intent, 3);
						}
					});
			viewHolder.mess_tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext, "DYNAMIC_MSG_NUM");
					Intent intent = new Intent(mContext,ReviewMessageActivity.class);
					mContext.startActivity(intent);
					// Hides the banner and stores 0 so later binds, which re-read the key, keep it
					// hidden.
					viewHolder.mess_tv.setVisibility(View.GONE);
					newMsgNum = 0;
					mEditor.putInt("newMsgNum", newMsgNum);
					mEditor.commit();
				}
			});
		}
	}
}
