/*
 * Screen for writing a post that combines text, a school and major, and photos kept in the static
 * Bimp lists. Photos come from the camera, which saves to a file whose path getFilePath stores in
 * picPath before launch, or from AlbumBucketActivity. Either result runs SavePhotoTask, which adds
 * a camera shot to Bimp on the main thread and then refreshes the grid and the photo panel's
 * visibility. The grid adapter reports taps, long presses and cover binds to mHandler, which
 * changes Bimp and redraws. postStatus checks the inputs and hands text, ids and photos to the
 * request handler.
 */
package com.cyrerex.supr.ui.postStatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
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

public class PostStatusActivity extends BaseActivity {
	// 学生或学校 选择标志
	public final static int COLLEGE_PERSION = 0;
	// 照相标志
	private final static int TAKE_PHOTO = 1;
	// 从相册中获取照片
	private final static int GET_PHOTO = 2;
	// 更改封面
	public final static int SET_COVER = 3;
	// 显示封面
	public final static int DISPLAY_COVER = 4;
	// 删除照片
	public final static int DEL_PHOTO = 5;

	// 组件定义
	private RelativeLayout chooseCollegePersion;
	private RelativeLayout postBtn;
	
	private LinearLayout photoContent;
	private LinearLayout takePhoto;
	private LinearLayout getPhoto;
	private ImageView addPhoto;
	private ImageView postCover;
	private GridView photoGridview;
	private EditText dynamicContent;

	private TextView schoolNameView;
	private TextView majorNameView;
	// 数据
	private PostPhotoAdapter adapter;
	// 照片路径
	private String picPath;
	// 照片名
	private String picName;

