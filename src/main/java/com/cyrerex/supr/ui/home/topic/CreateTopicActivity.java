/*
 * Builds and submits a new or edited study-abroad topic: the screen fills country, school, major
 * and degree from the user's profile, collects a title, details, a topic type, reward, bookable
 * time slots and up to three pictures, and sends them to the server. Pictures live in two parallel
 * lists (bitmaps for the grid, file paths for upload) whose last entry is always an "add"
 * placeholder. Choices made in child activities come back through onActivityResult and are kept in
 * fields that use -99, -1 or "-1" as "not chosen". On submit the fields are checked and the topic
 * is created. Any pictures are then uploaded to UpYun, and their URLs are reported back before the
 * activity finishes with RESULT_OK.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateTopicPicAdapter;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.SeniorSingerInfo;
import com.cyrerex.supr.pojo.SubmitTopicTime;
import com.cyrerex.supr.pojo.TopicTime;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NewTopicReqHandler;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.MathsUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.PublicPopupDialog.ClickItemCallback;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle hooks from BaseActivity (initData, initWidget, setListener, sendRequest) set things
 * up; mActivity is only assigned in initWidget, so every listener and request callback that uses
 * it relies on initWidget having run first.
 */
public class CreateTopicActivity extends BaseActivity {
	private String mTopicTitleStr;  //创建话题的标题
	private String mTopicDetailStr; //创建话题的详情
	private RelativeLayout mSubmitTopicRL;//提交按钮
	private EditText mTopicTitleET; //用来写标题的EditText
	private EditText mTopicDetailET; //用来写详细话题的EditText
	private RelativeLayout new_huati_back; // 返回的Layout
	private RelativeLayout createtopic_country; // 学习的国家
	private AlertDialog typeDialog;  //话题类型/赏金弹出框
	private EditText money_edittext;  //输入的钱数
	private DisplayMetrics metric;  //弹出窗的大小设定
	private View view;
	/**
	 * Request code for the country and school picker; the numbered constants below hold the codes
	 * for the other child screens.
	 */
	public static final int REQUEST_CODE_COUNTRY_COLLEGE=3;
	private RelativeLayout createtopic_direction;
	private RelativeLayout createtopic_current;
	private TextView mTopicTypeTV;
	private RelativeLayout mTopicTypeRL;
	private RelativeLayout mMoneyRL;
	private TextView mMoneyTV;
	/**
	 * Reward amount in yuan; -1 means none entered yet, and submit refuses to proceed while it
	 * stays -1.
	 */
	private double mMoneyNum=-1;
	private TextView mCountryCollegeTV;
	/**
	 * These ids use -99 as "not chosen"; submit checks country, college, major and degree against
	 * it, while mDircetion is only passed on to the major picker.
	 */
	private long mCountryId=-99;
	private String mCollegeName="-1";
	private long mCollegeId=-99;
	private long mMajorId=-99;
	private long mDircetion=-99;
	private TextView mMajorTV;
    private String mMajorName = "-1";
    private TextView mDegreeTV;
    private long mDegreeId = -99;
    private String mDegreeName="-1";
	private RelativeLayout create_huati_head;
	 private String mTopicTypeStr="-1";
	 /**
	  * Topic type id sent with the request; starts at 1, the id the type dialog pairs with "留学百科",
	  * so a topic has a type even when the dialog is never opened.
	  */
	 private long mTopicTypeId=1;
	private RelativeLayout mTopicTimeRL;
	private TextView mTopicTimeTV;
	/**
	 * Time slots returned by the time-setting screen as JSON; stays null until that screen
	 * returns, and only entries with isSelected "1" are submitted.
	 */
	private List<TopicTime> mTopicTimeList;
	/**
	 * Conversation id returned by the first successful submit; 0 means nothing has been created
	 * yet, and any other value makes the next submit an update of that topic.
	 */
	private long mTopicId = 0;

	// SD卡根目录
	private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	private ProgressDialog mPd; //加载图片的ProgressDialog
	private CreateTopicPicAdapter mPicAdapter;
	/**
	 * Bitmaps shown in the grid; the last element is always mAddIconBmp, so the list holds one to
	 * four entries, at most three of them real pictures.
	 */
	private ArrayList<Bitmap> mBmpList; // BitmapList
	/**
	 * File paths in the same order as mBmpList; its last element is an empty string standing for
	 * the add placeholder, and it is never uploaded.
	 */
	private ArrayList<String> mPathList; // 图片路径List
	
	private RelativeLayout mGetPicWholeRL; // 选择图片来源的整体布局
	/**
	 * Grid position of the placeholder that was tapped, handed to goToCapture to name the photo
	 * file.
	 */
	private int mClickPos;// 点击的位置
	private RelativeLayout mCaptureBtn; //开始拍照
	private RelativeLayout mFromAlbumBtn; //从相册中选取
	private RelativeLayout mCancelBtn; //取消
    private Vibrator mVibrator;
	
	// 添加图片功能
	// GridView
	private AutoExpandGridView mPicGV;
	/**
	 * Editor for the same preferences as mPrefer; goToCapture stores the pending photo path
	 * through it so the camera result can find that path later.
	 */
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefer;
	private final int REQUEST_CODE_CAPTURE = 1;
	private final int REQUEST_CODE_FILE = 2;
	private final int REQUEST_CODE_DEGREE = 4;
	private final int REQUEST_CODE_MAJOR = 5;
	private final int REQUEST_CODE_TOPIC_TIME = 6;
	
