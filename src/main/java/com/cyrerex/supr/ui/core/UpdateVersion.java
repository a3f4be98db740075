/*
 * Checks the server for a newer app build and, when one exists, prompts the user, then downloads
 * and installs the APK. A caller builds it with an activity and a type and calls
 * updateVersionBase, which sends the version request. The handler's onSuccess stores the memo,
 * version name, version code and URL in fields that the dialogs and beginDownLoad read later. A
 * forced update goes through a confirm dialog and an optional one through an information dialog;
 * choosing option 1 in either starts the download. The progress dialog is created on the first
 * loading callback, and its cancel button stops the download.
 */
package com.cyrerex.supr.ui.core;

import android.app.Activity;
import android.os.Environment;

import com.cyrerex.supr.AppClass;
import com.cyrerex.supr.R;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.pojo.VersionInfo;
import com.cyrerex.supr.requestHandlers.CheckVersionHandler;
import com.cyrerex.supr.ui.helper.ProgressbarDialog;
import com.cyrerex.supr.ui.helper.ViewInject;
import com.cyrerex.supr.ui.helper.ViewInjectCallBack;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.File;

public class UpdateVersion {
	
	private String DOWNLOAD_URL = "";

	static final String TAG = "DOWLOAD";
	private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	private Http mDownLoadApkHttp;
	
	private String memo ;
	private String backVersion;
	private long backVersionCode;
	private Activity mActivity;
	private ProgressbarDialog progressDialog;
	
	/**
	 * Selects the feedback when no update exists: only 2 shows the up-to-date toast, while 1 and
	 * any other value stay silent.
	 */
	private int mType;
	/**
	 * Read when the progress dialog is built, so that a forced update gets no cancel button.
	 */
	private boolean isMust = false;

	private CheckVersionHandler<VersionInfo> mCheckNewVersionHandler = new CheckVersionHandler<VersionInfo>(){

		@Override
		protected void onSuccess(VersionInfo t) {
			VersionInfo data = t;
			if (data.getCode()==0) {
				memo = data.getMemo();
				backVersion = data.getVersion();
				backVersionCode = data.getVersionNo();
				DOWNLOAD_URL = data.getUrl();
				long localVersionCode = SystemTool.getAppVersionCode(AppClass.globalContext);
				DOWNLOAD_URL = data.getUrl();
				// Equal codes count as current, so a server code of 12 against a local 12 returns
				// here without any dialog.
				if (backVersionCode <= localVersionCode) {
					if (mType != 1) {
						if (mType == 2)
							ToastUtil.toastShort(mActivity, "您的版本是最新的哦。");
					}
					return;
				}
				// An isMust value other than 0 or 1 leaves both flag and dialog untouched.
				if (data.getIsMust()==1) {
					confirmUpdate(data);
					isMust = true;
				} else if (data.getIsMust()==0) {
					isMust = false;
					showIsUpdateDialog();
				}
			} else {
				
				ToastUtil.toastShort(mActivity, mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int failure) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
		
		@Override
		protected void finish() {
			super.finish();
		}
		
	};
	
	
	public UpdateVersion(Activity activity, int type) {
		mActivity = activity;
		mType = type;
	}
	
	
	public void updateVersionBase(){
		mCheckNewVersionHandler.setCheckCategory(CheckVersionHandler.CHECK_CATEGORY.GET_VERSION);
		mCheckNewVersionHandler.request();
	}

	public void updateVersionBase(boolean isShowDialog) {
		mCheckNewVersionHandler.setCheckCategory(CheckVersionHandler.CHECK_CATEGORY.GET_VERSION);
		mCheckNewVersionHandler.request(isShowDialog);
	}
	
	private void showIsUpdateDialog(){
		PublicPopupDialog.showInformation(mActivity, "版本更新： v"+backVersion, memo, new PublicPopupDialog.ClickItemCallback() {
			@Override
			public void OnItemClick(int what, Object obj) {
				// Only choice 1 starts the download; -1 and any other value close the dialog with
				// no action.
				if(what!=-1){
					if(what==1){
						beginDownLoad();
					}
				}
			}
		});
	}

	private void confirmUpdate(final VersionInfo data) {
		PublicPopupDialog.confirmShowInformation(ActivityManager.create().topActivity(),"版本更新：v" +backVersion, data.getMemo(), new PublicPopupDialog.ClickItemCallback() {
			
			@Override
			public void OnItemClick(int what, Object obj) {
				if(what==1){
					beginDownLoad();
				}
				
			}
		});
	}

	

	/**
	 * The file name carries the server version code, so code 57 gives
	 * ".../ChaoJiXueZhang/ApkDownload/fornow57.apk", and a repeated download of the same version
	 * targets the same file.
	 */
	void beginDownLoad() {
		final File file2 = new File(
				(this.mSdCardDir + "/ChaoJiXueZhang/" + "ApkDownload/fornow")
						+ this.backVersionCode + ".apk");
		File parentFile = file2.getParentFile();
		// Creates the download folder on first use, before Http writes into it.
		if (!parentFile.exists())
			parentFile.mkdirs();
		mDownLoadApkHttp = new Http();
		mDownLoadApkHttp.download(this.DOWNLOAD_URL, file2, new HttpCallBack(){

			@Override
			public void onSuccess(File t) {
				super.onSuccess(t);
				// Clears the reference after dismissing, so a later download builds a fresh
				// dialog.
				if (progressDialog!=null&&progressDialog.isVisible()) {
					progressDialog.dismissAllowingStateLoss();
					progressDialog = null;
				}
				SystemTool.installApk(mActivity, file2);
			}

			@Override
			public void onLoading(long total, long current) {
				super.onLoading(total, current);
				// The first progress callback only creates the dialog and its values are dropped;
				// later callbacks set max and progress, which the dialog truncates to int.
				if (progressDialog!=null) {
					progressDialog.setMax(total);
					progressDialog.setProgress(current);
				}else{
					initprogressDialog();
				}
			}


			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
				if (progressDialog!=null&&progressDialog.isVisible()) {
					progressDialog.dismissAllowingStateLoss();
				}
				 // HTTP 416 means the requested range lies past the end of the file, so a
				 // non-empty file already at this path is handed to the installer instead of
				 // showing an error.
				 if (errorNo == 416 && (file2.exists() && file2.isFile()) && file2.length() > 0) {
		                // 兼容断点续传重复安装的问题
					 	SystemTool.installApk(mActivity, file2);
		            } else if(!"userStop".equals(strMsg)){
		            	ToastUtil.toastShort(mActivity, "下载异常，请重新尝试");
		            }
			}
			
		});
	}

	/**
	 * Shows the dialog on the top activity, whose cancel button calls firstEvent to stop the
	 * download and drop the Http instance.
	 */
	private void initprogressDialog() {
		progressDialog = ViewInject.create().showProgressDialog(ActivityManager.create().topActivity(), new ViewInjectCallBack(){

			@Override
			public void firstEvent() {
				super.firstEvent();
				if(null!=mDownLoadApkHttp && !mDownLoadApkHttp.isStopDownload()){
					mDownLoadApkHttp.stopDownload();
				}
				mDownLoadApkHttp = null;
				progressDialog.dismissAllowingStateLoss();
			}
		}, isMust);
	
	}



	
}