	/**
	 * Built with the no-argument constructor while the activity is constructed, so it uses the
	 * main thread's looper and may touch views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_COVER:
				Bundle data = msg.getData();
				String path = data.getString("path");
				Bimp.set2Cover(path);
				adapter.notifyDataSetChanged();
				break;
			case DEL_PHOTO:
				String delPhotoPath = msg.getData().getString("path");
				Bimp.deletePhoto(delPhotoPath);
				adapter.notifyDataSetChanged();
				// An empty list hides the photo panel and clears the large cover, since no cover
				// cell will be bound to send a new DISPLAY_COVER.
				if (Bimp.postPhotoList.size() <= 0) {
					photoContent.setVisibility(View.GONE);
					postCover.setImageBitmap(null);
				}
				break;
			case DISPLAY_COVER:
				dynamicContent.setTextColor(Color.WHITE);

				Bundle dataa = msg.getData();
				String coverPath = dataa.getString("path");

				// Decoded afresh from the file at 400 by 300 rather than reusing the 200 by 150
				// thumbnail stored in Bimp.
				Bitmap bitmap = BitmapCreate.bitmapFromFile(coverPath, 400, 300);
				postCover.setImageBitmap(bitmap);
				break;
			}
		}
	};
	private PostStatusReqHandler requester = new PostStatusReqHandler() {

		@Override
		protected void onSuccess() {

		}

		@Override
		protected void onFailure(int errorCode) {
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.post_status);
	}

	@Override
	protected void initData() {
		super.initData();
		// Passes Bimp.postPhotoList itself, so changes made through Bimp show up once
		// notifyDataSetChanged is called.
		adapter = new PostPhotoAdapter(this, Bimp.postPhotoList, mHandler);
	}

	@Override
	protected void initWidget() {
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
		// A refresh that adds nothing brings the grid and panel in line with photos already held
		// in the static Bimp list, such as those left from an earlier visit.
		new SavePhotoTask(false).execute();
		
		findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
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

		default:
			break;
		}
	}

	//发布动态
	public void postStatus(View v) {
		// Both the text and at least one photo are required before school and major are checked;
		// each failing check shows its own toast and sends nothing.
		if (!TextUtils.isEmpty(dynamicContent.getText().toString())
				&& Bimp.postPhotoList.size() > 0 ) {
			if(!TextUtils.isEmpty(schoolNameView.getText().toString()) && !TextUtils.isEmpty(majorNameView.getText().toString())){
				MyLoger.debug("=======================postStatus============");
				requester.setReqCategory(PostStatusReqHandler.REQ_CATEGORY.POST_DYNAMIC);
				try {
					// The text is URL-encoded as UTF-8, so "a b&c" goes out as "a+b%26c".
					requester.setDyContent(URLEncoder.encode(
							dynamicContent.getText().toString(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// majorId and schoolId are the static fields at the end of the class, read as they
				// stand when the button is tapped.
				requester.setMajorId(majorId);
				requester.setSchoolId(schoolId);
				requester.setPhotoList(Bimp.postPhotoList);
				requester.request();
			}else{
				Toast.makeText(this, "请选择学校与专业！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "信息不能为空！", Toast.LENGTH_SHORT).show();
		}
	}

	// 添加照片
	public void addPhoto(View v) {
		if (Bimp.postPhotoList.size() > 0) {
			ViewInject.create().slideFromBottomAnim(photoContent, null);
		}

	}

	// 打开相机
	public void takePhoto(View v) {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// getFilePath also stores the path in picPath, which the TAKE_PHOTO result later reads;
		// the camera writes its image to that file.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(getFilePath())));
		startActivityForResult(openCameraIntent, TAKE_PHOTO);
	}

	// 从相册中获取照片
	public void getPhoto(View v) {
		Intent intent = new Intent(PostStatusActivity.this,
				AlbumBucketActivity.class);
		startActivityForResult(intent, GET_PHOTO);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PHOTO:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage, the shot is neither scanned nor added to Bimp.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					MyLoger.debug("SD card is not avaiable/writeable right now.");
					return;
				}
				new SavePhotoTask(true).execute();
			}
			break;
		case GET_PHOTO:
			// Runs for any result code from the album screens, including a cancel, because it only
			// refreshes from Bimp.
			new SavePhotoTask(false).execute();
			break;
		}
	}

	// 添加拍摄的照片并刷新照片列表
	private class SavePhotoTask extends SafeTask<String, Object, String> {

		private boolean isTakePhoto;

		public SavePhotoTask(boolean isTakePhoto) {
			this.isTakePhoto = isTakePhoto;
		}

		@Override
		protected String doInBackgroundSafely(String... params) throws Exception {
			// Only a camera shot is handled here; its photo is added to the list afterwards on the
			// main thread. With false, the task just refreshes the views afterwards.
			if (isTakePhoto) {
				// Asks the media scanner to index the new file, so it appears in the device's
				// media store.
				sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(new File(picPath))));
			} 
			return null;
		}

		@Override
		protected void onPostExecuteSafely(String result, Exception e) throws Exception {
			super.onPostExecuteSafely(result, e);
			if (isTakePhoto) {
				Bimp.addPhoto(picPath);
			}
			adapter.notifyDataSetChanged();
			// Panel visibility follows the list size, which also hides the panel on the startup
			// refresh when Bimp is empty.
			if (Bimp.postPhotoList.size() > 0) {
				photoContent.setVisibility(View.VISIBLE);
			} else {
				photoContent.setVisibility(View.GONE);
			}
		}
	}

	private String getFilePath() {
		DateFormat df = new DateFormat();
		// The name is the current time formatted as yyyyMMdd_hhmmss plus .jpg, passed with DCIM to
		// FileUtils.getSaveFile to get the file.
		picName = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
		File myCaptureFile = FileUtils.getSaveFile("DCIM", picName);
		picPath = myCaptureFile.getPath();
		return picPath;
	}

	/**
	 * These fields are public and static, so they outlive this screen and other code can set them;
	 * postStatus sends only the two ids.
	 */
	public static int majorId;
	public static String majorName;
	public static int schoolId;
	public static String schoolName;

}