	/**
	 * Bitmap for the add placeholder, decoded once in initWidget and appended again after each
	 * added picture.
	 */
	private Bitmap mAddIconBmp;
	private Activity mActivity;
	/**
	 * Created on the main thread, so runnables posted to it from the decoding thread run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler();
	
	/*
	 * 图片处理完成后关闭进度框并更新UI
	 */
	private Runnable mRun1 = new Runnable() {

		@Override
		public void run() {

			// Closes the progress dialog opened while album pictures are decoded and nulls it, so
			// the next album import creates a fresh one; then it rebinds the grid to the updated
			// list.
			if (mPd != null && mPd.isShowing()) {

				mPd.dismiss();
				mPd = null;
			}
			refreshList(mPicAdapter, mBmpList); // Refresh Now
		}
	};
	/**
	 * Upload task for the topic's pictures, started from the create response.
	 */
	private UpYunUpFileAsyncTask mTask;

	/**
	 * Removes the same index from both lists so bitmaps and paths stay aligned; callers pass only
	 * positions before the placeholder.
	 */
	private void deleteImgList(List<Bitmap> dataList, int position) {
        dataList.remove(position);
        mPathList.remove(position);
    }
    /**
     * Hands the list to the adapter and then notifies it; callers use this after every change to
     * mBmpList.
     */
    private void refreshList(CreateTopicPicAdapter taskDetailAdapter, List<Bitmap> dataList) {
        taskDetailAdapter.setDataList(dataList);
        taskDetailAdapter.notifyDataSetChanged();
    }

