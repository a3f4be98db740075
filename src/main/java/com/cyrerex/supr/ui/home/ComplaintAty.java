/*
 * Lets the user write a complaint, attach up to three pictures, and submit it. complaintRequest
 * sends the text first; its reply carries a complain id, and each picture is then uploaded against
 * that id. The pictures upload one at a time, chained through imageRequest's callbacks, with
 * successNum as the index of the current picture. mBmpList and mPathList are parallel lists that
 * always end with a placeholder: the add icon in one and "" in the other. So the real picture
 * count is size() - 1 everywhere.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateQuizPicAdapter;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.ComplainResBean;
import com.cyrerex.supr.requestHandlers.LearnPointRequest;
import com.cyrerex.supr.ui.ChoosePicPop;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.postStatus.Bimp;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 投诉界面
 * 
 */
public class ComplaintAty extends BaseActivity {
	private String nickName;
	private TextView nickText;
	private EditText editText;
	private View head;
	private AutoExpandGridView mPicGV;
	private Activity mActivity;
	private Vibrator mVibrator;
	// 图片 Adapter
	private CreateQuizPicAdapter mPicAdapter;
	// 显示的图片列表
	private ArrayList<Bitmap> mBmpList;
	// 添加按钮图标
	private Bitmap mAddIconBmp;
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	// 真实地址集合
	private ArrayList<String> mPathList;
	/**
	 * Index of the next picture to upload and the count already uploaded; updateView resets it to
	 * 0 before each upload run.
	 */
	private int successNum = 0;
	// 当前图片上传失败的次数
	private int maxFailTry = 0;
	private ProgressDialog mPd;
	private ChoosePicPop picPop;
	private int mClickPos;// 记录图片点击的点
	private SharedPreferences mPrefer;
	private ProgressDialog mPDialog;
	private String userId;
	private ComplainResBean complainInfo;
	private List<Bimp.PostPhoto> photoList;

	private void submitEnd() {
		ToastUtil.toast("提交成功");
		mActivity.finish();
	}

	/**
	 * head is the submit button. It is disabled while a submission is in flight so a second tap
	 * cannot send a duplicate complaint, and re-enabled on every failure path.
	 */
	private void setSubmitClickable(boolean clickable) {
		head.setClickable(clickable);
	}

	private void updateView() {
		// Clearing photoList lets compressPicToFile append entries in index order from 0.
		successNum = 0;
		photoList.clear();
		upload();
	}

	private void upload() {
		if (mPd == null) {
			mPd = new ProgressDialog(mActivity);
			mPd.setCanceledOnTouchOutside(false);
		}
		// The denominator leaves out the placeholder; for example, with two pictures mPathList is
		// [a, b, ""], so the first message reads 图片1/2.
		mPd.setMessage("图片" + (successNum + 1) + "/" + (mPathList.size() - 1)
				+ "上传中...");
		mPd.show();
		// On a retry this recompresses the same index, and compressPicToFile then replaces that
		// photoList entry instead of appending.
		if (!compressPicToFile(successNum)) {
			mPd.dismiss();
			ToastUtil.toastShort(mActivity,
					getResources().getString(R.string.data_error_str));
			setSubmitClickable(true);
			return;
		}
		// The upload path is read from photoList by successNum, so it relies on compressPicToFile
		// having just stored the entry for this position.
		imageRequest.setComplainId(complainInfo.getComplainId(), new File(
				photoList.get(successNum).getPath()));
		imageRequest.request(false);
	}

