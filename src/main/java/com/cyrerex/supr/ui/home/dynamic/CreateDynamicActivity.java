/*
 * Builds and posts a new dynamic made of text, up to six photos, labels, a link and a visibility
 * setting. Photos from the camera or the album are kept as square thumbnails in mBmpList, with
 * their file paths at the same indexes in mPathList, and both lists always end with a placeholder
 * "add" entry. Submitting sends a create request through reqHandler. When it succeeds, the
 * returned dynamic id drives photoReqHandler, which compresses and uploads the photos one at a
 * time, and each callback starts the next upload. The draft text is saved to SharedPreferences
 * when the user leaves and cleared after a successful post.
 */
package com.cyrerex.supr.ui.home.dynamic;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CreateDynamicPicAdapter;
import com.cyrerex.supr.adapter.CreateQuizLabelAdapter;
import com.cyrerex.supr.pic.download.util.ImageUtil;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.DynamicImage;
import com.cyrerex.supr.pojo.LabelManagerItem;
import com.cyrerex.supr.pojo.PostDynamicSuccessRes;
import com.cyrerex.supr.pojo.TopicItemJson;
import com.cyrerex.supr.quiz.LabelChooseActivity;
import com.cyrerex.supr.requestHandlers.DynamicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.TestPicActivity;
import com.cyrerex.supr.ui.postStatus.Bimp;
import com.cyrerex.supr.utils.GetSendBitmapUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.SoftInputMethodUtil;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.AutoExpandGridView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布动态界面
 */