    /**
     * 振动50毫秒
     */
    private void tinyShake(){
        // Short haptic cue for a long press on a grid cell.
        mVibrator.vibrate(50);
    }
	/**
	 * Tapping a real picture does nothing; only the trailing placeholder opens the source chooser.
	 */
	private OnItemClickListener mOnItemClickListenerForGV = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int position,
				long arg3) {
			SoftInputMethodUtil.hide(mActivity);
			// The placeholder is always at size - 1, e.g. position 2 when two pictures are
			// present.
			if ((mBmpList.size() - 1) == position) {
				// Means Add
				//弹出窗，进行具体操作！
				if (mBmpList.size() >= 4) {
					// Size 4 means three pictures plus the placeholder, the limit also enforced in
					// addImgList.
					ToastUtil.toastShort(mActivity, "目前支持最多3张图片"); //最多添加3张图片
				} else {
					// Shows the camera/album chooser overlay, whose buttons read mClickPos.
					mGetPicWholeRL.setVisibility(View.VISIBLE);
					mClickPos = position;// Record the position which should be
										// process
				}
			}
		}
	};

	/**
	 * 处理长按删除
	 */
	private OnItemLongClickListener mOnItemLongClickListenerForGV = new OnItemLongClickListener() {

		// Long press on a picture asks for confirmation and then deletes it; the placeholder
		// cannot be deleted.
		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View view,
								final int position, long arg3) {
			tinyShake();
			// Skips the placeholder at the last position.
			if ((mBmpList.size() - 1) != position) {
				final int pos=position;
				PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
						new ClickItemCallback() {

							@Override
							public void OnItemClick(int what, Object obj) {
								// A what value of 1 is the confirm choice of PublicPopupDialog;
								// any other value leaves the list unchanged.
								if (what == 1) {
									deleteImgList(mBmpList, pos);
									refreshList(mPicAdapter, mBmpList);
								}
							}
						});
			}
			return true;
		}
	};


	 /**
	  * Reports the uploaded picture URLs for the new conversation; a code of 0 in the reply ends
	  * the whole creation flow with RESULT_OK.
	  */
	 private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>() {


        @Override
        protected void onSuccess(BaseModel data) {
            // Any nonzero code leaves the activity open and only shows the data error.
            if (data.getCode() == 0) {
                ToastUtil.toastShort(mActivity, "创建话题成功");
                setResult(RESULT_OK);
                mActivity.finish();
            } else {
            	ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
        	ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };


 	//在onSuccess()方法中获取到UpYun的数据，再进行图片的上传。
    private NewTopicReqHandler<UpYun> mNewTopicRequester = new NewTopicReqHandler<UpYun>() {


        @Override
        protected void onSuccess(final UpYun data) {
            // A code of 0 means the topic exists on the server; any other code only shows an error
            // and keeps the form open.
            if (data.getCode() == 0) {
            	// Kept so that a later submit from this screen takes the update branch in
            	// widgetClick rather than creating a second topic.
            	mTopicId =data.getConversationId();
                // Size 1 means the path list holds only the placeholder, so there is nothing to
                // upload and the activity finishes at once.
                if (mPathList.size() == 1) {
                	ToastUtil.toastShort(mActivity, "创建话题成功");
                    setResult(RESULT_OK);
                    mActivity.finish();
                } else {
                    List<String> pathList = new ArrayList<String>();
                    // Copies every path except the trailing empty placeholder, e.g. three entries
                    // give two files to upload.
                    for (int i = 0; i < mPathList.size() - 1; i++) { //最后一项是添加按钮的占位，不上传
                        pathList.add(mPathList.get(i));
                    }
                    // Called after the upload; only a successful upload with a non-empty URL list
                    // goes on to the notify request, and every other outcome just shows a toast
                    // and leaves the activity open.
                    DoAfterUpPicOk doAfter = new DoAfterUpPicOk() {

                        @Override
                        public void doAfter(boolean isUpOk, List<String> urlList) {
                            if (isUpOk) {
                                if (urlList == null || urlList.size() == 0) {
                                	ToastUtil.toastShort(mActivity, "创建话题成功，上传图片失败");
                                } else {
                                    // Points the notify handler at the image update endpoint and
                                    // gives it the URLs and the conversation id from this
                                    // response.
                                    mNotifyHandler.setmReqType("/conversation/updateAppCvstImgNew");
                                    mNotifyHandler.setmHeadUrlList(urlList);
                                    mNotifyHandler.setParamId(data.getConversationId());
                                    mNotifyHandler.request(false);
                                }
                            } else {
                            	ToastUtil.toastShort(mActivity, "创建话题成功，上传图片失败");
                            }
                        }
                    };

                    // The UpYun response data, the paths and the conversation id as a string are
                    // given to the task.
                    mTask = new UpYunUpFileAsyncTask(mActivity, data, pathList, true, doAfter,mTopicId+"");
                    mTask.execute();
                }
            } else {
            	ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
        	ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };

    /**
     * Profile of the current user, fetched once on start; while it holds names, the matching rows
     * do not open their pickers.
     */
    private SeniorSingerInfo seniorSingerInfo;

    /**
     * Loads the user's profile; requestTime, pop and showPopWindow are used here without being
     * declared in this class.
     */
    private ReservationReqHandler<SeniorSingerInfo> seniorRequester = new ReservationReqHandler<SeniorSingerInfo>() {
        @Override
        protected void onSuccess(SeniorSingerInfo data) {
            // Counts every response, successful or not, so the retry popup is offered only on the
            // first failure.
            requestTime++;
            // On success any retry popup is closed and the profile fills the form through
            // updateView.
            if (data.getCode() == 0) {
                seniorSingerInfo = data;
                if (pop != null && pop.isShowing()){
                    pop.dismiss();
                }
                updateView(data);
            } else {
            	ToastUtil.toastShort(CreateTopicActivity.this, getResources().getString(R.string.data_error_str));
            }
        }

        @Override
        protected void onFailure(int errorCode) {
            requestTime++;
            ToastUtil.toastShort(CreateTopicActivity.this, getResources().getString(R.string.net_error_str));

            // The popup under the header is shown only when none is already visible and this is
            // the first response (requestTime is 1).
            if (pop == null || !pop.isShowing()){
                if(requestTime<=1)
                showPopWindow(create_huati_head);
            }
        }

        @Override
        protected void finish() {
            super.finish();
        }
    };



	/**
	 * Writes a rescaled JPEG copy of every picture except the placeholder to
	 * NewTopicCompressedPicFile, named by index (0.jpg, 1.jpg, ...); it returns false as soon as a
	 * source file is missing or an output stream cannot be opened, leaving files written so far in
	 * place.
	 */
	boolean compressPicToFile() {
		for (int i = 0; i < (mPathList.size() - 1); i++) {
			File saveFile = new File(mPathList.get(i));
			if (!saveFile.exists()) {
				return false;
			}

			// GetSendBitmapUtil decides the size of the copy; this method only saves the bitmap it
			// returns.
			Bitmap bmp = GetSendBitmapUtil.getSendBitmap(mPathList.get(i)
					, mActivity);

			File tgtFile = new File(mSdCardDir
					+ "/ChaoJiXueZhang/"+"NewTopicCompressedPicFile/"
					+ i+".jpg");

			File parentFile = tgtFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			FileOutputStream fileOut=null;
			try {
				fileOut=new FileOutputStream(tgtFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fileOut == null) {
				return false;
			}
			// JPEG at quality 80 out of 100; the stream is closed right after each file.
			bmp.compress(Bitmap.CompressFormat.JPEG, 80, fileOut);
			try {
				fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/*
	 * 显示拍照或相册的选择弹窗
	 */
	void showSelectCaptureOrPicDialog(int pos) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(this).inflate(
				R.layout.seleced_dialog, null);
		Dialog dialog = builder.create();
		dialog.show();
		dialog.setContentView(view);
		Button mCaptureBtn = (Button) view.findViewById(R.id.btn_capture);
		Button mImagesBtn = (Button) view.findViewById(R.id.btn_images);
		
		mCaptureBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		mImagesBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {

			}
		});

	}
    @Override
    protected void initData() {
        super.initData();
        // Both the preferences and their editor are kept in fields so goToCapture can write the
        // pending photo path and onActivityResult and addImgList can read it back.
        mPrefer = getSharedPreferences("SharedPreferences",
                Context.MODE_PRIVATE);
        mEditor = mPrefer.edit();
        // Vibrator used by tinyShake on long press.
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }
    /**
     * Accepts the profile only when all names are non-empty and every id differs from -99; then it
     * copies the ids into the same fields that submit validates.
     */
    private void updateView(SeniorSingerInfo data) {
        if (data.getCountryName() != null && !"".equals(data.getCountryName()) && data.getSchoolName() != null && !"".equals
                (data.getSchoolName()) && data.getCountryId() != -99 && data.getSchoolId() != -99
                && data.getMajorName() != null && !"".equals(data.getMajorName()) && data.getMajorId() != -99 && data
                .getDirectionId() != -99 && data.getDegreeName() != null && !"".equals(data.getDegreeName()) && data
                .getDegreeId() != -99) {

            mCountryCollegeTV.setText(data.getCountryName()+ "、"+ data.getSchoolName() );
            mCountryId= data.getCountryId();
            mCollegeId = data.getSchoolId();
            mMajorTV.setText(data.getMajorName());
            mMajorId =Long.valueOf(data.getMajorId());
            mDircetion = data.getDirectionId();
            mDegreeTV.setText(data.getDegreeName());
            mDegreeId = data.getDegreeId();
        } else {
        	// A profile missing any field closes the screen, since the country, major and degree
        	// rows cannot be edited while the profile holds their names.
        	ToastUtil.toastShort(mActivity, "您的数据异常，请联系蓝鲸官方");
            this.finish();
        }
    }
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// Asks for the senior profile; request(true) is passed the loading flag, while the other
		// requests here use request() or request(false).
		seniorRequester.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_SENIOR);
        seniorRequester.request(true);
	}
	@Override
	protected void setRootView() {
		setContentView(R.layout.newtopicactivity);
	}
	 @Override
		protected void widgetClick(View v) {
			super.widgetClick(v);
			Intent intent = null;
			switch (v.getId()) {
			// Submit runs its checks in a fixed order and stops at the first failure with one
			// toast: title, country and school, major, degree, time slots, reward.
			case R.id.submit_topic_rl:
				SystemTool.hideKeyBoard(this);  //隐藏键盘
				// isFastDoubleClick filters rapid repeat taps so one press sends one request.
				if (!SystemTool.isFastDoubleClick()) {
					//创建话题时，判断1,是不是重复点击 2 有没有填入话题
					// 3,有没有选择
					mTopicTitleStr = mTopicTitleET.getText().toString().trim();
					// The title is trimmed first, so a title of only spaces counts as empty.
					if(mTopicTitleStr.length()==0){
						ToastUtil.toastShort(mActivity, "未输入标题");
						break;
					}
					// Either id still at -99 means the picker never returned a choice and the
					// profile did not supply one.
					if(mCountryId ==-99||mCollegeId==-99){
						ToastUtil.toastShort(mActivity, "未选择国家或者大学");
						break;
					}
					if(mMajorId ==-99){
						ToastUtil.toastShort(mActivity, "未选择专业方向");
						break;
					}
					if(mDegreeId==-99){
						ToastUtil.toastShort(mActivity, "未选择学历");
						break;
					}
					// The tag is set to "1" only by checkAndSetTime when at least one slot is
					// selected; before the time screen has returned, the tag is unset and this
					// check fails.
					if(!"1".equals(mTopicTimeTV.getTag())){
						ToastUtil.toastShort(mActivity, "未设置接受预约时间");
						break;
					}
					// -1 is the unset sentinel; a confirmed amount of 0 passes this check.
					if(mMoneyNum==-1){
						ToastUtil.toastShort(mActivity, getString(R.string.input_reward));
						break;
					}
					//四个都不为-99,设置了时间和价格，则执行以下代码！
					
					mTopicDetailStr = mTopicDetailET.getText().toString().trim();
				
					
					// 执行话题创建过程
                    mNewTopicRequester.setCollege(mCollegeId);  //设置话题的大学
                    mNewTopicRequester.setCountryId(mCountryId); //设置话题的国家
                    mNewTopicRequester.setDegree(mDegreeId);     //设置话题的学历
                    mNewTopicRequester.setDirectionId(mMajorId); //设置专业方向
                    try {
						// Details are URL-encoded as UTF-8 before being placed in the request; an
						// empty string encodes to empty and is still sent.
						String detailStr=URLEncoder.encode(mTopicDetailStr, "UTF-8");
						mNewTopicRequester.setIntroducation(detailStr);
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.toastShort(mActivity, "详情编码异常");
						break;
					}
                    mNewTopicRequester.setMajor(mMajorId); //设置
                    mNewTopicRequester.setRemuneration(mMoneyNum);
                    // Copies only slots whose isSelected is "1", mapping day of week, local and
                    // GMT start and end times into the submit model.
                    List<SubmitTopicTime> times=new ArrayList<>();
                    //只转移 mTopicTimeList 中已选中的时间
                    for(int x=0;x<mTopicTimeList.size();x++)
                    {
                        if("1".equals(mTopicTimeList.get(x).getIsSelected()))
                        {
                            SubmitTopicTime c=new SubmitTopicTime();
                            c.setEndTime(mTopicTimeList.get(x).getEndTimeStr());
                            c.setGmtEndTime(mTopicTimeList.get(x).getEndGmtTime());
                            c.setGmtStartTime(mTopicTimeList.get(x).getStartGmtTime());
                            c.setStartTime(mTopicTimeList.get(x).getStartTimeStr());
                            c.setWeek(mTopicTimeList.get(x).getDayOfWeek());

                            times.add(c);
                        }
                    }
                    mNewTopicRequester.setTimes(times);

                    try {
                        // The title is encoded the same way as the details.
                        String titleStr=URLEncoder.encode(mTopicTitleStr, "UTF-8");
                        mNewTopicRequester.setTitle(titleStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.toastShort(mActivity, "标题编码异常");
                        break;
                    }
                    // Narrowed to int; the type ids set in this class are 1 to 4.
                    mNewTopicRequester.setType((int)mTopicTypeId);
                    // mTopicId is 0 until a create succeeds; after that the same form edits the
                    // created conversation.
                    if(mTopicId ==0){
                    	// 创建话题
                    	mNewTopicRequester.setmReqType("/conversation/add");
                    } else {
                    	// 修改话题
                    	mNewTopicRequester.setmReqType("/conversation/update");
                    	mNewTopicRequester.setConversationId(mTopicId);
                    }
                   
                    mNewTopicRequester.request();
				}
				break;
			case R.id.new_huati_back:
				finish();
				break;
			// The country, major and degree rows open their pickers only when the profile lacks
			// the matching name, so a filled profile makes these rows inert; the current ids are
			// passed so the picker can show them.
			case R.id.createtopic_country:
				//标签没有值，那么直接进入这个界面
				if(seniorSingerInfo==null||TextUtils.isEmpty(seniorSingerInfo.getCountryName())||TextUtils.isEmpty(seniorSingerInfo.getSchoolName())){
					 intent = new Intent();
					intent.setClass(this, PositioningCountryActivity.class);
					intent.putExtra("countryId", mCountryId);
					intent.putExtra("schoolId", mCollegeId);
					startActivityForResult(intent,REQUEST_CODE_COUNTRY_COLLEGE);
				}
				
				break;
			// Opens the major picker with the current major and direction ids; its result fills
			// mMajorId.
			case R.id.createtopic_direction:
				if(seniorSingerInfo==null||TextUtils.isEmpty(seniorSingerInfo.getMajorName())){
					Intent dIntent = new Intent();
					dIntent.setClass(this, MinePersionalDirectionActivity.class);
					dIntent.putExtra("majorId", mMajorId);
					dIntent.putExtra("directionId", mDircetion);
					startActivityForResult(dIntent,REQUEST_CODE_MAJOR);
				}
				break;
			// Opens the degree picker with the current degree id.
			case R.id.createtopic_current:
				if(seniorSingerInfo==null||TextUtils.isEmpty(seniorSingerInfo.getDegreeName())){
					Intent uIntent = new Intent();
					uIntent.setClass(this, CurrentRecordActivity.class);
	                uIntent.putExtra("degreeId", mDegreeId);
	                startActivityForResult(uIntent,REQUEST_CODE_DEGREE);
				}
				
				break;
			// Type dialog: each of the four options sets a label and an id (1 to 4), updates the
			// row and closes the dialog; cancel only closes it.
			case R.id.createtopic_types:
				//弹出窗
				// 在弹出窗中添加类型选择结果
				// 点击了话题类型
				
				typeDialog = new AlertDialog.Builder(this).create();
				
				// The dialog is shown before its window content and layout are replaced, since the
				// window is configured after show().
				typeDialog.show();
				typeDialog.setCanceledOnTouchOutside(true);
				Window window = typeDialog.getWindow();
				// 设置窗口的内容页面
				window.setContentView(R.layout.topictypepage);
				window.setGravity(Gravity.CENTER);
				// 设置大小
				metric = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(metric);
				int width = metric.widthPixels; // 屏幕宽度（像素）
				// Width is 80% of the screen, e.g. 1080 px wide gives 864 px; the height wraps the
				// content.
				window.setLayout(width*80/100, LayoutParams.WRAP_CONTENT);
				 view = window.getDecorView();
				 
					view.findViewById(R.id.type_cancel).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									typeDialog.dismiss();
									typeDialog = null;

								}
							});

					view.findViewById(R.id.type_wikipedia).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mTopicTypeStr = "留学百科";
									mTopicTypeId=1;
									mTopicTypeTV.setText(mTopicTypeStr);
									typeDialog.dismiss();
									typeDialog = null;

								}
							});
				 view.findViewById(R.id.type_school).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mTopicTypeStr = "院校介绍";
									mTopicTypeId=2;
									mTopicTypeTV.setText(mTopicTypeStr);
									typeDialog.dismiss();
									typeDialog = null;

								}
							});
				 view.findViewById(R.id.type_eatdrink).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mTopicTypeStr = "吃喝玩乐";
									mTopicTypeId=3;
									mTopicTypeTV.setText(mTopicTypeStr);
									typeDialog.dismiss();
									typeDialog = null;

								}
							});
				 view.findViewById(R.id.type_strategy).setOnClickListener(
							new OnClickListener() {
								@Override
								public void onClick(View arg0) {
									mTopicTypeStr = "专业攻略";
									mTopicTypeId=4;
									mTopicTypeTV.setText(mTopicTypeStr);
									typeDialog.dismiss();
									typeDialog = null;

								}
							});
				
				break;
			// The current slot list goes to the time screen as JSON under "Time"; the result comes
			// back under the same key and is parsed in onActivityResult.
			case R.id.createtopic_longtime:
				 intent=new Intent(this,TimeSetActivity.class);
				 Gson gson = new Gson();
				String mReHuiList = gson.toJson(mTopicTimeList);
				intent.putExtra("Time", mReHuiList);
				
				
				startActivityForResult(intent, REQUEST_CODE_TOPIC_TIME);
				break;
				// Reward dialog: it opens with the soft keyboard and prefilled with the current
				// amount, and keeps the amount only if it parses and has at most two decimals.
				case R.id.createtopic_money_rl:
					//赏金
					typeDialog = new AlertDialog.Builder(this).create();
					typeDialog.show();
					//显示出来软键盘
					typeDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
					typeDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
					typeDialog.setCanceledOnTouchOutside(true);
					window = typeDialog.getWindow();
					// 设置窗口的内容页面
					window.setContentView(R.layout.writemoneypage);
					window.setGravity(Gravity.CENTER);
					// 设置大小
					metric = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(metric);
					width = metric.widthPixels; // 屏幕宽度（像素）
					window.setLayout(width*80/100, LayoutParams.WRAP_CONTENT);
					view=window.getDecorView(); //获取到布局
					money_edittext =(EditText) view.findViewById(R.id.writemoney_edit);
					// With no amount yet the field is empty; otherwise the stored value is shown
					// with trailing zeros removed by MathsUtil.
					if (mMoneyNum==-1) {
						money_edittext.setText("");
					}else {
						money_edittext.setText(MathsUtil.DoubleTrimTailZeroToString(mMoneyNum));
					}
					//光标移到文字末尾
					money_edittext.setSelection(money_edittext.getText().toString().trim().length());
					// Cancel hides the keyboard before closing, so it does not stay open over the
					// form.
					view.findViewById(R.id.writemoney_cancel).setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 隐藏键盘
							InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(money_edittext.getWindowToken(),0);
							typeDialog.dismiss();
							typeDialog=null;
						}
					});
					view.findViewById(R.id.writemoney_confirm).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							//输入金额(两位小数点)
							String moneyStr=money_edittext.getText().toString().trim();
							// An empty entry shows the reward prompt and keeps the dialog open.
							if(moneyStr.length()==0)
							{
							ToastUtil.toastShort(mActivity, getString(R.string.input_reward));
							}
							else{
									// Text that MathsUtil.isDouble rejects shows the reward error
									// and keeps the dialog open.
									if(!MathsUtil.isDouble(moneyStr)){
										ToastUtil.toastShort(mActivity, getString(R.string.reward_error));//输入的数据不是小数
									}
									else
									{
										double money=Double.parseDouble(moneyStr);
										String MoneyStr=money+"";
										// Decimal places are counted on Double's own string form:
										// "12.345" parses to "12.345", length 6 minus dot index 2
										// is 4 > 3, so it is rejected; "12" becomes "12.0", 4 - 2
										// = 2, so it is accepted.
										if(MoneyStr.contains(".")&&(MoneyStr.length()-MoneyStr.indexOf("."))>3)
										{
											ToastUtil.toastShort(mActivity, getString(R.string.point_two));
										}
										else
										{
											// Only here is mMoneyNum replaced, and the row shows
											// the reward label, the trimmed amount and the unit
											// string.
											mMoneyNum=money;
											mMoneyTV.setText(getString(R.string.reward)+MathsUtil.DoubleTrimTailZeroToString(mMoneyNum)+getString(R.string.yuan));
											InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
											inputMethodManager.hideSoftInputFromWindow(money_edittext.getWindowToken(), 0);
											typeDialog.dismiss();
											typeDialog=null;
										}

									}

							}


						}
					});

					break;
			default:
				break;
			}
		}
	
    /**
     * The album picker gets the number of free slots: 4 minus the list size, e.g. one picture plus
     * the placeholder gives 2.
     */
    void goToAlbum() {
        Intent intent1 = new Intent(this, TestPicActivity.class);
        intent1.putExtra("MaxNeedPicNum", 4 - (mBmpList.size()));
        startActivityForResult(intent1, REQUEST_CODE_FILE);
    }
    void goToCapture(int pos) {
        // Photos go under CapturePics on external storage; onDestroy deletes the files in that
        // folder.
        String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
        File parentFile = new File(parentAddr);
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // The file name is the slot index plus the current time, for example CapturePics/1_<time>
        // for the second picture. Any
        // older file with that name is deleted so a leftover image is not read as the new capture.
        String saveAddr = parentAddr + pos + "_" + System.currentTimeMillis();
        File saveFile = new File(saveAddr);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        // The path is committed to preferences before the camera starts, because the camera result
        // carries no path and onActivityResult reads this key.
        mEditor.putString("mCurDealPicAddr",saveAddr);
        mEditor.commit();
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // EXTRA_OUTPUT asks the camera app to write the full image to saveFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(saveFile));

        startActivityForResult(intent,REQUEST_CODE_CAPTURE);

    }
    @Override
	protected void initWidget() {
		super.initWidget();
		// Views of the camera/album overlay; its buttons and background all hide it again after
		// acting.
		mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
		mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);
		create_huati_head = (RelativeLayout) this
				.findViewById(R.id.create_huati_head);
		
		mSubmitTopicRL = (RelativeLayout) findViewById(R.id.submit_topic_rl);
		mTopicTitleET = (EditText) findViewById(R.id.topic_title_et);
		mTopicDetailET = (EditText) findViewById(R.id.topic_detail_et);
		new_huati_back = (RelativeLayout) findViewById(R.id.new_huati_back);
		new_huati_back.setOnClickListener(this);
		createtopic_country = (RelativeLayout) findViewById(R.id.createtopic_country);
		mCountryCollegeTV=(TextView) findViewById(R.id.country_college_tv);
		createtopic_direction = (RelativeLayout) findViewById(R.id.createtopic_direction);
		mMajorTV=(TextView) findViewById(R.id.major_tv);
		createtopic_current = (RelativeLayout) findViewById(R.id.createtopic_current);
		mDegreeTV=(TextView) findViewById(R.id.degree_tv);
		mTopicTypeRL = (RelativeLayout) findViewById(R.id.createtopic_types);
		mTopicTypeTV=(TextView) findViewById(R.id.topic_type_tv);
		mTopicTimeRL=(RelativeLayout) this.findViewById(R.id.createtopic_longtime);
		mTopicTimeTV=(TextView) findViewById(R.id.topic_time_tv);
		mMoneyRL=(RelativeLayout) this.findViewById(R.id.createtopic_money_rl);
		mMoneyTV=(TextView) findViewById(R.id.createtopic_money_tv);
		
		createtopic_direction.setOnClickListener(this);
		mTopicTimeRL.setOnClickListener(this);
		createtopic_country.setOnClickListener(this);
		createtopic_current.setOnClickListener(this);
		mMoneyRL.setOnClickListener(this);
		mTopicTypeRL.setOnClickListener(this);
		mSubmitTopicRL.setOnClickListener(this);
		mGetPicWholeRL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});
		mCaptureBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goToCapture(mClickPos);
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});
		mFromAlbumBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				goToAlbum();
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});
		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mGetPicWholeRL.setVisibility(View.GONE);
			}
		});
		
		
		mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
		mAddIconBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.fabu_ic_zengjia);
		// Both lists start with just the placeholder, so the grid first shows only the add icon.
		mBmpList = new ArrayList<Bitmap>();
		mBmpList.add(mAddIconBmp);
		mPathList = new ArrayList<String>();
		mPathList.add("");
		mPicAdapter = new CreateTopicPicAdapter(this, mBmpList);
		mPicGV.setAdapter(mPicAdapter);

		// Set here, before any listener or request callback can run, because they all use
		// mActivity.
		mActivity = this;
		
		//编辑框的长度限制
		mTopicTitleET.setFilters(new InputFilter[] { new StringLengthFilter(32) });
		// Title and details are capped through StringLengthFilter with limits of 32 and 200.
		mTopicDetailET.setFilters(new InputFilter[] { new StringLengthFilter(200)});

	}
	 @Override
	protected void setListener() {
		super.setListener();
		// Grid listeners are attached in setListener, after initWidget has created mPicGV and the
		// lists they use.
		mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
		mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
	}
	 @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
		    // Results other than RESULT_OK, such as a cancelled picker, change nothing.
		    if (resultCode == RESULT_OK) {
		        switch (requestCode) {
		        // Camera result: the image is read from the path saved by goToCapture, cropped and
		        // scaled by ImageUtil, and added with a null path so addImgList takes the path
		        // from preferences.
		        case 1: {
		            checkSdcardStatus();
		            Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(
		                    mPrefer.getString("mCurDealPicAddr", ""), this);
		            if (tgtBitmap != null) {
		                addImgList(mBmpList, tgtBitmap, null);
		                refreshList(mPicAdapter, mBmpList);
		            }
		            break;
		        }
		        // Album result: the chosen paths arrive under "Result"; an empty or absent list
		        // leaves the form unchanged.
		        case 2: {
		            final List<String> list = data
		                    .getStringArrayListExtra("Result");
		            // Decoding runs on a worker thread behind a progress dialog, and a dialog left
		            // from an earlier import is reused.
		            if (null != list && list.size() > 0) { // Return From Choose Pic
		                if (mPd == null) {
		                    mPd = new ProgressDialog(mActivity);
		                }
		                mPd.show();
		                mPd.setMessage("图片处理中...");
		                new Thread(new Runnable() {

		                    @Override
		                    public void run() {
		                        final List<Bitmap> bmps = new ArrayList<Bitmap>();
		                        final List<String> paths = new ArrayList<String>();
		                        // Paths whose bitmap fails to decode are dropped, keeping bmps and
		                        // paths the same length and order.
		                        for (int i = 0; i < list.size(); i++) {
		                            String path = list.get(i);
		                            Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(path,
		                                    CreateTopicActivity.this);
		                            if (tgtBitmap != null) {
		                                bmps.add(tgtBitmap);
		                                paths.add(path);
		                            }
		                        }
		                        // List changes are posted to the main thread so the adapter's data
		                        // is only modified there.
		                        mHandler.post(new Runnable() {
		                            @Override
		                            public void run() {
		                                // Each picture goes through addImgList, which refuses
		                                // entries beyond three and shows a toast for each one
		                                // refused.
		                                for (int i = 0; i < bmps.size(); i++) {
		                                    addImgList(mBmpList, bmps.get(i), paths.get(i));
		                                }
		                                // Called directly rather than posted, since this code
		                                // already runs on the main thread.
		                                mRun1.run();
		                            }
		                        }); // 通过Handler 来更新UI
		                    }
		                }).start();

		            }
		            break;
		        }
		        // Country and school result; -99 is used when an id extra is missing.
		        case REQUEST_CODE_COUNTRY_COLLEGE: {
		        	String countryStr="";
					//选择的国家和大学
				mCountryId = data.getLongExtra("countryId", -99);
				mCollegeName = data.getStringExtra("CollegeName");
				mCollegeId = data.getLongExtra("CollegeId", -99);
				
				// Country id 1, 2 and 3 give 美国, 英国 and 加拿大; any other id, including -99, is
				// labelled 澳大利亚.
				if(mCountryId==1){
					countryStr = "美国";
				}else if(mCountryId==2){
					countryStr = "英国";
				}else if(mCountryId==3){
					countryStr = "加拿大";
				}else{
					countryStr = "澳大利亚";
				}
				mCountryCollegeTV.setText(countryStr+"、"+mCollegeName);
			
			    break;
		        }
		        // Degree result; the id and display name come from the returned extras.
		        case REQUEST_CODE_DEGREE:
                    Bundle b = data.getExtras(); // data为B中回传的Intent
                    mDegreeId = b.getLong("degreeId");
                    mDegreeName = b.getString("currentrecord");
                    mDegreeTV.setText(mDegreeName);
                    break;
                // Major result: the major id and name are read from the extras "persionId" and
                // "persionName".
                case REQUEST_CODE_MAJOR:
                    Bundle b1 = data.getExtras(); // data为B中回传的Intent
                    mMajorId = b1.getLong("persionId");
                    mMajorName= b1.getString("persionName");
                    mMajorTV.setText(mMajorName);
                    Log.e("专业名字和ID号", mMajorName+"  "+mMajorId);
                    break;
                case REQUEST_CODE_TOPIC_TIME:
                {
                    // Replaces the whole slot list with the edited list from the time screen; a
                    // null or empty result marks the time as unset.
                    String jsonStr = data.getStringExtra("Time");
                    Gson gson = new Gson();
                    mTopicTimeList = gson.fromJson(jsonStr, new TypeToken<List<TopicTime>>() {
                    }.getType());
                    // Updates the time row's text and tag, which the submit check reads.
                    checkAndSetTime();
                    break;
                }
		        default:
		            break;
		        }
		    }
		}
	 /**
	  * Sets the row tag to "1" only when the list holds at least one selected slot; a null list,
	  * an empty list or a list with nothing selected all set "0" with a matching toast.
	  */
	 private void checkAndSetTime() {
		 if (mTopicTimeList==null) {
			//时间未设置
			ToastUtil.toastShort(getBaseContext(), "时间未设置");
			mTopicTimeTV.setText("接受预约时间(未设置)");
        	mTopicTimeTV.setTag("0");
		}else if(mTopicTimeList.size()>0){//时间设置啦
			if(hasEffectTime(mTopicTimeList)){
				ToastUtil.toastShort(getBaseContext(), "时间设置成功");
                mTopicTimeTV.setText("接受预约时间(已设置)");
                mTopicTimeTV.setTag("1");
			}else {
				ToastUtil.toastShort(getBaseContext(), "时间都无效");
                mTopicTimeTV.setText("接受预约时间(未设置)");
                mTopicTimeTV.setTag("0");
			}
		}else{//时间未设置
			ToastUtil.toastShort(getBaseContext(), "时间未设置");
			mTopicTimeTV.setText("接受预约时间(未设置)");
        	mTopicTimeTV.setTag("0");  
		}
		
	}
	/**
	 * Stops at the first entry whose isSelected is exactly "1"; an empty list returns false.
	 */
	private boolean hasEffectTime(List<TopicTime> topicTimeList) {
		boolean hasEffectTime=false;
		for(int x=0;x<topicTimeList.size();x++){
			if("1".equals(topicTimeList.get(x).getIsSelected())){
				hasEffectTime=true;
				break;
			}
		}
		return hasEffectTime;
	}
	// 这个作用是向ImgList中加入图片
	    private void addImgList(List<Bitmap> dataList, Bitmap bitmap, String path) {
	    // Size 4 already means three pictures plus the placeholder, so the new bitmap is dropped.
	    if((dataList.size()>=4))
	    	{
				ToastUtil.toastShort(mActivity, "目前支持最多3张图片"); //最多添加3张图片
	    	}else
	    		{
	    		// The new picture overwrites the placeholder's slot and a fresh placeholder is
	    		// appended, e.g. [add] becomes [pic, add].
	    		dataList.set(dataList.size() - 1, bitmap);
	            dataList.add(mAddIconBmp);
	            // A null path means a camera capture, whose file path was saved in preferences by
	            // goToCapture; the path list is changed the same way as the bitmap list.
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

	    /**
	     * Only warns with a toast when external storage is not mounted; it returns nothing, so the
	     * caller goes on decoding either way.
	     */
	    private void checkSdcardStatus() {
	        String status = Environment.getExternalStorageState();
	        if (!status.equals(Environment.MEDIA_MOUNTED)) {
	            ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
	            return;
	        }
	    }
	    @Override
	    public void onBackPressed() {
	    	super.onBackPressed();
	    }
	    @Override
		protected void onDestroy() {
	    	// Capture files are deleted only when the CapturePics folder exists.
	    	File file=new File(mSdCardDir + "/ChaoJiXueZhang/"
	                + "CapturePics/");
	    	
	    	if(file.exists()){
	    		FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/"
		                + "CapturePics/");
	    	}
	    	// Removes pending callbacks so the progress dialog and adapter are not touched after the
	    	// activity is destroyed.
	    	mHandler.removeCallbacksAndMessages(null);
			super.onDestroy();
		}
}
