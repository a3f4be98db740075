/*
 * Lets the user edit an existing topic. sendRequest fetches the topic by the conversationId extra,
 * updateView fills the form, and DownloadImage pulls the topic's images one at a time into the
 * picture grid. mBmpList and mPathList are kept index-aligned, and each ends in a placeholder slot
 * (the add icon and an empty string) that addImgList overwrites and appends again, so at most
 * three real images fit. Pickers for school, major, degree and booking times report back through
 * onActivityResult, while the type and fee are chosen in dialogs on this screen. Submitting
 * validates the form and sends it through mUpdateTopicRequester; on success every image path is
 * uploaded and the resulting URLs go through mNotifyHandler before the activity finishes with
 * RESULT_OK.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateTopicPicAdapter;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ConversationTime;
import com.cyrerex.supr.pojo.Image;
import com.cyrerex.supr.pojo.SubmitTopicTime;
import com.cyrerex.supr.pojo.TopicConcernsInfo;
import com.cyrerex.supr.pojo.TopicTime;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.requestHandlers.TopicReqHandler.TOPIC_CATEGORY;
import com.cyrerex.supr.requestHandlers.UpdateTopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.StringLengthFilter;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.upyun.utils.UpYunUpFileAsyncTask;
import com.upyun.utils.UpYunUpFileAsyncTask.DoAfterUpPicOk;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改话题界面
 * 
 */
public class UpdataTopicActivity extends BaseActivity {
	/**
	 * Request codes matched in onActivityResult; the major and degree pickers are started with the
	 * literals 5 and 4, which equal REQUEST_CODE_MAJOR and REQUEST_CODE_DEGREE.
	 */
	private final int REQUEST_CODE_CAPTURE = 1;
	private final int REQUEST_CODE_FILE = 2;
	public static final int REQUEST_CODE_COUNTRY_COLLEGE = 3;
	private final int REQUEST_CODE_DEGREE = 4;
	private final int REQUEST_CODE_MAJOR = 5;
	private final int REQUEST_CODE_TOPIC_TIME = 6;

	private List<Bitmap> bitmapList;

	private RelativeLayout mTopicTimeRL, mTopicTypeRL, createtopic_direction,
			createtopic_current, createtopic_country, new_huati_back,
			mMoneyRL;

	/**
	 * Weekly booking slots: built from the loaded topic in updateView, replaced by the JSON
	 * TimeSetActivity returns, and filtered on submit to entries whose isSelected is "1".
	 */
	private List<TopicTime> mTopicTimeList;
	
	private TextView mTopicTimeTV, mTopicTypeTV, mMoneyTV, mCountryCollegeTV,
			mMajorTV, mDegreeTV, tv_huati_head;
	/**
	 * Set only when the load request answers with code 0; while it is null the country, major and
	 * degree rows ignore taps.
	 */
	private TopicConcernsInfo topicConcernsInfo;
	
	/**
	 * Base of the CapturePics directory, which holds both camera shots and downloaded topic
	 * images; onDestroy empties that directory.
	 */
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private AutoExpandGridView mPicGV;
	/**
	 * Local file paths aligned index by index with mBmpList; the last entry is "" for the add
	 * slot, and every other entry is uploaded after a successful update.
	 */
	private ArrayList<String> mPathList;
	/**
	 * Grid bitmaps ending with mAddIconBmp; a size of 4 means three real images, the cap enforced
	 * by addImgList and the grid click handler.
	 */
	private ArrayList<Bitmap> mBmpList;
	private Bitmap mAddIconBmp;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private Vibrator mVibrator;
	private RelativeLayout mGetPicWholeRL;
	private RelativeLayout mCaptureBtn, mFromAlbumBtn, mCancelBtn;
	/**
	 * Grid position of the add cell when the capture overlay was opened; goToCapture puts it into
	 * the camera file name.
	 */
	private int mClickPos;
	// 确认发布按钮
	private RelativeLayout mSubmitTopicRL;
	private EditText mTopicTitleET;
	private EditText mTopicDetailET;
	private String mTopicTitleStr;
	private String mTopicDetailStr;
	Http mHttp;
	/**
	 * Shared by the type and fee dialogs; every handler that closes one sets the field back to
	 * null.
	 */
	private AlertDialog typeDialog;
	private DisplayMetrics metric;
	private View view;
	private EditText money_edittext;

	ProgressDialog mPd;
	/**
	 * total is how many images the loaded topic has and mark how many have finished downloading;
	 * together they drive the progress text and the next DownloadImage index.
	 */
	private int total = 0;
	private int mark = 0;
	private List<Image> images;

