package com.cyrerex.supr.ui.home.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The "change head picture" sheet: take a photo or pick one from the album, or cancel. The picture
 * is cut to a centred square and saved; the saved file's path goes back to the caller under
 * "photoName" with RESULT_OK. Cancelling (or a tap beside the sheet) returns RESULT_CANCELED.
 */
public class ChangeImagePopupWindow extends BaseActivity {

	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_ALBUM = 2;
	private static final String KEY_CAPTURE_PATH = "capturePath";

	/** The folder of the app's captured pictures. */
	private String mPicDir;
	/** Where the camera writes its photo; kept across a restart of this screen. */
	private String mCapturePath;

	@Override
	protected void setRootView() {
		setContentView(R.layout.change_image_dialog);
	}

	@Override
	protected void initData() {
		super.initData();
		mPicDir = Environment.getExternalStorageDirectory() + "/ChaoJiXueZhang/CapturePics/";
		if (mSavedInstanceState != null) {
			mCapturePath = mSavedInstanceState.getString(KEY_CAPTURE_PATH);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.change_image_root).setOnClickListener(this);
		findViewById(R.id.btn_capture).setOnClickListener(this);
		findViewById(R.id.btn_images).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.btn_capture:
			if (!ImageUtil.checkSdcardStatus()) {
				ToastUtil.toastShort(this, "没有可用的存储卡");
				break;
			}
			File dir = new File(mPicDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File captureFile = new File(dir, "head_capture.jpg");
			// An old capture is removed so that it is never taken for the new one.
			if (captureFile.exists()) {
				captureFile.delete();
			}
			mCapturePath = captureFile.getPath();
			Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			startActivityForResult(captureIntent, REQUEST_CAPTURE);
			break;
		case R.id.btn_images:
			Intent albumIntent = new Intent(this, TestPicActivity.class);
			albumIntent.putExtra("MaxNeedPicNum", 1);
			startActivityForResult(albumIntent, REQUEST_ALBUM);
			break;
		case R.id.btn_cancel:
		case R.id.change_image_root:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CAPTURE_PATH, mCapturePath);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CAPTURE:
			returnHead(mCapturePath);
			break;
		case REQUEST_ALBUM:
			ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra("Result");
			if (paths != null && !paths.isEmpty()) {
				returnHead(paths.get(0));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the centred square of the picture at path as the head picture and hands its path back.
	 */
	private void returnHead(String path) {
		Bitmap head = path == null ? null : ImageUtil.centerSquareScaleBitmap(path, this);
		if (head == null) {
			ToastUtil.toastShort(this, "图片读取失败");
			return;
		}
		File headFile = new File(mPicDir, "head.jpg");
		headFile.getParentFile().mkdirs();
		OutputStream out = null;
		try {
			out = new FileOutputStream(headFile);
			head.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			ToastUtil.toastShort(this, "图片保存失败");
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent result = new Intent();
		result.putExtra("photoName", headFile.getPath());
		setResult(RESULT_OK, result);
		finish();
	}
}
