/*
 * Renders a list of document and video posts (TopicItemJson) in the documents_item row layout. The
 * int status chooses which parts of each row appear, such as the follow button, expert badge,
 * status icons and new-message banner. getView inflates or recycles a row, caches its views
 * through ViewHolder and bindView, and fills rank, star and location. It then calls
 * bindDocumentData, which fills the rest and hands off to setDocumentListener to wire the clicks.
 * Click handlers start activities by casting the context to Activity. The follow and like
 * callbacks change items in the datas list and call notifyDataSetChanged, and the new-message
 * count is kept in SharedPreferences under MaterialNewMsgNum.
 */
package com.cyrerex.supr.adapter;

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
import android.view.ViewGroup.LayoutParams;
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

/**
 * datas is the caller's own list object, stored as given, so an item removed in likeDoc is also
 * gone from the caller's list.
 */
public class MaterialAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<TopicItemJson> datas; // 数据源
	private Context mContext;
	/**
	 * List mode: 1 and 4 show the follow button and the new-message banner, only 4 shows the
	 * expert badge, 3 shows statusImg1 for approved non-video items, and 1, 2 and 4 hide the
	 * status icons for approved items whose permission is 0.
	 */
	private int status; // 列表对应的状态
	/**
	 * Opened in the constructor from the preferences file named "SharedPreferences"; the only key
	 * this adapter reads or writes is MaterialNewMsgNum.
	 */
	private SharedPreferences mPrefer;
	/**
	 * Created once in the constructor and reused by every new-message click, which writes the key
	 * and commits synchronously.
	 */
	private SharedPreferences.Editor mEditor;
	/**
	 * Shared by all rows; getView overwrites it from preferences on every bind, and it is -1 when
	 * the key has never been stored.
	 */
	private int newMsgNum;

	/**
	 * The context must be an Activity, because the row, avatar and banner click handlers cast it
	 * to Activity or start activities from it.
	 */
	public MaterialAdapter(Context context, List<TopicItemJson> datas,
			int status) {
		super();
		this.mContext = context;
		this.datas = datas;
		this.status = status;
		mPrefer = context.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE);
		mEditor = mPrefer.edit();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// datas must not be null; its size is the number of rows.
		return datas.size();
	}

	@Override
	public TopicItemJson getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids of later rows shift after likeDoc removes an item.
		return position;
	}

	// --------------查询问题和文档动态-----------
	/**
	 * 实体对象（查询问题、文档）
	 */
	class ViewHolder {

		/**
		 * Root view of the inflated row; setDocumentListener sets the whole-row click on it.
		 */
		private View baseView; // 容差view

		// 头像、名称、时间
		public ImageView senior_dynamic_photo; // 学长资料头像
		public TextView senior_dynamic_name; // 学长资料名字
		public TextView abstractETV; // 正文摘要
		public ImageView seniorLevelIV; // 学长等级
		public ImageView starSeniorIV; // 是否是杂志V
		public TextView countryTV; // 国家、学校、专业
		public FixedWidthTwoOneImageView vedioBgIV; // 视频背景IV(如果文档类型是1，则此方框隐藏，正常显示底下文档；如果是2，则只显示此视频，文档隐藏)
		// 视频
		public RelativeLayout vedioRL; // 视频框
		public ImageView vedioPlayIV; // 播放视频按钮
		public LinearLayout appendixLL; // 附录布局(有几个内容就自动生成几个条)
		public ImageView mExpertIV; // 达人标识
		public TextView mess_tv; // 新消息标题
		public TextView senior_dynamic_beforetime; // 创建多久之前的时间
		public ImageView dynamic_item_delete_imageview;// 删除按钮.
		public LinearLayout senior_dynamic_info; // 学长动态非图片展现。
		public TextView urlText; // 跳转链接展现
		public TextView senior_dynamic_comment; // 学长动态评论展现。
		public TextView senior_dynamic_praise; // 学长动态点赞展现。
		public DynamicImageView onlyone_dynamic_imageview; // 学长动态单图展现对象。
		public ExpandGridView pic_dynamic_gv; // 学长动态多图展现对象。
		public ImageView dynamicStatus; // 学长动态的状态标志
		public LinearLayout statusLayout; // 学长动态状态标志部分的布局
		public TextView lookNum; // 动态被查阅率
		public ImageView dynamic_comment; // 动态评论
		public ImageView dynamic_praise; // 动态点赞
		public LinearLayout praise_ll; // 点赞按钮
		public LinearLayout comment_ll; // 动态评论

		public RelativeLayout documentClickLayout;
		public TextView dynamic_senior_contact;
		public TextView documentTitle;
		public AutoChangeLineRelativeLayout tagLayout;
		public ImageView permissionImg;
		public ImageView statusImg1;
		public ImageView statusImg2;
		public ImageView statusImg3;
		public LinearLayout permissionLL;
		public LinearLayout praiseLL;
		public ImageView praiseImgIV;
		public TextView praiseNumTV;
		public LinearLayout commentLL;
		public ImageView commentImgIV;
		public TextView commentNumTV;
		public LinearLayout bottemLayout;

		/**
		 * Stores only the root; bindView fills every other field the binding code uses.
		 */
		public ViewHolder(View view) {
			baseView = view;
		}
	}

	/**
	 * 绑定文档条目数据
	 */
	private void bindDocumentData(final ViewHolder holder, final int position) {
		// Every listener created below captures this item, so a click acts on the item bound at
		// that time.
		final TopicItemJson dataBean = getItem(position);

		// In modes 1 and 4 the follow button is hidden on the user's own posts, which are found by
		// comparing the cached senior id string with the item's id turned into a string; concern 0
		// shows blue 关注, and any other value shows gray 已关注.
		if (status == 1 || status == 4) {
			if (CacheData.getInstance().getSeniorId()
					.equals(dataBean.getSeniorId() + ""))
				holder.dynamic_senior_contact.setVisibility(View.GONE);
			else {
				holder.dynamic_senior_contact.setVisibility(View.VISIBLE);
				if (dataBean.getConcern() == 0) {
					holder.dynamic_senior_contact.setText("关注");
					holder.dynamic_senior_contact.setTextColor(Color
							.parseColor("#00a0e9"));
				} else {
					holder.dynamic_senior_contact.setText("已关注");
					holder.dynamic_senior_contact.setTextColor(Color
							.parseColor("#818181"));
				}
			}
		} else
			holder.dynamic_senior_contact.setVisibility(View.GONE);
		
        //显示标签
        createTagLayout(holder, getItem(position).getTagName());
        
		/** 1. 学长数据展示 */
		/** 学长头像 **/
		String seniorHeader = dataBean.getHeadImgUrl();
		// When the URL is null no load is started, and the view keeps whatever image it held
		// before.
		if (seniorHeader != null) {
			ImageLoader.getInstance().DisplayImage(
					seniorHeader + "-ratio200",
					holder.senior_dynamic_photo, "head");
		}
		/** 学长达人标识 **/
		if (status == 4) {
			// The badge is only set in mode 4; in other modes its visibility is left as the layout
			// or an earlier bind set it.
			if (dataBean.getHonor() == 0)
				holder.mExpertIV.setVisibility(View.GONE);
			else
				holder.mExpertIV.setVisibility(View.VISIBLE);
		}
		/** 学长名称 **/
		String seniorName = dataBean.getUsername();
		if (seniorName != null) {
			holder.senior_dynamic_name.setText(seniorName);
		}
		/** 动态发布或审核时间 **/
		if (dataBean.getStatus() == 1)
			holder.senior_dynamic_beforetime.setText(SystemTool
					.getTimeLogic(getItem(position).getCheckTime()));
		else
			holder.senior_dynamic_beforetime.setText(SystemTool
					.getTimeLogic(getItem(position).getReleaseTime()));

		// The bottom bar is reset to GONE first and is shown only for approved items (item status
		// 1). For example, an approved item with permission 0 in mode 2 hides the status area and
		// shows the bar, while the same item in mode 3 shows the status area with statusImg1 for a
		// non-video item, and the bar as well.
		holder.bottemLayout.setVisibility(View.GONE);
		if (dataBean.getStatus() == 1 && dataBean.getPermission() == 0
				&& (status == 1 || status == 4 || status == 2)) {
			holder.statusLayout.setVisibility(View.GONE);
			holder.permissionLL.setVisibility(View.GONE);
			holder.bottemLayout.setVisibility(View.VISIBLE);
			// The item's isAppraise value is passed as dealSupportImg's status argument, so only
			// items not yet praised get a like listener.
			dealSupportImg(dataBean.getIsAppraise(), holder, dataBean);
		} else {
			holder.statusLayout.setVisibility(View.VISIBLE);
			// Every child of the status area is hidden first, then one icon is shown by item
			// status: 0 gives statusImg3, 1 gives statusImg1 (mode 3, non-video) plus the bottom
			// bar, and any other value gives statusImg2.
			for (int i = 0; i < holder.statusLayout.getChildCount(); i++)
				holder.statusLayout.getChildAt(i).setVisibility(View.GONE);
			if (dataBean.getPermission() == 1) {
				holder.permissionLL.setVisibility(View.VISIBLE);
			}
			if (dataBean.getStatus() == 0) {
				holder.statusImg3.setVisibility(View.VISIBLE);
			} else if (dataBean.getStatus() == 1) {
				if (status == 3 && dataBean.getType() != 2) {
					holder.statusImg1.setVisibility(View.VISIBLE);
				}
				holder.bottemLayout.setVisibility(View.VISIBLE);
				dealSupportImg(dataBean.getIsAppraise(), holder, dataBean);
			} else {
				holder.statusImg2.setVisibility(View.VISIBLE);
			}

		}

		/** 2.文档数据展示 **/
		/** 文档标题 **/
		holder.documentTitle.setText(dataBean.getSubject());
		/** 文档摘要 **/
		if (dataBean.getSummary() == null || "".equals(dataBean.getSummary()))
			holder.abstractETV.setVisibility(View.GONE);
		else {
			// A null or empty summary hides the abstract view altogether.
			holder.abstractETV.setVisibility(View.VISIBLE);
			holder.abstractETV.setText(dataBean.getSummary());
		}

		/** 文档附录 **/
		if (dataBean.getType() == 1) {
			// Type 1 is a document post: the video views are hidden and the attachment rows are
			// rebuilt from scratch on each bind.
			holder.vedioRL.setVisibility(View.GONE);
			holder.vedioBgIV.setVisibility(View.GONE);
			holder.vedioPlayIV.setVisibility(View.GONE);

			if (dataBean.getTopicAccessoryBeans() == null
					|| dataBean.getTopicAccessoryBeans().size() == 0)
				holder.appendixLL.setVisibility(View.GONE);
			else {
				holder.appendixLL.setVisibility(View.VISIBLE);
				holder.appendixLL.removeAllViews(); // 先移除旧的文档列表
				createDocLayout(mContext, holder.appendixLL, // 再生成新的文档列表
						dataBean.getTopicAccessoryBeans());
			}
		} else if (dataBean.getType() == 2) { // 视频类型
			// Type 2 is a video post: the attachment list is hidden and the cover image with its
			// play button is shown.
			holder.appendixLL.setVisibility(View.GONE);
			holder.vedioRL.setVisibility(View.VISIBLE);
			holder.vedioBgIV.setVisibility(View.VISIBLE);
			holder.vedioPlayIV.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().DisplayImage(dataBean.getCoverUrl(),
					holder.vedioBgIV, "loop");
			// The play listener is replaced on each bind and opens the item's video URL in
			// ShareWebActivity with the title 视频.
			holder.vedioPlayIV.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					ShareWebActivity.gotoWebActivity(mContext, dataBean
							.getVideoUrl(), "视频");
				}
			});

		} else {
			// For any other type, the video and attachment views keep their state from the last
			// bind, and the toast appears every time the row is bound.
			ToastUtil.toastShort(mContext, "类型异常");
		}

		/** 文档浏览量 **/
		Long mySeniorId = Long.valueOf(CacheData.getInstance().getSeniorId());
		StringBuffer buffer = new StringBuffer("浏览");
		buffer.append(dataBean.getBrowseNum()).append("次");
		if (mySeniorId != -1 && mySeniorId == dataBean.getSeniorId())
			buffer.append(" (").append(dataBean.getClickNum()).append(")");
		holder.lookNum.setText(buffer.toString());
		/** 文档留言数 **/
		holder.commentNumTV.setText(dataBean.getReplayNum() + "");
		/** 文档点赞数 **/
		holder.praiseNumTV.setText(dataBean.getSupportNum() + "");
		/** 文档点赞btn **/
		if (dataBean.getIsAppraise() == 0) { // 用户未点过赞
			// isAppraise 0 gives the gray like2 icon; any other value, including 4 set by likeDoc,
			// gives the blue praise icon.
			holder.praiseImgIV.setImageResource(R.drawable.like2);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(
					R.color.gray_text));
		} else {
			holder.praiseImgIV.setImageResource(R.drawable.praise);
			holder.praiseNumTV.setTextColor(mContext.getResources().getColor(
					R.color.blue_text));
		}

		// The comment icon and count color follow isComment the same way: 0 gives gray, and
		// anything else gives blue.
		if (dataBean.getIsComment() == 0) {
			holder.commentImgIV.setImageResource(R.drawable.talk_07);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(
					R.color.gray_text));
		} else {
			holder.commentImgIV.setImageResource(R.drawable.have_sayed);
			holder.commentNumTV.setTextColor(mContext.getResources().getColor(
					R.color.blue_text));
		}

		// 设置事件监听这个写在最后面。
		setDocumentListener(dataBean, holder);
	}

	/**
	 * 生成动态文档附录布局
	 */
	private void createDocLayout(Context context, LinearLayout ll,
			List<TopicAccessoryBean> data) {

		// One row is built per attachment: a gray strip 30dp tall with 3dp top and bottom margins,
		// an 18x20dp icon and the file name. The padding of 20 and 5 is in raw pixels, not dp.
		for (TopicAccessoryBean bean : data) {

			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
			containerParams.topMargin = DensityUtil.dip2px(context, 3);
			containerParams.bottomMargin = DensityUtil.dip2px(context, 3);
			layout.setLayoutParams(containerParams);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			layout.setPadding(20, 5, 20, 5);
			layout.setBackgroundColor(Color.parseColor("#f5f5f5"));

			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.document_icon);
			LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 18),
					DensityUtil.dip2px(context, 20));
			layout.addView(image, param1);

			// 文档标题~~~~~~
			TextView textView = new TextView(context);
			// The file name and extension are joined with no separator. The text is limited to one
			// line of 15 ems and cut in the middle, so both ends of a long name stay visible.
			textView.setText(new StringBuffer(bean.getFileName())
					.append(bean.getFileExt()));
			textView.setTextColor(context.getResources().getColor(
					R.color.blue_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			textView.setSingleLine(true);
			textView.setMaxEms(15);
			textView.setEllipsize(TruncateAt.MIDDLE);
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			textParams.leftMargin = DensityUtil.dip2px(context, 10);
			layout.addView(textView, textParams);

			ll.addView(layout);
		}
	}

	/**
	 * 设置文档条目的点击事件
	 */
	private void setDocumentListener(final TopicItemJson dataBean,
			final ViewHolder holder) {
		// Opens the detail screen with the topic id, the list mode and the type. The request code
		// is RESULT_FIRST_USER + 1, which is 2.
		holder.baseView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,
						DocumentsDetailActivity.class);
				intent.setClass(mContext, DocumentsDetailActivity.class);
				intent.putExtra("dynamicId", dataBean.getTopicId());
				intent.putExtra("status", status);
				intent.putExtra("docType", dataBean.getType());
				((Activity) mContext)
						.startActivityForResult(
								intent,
								Activity.RESULT_FIRST_USER + 1);
			}
		});
		// 头像点击事件
		holder.senior_dynamic_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Records a Umeng analytics event before leaving for the senior's page.
				MobclickAgent.onEvent(mContext, "DYNAMIC_PHOTO");

				Intent intent = new Intent(mContext,
						SeniorTopicActivityTest.class);
				Bundle bundle = new Bundle();
				// The senior id goes in a Bundle as a long. The request code is RESULT_FIRST_USER
				// + 2, which is 3.
				bundle.putLong("seniorId", dataBean.getSeniorId());
				intent.putExtras(bundle);
				((Activity) mContext).startActivityForResult(intent,
						Activity.RESULT_FIRST_USER + 2);
			}
		});
		// 关注按钮点击事件
		holder.dynamic_senior_contact.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped, so only one follow toggle request goes out.
				if (SystemTool.isFastDoubleClick())
					return;
				DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {
					@Override
					protected void onSuccess(ConcernStatus detail) {
						// On code 0 the new concern state is copied to every item by the same
						// senior, so all of that senior's rows show the same button after
						// notifyDataSetChanged rebinds them. Any other code leaves the data and
						// button as they were.
						if (detail.getCode() == 0) {
							dataBean.setConcern(detail.getConcernType());
							for (TopicItemJson item : datas) {
								if (dataBean.getSeniorId() == item
										.getSeniorId())
									item.setConcern(detail
											.getConcernType());

							}
							notifyDataSetChanged();
							if (detail.getConcernType() == 0) {
								holder.dynamic_senior_contact.setText("关注");
								holder.dynamic_senior_contact
										.setTextColor(Color
												.parseColor("#00a0e9"));
							} else {
								holder.dynamic_senior_contact
										.setText("已关注");
								holder.dynamic_senior_contact
										.setTextColor(Color
												.parseColor("#818181"));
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
				// Asks for a GET_CONCERN request for this senior; the response carries the new
				// concern type that onSuccess applies.
				requesterCon
						.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
				requesterCon.setSeniorId(dataBean.getSeniorId());
				requesterCon.request(false);
			}
		});
		// 新消息标题
		holder.mess_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opens the message screen with Type 1. It then hides the banner and stores 0, so
				// later getView calls keep the banner hidden until a positive count is stored
				// again.
				MobclickAgent.onEvent(mContext, "DYNAMIC_MSG_NUM");

				Intent intent = new Intent();
				intent.setClass(mContext, ReviewMessageActivity.class);
				intent.putExtra("Type", 1);
				mContext.startActivity(intent);
				holder.mess_tv.setVisibility(View.GONE);
				newMsgNum = 0;
				mEditor.putInt("MaterialNewMsgNum", newMsgNum);
				mEditor.commit();
			}
		});

	}

	/**
	 * 未点过赞时才允许点赞
	 */
	private void dealSupportImg(int status, final ViewHolder holder,
			final TopicItemJson dataBean) {
		// This status is the item's isAppraise value, not the list mode. A value of 0 gets a
		// listener that sends new_status 4; any other value clears the listener, so a praised item
		// cannot be liked again.
		if (status == 0) {
			holder.praiseLL
					.setOnClickListener(getLikeOnClick(4, holder, dataBean));
		} else {
			holder.praiseLL.setOnClickListener(null);
		}
	}

	/**
	 * 点赞点击事件
	 */
	private View.OnClickListener getLikeOnClick(final int new_status,
			final ViewHolder holder, final TopicItemJson dataBean) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click sends a new request; there is no double-click guard here.
				likeDoc(new_status, holder, dataBean);
			}
		};
	}

	/**
	 * 点赞文档
	 */
	private void likeDoc(final int new_status, final ViewHolder holder,
			final TopicItemJson dataBean) {
		DocumentsRequest<SupportStatus> likeRequest = new DocumentsRequest<SupportStatus>(
				21) {
			@Override
			protected void onSuccess(SupportStatus data) {
				int code = data.getCode();
				// On code 0, new_status 3 writes the returned count to hateNum and any other value
				// writes it to supportNum. From this adapter new_status is always 4, so supportNum
				// is updated and isAppraise becomes 4. The rebind then shows the praised icon and
				// removes the like listener.
				if (code == 0) {
					// 如果是取消操作，不要更新赞数
					if (new_status == 3) { // 取消点赞
						dataBean.setHateNum(data.getPraiseNum());
					} else {
						dataBean.setSupportNum(data.getPraiseNum());
					}
					dataBean.setIsAppraise(new_status);
					notifyDataSetChanged();
				} else if (code == 2) { // 删除了
					ToastUtil.toastShort(mContext, "该条动态已被删除");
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
		// The request carries the topic id and the support type, the same new_status value that
		// onSuccess stores.
		likeRequest.setTopicRecordId(dataBean.getTopicId());
		likeRequest.setSupportType(new_status);
		likeRequest.unCancleRequest();
	}

	/**
	 * Looks up the views once per inflated row. Every view that bindDocumentData and getView touch
	 * is set here; holder fields not looked up stay null.
	 */
	private void bindView(ViewHolder holder, View baseView, int index) {
		// 文档模板
		holder.seniorLevelIV = (ImageView) baseView
				.findViewById(R.id.senior_level_iv);
		holder.starSeniorIV = (ImageView) baseView
				.findViewById(R.id.star_senior_iv);
		holder.countryTV = (TextView) baseView.findViewById(R.id.country_tv);
		holder.appendixLL = (LinearLayout) baseView
				.findViewById(R.id.appendix_ll);
		holder.vedioRL = (RelativeLayout) baseView.findViewById(R.id.vedio_rl);
		holder.vedioBgIV = (FixedWidthTwoOneImageView) baseView
				.findViewById(R.id.vedio_bg_iv);
		holder.vedioPlayIV = (ImageView) baseView
				.findViewById(R.id.vedio_play_iv); // 播放视频按钮
		// 学长Dynamic
		holder.mExpertIV = (ImageView) baseView.findViewById(R.id.expert_iv); // 达人标识
		holder.mess_tv = (TextView) baseView.findViewById(R.id.mess_tv); // 新消息标题
		holder.senior_dynamic_photo = (ImageView) baseView
				.findViewById(R.id.senior_dynamic_photo);
		holder.senior_dynamic_name = (TextView) baseView
				.findViewById(R.id.senior_dynamic_name);
		holder.senior_dynamic_beforetime = (TextView) baseView
				.findViewById(R.id.senior_dynamic_beforetime);
		holder.statusLayout = (LinearLayout) baseView
				.findViewById(R.id.status_layout);
		holder.tagLayout = (AutoChangeLineRelativeLayout) baseView
		.findViewById(R.id.tag_layout);
		holder.dynamic_senior_contact = (TextView) baseView
				.findViewById(R.id.dynamic_item_senior_contact);
		holder.lookNum = (TextView) baseView.findViewById(R.id.look_num);
		holder.abstractETV = (TextView) baseView.findViewById(R.id.etv);
		holder.documentTitle = (TextView) baseView
				.findViewById(R.id.document_title);
		holder.permissionImg = (ImageView) baseView
				.findViewById(R.id.document_permission);
		holder.statusImg1 = (ImageView) baseView
				.findViewById(R.id.document_status1);	
		holder.statusImg2 = (ImageView) baseView
				.findViewById(R.id.document_status2);
		holder.statusImg3 = (ImageView) baseView
				.findViewById(R.id.document_status3);
		holder.permissionLL = (LinearLayout) baseView
				.findViewById(R.id.ll_document_permission);
		holder.praiseLL = (LinearLayout) baseView.findViewById(R.id.praise_ll);
		holder.praiseImgIV = (ImageView) baseView.findViewById(R.id.praise_iv);
		holder.praiseNumTV = (TextView) baseView
				.findViewById(R.id.praise_num_tv);
		holder.commentLL = (LinearLayout) baseView
				.findViewById(R.id.comment_ll);
		holder.commentImgIV = (ImageView) baseView
				.findViewById(R.id.comment_iv);
		holder.commentNumTV = (TextView) baseView
				.findViewById(R.id.comment_num_tv);
		holder.bottemLayout = (LinearLayout) baseView
				.findViewById(R.id.document_bottem_layout);
	}
	
	private int getDimenToPixel(int resId) {
		// getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
		return mContext.getResources().getDimensionPixelOffset(resId);
	}
	
	/**
	 * 生成标签自定义样式
	 */
	private void createTagLayout(final ViewHolder holder,String tagList) {
		// Old tags are removed first because rows are reused. Tags are split on single spaces,
		// trimmed, and empty pieces are skipped: "GRE  Visa " splits into "GRE", "" and "Visa" and
		// yields two tags.
		holder.tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tagList)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			String[] tagArray = tagList.split(" ");
			for (String tag : tagArray) {
				String tagStr = tag.trim();
				if (!TextUtils.isEmpty(tagStr)) {
					TextView text = new TextView(mContext);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP,
							12f);
					text.setText(tag.trim());
					text.setTextColor(mContext.getResources().getColor(
							R.color.color_70));
					text.setBackgroundResource(R.drawable.gray_siyuan);
					text.setPadding(
							getDimenToPixel(R.dimen.query_question_text_padding_left),
							getDimenToPixel(R.dimen.query_question_text_padding_top),
							getDimenToPixel(R.dimen.query_question_text_padding_left),
							getDimenToPixel(R.dimen.query_question_text_padding_top));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					// The left margin is 0, and the margin_left dimension is applied as the right
					// margin, which spaces tags apart.
					layoutParams
							.setMargins(
									0,
									getDimenToPixel(R.dimen.query_question_text_margin_top),
									getDimenToPixel(R.dimen.query_question_text_margin_left),
									getDimenToPixel(R.dimen.query_question_text_margin_top));
					holder.tagLayout.addView(text, layoutParams);
				}
			}
		} else {
			holder.tagLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// A new row gets its ViewHolder stored as the view tag, so recycled rows reuse the
			// looked-up views instead of searching again.
			convertView = inflater.inflate(R.layout.documents_item, null);
			holder = new ViewHolder(convertView);
			bindView(holder, convertView, position);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		/** 消息提示部分 **/
		newMsgNum = mPrefer.getInt("MaterialNewMsgNum", -1);
		// The banner appears only on the first row in modes 1 and 4. For example, a stored 3 shows
		// 3条新消息 on row 0, and 0 or -1 hides it. Other modes never touch mess_tv.
		if (status == 1 || status == 4) {
			if (position == 0) {
				if (newMsgNum > 0) {
					holder.mess_tv.setVisibility(View.VISIBLE);
					holder.mess_tv.setText("" + newMsgNum + "条新消息");
				} else{
					holder.mess_tv.setVisibility(View.GONE);
				}
			} else {
				holder.mess_tv.setVisibility(View.GONE);
			}
		}
		
		// 学长等级
		int level = getItem(position).getSeniorRank();
		// An unknown rank, returned as -1, falls back to the level_1 image.
		if (CatsAndDogsUtils.getLevelResId(level) == -1)
			holder.seniorLevelIV.setImageResource(R.drawable.level_1); // 默认显示第1级
		else
			holder.seniorLevelIV.setImageResource(CatsAndDogsUtils
					.getLevelResId(level));
		// 杂志版
		if (getItem(position).getIsStar() == 1)
			holder.starSeniorIV.setVisibility(View.VISIBLE);
		else
			holder.starSeniorIV.setVisibility(View.GONE);
		// 国家、学校、专业
		holder.countryTV.setText(getItem(position).getCountryName() + "  "
				+ getItem(position).getSchoolName() + "  "
				+ getItem(position).getMajorCname());

		/** ---------真正绑定数据。----------- */
		bindDocumentData(holder, position);

		// The same row view is returned whether it was inflated or recycled; only its content
		// changes.
		return convertView;
	}
}
