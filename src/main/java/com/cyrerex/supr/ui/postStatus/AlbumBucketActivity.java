/*
 * Lists the device's image buckets from AlbumHelper in a grid and, on a tap, opens
 * PhotoBucketActivity with that bucket's image list, waiting for its result. When that child
 * returns RESULT_OK for the ALBUM request, this screen finishes too, so control goes straight back
 * to whoever started it. The bucket list is loaded once in initData, and initWidget binds the
 * adapter that initData built.
 */
package com.cyrerex.supr.ui.postStatus;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.AlbumHelper;
import com.cyrerex.supr.utils.ImageBucket;

import java.io.Serializable;
import java.util.List;

public class AlbumBucketActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private AlbumHelper helper;
	private List<ImageBucket> dataList;
	private GridView albumGridview;
	private AlbumBucketAdapter adapter;// 自定义的适配器
	public static final String EXTRA_IMAGE_LIST = "imagelist";// 定义一个常量
	private final static int ALBUM = 0;

	public static Bitmap bimap;

	@Override
	protected void setRootView() {
		setContentView(R.layout.album_bucket);
	}
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	protected void initData() {
		super.initData();
		// 初始化AlbumHelper
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());// 这个是一个单例对象
		// 初始化数据
		dataList = helper.getImagesBucketList(true);
		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);
		// The adapter must exist before initWidget runs, because initWidget hands it to the grid
		// as it stands.
		adapter = new AlbumBucketAdapter(AlbumBucketActivity.this, dataList);
		
		findViewById(R.id.photo_header_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// 获取控件对象
		albumGridview = (GridView) findViewById(R.id.albumGridView);
		albumGridview.setAdapter(adapter);
		albumGridview.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(AlbumBucketActivity.this, PhotoBucketActivity.class);
		// 将全部图片的信息传递过去
		intent.putExtra(EXTRA_IMAGE_LIST, (Serializable) dataList.get(position)
				.getImageList());
		startActivityForResult(intent, ALBUM);
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Switching on resultCode first means a cancelled or failed child leaves this screen open;
		// only RESULT_OK together with the ALBUM request closes it.
		switch (resultCode) {
		case RESULT_OK:
			if (requestCode == ALBUM) {
				finish();
			}
			break;
		}

	}
}