	/**
	 * 对图片进行压缩
	 * 
	 * @param position
	 *            需要本地压缩的位置
	 * @return true||false 压缩成功或失败
	 */
	private boolean compressPicToFile(int position) {
		// Rejects the trailing "" placeholder and any index past it, so only real picture paths
		// are read.
		if (position >= mPathList.size() - 1)
			return false;
		File file = new File(mPathList.get(position));
		if (!file.exists())
			return false;
		Bitmap upBitmap;
		upBitmap = GetSendBitmapUtil.getSendBitmap(mPathList.get(position),
				mActivity);
		// Each picture is written as <position>.jpg in a fixed folder under external storage, so
		// each submission overwrites the files of the one before.
		String capturePicDir = mSdCardDir + "/ChaoJiXueZhang/";
		String tempPicDir = "CapturePics";
		String fileName = position + ".jpg";
		String picPath = capturePicDir + tempPicDir + "/" + fileName;
		File saveFile = new File(picPath);
		File dir = saveFile.getParentFile();
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(saveFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// A failed open has already been logged above; returning false makes upload show an error
		// and re-enable submit.
		if (fos == null)
			return false;
		try {
			upBitmap.compress(Bitmap.CompressFormat.JPEG,
					80, // 图像压缩比的值，0-100.0 意味着小尺寸压缩,100意味着高质量压缩
					fos);// 全部写入到OutputStream 里
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Bimp.PostPhoto photo = new Bimp.PostPhoto();
		photo.setPath(picPath);
		photo.setBitmap(upBitmap);
		// After updateView clears the list, the first call for a position appends; a retry at the
		// same position finds the entry and overwrites it.
		if (position < photoList.size())
			photoList.set(position, photo);
		else
			photoList.add(photo);
		return true;
	}

	/**
	 * 提交投诉
	 */
	private void complaint() {
		final String content = editText.getText().toString();
		// Empty text stops submission before anything is sent or disabled.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.toast("请填写投诉原因！");
		} else {
			setSubmitClickable(false);
			SoftInputMethodUtil.hide(mActivity);
			complaintRequest.setComplainData(userId, content);
			complaintRequest.unCancleRequest();
		}
	}

	private LearnPointRequest<ComplainResBean> complaintRequest = new LearnPointRequest<ComplainResBean>(
			17) {

		@Override
		protected void onSuccess(ComplainResBean data) {
			// A code of 0 means accepted. complainInfo must be stored before uploading, because
			// each picture upload is tagged with its complain id.
			if (data.getCode() == 0) {
				complainInfo = data;
				// A size above 1 means at least one real picture besides the placeholder.
				if (mPathList.size() > 1) {
					updateView();
				} else {
					submitEnd();
				}
			} else {
				ToastUtil.toastShort(mActivity,
						getResources().getString(R.string.data_error_str));
				setSubmitClickable(true);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(R.string.net_error_str);
			setSubmitClickable(true);
		}
	};

	// 图片上传
	private LearnPointRequest<BaseModel> imageRequest = new LearnPointRequest<BaseModel>(
			22) {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				successNum++;
				// Example with two pictures: after the first success successNum is 1, which is not
				// 2, so picture 2 uploads; after the second it is 2, so the dialog closes and the
				// activity finishes.
				if (successNum == mPathList.size() - 1) {// 图片全部上传完毕
					mPd.dismiss();
					submitEnd();
				} else {
					upload();
				}
			} else {
				if (mPd != null && mPd.isShowing()) {
					mPd.dismiss();
				}
				ToastUtil.toastShort(mActivity,
						getResources().getString(R.string.data_error_str));
				setSubmitClickable(true);
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			maxFailTry++;
			// Failures one to four immediately retry the current picture. The fifth gives up,
			// clears the counter and re-enables submit; successNum is kept, though the next submit
			// starts over through updateView.
			if (maxFailTry > 4) {
				maxFailTry = 0;
				Toast.makeText(mActivity, "网络连接异常，请重试！", Toast.LENGTH_SHORT)
						.show();
				mPd.dismiss();
				setSubmitClickable(true);
			} else {
				upload();
			}
		}
	};

	/**
	 * 中间显示的点击图片事件
	 */
	private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoftInputMethodUtil.hide(mActivity);
			// Only the last cell, the add icon, reacts to a tap. A size of 4 means three pictures
			// are already attached.
			if (mBmpList.size() - 1 == position) {
				if (mBmpList.size() >= 4) {
					ToastUtil.toastShort(mActivity, "目前支持最多3张图片");
				} else {
					showPop();
					mClickPos = position;
				}
			}
		}
	};
	private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int pos, long id) {
			mVibrator.vibrate(50);
			// The add icon cannot be deleted. Returning true below consumes the long press, so the
			// tap listener does not also fire.
			if (mBmpList.size() - 1 != pos) {// 不是添加按钮
				PublicPopupDialog.showInformation(mActivity, "提示", "确认删除?",
						new PublicPopupDialog.ClickItemCallback() {
							@Override
							public void OnItemClick(int what, Object obj) {
								if (what == 1) {
									// Removing the same index from both lists keeps bitmaps and
									// paths aligned, with the placeholder still last.
									deleteImgList(mBmpList, pos);
									refreshList(mPicAdapter, mBmpList);
								}
							}
						});

			}
			return true;
		}
	};

	private void refreshList(CreateQuizPicAdapter taskDetailAdapter,
			List<Bitmap> dataList) {
		taskDetailAdapter.setDataList(dataList);
		taskDetailAdapter.notifyDataSetChanged();
	}

	private void deleteImgList(List<Bitmap> dataList, int pos) {
		dataList.remove(pos);
		mPathList.remove(pos);
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.complaint_aty);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
		mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
	}

	private ChoosePicPop getPicPop() {
		if (null == picPop) {
			picPop = new ChoosePicPop(this);
		}
		picPop.setmClickPos(mClickPos);
		// Number of pictures still allowed: with one picture attached, mBmpList has size 2, so 2
		// more may be chosen.
		picPop.setNeedNum(4 - mBmpList.size());
		return picPop;
	}

	@Override
	protected void initData() {
		nickName = getIntent().getStringExtra("name");
		userId = getIntent().getStringExtra("userId");
		mAddIconBmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.fabu_ic_zengjia);
		// Both lists start with just their placeholder entry; initWidget builds the grid adapter
		// on mBmpList, so it must exist by then.
		mBmpList = new ArrayList<Bitmap>();
		photoList = new ArrayList<Bimp.PostPhoto>();
		mBmpList.add(mAddIconBmp);
		mPathList = new ArrayList<String>();
		mPathList.add("");
		mActivity = this;
		mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
	}

	private void addImgList(List<Bitmap> dataList, Bitmap bmp,
			String file_address) {
		// A size above 3 means three pictures plus the icon, so extra pictures are refused with a
		// toast each.
		if (dataList.size() > 3) {
			ToastUtil.toastShort(mActivity, "目前支持最多3张图片");
		} else {
			// The new bitmap takes the icon's slot and the icon is appended again, keeping it
			// last; for example, [icon] becomes [bmp, icon].
			dataList.set(dataList.size() - 1, bmp);
			dataList.add(mAddIconBmp);
			// A null address means a camera shot, whose file path was stored in preferences under
			// mCurDealPicAddr; either way the "" placeholder is filled and a new one appended.
			if (null == file_address) {
				mPathList.set(mPathList.size() - 1,
						mPrefer.getString("mCurDealPicAddr", ""));
				mPathList.add("");
			} else {
				mPathList.set(mPathList.size() - 1, file_address);
				mPathList.add("");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap tgtBitmap = null;
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:// 拍照
				if (!ImageUtil.checkSdcardStatus()) {
					ToastUtil.toastShort(getBaseContext(), "尚未安装sdcard，无法获取图片!");
					break;
				}
				// The camera result is read from the path saved in preferences, not from the
				// returned Intent.
				tgtBitmap = ImageUtil.centerSquareScaleBitmap(
						mPrefer.getString("mCurDealPicAddr", ""), mActivity);
				if (null == tgtBitmap)
					break;
				addImgList(mBmpList, tgtBitmap, null);
				refreshList(mPicAdapter, mBmpList);
				break;
			case 2:// 选择图片
				// Gallery paths arrive as the "Result" string list; decoding runs on a worker
				// thread to keep the UI responsive.
				final List<String> list = data.getStringArrayListExtra("Result");
				if (list != null && list.size() > 0) {
					if (mPDialog == null) {
						mPDialog = new ProgressDialog(mActivity);
					}
					mPDialog.setMessage("图片处理中...");
					mPDialog.show();
					new Thread(new Runnable() {
						@Override
						public void run() {
							Bitmap tgtBitmap;
							final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
							final List<String> paths = new ArrayList<String>();
							for (int i = 0; i < list.size(); i++) {
								String filePath = list.get(i);
								tgtBitmap = ImageUtil.centerSquareScaleBitmap(
										filePath, mActivity);
								// Files that fail to decode are skipped, so bitmaps and paths stay
								// paired index by index.
								if (null == tgtBitmap)
									continue;
								bitmaps.add(tgtBitmap);
								paths.add(filePath);

							}
							// The lists and adapter are changed only on the UI thread, because the
							// grid reads them from there.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									for (int j = 0; j < bitmaps.size(); j++) {
										addImgList(mBmpList, bitmaps.get(j), paths.get(j));
									}
									if (mPDialog != null && mPDialog.isShowing()) {
										mPDialog.dismiss();
										mPDialog = null;
									}
									refreshList(mPicAdapter, mBmpList);
								}
							});
						}
					}).start();
				}
				break;
			}
		}
	}

	@Override
	protected void initWidget() {
		mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
		nickText = (TextView) findViewById(R.id.name);
		editText = (EditText) findViewById(R.id.edittext);
		((TextView) findViewById(R.id.message_name)).setText("投诉");
		((TextView) findViewById(R.id.right_text)).setText("提交");
		head = findViewById(R.id.edit_commit);
		// The header's commit view is shown and routed to widgetClick, where it triggers
		// complaint().
		head.setVisibility(View.VISIBLE);
		head.setOnClickListener(this);

		if (!TextUtils.isEmpty(nickName)) {
			nickText.setText(nickName);
		}
		mPicAdapter = new CreateQuizPicAdapter(this, mBmpList);
		mPicGV.setAdapter(mPicAdapter);
	}

	private void showPop() {
		ChoosePicPop picPop = getPicPop();
		// Drops the picker 55dp up from the bottom of the header layout.
		picPop.showAsDropDown(findViewById(R.id.head_layout), 0, -DensityUtil
				.dip2px(getBaseContext(), 55));
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.edit_commit:
			complaint();
			break;
		}
	}
}
