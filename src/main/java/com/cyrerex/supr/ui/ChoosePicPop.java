package com.cyrerex.supr.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.home.ComplaintAty;
import com.cyrerex.supr.ui.home.TestPicActivity;

import java.io.File;

/**
 * The picture menu of the complaint screen: take a photo (request 1; the photo's file is kept in
 * the "mCurDealPicAddr" preference, where the screen reads it back) or pick from the album
 * (request 2, at most setNeedNum pictures, paths returned under "Result").
 */
public class ChoosePicPop extends PopupWindow implements View.OnClickListener {

	public static final int REQUEST_CAPTURE = 1;
	public static final int REQUEST_ALBUM = 2;

	private ComplaintAty mActivity;
	private int mNeedNum;
	private int mClickPos;

	public ChoosePicPop(ComplaintAty activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.choose_pic_pop, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mActivity = activity;
		View view = getContentView();
		view.findViewById(R.id.btn_capture).setOnClickListener(this);
		view.findViewById(R.id.btn_images).setOnClickListener(this);
		view.findViewById(R.id.btn_pic_cancel).setOnClickListener(this);
		// A background lets a touch outside the window close it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	/** How many pictures may still be picked from the album. */
	public void setNeedNum(int needNum) {
		mNeedNum = needNum;
	}

	/** The grid position of the add cell that opened this menu; it names the photo's file. */
	public void setmClickPos(int clickPos) {
		mClickPos = clickPos;
	}

	@Override
	public void onClick(View v) {
		dismiss();
		switch (v.getId()) {
		case R.id.btn_capture:
			takePhoto();
			break;
		case R.id.btn_images:
			Intent intent = new Intent(mActivity, TestPicActivity.class);
			intent.putExtra("MaxNeedPicNum", mNeedNum);
			mActivity.startActivityForResult(intent, REQUEST_ALBUM);
			break;
		default:
			break;
		}
	}

	private void takePhoto() {
		String parentAddr = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/ChaoJiXueZhang/CapturePics/";
		File parent = new File(parentAddr);
		if (!parent.exists()) {
			parent.mkdirs();
		}
		// Named after the add cell, so a new shot for the same cell replaces the old file.
		String saveAddr = parentAddr + "capture_" + mClickPos + ".jpg";
		File saveFile = new File(saveAddr);
		if (saveFile.exists()) {
			saveFile.delete();
		}
		SharedPreferences.Editor editor = mActivity.getSharedPreferences("SharedPreferences",
				Context.MODE_PRIVATE).edit();
		editor.putString("mCurDealPicAddr", saveAddr);
		editor.commit();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
		mActivity.startActivityForResult(intent, REQUEST_CAPTURE);
	}
}