public class CreateDynamicActivity extends BaseActivity {
	
private EditText dynamic_detail_et;
private LinearLayout dynamic_local_click;
private TextView dynamic_local_area;
/**
 * Root folder for both the camera output files and the compressed upload copies under
 * ChaoJiXueZhang/CapturePics.
 */
private String mSdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
private AutoExpandGridView mPicGV,mLabelAGV;
private CreateDynamicPicAdapter mPicAdapter;
/**
 * Chosen labels plus a trailing "+" item of type "2"; type "0" entries are tags and type "1"
 * entries are schools. It is static and is set to null in onDestroy.
 */
public static List<LabelManagerItem> mLabelDatalist;
private SharedPreferences mPrefer;
private RelativeLayout mGetPicWholeRL,mCaptureBtn,mFromAlbumBtn,mCancelBtn,powerRl;
/**
 * Thumbnails shown in the grid, index-aligned with mPathList; the last element is always
 * mAddIconBmp, so the photo count is size() - 1.
 */
private ArrayList<Bitmap> mBmpList;
private Bitmap mAddIconBmp;
private SharedPreferences.Editor mEditor;
private Activity mActivity;
/**
 * Grid position of the add cell when the picker was opened; it becomes part of the camera file
 * name.
 */
private int mClickPos;
/**
 * Source file paths for the photos; the last element is the empty-string placeholder that matches
 * the add icon.
 */
private ArrayList<String> mPathList;
private Vibrator mVibrator;

/**
 * Compressed copies waiting to be uploaded, appended by compressPicToFile; the newest entry is
 * always the one to send next.
 */
private List<Bimp.PostPhoto> photoList;
private ProgressDialog mPDialog;
private CreateQuizLabelAdapter mLabelAdapter;
private EditText linkText;
private Context mContext;
/**
 * Number of photos at submit time: the mPathList size minus the placeholder.
 */
private long picNum;
private long dynamicId;

private String dynamic_detail_string;
private RelativeLayout new_dynamic_back,submit_dynamic_rl;
private boolean isLocal = true;
private TopicItemJson json = new TopicItemJson();

/**
 * Count of photos confirmed uploaded, which is also the mPathList index of the next photo to
 * compress.
 */
private int successNum = 0;
private ProgressDialog mPd;
/**
 * Failures counted across one whole upload run; a success does not reset it, so the four retries
 * are shared by all photos.
 */
private int maxFailTry = 0;

private int isShowGeography = 0;

/**
 * False while the create request is in flight, so repeated taps on submit send nothing.
 */
private boolean isRequestBack = true;

private Handler mHandler = new Handler();
private TextView permissionText;
/**
 * Visibility sent with the post: 0 shows it to everyone, and any other value returned by
 * SetPermissionActivity limits it to fans.
 */
private int permission = 0;

/**
 * Runs on the UI thread after album photos are decoded. It closes and drops the progress dialog on
 * its first run, so later runs only refresh the grid.
 */
private Runnable mRunnable = new Runnable() {
	@Override
	public void run() {
		if (mPDialog != null && mPDialog.isShowing()) {
			mPDialog.dismiss();
			mPDialog = null;
		}
		refreshList(mPicAdapter, mBmpList);
	}
};

/**
 * The label picker and the permission screen use the literal request codes 3 and 18, which
 * onActivityResult also matches.
 */
private final int REQUEST_CODE_CAPTURE = 0x1; // 拍照
private final int REQUEST_CODE_FILE = 0x2; // 文件

@Override
protected void setRootView() {
	setContentView(R.layout.createdynamicpage);
}

@Override
protected void widgetClick(View v) {
	super.widgetClick(v);
	switch (v.getId()) {
	case R.id.capture_whole_rl: //点击选择框外部区域，隐藏选择框
		mGetPicWholeRL.setVisibility(View.GONE);
		break;
	case R.id.btn_take_photo: //点击多图选择选择中"拍照#item"
		goToCapture(mClickPos);
		mGetPicWholeRL.setVisibility(View.GONE);
		break;
	case R.id.btn_pick_photo://点击多图选择选择中"从相册选择#item"
		goToAlbum();
		mGetPicWholeRL.setVisibility(View.GONE);
		break;
	case R.id.btn_cancel://点击多图选择选择中"取消#item"
		mGetPicWholeRL.setVisibility(View.GONE);
		break;
	case R.id.new_dynamic_back://点击返回，保存已输入的内容
		// The trimmed draft is stored so that initData can restore it the next time this screen
		// opens.
		dynamic_detail_string = dynamic_detail_et.getText().toString().trim();
		mEditor.putString("dynamic_detail_string", dynamic_detail_string);
		mEditor.commit();
		finish();
		break;
	case R.id.submit_dynamic_rl://点击确认提交新建动态
		if (!SystemTool.isFastDoubleClick() && isRequestBack) {
			// For example, two photos give a mPathList of [a, b, ""], so picNum is 2.
			picNum = mPathList.size() - 1;
			String content = dynamic_detail_et.getText().toString().trim();
			// A post needs at least one photo or some non-blank text.
			if (picNum>0 || StringUtils.isNoEmpty(content)) {
				reqHandler.setReqCategory(DynamicReqHandler.REQ_CATEGORY.CREATE_DYNAMIC);
				reqHandler.setDyContent(content.replaceAll("\"", "\u201c"));
				reqHandler.setPicNum(picNum);
				reqHandler.setPermission(permission);
				reqHandler.setLink(linkText.getText().toString());
				List<Long> tagIdList = new ArrayList<>();
				// Only tag labels (type "0") add their ctag id; the "+" item (type "2") and school
				// labels are skipped here.
				for (int i = 0;i < mLabelDatalist.size();i++) {
					if ("0".equals(mLabelDatalist.get(i).getType())) {
						tagIdList.add(mLabelDatalist.get(i).getCtagId());
					}
				}
				//标签
				reqHandler.setTagIds(tagIdList);
				List<Long> schoolIdList = new ArrayList<>();
				// School labels (type "1") give school ids for a separate list.
				for (int i = 0;i < mLabelDatalist.size();i++) {
					if ("1".equals(mLabelDatalist.get(i).getType())) {
						schoolIdList.add(mLabelDatalist.get(i).getSchoolId());
					}
				}
				//院校
				reqHandler.setSchoolIds(schoolIdList);
				reqHandler.request();
				// Cleared again by reqHandler's onSuccess or onFailure.
				isRequestBack = false;
			}else{
				ToastUtil.toastShort(mContext, "信息缺失，无法创建动态");
			}
			SystemTool.hideKeyBoard(this);
		}
		break;
		
	case R.id.power_rl:
		startActivityForResult(
				new Intent(mContext, SetPermissionActivity.class)
				.putExtra("permission", permission), 18);
		break;
	default:
		break;
	}
}

/*
 * 点击多图选择选择中"拍照"
 */
void goToCapture(int pos) {
	// Captures go to a fixed folder on external storage, which is created first if it is missing.
	String parentAddr = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/";
	File parentFile = new File(parentAddr);
	if (!parentFile.exists()) {
		parentFile.mkdirs();
	}
	
	// The file is named after the grid position plus the current time, so a capture never reuses
	// the file of a photo still shown; any older file there is deleted so the camera writes a new one.
	String saveAddr = parentAddr + pos + "_" + System.currentTimeMillis();
	final File saveFile = new File(saveAddr);
	if (saveFile.exists()) {
		saveFile.delete();
	}
	
	// The path is saved in preferences because the camera result carries no path; onActivityResult
	// and addImgList read it back from there.
	mEditor.putString("mCurDealPicAddr", saveAddr);
	mEditor.commit();
	Intent intent = new Intent(
			MediaStore.ACTION_IMAGE_CAPTURE);
	intent.putExtra(MediaStore.EXTRA_OUTPUT,
			Uri.fromFile(saveFile));
	startActivityForResult(intent, REQUEST_CODE_CAPTURE);
}

/*
 * 点击多图选择选择中"从相册选择"
 */
void goToAlbum() {
	final Intent albumIntent = new Intent(mContext, TestPicActivity.class);
	// Asks for only as many photos as still fit. With 2 photos, mBmpList holds 3 entries, so 7 - 3
	// = 4 more reach the limit of six.
	albumIntent.putExtra("MaxNeedPicNum", 7 - mBmpList.size());
	startActivityForResult(albumIntent, REQUEST_CODE_FILE);
}

@Override
protected void initData() {
	super.initData();
	mContext = this;
	mPDialog = new ProgressDialog(mContext);
	mPd = new ProgressDialog(mContext);
	mPd.setCancelable(false);
	mPrefer = getSharedPreferences("SharedPreferences", MODE_PRIVATE);
	mEditor = mPrefer.edit();
	mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
	
	photoList = new ArrayList<Bimp.PostPhoto>();
	
	// This is null when no draft is saved, and initWidget then shows an empty field.
	dynamic_detail_string =mPrefer.getString("dynamic_detail_string", null);

}

@Override
protected void initWidget() {
	super.initWidget();
	new_dynamic_back=(RelativeLayout) findViewById(R.id.new_dynamic_back);
	submit_dynamic_rl=(RelativeLayout) findViewById(R.id.submit_dynamic_rl);
	dynamic_detail_et=(EditText) findViewById(R.id.dynamic_detail_et);
	mLabelAGV = (AutoExpandGridView) findViewById(R.id.label_agv);
	mGetPicWholeRL = (RelativeLayout) findViewById(R.id.capture_whole_rl);
	mCaptureBtn = (RelativeLayout) findViewById(R.id.btn_take_photo);
	mFromAlbumBtn = (RelativeLayout) findViewById(R.id.btn_pick_photo);
	mCancelBtn = (RelativeLayout) findViewById(R.id.btn_cancel);
	powerRl=(RelativeLayout) findViewById(R.id.power_rl);
	permissionText=(TextView) findViewById(R.id.power_text);
	linkText=(EditText) findViewById(R.id.link);
	dynamic_detail_et.setText(dynamic_detail_string);
	powerRl.setOnClickListener(this);
	new_dynamic_back.setOnClickListener(this);
	submit_dynamic_rl.setOnClickListener(this);
	mGetPicWholeRL.setOnClickListener(this);
	mCaptureBtn.setOnClickListener(this);
	mFromAlbumBtn.setOnClickListener(this);
	mCancelBtn.setOnClickListener(this);
	
	mPicGV = (AutoExpandGridView) findViewById(R.id.pic_gv);
	mAddIconBmp = BitmapFactory.decodeResource(getResources(), R.drawable.fabu_ic_zengjia);
	mBmpList = new ArrayList<Bitmap>();
	// The add icon starts as the only grid cell; addImgList keeps it last.
	mBmpList.add(mAddIconBmp);
	
	mPathList = new ArrayList<String>();
	// The empty path pairs with the add icon so both lists stay the same length.
	mPathList.add("");
	
	mActivity = this;
	mPicAdapter = new CreateDynamicPicAdapter(mActivity, mBmpList);
	mPicGV.setAdapter(mPicAdapter);
	
	mLabelDatalist = new ArrayList<LabelManagerItem>();
	// The "+" item opens the label picker. Its ids of -1 and type "2" keep it out of the tag and
	// school lists built on submit.
	LabelManagerItem item = new LabelManagerItem();
	item.setType("2");
	item.setCtagName("+");
	item.setCtagId(-1L);
	item.setQtagId(-1L);
	mLabelDatalist.add(item);
	mLabelAdapter = new CreateQuizLabelAdapter(mActivity, mLabelDatalist);
	mLabelAGV.setAdapter(mLabelAdapter);
	mLabelAGV.setOnItemClickListener(mOnItemClickListenerForLabel);
	mLabelAGV.setOnItemLongClickListener(mOnItemLongClickListenerForLabel);
}

private AdapterView.OnItemClickListener mOnItemClickListenerForLabel = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		SoftInputMethodUtil.hide(mActivity);
		// Only the last cell, the "+" item, reacts to a tap.
		if (mLabelDatalist.size() - 1 == position) {
			Intent intent = new Intent(mActivity, LabelChooseActivity.class);
			intent.putExtra(LabelChooseActivity.TAG_FROM_WHO, LabelChooseActivity.FROM_CREATE_DYNAMIC_ACTIVITY);
			ArrayList<String> tagNameList = new ArrayList<String>();
			// Current tag names are passed so the picker can show what is already chosen.
			for (int i = 0;i < mLabelDatalist.size();i++) {
				if ("0".equals(mLabelDatalist.get(i).getType())) {
					tagNameList.add(mLabelDatalist.get(i).getCtagName());
				}
			}
			intent.putStringArrayListExtra("TagNameList", tagNameList);
			
			long countryId = 0;
			long schoolId = 0;
			String schoolName = null;
			// Only the first school label is passed, and only when its country id, school id and
			// name are all set.
			for (int i = 0;i < mLabelDatalist.size();i++) {
				if ("1".equals(mLabelDatalist.get(i).getType())) {
					countryId = mLabelDatalist.get(i).getCountryId();
					schoolId = mLabelDatalist.get(i).getSchoolId();
					schoolName = mLabelDatalist.get(i).getSchoolCname();
					break;
				}
			}
			if (!(countryId == 0) && !(schoolId == 0) && !(schoolName == null) && !"".equals(schoolName)) {
				intent.putExtra("CountryId", countryId);
				intent.putExtra("SchoolId", schoolId);
				intent.putExtra("SchoolName", schoolName);
			}
			startActivityForResult(intent, 3);
		}
	}
};

