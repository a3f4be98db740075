/*
 * Runs the form for applying to upgrade to a senior: the user picks a school, a major and an area,
 * enters a phone number and attaches photos. The photos come from the camera or the gallery. They
 * are kept in a grid backed by two parallel lists, with an "add" placeholder always in the last
 * slot. Submitting goes through a chain of steps. First seniorReqHandler posts the form. Its
 * success starts an UpYun upload of the photo paths. The upload callback then hands the returned
 * URLs and the apply id to mNotifyHandler, whose success ends the activity with RESULT_OK.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.EditUpdatePicAdapter;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.requestHandlers.NotifyHeadUrlReqHandler;
import com.cyrerex.supr.requestHandlers.SeniorReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.home.mine.MineChooseAreaActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.upyun.utils.UpYunUpFileAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpgradeIdentityActivity extends BaseActivity {
	private RelativeLayout upgradehead_back;
	private RelativeLayout upgradestudent;
	private RelativeLayout rl_School,rl_Profession,rl_Area,rl_Phone;
	private TextView tv_school,tv_profession,tv_area,tv_phone;
	private UpgradeIdentityActivity mActivity;
	private EditUpdatePicAdapter mPicAdapter;
	private AutoExpandGridView mPicGV;
	private Bitmap mAddIconBmp; //添加图片的默认图标
	private ArrayList<Bitmap> mBmpList;  //图片bitmap集合
	/**
	 * Runs in step with mBmpList, index for index. Its last entry is always the empty-string
	 * placeholder that matches mAddIconBmp, so a size of 1 means no photo is attached.
	 */
	private ArrayList<String> mPathList;
	/**
	 * The area picker does not use these constants; it is started with the literal request code 0.
	 */
	private final int REQUEST_CODE_CAPTURE = 1;
    private final int REQUEST_CODE_FILE = 2;
	private final int REQUEST_CODE_COUNTRY_COLLEGE= 3;
	private final int REQUEST_CODE_AREA= 4;
	private final int REQUEST_CODE_MAJOR = 5;
	private Context mContext;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences mPrefer;
	private ProgressDialog mPDialog;  //多张图显示的进度条
	private Vibrator mVibrator;  //小幅度振动反馈
	/**
	 * Root of external storage. Captured photos are written under ChaoJiXueZhang/CapturePics/ here
	 * and the whole folder is wiped in onDestroy.
	 */
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();     //获取sd卡地址
	private String phone;
	/**
	 * schoolId and majorId stay 0 until a picker returns, and submit treats 0 as "not chosen";
	 * provinceId starts at -1 instead.
	 */
	private long schoolId,provinceId=-1,cityId,academyId,academyTypeId,majorId;
	/**
	 * Set to 1 while the senior request is in flight, and reset to 0 by either callback of
	 * seniorReqHandler, so repeated taps are refused in the meantime.
	 */
	private int isSendUpgradeMsg=0;
	/**
	 * Built when the activity is constructed on the main thread, so Runnables posted from the
	 * image worker thread run on the UI thread.
	 */
	private Handler mHandler = new Handler();
	 @Override
	    protected void setRootView() {
	        setContentView(R.layout.upgradeidentity);
	    }

	    @Override
	    protected void widgetClick(View v) {
	        super.widgetClick(v);
	        switch(v.getId()){
	        case R.id.rl_school://完善学校信息
	        	Intent nickIntent = new Intent();
				nickIntent.setClass(mActivity, PositioningCountryActivity.class);
				// The current ids go along as extras; the chosen college comes back in
				// onActivityResult under REQUEST_CODE_COUNTRY_COLLEGE.
				nickIntent.putExtra("countryId", academyTypeId);
				nickIntent.putExtra("schoolId", schoolId);
				startActivityForResult(nickIntent, REQUEST_CODE_COUNTRY_COLLEGE);
	        	break;
	
	        case R.id.rl_profession://专业选择
	        	Intent proIntent = new Intent(mActivity, MinePersionalDirectionActivity.class);
        		proIntent.putExtra("directionId", academyId);
				proIntent.putExtra("majorId", majorId);
				startActivityForResult(proIntent, REQUEST_CODE_MAJOR);
	        	break;
	        case R.id.rl_phone:
	        	// Opens an input dialog. The callback gets what == 1 with the typed text, or what
	        	// == -1, which is ignored; any other value also falls through with no effect.
	        	PublicPopupDialog.showCallNumEdittextInformation(mContext,mContext.getString(R.string.str_regist_phone),mContext.getString(R.string.str_regist_phone),new PublicPopupDialog.ClickItemCallback() {
					
					@Override
					public void OnItemClick(int what, Object obj) {
						if(what == -1){
							return;
						}
						if(what == 1){
							String str = obj.toString();
							// Accepts exactly 11 digits grouped 3-4-4, with optional parentheses
							// around the first group and an optional dash or space between groups.
							// For example "13812345678", "138 1234 5678" and "(138)1234-5678" all
							// match, but "1381234567" (10 digits) does not.
							String parrent ="^\\(?(\\d{3})\\)?[- ]?(\\d{4})[- ]?(\\d{4})$";
							Pattern pattern = Pattern.compile(parrent);
							Matcher matcher = pattern.matcher(str);
							if(matcher.matches()){
								// The label shows the text as typed, while the field used for
								// submission holds the value returned by StringUtils.Replace.
								phone = StringUtils.Replace(str);
								tv_phone.setText(str+"");
							}else{
								ToastUtil.toastShort(mActivity, "手机号码的格式不正确！");
							}
						}
					}
				});
	        	break;
	        case R.id.upgradehead_back://返回
	        	finish();
	        	break;
	        case R.id.upgradestudent: //升级学长
	        	if(isSendUpgradeMsg==1){
	        		ToastUtil.toastShort(this, "请勿频繁操作");
	        	}else{
	        		// Submission needs a non-empty phone, a chosen school and major, and at least
	        		// one photo (the path list holds more than just its placeholder); area is not
	        		// checked.
	        		if(!StringUtils.isEmpty(phone)&&schoolId!=0&&majorId!=0&&mPathList.size()>1){
	        			seniorReqHandler.setReqType(SeniorReqHandler.REQ_CATEGORY.POST_UPDATE_SENIOR);
	        			seniorReqHandler.setSchoolId(schoolId);
	        	     	seniorReqHandler.setMajorId(majorId);
	        		    seniorReqHandler.setPhone(phone);
	        		    seniorReqHandler.request();
	        		    // The flag is raised only after request() is issued, so an incomplete form
	        		    // never locks the button.
	        		    isSendUpgradeMsg=1;
	        		}else{
	        			ToastUtil.toastShort(this, "资料不全，无法进行升级操作！");
	        		}
	        	}
	        	
	        	break;
	        case R.id.area://选择地区
	        	Intent areaIntent = new Intent(); 
	    		areaIntent.setClass(mActivity, MineChooseAreaActivity.class);
	    		areaIntent.putExtra("areaName",tv_area.getText().toString().trim());
	    		// Answered by case 0 in onActivityResult, which reads countryName, cityName,
	    		// provinceId and cityId.
	    		startActivityForResult(areaIntent, 0);
	    		break;
	        }
	    }
	    
	    @Override
	    protected void initData() {
	        super.initData();
	        mContext = this;
	        // The same preferences file carries the camera output path across the camera round
	        // trip and receives the Update_success flag after an upload starts.
	        mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
	        mEditor = mPrefer.edit();
	        mVibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
	        // Created here, but onActivityResult still re-creates it if it is null before showing
	        // it.
	        mPDialog = new ProgressDialog(mContext);
	    }

	    @Override
	    protected void initWidget() {
			super.initWidget();
			upgradehead_back = (RelativeLayout) this.findViewById(R.id.upgradehead_back);
			upgradehead_back.setOnClickListener(this);
			upgradestudent = (RelativeLayout) this.findViewById(R.id.upgradestudent);
			upgradestudent.setOnClickListener(this);
			rl_Area =  (RelativeLayout) findViewById(R.id.area);
			rl_Area.setOnClickListener(this);
			rl_School =  (RelativeLayout) findViewById(R.id.rl_school);
			rl_School.setOnClickListener(this);
			rl_Profession =  (RelativeLayout) findViewById(R.id.rl_profession);
			rl_Profession.setOnClickListener(this);
			rl_Phone = (RelativeLayout) findViewById(R.id.rl_phone);
			rl_Phone.setOnClickListener(this);
			tv_area = (TextView) findViewById(R.id.tv_area);
			tv_school = (TextView) findViewById(R.id.tv_school);
			tv_profession = (TextView) findViewById(R.id.tv_profession);
			tv_phone = (TextView) findViewById(R.id.tv_phone);
			mPicGV = (AutoExpandGridView)this.findViewById(R.id.pic_gv);
			// The add icon is decoded once and reused as the trailing placeholder each time a
			// photo is appended.
			mAddIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.fabu_ic_zengjia);
			mBmpList = new ArrayList<Bitmap>();
			mBmpList.add(mAddIconBmp);
			mPathList = new ArrayList<String>();
			// The empty path pairs with the add icon, so both lists start at size 1 and stay the
			// same length.
			mPathList.add("");
			mPicAdapter = new EditUpdatePicAdapter(this,mBmpList);
			mPicGV.setAdapter(mPicAdapter);
			// The grid listeners and request handlers use mActivity as their Context, so it must
			// be set before any of them can fire.
			mActivity = this;
			mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
			mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
	    }
	    
	    //显示图片来源选择
		void showSelectCaptureOrPicDialog(final int pos) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(R.layout.seleced_dialog, null);
			final Dialog dialog = builder.create();
			dialog.show();
			dialog.setContentView(view);

			Button mCaptureBtn = (Button) view.findViewById(R.id.btn_capture);
			Button mImagesBtn  = (Button) view.findViewById(R.id.btn_images);

			mCaptureBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Capture target folder; mkdirs creates any missing parents, and onDestroy
					// removes its contents.
					String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
	                File parentFile = new File(parentAddr);
	                if(!parentFile.exists()) {
	                	parentFile.mkdirs();
	                }
	                // The file is named after the current time, so each capture gets its own
	                // file. Any old file is removed so a stale image is never read
	                // back.
	                String saveAddr = parentAddr+System.currentTimeMillis();
	                File saveFile = new File(saveAddr);
	                if(saveFile.exists()) {
	                	saveFile.delete();
	                }
	                // The path is saved with commit() before the camera starts, because
	                // onActivityResult and addImgList read it back from preferences rather than
	                // from the result Intent.
	                mEditor.putString("mCurDealPicAddr", saveAddr);
	                mEditor.commit();
	                Intent intent= new Intent("android.media.action.IMAGE_CAPTURE");
	                // With EXTRA_OUTPUT the camera writes the full image to saveFile instead of
	                // returning a thumbnail in the result.
	                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
	                startActivityForResult(intent, REQUEST_CODE_CAPTURE);
					dialog.dismiss();
				}
			});

			mImagesBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent imagesIntent = new Intent(mActivity, TestPicActivity.class);
					// TestPicActivity returns the chosen paths as the "Result" string list handled
					// under REQUEST_CODE_FILE.
					startActivityForResult(imagesIntent, REQUEST_CODE_FILE);
					dialog.dismiss();
				}
			});
		}
		
		//小幅度振动反馈
		private void tinyShake() {
			// Vibrates for 50 ms as feedback on long-press.
			mVibrator.vibrate(50);
		}
		
		//删除list中的某个元素
		private void deleteImgList(List<Bitmap> dataList,int position) {
			// Removes the same index from both lists, which keeps the bitmap and path lists in
			// step.
			dataList.remove(position);
			mPathList.remove(position);
		}
		
		//刷新
		private void refreshList(EditUpdatePicAdapter taskDetailAdapter,List<Bitmap> dataList) {
			// Hands the list to the adapter again and redraws the grid; every change to mBmpList
			// is followed by this call.
			taskDetailAdapter.setDataList(dataList);
			taskDetailAdapter.notifyDataSetChanged();
		}

		//GridView的点击事件
		private AdapterView.OnItemClickListener mOnItemClickListenerForGV =  new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// Only the last cell, the add placeholder, opens the source dialog; taps on
					// photo cells do nothing.
					if(mBmpList.size()-1 == position) {
						showSelectCaptureOrPicDialog(position);
					}
				}
		};

	    //GridView长按删除处理事件
		private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV =  new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long id) {
					tinyShake();
					// The placeholder cannot be deleted. For photo cells, both lists lose the same
					// index only after the user confirms with what == 1.
					if(mBmpList.size()-1 != position)  {
						PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?", new PublicPopupDialog.ClickItemCallback() {
								@Override
								public void OnItemClick(int what, Object obj) {
									if(what == 1){
										deleteImgList(mBmpList,position);
										refreshList(mPicAdapter, mBmpList);
									}
								}
							}
						);
						
					}
					// Returning true consumes the long-press, so the item click listener does not
					// also fire.
					return true;
				}
		};

		//获取返回的图片路径
		@Override
		protected void onActivityResult(final int requestCode,final int resultCode,final Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				// Cancelled or failed results are ignored for every request code, so any earlier
				// choices remain.
				if(resultCode == RESULT_OK){
					switch(requestCode){
					   case 0:
							tv_area.setText(data.getExtras().getString("countryName")+" - "+data.getExtras().getString("cityName"));
							provinceId = data.getExtras().getLong("provinceId");	
							cityId = data.getExtras().getLong("cityId");	
							break;
					// The camera path is read back from preferences, scaled to a centered square,
					// and appended with a null path, so addImgList takes the stored path.
					case REQUEST_CODE_CAPTURE: //单张图 (拍照)
					{
						// Only shows a toast; decoding below still runs whatever the storage
						// state.
						checkSdcardStatus();
						//处理由拍照功能获取的图片
						Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(
								mPrefer.getString("mCurDealPicAddr", ""),mActivity);
						if(tgtBitmap != null) {
							addImgList(mBmpList, tgtBitmap,null);
							refreshList(mPicAdapter, mBmpList);
						}
						break;
					}
					case REQUEST_CODE_FILE: //多张图
					{
						// Each chosen path is decoded off the UI thread while the progress dialog
						// is showing.
						final List<String> list = data.getStringArrayListExtra("Result");
						if((list!=null)&&(list.size()>0)) {
							if(mPDialog == null) {
								mPDialog = new ProgressDialog(mContext);
							}
							mPDialog.setMessage("图片处理中...");
							mPDialog.show();
							//处理由本地相册获取的图片
							new Thread(new Runnable() {
								@Override
								public void run() {
									for(int i=0;i<list.size();i++) {
										final String path = list.get(i);
										final Bitmap pathBitmap = ImageUtil.centerSquareScaleBitmap(path,mActivity);
										if(pathBitmap != null) {
											// The add is posted to the main-thread handler rather
											// than done here, so the lists are only changed on the
											// UI thread; images that fail to decode (null) are
											// skipped.
											mHandler.post(new Runnable() {
												@Override
												public void run() {
													addImgList(mBmpList, pathBitmap,path);
												}
											});
										}
										// A refresh is posted after each path; posts run in order,
										// so every refresh follows the add queued just before it.
										mHandler.post(mRunnable);
									}
									mPDialog.dismiss();
								}
							}).start();
						}
						break;
					  }
					case REQUEST_CODE_COUNTRY_COLLEGE://选择学校名称
						Bundle collegeBundle = data.getExtras();
						schoolId = collegeBundle.getLong("CollegeId");
						academyTypeId= collegeBundle.getLong("countryId");
						tv_school.setText(collegeBundle.getString("CollegeName"));
						break;
					case REQUEST_CODE_MAJOR:
						Bundle majorBundle = data.getExtras();
						majorId = majorBundle.getLong("persionId");
						academyId = majorBundle.getLong("directionId");
						tv_profession.setText(majorBundle.getString("persionName"));
						break;
					}
				}
		}
		
		//更新数据
		private Runnable mRunnable = new Runnable() {
			@Override
			public void run() {
				refreshList(mPicAdapter, mBmpList);
			}
		};
		//检查sd卡状态
		private void checkSdcardStatus() {
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    			ToastUtil.toastShort(getBaseContext(),"尚未安装sdcard，无法获取图片!");
			}
		}
		
		//把拍照的 或 本地图片的添加到集合中
		private void addImgList(List<Bitmap> dataList,Bitmap bitmap,String path) {
			// Puts the new photo in the placeholder slot and appends a fresh placeholder. For
			// example, [A, +] becomes [A, B, +] and the paths ["a", ""] become ["a", "b", ""]. A
			// null path means a camera capture, taken from the saved preference.
			dataList.set(dataList.size()-1, bitmap);
			dataList.add(mAddIconBmp);
			if(path == null) {
				mPathList.set(mPathList.size()-1, mPrefer.getString("mCurDealPicAddr", ""));
				mPathList.add(""); //添加成功后，往List中添加一个空的占位符
			}else {
				mPathList.set(mPathList.size()-1, path);
				mPathList.add(""); 
			}
		}
		/**
		 * Final step of submission: it posts the uploaded image URLs for the apply id, and on code
		 * 0 ends the activity with RESULT_OK.
		 */
		private NotifyHeadUrlReqHandler<BaseModel> mNotifyHandler = new NotifyHeadUrlReqHandler<BaseModel>(){
	        protected void onSuccess(BaseModel data) {
	        	if(data.getCode()==0){
	        		ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
	        		setResult(RESULT_OK);
	        		mActivity.finish();
	        	}else{
	        		ToastUtil.toastShort(mActivity, getString(R.string.data_error_str));
	        	}
	        }

	        protected void onFailure(int errorCode) {
	        	ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
	        }

	        protected void finish() {
	              super.finish();
	        }
	    };

	    private SeniorReqHandler<UpYun> seniorReqHandler = new SeniorReqHandler<UpYun>() {
	        protected void onSuccess(final UpYun data) {
	        	// The repeat-tap lock is cleared before the response code is checked, so a
	        	// rejected request can be submitted again.
	        	isSendUpgradeMsg=0;
	        	if(data.getCode()==0){
	        		// If only the placeholder remains, the photo upload and notify steps are
	        		// skipped and the activity finishes at once. The submit check normally needs a
	        		// photo, but one can be deleted while the request is in flight.
	        		if(mPathList.size()!=1){
		        		 List<String> pathList = new ArrayList<String>();
		                 // Copies every path except the trailing placeholder; with ["a", "b", ""]
		                 // the upload receives ["a", "b"].
		                 for(int i=0;i<mPathList.size()-1;i++) {
		                 	pathList.add(mPathList.get(i));
		                 }
		                 
		                 UpYunUpFileAsyncTask.DoAfterUpPicOk doAfter = new UpYunUpFileAsyncTask.DoAfterUpPicOk() {
		                         @Override
		                         public void doAfter(boolean isUpOk, List<String> urlList) {
		                                 // The URLs are forwarded only when the upload succeeded
		                                 // and returned at least one URL; otherwise a failure
		                                 // toast is shown and the activity stays open.
		                                 if( isUpOk ) {
		                                         if( urlList != null && urlList.size() !=0 ) {
		                                      	   mNotifyHandler.setmReqType("/senior/addUpApplyImgNew");
		                                      	   mNotifyHandler.setmHeadUrlList(urlList);
		                                             mNotifyHandler.setParamId(data.getApplyId());
		                                             mNotifyHandler.request(false);
		                                         } else {
		                                      	   ToastUtil.toastShort(mActivity, "提交升级学长的材料失败！");
		                                         }
		                                 } else {
		                                	 ToastUtil.toastShort(mActivity, "提交升级学长的材料失败！");
		                                 }
		                         }
		                 };
		                 // The apply id from the senior response goes to the upload task as a
		                 // string and to mNotifyHandler as the param id, linking the images to
		                 // this application.
		                 UpYunUpFileAsyncTask task = new UpYunUpFileAsyncTask(mActivity, data, pathList, true, doAfter,data.getApplyId()+"");
		                 task.execute();
		                 // Written right after the task starts, without waiting for the upload
		                 // result.
		                 mEditor.putInt("Update_success", 1);
		                 mEditor.commit();
	        		}
	        		else{
	        			ToastUtil.toastShort(mActivity, "提交升级学长的材料成功！");
	        			setResult(RESULT_OK);
	            		mActivity.finish();
	        		}
	        	}else{
	        		ToastUtil.toastShort(UpgradeIdentityActivity.this, getString(R.string.data_error_str));
	        	}
	            
	        }

	        protected void onFailure(int errorCode) {
	            ToastUtil.toastShort(UpgradeIdentityActivity.this, getString(R.string.net_error_str));
	            isSendUpgradeMsg=0;
	        }

	        protected void finish() {
	                super.finish();
	        }
	    };
	    @Override
	    protected void onDestroy() {
	    	// Deletes all captured photos in the capture folder when the activity is destroyed,
	    	// including any still listed in mPathList.
	    	File file = new File(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/");
	    	if(file.exists()) {
				FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/");
			}
			super.onDestroy();
	    }
	 
}
