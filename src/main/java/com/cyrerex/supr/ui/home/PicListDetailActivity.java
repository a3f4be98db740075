/*
 * Shows a swipeable full-screen gallery of the image URLs passed in the starting intent, opening
 * at the page given by "Index" and keeping a "current/total" counter in step with the page.
 * MyPagerAdapter inflates one PhotoView page per URL and loads the image through ImageLoader;
 * tapping an image closes the screen, and a long press offers to save it. Saving runs on a worker
 * thread that writes a JPEG under external storage, then registers it with the media store. The
 * result toast is posted back through mHanler.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.photoView.PhotoView;
import com.cyrerex.supr.widget.photoView.PhotoViewAttacher;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PicListDetailActivity extends BaseActivity {

	private LayoutInflater inflater;
	private ViewPager mViewPager;
	private LinearLayout mViewPoints;
	private MyPagerAdapter mPagerAdapter;
	private ImageView[] imageViews;
	private List<String> mPicUrlList;
	private TextView mTvPicNum;
	/**
	 * Total picture count, cached in setView and used as the denominator of the counter text.
	 */
	private int mSize;
	private int state_height;
	private Activity mActivity;
	/**
	 * Root of external storage, resolved once when the activity object is constructed; saved
	 * images go in a subfolder of it.
	 */
	private String mSdCardDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * Zero-based position of the visible page, set from the intent and then updated by
	 * NavigationPageChangeListener.
	 */
	int mCurIndex = 0;
	/**
	 * Created while the activity is constructed, so its posts run on that thread; saveBitmap uses
	 * it from the worker thread to show toasts.
	 */
	private Handler mHanler = new Handler();
	/**
	 * Most recently posted toast runnable, kept so onDestroy can remove it if it has not run yet.
	 */
	private Runnable mRun1 = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before setView, because setView writes into the pager and counter
		// views it looks up.
		initView();
		setView();
		regListener();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_pic_list_detail);
	}

	protected void initView() {
		inflater = getLayoutInflater();
		mViewPager = (ViewPager) findViewById(R.id.view_page);
		mViewPoints = (LinearLayout) findViewById(R.id.viewGroup);
		mTvPicNum = (TextView) findViewById(R.id.tv_pic_num);
	}

	protected void setView() {
		mActivity = this;
		mPicUrlList = new ArrayList<String>();
		mPicUrlList.clear();
		// The adapter keeps a reference to this list, and mSize is read from it below.
		mPicUrlList = this.getIntent().getStringArrayListExtra(
				"SharePicInfoList");
		mPagerAdapter = new MyPagerAdapter(this, mPicUrlList);
		mViewPager.setAdapter(mPagerAdapter);
		// The counter is one-based; for example, "Index" 2 with five URLs displays "3/5".
		mCurIndex = this.getIntent().getIntExtra("Index", 0);
		mViewPager.setCurrentItem(mCurIndex);
		mSize = mPicUrlList.size();
		mTvPicNum.setText(new StringBuilder(String.valueOf(mCurIndex + 1))
				.append("/").append(mSize).toString());
	}

	/**
	 * 注册监听器
	 */
	protected void regListener() {
		mViewPager.setOnPageChangeListener(new NavigationPageChangeListener());
	}

	private void showSaveDialog(final String picURLAddr) {
		PublicPopupDialog.showInformation(mActivity, "提示", "保存图片到手机",
				new PublicPopupDialog.ClickItemCallback() {
					@Override
					public void OnItemClick(int what, Object obj) {
						// A result of -1 does nothing and 1 starts the save; compressing and
						// writing the file happen off the UI thread.
						if (what == -1) {

						} else if (what == 1) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									saveBitmap(picURLAddr);
								}
							}).start();
						}
					}
				});
	}

	/**
	 * Runs on the worker thread started by showSaveDialog, so every user message goes through
	 * showSaveResult rather than touching views directly.
	 */
	public void saveBitmap(String picURLAddr) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		// The file name is the current time to the second in yyyyMMddHHmmss form, plus ".jpg".
		String saveName = df.format(new Date());
		String saveAddr = mSdCardDir + "/ChaoJiXueZhang/Save/" + saveName
				+ ".jpg";// 获取保存图片的路径
		File file = new File(mSdCardDir + "/ChaoJiXueZhang/Save/");
		if (!file.exists())
			file.mkdirs();
		// Takes the bitmap from ImageLoader; a null result ends the save with a failure message
		// before any file is opened.
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(picURLAddr);
		if (bitmap == null) {
			showSaveResult("保存失败");
			return;
		}
		try {
			FileOutputStream fill = new FileOutputStream(saveAddr);
			// Quality 100 is the highest JPEG quality setting.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fill);
			fill.flush();
			fill.close();
		} catch (FileNotFoundException e) {
			showSaveResult("保存失败");
			e.printStackTrace();
			return;
		} catch (IOException e) {
			showSaveResult("保存失败");
			e.printStackTrace();
			return;
		}
		// Success is reported once the file is written; the media-store insert and the scan
		// broadcast that follow only log their errors.
		showSaveResult("保存成功");
		try {
			MediaStore.Images.Media.insertImage(getContentResolver(), saveAddr,
					saveName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// 最后通知图库更新
		sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
				.parse("file://" + saveAddr)));
	}

	/**
	 * Can be called from any thread. Each call replaces mRun1, so onDestroy can remove only the
	 * latest pending toast.
	 */
	private void showSaveResult(final String message) {
		mRun1 = new Runnable() {
			@Override
			public void run() {
				ToastUtil.toastShort(mActivity, message);
			}
		};
		mHanler.post(mRun1);
	}
	
	@Override
	protected void onDestroy() {
		if (mRun1 != null) {
			mHanler.removeCallbacks(mRun1);
			mRun1 = null;
		}
		super.onDestroy();
	}

	public class MyPagerAdapter extends PagerAdapter {
		Activity activity;
		LayoutInflater inflater;
		List<String> sharePicInfoList;

		public MyPagerAdapter(Activity activity, List<String> sharePicInfoList) {
			this.activity = activity;
			inflater = activity.getLayoutInflater();
			this.sharePicInfoList = sharePicInfoList;
		}

		@Override
		public int getCount() {
			return sharePicInfoList.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as the key, so a page matches its key
			// only by identity.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// The page is inflated without a parent and then added to the pager at index 0; the
			// pager lays pages out by position, not by child order.
			View view = inflater.inflate(
					R.layout.share_pic_list_detail_view_page_iv, null);
			PhotoView photoView = (PhotoView) view.findViewById(R.id.pic_iv);
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

				@Override
				public void onPhotoTap(View view, float x, float y) {
					// A single tap on the image leaves the gallery.
					finish();
				}
			});

			final String picURLAddr = sharePicInfoList.get(position);
			ImageLoader.getInstance().DisplayImage(picURLAddr, photoView,
					"loop");
			((ViewPager) container).addView(view, 0);

			photoView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					showSaveDialog(picURLAddr);
					// Returning false leaves the long click unconsumed after the dialog is shown.
					return false;
				}
			});

			return view;
		}
	}

	private class NavigationPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int index) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {
			// Keeps mCurIndex in step with swipes; the counter shows index + 1 over the cached
			// mSize.
			mCurIndex = index;
			mTvPicNum.setText(new StringBuilder(String.valueOf(index + 1))
					.append("/").append(mSize).toString());
		}

	}
}