private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForLabel = new AdapterView.OnItemLongClickListener() {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int pos, long id) {
		mVibrator.vibrate(50);
		// The "+" item cannot be deleted; a long press on it only vibrates.
		if (mLabelDatalist.size()-1 != pos) {
			PublicPopupDialog.showInformation(mActivity,
					"\u63d0\u793a", "\u786e\u8ba4\u5220\u9664?",
					new PublicPopupDialog.ClickItemCallback() {
						@Override
						public void OnItemClick(int what,
								Object obj) {
							if (what == 1) {
								mLabelDatalist.remove(pos);
								// The adapter is set again so the grid redraws after the removal.
								mLabelAGV.setAdapter(mLabelAdapter);
							}

						}
					});
		}
		return true;
	}
};

@Override
public void onBackPressed() {
	// Unlike the back button in the layout, the hardware back key saves the text untrimmed.
	super.onBackPressed();
	dynamic_detail_string = dynamic_detail_et.getText().toString();
	mEditor.putString("dynamic_detail_string", dynamic_detail_string);
	mEditor.commit();
	
}
/*
 * 弹出选择框，多图选择的item被点击弹出框位"拍照"/"从相册选择"item
 */
void showSelectCaptureOrPicDialog(int pos) {
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	View selectView = LayoutInflater.from(this).inflate(R.layout.seleced_dialog, null);
	final Dialog myDialog = builder.create();
	myDialog.show();
	myDialog.setContentView(selectView); // 绑定自定义布局文件
	
	final Button mCaptureBtn = (Button) selectView
			.findViewById(R.id.btn_capture);
	
	final Button mImagesBtn = (Button) selectView.findViewById(R.id.btn_images);
	
	mCaptureBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	});
	
	mImagesBtn.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	});
}

