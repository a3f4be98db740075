/*
 * Shows one question's detail as a list header (content, reward, time, pictures, tags) above a
 * paged list of answers. onNewIntent runs the setup in this order: initData reads the extras,
 * initWidget inflates the header and wires pull-to-refresh, and sendRequest fetches the detail. On
 * success, updateHeadView fills the header, builds a fresh adapter and asks for the first answer
 * page with replyId -1. Later pages pass the last loaded item's replyId, and isPullDown decides
 * whether a page replaces or extends listData. The asker gets a popup menu to close the question,
 * edit tags or open help; tag edits go through the public static tagItemList.
 */
package com.cyrerex.supr.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.pojo.QuestionAnswer;
import com.cyrerex.supr.pojo.QuestionAnswerList;
import com.cyrerex.supr.pojo.QuestionDetailBean;
import com.cyrerex.supr.pojo.QuestionPic;
import com.cyrerex.supr.requestHandlers.MyQuestionRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.PicListDetailActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.PublicPopupDialog.ClickItemCallback;
import com.cyrerex.supr.utils.TimeUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AbPullToRefreshView;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnFooterLoadListener;
import com.cyrerex.supr.widget.AbPullToRefreshView.OnHeaderRefreshListener;
import com.cyrerex.supr.widget.QuestionTextView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QueryQuestionActivity extends BaseActivity {
	/**
	 * True makes updateAnswerList replace listData with the incoming page. False appends to it and
	 * treats an empty page as the end of the list.
	 */
	private boolean isPullDown = true;
	private LinearLayout tagLayout;
	private LinearLayout picLayout;
	private QuestionTextView questionContent;
	private TextView questionTime;
	private TextView questionNum;
	private ListView listView;
	private List<QuestionAnswer> listData;
	/**
	 * Copied from getIsFinish. getPopWindow shows the close and tag entries only while it is 0.
	 */
	private int questionStatus = 1;
	private PopupWindow popWindow;
	private AnswerListAdapter adapter;
	private AbPullToRefreshView refreshView;
	private TextView answerQuestionText;
	/**
	 * Set from the "isMyQuestion" extra. It switches on the popup menu, the footer placeholder and
	 * the replyNum-based end-of-list check.
	 */
	private boolean isMyQuestion = false;
	private long questionId;
	private boolean isLogin;
	/**
	 * Total reply count from the latest answer page. It is compared with listData.size() to decide
	 * when everything is loaded.
	 */
	private int replyNum;
	/**
	 * Result extra key that carries the closed question's id back to the caller.
	 */
	public static final String CLOSE_QUESTION_ID = "colseQuestionId";
	public static final int QUERY_QUESTION_REQUEST_CODE  =17;
	public static final int UPDATE_TAG_REQUEST_CODE = 25;
	/**
	 * Shared through the class rather than the intent. It is reset in initData, read after the tag
	 * chooser returns RESULT_OK, and nulled in onDestroy.
	 */
	public static List<LabelManagerItem> tagItemList;
	
	private QuestionDetailBean mQuestionDetail;
	/**
	 * Only for the asker, and only once listData holds at least replyNum items: it appends a
	 * placeholder answer with replyId -1. For example, replyNum 3 and 3 loaded answers give 4 list
	 * entries.
	 */
	private void addFootData(){
		if(isMyQuestion){
			if(replyNum <= listData.size()){
				QuestionAnswer answerFoot = new QuestionAnswer();
				answerFoot.setReplyId(-1);
				listData.add(answerFoot);
			}
		}
	}
	/**
	 * Each picture becomes a square thumbnail a quarter of the screen wide, with a 10 dp right
	 * margin. On a 1080 px screen that is a 270 px square. getPics is dereferenced without a null
	 * check, so the detail must carry a list, empty when there are no pictures.
	 */
	private void bindPicData(QuestionDetailBean data){
		List<QuestionPic> picList = data.getPics();
		if(!picList.isEmpty()){
			picLayout.setVisibility(View.VISIBLE);
			int size = picList.size();
			int width = DensityUtil.getScreenWidth(getApplicationContext())/4;
			// One list shared by every click listener. The loop fills it completely before any tap
			// can happen, so each listener sees all originals.
			final ArrayList<String> originalList = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				// Copies the loop counter into a final local so each listener opens the viewer at
				// its own position.
				final int index = i;
				originalList.add(picList.get(i).getOriginalImg());
				ImageView imageView = new ImageView(this);
				LayoutParams layoutParams = new LayoutParams(width, width);
				layoutParams.rightMargin = DensityUtil.dip2px(this, 10);
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setLayoutParams(layoutParams);
				
				ImageLoader.getInstance().DisplayImage(picList.get(i).getHandleImg(), imageView, "thumbnail");
				imageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(QueryQuestionActivity.this,PicListDetailActivity.class);
						intent.putStringArrayListExtra("SharePicInfoList", originalList);
						intent.putExtra("Index", index);
						startActivity(intent);
					}
				});
				
				picLayout.addView(imageView);
			}
		}else{
			picLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The tag row is hidden when the label list is null or empty, and rebuilt otherwise.
	 */
	private void bindTagData(QuestionDetailBean data){
		List<LabelManagerItem> labelList = data.getList();
		if(null != labelList && labelList.size() > 0){
			tagLayout.setVisibility(View.VISIBLE);
			CreateTag(labelList);
		}else{
			tagLayout.setVisibility(View.GONE);
		}
	}
    
	/**
	 * Clears the row first, so rebinding after a tag update does not duplicate chips. Type "0"
	 * shows the tag name and "1" the school name. Any other type leaves the chip's text empty.
	 */
	private void CreateTag(List<LabelManagerItem> labelList) {
	    tagLayout.removeAllViews();
		for (LabelManagerItem labelManagerItem : labelList) {
			TextView text = new TextView(this);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimenToPixel(R.dimen.query_question_text_size));
			if ("0".equals(labelManagerItem.getType())){
				text.setText(labelManagerItem.getCtagName());
			}else if ("1".equals(labelManagerItem.getType())){
				text.setText(labelManagerItem.getSchoolCname());
			}
			text.setTextColor(getResources().getColor(R.color.color_70));
			text.setBackgroundResource(R.drawable.gray_siyuan);
			text.setPadding(getDimenToPixel(R.dimen.query_question_text_padding_left),
						    getDimenToPixel(R.dimen.query_question_text_padding_top),
						    getDimenToPixel(R.dimen.query_question_text_padding_left),
						    getDimenToPixel(R.dimen.query_question_text_padding_top));
			
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.rightMargin = getDimenToPixel(R.dimen.query_question_text_margin_left);
			layoutParams.topMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);
			layoutParams.bottomMargin = getDimenToPixel(R.dimen.query_question_text_margin_top);
			tagLayout.addView(text, layoutParams);
		}
	}
	
	/**
	 * getDimensionPixelOffset converts the dimension to pixels and truncates it to an int.
	 */
	private int getDimenToPixel(int dimenRes){
		return getResources().getDimensionPixelOffset(dimenRes);
	}
	
	/**
	 * Detail request. Only a response with code 0 dismisses pop, reveals the refresh view and
	 * fills the header; any other code leaves the screen unchanged. On failure it always toasts.
	 * It then shows pop anchored to head_layout unless pop is already showing or requestTime has
	 * passed 1.
	 */
	private MyQuestionRequest<QuestionDetailBean> QuestionRequest = new MyQuestionRequest<QuestionDetailBean>(18) {
		
		@Override
		protected void onSuccess(QuestionDetailBean data) {
			requestTime++;
			if(data.getCode() == 0){
				if (null != pop && pop.isShowing()) {
        			pop.dismiss();
        		}
				refreshView.setVisibility(View.VISIBLE);
				updateHeadView(data);
			}
		}
		
		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toast(getString(R.string.net_error_str));
			if(null != pop && pop.isShowing() || requestTime > 1){
				return;
			}
			showPopWindow(findViewById(R.id.head_layout));
		}
	};

    /**
     * 刷新问题详情头部并加载回答列表
     * @param data
     */
	private void updateHeadView(QuestionDetailBean data) {
		// Normalises each label's type before anything reads it. A non-empty school name makes it
		// "1", otherwise "0". CreateTag and updateTag both branch on this value.
		mQuestionDetail = data;
		for (int i = 0; i < mQuestionDetail.getList().size(); i++) {

				if(mQuestionDetail.getList().get(i).getSchoolCname()!=null&&!"".equals(mQuestionDetail.getList().get(i).getSchoolCname())){
					mQuestionDetail.getList().get(i).setType("1");

				}else{
					mQuestionDetail.getList().get(i).setType("0");

				}
		}
		// The answer button stays hidden unless the question belongs to someone else, the user is
		// logged in, the question is unfinished (isFinish 0) and the cached user type is "4".
		answerQuestionText.setVisibility(View.GONE);
		if(!isMyQuestion){  //非我的问答
			if(isLogin && data.getIsFinish() == 0 && "4".equals(CacheData.getInstance().getUserType())){
				answerQuestionText.setVisibility(View.VISIBLE);
			}		
		}
		questionContent.setTextContent(data.getReward(),data.getContent(),17);
		questionTime.setText(TimeUtils.parseTime2(data.getCreateTime()));
		bindPicData(data);
		bindTagData(mQuestionDetail);
		questionNum.setText("该问题被" + data.getReplyNum()+"个人回答");
		questionStatus = data.getIsFinish();
		// A new list and adapter are built on every detail load. The header is added before
		// setAdapter, which older Android versions require.
		listData = new ArrayList<QuestionAnswer>();
		adapter = new AnswerListAdapter(this, listData, isMyQuestion,data.getIsFinish(),data.getReward());
		adapter.setIsCouponPay((data.getIsCoupon()==1));
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		// -1 asks for the first page of answers.
		sendAnswerListRequest(-1);
	}

	private View popView;
	@Override
	protected void setRootView() {
		setContentView(R.layout.queryquestion_activity);
	}

	public void setQuestionStatus(int status){
		this.questionStatus = status;
	}
	
	private MyQuestionRequest<QuestionAnswerList> answerRequest = new MyQuestionRequest<QuestionAnswerList>(19) {
		
		@Override
		protected void onSuccess(QuestionAnswerList data) {
			if(data.getCode() == 0){
				updateAnswerList(data);
			}
		}
		
		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(getString(R.string.net_error_str));
		}
		@Override
		protected void finish() {
			if (refreshView.isRefreshing()) {
            	refreshView.onHeaderRefreshFinish();
            }
            if(refreshView.isLoading()){
            	refreshView.onFooterLoadFinish();
            }
            refreshView.setLoadGone();
		};
	};
	
	/**
	 * Updates the total count before touching the list, because addFootData compares against
	 * replyNum. An empty page while loading more only toasts and leaves the list alone. For
	 * example, with replyNum 12, a pull-down page of 10 gives 10 rows; a later page of 2 makes 12,
	 * and for the asker a placeholder is added.
	 */
	private void updateAnswerList(QuestionAnswerList data) {
		adapter.setTotalNum(data.getReplyNum());
		replyNum = data.getReplyNum();
		questionNum.setText("该问题被" + data.getReplyNum()+"个人回答");
		if(data.getDatas().size() == 0 && !isPullDown){
			ToastUtil.toast("没有更多数据");
		}else{
			if(isPullDown){
				listData.clear();
			}
			listData.addAll(data.getDatas());
			addFootData();
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * replyId works as the paging cursor. -1 starts from the beginning; otherwise it is the id of
	 * the last loaded reply.
	 */
	private void sendAnswerListRequest(long replyId) {
		answerRequest.setQuestionId(questionId);
		answerRequest.setQuestionReply(replyId);
		answerRequest.request(false);
	}

	@Override
	protected void initData() {
		isMyQuestion = getIntent().getBooleanExtra("isMyQuestion", false);
		questionId = getIntent().getLongExtra("questionId", -1);
		tagItemList = new ArrayList<LabelManagerItem>();
		if(!"-1".equals(CacheData.getInstance().getUserId())){
			isLogin = true;
		}
	}
	public long getQuestionId(){
	    return questionId;
	}
	@Override
	protected void initWidget() {
		// Inflated without a parent so it can later be passed to ListView.addHeaderView.
		headView = LayoutInflater.from(this).inflate(R.layout.query_question_head, null, false);
		tagLayout = (LinearLayout) headView.findViewById(R.id.tag_layout);
		picLayout = (LinearLayout) headView.findViewById(R.id.pic_layout);
		questionContent = (QuestionTextView) headView.findViewById(R.id.question_content);
		questionTime = (TextView) headView.findViewById(R.id.question_time);
		questionNum = (TextView) headView.findViewById(R.id.question_num);
		listView = (ListView) findViewById(R.id.answer_list);
		refreshView = (AbPullToRefreshView)findViewById(R.id.pv);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		// The menu button, and its click handling, exist only for the asker.
		if(isMyQuestion){
			findViewById(R.id.edit_commit).setOnClickListener(this);
			findViewById(R.id.edit_commit).setVisibility(View.VISIBLE);
			((ImageView)findViewById(R.id.head_img)).setImageResource(R.drawable.more_image);
		}
		answerQuestionText = (TextView) findViewById(R.id.answer_question_text);
		answerQuestionText.setOnClickListener(this);
		((TextView)findViewById(R.id.message_name)).setText("查看提问");
		// Pulling down always reloads from the first page.
		refreshView.setOnHeaderRefreshListener(new OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				isPullDown = true;
				sendAnswerListRequest(-1);
			}
		});
		refreshView.setOnFooterLoadListener(new OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				// A non-asker keeps requesting after the last reply until a page comes back empty.
				// With an empty list it just toasts and closes the footer.
				if(!isMyQuestion){
					if(listData.isEmpty()){
						ToastUtil.toast("没有更多数据");
						if(refreshView.isLoading()){
							refreshView.onFooterLoadFinish();
						}
					}else{
						isPullDown = false;
						sendAnswerListRequest(listData.get(listData.size()-1).getReplyId());
					}
				}else{
					// The asker stops once listData.size() has reached replyNum, which avoids a
					// request when the count says everything is loaded.
					if(replyNum <= listData.size()){
						refreshView.setLoadGone();
					}else{
						isPullDown = false;
						QuestionAnswer bean = listData.get(listData.size()-1);
						if(bean != null)
						sendAnswerListRequest(listData.get(listData.size()-1).getReplyId());
					}
				}
			}
		});
	}

	@Override
	protected void sendRequest() {
		QuestionRequest.setQuestionId(questionId);
		QuestionRequest.request();
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.edit_commit:
			getPopWindow();
			break;
		case R.id.close_question:
			closeQuestion();
			popWindow.dismiss();
			break;
		case R.id.update_tag:
			updateTag();
			popWindow.dismiss();
			break;
		case R.id.help:
			startActivity(new Intent(QueryQuestionActivity.this,HelpActivity.class));
			popWindow.dismiss();
			break;
		case R.id.answer_question_text:
			Intent intent = new Intent(QueryQuestionActivity.this,AnswerQuestionActivity.class);
			intent.putExtra("questionId", questionId);
			startActivityForResult(intent, QUERY_QUESTION_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 修改标签
	 */
	private void updateTag() {
		// Does nothing until the detail has loaded. It passes the names of all type "0" labels. It
		// passes the first type "1" school only when its country id and school id are both
		// non-zero and its name is non-empty.
		if(null != mQuestionDetail){
			Intent intent = new Intent(QueryQuestionActivity.this,LabelChooseActivity.class);
			intent.putExtra(LabelChooseActivity.TAG_FROM_WHO, LabelChooseActivity.FROM_QUERY_QUESTION_ACTIVITY);
			ArrayList<String> tagNameList = new ArrayList<String>();
			for (int i = 0;i<mQuestionDetail.getList().size();i++) {
				if("0".equals(mQuestionDetail.getList().get(i).getType())){
					tagNameList.add(mQuestionDetail.getList().get(i).getCtagName());
				}
			}
			intent.putStringArrayListExtra("TagNameList", tagNameList);

			// The zero defaults mean "no school". With no type "1" label, the three school extras
			// are left out entirely.
			long countryId = 0;
			long schoolId = 0;
			String SchoolName = null;
			for (int i = 0;i<mQuestionDetail.getList().size();i++) {
				if("1".equals(mQuestionDetail.getList().get(i).getType())){
					countryId = mQuestionDetail.getList().get(i).getCountryId();
					schoolId = mQuestionDetail.getList().get(i).getSchoolId();
					SchoolName = mQuestionDetail.getList().get(i).getSchoolCname();
					break;
				}
			}
			if(0 != countryId && 0 != schoolId && null != SchoolName && !"".equals(SchoolName)){
				intent.putExtra("CountryId", countryId);
				intent.putExtra("SchoolId", schoolId);
				intent.putExtra("SchoolName", SchoolName);
			}
			startActivityForResult(intent,UPDATE_TAG_REQUEST_CODE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Returning from the answer screen reloads the first answer
		// page; returning from the tag chooser submits tagItemList.
		if(resultCode == RESULT_OK){
			if(requestCode == QUERY_QUESTION_REQUEST_CODE){
				isPullDown = true;
				sendAnswerListRequest(-1);
				
			}else if(requestCode == UPDATE_TAG_REQUEST_CODE){
				Log.d("QueryQuestionActivity", " "+tagItemList.size());
				sendUpdateTagRequest();
			}
		}
		
	}


	/**
	 * Splits tagItemList into tag ids (type "0") and school ids (type "1"). A label of any other
	 * type shows a toast, and the request is still sent with the rest.
	 */
	private void sendUpdateTagRequest() {
		MyQuestionRequest<BaseModel> updateRequest = new MyQuestionRequest<BaseModel>(23) {
			
			@Override
			protected void onSuccess(BaseModel data) {
				// Only code 0 rebinds the header chips from tagItemList. On any other code the
				// shown tags stay unchanged.
				if(data.getCode() == 0){
					mQuestionDetail.setList(tagItemList);
					bindTagData(mQuestionDetail);
				}
			}
			
			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(getString(R.string.net_error_str));
			}
		};
		List<Long> idList = new ArrayList<Long>();
		List<Long> schoolIdList = new ArrayList<Long>();
		for (int i = 0; i < tagItemList.size(); i++) {
			if("0".equals(tagItemList.get(i).getType())){
				idList.add(tagItemList.get(i).getCtagId());
			}else if("1".equals(tagItemList.get(i).getType())){
				schoolIdList.add(tagItemList.get(i).getSchoolId());
			}else{
				ToastUtil.toastShort(this, getString(R.string.data_error_str));
			}
		}

		updateRequest.setQuestionId(questionId);
		updateRequest.setCtagId(idList);
		updateRequest.setSchoolIds(schoolIdList);
		updateRequest.request();
		
	}
	private  View headView;
	/**
	 * The popup is created once and reused. It is a third of the screen wide and shifted right by
	 * two widths; on a 1080 px screen that is 360 px wide, offset 720 px. The background drawable
	 * lets outside touches dismiss it on older platforms.
	 */
	private void getPopWindow(){
		int width = DensityUtil.getScreenWidth(this)/3;
		if(null == popWindow){
			popView = LayoutInflater.from(this).inflate(R.layout.query_question_pop, null, false);
			popWindow = new PopupWindow(popView, width, LayoutParams.WRAP_CONTENT, true);
			popWindow.setOutsideTouchable(true);
			popWindow.setBackgroundDrawable(new BitmapDrawable());
			popView.findViewById(R.id.close_question).setOnClickListener(this);
			popView.findViewById(R.id.update_tag).setOnClickListener(this);
			popView.findViewById(R.id.help).setOnClickListener(this);
		}
		// Visibility is recomputed on every show, because questionStatus can change after the
		// popup was first built.
		if(questionStatus == 0){
			popView.findViewById(R.id.update_tag).setVisibility(View.VISIBLE);
			popView.findViewById(R.id.close_question).setVisibility(View.VISIBLE);
		}else{
			popView.findViewById(R.id.update_tag).setVisibility(View.GONE);
			popView.findViewById(R.id.close_question).setVisibility(View.GONE);
		}
		popWindow.showAsDropDown(findViewById(R.id.head_layout), 2*width, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
	    // Umeng page tracking. The onPageStart/onPageEnd calls are paired across onResume and
	    // onPause.
	    MobclickAgent.onPageStart(getClass().getName());
	    MobclickAgent.onResume(this);
	}


	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd(getClass().getName());
	    MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the static list so it does not outlive the activity. initData creates a new one
		// next time.
		tagItemList = null;
	}
    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		initData();
		listView.removeHeaderView(headView);
		initWidget();
		sendRequest();
	}

    /**
     * 关闭问题
     */
    private void closeQuestion(){
    	// Asks for confirmation first, and only what == 1 sends the close request. A code 0 reply
    	// returns RESULT_OK with the question id under CLOSE_QUESTION_ID and finishes this screen.
    	PublicPopupDialog.showInformation(this, getString(R.string.close_question), getString(R.string.close_question_prompt), new ClickItemCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				if(what == 1){
					MyQuestionRequest<BaseModel> closeRequest = new MyQuestionRequest<BaseModel>(20) {
						
						@Override
						protected void onSuccess(BaseModel data) {
							if(data.getCode() == 0){
								Intent intent = new Intent();
								intent.putExtra(CLOSE_QUESTION_ID, QueryQuestionActivity.this.questionId);
								QueryQuestionActivity.this.setResult(RESULT_OK, intent);
								QueryQuestionActivity.this.finish();
							} else {
								ToastUtil.toast(getString(R.string.data_error_str));
							}
						}
						
						@Override
						protected void onFailure(int errorCode) {
							ToastUtil.toast(getString(R.string.net_error_str));
						}
					};
					closeRequest.setQuestionId(questionId);
					closeRequest.request();
				}
			}
		});
    }
    
    /**
     * From an Activity, it starts this screen for a result with QUERY_QUESTION_REQUEST_CODE so the
     * caller can pick up a closed question's id. From any other context it starts the screen
     * without a result.
     */
    public static void goQueryQuestion(Context context, boolean isMyQuestion, long questionId){
    	Intent intent = new Intent(context, QueryQuestionActivity.class);
    	intent.putExtra("isMyQuestion", isMyQuestion);
		intent.putExtra("questionId", questionId);
		if(context instanceof Activity){
			((Activity) context).startActivityForResult(intent, QUERY_QUESTION_REQUEST_CODE);
		}else{
			context.startActivity(intent);
		}
    }
}
