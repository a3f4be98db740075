package com.cyrerex.supr.ui.postStatus;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.http.core.SafeTask;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ImageItem;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one album folder (extra AlbumBucketActivity.EXTRA_IMAGE_LIST) to pick from. The
 * picked photos are added to Bimp.postPhotoList and the screen closes with RESULT_OK; leaving by
 * the back button adds nothing.
 */
public class PhotoBucketActivity extends BaseActivity {

	private List<ImageItem> dataList;
	private GridView gridView;
	private Button finishBtn;
	private PhotoBucketAdapter adapter;

	/**
	 * What 0 comes from the adapter when the pick would pass Bimp.max photos.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtil.toastShort(PhotoBucketActivity.this, "最多选择" + Bimp.max + "张图片");
			}
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.photo_bucket);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initData() {
		super.initData();
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				AlbumBucketActivity.EXTRA_IMAGE_LIST);
		if (dataList == null) {
			dataList = new ArrayList<ImageItem>();
		}
		// The adapter counts its picks from zero, so no photo starts out picked.
		for (ImageItem item : dataList) {
			item.setSelected(false);
		}
		adapter = new PhotoBucketAdapter(this, dataList, mHandler);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		gridView = (GridView) findViewById(R.id.photo_bucket_gv);
		finishBtn = (Button) findViewById(R.id.photo_bucket_finish);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new PhotoBucketAdapter.TextCallback() {
			public void onListen(int count) {
				finishBtn.setText("完成(" + count + ")");
			}
		});
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.photo_bucket_back).setOnClickListener(this);
		finishBtn.setOnClickListener(this);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.photo_bucket_back:
			finish();
			break;
		case R.id.photo_bucket_finish:
			finishBtn.setEnabled(false);
			new AddPhotoTask(new ArrayList<String>(adapter.map.values())).execute();
			break;
		}
	}

	/**
	 * Adds the picked photos to Bimp (which decodes a small bitmap of each) off the main thread.
	 */
	private class AddPhotoTask extends SafeTask<Void, Void, Void> {

		private List<String> paths;

		AddPhotoTask(List<String> paths) {
			this.paths = paths;
		}

		@Override
		protected Void doInBackgroundSafely(Void... params) throws Exception {
			for (String path : paths) {
				Bimp.addPhoto(path);
			}
			return null;
		}

		@Override
		protected void onPostExecuteSafely(Void result, Exception e) throws Exception {
			super.onPostExecuteSafely(result, e);
			setResult(RESULT_OK);
			finish();
		}
	}
}
