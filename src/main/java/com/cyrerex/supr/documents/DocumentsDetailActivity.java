/*
 * Shows one shared document post. It loads the post by the id passed in the intent, fills the
 * header, text, tags, attachment rows, images or video cover, likes and replies, and lets the user
 * like, collect, follow the author, share, comment or reply, and open the attachments. initData
 * must run before initWidget, because initWidget reads docType and hands reviewAdapter and adapter
 * to their views; sendRequest then starts the detail load, and its response drives updateView.
 * Like, reply and follow responses set isOperated, and leaving through back or the back view then
 * returns a RefreshPojo result so the opening screen can update its row. A server code of 2 on the
 * detail, like or comment requests ends the screen with a delete result.
 */
package com.cyrerex.supr.documents;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.DynamicImageAdapter;
import com.cyrerex.supr.constant.GlobalValue;
import com.cyrerex.supr.coupon.ShareWebActivity;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.ReplayBean;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicAccessoryBean;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DocumentsRequest;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.shareapi.ShareActivity;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.home.dynamic.ReviewAdapter;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoChangeLineRelativeLayout;
import com.cyrerex.supr.widget.ExpandGridView;
import com.cyrerex.supr.widget.FixedWidthTwoOneImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 资料详情
 */
public class DocumentsDetailActivity extends BaseActivity {
	public static final int DOCUMENTDETAIL_REQUEST = 291;

	/**
	 * Post id, read from the "dynamicId" extra; every request and each result RefreshPojo is keyed
	 * by it.
	 */
	private long topicId;
	/**
	 * Last detail received; null until the first load succeeds, so share and collect do nothing
	 * before that.
	 */
	private TopicItemJson dataBean;
	private Activity context;
	private ListView replyListView;
	private LinearLayout picLayout, messageLayout, bottemBar, docLayout;
	private RelativeLayout likeNameLayout, bottemStatusLayout;
	private ScrollView contentView;
	private TextView contentText, summaryText, mNameTV, mDynamicTimeTV,
			mCountryTV, messageNumText, lookNum;
	private TextView mPraiseNumTV, titleText, mFollowIV;
	/**
	 * Set by the like request and by reply and follow responses, whether they succeed or fail;
	 * only when true do the back paths put a refresh result on the intent.
	 */
	private boolean isOperated = false;

	private Handler handler;

	private LinearLayout mPraiseLL, mStatusLL;

	private ImageView mPhotoIV, shareImg, mSeniorLevelIV, mStarSeniorIV,
			mPraiseImgIV, mCommentaryIV, mCollectIV;
	private Button sendBtn;
	private RelativeLayout mCollectRL;
	private AutoChangeLineRelativeLayout tagLayout;

	/**
	 * Counters and appraise state copied from the detail and updated by the like response, then
	 * reported back through dataCallBack.
	 */
	private int supportNum, notSupportNum, isAppraise;
	/**
	 * Opening mode from the "status" extra, separate from the post's review state in docStatus; 3
	 * switches on the review-state layouts and hides the follow button, and 1, 3 or 4 let the
	 * avatar open the author page.
	 */
	private int status;
	private long seniorId;

	private EditText editText;
	private String pUsername;
	/**
	 * Id of the reply being answered; -1 means a top-level comment. It is set from the intent or a
	 * tapped reply, and reset after a successful send or a tap on the message bar.
	 */
	private int replyid = -1;
	/**
	 * False while a comment request is in flight, so a second tap on send shows a toast instead of
	 * sending twice; both reply callbacks set it back to true.
	 */
	private boolean isReplayBack = true;

	private FixedWidthTwoOneImageView mVedioCIV;

	/**
	 * Backing list of reviewAdapter; dealReply only appends to it, and its size is the comment
	 * count that is shown and returned.
	 */
	private List<ReplayBean> reviewList = new ArrayList<ReplayBean>();
	private ReviewAdapter reviewAdapter;

	private DynamicImageAdapter adapter;
	/**
	 * Thumbnail and full-size URL lists shared with adapter; updateView clears and refills these
	 * same instances, so notifyDataSetChanged sees the new data.
	 */
	private ArrayList<String> handleList;
	private ArrayList<String> originalList;
	private ExpandGridView imgGridView;
	private ImageView singleImg;

	/**
	 * Follow state, 0 for not followed; taken from the detail and from each follow response, and
	 * reported back by dataCallBack.
	 */
	private int concern;

	/**
	 * From the "docType" extra, default 1; any other value shows the video cover and makes it
	 * clickable.
	 */
	private int docType;

	private List<TopicAccessoryBean> docList;

	/**
	 * Permission and review state from the last detail. Permission 0 allows sharing; review status
	 * 1 allows opening attachments and showing liker names.
	 */
	int docPermission;
	int docStatus;

