/*
 * Uploads a list of local images to UpYun in the background: each existing file is decoded into a
 * bitmap, compressed as JPEG at quality 80 into one shared temporary file on external storage, and
 * sent with a signed policy built from the UpYun settings. Returned URLs collect in mUrlList, and
 * the first failed upload ends the loop with null. When isShowDialog is set, progress appears in a
 * ProgressDialog whose dismissal cancels the task, and onPostExecute reports success and the URL
 * list to the DoAfterUpPicOk callback.
 */
package com.upyun.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.pojo.UpYun;
import com.cyrerex.supr.utils.GetSendBitmapUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UpYunUpFileAsyncTask extends AsyncTask<String, Integer, String>{

	Context mContext;
	UpYun mUpYun;
	List<String> mFilePathList;
	ProgressDialog mPd;
	boolean isShowDialog;
	DoAfterUpPicOk mDoAfter;
	private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
	List<String> mUrlList = new ArrayList<String>();
	 String mExtParam;

	public UpYunUpFileAsyncTask(Context context, UpYun upyun, List<String> filePathList, boolean showDialog,
			DoAfterUpPicOk doAfter ,String extParam) {

		mContext = context;
		mUpYun = upyun;
		mFilePathList = filePathList;
		isShowDialog = showDialog;
		mDoAfter = doAfter;
		mExtParam = extParam;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			String result = null;
			for (int i = 0; i < mFilePathList.size(); i++) {
				/** 压缩后临时文件的路径 */
				String path = null;

				File file = new File(mFilePathList.get(i));
				if (file.exists()) {
					MyLoger.error("path="+mFilePathList.get(i));
					Bitmap temp = GetSendBitmapUtil.getSendBitmap(mFilePathList.get(i), mContext);
					// Every image reuses this one path, so each compression overwrites the
					// previous file before its upload.
					File sdFile = new File(mSdCardDir + "/ChaoJiXueZhang/"+ "tempSendPicFile");
					File fileParent = sdFile.getParentFile();
					if (!fileParent.exists()) {
						fileParent.mkdirs();
					}
					FileOutputStream out = null;

					try {
						out = new FileOutputStream(sdFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						return null;
					}
					try {
						temp.compress(Bitmap.CompressFormat.JPEG, 80, out);
						path = mSdCardDir + "/ChaoJiXueZhang/"+ "tempSendPicFile";
					} finally {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				}
				 // path stays null for a file that does not exist, so that entry is skipped
				 // without uploading or counting as a failure.
				 if(path != null){
					try {
						if (isShowDialog) {
							publishProgress(i + 1);
						}
						// Appending the current time in milliseconds gives each upload its own key
						// under the configured path.
						String apiKey = mUpYun.getPath() + System.currentTimeMillis();
						String policy = UpYunUtils.makePolicy(apiKey,
								mUpYun.getExpiration(), mUpYun.getBucket(),
								mUpYun.getNotify_url(), mExtParam);

						String sign = UpYunUtils.signature(policy + "&" + mUpYun.getSecretKey());

						result = Uploader.upload(policy, sign,mUpYun.getBucket(), path);
						
						if(result != null){
							mUrlList.add(result);
						}else{
							// Returning here leaves mUrlList holding the URLs of earlier
							// successful uploads, which onPostExecute still passes on.
							return result;
						}
					} catch (UpYunException e) {
						e.printStackTrace();
						return null;
					}
				}

			}
			File temp = new File(mSdCardDir + "/ChaoJiXueZhang/"+ "tempSendPicFile");
			if(temp.exists()){
				temp.delete();
			}
			// result holds only the last upload's outcome; with an empty list or no existing files
			// it is null and the task reports failure.
			return result;
			
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
		try {

			if (mPd == null) {
				mPd = new ProgressDialog(mContext);
				mPd.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {

						// cancel(true) interrupts the worker thread, and a cancelled AsyncTask
						// calls onCancelled instead of onPostExecute, so the callback is not run.
						UpYunUpFileAsyncTask.this.cancel(true);

					}
				});
			}
			if (!mPd.isShowing()) {
				mPd.show();
			}
			
			mPd.setMessage("正在上传第" + values[0] + "张图片");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		try {
			if (isShowDialog) {
				if (mPd != null && mPd.isShowing()) {
					mPd.dismiss();
					mPd = null;
				}
			}
			
			/** result为空则为上传失败 */
			boolean isUpOk = false;
			if (result != null) {
				isUpOk = true;
			}
			
			if (mDoAfter != null) {
				mDoAfter.doAfter(isUpOk,mUrlList);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 原样抛出任意异常（包括受检异常）
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked at runtime, so any Throwable, checked or not, is
		// thrown as it is; the declared RuntimeException return is never reached.
		throw (T) thrown;
	}

	/**
	 * 图片上传成功后进行的操作回调
	 */
	public static interface DoAfterUpPicOk {
		public void doAfter(boolean isUpOk,List<String> dataList);
	}
}
