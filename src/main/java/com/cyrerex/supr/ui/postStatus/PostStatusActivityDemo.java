/*
 * Lets the user compose a post from text and photos, then sends it through PostStatusReqHandler.
 * Photos come from the camera, written to a timestamped file from getFilePath, or from
 * AlbumBucketActivity, and are kept in the static Bimp.postPhotoList that the grid adapter also
 * reads. The adapter reports cover choices, cover display and deletions as messages to mHandler,
 * which updates that list and the views. After each photo screen returns, SavePhotoTask refreshes
 * the grid and shows or hides the photo strip. initWidget relies on initData having already
 * created adapter.
 */
package com.cyrerex.supr.ui.postStatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.bitmap.helper.BitmapCreate;
import com.cyrerex.supr.http.core.SafeTask;
import com.cyrerex.supr.requestHandlers.PostStatusReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.ViewInject;
import com.cyrerex.supr.utils.FileUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Locale;

public class PostStatusActivityDemo extends BaseActivity{

	public static final int COLLEGE_PERSION = 0;
	private EditText dynamicContent;

	private RelativeLayout chooseCollegePersion;//选择哪些学校的同学可以看
	private RelativeLayout postBtn;//发布动态
	private static final int TAKE_PHOTO = 1;
	private static final int GET_PHOTO = 2;
	public static final int SET_COVER = 3;
	public static final int DISPLAY_COVER = 4;
	public static final int DEL_PHOTO = 5;
	private PostPhotoAdapter adapter;
	private String picPath;
	private String picName;
	
	private LinearLayout photoContent;
	private LinearLayout takePhoto;//拍照
	private LinearLayout getPhoto;//本地
	private ImageView addPhoto;//添加照片
	private ImageView postCover;//照片封面
	private GridView photoGridview;
	private TextView schoolNameView;//学校名称
	private TextView majorNameView;//专业名称
	
	/**
	 * Public static values shared by every instance; postStatus sends schoolId and majorId as they
	 * stand, while the submit check only looks at the text shown in schoolNameView and
	 * majorNameView.
	 */
	public static int schoolId;
	public static int majorId;
	public static String schoolName;
	public static String majorName;
	
