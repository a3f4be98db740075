/*
 * The album list is read once when the screen is built and shown through the inner adapter. A tap
 * starts ImageGridActivity for a result. A successful result is forwarded unchanged to this
 * screen's caller and the screen closes. A cancelled one leaves the album list open for another
 * choice.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.AlbumHelper;
import com.cyrerex.supr.utils.ImageBucket;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks pictures from the device's albums: this screen lists the albums, a tap opens the album's
 * pictures in ImageGridActivity. Extra "MaxNeedPicNum" (how many may be picked) is passed on; the
 * picked paths come back as "Result" (ArrayList of String) with RESULT_OK, as ImageGridActivity
 * returns them.
 */
public class TestPicActivity extends BaseActivity {

	/**
	 * Marks the grid's reply in onActivityResult; any other request code is ignored.
	 */
	private static final int REQUEST_CODE_GRID = 1;

	private List<ImageBucket> mBuckets = new ArrayList<ImageBucket>();
	private ListView mListView;
	private BucketAdapter mAdapter;

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_image_bucket);
	}

	@Override
	protected void initData() {
		super.initData();
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// Read again each time, so pictures taken since the last pick are listed. ImageGridActivity
		// opens the album by its index in this same list.
		mBuckets = helper.getImagesBucketList(true);
		// initWidget gives this adapter to the list, so it must exist before then.
		mAdapter = new BucketAdapter();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mListView = (ListView) findViewById(R.id.bucket_lv);
		// When no albums are found, the empty text is shown in place of the list.
		mListView.setEmptyView(findViewById(R.id.empty_tv));
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		super.setListener();
		findViewById(R.id.back_tv).setOnClickListener(this);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TestPicActivity.this, ImageGridActivity.class);
				intent.putExtra(ImageGridActivity.EXTRA_IMAGE_LIST, position);
				// The limit is passed on only when the caller gave one, so the grid's own default
				// applies otherwise; a caller's 0 goes through as 0.
				if (getIntent().hasExtra("MaxNeedPicNum")) {
					intent.putExtra("MaxNeedPicNum", getIntent().getIntExtra("MaxNeedPicNum", 0));
				}
				startActivityForResult(intent, REQUEST_CODE_GRID);
			}
		});
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		if (v.getId() == R.id.back_tv) {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is forwarded, with the grid's Intent as it came, so "Result" reaches the
		// caller untouched; a cancel keeps this screen open.
		if (requestCode == REQUEST_CODE_GRID && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}
	}

	private class BucketAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mBuckets.size();
		}

		@Override
		public ImageBucket getItem(int position) {
			return mBuckets.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set again for each position and none
			// keeps data from an earlier album.
			if (convertView == null) {
				convertView = LayoutInflater.from(TestPicActivity.this).inflate(
						R.layout.item_image_bucket, parent, false);
			}
			ImageBucket bucket = getItem(position);
			((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
			((TextView) convertView.findViewById(R.id.count)).setText(getString(
					R.string.test_pic_count, bucket.imageList.size()));
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			// The album's first picture stands for the whole album. Its thumbnail is used if there
			// is one, otherwise the full picture. An empty album gives null.
			String path = null;
			if (!bucket.imageList.isEmpty()) {
				path = bucket.imageList.get(0).thumbnailPath;
				if (path == null) {
					path = bucket.imageList.get(0).imagePath;
				}
			}
			ImageLoader.getInstance().DisplayImage(path == null ? null : "file://" + path, image,
					"thumbnail");
			return convertView;
		}
	}
}
