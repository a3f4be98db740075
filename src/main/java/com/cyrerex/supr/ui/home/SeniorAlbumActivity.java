/*
 * Shows a user's album as a grid of remote pictures, followed by one trailing "add" placeholder
 * cell, and lets the user view, add, delete or set a cover picture. The server list is fetched
 * through sendRequest, and the fetched items are inserted ahead of the placeholder. New pictures
 * come from the camera or from a picker activity. Each picture is compressed into one shared
 * temporary JPEG before it is uploaded, and several pictures are uploaded strictly one after
 * another from the upload callback. Every change to the list goes through dealCover, so that a
 * non-empty album keeps a cover, and the picture count returned to the caller is always the list
 * size minus the placeholder.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.SeniorCreateAlbumAdapter;
import com.cyrerex.supr.pic.download.util.FileUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.GetSeniorAlbumPicGetData;
import com.cyrerex.supr.pojo.LocalUpSeniorAlbumPicGetData;
import com.cyrerex.supr.pojo.SeniorAlbumPic;
import com.cyrerex.supr.requestHandlers.DelSeniorAlbumPicReqHandler;
import com.cyrerex.supr.requestHandlers.GetSeniorAlbumPicReqHandler;
import com.cyrerex.supr.requestHandlers.LocalUpSeniorAlbumPicReqHandler;
import com.cyrerex.supr.requestHandlers.SetCoverSeniorAlbumPicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SeniorAlbumActivity extends BaseActivity {
	private GridView mPicGV;
	private RelativeLayout mBackRL;
	private RelativeLayout mHeadRL;
	/**
	 * Backs the grid adapter; its last element is always the placeholder added in initWidget, so
	 * real pictures occupy indices 0 to size-2.
	 */
	private List<SeniorAlbumPic> mDataList;
	private SeniorCreateAlbumAdapter mPicAdapter;
	private Bitmap mAddIconBmp;
	private Activity mActivity;
	private ProgressDialog mPd;

	private RelativeLayout mGetPicWholeRL;
	private RelativeLayout mCaptureBtn;
	private RelativeLayout mFromAlbumBtn;
	private RelativeLayout mCancelBtn;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private Vibrator mVibrator;

	/**
	 * Grid position of the last long-pressed picture; the delete and set-cover callbacks read it
	 * when the server answers.
	 */
	private int mCurLongClickIndex;

	private final int REQUEST_CODE_CAPTURE = 1;
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	// 压缩后待上传图片的临时路径
	private String mTempCompressPicPath = mSdCardDir
			+ "/ChaoJiXueZhang/"
			+ "SeniorAlbumActivity1024.jpg";

	private final int REQUEST_CODE_FILE = 2;
	/**
	 * Position of the add cell when it was tapped; goToCapture uses it as the capture file name.
	 */
	private int mClickPos;

	private Handler mHandler = new Handler();
	private Runnable mRun1;
	private Runnable mRun2;

	private List<String> mCurPathList;
	private int mCurUploadIndex = -1;// -1 表示单张上传，不进行逐张续传

	/**
	 * Clears the flag on every element, including the placeholder, so that exactly one item ends
	 * up marked as the cover.
	 */
	private void setCoverIndex(int index) {
		for(int i = 0;i<mDataList.size();i++){
			mDataList.get(i).setIsCover(0);
		}
		mDataList.get(index).setIsCover(1);
	}

	/**
	 * Returns false when the source file is missing or the output stream cannot be opened or
	 * closed. Each call overwrites the single temporary file, so a compressed picture must be
	 * uploaded before the next one is compressed.
	 */
	private boolean compressOnePicToFile(String path) {
		boolean re = false;
		File saveFile = new File(path);
		if (saveFile.exists()) {
			Bitmap bmp = GetSendBitmapUtil.getSendBitmap(path, mActivity);
			File tgtFile = new File(mTempCompressPicPath);
			File parentFile = tgtFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			if (tgtFile.exists()) {
				tgtFile.delete();
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(tgtFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (out != null) {
				// Quality 80 of 100; the result is what the upload handler sends.
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
				try {
					out.close();
					re = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return re;
	}

	/**
	 * Removing the current cover leaves no cover, so dealCover then promotes the first remaining
	 * picture.
	 */
	private void deleteImgList(List<SeniorAlbumPic> dataList, int position) {
		// 删除这张图并重新处理封面
		dataList.remove(position);
		dealCover(dataList);
	}

	@Override
	public void onBackPressed() {
		setResultPicNum();
		super.onBackPressed();
	}

	/**
	 * The placeholder cell acts as the add button; every other cell opens the detail viewer.
	 */
	private OnItemClickListener mOnItemClickListenerForGV = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos,
				long id) {
			if (mDataList.size() - 1 != pos) {
				// 点击的不是添加按钮时，跳入详情界面
				Intent intent = new Intent(mActivity,
						PicListDetailActivity.class);
				ArrayList<String> l = new ArrayList<String>();
				// Stops before the last element so that the placeholder's "add" URL is never
				// passed to the viewer; pos still matches the list order.
				for (int i = 0; i < mDataList.size() - 1; i++) {
					l.add(mDataList.get(i).getPicUrl());
				}
				intent.putStringArrayListExtra("SharePicInfoList", l);
				intent.putExtra("Index", pos);
				mActivity.startActivity(intent);
			} else {
				// With the placeholder included, a size of 10 means 9 real pictures, which is the
				// limit.
				if (mDataList.size() >= 10) {
					ToastUtil.toastShort(mActivity, "目前支持最多9张图片");
				} else {
					mClickPos = pos;
					mGetPicWholeRL.setVisibility(View.VISIBLE);
				}
			}

		}
	};
	/**
	 * Returning true consumes the long press, so the short-click listener does not also fire.
	 * Long-pressing the placeholder only vibrates.
	 */
	private OnItemLongClickListener mOnItemLongClickListenerForGV = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int pos, long id) {
			mCurLongClickIndex = pos;
			tinyShake();
			if (mDataList.size() - 1 != pos) {
				showSetCoverOrDelDialog();
			}
			return true;
		}
	};

	private DelSeniorAlbumPicReqHandler<BaseModel> mReqDelAlbumPic = new DelSeniorAlbumPicReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// A nonzero code means the server refused the request, and the local list stays
			// unchanged.
			if (data.getCode() == 0) {
				deleteImgList(mDataList, mCurLongClickIndex);
				mPicAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity, "删除失败");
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
	private SetCoverSeniorAlbumPicReqHandler<BaseModel> mReqSetCover = new SetCoverSeniorAlbumPicReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				setCoverIndex(mCurLongClickIndex);
				mPicAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity, "设置封面失败");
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
		};
	};

	private void tinyShake() {
		mVibrator.vibrate(50);
	};

	/**
	 * Both server actions use mCurLongClickIndex to pick the image id; the list is changed only
	 * later, in the matching onSuccess.
	 */
	private void showSetCoverOrDelDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_set_cover_or_del, null);
		dialog.setContentView(view);

		Button setCoverBtn = (Button) view.findViewById(R.id.set_cover_btn);
		Button delBtn = (Button) view.findViewById(R.id.del_btn);
		Button cancelBtn = (Button) view.findViewById(R.id.cancel_btn);

		setCoverBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReqSetCover.setImageId(mDataList.get(mCurLongClickIndex)
						.getImageId());
				mReqSetCover.request();
				dialog.cancel();
			}
		});
		delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mReqDelAlbumPic.setImageId(mDataList.get(mCurLongClickIndex)
						.getImageId());
				mReqDelAlbumPic.request();
				dialog.cancel();
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	/**
	 * Loads the existing album. requestTime counts finished attempts, whether they succeeded or
	 * failed.
	 */
	private GetSeniorAlbumPicReqHandler<GetSeniorAlbumPicGetData> mReqGetAlbumPic = new GetSeniorAlbumPicReqHandler<GetSeniorAlbumPicGetData>() {

		@Override
		protected void onSuccess(GetSeniorAlbumPicGetData data) {
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				// Inserting at index 0 keeps the placeholder at the end.
				mDataList.addAll(0, data.getDatas());
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
			// Runs even on an error code, so a list that already holds pictures still gets a
			// cover.
			dealCover(mDataList);
			mPicAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			// The popup is shown only after the first failure, and only when it is not already
			// showing; later failures just toast.
			if (pop != null && pop.isShowing()) {

			} else if (requestTime <= 1) {
				showPopWindow(mHeadRL);
			}
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	@Override
	protected void initData() {
		super.initData();
		// These preferences hold the capture path between goToCapture and onActivityResult.
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
		mEditor = mPrefer.edit();
		mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		mReqGetAlbumPic.request();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_student_album);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.back_rl:
			// finish() below sets its own result under the key "Num"; because the last setResult
			// call wins, that is the result the caller receives.
			setResultPicNum();
			finish();
			break;
		case R.id.capture_whole_rl:
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_take_photo:
			goToCapture(mClickPos);
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_pick_photo:
			goToAlbum();
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		case R.id.btn_cancel:
			mGetPicWholeRL.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	void goToAlbum() {
		Intent intent1 = new Intent(SeniorAlbumActivity.this,
				TestPicActivity.class);
		// Requests as many pictures as are still free: with 3 pictures the size is 4, so 6 more
		// may be chosen, for a total of 9.
		intent1.putExtra("MaxNeedPicNum", 10 - mDataList.size());
		startActivityForResult(intent1, REQUEST_CODE_FILE);
		
	}

	private void goToCapture(int pos) {
		// 1.进入相机,照片保存到SD卡目录中：
		String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
		File parentFile = new File(parentAddr);
		if (!parentFile.exists()) {
			parentFile.mkdirs();
		}
		// Reusing the cell position as the file name means each new capture replaces the earlier
		// file of that name, which is deleted first. That deletion also makes the exists() check
		// in onActivityResult prove that the camera actually wrote a picture.
		String saveAddr = parentAddr + pos;
		File saveFile = new File(saveAddr);
		if (saveFile.exists()) {
			saveFile.delete();
		}
		// Stored in preferences rather than only in a field, so the path can still be read in
		// onActivityResult if this activity instance is recreated while the camera is open; commit
		// writes it synchronously before the camera starts.
		mEditor.putString("mCurDealPicAddr", saveAddr);
		mEditor.commit();
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		startActivityForResult(intent, REQUEST_CODE_CAPTURE);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mPicGV = (GridView) findViewById(R.id.pic_gv);
		mBackRL = (RelativeLayout) findViewById(R.id.back_rl);
		mHeadRL = (RelativeLayout) findViewById(R.id.head_rl);

		mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
		mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
		mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
		mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);

		// The placeholder below carries image id -1 and the "add" URLs, and it is the only such
		// item in the list.
		mAddIconBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.fabu_ic_zengjia);
		mDataList = new ArrayList<SeniorAlbumPic>();
		SeniorAlbumPic s = new SeniorAlbumPic();
		s.setImageId(-1l);
		s.setIsCover(0);
		s.setPicUrl("add");
		s.setCompressPicUrl("add");
		mDataList.add(s);
		mPicAdapter = new SeniorCreateAlbumAdapter(this, mDataList, mAddIconBmp);
		mPicGV.setAdapter(mPicAdapter);

		mActivity = this;

	}

	@Override
	protected void setListener() {
		super.setListener();
		mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
		mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
		mBackRL.setOnClickListener(this);
		mGetPicWholeRL.setOnClickListener(this);
		mCaptureBtn.setOnClickListener(this);
		mFromAlbumBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_CAPTURE:
				// Reads back the path saved in goToCapture; a missing file means the camera
				// returned OK but wrote nothing.
				File file = new File(mPrefer.getString("mCurDealPicAddr", ""));
				if (file.exists()) {
					// 2.压缩图片到指定folder:
					List<String> l = new ArrayList<String>();
					l.add(mPrefer.getString("mCurDealPicAddr", ""));
					uploadPic(l);
				} else {
					ToastUtil.toastShort(mActivity, "拍照异常");
				}
				break;
			case REQUEST_CODE_FILE:
				// The picker returns the chosen file paths under "Result"; an empty or absent list
				// is reported rather than uploaded.
				List<String> list = data.getStringArrayListExtra("Result");
				if (list == null || list.size() <= 0) {
					ToastUtil.toastShort(mActivity, "选择图片异常");
				} else {
					uploadPic(list);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One path is uploaded with mCurUploadIndex set to -1, so the upload callback does not chain
	 * another upload. More than one path starts the sequential chain at index 0. If compression
	 * fails, nothing is sent and no message is shown.
	 */
	private void uploadPic(List<String> pathList) {
		if (pathList.size() == 1) {
			String path = pathList.get(0);
			if (compressOnePicToFile(path)) {
				mCurUploadIndex = -1;
				mReqUpFile.setPath(mTempCompressPicPath);
				mReqUpFile.request();
			}
		} else if (pathList.size() > 1) {
			mCurUploadIndex = 0;
			mCurPathList = pathList;
			uploadPicOneByOne();
		} else {
			ToastUtil.toastShort(mActivity, "没有图片需要上传");
		}

	}

	private void uploadPicOneByOne() {
		// Incremented before use, so the index counts from 1. For 3 paths, calls with index 1, 2
		// and 3 upload paths 0, 1 and 2, and the call with index 4 closes the progress dialog.
		mCurUploadIndex++;
		if (mCurUploadIndex > mCurPathList.size()) {
			if (mPd != null && mPd.isShowing()) {
				mPd.dismiss();
				mPd = null;
			}
		} else {
			showUploadIndexDialog();
			String path = mCurPathList.get(mCurUploadIndex - 1);
			if (compressOnePicToFile(path)) {
				mReqUpFile.setPath(mTempCompressPicPath);
				mReqUpFile.request();
			}
		}
	}

	/**
	 * The dialog is created once and reused for every step of a multi-picture upload; its message
	 * shows the 1-based number of the current picture.
	 */
	private void showUploadIndexDialog() {
		if (mPd == null) {
			mPd = new ProgressDialog(mActivity);
		}
		mPd.show();
		mPd.setMessage("正在上传第" + mCurUploadIndex + "张图片");
	}

	private LocalUpSeniorAlbumPicReqHandler<LocalUpSeniorAlbumPicGetData> mReqUpFile = new LocalUpSeniorAlbumPicReqHandler<LocalUpSeniorAlbumPicGetData>() {

		@Override
		protected void onSuccess(LocalUpSeniorAlbumPicGetData data) {
			// 在界面中添加这张图片,判断是否添加封面
			if (data.getCode() == 0) {
				// The uploaded picture goes just before the placeholder, so the add cell stays
				// last.
				mDataList.add(mDataList.size() - 1, data.getDatas().get(0));
				dealCover(mDataList);
				mPicAdapter.notifyDataSetChanged();
				// The next upload starts only after this success, which keeps the shared temporary
				// file from being overwritten while an upload is still using it.
				if (mCurUploadIndex != -1) {// 多张上传时继续上传下一张
					uploadPicOneByOne();
				}
			} else {
				if (mPd != null && mPd.isShowing()) {
					mPd.dismiss();
				}
				ToastUtil.toastShort(mActivity, "上传失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			if (mPd != null && mPd.isShowing()) {
				mPd.dismiss();
			}
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	}

	;

	/**
	 * A size of 1 means only the placeholder is present, so no cover is set. Otherwise the first
	 * element becomes the cover when none is marked; once a real picture exists, the first element
	 * is a real picture and not the placeholder.
	 */
	private void dealCover(List<SeniorAlbumPic> dataList) {
		if (dataList == null || dataList.size() == 1) {
			return;
		}
		boolean hasCover = false;
		for (int i = 0; i < dataList.size(); i++) {
			if (dataList.get(i).getIsCover() == 1) {
				hasCover = true;
				break;
			}
		}
		if (!hasCover) {
			dataList.get(0).setIsCover(1);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the captured originals and the compressed temporary file; both are recreated on
		// the next capture or upload.
		File file = new File(mSdCardDir + "/ChaoJiXueZhang/"
				+ "CapturePics/");
		if(file.exists()){
			FileUtil.delAllFiles(mSdCardDir + "/ChaoJiXueZhang/"
					+ "CapturePics/");
		}
		File file1 = new File(mTempCompressPicPath);
		if(file1.exists()){
			file1.delete();
		}
		mHandler.removeCallbacks(mRun1);
		mHandler.removeCallbacks(mRun2);
		super.onDestroy();
	}

	@Override
	public void finish() {
		// The count excludes the placeholder, for example 4 elements give 3 pictures. This also
		// runs when the system back key calls finish through onBackPressed.
		setResult(RESULT_OK,
				new Intent().putExtra("Num", (mDataList.size() - 1)));
		super.finish();
	}

	private void setResultPicNum() {
		int picNum = mDataList.size() - 1;
		Intent intent = new Intent();
		intent.putExtra("PicNum", picNum);
		setResult(Activity.RESULT_OK, intent);

	}

}