	/**
	 * Each case reads the photo path from the message's "path" bundle entry, so every sender must
	 * put it there.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_COVER:
				String path = msg.getData().getString("path");
				Bimp.set2Cover(path);
				adapter.notifyDataSetChanged();
				break;
			case DISPLAY_COVER:
				// The post text switches to white once a cover is displayed, and nothing in this
				// class switches it back.
				dynamicContent.setTextColor(Color.WHITE);
				String coverPath = msg.getData().getString("path");
				// The cover is decoded through BitmapCreate with 400 and 300 as its size arguments
				// and is not added to the photo list.
				Bitmap coverBitmap = BitmapCreate.bitmapFromFile(coverPath, 400, 300);
				postCover.setImageBitmap(coverBitmap);
				break;
			case DEL_PHOTO:
				String picPath = msg.getData().getString("path");
				Bimp.deletePhoto(picPath);
				adapter.notifyDataSetChanged();
				// Once the last photo is deleted, the strip is hidden and the cover is cleared, so
				// no stale cover remains.
				if(Bimp.postPhotoList.size() <= 0){
					photoContent.setVisibility(View.GONE);
					postCover.setImageBitmap(null);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.post_status);
	}

	@Override
	protected void initData() {
		super.initData();
		adapter = new PostPhotoAdapter(this,Bimp.postPhotoList,mHandler);
	}
	
	private PostStatusReqHandler requester = new PostStatusReqHandler(){
		@Override
		protected void onSuccess() {
		}
		@Override
		protected void onFailure(int errorCode) {
			
		}
	};
	
	@Override
	protected void initWidget()
	{
		super.initWidget();
		chooseCollegePersion = (RelativeLayout) findViewById(R.id.choose_college_persion);
		postBtn = (RelativeLayout) findViewById(R.id.postBtn);
		photoContent = (LinearLayout) findViewById(R.id.photo_content);
		takePhoto = (LinearLayout) findViewById(R.id.take_photo_item);
		getPhoto = (LinearLayout) findViewById(R.id.get_photo_item);
		addPhoto = (ImageView) findViewById(R.id.add_photo);
		postCover = (ImageView) findViewById(R.id.post_photo_cover);
		photoGridview = (GridView) findViewById(R.id.photoGridView);
		dynamicContent = (EditText) findViewById(R.id.dynamicContent);
		schoolNameView = (TextView) findViewById(R.id.location_school);
		majorNameView = (TextView) findViewById(R.id.location_major);
		
		photoGridview.setAdapter(adapter);
		addPhoto.setOnClickListener(this);
		chooseCollegePersion.setOnClickListener(this);
		takePhoto.setOnClickListener(this);
		getPhoto.setOnClickListener(this);
		postBtn.setOnClickListener(this);
		
		new SavePhotoTask(false).execute();
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PostStatusActivityDemo.this.finish();
			}
		});
	}
	
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch(v.getId()){
		case R.id.postBtn:
			postStatus(v);
			break;
		case R.id.add_photo:
			addPhoto(v);
			break;
		case R.id.get_photo_item:
			getPhoto(v);
			break;
		case R.id.take_photo_item:
			takePhoto(v);
			break;
		}
	}

	public void postStatus(View v) {
		// The post needs non-empty text and at least one photo; if either is missing, the
		// "information cannot be empty" toast is shown instead.
		if(!TextUtils.isEmpty(dynamicContent.getText().toString()) && Bimp.postPhotoList.size() > 0){
			if(!TextUtils.isEmpty(schoolNameView.getText().toString()) && !TextUtils.isEmpty(majorNameView.getText().toString())){
				MyLoger.debug("=======================postStatus============");
				requester.setReqCategory(PostStatusReqHandler.REQ_CATEGORY.POST_DYNAMIC);
				try {
					// The text is URL-encoded, so "a b&c" is sent as "a+b%26c". Every Java
					// platform must support UTF-8, so the catch is not reached in practice.
					requester.setDyContent(URLEncoder.encode(dynamicContent.getText().toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				requester.setMajorId(majorId);
				requester.setSchoolId(schoolId);
				// The shared list object itself is handed over, not a snapshot of it.
				requester.setPhotoList(Bimp.postPhotoList);
				requester.request();
			}else{
				Toast.makeText(this, "请选择学校与专业！", Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(this, "信息不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	public void addPhoto(View v) {
		// With no photos yet, the tap does nothing, because there is no strip to slide in.
		if(Bimp.postPhotoList.size() > 0){
			ViewInject.create().slideFromBottomAnim(photoContent, null);
		}
	}

	public void takePhoto(View v) {
		//拍照
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		//下面这句指定调用相机拍照后的照片存储的路径
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getFilePath())));
		// getFilePath, called above, also stores picPath; SavePhotoTask(true) reads that path
		// after the camera returns, so it must not change between these two steps.
		startActivityForResult(openCameraIntent, TAKE_PHOTO);
	}

	public void getPhoto(View v) {
		Intent intent = new Intent(this,AlbumBucketActivity.class);
		startActivityForResult(intent, GET_PHOTO);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
			    //照相.
			    String state = Environment.getExternalStorageState(); 
			    // If external storage is not mounted, the method logs and returns, so the captured
			    // photo is never added to the list.
			    if (state.equals(Environment.MEDIA_MOUNTED)) {
			    }else {
			      MyLoger.debug("SD card is not avaiable/writeable right now.");
			      return;
			    }
			    new SavePhotoTask(true).execute();
			}
			break;
		case GET_PHOTO:
			// This runs whatever resultCode the album screen returns; it adds nothing itself and
			// only redraws from the current contents of the shared list.
			new SavePhotoTask(false).execute();
			break;
		default:
			break;
		}
	}
	

	/**
	 * 获取存储图片的路径
	 */
	private String getFilePath() {
		DateFormat df = new DateFormat();
		//用系统当前时间作为文件名，拍一张照片添加一张照片
		picName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		File picFile = FileUtils.getSaveFile("DCIM", picName);
		picPath = picFile.getPath();
		
		return picPath;
	}
	
	/**
	 * When isTakePhoto is true, the new file is announced to the media scanner in the background.
	 * It is added to the list and the UI refreshed in onPostExecuteSafely.
	 */
	private class SavePhotoTask extends SafeTask<String,Object,String>{
		
		/**
		 * Only true for camera results; when it is false, the task just refreshes the views from
		 * the existing list.
		 */
		private boolean isTakePhoto;
		public SavePhotoTask(boolean isTakePhoto){
			this.isTakePhoto = isTakePhoto;
		}
		@Override
		protected String doInBackgroundSafely(String... params)
				throws Exception {
			if(isTakePhoto){
				// Announces the new file to the media scanner so that other gallery apps can index
				// it.
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(new File(picPath))));
			}
			return null;
		}
		
		@Override
		protected void onPostExecuteSafely(String result, Exception e)
				throws Exception {
			super.onPostExecuteSafely(result, e);
			// The list is changed here, on the UI thread after the background step, and the
			// visibility check below sees the result. The first run in initWidget also shows the
			// strip when the static list still holds photos from an earlier screen.
			if(isTakePhoto)
				Bimp.addPhoto(picPath);
			adapter.notifyDataSetChanged();
			if(Bimp.postPhotoList.size() > 0)
				photoContent.setVisibility(View.VISIBLE);
			else
				photoContent.setVisibility(View.GONE);
		}
	}
}
