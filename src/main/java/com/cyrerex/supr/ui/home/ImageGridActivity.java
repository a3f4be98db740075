/*
 * Shows the images of one album in a grid, lets the user pick some, and returns the chosen paths
 * to the caller. The album is picked from AlbumHelper's data by the index in the "imagelist"
 * extra. The adapter owns the selection map and reports its count through a callback that relabels
 * the done button. Items flagged needRefresh are the ones the grid redraws: the first screenful on
 * open and the visible range after each scroll stops.
 */
package com.cyrerex.supr.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.ImageGridAdapter;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.AlbumHelper;
import com.cyrerex.supr.utils.ImageItem;
import com.cyrerex.supr.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * 显示所有图片的页面
 * 
 */
public class ImageGridActivity extends BaseActivity {

	/**
	 * Intent key holding the album index, which defaults to 0.
	 */
	public static final String EXTRA_IMAGE_LIST = "imagelist";
	List<ImageItem> dataList;
	GridView gridView;
	ImageGridAdapter adapter;
	AlbumHelper helper;
	Button bt;
	RelativeLayout imagegrid_back;
	LinearLayout mSendLL;

	/**
	 * Highest number of pictures the caller accepts, read from the "MaxNeedPicNum" extra with a
	 * default of 1000.
	 */
	private int mMaxNeedPicNum = 1000;
	private int hasSelectedNum = 0;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		@Override
		@SuppressLint("ShowToast")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				ToastUtil.toastShort(ImageGridActivity.this, "目前最多支持"
						+ (mMaxNeedPicNum) + "张图片");
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_image_grid);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mMaxNeedPicNum = getIntent().getIntExtra("MaxNeedPicNum", 1000);

		if (getIntent() != null) {
			hasSelectedNum = getIntent().getIntExtra("hasSelectedNum", 0);
		}

		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());

		dataList = helper.initData().get(
																		getIntent()
																				.getIntExtra(
																						EXTRA_IMAGE_LIST,
																						0)).imageList;

		// Flags at most the first 20 images, so an album of 7 flags all 7.
		int size = 20;
		if (dataList.size() < size) {
			size = dataList.size();
		}

		for (int i = 0; i < size; i++) {
			dataList.get(i).needRefresh = true;
		}

		initView();
		bt = (Button) findViewById(R.id.bt);
		mSendLL = (LinearLayout) findViewById(R.id.send_btn_frame_ll);
		bt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ArrayList<String> list = new ArrayList<String>();

				// The selected values come from the adapter's map, so their order follows the
				// map's iteration, not the grid.
				Collection<String> c = adapter.getMap().values();
				Iterator<String> it = c.iterator();
				for (; it.hasNext();) {
					list.add(it.next());
				}

				// Over the limit the page stays open; otherwise the list goes back under "Result"
				// with RESULT_OK.
				if (list.size() > mMaxNeedPicNum) {
					Toast.makeText(ImageGridActivity.this, "目前最多支持"
							+ (mMaxNeedPicNum) + "张图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					Intent intent = new Intent();
					intent.putStringArrayListExtra("Result", list);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});

	}

	/**
	 * 初始化布局view
	 */
	private void initView() {
		imagegrid_back = (RelativeLayout) findViewById(R.id.imagegrid_back);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new ImageGridAdapter(ImageGridActivity.this, dataList,
				mHandler, mMaxNeedPicNum);
		gridView.setAdapter(adapter);
		adapter.setTextCallback(new ImageGridAdapter.TextCallback() {
			public void onListen(int count) {
				// The label shows the count the adapter reports, for example "完成(3)".
				bt.setText("完成(" + count + ")");
			}
		});

		imagegrid_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// A tap only redraws the grid; the selection is kept in the adapter's map.
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 选择图片
				adapter.notifyDataSetChanged();
			}
		});

		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == SCROLL_STATE_IDLE) {
					int firstVisibleItem = view.getFirstVisiblePosition();
					int lastVisibleItem = view.getLastVisiblePosition();

					// The last visible position is inclusive, so positions 12 to 23 flag 12
					// images.
					for (int i = firstVisibleItem; i < lastVisibleItem + 1; i++) {
						dataList.get(i).needRefresh = true;
					}
					adapter.notifyDataSetChanged();

				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});

	}

}