private void addImgList(List<Bitmap> dataList,Bitmap bitmap,String path) {
	// More than 6 entries means six photos plus the icon, so the new bitmap is dropped with a
	// toast.
	if (dataList.size() > 6) {
		ToastUtil.toastShort(mActivity, "目前支持最多6张图片");
	}else {
		// The icon slot takes the new bitmap and a fresh icon is appended. For example, [icon]
		// becomes [bmp, icon], and mPathList goes from [""] to [path, ""].
		dataList.set(dataList.size()-1, bitmap);
		dataList.add(mAddIconBmp);
		if (null == path) {
			// A null path means a camera capture, whose file path was stored in preferences by
			// goToCapture.
			mPathList.set(mPathList.size() - 1, mPrefer.getString("mCurDealPicAddr", ""));
			mPathList.add("");
		}else {
			mPathList.set(mPathList.size() - 1, path);
			mPathList.add("");
		}
	}
}

private void deleteImgList(List<Bitmap> dataList,int position) {
	// Both lists lose the same index, which keeps thumbnails and paths aligned.
	dataList.remove(position);
	mPathList.remove(position);
}

private void refreshList(CreateDynamicPicAdapter taskDetailAdapter,List<Bitmap> dataList) {
	taskDetailAdapter.setDataList(dataList);
	taskDetailAdapter.notifyDataSetChanged();
}

