/*
 * Binds a list of feed posts ("dynamics") into recycled list rows and wires every tap on a row to
 * a screen or a network request. getView inflates or reuses a row, fills its views from the
 * TopicItemJson at that position, and then calls setListener to attach click handlers for that
 * position. The int status passed in decides which controls a row shows. Follow, like and delete
 * requests go through DynamicReqHandler; their callbacks change the shared item list or an item
 * and then call notifyDataSetChanged, which rebinds the visible rows. The new-message count lives
 * in SharedPreferences: getView reads it and the banner's click handler resets it.
 */
package com.cyrerex.supr.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.home.dynamic.DynamicInfoActivity;
import com.cyrerex.supr.ui.home.dynamic.ReviewMessageActivity;
import com.cyrerex.supr.ui.home.topic.SeniorDynamicListActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.cyrerex.supr.widget.DynamicImageView;
import com.cyrerex.supr.widget.ElasticTextView;
import com.cyrerex.supr.widget.ExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The Context must be an Activity, because setListener and the grid's touch callback cast it to
 * Activity to start screens for a result.
 */
public class DynamicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	private List<TopicItemJson> datas;
	/**
	 * Row mode: 1 and 4 show the new-message banner, the follow button and the clickable head
	 * image; 2 hides both delete and follow; 3 shows delete; only 4 updates the expert badge.
	 */
	private int status;
	private SharedPreferences mPrefer;// 公共偏好设置
	private SharedPreferences.Editor mEditor;// 公共偏好设置编辑器
	/**
	 * Reloaded from preferences on every getView call, and set to 0 when the banner is tapped.
	 */
	private int newMsgNum;
	/**
	 * One flag for the whole adapter, not per row: it goes false just before a like request is
	 * sent and back to true in that request's success or failure callback, so a second like
	 * anywhere is refused until then.
	 */
	private boolean isClicked = true;
	/**
	 * Fields, but rebuilt from scratch on every getView call; each grid adapter keeps the list
	 * instances from the call that created it.
	 */
	private ArrayList<String> handleList;
	private ArrayList<String> originalList;

	public DynamicAdapter(Context context, List<TopicItemJson> data, int status) {
		mContext = context;
		datas = data;
		this.status = status;
		// The same preference file holds the "DynamicNewMsgNum" key that getView reads and the
		// banner click writes.
		mPrefer = context.getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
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
		// Ids are positions, so they shift when an item is removed from the list.
		return position;
	}

	/**
	 * Caches the row's child views so findViewById runs only once per inflated row; recycled rows
	 * get it back from the view tag.
	 */
	class ViewHolder {
		View baseView;
		ImageView seniorLevelIV;
		ImageView starSeniorIV;
		TextView countryTV;
		ImageView mExpertIV;
		LinearLayout senior_dynamic_info;
		TextView mess_tv;
		ImageView senior_dynamic_photo;
		ImageView dynamic_praise;
		ImageView dynamic_comment;
		TextView senior_dynamic_name;
		TextView senior_dynamic_beforetime;
		TextView senior_dynamic_praise;
		TextView senior_dynamic_comment;
		TextView senior_dynamic_context;
		ImageView dynamic_item_delete_imageview;
		TextView dynamic_senior_contact;
		ExpandGridView pic_dynamic_gv;
		DynamicImageView onlyone_dynamic_imageview;
		LinearLayout comment_ll;
		LinearLayout praise_ll;
		ElasticTextView abstractETV;
		TextView commentNumTV;
		TextView lookNum;
		RelativeLayout documentClickLayout;
		TextView documentTitle;
		RelativeLayout bottemLayout;
		ImageView praiseImgIV;
		ImageView commentImgIV;
		TextView praiseNumTV;
		LinearLayout praiseLL;
		LinearLayout commentLL;
		ImageView permissionImg;
		LinearLayout permissionLL;
		ImageView statusImg1;
		ImageView statusImg2;
		ImageView statusImg3;
		LinearLayout statusLayout;
		ImageView dynamicStatus;
		TextView urlText;
		AutoChangeLineRelativeLayout tagLayout;

		public ViewHolder(View baseView) {
			super();
			this.baseView = baseView;
		}
	}

	/**
	 * Called only when a new row is inflated, so each lookup here runs once per row view, not once
	 * per bind.
	 */
	private void bindView(ViewHolder holder, View baseView, int position) {
		holder.seniorLevelIV = (ImageView) baseView
				.findViewById(R.id.senior_level_iv);
		holder.starSeniorIV = (ImageView) baseView
				.findViewById(R.id.star_senior_iv);
		holder.countryTV = (TextView) baseView.findViewById(R.id.country_tv);
		holder.mExpertIV = (ImageView) baseView.findViewById(R.id.expert_iv);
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
		holder.praise_ll = (LinearLayout) baseView.findViewById(R.id.praise_ll);
		holder.urlText = (TextView) baseView.findViewById(R.id.content_url);
		holder.dynamicStatus = (ImageView) baseView
				.findViewById(R.id.dynamic_status_img);
		holder.tagLayout = (AutoChangeLineRelativeLayout) baseView
				.findViewById(R.id.tag_layout);
		holder.permissionLL = (LinearLayout) baseView
				.findViewById(R.id.ll_dynamic_status_img);
	}

	/**
	 * Resolves a dimension resource to whole pixels for the current screen density.
	 */
	private int getDimenToPixel(int resID) {
		return mContext.getResources().getDimensionPixelOffset(resID);
	}

	/**
	 * Rebuilds the tag chips of a recycled row, so the old chips must be removed first or they
	 * would pile up. Tags are split on single spaces and blank pieces are skipped: "visa  study"
	 * gives "visa", "", "study", and only two chips are added.
	 */
	private void createTagLayout(ViewHolder holder, String tags) {
		holder.tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tags)) {
			holder.tagLayout.setVisibility(View.VISIBLE);
			String tagArray[] = tags.split(" ");

			for (String tag : tagArray) {
				String tagStr = tag.trim();
				if (!TextUtils.isEmpty(tagStr)) {
					TextView text = new TextView(mContext);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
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
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					// No left margin, a right margin taken from the "margin_left" dimension, and
					// equal top and bottom margins, so chips are spaced only on their right.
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
	public View getView(final int position, View baseView, ViewGroup view) {
		final ViewHolder holder;
		// A null view means no row to recycle; otherwise the holder stored in the tag by an
		// earlier call is reused.
		if (baseView == null) {
			baseView = inflater.inflate(R.layout.seniordynamic_item, null);
			holder = new ViewHolder(baseView);
			bindView(holder, baseView, position);
			baseView.setTag(holder);
		} else
			holder = (ViewHolder) baseView.getTag();

		// The default -1, like 0, keeps the banner hidden, because only a count above 0 shows it.
		newMsgNum = mPrefer.getInt("DynamicNewMsgNum", -1);
		if (status == 1 || status == 4) {
			// Only the first row carries the banner; with a stored count of 3 it reads "3条新消息". In
			// modes 2 and 3 the banner's visibility is not changed here.
			if (position == 0 && newMsgNum > 0) {
				holder.mess_tv.setVisibility(View.VISIBLE);
				holder.mess_tv.setText(new StringBuilder().append(newMsgNum)
						.append("条新消息").toString());
			} else
				holder.mess_tv.setVisibility(View.GONE);
		}
		// getLevelResId returns -1 for a level it cannot map, and then the level_1 image is used.
		int level = getItem(position).getSeniorRank();
		if (CatsAndDogsUtils.getLevelResId(level) == -1)
			holder.seniorLevelIV.setImageResource(R.drawable.level_1);
		else
			holder.seniorLevelIV.setImageResource(CatsAndDogsUtils
					.getLevelResId(level));

		if (getItem(position).getIsStar() == 1)
			holder.starSeniorIV.setVisibility(View.VISIBLE);
		else
			holder.starSeniorIV.setVisibility(View.GONE);

		holder.countryTV.setText(new StringBuilder()
				.append(getItem(position).getCountryName()).append("  ")
				.append(getItem(position).getSchoolName()).append("  ")
				.append(getItem(position).getMajorCname()).toString());

		// Statuses other than 1 to 4 leave the delete and follow views as the recycled row had
		// them.
		if (status == 1 || status == 4) {
			holder.dynamic_item_delete_imageview.setVisibility(View.GONE);
			// The logged-in user's cached id is a String, so the item's numeric id is turned into
			// text before comparing; for your own post the follow button is hidden.
			if (CacheData.getInstance().getSeniorId()
					.equals(new StringBuilder().append(getItem(position).getSeniorId()).toString()))
				holder.dynamic_senior_contact.setVisibility(View.GONE);
			else {
				holder.dynamic_senior_contact.setVisibility(View.VISIBLE);
				// A concern value of 0 means not followed, so the row offers "关注"; any other value
				// shows "已关注" in grey.
				if (getItem(position).getConcern() == 0) {
					holder.dynamic_senior_contact.setText("关注");
					holder.dynamic_senior_contact.setTextColor(Color
							.parseColor("#00a0e9"));
				} else {
					holder.dynamic_senior_contact.setText("已关注");
					holder.dynamic_senior_contact.setTextColor(Color
							.parseColor("#818181"));
				}
			}
		} else if (status == 2) {
			holder.dynamic_item_delete_imageview.setVisibility(View.GONE);
			holder.dynamic_senior_contact.setVisibility(View.GONE);
		} else if (status == 3) {
			holder.dynamic_item_delete_imageview.setVisibility(View.VISIBLE);
			holder.dynamic_senior_contact.setVisibility(View.GONE);
		}

		// A praise id of 0 means this user has not liked the post; a non-zero id picks the filled
		// icon and blue count.
		if (getItem(position).getPariseId() == 0)// 未点赞
		{
			holder.dynamic_praise.setImageResource(R.drawable.like2);
			holder.senior_dynamic_praise.setTextColor(mContext.getResources()
					.getColor(R.color.gray_text));
		} else {
			holder.dynamic_praise.setImageResource(R.drawable.praise);
			holder.senior_dynamic_praise.setTextColor(mContext.getResources()
					.getColor(R.color.blue_text));
		}

		// The suffix is appended to the stored URL before loading. A null URL clears the image so
		// a recycled row does not keep the previous author's picture.
		String seniorHeader = getItem(position).getHeadImgUrl();
		if (seniorHeader != null) {
			ImageLoader.getInstance().DisplayImage(
					seniorHeader + "-ratio200",
					holder.senior_dynamic_photo, "head");
		} else {
			holder.senior_dynamic_photo.setImageDrawable(null);
		}

		createTagLayout(holder, getItem(position).getTagName());

		// The expert badge is only updated in mode 4.
		if (status == 4) {
			if (getItem(position).getHonor() == 0)
				holder.mExpertIV.setVisibility(View.GONE);
			else
				holder.mExpertIV.setVisibility(View.VISIBLE);
		}

		String seniorName = getItem(position).getUsername();
		if (seniorName != null) {
			holder.senior_dynamic_name.setText(seniorName);
		} else {
			holder.senior_dynamic_name.setText("");
		}

		holder.senior_dynamic_beforetime.setText(SystemTool
				.getTimeLogic(getItem(position).getCreatDateTime()));

		String context = getItem(position).getSubject();
		if (StringUtils.isNoEmpty(context)) {
			holder.senior_dynamic_context.setText(context);
			holder.senior_dynamic_context.setVisibility(View.VISIBLE);
		} else {
			holder.senior_dynamic_context.setVisibility(View.GONE);
		}

		// A permission value of 0 hides the permission marker; any other value shows it.
		if (getItem(position).getPermission() == 0) {
			holder.permissionLL.setVisibility(View.GONE);
		} else {
			holder.permissionLL.setVisibility(View.VISIBLE);
		}

		// The link row and its listener are only set up when the item has a URL; tapping it opens
		// the in-app web page titled "攻略".
		if (TextUtils.isEmpty(getItem(position).getUrl())) {
			holder.urlText.setVisibility(View.GONE);
		} else {
			holder.urlText.setVisibility(View.VISIBLE);
			holder.urlText.setText(getItem(position).getUrl());
			holder.urlText.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ShareWebActivity.gotoWebActivity(mContext, getItem(
							position).getUrl(), "攻略");
				}
			});

		}

		// Counts are turned into Strings first because TextView.setText(int) would read the number
		// as a string resource id.
		holder.senior_dynamic_praise.setText(new StringBuilder().append(
				getItem(position).getTopicPraises()).toString());
		holder.senior_dynamic_comment.setText(new StringBuilder().append(
				getItem(position).getReplayNum()).toString());
		// An isComment value of 0 means this user has not commented, giving the grey icon and
		// count.
		if (getItem(position).getIsComment() == 0)// 未评论
		{
			holder.dynamic_comment.setImageResource(R.drawable.talk_07);
			holder.senior_dynamic_comment.setTextColor(mContext.getResources()
					.getColor(R.color.gray_text));
		} else {
			holder.dynamic_comment.setImageResource(R.drawable.have_sayed);
			holder.senior_dynamic_comment.setTextColor(mContext.getResources()
					.getColor(R.color.blue_text));
		}
		// The two lists are filled in step: handleList holds the display images for the row,
		// originalList the full images passed on for viewing.
		List<DynamicImage> imgs = getItem(position).getImages();
		handleList = new ArrayList<String>();
		originalList = new ArrayList<String>();
		if (imgs.size() > 0) {
			for (int i = 0; i < imgs.size(); i++) {
				handleList.add(imgs.get(i).getHandleImg());
				originalList.add(imgs.get(i).getOriginalImg());
			}

			// four images are laid out 2x2 in the three-column grid
			if (originalList.size() == 4)
				handleList.add(2, "");

			// After the blank is inserted, four images give handleList [a, b, "", c, d] against
			// originalList [a, b, c, d], so the three-column grid shows a, b, blank, then c, d. A
			// list of one image uses the single large view instead of the grid.
			if (handleList.size() == 1) {
				holder.pic_dynamic_gv.setVisibility(View.GONE);
				holder.onlyone_dynamic_imageview.setVisibility(View.VISIBLE);
				// The width-to-height ratio is stored as text in the view's tag, for example 800
				// by 400 gives "2.0"; a height of 0 or less leaves an empty string.
				double width = imgs.get(0).getWidth();
				double heigth = imgs.get(0).getHeigth();
				String scaxl = "";
				if (heigth > 0)
					scaxl = new StringBuilder().append(width / heigth)
							.toString();
				holder.onlyone_dynamic_imageview.setTag(scaxl);
				ImageLoader.getInstance().DisplayImage(handleList.get(0),
						holder.onlyone_dynamic_imageview, "thumbnail");
			} else {
				// A new grid adapter is made on every bind, so the grid always shows this row's
				// images and not those of the row the view last held.
				final DynamicImageAdapter adapter = new DynamicImageAdapter(
						mContext, handleList, originalList);
				holder.pic_dynamic_gv.setVisibility(View.VISIBLE);
				holder.onlyone_dynamic_imageview.setVisibility(View.GONE);
				holder.pic_dynamic_gv.setNumColumns(3);
				holder.pic_dynamic_gv.setAdapter(adapter);
				// A touch on grid space that holds no image opens the post's detail screen, like a
				// tap on the header; type 0 goes to DynamicInfoActivity and any other type to
				// DocumentsDetailActivity, both with request code 2.
				holder.pic_dynamic_gv
						.setOnTouchInvalidPositionListener(new ExpandGridView.OnTouchInvalidPositionListener() {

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
									bundle.putLong("dynamicId", getItem(
											position).getTopicId());
									bundle.putInt("status", status);
									intent.putExtras(bundle);
								} else {
									intent.setClass(mContext, DocumentsDetailActivity.class);
									intent.putExtra("dynamicId", getItem(position).getTopicId());
									intent.putExtra("status", status);
								}
								((Activity) mContext).startActivityForResult(intent, 2);
								return false;
							}

						});
			}
		} else {
			// With no images both image views are hidden, so a recycled row does not show the
			// previous post's pictures.
			handleList.clear();
			originalList.clear();
			holder.pic_dynamic_gv.setVisibility(View.GONE);
			holder.onlyone_dynamic_imageview.setVisibility(View.GONE);
		}
		// Listeners are attached again on every bind, because a recycled row still holds the
		// handlers of the position it showed before.
		setListener(holder, position);
		return baseView;
	}

	/**
	 * Wires every click target of a row for the given position. The asynchronous callbacks use
	 * the item captured here, not the position.
	 */
	public void setListener(final ViewHolder viewHolder, final int position) {
		// Same id comparison as in getView; the result decides whether the like button refuses
		// your own post.
		boolean isOwn;
		if (String.valueOf(getItem(position).getSeniorId()).equals(CacheData.getInstance().getSeniorId()))
			isOwn = true;
		else
			isOwn = false;
		final Activity activity = (Activity)mContext;
		final TopicItemJson topicItem = getItem(position);
		// Header tap: type 0 opens DynamicInfoActivity with the id and mode in a Bundle, any other
		// type opens DocumentsDetailActivity with the same values as plain extras; both use
		// request code 2.
		viewHolder.senior_dynamic_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				if (getItem(position).getType() == 0) {
					MobclickAgent.onEvent(mContext,
							"DYNAMIC_INTO_DETAIL");
					intent.setClass(mContext, DynamicInfoActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("dynamicId", getItem(position)
							.getTopicId());
					bundle.putInt("status", status);
					intent.putExtras(bundle);
				} else {
					intent.setClass(mContext, DocumentsDetailActivity.class);
					intent.putExtra("dynamicId", getItem(position)
							.getTopicId());
					intent.putExtra("status", status);
				}
				activity.startActivityForResult(intent, 2);
			}

		});

		viewHolder.dynamic_item_delete_imageview
				.setOnClickListener(new OnClickListener() {// 删除动态监听

					@Override
					public void onClick(View v) {

						PublicPopupDialog
								.showInformation(
										mContext,
										mContext.getString(R.string.app_tip),
										mContext.getString(R.string.str_confirm_deletetopic),
										new PublicPopupDialog.ClickItemCallback() {

											@Override
											public void OnItemClick(int what, Object map) {
												// The dialog reports 1 for the confirm choice; any
												// other value leaves the post in place.
												if (what == 1) {
													DynamicReqHandler<BaseModel> reqHandler = new DynamicReqHandler<BaseModel>() {

														@Override
														protected void onSuccess(BaseModel data) {
															if (data.getCode() == 0) {
																ToastUtil.toastShort(
																		mContext,
																		"删除动态成功！");
																// The item captured when this row was bound is
																// removed. When the list becomes empty, the open
																// SeniorDynamicListActivity is asked to reload it.
																datas.remove(topicItem);
																if(datas.size()==0){
																	SeniorDynamicListActivity activity = ActivityManager.create().findActivity(SeniorDynamicListActivity.class);
																	activity.refreshList();
																}
																// Runs after the removal, so the list drops the
																// deleted row.
																notifyDataSetChanged();
															} else
																ToastUtil.toastShort(
																		mContext,
																		mContext
																				.getResources()
																				.getString(
																						R.string.data_error_str));
														}

														@Override
														protected void onFailure(
																int errorCode) {
															ToastUtil.toastShort(
																	mContext,
																	mContext
																			.getResources()
																			.getString(
																					R.string.net_error_str));
														}

														@Override
														protected void finish() {
															super.finish();
														}

													};
													// The request kind must be set before request() is
													// called, together with the topic id below.
													reqHandler.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DELETE_DYNAMIC);
													// The topic id is taken from the item captured when
													// the row was bound.
													reqHandler
															.setTopicId(topicItem
																	.getTopicId());
													reqHandler.request(false);
												}
											}

										});
					}
				});

		// Tapping the single large image opens the picture viewer at index 0 with the full-size
		// URLs of all the item's images.
		viewHolder.onlyone_dynamic_imageview
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(mContext, "DYNAMIC_SEE_PIC_DETAIL");
						Intent intent = new Intent(mContext,
								PicListDetailActivity.class);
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
				.setOnClickListener(new OnClickListener() {// 关注、取消关注监听

					@Override
					public void onClick(View v) {
						// Two taps close together send only one follow request.
						if (SystemTool.isFastDoubleClick())
							return;
						// Nothing is sent unless the user is registered.
						if (CheckHasRegisteredUtil.hasRegistered(activity)) {
							DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {

								@Override
								protected void onSuccess(ConcernStatus detail) {
									if (detail.getCode() == 0) {
										// The server's new follow state is copied to every item by
										// the same author, so all their posts in the list show the
										// same button, and then the list is redrawn.
										topicItem.setConcern(
												detail.getConcernType());
										for (TopicItemJson item : datas) {
											if (topicItem
													.getSeniorId() == item
													.getSeniorId())
												item.setConcern(detail
														.getConcernType());
										}
										notifyDataSetChanged();
										if (detail.getConcernType() == 0) {
											// The tapped holder's button is also updated at once,
											// with the same labels and colours getView uses.
											viewHolder.dynamic_senior_contact
													.setText("关注");
											viewHolder.dynamic_senior_contact
													.setTextColor(Color
															.parseColor("#00a0e9"));
										} else {
											viewHolder.dynamic_senior_contact
													.setText("已关注");
											viewHolder.dynamic_senior_contact
													.setTextColor(Color
															.parseColor("#818181"));
										}
									}
								}

								@Override
								protected void onFailure(int errorCode) {
									ToastUtil.toastShort(
											mContext,
											mContext.getResources().getString(
													R.string.net_error_str));
								}

							};
							requesterCon
									.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
							// The author id is read from the item at this position when the button
							// is tapped.
							requesterCon.setSeniorId(getItem(position)
									.getSeniorId());
							requesterCon.request(false);
						}

					}
				});
		// The like handler is only attached while the post is not yet liked; once liked, the
		// listener is cleared so a recycled row cannot like again.
		if (getItem(position).getPariseId() == 0) {
				viewHolder.praise_ll.setOnClickListener(new OnClickListener() {// 点赞监听

							@Override
							public void onClick(View v) {
								MobclickAgent.onEvent(mContext, "DYNAMIC_PRAISE");
								if (!isClicked) {
									ToastUtil.toastShort(mContext, mContext.getResources()
											.getString(R.string.str_request));
									return;
								}
								if (CheckHasRegisteredUtil
										.hasRegistered(activity)) {
									// Uses the ownership computed when the listeners were
									// attached.
									if (isOwn) {// 自己不能点赞自己

										ToastUtil.toastShort(mContext, "自己不能点赞自己哦");
									} else {
										DynamicReqHandler<SupportStatus> likeReq = new DynamicReqHandler<SupportStatus>() {

											@Override
											protected void onSuccess(
													SupportStatus supportStatus) {
												// Reset first, so a new like can be sent whatever
												// the response code is.
												isClicked = true;
												if (supportStatus.getCode() == 0) {
													// The server returns the praise id and new total,
													// and the rebind turns the icon blue and shows the
													// count.
													topicItem
															.setPariseId(
																	supportStatus
																			.getPraiseId());
													topicItem
															.setTopicPraises(
																	supportStatus
																			.getPraiseNum());
													notifyDataSetChanged();
												} else if (supportStatus
														.getCode() == 2) {
													ToastUtil.toastShort(
															mContext,
															"该条动态已被删除");
													datas.remove(topicItem);
													notifyDataSetChanged();
												}
											}

											@Override
											protected void onFailure(
													int errorCode) {
												isClicked = true;
												ToastUtil.toastShort(
														mContext,
														mContext.getResources()
																.getString(
																		R.string.net_error_str));
											}

										};
										// Set before the request is sent, so a tap on any row
										// during the request gets the "please wait" toast.
										isClicked = false;
										likeReq.setReqCategory(DynamicReqHandler.REQ_CATEGORY.POST_LIKE);
										likeReq.setTopicId(getItem(position)
												.getTopicId());
										likeReq.request(false);
									}
								}
							}
						});
		} else
			viewHolder.praise_ll.setOnClickListener(null);

		// The head image and the message banner only respond in modes 1 and 4.
		if (status == 1 || status == 4) {
			viewHolder.senior_dynamic_photo
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "DYNAMIC_PHOTO");
							Intent intent = new Intent(mContext,
									SeniorTopicActivityTest.class);
							Bundle bundle = new Bundle();
							bundle.putLong("seniorId", getItem(position)
									.getSeniorId());
							intent.putExtras(bundle);
							// The author's page is opened with request code 3 and the author id as
							// a long.
							activity.startActivityForResult(intent, 3);
						}
					});

			viewHolder.mess_tv.setOnClickListener(new OnClickListener() {// 回复我的消息监听

						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(mContext, "DYNAMIC_MSG_NUM");
							Intent intent = new Intent(mContext,
									ReviewMessageActivity.class);
							intent.putExtra("Type", 0);
							mContext.startActivity(intent);
							// The banner is hidden at once and the stored count set to 0, so later
							// binds keep it hidden until a new count above 0 is saved.
							viewHolder.mess_tv.setVisibility(View.GONE);
							newMsgNum = 0;
							mEditor.putInt("DynamicNewMsgNum", newMsgNum);
							mEditor.commit();
						}
					});
		}
	}

}
