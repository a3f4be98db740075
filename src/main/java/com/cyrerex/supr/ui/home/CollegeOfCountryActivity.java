/*
 * Lists the schools of one country, requested for the country id passed in the intent and grouped
 * by the first pinyin letter of each Chinese name, with a letter sidebar that jumps to the first
 * school under that letter. After a successful response, updateView hands the list to a worker
 * thread. That thread rebuilds and sorts the list and fills alphaIndexer and sections, then posts
 * mRunnable back through mHandler to set a new adapter. Touching a letter scrolls the list and
 * shows that letter in a floating overlay window for 1.5 seconds. Picking a school returns its
 * name, id and the country id as the activity result and closes the screen.
 */
package com.cyrerex.supr.ui.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.CollegeOfCountryAdapt;
import com.cyrerex.supr.pojo.School;
import com.cyrerex.supr.pojo.SchoolInfoList;
import com.cyrerex.supr.requestHandlers.GetCollegeOfCountryReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PinyinComparator;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.CharacterParser;
import com.cyrerex.supr.widget.MyLetterListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class CollegeOfCountryActivity extends BaseActivity {
	

	private com.cyrerex.supr.widget.MyLetterListView country_letterlistview;
	private ListView mCollegeLV;
	private List<School> mSchoolInfoList;
	private CollegeOfCountryAdapt mAdapt;
	private Context mContext;
	private ProgressDialog mPDialog;
	/**
	 * Stays -1 until initData reads the intent extra, and remains -1 when that extra is absent.
	 */
	private long mCountryId = -1;
	
	private TextView overlay;
	private OverlayThread overlayThread;
	private CharacterParser characterParser;
	/**
	 * Maps each sort letter to the index of its first school in the sorted list. Example: sorted
	 * letters A, A, B give {A:0, B:2}, and sections becomes [A, null, B].
	 */
	private HashMap<String, Integer> alphaIndexer;
	private String[] sections;
	private PinyinComparator pinyinComparator;
	private Handler handler;
	private WindowManager windowManager;
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper and runs
	 * refreshList there rather than on the worker thread.
	 */
	private Handler mHandler = new Handler();
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			refreshList(mAdapt, mSchoolInfoList);
		}
	};
	//返回键
	private RelativeLayout mBackRL;
	private RelativeLayout mine_college_search_head;
	
	private void updateView(SchoolInfoList schoolInfoList) {
		// The list is only created empty in initData, so each successful response adds to whatever
		// is already held.
		mSchoolInfoList.addAll(schoolInfoList.getDatas());
		if (mSchoolInfoList != null && mSchoolInfoList.size() > 0) {
			if (mPDialog == null) {
				mPDialog = new ProgressDialog(mContext);
			}
			mPDialog.setMessage("数据处理中...");
			mPDialog.show();
			alphaIndexer = new HashMap<String, Integer>();
			// Sized to the whole list so that any index stored in alphaIndexer is a valid slot
			// here.
			sections = new String[mSchoolInfoList.size()];
			new Thread(new Runnable() {
				@Override
				public void run() {
					// filledData returns new School objects carrying only name, id and sort
					// letter, and the field is pointed at that new list.
					mSchoolInfoList = filledData(mSchoolInfoList);
					// 根据a-z进行排序源数据
					Collections.sort(mSchoolInfoList, pinyinComparator);
					for (int i = 0; i < mSchoolInfoList.size(); i++) {
						// 获取上一个column的首字母
						String currentStr = mSchoolInfoList.get(i)
								.getSortLetters();
						// The first item is compared with " ", which matches neither a letter nor
						// "#", so index 0 always starts a section.
						String previewStr = (i - 1) >= 0 ? mSchoolInfoList.get(
								i - 1).getSortLetters() : " ";
						if (!previewStr.equals(currentStr)) {
							String name = mSchoolInfoList.get(i)
									.getSortLetters();
							alphaIndexer.put(name, i);
							sections[i] = name;
						}
					}
					// onDestroy sets mRunnable to null, so no adapter refresh is posted once the
					// activity is destroyed.
					if (mRunnable != null) {
						mHandler.post(mRunnable);
					}
					mPDialog.dismiss();
				}

			}).start();
		}
		

		
	}
	private long clickSchoolId;
	private GetCollegeOfCountryReqHandler<SchoolInfoList> requester = new GetCollegeOfCountryReqHandler<SchoolInfoList>() {

		@Override
		protected void onSuccess(SchoolInfoList schoolInfoList) {
			// Counted on every response, success or failure; onFailure uses the count to limit its
			// popup.
			requestTime++;
			// Only code 0 updates the list; any other code shows a data-error toast and leaves the
			// list untouched.
			if (schoolInfoList.getCode() == 0) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				updateView(schoolInfoList);
			} else {
				ToastUtil.toastShort(getBaseContext(),
						getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(CollegeOfCountryActivity.this, getResources()
					.getString(R.string.net_error_str));
			// The retry popup, anchored to the search header, appears only for a failure on the
			// first response and only if no popup is already showing.
			if (((pop == null || !pop.isShowing()))&&requestTime<=1) {
				showPopWindow(mine_college_search_head);
			}
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The country id must be set before request() so the handler asks for this country's
		// schools.
		requester.setCountryId(mCountryId);
		requester.request();

	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_college_of_country);
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		mCollegeLV = (ListView) findViewById(R.id.college_lv);
		mBackRL = (RelativeLayout) findViewById(R.id.colleeg_keyback);
		mine_college_search_head=(RelativeLayout) findViewById(R.id.mine_college_search_head);
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator();
		handler = new Handler();
		overlayThread = new OverlayThread();
		// A failure while adding the overlay window is only printed, and setup continues.
		try{
		initOverlay();
		}catch(Exception e){
			e.printStackTrace();
		}
		country_letterlistview = (MyLetterListView) findViewById(R.id.country_letterlistview);
		country_letterlistview
				.setOnTouchingLetterChangedListener(new LetterListViewListener());
		setView();
	}
	/**
	 * clickSchoolId stays 0 when the intent has no extras; refreshList passes it to the adapter.
	 */
	void setView(){
		if (getIntent().getExtras()!=null) {
			clickSchoolId=getIntent().getExtras().getLong("clickSchoolId");
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		mBackRL.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mCollegeLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int colleePosition, long id) {
				Intent mIntent = new Intent();
				// The position indexes mSchoolInfoList, the same sorted list the adapter was built
				// from, so row and school match.
				mIntent.putExtra("CollegeName", mSchoolInfoList.get(colleePosition).getSchoolCname());
				mIntent.putExtra("CollegeId", mSchoolInfoList.get(colleePosition).getSchoolId());
				mIntent.putExtra("countryId", mCountryId);
				setResult(RESULT_OK, mIntent);
				CollegeOfCountryActivity.this.finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void initData() {
		super.initData();
		mContext = this;
		mCountryId = getIntent().getLongExtra("countryId", -1);
		mSchoolInfoList = new ArrayList<School>();
		// Created up front; updateView only builds a new dialog if this one is null.
		mPDialog = new ProgressDialog(mContext);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(getClass().getName());
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
	
	private class LetterListViewListener implements
			MyLetterListView.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no school are ignored, so there is no scroll and no overlay.
			if (alphaIndexer != null && alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);
				mCollegeLV.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Dropping the pending hide before reposting restarts the 1.5 s delay, so the
				// overlay stays up while the finger moves across letters.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}
	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {
		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}
	}

	// 初始化汉语拼音首字母弹出提示框
	private void initOverlay() {
		// Inflated without a parent because it goes into its own window, whose size comes from the
		// params below.
		overlay = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
		overlay.setVisibility(View.GONE);

		// 布局params
		WindowManager.LayoutParams	lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(overlay, lp);
	}

	private void removeView() {
		windowManager.removeView(overlay);
	}

	/**
	 * 为ListView填充数据
	 */
	private List<School> filledData(List<School> date) {
		List<School> mSortList = new ArrayList<School>();

		for (int i = 0; i < date.size(); i++) {
			String pinyinName = date.get(i).getSchoolCname();
			if (pinyinName != null) {
				pinyinName = pinyinName.trim();
			}
			School dates = new School();
			dates.setSchoolCname(pinyinName);
			dates.setSchoolId(date.get(i).getSchoolId());
			

			if (pinyinName != null) {
				// 汉字转换成拼音
				String pinyin = characterParser.getSelling(pinyinName);
				pinyin = pinyin.trim();
				String sortString = pinyin.substring(0, 1)
						.trim().toUpperCase();

				// 正则表达式，判断首字母是否是英文字母
				if (sortString.matches("^[A-Za-z]+$")
						&& StringUtils.isNoEmpty(sortString)
						&& sortString != null) {
					dates.setSortLetters(sortString);
				} else {
					 dates.setSortLetters("#");
				}
			} else {
				MyLoger.error("学校名为空");
				dates.setSortLetters("#");
			}
			mSortList.add(dates);
		}
		return mSortList;
	}

	private void refreshList(CollegeOfCountryAdapt adapter, List<School> list) {
		// Both parameters are ignored; the adapter is built from the fields mSchoolInfoList and
		// clickSchoolId.
		mAdapt = new CollegeOfCountryAdapt(this, mSchoolInfoList,clickSchoolId);
		mCollegeLV.setAdapter(mAdapt);
		
	}

	
	protected void onDestroy() {
		// The overlay was added straight to the window manager, so it has to be removed here
		// before the activity goes away. Removing mRunnable also drops any refresh still waiting
		// to run.
		removeView();
		if (mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
			mRunnable = null;
		}
		super.onDestroy();
	}

}