	// 点击发布时，上传的参数
	private double mMoneyNum = -1;
	/**
	 * -1 marks a value as not chosen yet; submit is refused while the country, college, major,
	 * degree or fee still holds it.
	 */
	private long mCountryId = -1;// 国家ID
	private String mCollegeName = String.valueOf(-1);
	private long mCollegeId = -1;
	private long mMajorId = -1;// 专业方向ID
	private String mMajorName = String.valueOf(-1);
	private long mDegreeId = -1;// 学历ID
	private String mDegreeName = String.valueOf(-1);
	private String mTopicTypeStr = String.valueOf(-1);
	/**
	 * Category sent on submit; stays 1 unless the loaded ctype is 1 to 4 or the type dialog picks
	 * another.
	 */
	private long mTopicTypeId = 1;

	private ProgressDialog mPDialog;
	private Activity mActivity;
	private long conversationId;
	/**
	 * Download failures summed across all images and never reset; once it passes 3 (the fourth
	 * failure) downloading stops and submit is blocked.
	 */
	private int count = 0;
	/**
	 * Conversation id read back from the loaded topic and sent as the id of the update.
	 */
	private long id;
	/**
	 * Downloads image i to download{i}.jpg and, on success, chains to the next index, so images
	 * are fetched strictly in order and land in the grid in that order. A call with i equal to
	 * total does nothing, which ends the chain. Each call stores its new Http in mHttp so
	 * onDestroy can stop the transfer in progress.
	 */
	private void DownloadImage(final int i){
		if (i < total) {
			Image s = images.get(i);
			File file = new File(mSdCardDir + "/ChaoJiXueZhang/"
					+ "CapturePics/" + "download"+i+".jpg");
			File f = file.getParentFile();
			if (!f.exists()) {
				f.mkdirs();
			}
			if (file.exists()) {
				file.delete();
			}
			// 开始下载
			mHttp = new Http();
			mHttp.download(s.getUrl(), file, new HttpCallBack() {
				@Override
				public void onSuccess(File f) {
					super.onSuccess(f);
					// 数量+1
					mark = i+1;
					if (mark == total) {
						mPd.dismiss();
					} else {
						mPd.setMessage("正在下载图片，共" + total + "张，还剩"
								+ (total - mark) + "张");
						MyLoger.error("onSuccess这里执行到了");
					}
					// The downloaded file is scaled to a centred square and added with its path,
					// so it takes the slot before the add icon and is uploaded again on submit
					// like a new image.
					Bitmap bitmap = ImageUtil.centerSquareScaleBitmap(
							f.getAbsolutePath(), UpdataTopicActivity.this);
					addImgList(mBmpList, bitmap, f.getAbsolutePath());
					// 刷新
					refreshList(mPicAdapter, mBmpList);
					// When mark equals total this call is a no-op.
					DownloadImage(mark);
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					// The counter is shared by all images: failures 1 to 3 retry the same index,
					// and the fourth gives up with a toast.
					count = count+1;
					if (count > 3) {
						mPd.dismiss();
						ToastUtil.toastShort(mActivity,
								"图片下载失败！");
					} else {
						MyLoger.error("onFailure这里执行到了");
						// The dialog is closed before the retry; the retry's onPreStart shows it
						// again while count is at most 3.
						mPd.dismiss();
						DownloadImage(i);
					}
				}

				// 开始
				@Override
				public void onPreStart() {
					try {
						// Created on the first start and reused for every later image.
						if (mPd == null) {
							mPd = new ProgressDialog(UpdataTopicActivity.this);
						}
						if (count > 3) {
							mPd.dismiss();
							ToastUtil.toastShort(mActivity,
									"图片下载失败！");
						} else {
							mPd.show();
							mPd.setMessage("正在下载图片，共"+total+"张，还剩"+(total - mark)+"张");
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// Checked right after the download call, so it reflects failures already counted
			// rather than the outcome of this request.
			if (count > 3) {
				ToastUtil.toastLong(mActivity, "数据加载失败，请检查网络");
			}
		}
	}
	/**
	 * Copies a loaded topic into the form and into the fields submit sends, then starts the image
	 * downloads. Country ids 1 to 3 map to their names and any other id shows the fourth name; a
	 * ctype outside 1 to 4 leaves the type as it was.
	 */
	private void updateView(TopicConcernsInfo data) {
		id = data.getConversationId();
		mTopicTitleET.setText(data.getTitle());
		mTopicDetailET.setText(data.getContent());
		// 学校
		mCountryId= data.getCountryId();
		mCollegeName = data.getSchoolName();
		mCollegeId = data.getSchoolId();
		String countryName;
		if (mCountryId == 1) {
			countryName = "美国";
		} else if (mCountryId == 2) {
			countryName = "英国";
		} else if (mCountryId == 3) {
			countryName = "加拿大";
		} else {
			countryName = "澳大利亚";
		}
		mCountryCollegeTV.setText(countryName 
				+ "、" + mCollegeName);
		/* 专业信息控件 */
		mDirectionId = data.getDirectionId();
		mMajorId = data.getMajorId();
		mMajorTV.setText(data.getMajorName());
		// 学历
		mDegreeId = data.getDegreeId();
		mDegreeTV.setText(data.getDegreeName());
		/* 话题类别控件 */
		switch (data.getCtype()) {
		case 1:
			mTopicTypeStr = "留学百科";
			mTopicTypeId = 1;
			mTopicTypeTV.setText(mTopicTypeStr);
			break;
		case 2:
			mTopicTypeStr = "院校介绍";
			mTopicTypeId = 2;
			mTopicTypeTV.setText(mTopicTypeStr);
			break;
		case 3:
			mTopicTypeStr = "吃喝玩乐";
			mTopicTypeId = 3;
			mTopicTypeTV.setText(mTopicTypeStr);
			break;
		case 4:
			mTopicTypeStr = "专业攻略";
			mTopicTypeId = 4;
			mTopicTypeTV.setText(mTopicTypeStr);
			break;
		default:
			break;
		}
		/* 接受预约时间 */
		List<ConversationTime> time_return = data.getConversationTimes();
		
			// Every loaded slot is marked selected ("1"), so all of them are sent back on submit
			// unless the time picker changes them.
			mTopicTimeList = new ArrayList<TopicTime>();
			for (ConversationTime time : time_return) {
				TopicTime t = new TopicTime();
				t.setDayOfWeek(time.getWeek());
				t.setIsSelected("1");
				t.setStartGmtTime(time.getGmtStartTime());
				t.setEndGmtTime(time.getGmtEndTime());
				t.setEndTimeStr(time.getEndTime());
				t.setStartTimeStr(time.getStartTime());
				mTopicTimeList.add(t);
			}
		mTopicTimeTV.setText("接受预约时间(已设置)");
		// Tag "1" is the flag the submit check reads as "booking times set".
		mTopicTimeTV.setTag("1");
		
		mMoneyNum = data.getConsultFee();
		mMoneyTV.setText("酬金:" + MathsUtil.DoubleTrimTailZeroToString(mMoneyNum)
				+ "元");
		/* 显示图片 */
		/* 图片信息 */
		images = data.getImages();
		// mark is reset so the progress text counts from zero for this topic's images.
		total = images.size();
		mark = 0;
		if (total>0) {
			DownloadImage(mark);
		}
		
	}
	
	/**
	 * Removes the same index from both lists so bitmaps and paths stay aligned.
	 */
	private void deleteImgList(List<Bitmap> dataList, int pos) {
		dataList.remove(pos);
		mPathList.remove(pos);
	}

	/**
	 * Gives the adapter the list and triggers a redraw; called after every change to mBmpList.
	 */
	private void refreshList(CreateTopicPicAdapter taskDetailAdapter,
			List<Bitmap> dataList) {
		taskDetailAdapter.setDataList(dataList);
		taskDetailAdapter.notifyDataSetChanged();
	}

	/**
	 * mRunnable is posted from the album-processing thread so the grid refresh runs on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			refreshList(mPicAdapter, mBmpList);
		}
	};

	private void tinyShake() {
		// 震动50ms
		mVibrator.vibrate(50);
	}

	// 选择拍照或者照片选择
	void showSelectCaptureOrPicDialog(final int pos) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final View view = LayoutInflater.from(this).inflate(
				R.layout.seleced_dialog, null);
		Dialog dialog = builder.create();
		// setContentView comes after show because an AlertDialog installs its own layout when
		// shown, which would replace content set earlier.
		dialog.show();
		dialog.setContentView(view);

		Button mCaptureBtn = (Button) view.findViewById(R.id.btn_capture);
		Button mImagesBtn = (Button) view.findViewById(R.id.btn_images);
		mCaptureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mImagesBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		// The conversation to edit comes from the "conversationId" extra, -1 if absent; the
		// preferences opened below carry the camera target path from goToCapture to
		// onActivityResult.
		conversationId = getIntent()
				.getLongExtra("conversationId", -1);
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mPDialog = new ProgressDialog(this);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.newtopicactivity);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.submit_topic_rl:
			SystemTool.hideKeyBoard(this);
			// 修改话题，向后台提交
			// 需要检查的数据项
			// 1.查看标题是否为空
			if (count >3) {
				ToastUtil.toastLong(mActivity, "数据请求加载失败，请返回重新请求数据");
			} else {
				mTopicTitleStr = mTopicTitleET.getText().toString().trim();
				if (mTopicTitleStr.length() == 0) {
					ToastUtil.toastShort(mActivity, "未输入标题");
					return;
				}
				// 2.查看国家和学校
				if (mCountryId == -1 || mCollegeId == -1) {
					ToastUtil.toastShort(mActivity, "未选择国家或者大学");
					return;
				}
				// 3.查看专业方向
				if (mMajorId == -1) {
					ToastUtil.toastShort(mActivity, "未选择专业方向");
					return;
				}
				// 4.查看学历
				if (mDegreeId == -1) {
					ToastUtil.toastShort(mActivity, "未选择学历");
					return;
				}
				// 5.查看接受预约时间
				if ("1".equals((String) mTopicTimeTV.getTag())) {

				} else {
					ToastUtil.toastShort(mActivity, "未设置接受预约时间");
					return;
				}
				// 6. 查看酬金
				if (mMoneyNum == -1) {
					ToastUtil.toastShort(mActivity, "未设置酬金");
					return;
				}
				// 组装信息，交给Request处理
				mTopicDetailStr = mTopicDetailET.getText().toString().trim();
				mUpdateTopicRequester.setId(id);
				mUpdateTopicRequester.setCollege(mCollegeId);
				mUpdateTopicRequester.setCountryId(mCountryId);
				mUpdateTopicRequester.setDegree(mDegreeId);
				mUpdateTopicRequester.setDirectionId(mMajorId);
				// Detail and title are URL-encoded as UTF-8 before going into the request; an
				// encoding exception aborts the whole submit.
				try {
					mUpdateTopicRequester.setIntroducation(URLEncoder.encode(mTopicDetailStr,
							"UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.toastShort(mActivity, "详情编码异常");
					return;
				}
				mUpdateTopicRequester.setMajor(mMajorId); 
				mUpdateTopicRequester.setRemuneration(mMoneyNum);
				// Only slots marked "1" are sent, copied field by field into SubmitTopicTime.
				List<SubmitTopicTime> timeList=new ArrayList<SubmitTopicTime>();
				for (int i = 0; i < mTopicTimeList.size(); i++) {
					if ("1".equals(mTopicTimeList.get(i).getIsSelected())) {
						SubmitTopicTime c=new SubmitTopicTime();
						c.setEndTime(mTopicTimeList.get(i).getEndTimeStr());
						c.setGmtEndTime(mTopicTimeList.get(i).getEndGmtTime());
						c.setGmtStartTime(mTopicTimeList.get(i).getStartGmtTime());
						c.setStartTime(mTopicTimeList.get(i).getStartTimeStr());
						c.setWeek(mTopicTimeList.get(i).getDayOfWeek());
						timeList.add(c);
					}
				}
				mUpdateTopicRequester.setTimes(timeList);
				try {
					mUpdateTopicRequester.setTitle(URLEncoder.encode(mTopicTitleStr, "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.toastShort(mActivity, "标题编码异常");
					return;
				}
				mUpdateTopicRequester.setType((int)mTopicTypeId);
				// The reply arrives in mUpdateTopicRequester.onSuccess, which handles image upload
				// and finishing.
				mUpdateTopicRequester.request();
			}
			break;
		case R.id.new_huati_back:
			this.finish();
			break;
		case R.id.createtopic_country:
			
			// The school picker opens only after the topic has loaded and only when the topic has
			// neither a country name nor a school name, so a topic loaded with them keeps its
			// school; the current ids go along as extras.
			if (topicConcernsInfo != null && TextUtils.isEmpty(topicConcernsInfo.getCountryname())&&TextUtils.isEmpty(topicConcernsInfo.getSchoolName())) {
				Intent schoolIntent = new Intent(this,
						PositioningCountryActivity.class);
				schoolIntent.putExtra("countryId", mCountryId);
				schoolIntent.putExtra("schoolId", mCollegeId);
				startActivityForResult(schoolIntent, REQUEST_CODE_COUNTRY_COLLEGE);
			}
			break;
		case R.id.createtopic_direction:
			
			// Same rule for the major: the row opens the picker only when the loaded topic has no
			// major name.
			if (topicConcernsInfo != null && TextUtils.isEmpty(topicConcernsInfo.getMajorName())) {
				Intent majorIntent = new Intent(this,
						MinePersionalDirectionActivity.class);
				majorIntent.putExtra("majorId", mMajorId);
				majorIntent.putExtra("directionId", mDirectionId);
				startActivityForResult(majorIntent, 5);
			}
			break;
		case R.id.createtopic_current:
			
			// Same rule for the degree: editable only when the loaded topic has no degree name.
			if (topicConcernsInfo != null && TextUtils.isEmpty(topicConcernsInfo.getDegreeName())) {
				Intent degreeIntent = new Intent(this,
						CurrentRecordActivity.class);
				degreeIntent.putExtra("degreeId", mDegreeId);
				startActivityForResult(degreeIntent, 4);
			}
			break;
		case R.id.createtopic_types:
			typeDialog = new AlertDialog.Builder(this).create();

			typeDialog.setCanceledOnTouchOutside(true);
			typeDialog.show();

			Window window = typeDialog.getWindow();
			window.setGravity(Gravity.CENTER);
			metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Dialog width is 80% of the screen with integer math: on a 1080-pixel-wide display,
			// 1080 * 80 / 100 = 864 pixels.
			int width = metric.widthPixels;
			window.setLayout(width * 80 / 100,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置窗口里面的内容
			window.setContentView(R.layout.topictypepage);
			view = window.getDecorView();

			view.findViewById(R.id.type_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			view.findViewById(R.id.type_wikipedia).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// Each option sets the label, the id sent on submit and the row text,
							// then closes the dialog.
							mTopicTypeStr = "留学百科";
							mTopicTypeId = 1;
							mTopicTypeTV.setText(mTopicTypeStr);
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			view.findViewById(R.id.type_school).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mTopicTypeStr = "院校介绍";
							mTopicTypeId = 2;
							mTopicTypeTV.setText(mTopicTypeStr);
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			view.findViewById(R.id.type_eatdrink).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mTopicTypeStr = "吃喝玩乐";
							mTopicTypeId = 3;
							mTopicTypeTV.setText(mTopicTypeStr);
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			view.findViewById(R.id.type_strategy).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							mTopicTypeStr = "专业攻略";
							mTopicTypeId = 4;
							mTopicTypeTV.setText(mTopicTypeStr);
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			break;
		case R.id.createtopic_longtime:
			Intent intent = new Intent(this, TimeSetActivity.class);
			Gson gson = new Gson();
			// The current slots go to TimeSetActivity as JSON under "Time" and come back the same
			// way under REQUEST_CODE_TOPIC_TIME.
			String s = gson.toJson(mTopicTimeList);
			intent.putExtra("Time", s);
			startActivityForResult(intent, REQUEST_CODE_TOPIC_TIME);
			break;
		case R.id.createtopic_money_rl:
			typeDialog = new AlertDialog.Builder(this).create();
			typeDialog.show();
			// Clearing these flags lets the EditText inside this AlertDialog take focus and
			// receive the keyboard, which SOFT_INPUT_STATE_VISIBLE then shows.
			typeDialog.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			typeDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			typeDialog.setCanceledOnTouchOutside(true);

			Window window2 = typeDialog.getWindow();
			window2.setContentView(R.layout.writemoneypage);
			window2.setGravity(Gravity.CENTER);
			metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width2 = metric.widthPixels;
			window2.setLayout(width2 * 80 / 100,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			view = window2.getDecorView();

			money_edittext = (EditText) view.findViewById(R.id.writemoney_edit);
			// Prefills the current fee unless it is still the -1 sentinel, then puts the cursor at
			// the end.
			if (mMoneyNum == -1) {
				money_edittext.setText("");
			} else {
				money_edittext.setText(MathsUtil.DoubleTrimTailZeroToString(mMoneyNum));
			}
			money_edittext.setSelection(money_edittext.getText().toString()
					.trim().length());

			view.findViewById(R.id.writemoney_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(
									money_edittext.getWindowToken(),
									0);
							typeDialog.dismiss();
							typeDialog = null;
						}
					});
			view.findViewById(R.id.writemoney_confirm).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							String s = money_edittext.getText().toString()
									.trim();

							if (s.length() == 0) {
								ToastUtil.toastShort(getBaseContext(), "尚未输入");
							} else {
								double money;
								try {
									money = Double
											.parseDouble(money_edittext.getText()
													.toString());
								} catch (NumberFormatException e) {
									ToastUtil.toastShort(getBaseContext(), "输入无效");
									return;
								}
								// More than two decimals is rejected by counting characters after
								// the dot in the double's string form: 12.345 gives "12.345", 6 -
								// 2 = 4 > 3, rejected; 12.34 gives 5 - 2 = 3, accepted; 100 gives
								// "100.0", accepted.
								String s1 = new StringBuilder().append(
										money).toString();
								if (s1.contains(".")
										&& s1.length() - s1.indexOf(".") > 3) {
									ToastUtil
											.toastShort(
													mActivity,
													getString(R.string.point_two));
								} else {
									// Only an accepted value replaces mMoneyNum; the keyboard is
									// hidden before the dialog closes.
									mMoneyNum = money;
									mMoneyTV.setText("酬金:"
											+ MathsUtil.DoubleTrimTailZeroToString(mMoneyNum)
											+ "元");
									InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											money_edittext.getWindowToken(),
											0);
									typeDialog.dismiss();
									typeDialog = null;
								}
							}
						}
					});
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		// Binds the form views, registers this activity as click listener for the rows that
		// widgetClick routes, and seeds the grid with only the add icon and its "" path.
		super.initWidget();
		mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
		mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);

		tv_huati_head = (TextView) findViewById(R.id.tv_huati_head);
		tv_huati_head.setText("修改话题");

		mSubmitTopicRL = (RelativeLayout) findViewById(R.id.submit_topic_rl);
		mTopicTitleET = (EditText) findViewById(R.id.topic_title_et);
		mTopicDetailET = (EditText) findViewById(R.id.topic_detail_et);
		new_huati_back = (RelativeLayout) findViewById(R.id.new_huati_back);
		new_huati_back.setOnClickListener(this);
		createtopic_country = (RelativeLayout) findViewById(R.id.createtopic_country);
		mCountryCollegeTV = (TextView) findViewById(R.id.country_college_tv);
		createtopic_direction = (RelativeLayout) findViewById(R.id.createtopic_direction);
		mMajorTV = (TextView) findViewById(R.id.major_tv);
		createtopic_current = (RelativeLayout) findViewById(R.id.createtopic_current);
		mDegreeTV = (TextView) findViewById(R.id.degree_tv);
		mTopicTypeRL = (RelativeLayout) findViewById(R.id.createtopic_types);
		mTopicTypeTV = (TextView) findViewById(R.id.topic_type_tv);
		mTopicTimeRL = (RelativeLayout) findViewById(R.id.createtopic_longtime);
		mTopicTimeTV = (TextView) findViewById(R.id.topic_time_tv);
		mMoneyRL = (RelativeLayout) findViewById(R.id.createtopic_money_rl);
		mMoneyTV = (TextView) findViewById(R.id.createtopic_money_tv);

		mTopicDetailET
				.setFilters(new InputFilter[] { new StringLengthFilter(200) });
		mTopicTitleET
				.setFilters(new InputFilter[] { new StringLengthFilter(32) });

		createtopic_direction.setOnClickListener(this);
		mTopicTimeRL.setOnClickListener(this);
		createtopic_country.setOnClickListener(this);
		createtopic_current.setOnClickListener(this);
		mTopicTypeRL.setOnClickListener(this);
		mSubmitTopicRL.setOnClickListener(this);
		mMoneyRL.setOnClickListener(this);

		mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
		mAddIconBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.fabu_ic_zengjia);
		// Both lists start with the single add-slot entry; addImgList and the grid handlers rely
		// on the last element being that slot.
		mBmpList = new ArrayList<Bitmap>();
		mBmpList.add(mAddIconBmp);
		bitmapList = new ArrayList<Bitmap>();
		bitmapList.add(mAddIconBmp);
		mPathList = new ArrayList<String>();
		mPathList.add("");
		mPicAdapter = new CreateTopicPicAdapter(this, mBmpList);
		mPicGV.setAdapter(mPicAdapter);
		// mActivity is the context used by toasts and by the request callbacks below.
		mActivity = this;
		// 获取图片页面的几个按钮，取消，拍照，从相册中选择图片
		mGetPicWholeRL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the overlay's background closes it without choosing.
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});

		mCaptureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goToCapture(mClickPos);
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});

		mFromAlbumBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 从相册中选择图片
				goToAlbum();
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});

		mCancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});
	}

	private CreateTopicPicAdapter mPicAdapter;

	void goToAlbum() {
		Intent intent1 = new Intent(this, TestPicActivity.class);
		// Asks the album picker for at most the free slots, 4 minus the list size: with one image
		// shown the size is 2, so 2 more. Chosen paths return under "Result" with
		// REQUEST_CODE_FILE.
		intent1.putExtra("MaxNeedPicNum", 4 - mBmpList.size());
		startActivityForResult(intent1, REQUEST_CODE_FILE);
	}

	// 进入相机
	private void goToCapture(int pos) {
		// 如果没有，则新建，然后存放
		String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
		// The camera file is named pos_timestamp inside CapturePics; the directory is created
		// first if needed.
		File parentFile = new File(parentAddr);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// 文件名带上pos
		String saveAddr = parentAddr + pos + "_" + System.currentTimeMillis();
		File saveFile = new File(saveAddr);
		if (saveFile.exists()) {
			saveFile.delete();
		}
		// 将目标文件地址存放到本地
		mEditor.putString("mCurDealPicAddr", saveAddr);
		mEditor.commit();
		// 启动相机程序
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to this file, which onActivityResult
		// then scales.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, REQUEST_CODE_CAPTURE);
	}
	private TopicReqHandler<TopicConcernsInfo> requester;

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Fetches GET_CONCERNS_INFO for conversationId. Code 0 keeps the data, which enables the
		// picker rows, and fills the form; other codes and failures only toast.
		requester = new TopicReqHandler<TopicConcernsInfo>() {

			@Override
			protected void onSuccess(TopicConcernsInfo data) {
				if (data.getCode() == 0) {
					topicConcernsInfo =data;
					updateView(data);
				} else {
					ToastUtil.toastShort(UpdataTopicActivity.this,
							"数据加载失败，请检查网络");
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toastShort(UpdataTopicActivity.this,
						getString(R.string.net_error_str));
			}

		};
		requester.setCategory(TOPIC_CATEGORY.GET_CONCERNS_INFO);
		requester.setConversationId(conversationId);
		requester.request();
	}

	@Override
	protected void setListener() {
		super.setListener();
		mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
		mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
	}

	private OnItemClickListener mOnItemClickListenerForGV = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			SoftInputMethodUtil.hide(mActivity);
			// Only the last cell, the add slot, reacts: at size 4 (three images plus icon) the tap
			// is refused, otherwise the capture/album overlay opens.
			if (mBmpList.size() - 1 == position) {
				if (mBmpList.size() >= 4) {
					// 目前支持最多三张图片
					ToastUtil.toastShort(mActivity, "目前支持最多三张图片");
				} else {
					// 拍照还是选择照片
					mGetPicWholeRL.setVisibility(View.VISIBLE);
					mClickPos = position;
				}
			}
		}
	};

	private OnItemLongClickListener mOnItemLongClickListenerForGV = new OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
				int position, long arg3) {
			
			// Vibrates for every long press, then ignores the add slot and asks before removing;
			// what == 1 means confirmed, and both the bitmap and its path are dropped.
			tinyShake();
			// 在最后添加图片的时候，不需要有长按事件
			if (mBmpList.size() - 1 == position) {
			} else {
				final int pos = position;
				PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
						new PublicPopupDialog.ClickItemCallback() {
							@Override
							public void OnItemClick(int what, Object obj) {
								if (what == 1) {
									deleteImgList(mBmpList, pos);
									refreshList(mPicAdapter, mBmpList);
								}
							}
						});
			}
			// Returning true consumes the long press so no item click follows it.
			return true;
		}
	};

	/**
	 * Direction id from the loaded topic, passed to the major picker.
	 */
	private long mDirectionId;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored, so a cancelled picker leaves the form as it
		// was.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap tgtBitmap;
		switch (requestCode) {
		case REQUEST_CODE_CAPTURE:// 从照相机返回
			// checkSdcardStatus only warns; scaling proceeds either way and a null bitmap is
			// skipped. The null path tells addImgList to record the file path saved in
			// preferences.
			checkSdcardStatus();
			tgtBitmap = ImageUtil.centerSquareScaleBitmap(
					mPrefer.getString("mCurDealPicAddr", ""), this);
			if (tgtBitmap != null) {
				addImgList(mBmpList, tgtBitmap, null);
				refreshList(mPicAdapter, mBmpList);
			}
			break;
		case REQUEST_CODE_FILE:// 从相册选择图片返回
			final List<String> list = data
					.getStringArrayListExtra("Result");
			// An empty or missing selection does nothing and shows no progress dialog.
			if (list == null || list.size() <= 0) {
				return;
			}
			if (mPDialog == null) {
				mPDialog = new ProgressDialog(this);
			}
			mPDialog.setMessage("图片处理中...");
			mPDialog.show();
			// Scaling runs off the UI thread. After each image, the add and mRunnable are posted so
			// the list changes and the grid refreshes on the UI thread. addImgList refuses anything
			// past the third image.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						final String path = list.get(i);
						final Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(
								path, UpdataTopicActivity.this);

						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (tgtBitmap != null) {
									addImgList(mBmpList, tgtBitmap, path);
								}
							}
						});
						// 刷新UI
						mHandler.post(mRunnable);
					}
					mPDialog.dismiss();
				}
			}).start();
			break;
		case REQUEST_CODE_COUNTRY_COLLEGE:// 国家和大学的返回值
			// Same id-to-name mapping as in updateView, with -1 as the default when extras are
			// missing.
			mCountryId = data.getLongExtra("countryId", -1);
			mCollegeName = data.getStringExtra("CollegeName");
			mCollegeId = data.getLongExtra("CollegeId", -1);
			String countryName;
			if (mCountryId == 1) {
				countryName = "美国";
			} else if (mCountryId == 2) {
				countryName = "英国";
			} else if (mCountryId == 3) {
				countryName = "加拿大";
			} else {
				countryName = "澳大利亚";
			}
			mCountryCollegeTV.setText(countryName 
					+ "、" + mCollegeName);
			break;
		case REQUEST_CODE_DEGREE:
			Bundle b = data.getExtras();
			// Degree comes back in extras under "degreeId" and "currentrecord".
			mDegreeId = b.getLong("degreeId");
			mDegreeName = b.getString("currentrecord");
			mDegreeTV.setText(mDegreeName);
			break;
		case REQUEST_CODE_MAJOR:
			Bundle b1 = data.getExtras();
			// Major comes back under "persionId" and "persionName".
			mMajorId = b1.getLong("persionId");
			mMajorName = b1.getString("persionName");
			mMajorTV.setText(mMajorName);
			break;
		case REQUEST_CODE_TOPIC_TIME:
			String s = data.getStringExtra("Time");
			Gson gson = new Gson();
			// Replaces the whole slot list with the returned JSON, then decides whether any slot
			// is usable.
			mTopicTimeList = gson.fromJson(s,
					new TypeToken<List<TopicTime>>() {
					}.getType());
			checkAndSetTime();
			break;
		default:
			break;
		}
	}

	/**
	 * Sets the time row's text and tag: "1" only when the list is non-null, non-empty and has a
	 * selected slot; every other case sets "0", which submit rejects.
	 */
	private void checkAndSetTime() {
		if (mTopicTimeList != null) {
			if (mTopicTimeList.size() > 0) {
				if (hasEffectTime(mTopicTimeList)) {
					ToastUtil.toastShort(getBaseContext(), "时间设置成功");
					mTopicTimeTV.setText("接受预约时间(已设置)");
					mTopicTimeTV.setTag("1");
				} else {
					ToastUtil.toastShort(getBaseContext(), "时间都无效");
					mTopicTimeTV.setText("接受预约时间(未设置)");
					mTopicTimeTV.setTag("0");
				}
			} else {
				ToastUtil.toastShort(getBaseContext(), "时间未设置");
				mTopicTimeTV.setText("接受预约时间(未设置)");
				mTopicTimeTV.setTag("0");
			}
		} else {
			ToastUtil.toastShort(getBaseContext(), "时间未设置");
			mTopicTimeTV.setText("接受预约时间(未设置)");
			mTopicTimeTV.setTag("0");
		}
	}

	/**
	 * True as soon as one slot has isSelected "1"; false for an empty list.
	 */
	private boolean hasEffectTime(List<TopicTime> topicTimeList) {
		boolean hasEffectTime = false;
		for (int i = 0; i < topicTimeList.size(); i++) {
			if ("1".equals(topicTimeList.get(i).getIsSelected())) {
				hasEffectTime = true;
				break;
			}
		}
		return hasEffectTime;
	}

	/**
	 * Adds one image by overwriting the trailing add slot and appending a new one, keeping paths
	 * in step: [icon] with [""] becomes [bmp, icon] with [path, ""]. At size 4 it only toasts. A
	 * null path means a camera shot, whose path is read from the "mCurDealPicAddr" preference.
	 */
	private void addImgList(List<Bitmap> dataList, Bitmap bitmap,
			String path) {
		if (dataList.size() >= 4) {
			ToastUtil.toastShort(mActivity, "目前支持最多三张图片");
		} else {
			dataList.set(dataList.size() - 1, bitmap);
			dataList.add(mAddIconBmp);
			if (path == null) {
				mPathList.set(mPathList.size() - 1,
						mPrefer.getString("mCurDealPicAddr", ""));
				mPathList.add("");
			} else {
				mPathList.set(mPathList.size() - 1, path);
				mPathList.add("");
			}
		}
	}

	private void checkSdcardStatus() {
		// Only shows a toast when external storage is not mounted; callers continue anyway.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
		}
	}

	@Override
	protected void onDestroy() {
		// Deletes every file under CapturePics, both camera shots and downloaded images, and stops
		// the download held in mHttp if one exists.
		super.onDestroy();
		File file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/");
		if (file.exists()) {
			FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/"
					+ "CapturePics/");
		}
		if (mHttp != null) {
			mHttp.stopDownload();
			mHttp = null;
		}
	}
	/**
	 * Final step of a submit with images: reports the uploaded URLs for the conversation; code 0
	 * ends the activity with RESULT_OK, anything else only toasts.
	 */
	private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler=new NotifyHeadUrlReqHandler<BaseModel>(){

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(mActivity,
						"修改话题成功");
				UpdataTopicActivity.this.setResult(RESULT_OK);
				mActivity.finish();
			} else {
				ToastUtil
				.toastShort(mActivity,
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					getString(R.string.net_error_str));
		}
		@Override
		protected void finish() {
			super.finish();
		}
	};
	/**
	 * Handles the topic-update reply; any code other than 0 only toasts.
	 */
	private UpdateTopicReqHandler<UpYun> mUpdateTopicRequester = new UpdateTopicReqHandler<UpYun>() {
		@Override
		protected void onSuccess(final UpYun data) {
			if (data.getCode() == 0) {
				// A path list longer than the single "" placeholder means there are images. All
				// but the last entry go to UpYunUpFileAsyncTask with the returned UpYun data, and
				// its doAfter forwards the URLs to mNotifyHandler. Downloaded images sit in
				// mPathList too, so every image shown is uploaded again.
				if (mPathList.size() != 1) {
					List<String> pathList=new ArrayList<String>();
					//去除最后一个
					for (int i = 0; i < mPathList.size()-1; i++) {
						pathList.add(mPathList.get(i));
						MyLoger.error("mPathList"+mPathList.get(i));
					}
					DoAfterUpPicOk doAfter=new DoAfterUpPicOk() {
						
						@Override
						public void doAfter(boolean isUpOk,
								List<String> urlList) {
							if (isUpOk) {
								// An upload reported as successful but with no URLs is still
								// treated as a failed update.
								if (urlList==null||urlList.size()==0) {
									ToastUtil.toastShort(mActivity, "修改话题失败");
								}else{
									mNotifyHandler.setmReqType("/conversation/updateAppCvstImgNew");
									mNotifyHandler.setmHeadUrlList(urlList);
									mNotifyHandler.setParamId(data.getConversationId());
									mNotifyHandler.request(false);
								}
							}else{
								ToastUtil.toastShort(mActivity, "修改话题失败");
							}
						}
					};
					UpYunUpFileAsyncTask task=new UpYunUpFileAsyncTask(mActivity, data,pathList, true, doAfter, data.getConversationId()+"");
					task.execute();
				}else{
					// With no images the update alone completes the edit, so the activity finishes
					// at once.
					ToastUtil.toastShort(mActivity, "修改话题成功");
					UpdataTopicActivity.this.setResult(RESULT_OK);
					mActivity.finish();
				}
			} else {
				ToastUtil
						.toastShort(mActivity,
								mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
                    mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
}