private void tinyShake() {
	mVibrator.vibrate(50);
}

private AdapterView.OnItemClickListener mOnItemClickListenerForGV = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoftInputMethodUtil.hide(mActivity);
		
		// Only the add cell opens the picker, and only while fewer than six photos are present.
		if (mBmpList.size()-1 == position) {
			if (mBmpList.size() >= 7 ) {
				ToastUtil.toastShort(mActivity, "目前支持最多6张图片");
			}else {
				mGetPicWholeRL.setVisibility(View.VISIBLE);
				mClickPos = position;
			}
		}
	}
};

private AdapterView.OnItemLongClickListener mOnItemLongClickListenerForGV = new AdapterView.OnItemLongClickListener() {
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int pos,
			long id) {
		tinyShake();
		// The trailing add cell cannot be deleted.
		if (mBmpList.size()-1 != pos) {
			PublicPopupDialog.showInformation(mActivity,
					"\u63d0\u793a", "\u786e\u8ba4\u5220\u9664?",
					new PublicPopupDialog.ClickItemCallback() {
						@Override
						public void OnItemClick(int what, Object obj) {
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

@Override
protected void setListener() {
	super.setListener();
	mPicGV.setOnItemClickListener(mOnItemClickListenerForGV);
	mPicGV.setOnItemLongClickListener(mOnItemLongClickListenerForGV);
}

@Override
protected void sendRequest() {
	super.sendRequest();
}

private void checkSdcardStatus() {
	String state = Environment.getExternalStorageState();
	// Shows a toast when external storage is not mounted.
	if (!state.equals(Environment.MEDIA_MOUNTED)) {
		ToastUtil.toastShort(getBaseContext(), "\u5c1a\u672a\u5b89\u88c5sdcard\uff0c\u65e0\u6cd5\u83b7\u53d6\u56fe\u7247!");
		return;
	}
}

@Override
protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	if (resultCode == RESULT_OK) {
		switch (requestCode) {
		
		case REQUEST_CODE_CAPTURE: // 拍照
			checkSdcardStatus();
			// The capture is read back from the path saved before the camera was launched and
			// scaled to a centered square.
			final Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(mPrefer.getString("mCurDealPicAddr", ""),mActivity);
			if (tgtBitmap != null) {
				addImgList(mBmpList,tgtBitmap,null);
				refreshList(mPicAdapter, mBmpList);
			}
			break;
		case REQUEST_CODE_FILE: // 文件
			final List<String> list = data.getStringArrayListExtra("Result");
			// An empty album result leaves the grid unchanged.
			if (list == null || list.size() <= 0) {
				break;
			}
			
			if (mPDialog == null) {
				mPDialog = new ProgressDialog(mContext);
			}
			mPDialog.setMessage("图片处理中...");
			mPDialog.show();
			
			// Bitmaps are decoded on a worker thread. Each add and each refresh is posted to
			// mHandler, so they run on the UI thread in the order posted.
			new Thread(new Runnable() {
				@Override
				public void run() {
					for (int i = 0; i < list.size(); i++) {
						final String path = list.get(i);
						final Bitmap tgtBitmap = ImageUtil.centerSquareScaleBitmap(path,mActivity);
						if (tgtBitmap != null) {
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									addImgList(mBmpList,tgtBitmap,path);
								}
							});
						}
						// This is posted after each photo, including ones that failed to decode,
						// so the grid and the progress dialog are updated even when no bitmap was
						// added.
						mHandler.post(mRunnable);
					}
				}
			}).start();
			
			break;
		case 3:
			// The label picker returns nothing in the intent; setting the adapter again redraws
			// the grid from mLabelDatalist.
			mLabelAGV.setAdapter(mLabelAdapter);
			break;
		case 18:
			// If no value comes back, the default is 0, which means everyone can see the post.
			permission = data.getIntExtra("permission", 0);
			if (permission==0) {
				permissionText.setText("所有人可见");
			}else {
				permissionText.setText("仅粉丝可见");
			}
			break;
		default:
			break;
		}
	}
	
}

private boolean compressPicToFile(int i) {
	// Index mPathList.size() - 1 is the empty placeholder, so it and anything past it have no
	// photo.
	if (i >= mPathList.size()-1) {
		return false;
	}
	File saveFile = new File(mPathList.get(i));
	if (!saveFile.exists()) {
		return false;
	}
	
	// Loads the photo in the form used for upload; a null result aborts that photo.
	Bitmap bmp = GetSendBitmapUtil.getSendBitmap(mPathList.get(i),mActivity);
	if (bmp == null) {
		return false;
	}
	
	// The copy is named by photo index, so index 0 is always written to CapturePics/0.jpg.
	String path = mSdCardDir + "/ChaoJiXueZhang/" + "CapturePics/" + i + ".jpg";
	File tgtFile = new File(path);
	final File parentFile = tgtFile.getParentFile();
	if (!parentFile.exists()) {
		parentFile.mkdirs();
	}
	FileOutputStream out = null;
	try {
		out = new FileOutputStream(tgtFile);
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	}
	if (out == null) {
		return false;
	}
	// The copy is written as JPEG at quality 80.
	bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
	try {
		out.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	Bimp.PostPhoto pPhoto = new Bimp.PostPhoto();
	pPhoto.setPath(path);
	pPhoto.setBitmap(bmp);
	// Appending here is what lets the upload code send photoList's last element.
	photoList.add(pPhoto);
	return true;
}

private void updateView(PostDynamicSuccessRes data) {
	if (mPd == null) {
		mPd = new ProgressDialog(mContext);
	}
	// The counter starts at 1 of the photo count; photoReqHandler raises it for each later photo.
	mPd.setMessage("图片1/" + (mPathList.size()-1) + "上传中...");
	mPd.show();
	
	// Photo 0 starts the chain; if it fails, nothing is uploaded and the dynamic keeps no photos
	// from this run.
	if (!compressPicToFile(0)) {
		mPd.dismiss();
		ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
		return;
	}
	photoReqHandler.setReqCategory(DynamicReqHandler.REQ_CATEGORY.ADD_DYANMIC_PHOTO);
	photoReqHandler.setDynamicId(dynamicId);
	photoReqHandler.setImg(new File(photoList.get(0).getPath()));
	photoReqHandler.request(false);
}

private DynamicReqHandler<PostDynamicSuccessRes> reqHandler = new DynamicReqHandler<PostDynamicSuccessRes>() {
	@Override
	protected void onSuccess(PostDynamicSuccessRes data) {
		isRequestBack = true;
		if (data.getCode() == 0) {
			// The id is kept for every photo upload that follows.
			dynamicId = data.getDynamicId();
			// More than one entry means at least one photo besides the placeholder.
			if (mPathList.size() > 1) {
				updateView(data);
			}else {
				setResult(RESULT_OK);
				ToastUtil.toastShort(mContext, "新建攻略成功！");
				
				mEditor.putString("dynamic_detail_string", null);
				mEditor.commit();
				CreateDynamicActivity.this.finish();
			}
		}else{
			ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
			
		}
	}

	@Override
	protected void onFailure(int errorCode) {
		isRequestBack = true;
		ToastUtil.toastShort(mActivity, getString(R.string.net_error_str));
		
	}
};

private DynamicReqHandler<BaseModel> photoReqHandler = new DynamicReqHandler<BaseModel>() {
	@Override
	protected void onSuccess(BaseModel data) {
		if (data.getCode() == 0) {
			// For example, with 3 photos the chain compresses indexes 0, 1 and 2, and it finishes
			// when successNum reaches 3.
			successNum++;
			if (successNum == mPathList.size() - 1 ) {
				ToastUtil.toastShort(mContext, "新建攻略成功！");
				
				mEditor.putString("dynamic_detail_string", null);
				mEditor.commit();
				
				mPd.dismiss();
				
				// The result carries a TopicItemJson whose image list is empty.
				List<DynamicImage> images = new ArrayList<DynamicImage>();
				json.setImages(images);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("TopicItemJson", json);
				intent.putExtras(bundle);
				setResult(RESULT_OK,intent);
				CreateDynamicActivity.this.finish();
				isRequestBack = true;
			}else {
				// successNum now points at the next photo, which is compressed, appended to
				// photoList, and then sent.
				if (!compressPicToFile(successNum)) {
					ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
					mPd.dismiss();
					successNum = 0;
					photoList.clear();
					return;
				}
				photoReqHandler.setReqCategory(DynamicReqHandler.REQ_CATEGORY.ADD_DYANMIC_PHOTO);
				photoReqHandler.setDynamicId(dynamicId);
				photoReqHandler.setImg(new File(photoList.get(photoList.size() - 1).getPath()));
				photoReqHandler.request(false);
				
				if (mPd == null) {
					mPd = new ProgressDialog(mContext);
				}
				mPd.setMessage("图片"+(successNum+1)+"/" + (mPathList.size()-1) + "上传中...");
				mPd.show();
			}
		}else {
			ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
			mPd.dismiss();
			// Progress is reset so a new submit starts again from the first photo.
			successNum = 0;
			photoList.clear();
			
		}
	}
	
	@Override
	protected void onFailure(int errorCode) {
		maxFailTry++;
		if (maxFailTry <= 4) {
			// Retries the same photo: successNum did not advance, so that index is compressed
			// again and sent.
			if (!compressPicToFile(successNum)) {
				ToastUtil.toastShort(mContext, getResources().getString(R.string.data_error_str));
				mPd.dismiss();
				successNum = 0;
				photoList.clear();
				return;
			}
			photoReqHandler.setReqCategory(DynamicReqHandler.REQ_CATEGORY.ADD_DYANMIC_PHOTO);
			photoReqHandler.setDynamicId(dynamicId);
			photoReqHandler.setImg(new File(photoList.get(photoList.size() - 1).getPath()));
			photoReqHandler.request(false);
			
			if (mPd == null) {
				mPd = new ProgressDialog(mContext);
			}
			mPd.setMessage("图片"+(successNum+1)+"/" + (mPathList.size()-1) + "上传中...");
			mPd.show();
		}else {
			// After the fifth failure, all upload state is reset and submit is enabled again.
			maxFailTry= 0;
			successNum = 0;
			photoList.clear();
			Toast.makeText(mContext, "网络连接异常，请重试！", Toast.LENGTH_SHORT).show();		
			mPd.dismiss();
			isRequestBack = true;
		}
	}
	
	@Override
	protected void finish() {
		super.finish();
	}
};

@Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
}

@Override
protected void onPause() {
	super.onPause();
	MobclickAgent.onPause(this);
}

@Override
protected void onDestroy() {
	super.onDestroy();
	// Removes a pending grid refresh so it cannot run after the screen is gone.
	mHandler.removeCallbacks(mRunnable);
	mLabelDatalist= null;
}
}