	/**
	 * Scrolls the page to the bottom; it is posted with a delay after a new comment so the added
	 * row is laid out before scrolling.
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			contentView.fullScroll(ScrollView.FOCUS_DOWN);
		}
	};

	/**
	 * Collect toggle: the response carries the new state, which sets both the icon and dataBean;
	 * any value other than 0 or 1 shows a data error and leaves both unchanged.
	 */
	private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {

		@Override
		protected void onSuccess(TopicCollect data) {
			if (data.getIsCollection() == 0) {
				// 未收藏
				mCollectIV.setImageResource(R.drawable.collection_icon);
				dataBean.setIsCollection(0);
			} else if (data.getIsCollection() == 1) {
				// 已收藏
				mCollectIV.setImageResource(R.drawable.collection_icon_has);
				dataBean.setIsCollection(1);
			} else {
				ToastUtil.toastShort(DocumentsDetailActivity.this,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(DocumentsDetailActivity.this, getResources()
					.getString(R.string.net_error_str));
		}
	};

	private DynamicReqHandler<TopicItemJson> requester = new DynamicReqHandler<TopicItemJson>() {

		@Override
		protected void onSuccess(TopicItemJson detail) {
			// requestTime counts responses of either kind; the failure branch reads it so the
			// retry popup and toast appear only when the first response is a failure.
			requestTime++;
			// Code 0 hides the retry popup if it is up and renders the post; code 2 means the post
			// is gone.
			if (detail.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				contentView.setVisibility(View.VISIBLE);
				updateView(detail);
			} else if (detail.getCode() == 2) {
				docIsDelete();
			} else {
				ToastUtil.toast(R.string.data_error_str);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			// No second popup while one is showing, and none after the first response, e.g. a
			// failure after one success gives requestTime 2 and stays silent.
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(findViewById(R.id.head_layout));
					ToastUtil.toast(R.string.net_error_str);
				}
			}
		}
	};

	/**
	 * Rebuilds the tag chips from a space-separated string. Empty pieces from repeated spaces are
	 * skipped, e.g. "a  b" splits into "a", "", "b" and yields two chips; a null or empty string
	 * hides the layout.
	 */
	private void createTagLayout(String tagList) {
		tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tagList)) {
			tagLayout.setVisibility(View.VISIBLE);
			String[] tagArray = tagList.split(" ");
			for (String tag : tagArray) {
				String tagStr = tag.trim();
				if (!TextUtils.isEmpty(tagStr)) {
					TextView text = new TextView(this);
					text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
					text.setText(tagStr);
					text.setTextColor(getResources().getColor(R.color.color_70));
					text.setBackgroundResource(R.drawable.gray_siyuan);
					text.setPadding(
							getDimenToPixel(R.dimen.query_question_text_padding_left),
							getDimenToPixel(R.dimen.query_question_text_padding_top),
							getDimenToPixel(R.dimen.query_question_text_padding_left),
							getDimenToPixel(R.dimen.query_question_text_padding_top));
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin = getDimenToPixel(R.dimen.query_question_text_margin_left);
					layoutParams.topMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);
					layoutParams.bottomMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);

					tagLayout.addView(text, layoutParams);
				}
			}
		} else {
			tagLayout.setVisibility(View.GONE);
		}
	}

	private int getDimenToPixel(int resId) {
		return getResources().getDimensionPixelOffset(resId);
	}

	/**
	 * Adds one row per attachment to docLayout, with an icon and a name made of file name plus
	 * extension, shortened in the middle when long. Tapping docLayout opens the attachment list.
	 */
	private void createDocLayout(List<TopicAccessoryBean> data) {
		for (TopicAccessoryBean bean : data) {
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					DensityUtil.dip2px(context, 30f));

			containerParams.topMargin = DensityUtil.dip2px(context, 3f);
			containerParams.bottomMargin = DensityUtil.dip2px(context, 3f);
			layout.setLayoutParams(containerParams);
			layout.setPadding(20, 5, 20, 5);
			layout.setBackgroundColor(Color.parseColor("#f5f5f5"));
			layout.setGravity(Gravity.CENTER_VERTICAL);

			ImageView image = new ImageView(context);
			image.setImageResource(R.drawable.document_icon);
			layout.addView(image, new LinearLayout.LayoutParams(
					getDip2px(18), getDip2px(20)));

			TextView textView = new TextView(context);
			StringBuffer docName = new StringBuffer();
			docName.append(bean.getFileName()).append(bean.getFileExt());
			textView.setText(docName);
			textView.setTextColor(getResources().getColor(R.color.blue_text));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			textView.setMaxEms(15);

			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			textParams.gravity = Gravity.CENTER_VERTICAL;
			textParams.leftMargin = getDip2px(10);
			layout.addView(textView, textParams);

			docLayout.addView(layout);
		}

	}

	private int getDip2px(int dip) {
		return DensityUtil.dip2px(context, dip);
	}

	/**
	 * Joins names with commas and drops the last character to remove the trailing comma, e.g.
	 * ["a","b"] gives "a,b," then "a,b"; it needs at least one name for that cut to be valid.
	 */
	private void updateSupportName(List<String> supportName) {
		likeNameLayout.setVisibility(View.VISIBLE);
		StringBuilder builder = new StringBuilder();
		for (String string : supportName) {
			builder.append(string).append(",");
		}
		String name = builder.substring(0, builder.length() - 1);
		((TextView) findViewById(R.id.like_name_text)).setText(name);
	}

	/**
	 * Renders a loaded detail into every view and copies counters into fields that dataCallBack
	 * and the click handlers read later. Order matters: dealStatus reads docStatus and
	 * docPermission set just before it, and the follow and liker sections read status and
	 * docStatus.
	 */
	private void updateView(TopicItemJson dynamicDetail) {
		this.dataBean = dynamicDetail;

		// 更新 收藏按钮
		if (dataBean.getIsCollection() == 1) {
			// 已经收藏了
			mCollectIV.setImageResource(R.drawable.collection_icon_has);
		} else {
			// 未收藏
			mCollectIV.setImageResource(R.drawable.collection_icon);
		}

		// 更新 评论按钮
		if (dataBean.getIsComment() == 0) {
			// 未评论
			mCommentaryIV.setImageResource(R.drawable.talk_07);
			messageNumText.setTextColor(getResources().getColor(
					R.color.gray_text));
		} else {
			// 已经评论
			mCommentaryIV.setImageResource(R.drawable.have_sayed);
			messageNumText.setTextColor(getResources().getColor(
					R.color.blue_text));
		}

		// A rank with no matching drawable (-1) falls back to level_1.
		if (CatsAndDogsUtils.getLevelResId(dynamicDetail.getSeniorRank()) == -1) {
			mSeniorLevelIV.setImageResource(R.drawable.level_1);
		} else {
			mSeniorLevelIV.setImageResource(CatsAndDogsUtils
					.getLevelResId(dynamicDetail.getSeniorRank()));
		}

		// 是否为星学长
		if (dynamicDetail.getIsStar() == 1) {
			mStarSeniorIV.setVisibility(View.VISIBLE);
		} else {
			mStarSeniorIV.setVisibility(View.GONE);
		}

		// 学校
		mCountryTV.setText(new StringBuilder(String.valueOf(dynamicDetail.getCountryName()))
				.append("  ").append(dynamicDetail.getSchoolName()).append(" ")
				.append(dynamicDetail.getMajorCname()).toString());

		docStatus = dynamicDetail.getStatus();
		docPermission = dynamicDetail.getPermission();

		dealStatus(docStatus, docPermission, dynamicDetail);

		dealSupportImg(dynamicDetail.getIsAppraise());

		// Only doc types other than 1 have the video view; initWidget assigns mVedioCIV under the
		// same test, so the two conditions must stay in step.
		if (docType != 1) {
			// 视频
			ImageLoader.getInstance().DisplayImage(dynamicDetail.getCoverUrl(),
					mVedioCIV, "loop");
		}

		// 是否关注
		concern = dynamicDetail.getConcern();

		supportNum = dynamicDetail.getSupportNum();
		notSupportNum = dynamicDetail.getHateNum();
		isAppraise = dynamicDetail.getIsAppraise();
		seniorId = dynamicDetail.getSeniorId();

		if (dynamicDetail.getReplays() != null
				&& dynamicDetail.getReplays().size() > 0) {
			replyListView.setVisibility(View.VISIBLE);
			dealReply(dynamicDetail.getReplays(), null);
		} else {
			replyListView.setVisibility(View.GONE);
		}

		ImageLoader.getInstance().DisplayImage(
				new StringBuilder(String.valueOf(dynamicDetail.getHeadImgUrl())).append(
						"-ratio200").toString(), mPhotoIV, "head");

		// The cached senior id is a string, so the post's numeric id is turned into a string to
		// compare. The follow button shows only on other people's posts, and only when the screen
		// was not opened with status 3.
		boolean isMyDoc = false;
		if (CacheData.getInstance().getSeniorId()
				.equals(String.valueOf(dynamicDetail.getSeniorId()))) {
			isMyDoc = true;
		} else {
			isMyDoc = false;
		}

		if (!isMyDoc && status != 3) {
			if (dynamicDetail.getConcern() == 0) {
				// 未关注
				mFollowIV.setText("关注");
				mFollowIV.setTextColor(Color.parseColor("#00a0e9"));
			} else {
				// 已关注
				mFollowIV.setText("已关注");
				mFollowIV.setTextColor(Color.parseColor("#818181"));
			}
			mFollowIV.setVisibility(View.VISIBLE);
			mFollowIV.setOnClickListener(this);
		} else {
			mFollowIV.setVisibility(View.GONE);
		}

		mNameTV.setText(dynamicDetail.getUsername());
		titleText.setText(dynamicDetail.getSubject());

		if (dynamicDetail.getSummary() != null
				&& !"".equals(dynamicDetail.getSummary())) {
			summaryText.setVisibility(View.VISIBLE);
			StringBuilder summaryBuilder = new StringBuilder();
			// Type 1 posts get a summary label prefix; other types show the summary as is.
			if (docType == 1) {
				summaryBuilder.append("摘要：").append(
						dynamicDetail.getSummary());
			} else {
				summaryBuilder.append(dynamicDetail.getSummary());
			}
			summaryText.setText(summaryBuilder.toString());
		} else {
			summaryText.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(dynamicDetail.getContent())) {
			contentText.setText(dynamicDetail.getContent());
			contentText.setVisibility(View.VISIBLE);
		} else {
			contentText.setVisibility(View.GONE);
		}

		// The owner also sees the click count, e.g. browse 25 and click 7 give "浏览25次 (7)"; a
		// cached id of -1 never matches.
		Long mySeniorId = Long.valueOf(CacheData.getInstance().getSeniorId());
		StringBuffer buffer = new StringBuffer("浏览");
		buffer.append(dynamicDetail.getBrowseNum()).append("次");
		if (mySeniorId.longValue() != -1
				&& mySeniorId.longValue() == dynamicDetail.getSeniorId()) {
			buffer.append(" (").append(dynamicDetail.getClickNum()).append(")");
		}

		lookNum.setText(buffer.toString());
		mPraiseNumTV.setText(new StringBuilder().append(
				dynamicDetail.getSupportNum()).toString());
		createTagLayout(dynamicDetail.getTagName());

		List<String> supportName = dynamicDetail.getSupportUserNames();

		// Liker names show only for approved posts (docStatus 1) with at least one name, which
		// also keeps the comma cut in updateSupportName valid.
		if (!supportName.isEmpty() && docStatus == 1) {
			updateSupportName(supportName);
		} else {
			likeNameLayout.setVisibility(View.GONE);
		}

		docList = dynamicDetail.getTopicAccessoryBeans();
		if (docList != null && !docList.isEmpty()) {
			createDocLayout(docList);
			docLayout.setVisibility(View.VISIBLE);
		} else {
			docLayout.setVisibility(View.GONE);
		}

		// Copies each image's thumbnail and original URL into two lists with matching indexes.
		if (dynamicDetail.getImages().size() > 0) {
			List<DynamicImage> list = dynamicDetail.getImages();
			handleList.clear();
			originalList.clear();
			for (int i = 0; i < list.size(); i++) {
				handleList.add(list.get(i).getHandleImg());
				originalList.add(list.get(i).getOriginalImg());
			}

			// 四张图时在第三格插入一个空白占位
			if (originalList.size() == 4) {
				// Only the thumbnail list gets the blank, so for four images it holds five
				// entries, e.g. [h0, h1, "", h2, h3], while originalList keeps four for the
				// viewer.
				handleList.add(2, "");
			}
			// A single image uses the standalone view, and its width/height ratio goes into the
			// view tag, e.g. 400 by 200 gives "2.0"; the tag stays empty when the height is 0 or
			// less.
			if (handleList.size() == 1) {
				singleImg.setVisibility(View.VISIBLE);
				imgGridView.setVisibility(View.GONE);
				double width = list.get(0).getWidth();
				double heigth = list.get(0).getHeigth();

				String scale = "";
				if (heigth > 0) {
					scale = new StringBuilder(String.valueOf(width / heigth))
							.toString();
				}
				singleImg.setTag(scale);

				ImageLoader.getInstance().DisplayImage(handleList.get(0),
						singleImg, "thumbnail");
			} else {
				singleImg.setVisibility(View.GONE);
				imgGridView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}

		} else {
			picLayout.setVisibility(View.GONE);
		}

		// A reply target passed by the intent becomes the input hint unless it is the user's own
		// nickname; names over 10 characters show their first 10 plus "...", so a 12-character
		// name loses its last two characters.
		if (replyid > 0 && StringUtils.isNoEmpty(pUsername)
				&& !pUsername.equals(CacheData.getInstance().getNickName())) {
			if (pUsername.length() > 10) {
				String nameString = new StringBuilder(pUsername.substring(0, 10)).append("...").toString();
				editText.setHint(new StringBuilder("回复 ").append(nameString).append(" :").toString());
			} else {
				editText.setHint("回复 " + pUsername + " :");
			}
		}
	}

	/**
	 * 处理顶踩图片
	 * 
	 * @param isAppraise
	 */
	private void dealSupportImg(int isAppraise) {
		// Only state 0 leaves the like area clickable. 4 shows the liked icon with a blue count,
		// and any other value, such as 3 after a dislike, shows the liked icon but stays inert.
		mPraiseLL.setOnClickListener(null);
		if (isAppraise == 0) {
			mPraiseImgIV.setImageResource(R.drawable.like2);
			mPraiseLL.setOnClickListener(this);
			mPraiseNumTV.setTextColor(getResources().getColor(R.color.gray_text));
		} else if (isAppraise == 4) {
			//已赞
			mPraiseImgIV.setImageResource(R.drawable.praise);
			mPraiseNumTV.setTextColor(getResources().getColor(R.color.blue_text));
			mPraiseLL.setOnClickListener(null);
		} else {
			mPraiseImgIV.setImageResource(R.drawable.praise);
			mPraiseLL.setOnClickListener(null);
		}

	}

	// 处理文章状态
	private void dealStatus(int docStatus, int docPermission,
			TopicItemJson dynamicDetail) {

		// Shows the review time by default; posts still under review or rejected switch to the
		// creation time.
		mDynamicTimeTV.setText(SystemTool.getTimeLogic(dynamicDetail
				.getCheckTime()));
		// With status 3, pending posts (0) and posts with any status other than 0 or 1 hide the
		// bottom status layout, while approved posts (1) show the action bar and show the approved
		// marker unless type is 2. Any other opening mode shows the permission row only when
		// permission is 1, and always shows the bar.
		if (status == 3) {
			mStatusLL.setVisibility(View.VISIBLE);

			if (docPermission == 1) {
				findViewById(R.id.ll_document_permission).setVisibility(
						View.VISIBLE);
			}

			if (docStatus == 0) {
				// 正在审核
				findViewById(R.id.document_status3).setVisibility(View.VISIBLE);
				mDynamicTimeTV.setText(SystemTool.getTimeLogic(dynamicDetail
						.getCreatDateTime()));
				bottemStatusLayout.setVisibility(View.GONE);
			} else if (docStatus == 1) {
				// 审核通过
				if (dynamicDetail.getType() != 2) {
					findViewById(R.id.document_status1).setVisibility(
							View.VISIBLE);
				}

				bottemBar.setVisibility(View.VISIBLE);
			} else {
				// 未通过
				findViewById(R.id.document_status2).setVisibility(View.VISIBLE);
				mDynamicTimeTV.setText(SystemTool.getTimeLogic(dynamicDetail
						.getCreatDateTime()));
				bottemStatusLayout.setVisibility(View.GONE);
			}

		} else {
			if (docPermission == 1) {
				mStatusLL.setVisibility(View.VISIBLE);
				findViewById(R.id.ll_document_permission).setVisibility(
						View.VISIBLE);
			}

			bottemBar.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Either appends a page of replies, switching the adapter to mode "1" once more than 10 are
	 * held (e.g. 11 replies), or appends one new local reply and sets mode "0". Either way it then
	 * refreshes the count text and the list.
	 */
	private void dealReply(List<ReplayBean> replyList, ReplayBean r) {
		if (replyList != null) {
			reviewList.addAll(replyList);
			if (reviewList.size() > 10) {
				reviewAdapter.setMode("1");
			} else {
				reviewAdapter.setMode("0");
			}
		}

		if (r != null) {
			reviewList.add(r);
			reviewAdapter.setMode("0");
		}

		messageNumText.setText(new StringBuilder().append(reviewList.size())
				.toString());
		reviewAdapter.notifyDataSetChanged();

	}

	@Override
	protected void initWidget() {
		// Binds views and listeners; relies on initData having set docType, reviewAdapter and
		// adapter, since all three are read here.
		replyListView = (ListView) findViewById(R.id.dynamic_info_dis_lv);
		bottemBar = (LinearLayout) findViewById(R.id.bar_bottom);
		mPraiseImgIV = (ImageView) findViewById(R.id.like_img);
		sendBtn = (Button) findViewById(R.id.btn_send);

		mPraiseLL = (LinearLayout) findViewById(R.id.like);
		mPraiseNumTV = (TextView) findViewById(R.id.like_num);

		imgGridView = (ExpandGridView) findViewById(R.id.pic_topic_gv);

		messageNumText = (TextView) findViewById(R.id.message_num);
		shareImg = (ImageView) findViewById(R.id.share);
		lookNum = (TextView) findViewById(R.id.look_num);
		likeNameLayout = (RelativeLayout) findViewById(R.id.like_name_layout);
		tagLayout = (AutoChangeLineRelativeLayout) findViewById(R.id.tag_layout);
		bottemStatusLayout = (RelativeLayout) findViewById(R.id.document_bottem_layout);
		docLayout = (LinearLayout) findViewById(R.id.document_item_layout);
		picLayout = (LinearLayout) findViewById(R.id.pic_layout);
		contentText = (TextView) findViewById(R.id.content);
		summaryText = (TextView) findViewById(R.id.summary);
		contentView = (ScrollView) findViewById(R.id.scrollview);
		titleText = (TextView) findViewById(R.id.title);
		editText = (EditText) findViewById(R.id.et_sendmessage);

		mFollowIV = (TextView) findViewById(R.id.follow_iv);
		mPhotoIV = (ImageView) findViewById(R.id.photo_iv);
		mNameTV = (TextView) findViewById(R.id.name_tv);
		mDynamicTimeTV = (TextView) findViewById(R.id.time_tv);
		mSeniorLevelIV = (ImageView) findViewById(R.id.senior_level_iv);
		mStarSeniorIV = (ImageView) findViewById(R.id.star_senior_iv);
		mCountryTV = (TextView) findViewById(R.id.country_tv);

		mStatusLL = (LinearLayout) findViewById(R.id.status_layout);
		mCollectRL = (RelativeLayout) findViewById(R.id.collect_rl);
		mCollectIV = (ImageView) findViewById(R.id.collect_iv);
		mCommentaryIV = (ImageView) findViewById(R.id.commentary_iv);

		singleImg = (ImageView) findViewById(R.id.pic_topic_imageview);

		messageLayout = (LinearLayout) findViewById(R.id.message_layout);
		((TextView) findViewById(R.id.message_name)).setText("详情");

		// The video view is looked up only for doc types other than 1; mVedioCIV stays null
		// otherwise.
		if (docType != 1) {
			findViewById(R.id.video_layout).setVisibility(View.VISIBLE);
			mVedioCIV = (FixedWidthTwoOneImageView) findViewById(R.id.video_bg);
			findViewById(R.id.video_layout).setOnClickListener(this);
		}

		findViewById(R.id.senior_message_back).setOnClickListener(this);
		mCollectRL.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		singleImg.setOnClickListener(this);
		docLayout.setOnClickListener(this);
		mPhotoIV.setOnClickListener(this);
		messageLayout.setOnClickListener(this);

		replyListView.setAdapter(reviewAdapter);
		imgGridView.setAdapter(adapter);

		replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A reply to one's own comment is refused by comparing the reply's user id, as a
				// string, with the cached user id; ids of 0 or less skip that check.
				ReplayBean bean = reviewList.get(position);
				long userId = bean.getReplyUserId();
				if (userId > 0
						&& new StringBuilder(String.valueOf(userId)).toString()
								.equals(CacheData.getInstance().getUserId())) {
					ToastUtil.toast("你想对自己的评论进行评论?");
				} else {
					// Picking a reply stores its id, narrowed to int, and its author, clears the
					// input and opens the keyboard; send then uses this replyid.
					replyid = (int) bean.getReplyId();
					pUsername = bean.getUserName();
					if (pUsername.length() > 10) {
						String nameString = new StringBuilder(pUsername.substring(0, 10)).append("...").toString();
						editText.setHint("回复 " + nameString + " :");
					} else {
						editText.setHint("回复 " + pUsername + " :");
					}
					editText.setCompoundDrawables(null, null, null, null);
					editText.setText("");
					SoftInputMethodUtil.show(context, editText);
				}
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input that is blank after trimming is rejected with a toast.
				String s = editText.getText().toString().trim();
				if (s.length() == 0) {
					ToastUtil.toastShort(getBaseContext(), "没有输入内容");
				} else {
					if (isReplayBack) {
						isReplayBack = false;
						SystemTool.hideKeyBoard(context);
						// The request carries the trimmed text, the post id and replyid, so the
						// target chosen before send decides whether this is a top-level comment or
						// a reply.
						mRequestReply
								.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_REPLAY);
						mRequestReply.setDyContent(s);
						mRequestReply.setTopicId(topicId);
						mRequestReply.setReplyId(replyid);

						mRequestReply.request(false);
					} else {
						ToastUtil.toast(R.string.request_notback);
					}
				}
			}
		});
		editText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editText.setCompoundDrawables(null, null, null, null);
				editText.setCursorVisible(true);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of new characters: typing enables send, and afterTextChanged
				// disables it once all text is cleared.
				if (count > 0) {
					sendBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(s)) {
					sendBtn.setEnabled(false);
				}

			}
		});

	}

	/**
	 * 分享
	 */
	private void share() {
		// No share before the detail loads. A permission other than 0 marks fan-only posts, which
		// refuse sharing; otherwise the link is the share base URL plus the topic id.
		if (dataBean == null) {
			return;
		}
		if (docPermission == 0) {
			ShareActivity.gotoShareActivity(this, dataBean.getSubject(),
					dataBean.getSummary(), R.drawable.share_icon,
					new StringBuilder(GlobalValue.DYNAIC_SHARE).append(topicId)
							.toString());
		} else {
			ToastUtil.toast("粉丝福利，不可分享");
		}

	}

	/**
	 * Runs whenever a server reply has code 2: it returns a RefreshPojo with the delete flag and
	 * this topic id as RESULT_OK, then closes the screen.
	 */
	private void docIsDelete() {
		ToastUtil.toast("该条资料已被删除");
		RefreshPojo pojo = new RefreshPojo();
		pojo.setTopicId(topicId);
		pojo.setDelete(true);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("RefreshPojo", pojo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * 顶踩
	 * 
	 * @param like
	 */
	private void likeDoc(final int like) {
		// Set before the request is sent, so a back press returns the refresh result even if no
		// reply has arrived.
		isOperated = true;
		DocumentsRequest<SupportStatus> likeRequest = new DocumentsRequest<SupportStatus>(
				21) {

			@Override
			protected void onSuccess(SupportStatus data) {
				int code = data.getCode();
				if (code == 0) {
					// Value 3 only updates the dislike count. Any other value updates the like
					// count text, the field and the liker names. Both branches end with isAppraise
					// set to the sent value.
					if (like == 3) {
						// 踩
						dealSupportImg(like);
						notSupportNum = data.getPraiseNum();
					} else {
						dealSupportImg(like);
						mPraiseNumTV.setText(new StringBuilder().append(
								data.getPraiseNum()).toString());
						supportNum = data.getPraiseNum();
						List<String> supportName = data.getSupportUserNames();
						if (supportName != null) {
							updateSupportName(supportName);
						}
					}
					isAppraise = like;
				} else if (code == 2) {
					docIsDelete();
				} else {
					ToastUtil.toast(R.string.data_error_str);
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(R.string.net_error_str);

			}
		};

		likeRequest.setTopicRecordId(topicId);
		likeRequest.setSupportType(like);
		likeRequest.unCancleRequest();
	}

	@Override
	public void onBackPressed() {
		// The result has to be set before super.onBackPressed finishes the activity, or the caller
		// would not receive it.
		if (isOperated) {
			dataCallBack();
		}
		super.onBackPressed();
	}

	/**
	 * Packs the current follow, appraise, like, dislike and comment counts for the caller; it does
	 * not finish the screen itself.
	 */
	private void dataCallBack() {
		RefreshPojo pojo = new RefreshPojo();
		pojo.setTopicId(topicId);
		pojo.setSeniorId(seniorId);
		pojo.setConcern(concern);
		pojo.setIsAppraise(isAppraise);
		pojo.setSupportNum(supportNum);
		pojo.setNotSupportNum(notSupportNum);
		pojo.setReviewNum(reviewList.size());

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("RefreshPojo", pojo);
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			if (isOperated) {
				dataCallBack();
			}
			finish();
			break;
		case R.id.photo_iv:
			// The author page opens only for opening modes 1, 3 and 4.
			if (status == 1 || status == 3 || status == 4) {
				Intent intent_senior = new Intent(context,
						SeniorTopicActivityTest.class);
				Bundle bundle = new Bundle();
				bundle.putLong("seniorId", seniorId);
				intent_senior.putExtras(bundle);
				context.startActivity(intent_senior);
			}
			break;
		case R.id.share:
			share();
			break;
		case R.id.collect_rl:
			if (dataBean == null) {
				break;
			}
			// Sends the post id from the loaded detail; the response sets the new collect state.
			collectRequester
					.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
			collectRequester.setTopicId(dataBean.getTopicId());
			collectRequester.request();

			break;
		case R.id.follow_iv:
			concern();
			break;
		case R.id.video_layout:
			play();
			break;
		case R.id.pic_topic_imageview:
			Intent intent = new Intent(context, PicListDetailActivity.class);
			intent.putStringArrayListExtra("SharePicInfoList", originalList);
			intent.putExtra("Index", 0);
			context.startActivity(intent);
			break;
		case R.id.document_item_layout:
			// Attachments open only for approved posts.
			if (docStatus == 1) {
				extractFile();
			}
			break;
		case R.id.message_layout:
			// The message bar starts a top-level comment: it clears the reply target, the icon and
			// the text, then opens the keyboard.
			replyid = -1;
			editText.setCompoundDrawables(null, null, null, null);
			editText.setCursorVisible(true);
			editText.setText("");
			pUsername = "";
			SoftInputMethodUtil.show(context, editText);
			break;
		case R.id.like:
			// Like sends appraise value 4, which dealSupportImg shows as liked.
			likeDoc(4);
			break;

		default:
			break;
		}

	}

	/**
	 * Opens the video URL of the loaded detail in the web screen; its tap target is bound only for
	 * doc types other than 1.
	 */
	private void play() {
		ShareWebActivity.gotoWebActivity(context, dataBean.getVideoUrl(), "视频");
	}

	private DynamicReqHandler<BaseModel> mRequestReply = new DynamicReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// Any response re-enables sending. A successful comment sets replyid back to -1, so the
			// next comment is top-level unless another reply is picked.
			isOperated = true;
			isReplayBack = true;
			// setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum size
			// before it is put back on the input.
			Drawable drawable = getResources().getDrawable(R.drawable.edit_08);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			if (data.getCode() == 0) {
				replyid = -1;
				ToastUtil.toastShort(getBaseContext(), "评论成功");
				mCommentaryIV.setImageResource(R.drawable.have_sayed);
				messageNumText.setTextColor(getResources().getColor(
						R.color.blue_text));

				editText.setText("");

				editText.setCursorVisible(false);
				editText.setHint("");
				editText.setCompoundDrawables(drawable, null, null, null);

				SoftInputMethodUtil.hide(context, editText);

				replyListView.setVisibility(View.VISIBLE);
				// The new comment is built locally from cached user data and the sent text, so it
				// appears without reloading the post; pUsername is read here before it is cleared
				// below.
				ReplayBean r = new ReplayBean();
				r.setComment(mRequestReply.getDyContent());
				r.setCseniorId(Long.parseLong(CacheData.getInstance()
						.getSeniorId()));
				r.setHeadUrl(CacheData.getInstance().getHeader());
				r.setReplyUserId(Long.parseLong(CacheData.getInstance()
						.getUserId()));
				r.setpUserName(pUsername);
				r.setReplyTime(SystemTool.getCurrentTime());
				r.setUserName(CacheData.getInstance().getNickName());

				dealReply(null, r);

				pUsername = "";

				// The scroll waits 200 ms so the list has grown to include the added row.
				handler.postDelayed(runnable, 200);
			} else if (data.getCode() == 2) {
				docIsDelete();
			} else {
				ToastUtil.toastShort(getBaseContext(), "评论失败");
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			isOperated = true;
			isReplayBack = true;
			ToastUtil.toast(R.string.net_error_str);
		}
	};

	/**
	 * Sends a follow toggle for the author; the response decides the new state.
	 */
	private void concern() {
		requesterCon
				.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
		requesterCon.setSeniorId(seniorId);
		requesterCon.unCancleRequest();
	}

	private DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {

		@Override
		protected void onSuccess(ConcernStatus detail) {
			// Stores the returned state in concern so that dataCallBack reports it, and restyles
			// the button to match.
			isOperated = true;
			if (detail.getConcernType() == 0) {
				// 未关注
				concern = 0;
				mFollowIV.setText("关注");
				mFollowIV.setTextColor(Color.parseColor("#00a0e9"));
			} else {
				// 已关注
				concern = 1;
				mFollowIV.setText("已关注");
				mFollowIV.setTextColor(Color.parseColor("#818181"));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			isOperated = true;
			ToastUtil.toast(R.string.net_error_str);
		}
	};

	/**
	 * Passes the attachment list and the topic id in a bundle under the "doc" extra; nothing opens
	 * when the list is empty.
	 */
	private void extractFile() {
		if (!docList.isEmpty()) {
			Intent intent = new Intent(this, ExtractFileActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("doclist", (Serializable) docList);
			bundle.putLong("topicId", topicId);
			intent.putExtra("doc", bundle);
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
		context = this;
		// Reads the launch extras, which this screen expects to be present.
		topicId = getIntent().getExtras().getLong("dynamicId");
		status = getIntent().getExtras().getInt("status");
		docType = getIntent().getExtras().getInt("docType", 1);

		// A nonzero pReplyid preselects a reply target, whose name updateView later shows as the
		// hint.
		if (getIntent().getExtras().getLong("pReplyid") != 0) {
			replyid = (int) getIntent().getExtras().getLong("pReplyid");
			pUsername = getIntent().getExtras().getString("pUsername");
		}

		handleList = new ArrayList<String>();
		originalList = new ArrayList<String>();

		// The adapters get the same list instances that updateView and dealReply change in place.
		adapter = new DynamicImageAdapter(context, handleList, originalList);
		handler = new Handler();

		reviewAdapter = new ReviewAdapter(this, reviewList, "0");

		context = this;
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.document_detail_actvity);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();

		// Starts the detail load; its callback renders the page through updateView.
		requester.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_DETAIL);
		requester.setTopicId(topicId);
		requester.request();
	}
}
