/*
 * Shows one topic in detail: its author, text, link, tags, images, like and comment counts, and
 * its comment list. It also lets the user follow the author, like the topic, comment or reply, and
 * delete their own topic. initData reads the topic id, status and optional reply target from the
 * intent extras, then builds the image lists, adapters and scroll runnable that initWidget later
 * binds to views, so initData has to run first. sendRequest fetches the detail, and the requester
 * callback passes it to updateView, which fills the views and appends the fetched comments through
 * dealReply. Follow, like, reply and delete each use their own DynamicReqHandler, whose callbacks
 * update shared fields such as praiseId, concern and reviewList and set isOperated, which decides
 * whether leaving returns a RefreshPojo result.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.DynamicImageAdapter;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConcernStatus;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.RefreshPojo;
import com.cyrerex.supr.pojo.ReplayBean;
import com.cyrerex.supr.pojo.SupportStatus;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.MyListView;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.ui.seniorslide.SeniorTopicActivityTest;
import com.cyrerex.supr.utils.CatsAndDogsUtils;
import com.cyrerex.supr.utils.CheckHasRegisteredUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;
import com.cyrerex.supr.widget.DynamicDetailImageView;
import com.cyrerex.supr.widget.ExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DynamicInfoActivity extends BaseActivity {

	/**
	 * Set to this in initData; the request callbacks and listeners use it as their context.
	 */
	private Activity mActivity;
	private long praiseId; // the id of curUser praised this topic ; 0 means
							// without praised
	public static final int DISPLAY_FILL = 1;
	private DynamicImageAdapter adapter;
	private ArrayList<String> handleList;// the list of thumbnail pictures
	private ArrayList<String> originalList;// the list of original pictures
	private Handler handler;
	private Runnable runnable;
	private ReviewAdapter reviewAdapter;
	/**
	 * Derived in updateView by comparing the cached senior id with the topic's seniorId; it hides
	 * the follow button and allows the delete icon.
	 */
	private boolean isOwn = false; // the topic is myself set true
	private ImageView mPhotoIV;
	private TextView mNameTV;
	private TextView mDynamicTimeTV;
	private ImageView mDelIV;
	
	private RelativeLayout top_bar;
	private ScrollView dynamic_scrollview;
	
	private LinearLayout praise_infoll;
	private LinearLayout comment_infoll;

	private DynamicDetailImageView pic_topic_imageview;
	private TextView mFollowIV;
	private ImageView mCommentaryIV;
	private ImageView mSeniorLevelIV;
	private ImageView mStarSeniorIV;
	private TextView mCountryTV;
	private LinearLayout permissionLL;
	private TextView urlTextView;
	private LinearLayout tagLayout;// key words
	private TextView dynamic_info_content;
	private TextView dynamic_info_support_num;
	private TextView dynamic_info_receice_num;
	
	
	private ExpandGridView pic_dynamic_gv;// 动态中多图使用
	/**
	 * Read from the "dynamicId" extra, then overwritten with the id the server returns; the
	 * requests and every RefreshPojo use it.
	 */
	private long topicId;
	private long seniorId;
	/**
	 * Like count shown next to the praise icon; set from the detail and then from each like
	 * response.
	 */
	private int topicPraises;
	
	private ImageView praise_imageview;
	/**
	 * Acts as an in-flight flag for the like request: cleared when one is sent and set back to
	 * true by either like callback, so a second tap meanwhile only shows a toast.
	 */
	private boolean isLiked = true;
	/**
	 * Becomes true after a follow, like, reply or delete response, success or failure; only then
	 * does leaving the screen return a RefreshPojo result.
	 */
	private boolean isOperated = false;
	/**
	 * Set only by the delete callbacks and copied into the returned RefreshPojo.
	 */
	private boolean isDelete = false;
	private boolean isReplayBack = true;// the request has back ,request next

	private EditText mSayET;
	private Button mSendBtn;
	MyListView mDisLV;
	private List<ReplayBean> reviewList = new ArrayList<ReplayBean>();
	private boolean isReplyOrDynamic = false;// did i reply others ,true is reply
	/**
	 * -1 targets the topic itself; a positive id, from the intent or a tapped comment, makes the
	 * next send a reply to that comment.
	 */
	private int replyid = -1;
	/**
	 * Name of the comment author being replied to; used for the input hint and copied into the
	 * locally built reply bean after a successful send.
	 */
	private String pUsername;
	/**
	 * Taken from the "status" extra (0 when absent); status 3 shows the delete icon on one's own
	 * topic, and 1, 3 or 4 let the avatar open the author's page.
	 */
	private int status;
	/**
	 * 0 means not followed, any other value followed; set from the detail and then from each
	 * follow response.
	 */
	private int concern;
	
	/**
	 * Appends fetched comments, one newly posted comment, or both to reviewList without clearing
	 * it, then refreshes the count and the list. More than ten items switch the adapter to mode
	 * "1", ten or fewer to "0". For example 12 fetched comments give "1", but adding a posted
	 * reply always forces "0", so posting to that list leaves 13 items in mode "0".
	 */
	private void dealReply(List<ReplayBean> replayBean,ReplayBean reply) {
		if (replayBean != null) {
			reviewList.addAll(replayBean);
			if (reviewList.size() > 10) {
				reviewAdapter.setMode("1");
			} else {
				reviewAdapter.setMode("0");
			}
		}

		if(reply!=null)
		
		{
			reviewList.add(reply);
			reviewAdapter.setMode("0");
		}
		// The count label is the list size, so it includes locally added replies.
		dynamic_info_receice_num.setText(reviewList.size()+ "");
		reviewAdapter.notifyDataSetChanged();
	}

	/**
	 * Handles the topic detail request sent from sendRequest.
	 */
	private DynamicReqHandler<TopicItemJson> requester = new DynamicReqHandler<TopicItemJson>() {
		@Override
		protected void onSuccess(TopicItemJson detail) {
			// requestTime is counted on both outcomes; onFailure uses it so that only the first
			// failure opens the error popup.
			requestTime++;
			if (detail.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				// The scroll view becomes visible only once a detail arrives with code 0.
				dynamic_scrollview.setVisibility(View.VISIBLE);
				updateView(detail); // update the dynamic
			}
			else if(detail.getCode() == 2){
				ToastUtil.toastShort(DynamicInfoActivity.this, "该条动态已被删除");
				RefreshPojo refreshPojo=new RefreshPojo();
				refreshPojo.setTopicId(topicId);
				refreshPojo.setDelete(true);
				Intent intent = new Intent();
				Bundle b = new Bundle();    
	            b.putSerializable("RefreshPojo", refreshPojo);
	            intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
				DynamicInfoActivity.this.finish();
			}else {
				ToastUtil.toastShort(DynamicInfoActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			// For example the first failure raises requestTime to 1 and shows the popup anchored
			// at the top bar with a toast; a later failure (2 or more), or a popup already on
			// screen, shows nothing.
			if ((pop == null || !pop.isShowing()) && requestTime <= 1 )
			{
				showPopWindow(top_bar);
				ToastUtil.toastShort(DynamicInfoActivity.this, getResources().getString(
						R.string.net_error_str));
			}
		}
	};
	/**
	 * Handles a follow tap; the response, not the tap, sets the new follow state.
	 */
	private DynamicReqHandler<ConcernStatus> requesterCon = new DynamicReqHandler<ConcernStatus>() {

		@Override
		protected void onSuccess(ConcernStatus detail) {
			isOperated = true;
			// A concern type of 0 shows the not-followed label and colour, any other value shows
			// followed; intValue() needs a non-null type.
			if (detail.getConcernType().intValue() == 0) {
				concern = 0;
				mFollowIV.setText("关注");
				mFollowIV.setTextColor(Color.parseColor("#00a0e9"));
			} else {
				concern = 1;
				mFollowIV.setText("已关注");
				mFollowIV.setTextColor(Color.parseColor("#818181"));
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			isOperated = true;
			ToastUtil.toastShort(DynamicInfoActivity.this, getResources().getString(
					R.string.net_error_str));
		}
	};

	private DynamicReqHandler<SupportStatus> likeReq = new DynamicReqHandler<SupportStatus>() {

		@Override
		protected void onSuccess(SupportStatus supportStatus) {
			// Restored before the code is checked, so the like button works again whatever the
			// outcome.
			isLiked = true;
			if (supportStatus.getCode() == 0) {
				isOperated = true;
				isLiked = true;
				praiseId = supportStatus.getPraiseId();
				topicPraises = supportStatus.getPraiseNum();
				// The server's praiseId decides the icon: zero or less shows the unliked icon and
				// a grey count, a positive value the liked icon and a blue count, and a positive
				// praiseId also blocks further taps in widgetClick.
				if (supportStatus.getPraiseId() <= 0) {
					praise_imageview.setImageResource(R.drawable.like2);
					dynamic_info_support_num.setText(topicPraises+ "");
					dynamic_info_support_num.setTextColor(mActivity.getResources()
							.getColor(R.color.gray_text));

				} else {

					praise_imageview.setImageResource(R.drawable.praise);
					dynamic_info_support_num.setText(topicPraises+ "");
					dynamic_info_support_num.setTextColor(mActivity.getResources()
							.getColor(R.color.blue_text));
				}

			}else if(supportStatus.getCode() == 2){
				ToastUtil.toastShort(DynamicInfoActivity.this, "该条动态已被删除");
				RefreshPojo refreshPojo=new RefreshPojo();
				refreshPojo.setTopicId(topicId);
				refreshPojo.setDelete(true);
				Intent intent = new Intent();
				Bundle b = new Bundle();    
	            b.putSerializable("RefreshPojo", refreshPojo);
	            intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
			DynamicInfoActivity.this.finish();
			}else {
				ToastUtil.toastShort(DynamicInfoActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			isLiked = true;
			isOperated = true;
			ToastUtil.toastShort(DynamicInfoActivity.this, getResources().getString(
					R.string.net_error_str));
		}
	};

	private DynamicReqHandler<BaseModel> mRequestReply = new DynamicReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			isOperated = true;
			// A successful comment clears the reply target, so the next send goes to the topic
			// unless a reply is chosen again.
			isReplayBack = true;// the result has back
			// Icon put back at the start of the emptied input after a successful send; setBounds
			// gives it its intrinsic size, which setCompoundDrawables needs before it can draw it.
			Drawable g = getResources().getDrawable(R.drawable.edit_08);
			g.setBounds(0, 0, g.getMinimumWidth(), g.getMinimumHeight());// the
																	// picture
																	// size
			if (data.getCode() == 0) {
				isReplyOrDynamic = false;
				replyid = -1;
				mCommentaryIV.setImageResource(R.drawable.have_sayed);
				dynamic_info_receice_num
						.setTextColor(getResources().getColor(
								R.color.blue_text));
				ToastUtil.toastShort(getBaseContext(), "评论成功");
				mSayET.setText("");
				mSayET.setCursorVisible(false);
				mSayET.setHint("");
				mSayET.setCompoundDrawables(g, null, null, null);
				SoftInputMethodUtil.hide(mActivity, mSayET);
				mDisLV.setVisibility(View.VISIBLE);
				// The new comment is built locally from the text just sent and the cached user
				// data instead of refetching the list; parseLong needs the cached senior and user
				// ids to be numeric strings.
				ReplayBean r=new ReplayBean();
				r.setComment(mRequestReply.getDyContent());
				r.setCseniorId(Long.parseLong(CacheData.getInstance().getSeniorId()));
				r.setHeadUrl(CacheData.getInstance().getHeader());
				r.setReplyUserId(Long.parseLong(CacheData.getInstance().getUserId()));
				r.setpUserName(pUsername);
				r.setReplyTime(SystemTool.getCurrentTime());
				r.setUserName(CacheData.getInstance().getNickName());
				dealReply(null,r);
				// pUsername is cleared only after it has been copied into the bean.
				pUsername = "";
				// Scrolls to the bottom 200 ms later through the runnable built in initData;
				// onDestroy removes it if it is still pending.
				handler.postDelayed(runnable, 200);
			}else if(data.getCode() == 2){
				ToastUtil.toastShort(DynamicInfoActivity.this, "该条动态已被删除");
				RefreshPojo refreshPojo=new RefreshPojo();
				refreshPojo.setTopicId(topicId);
				refreshPojo.setDelete(true);
				Intent intent = new Intent();
				Bundle b = new Bundle();    
	            b.putSerializable("RefreshPojo", refreshPojo);
	            intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
				DynamicInfoActivity.this.finish();
			}else {
				ToastUtil.toastShort(getBaseContext(), "评论失败");

			}
		}

		@Override
		protected void onFailure(int errorCode) {
			isOperated = true;
			isReplayBack = true;
			ToastUtil.toastShort(DynamicInfoActivity.this, getResources().getString(
					R.string.net_error_str));
		}
	};
	
	

	@Override
	protected void setRootView() {
		setContentView(R.layout.dynamic_info);
	};

	/**
	 * Fills the views from a detail response with code 0 and rebuilds the image lists.
	 */
	private void updateView(TopicItemJson dynamicDetail) {
		// Fetched comments are appended via dealReply; with none, the list is hidden.
		if(dynamicDetail.getReplays()!=null&&dynamicDetail.getReplays().size()>0)
		{
			mDisLV.setVisibility(View.VISIBLE);
			dealReply(dynamicDetail.getReplays(),null);
		}
		else
		{
			mDisLV.setVisibility(View.GONE);
		}
		topicId = dynamicDetail.getTopicId();
		seniorId = dynamicDetail.getSeniorId();
		// The cached senior id is compared as a string with String.valueOf of the topic's id, e.g.
		// "42" against 42.
		isOwn = CacheData.getInstance().getSeniorId().equals(String.valueOf(seniorId)) ? true: false;
		concern = dynamicDetail.getConcern();
		topicPraises = dynamicDetail.getTopicPraises();
		// The "-ratio200" suffix is appended to the raw head URL before loading.
		ImageLoader.getInstance().DisplayImage(
				dynamicDetail.getHeadImgUrl() + "-ratio200", mPhotoIV, "head");
		mNameTV.setText(dynamicDetail.getUsername());
		mDynamicTimeTV.setText(SystemTool.getTimeLogic(dynamicDetail
				.getCreatDateTime()));
		
		// A rank with no level image (-1) falls back to level_1.
		if(CatsAndDogsUtils.getLevelResId(dynamicDetail.getSeniorRank())==-1)
		{
			mSeniorLevelIV.setImageResource(R.drawable.level_1);
		}
		else
		{
			mSeniorLevelIV.setImageResource(CatsAndDogsUtils.getLevelResId(dynamicDetail.getSeniorRank()));
		}
		if (dynamicDetail.getIsStar() == 1) {
			mStarSeniorIV.setVisibility(View.VISIBLE);
		} else {
			mStarSeniorIV.setVisibility(View.GONE);
		}
		mCountryTV.setText(dynamicDetail.getCountryName() + "  "
				+ dynamicDetail.getSchoolName() + "  "
				+ dynamicDetail.getMajorCname());
		// isComment 0 shows the uncommented icon and a grey count; any other value shows the
		// commented icon and a blue count.
		if(dynamicDetail.getIsComment()==0)
		{
			mCommentaryIV.setImageResource(R.drawable.talk_07);
			dynamic_info_receice_num.setTextColor(getResources()
					.getColor(R.color.gray_text));
		}
		else
		{
			mCommentaryIV.setImageResource(R.drawable.have_sayed);
			dynamic_info_receice_num
					.setTextColor(getResources().getColor(
							R.color.blue_text));
		}
		
		// Permission 0 hides the permission row; any other value shows it.
		if(dynamicDetail.getPermission()==0)
		{
			permissionLL.setVisibility(View.GONE);
		}
		else
		{
			permissionLL.setVisibility(View.VISIBLE);
		}
		if (!StringUtils.isEmpty(dynamicDetail.getSubject())) {
			dynamic_info_content.setText(dynamicDetail.getSubject());
			dynamic_info_content.setVisibility(View.VISIBLE);
		} else {
			dynamic_info_content.setVisibility(View.GONE);
		}
		// url is captured as final for the click listener; Util.isUrl is checked only at click
		// time, so a shown but invalid link only raises a toast.
		final String url = dynamicDetail.getUrl();
		if (TextUtils.isEmpty(url)) {
			urlTextView.setVisibility(View.GONE);
		} else {
			urlTextView.setVisibility(View.VISIBLE);
			urlTextView.setText(dynamicDetail.getUrl());
			urlTextView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (Util.isUrl(url)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri content_url = Uri.parse(url);
						intent.setData(content_url);
						startActivity(Intent.createChooser(intent, "请选择浏览器"));
					} else {
						ToastUtil.toast("url无效！");
					}
				}
			});

		}
		createTagLayout(dynamicDetail.getTagName());

		
		
		// reviewList already holds the comments appended above, so this count matches the list.
		dynamic_info_support_num.setText(topicPraises+ "");
		dynamic_info_receice_num.setText(reviewList.size()+ "");
		
		// Own topics never show the follow button, and the delete icon appears only when the
		// intent status was 3; other users' topics never show the delete icon.
		if (isOwn) {
			mFollowIV.setVisibility(View.GONE);
			if(status==3)
			{
				mDelIV.setVisibility(View.VISIBLE);
			}
			else
			{
				mDelIV.setVisibility(View.GONE);
			}
		} else {
			mFollowIV.setVisibility(View.VISIBLE);
			mDelIV.setVisibility(View.GONE);
			if (concern == 0) {
				mFollowIV.setText("关注");
				mFollowIV.setTextColor(Color.parseColor("#00a0e9"));
			} else {
				mFollowIV.setText("已关注");
				mFollowIV.setTextColor(Color.parseColor("#818181"));
			}

		}

		// praiseId 0 means the current user has not liked the topic; any non-zero value shows the
		// liked state.
		praiseId = dynamicDetail.getPariseId();
		if (praiseId == 0) {
			praise_imageview.setImageResource(R.drawable.like2);
			dynamic_info_support_num.setTextColor(mActivity.getResources() .getColor(R.color.gray_text));

		} else {
			praise_imageview.setImageResource(R.drawable.praise);
			dynamic_info_support_num.setTextColor(mActivity.getResources()
					.getColor(R.color.blue_text));
		}
		// The lists are cleared and refilled in place rather than replaced, as they are the
		// objects passed to DynamicImageAdapter in initData. With no images, neither image view's
		// visibility is changed here.
		if (dynamicDetail.getImages().size() > 0) {
			List<DynamicImage> dyimages = dynamicDetail.getImages();
			handleList.clear();
			originalList.clear();
			for (int i = 0; i < dyimages.size(); i++) {
				handleList.add(dyimages.get(i).getHandleImg());
				originalList.add(dyimages.get(i).getOriginalImg());
			}
			// With exactly four images an empty entry goes in at index 2 of the thumbnail list
			// only: a,b,c,d becomes a,b,"",c,d, so the grid gets five thumbnail entries while
			// originalList keeps four.
			if (originalList.size() == 4) {
				handleList.add(2, "");
			}
			// A single thumbnail goes to the large image view; four images arrive here as five
			// entries and so use the grid.
			if (handleList.size() == 1) {
				pic_topic_imageview.setVisibility(View.VISIBLE);
				pic_dynamic_gv.setVisibility(View.GONE);
				// The width/height ratio is passed as a string tag, e.g. 800x600 gives
				// "1.3333333333333333"; a height of 0 leaves the tag empty, so no ratio is
				// computed from it.
				double width=dyimages.get(0).getWidth(),heigth=dyimages.get(0).getHeigth();
				String scaxl="";
				if(heigth>0){
					scaxl=width/heigth+"";
				}
				pic_topic_imageview.setTag(scaxl);
				ImageLoader.getInstance().DisplayImage(handleList.get(0),pic_topic_imageview, "thumbnail");
			} else {
				pic_topic_imageview.setVisibility(View.GONE);
				pic_dynamic_gv.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();

			}
		}
		// A reply target passed in the intent becomes the input hint once the detail is shown,
		// unless it names the current user; names over ten characters are cut, e.g. "abcdefghijkl"
		// becomes "abcdefghij...".
		if (replyid > 0) {// did i reply others
			if(StringUtils.isNoEmpty(pUsername))
			{
				if(!pUsername.equals(CacheData.getInstance().getNickName()))
				{
					isReplyOrDynamic = true;

					if (pUsername.length() > 10) {
						String nameString=pUsername.substring(0, 10) + "...";
						mSayET.setHint("回复 " + nameString + " :");
					} else {
						mSayET.setHint("回复 " + pUsername + " :");
					}
				}
			}
		}

	}
	
	/**
	 * Rebuilds the tag row from a space-separated string, one styled TextView per piece;
	 * removeAllViews runs first so repeated calls don't stack tags, and an empty or null string
	 * hides the row.
	 */
	private void createTagLayout(String tagList) {
		tagLayout.removeAllViews();
		if (!TextUtils.isEmpty(tagList)) {
			tagLayout.setVisibility(View.VISIBLE);
			String[] tagArray = tagList.split(" ");
			for (String tag : tagArray) {
				TextView text = new TextView(this);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); 
				text.setText(tag.trim());
				text.setTextColor(getResources().getColor(R.color.color_70));
				text.setBackgroundResource(R.drawable.gray_siyuan);
				// Left and right padding share one dimen and top and bottom another.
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
		} else {
			tagLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
	 */
	private int getDimenToPixel(int resId) {
		return getResources().getDimensionPixelOffset(resId);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mDisLV = (MyListView) findViewById(R.id.dynamic_info_dis_lv);
		mSayET = (EditText) findViewById(R.id.et_sendmessage);
		mSendBtn = (Button) findViewById(R.id.btn_send);
		tagLayout = (LinearLayout) findViewById(R.id.tag_layout);
		mFollowIV = (TextView) findViewById(R.id.follow_iv);
		mPhotoIV = (ImageView) findViewById(R.id.photo_iv);
		mDelIV = (ImageView) findViewById(R.id.del_iv);
		mNameTV = (TextView) findViewById(R.id.name_tv);
		mDynamicTimeTV = (TextView) findViewById(R.id.time_tv);
		mSeniorLevelIV = (ImageView) findViewById(R.id.senior_level_iv);
		mStarSeniorIV = (ImageView) findViewById(R.id.star_senior_iv);
		mCountryTV = (TextView) findViewById(R.id.country_tv);
		mCommentaryIV = (ImageView) findViewById(R.id.topic_review_iv);
		dynamic_scrollview = (ScrollView) findViewById(R.id.dynamic_scrollview);
		top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		pic_dynamic_gv = (ExpandGridView) findViewById(R.id.pic_topic_gv);
		praise_imageview = (ImageView) findViewById(R.id.praise_imageview);
		comment_infoll = (LinearLayout) findViewById(R.id.comment_infoll);
		praise_infoll = (LinearLayout) findViewById(R.id.praise_infoll);
		pic_topic_imageview = (DynamicDetailImageView) findViewById(R.id.pic_topic_imageview);
		urlTextView = (TextView) findViewById(R.id.content_url);
		dynamic_info_content = (TextView) findViewById(R.id.dynamic_info_content);
		dynamic_info_support_num = (TextView) findViewById(R.id.dynamic_info_support_num);
		dynamic_info_receice_num = (TextView) findViewById(R.id.dynamic_info_receice_num);
		permissionLL = (LinearLayout) findViewById(R.id.ll_status_iv);
		mFollowIV.setOnClickListener(this);
		comment_infoll.setOnClickListener(this);
		praise_infoll.setOnClickListener(this);
		pic_topic_imageview.setOnClickListener(this);
		mPhotoIV.setOnClickListener(this);
		mDelIV.setOnClickListener(this);
		pic_dynamic_gv.setAdapter(adapter);
		mDisLV.setAdapter(reviewAdapter);
		// Tapping a comment makes it the reply target, unless its author is the current user,
		// compared as the decimal string of the user id; a userId of 0 or less skips that check.
		mDisLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ReplayBean replayBean=reviewList.get(position);
				long userId=replayBean.getReplyUserId();
				if(userId>0)
				{
					if(new StringBuilder().append(userId).toString().equals(CacheData.getInstance().getUserId()))
					{
						ToastUtil.toastShort(mActivity, "你想对自己的评论进行评论?");
						return;
					}
				}
				isReplyOrDynamic = true;
				
				// The reply id is narrowed to int, the type of replyid and of what the request
				// receives.
				replyid = (int) replayBean.getReplyId();
				pUsername = replayBean.getUserName();
				if (pUsername.length() > 10) {
					String nameString=pUsername.substring(0, 10) + "...";
					mSayET.setHint("回复 " + nameString + " :");
				} else {
					mSayET.setHint("回复 " + pUsername + " :");
				}
				mSayET.setText("");
				// Clearing the left drawable removes the idle icon while typing.
				mSayET.setCompoundDrawables(null, null, null, null);
				SoftInputMethodUtil.show(mActivity, mSayET);
			}

		});

	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		requester.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_DETAIL);
		requester.setTopicId(topicId);
		requester.request();
	}

	@Override
	protected void initData() {

		super.initData();
		// With no extras the screen toasts and finishes before any list, adapter or handler is
		// created.
		if (getIntent().getExtras() == null) {
			ToastUtil.toast("数据错误");
			finish();
		} else {
			topicId = getIntent().getExtras().getLong("dynamicId");
			status=getIntent().getExtras().getInt("status");
			// getLong returns 0 for a missing key, so only a non-zero pReplyid replaces the
			// default -1.
			if(getIntent().getExtras().getLong("pReplyid")!=0)
			{
				replyid = (int) getIntent().getExtras().getLong(
						"pReplyid");
			}
			
			pUsername = getIntent().getExtras()
					.getString("pUsername");
			handleList = new ArrayList<String>();
			originalList = new ArrayList<String>();
			mActivity = this;
			adapter = new DynamicImageAdapter(mActivity, handleList, originalList);
			// Both adapters receive the activity's own lists, which dealReply and updateView then
			// change in place.
			reviewAdapter = new ReviewAdapter(mActivity, reviewList, "0");
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// 将滚动区域移动到滚动区域的底部
					dynamic_scrollview.fullScroll(ScrollView.FOCUS_DOWN);
				}
			};
		}

	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.dynamic_info_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Same as onBackPressed: a RefreshPojo with the current topic state is
						// returned only after a server response has come back; otherwise the
						// activity finishes with no result set.
						if (isOperated) {
							RefreshPojo refreshPojo=new RefreshPojo();
							refreshPojo.setTopicId(topicId);
							refreshPojo.setSeniorId(seniorId);
							refreshPojo.setConcern(concern);
							refreshPojo.setDelete(isDelete);
							refreshPojo.setPrasieId(praiseId);
							refreshPojo.setPrasieNum(topicPraises);
							refreshPojo.setReviewNum(reviewList.size());
							Intent intent = new Intent();
							Bundle b = new Bundle();    
				            b.putSerializable("RefreshPojo", refreshPojo);
				            intent.putExtras(b);
							setResult(Activity.RESULT_OK, intent);
							finish();
						} else {
							finish();
						}
					}
				});
		// Needs a registered user and non-blank trimmed text. isReplayBack allows one reply
		// request at a time: it is cleared here and restored by either mRequestReply callback.
		mSendBtn.setOnClickListener(new View.OnClickListener() {// 发送评论按钮

					@Override
					public void onClick(View v) {
						if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
							
							String content = mSayET.getText().toString().trim();
							if (content.length() == 0) {
								ToastUtil.toastShort(getBaseContext(), "没有输入内容");
							} else if (isReplayBack) {
								isReplayBack = false;
								SystemTool.hideKeyBoard(DynamicInfoActivity.this);
								mRequestReply
										.setReqCategory(DynamicReqHandler.REQ_CATEGORY.DYNAMIC_REPLAY);
								mRequestReply.setDyContent(content);
								mRequestReply.setTopicId(topicId);
								// replyid -1 posts a comment on the topic; a positive id replies
								// to that comment.
								mRequestReply.setReplyId(replyid);
								mRequestReply.request(false);

							} else {
								ToastUtil.toastShort(mActivity, mActivity.getResources()
										.getString(R.string.request_notback));
							}
						}
					}
				});
		mSayET.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						mSayET.setCursorVisible(true);
						mSayET.setCompoundDrawables(null, null, null, null);
					}
				});
		
		mSayET.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters inserted, so any insertion enables sending;
				// afterTextChanged disables it again once the field is empty.
				if (count != 0) {
					mSendBtn.setEnabled(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (TextUtils.isEmpty(s)) {
					mSendBtn.setEnabled(false);
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		if (isOperated) {
			RefreshPojo refreshPojo=new RefreshPojo();
			refreshPojo.setTopicId(topicId);
			refreshPojo.setSeniorId(seniorId);
			refreshPojo.setConcern(concern);
			refreshPojo.setDelete(isDelete);
			refreshPojo.setPrasieId(praiseId);
			refreshPojo.setPrasieNum(topicPraises);
			refreshPojo.setReviewNum(reviewList.size());
			Intent intent = new Intent();
			Bundle b = new Bundle();    
            b.putSerializable("RefreshPojo", refreshPojo);
            intent.putExtras(b);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		
			switch (v.getId()) {
			case R.id.photo_iv:
				// Only statuses 1, 3 and 4 open the author's topic page.
				if(status==1||status==3||status==4)
				{
					Intent intent_senior = new Intent(mActivity, SeniorTopicActivityTest.class);
					Bundle bundle = new Bundle();
					bundle.putLong("seniorId", seniorId);
					intent_senior.putExtras(bundle);
					mActivity.startActivity(intent_senior);
				}
				break;
			case R.id.follow_iv:
				if (!CheckHasRegisteredUtil.hasRegistered(mActivity)) {
					break;
				}
				// One request per tap; the follow label changes only when requesterCon receives
				// the response.
				requesterCon.setReqCategory(DynamicReqHandler.REQ_CATEGORY.GET_CONCERN);
				requesterCon.setSeniorId(seniorId);
				requesterCon.request(false);
				break;
			case R.id.pic_topic_imageview:
				// The viewer always opens at index 0 and receives the original-size URLs, not the
				// thumbnails.
				Intent intent1 = new Intent(mActivity,
						PicListDetailActivity.class);
				intent1.putStringArrayListExtra("SharePicInfoList",
						originalList);
				intent1.putExtra("Index", 0);
				mActivity.startActivity(intent1);
				break;
			case R.id.del_iv:
				PublicPopupDialog.showInformation(mActivity, mActivity
						.getString(R.string.app_tip), mActivity
						.getString(R.string.str_confirm_deletetopic),
						new PublicPopupDialog.ClickItemCallback() {

							@Override
							public void OnItemClick(int what, Object obj) {
								// -1 does nothing and only 1 sends the delete request; any other
								// value is ignored.
								if (what == -1) {

								} else {
									if (what == 1) {
										// A new handler per confirmation: success marks the topic
										// deleted and leaves through onBackPressed, and a failure
										// leaves isDelete false and stays on the screen.
										DynamicReqHandler<BaseModel> reqHandler = new DynamicReqHandler<BaseModel>() {

											@Override
											protected void onSuccess(
													BaseModel data) {
												isOperated = true;
												if (data.getCode() == 0) {
													isDelete = true;
													ToastUtil.toastShort(
															mActivity,
															"删除动态成功！");
													onBackPressed();
												} else {
													isDelete = false;
													ToastUtil.toastShort(
															mActivity,
															mActivity
																	.getResources()
																	.getString(
																			R.string.data_error_str));
												}
											}

											@Override
											protected void onFailure(int errorCode) {
												isOperated = true;
												isDelete = false;
												ToastUtil.toastShort(
														mActivity,
														mActivity
																.getResources()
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
										reqHandler.setTopicId(topicId);
										reqHandler.request(false);

									}
								}
							}
						});
				break;
			// Resets the input to a plain topic comment, dropping any reply target.
			case R.id.comment_infoll:
				if (CheckHasRegisteredUtil.hasRegistered(mActivity)) {
					isReplyOrDynamic = false;
					replyid = -1;
					mSayET.setCompoundDrawables(null, null, null, null);
					mSayET.setCursorVisible(true);
					mSayET.setText("");
					pUsername = "";
					SoftInputMethodUtil.show(mActivity, mSayET);
				}
				break;
			case R.id.praise_infoll:
				if (!CheckHasRegisteredUtil.hasRegistered(mActivity)) {
					break;
				}
				// A positive praiseId means the topic is already liked, so the tap does nothing;
				// there is no unlike.
				if (praiseId > 0) {
					
					break;

				}
				if (isLiked) {
					isLiked = false;
					likeReq.setReqCategory(DynamicReqHandler.REQ_CATEGORY.POST_LIKE);
					likeReq.setTopicId(topicId);
					likeReq.request(false);
				} else {
					ToastUtil.toastShort(mActivity, mActivity.getResources().getString(R.string.str_request));
				}
				break;
			default:
				break;
			}
		
		
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page tracking; onPageStart here pairs with onPageEnd in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending runnables on the adapter's handler and on the scroll handler are removed, so
		// none of them runs after the activity is destroyed.
		if (reviewAdapter != null) {
			reviewAdapter.getHandler().removeCallbacks(
					reviewAdapter.getShowRun());
		}
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}

}
