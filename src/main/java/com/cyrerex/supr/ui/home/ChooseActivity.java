/*
 * Runs a three-column picker: countries load when the screen starts, directions fill the middle
 * column after a country is tapped, and majors or host institutions fill the right column after a
 * direction is tapped. Each column is a PartialListView backed by a DataAdapter over a list that
 * the request handlers refill before they refresh the adapter. The chosen country, direction and
 * major ids are kept in fields. When the pick is complete, they are passed as extras to the topic
 * or the senior filter screen, picked by the isTopic extra. The middle and right columns slide in
 * and out with translate animations.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.ConsData;
import com.cyrerex.supr.datapool.HashMapItem;
import com.cyrerex.supr.pojo.CountryData;
import com.cyrerex.supr.pojo.CountryListGetData;
import com.cyrerex.supr.pojo.DrctItem;
import com.cyrerex.supr.pojo.DrctList;
import com.cyrerex.supr.pojo.SubMajorHostItem;
import com.cyrerex.supr.pojo.SubMajorHostList;
import com.cyrerex.supr.pojo.SubMajorItem;
import com.cyrerex.supr.pojo.SubMajorList;
import com.cyrerex.supr.requestHandlers.CountryListReqHandler;
import com.cyrerex.supr.requestHandlers.MajorReqHandler;
import com.cyrerex.supr.requestHandlers.UserReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.helper.PartialListView;
import com.cyrerex.supr.ui.home.topic.SeniorFilterActivity;
import com.cyrerex.supr.ui.home.topic.TopicFilterActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooseActivity extends BaseActivity {

	/**
	 * Tells a DataAdapter or ClickListener which column it serves, which sets its row colours and
	 * what a tap does.
	 */
	private enum Position {
		LEFT, MIDDLE, RIGHT
	}

	private PartialListView mListLeft;
	private PartialListView mListMiddle;
	private PartialListView mListRight;
	private LinearLayout lv_right, choose_three_head;
	private RelativeLayout three_background;
	/**
	 * Each item pairs a display text (key) with an id (value); the three column lists are shared
	 * with their adapters, so they are cleared and refilled in place and the adapter is then
	 * notified.
	 */
	private List<HashMapItem<String, Integer>> mLeftData, mMiddleData,
			mRightData, EnglishHot, AmericaHot, CanadaHot, AustraliaHot;
	private DataAdapter mLeftAdapter, mMiddleAdapter, mRightAdapter;
	/**
	 * All three ids start at -1; for direction, -1 is also the id of the fixed first middle row,
	 * and values below -1 mark the two fixed rows at its end.
	 */
	private int country = -1;
	private int direction = -1;
	private int major = -1;
	private boolean isTopic;
	private Activity mActivity;

	private CountryListReqHandler<CountryListGetData> mCountryListRequester = new CountryListReqHandler<CountryListGetData>() {

		@Override
		protected void onSuccess(CountryListGetData data) {
			// A code of 0 means success; each country is appended to mLeftData as a row labelled
			// with getCountryCname and valued by its id cast to int.
			if (data.getCode() == 0) {
				List<CountryData> countryList = data.getDatas();
				for (int i = 0; i < countryList.size(); i++) {
					CountryData data1 = countryList.get(i);
					mLeftData.add(new HashMapItem<String, Integer>(data1
							.getCountryCname(), (int) data1.getCountryId()));
				}

				mLeftAdapter.notifyDataSetChanged();
			} else {
				ToastUtil.toastShort(mActivity,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {

			ToastUtil.toastShort(mActivity,
					getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();

		}
	};

	private UserReqHandler<DrctList> requester = new UserReqHandler<DrctList>() {

		@Override
		protected void onSuccess(DrctList data) {
			// requestTime counts every response, success or failure, and the failure branch uses
			// it to decide on the popup.
			requestTime++;
			if (data.getCode() == 0) {
				// On success an open popup is closed, and direction plus the middle highlight are
				// reset to -1, which matches no row position, so no row is marked until the user
				// picks again.
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}

				direction = -1;
				mMiddleAdapter.setSelectItem(direction);
				updateView(data);

			} else {
				ToastUtil.toastShort(ChooseActivity.this,
						getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(ChooseActivity.this,
					getResources().getString(R.string.net_error_str));
			// The popup anchored on choose_three_head shows only when none is open and this
			// failure is the first response counted; later failures only toast.
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(choose_three_head);
				}
			}
		}

		@Override
		protected void finish() {
			super.finish();
			// In finish the middle column slides in if it is gone, and the right column slides out
			// if shown, so a new direction has to be picked before majors show.
			if (mListMiddle.getVisibility() == View.GONE) {
				translateAnimations(true, mListMiddle);
			}
			if (lv_right.getVisibility() != View.GONE) {
				translateAnimations(false, lv_right);
			}
		}
	};

	/**
	 * 教育机构列表请求
	 */
	private MajorReqHandler<SubMajorHostList> hosthandler = new MajorReqHandler<SubMajorHostList>() {

		@Override
		protected void onSuccess(SubMajorHostList list) {
			if (list.getCode() == 0) {
				updateHostView(list);
			} else {
				ToastUtil.toastShort(mActivity, mActivity
						.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// On failure the right column is emptied so rows from an earlier pick are not left on
			// screen.
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			mRightData.clear();
			mRightAdapter.notifyDataSetChanged();
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * 专业列表请求
	 */
	private MajorReqHandler<SubMajorList> reqhandler = new MajorReqHandler<SubMajorList>() {

		@Override
		protected void onSuccess(SubMajorList list) {
			if (list.getCode() == 0) {
				updateView(list);
			} else {
				ToastUtil.toastShort(mActivity, mActivity
						.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			// Same as the host handler: a failed majors request leaves the right column empty.
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			mRightData.clear();
			mRightAdapter.notifyDataSetChanged();
		}

		@Override
		protected void finish() {
			super.finish();

		}
	};

	/**
	 * 解析方向列表
	 * 
	 * @param data
	 */
	protected void updateView(DrctList data) {
		// Rebuilds the middle column as a fixed first row with id -1, one row per direction, then
		// two fixed rows with ids -2 and -3; with directions whose ids are 5 and 8 the rows hold
		// -1, 5, 8, -2, -3. ClickListener branches on these ids.
		mMiddleData.clear();
		mMiddleData.add(new HashMapItem<String, Integer>("热门", -1));
		for (DrctItem item : data.getDatas()) {
			mMiddleData.add(new HashMapItem<String, Integer>(item
					.getDirectionCname(), (int) item.getId()));
		}
		mMiddleData.add(new HashMapItem<String, Integer>("初中", -2));
		mMiddleData.add(new HashMapItem<String, Integer>("高中", -3));
		mMiddleAdapter.notifyDataSetChanged();
	}

	/**
	 * 解析教育机构列表
	 * 
	 * @param list
	 */
	protected void updateHostView(SubMajorHostList list) {
		// Each host item wraps a SubMajorItem, whose id and getMajorCname text become one
		// right-column row, replacing all previous rows.
		Iterator<SubMajorHostItem> it = list.getDatas().iterator();
		mRightData.clear();
		while (it.hasNext()) {
			SubMajorHostItem item = it.next();
			SubMajorItem item_major = item.getItem();
			int id = item_major.getId();
			String str = item_major.getMajorCname();
			mRightData.add(new HashMapItem<String, Integer>(str, id));
		}
		mRightAdapter.notifyDataSetChanged();
	}

	/**
	 * 填充列表
	 * 
	 * @param list
	 */
	private void updateView(SubMajorList list) {
		// Same refill as updateHostView for plain SubMajorItem entries; overloading by argument
		// type sends reqhandler results here and requester results to the DrctList version.
		Iterator<SubMajorItem> it = list.getDatas().iterator();
		mRightData.clear();
		while (it.hasNext()) {
			SubMajorItem item = it.next();
			int id = item.getId();
			String str = item.getMajorCname();
			mRightData.add(new HashMapItem<String, Integer>(str, id));
		}
		mRightAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.choose_three);
	}

	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		Intent intent = getIntent();
		// getIntent().getExtras() must be non-null, so this screen has to be started with extras;
		// getBoolean gives false when the isTopic key is absent.
		isTopic = intent.getExtras().getBoolean("isTopic");
		EnglishHot = ConsData.build().getEnglishHot();
		AmericaHot = ConsData.build().getAmericaHot();
		CanadaHot = ConsData.build().getCanadaHot();
		AustraliaHot = ConsData.build().getAustraliaHot();
		// The lists and adapters must exist before initWidget attaches the adapters and before the
		// country response appends to mLeftData.
		mLeftData = new ArrayList<HashMapItem<String, Integer>>();
		mMiddleData = new ArrayList<HashMapItem<String, Integer>>();
		mRightData = new ArrayList<HashMapItem<String, Integer>>();
		mLeftAdapter = new DataAdapter(this, Position.LEFT, mLeftData);
		mMiddleAdapter = new DataAdapter(this, Position.MIDDLE, mMiddleData);
		mRightAdapter = new DataAdapter(this, Position.RIGHT, mRightData);
		mCountryListRequester.request();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		choose_three_head = (LinearLayout) findViewById(R.id.choose_three_head);
		mListLeft = (PartialListView) findViewById(R.id.list_left);
		mListMiddle = (PartialListView) findViewById(R.id.list_middle);
		mListRight = (PartialListView) findViewById(R.id.list_right);
		lv_right = (LinearLayout) findViewById(R.id.lv_right);
		three_background = (RelativeLayout) findViewById(R.id.three_background);
		mListLeft.setAdapter(mLeftAdapter);
		mListLeft.setOnItemClickListener(new ClickListener(Position.LEFT));
		mListMiddle.setAdapter(mMiddleAdapter);
		mListMiddle.setOnItemClickListener(new ClickListener(Position.MIDDLE));
		mListRight.setAdapter(mRightAdapter);
		mListRight.setOnItemClickListener(new ClickListener(Position.RIGHT));
		findViewById(R.id.three_cacel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChooseActivity.this.finish();
					}
				});
	}

	@Override
	public void click() {
		// Sends the direction request again through the same requester, so its success and failure
		// handling applies.
		sendDirRequest();
	}

	private void startMyActivity() {
		Intent intent;
		// isTopic, fixed in initData, chooses the target screen and, through umemngEvent, the
		// analytics event.
		if (isTopic) {
			intent = new Intent(ChooseActivity.this, TopicFilterActivity.class);
		} else {
			intent = new Intent(ChooseActivity.this, SeniorFilterActivity.class);
		}
		umemngEvent(isTopic);
		Bundle bundle = new Bundle();
		// Any of the three ids may still be -1 here, as in the fixed-row path where major is reset
		// to -1.
		bundle.putInt("country", country);
		bundle.putInt("direction", direction);
		bundle.putInt("major", major);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void umemngEvent(boolean isTopic) {
		HashMap<String, String> map = new HashMap<String, String>();
		// The ids are logged as strings; country 3, direction -2 and major -1 give "3", "-2" and
		// "-1".
		map.put("country", country + "");
		map.put("direction", direction + "");
		map.put("major", major + "");
		if (isTopic) {
			MobclickAgent.onEvent(this, "event_topic5", map);
		} else {
			MobclickAgent.onEvent(this, "event_found5", map);
		}
	}

	/**
	 * One listener per column; mPosition picks which list and adapter a tap reads and updates.
	 */
	private class ClickListener implements AdapterView.OnItemClickListener {

		Position mPosition;

		public ClickListener(Position position) {
			mPosition = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if (mPosition == Position.LEFT) {
				// Picking a country stores its id, highlights the row and asks for directions; the
				// requester's success handler then clears the direction choice.
				ChooseActivity.this.country = mLeftData.get(position).getValue();
				mLeftAdapter.setSelectItem(position);
				mLeftAdapter.notifyDataSetChanged();
				sendDirRequest();
			} else if (mPosition == Position.MIDDLE) {
				ChooseActivity.this.direction = mMiddleData.get(position)
						.getValue();
				mMiddleAdapter.setSelectItem(position);
				mMiddleAdapter.notifyDataSetChanged();
				if (direction == -1) {// 教育机构
					// The -1 row lists host institutions for the chosen country; the right column
					// slides in unless already visible.
					hosthandler.setCountryId(country);
					sendHostRequest();
					// The previous rows are dropped, then a new adapter drops the old right-column
					// selection. Row 0 is highlighted before the host list arrives.
					mRightData.clear();
					mRightAdapter = new DataAdapter(ChooseActivity.this,
							Position.RIGHT, mRightData);
					mListRight.setAdapter(mRightAdapter);
					mRightAdapter.setSelectItem(0);
					mRightAdapter.notifyDataSetChanged();
					if (lv_right.getVisibility() != View.VISIBLE) {
						translateAnimations(true, lv_right);
					}
				} else if (direction < -1) {// 初、高中
					// The two fixed rows need no major, so major goes back to -1, the right column
					// is hidden and the next screen opens at once with direction -2 or -3.
					major = -1;

					if (lv_right.getVisibility() != View.GONE) {
						translateAnimations(false, lv_right);
					}

					startMyActivity();

				} else {// 方向
					// Any other id is a real direction, so majors are requested for the chosen
					// country and direction pair.
					reqhandler.setCountryId(country);
					reqhandler.setDirectionId(direction);
					sendMyRequest();
					// The previous majors are dropped, then a new adapter with row 0 highlighted
					// while the majors load.
					mRightData.clear();
					mRightAdapter = new DataAdapter(ChooseActivity.this,
							Position.RIGHT, mRightData);
					mListRight.setAdapter(mRightAdapter);
					mRightAdapter.setSelectItem(0);
					mRightAdapter.notifyDataSetInvalidated();

					if (lv_right.getVisibility() != View.VISIBLE) {
						translateAnimations(true, lv_right);
					}
				}
			} else {
				// A right-column tap completes the pick: the row's id becomes major, whether the
				// row came from the host list or the majors list, and the next screen opens.
				mRightAdapter.setSelectItem(position);
				mRightAdapter.notifyDataSetInvalidated();
				major = mRightData.get(position).getValue();
				startMyActivity();
			}
		}

	}

	/*
	 * 执行请求教育机构列表
	 */
	protected void sendHostRequest() {
		hosthandler.setReqCategory(MajorReqHandler.REQ_CATEGORY.HOST_MAJOR);
		hosthandler.request();
	}

	/*
	 * 执行请求专业列表
	 */
	protected void sendMyRequest() {
		reqhandler.setReqCategory(MajorReqHandler.REQ_CATEGORY.LIST);
		reqhandler.request();
	}

	/*
	 * 执行请求方向
	 */
	protected void sendDirRequest() {
		requester.setCategory(UserReqHandler.CUSTOMER_CATEGORY.GET_DIRECTION);
		requester.request();
	}

	@SuppressWarnings("unchecked")
	private class DataAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Position mPosition;
		private List<HashMapItem<String, Integer>> list;
		/**
		 * -1 highlights no row, since list positions start at 0.
		 */
		private int selectItem = -1;

		public DataAdapter(Context context, Position position,
				List<HashMapItem<String, Integer>> list) {
			mInflater = LayoutInflater.from(context);
			mPosition = position;
			this.list = list;
		}

		@Override
		public int getCount() {
			return mPosition == Position.LEFT ? list.size()
					: (mPosition == Position.MIDDLE ? list.size() : list.size());
		}

		@Override
		public Object getItem(int position) {
			return mPosition == Position.LEFT ? list.get(position) : (mPosition == Position.MIDDLE ? list
					.get(position) : list.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and their child views cached in a ViewHolder tag; because a
			// recycled view keeps the previous row's background and text colour, every branch
			// below sets both again.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.listview_item_left,
						null);
				holder.tvLeft = (TextView) convertView
						.findViewById(R.id.tv_left);
				holder.item_left = (ImageView) convertView
						.findViewById(R.id.item_left);
				holder.background_ff = (LinearLayout) convertView
						.findViewById(R.id.background_ff);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// item_left is shown in the left and middle columns and hidden in the right one.
			if (mPosition == Position.LEFT) {
				holder.tvLeft.setText(list.get(position).getKey());
				holder.item_left.setVisibility(View.VISIBLE);
			} else if (mPosition == Position.MIDDLE) {
				holder.item_left.setVisibility(View.VISIBLE);
				holder.tvLeft.setText(list.get(position).getKey());
			} else {
				holder.item_left.setVisibility(View.GONE);
				holder.tvLeft.setText(list.get(position).getKey());
			}

			// The selected row gets its column's selected background and the normal_text colour;
			// every other row gets its column's unselected background and text colour.
			if (position == selectItem) {
				if (mPosition == Position.LEFT) {
					holder.item_left.setVisibility(View.VISIBLE);
					convertView.setBackgroundResource(R.color.left_selected);
				} else if (mPosition == Position.MIDDLE) {
					holder.item_left.setVisibility(View.VISIBLE);
					convertView.setBackgroundResource(R.color.middle_selected);
				} else {
					holder.item_left.setVisibility(View.GONE);
					convertView.setBackgroundResource(R.color.right_selected);
				}
				holder.tvLeft
						.setTextColor(getColorFromResource(R.color.normal_text));
			} else {
				if (mPosition == Position.LEFT) {
					convertView.setBackgroundResource(R.color.white_color);
					holder.tvLeft
							.setTextColor(getColorFromResource(R.color.left_text));
				} else if (mPosition == Position.MIDDLE) {
					convertView.setBackgroundResource(R.color.color_e8);
					holder.tvLeft
							.setTextColor(getColorFromResource(R.color.middle_text));
				} else {
					convertView.setBackgroundResource(R.color.right_unselected);
					holder.tvLeft
							.setTextColor(getColorFromResource(R.color.right_text));
				}
			}
			return convertView;

		}

		public void setSelectItem(int selectItem) {
			this.selectItem = selectItem;
		}
	}

	private ColorStateList getColorFromResource(int resId) {
		Resources resource = getBaseContext().getResources();
		// setTextColor accepts a ColorStateList directly, so callers pass the result straight
		// through.
		ColorStateList csl = resource.getColorStateList(resId);
		return csl;
	}

	private void translateAnimations(boolean isToLeft, final View view) {
		// Slides a view horizontally: in (isToLeft true) starts one screen width to the right and
		// ends in place over 800 ms; out moves from its place by half the screen width over 900
		// ms. On a 1080-pixel-wide display, in starts at offset 1080 and out ends at 540.
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		TranslateAnimation translate;
		if (isToLeft) {
			translate = new TranslateAnimation(width, 0f, 0f, 0f);
		} else {
			translate = new TranslateAnimation(0, width / 2, 0f, 0f);
		}
		translate.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The animation is cleared when it ends and fillAfter is off, so the view is not
				// left at the animation's end offset.
				view.clearAnimation();
			}
		});
		translate.setFillAfter(false);
		if (isToLeft) {
			translate.setDuration(800);
			// A sliding-in view is made visible before the animation is attached, so it can be
			// drawn while it moves.
			view.setVisibility(View.VISIBLE);
		} else {
			translate.setDuration(900);
		}
		view.setAnimation(translate);
		if (!isToLeft) {
			// A sliding-out view is marked GONE right after the animation is attached, so the
			// visibility checks elsewhere in this class see it as hidden at once.
			view.setVisibility(View.GONE);
		}
	}

	private final class ViewHolder {
		public TextView tvLeft;
		public ImageView item_left;
		@SuppressWarnings("unused")
		private LinearLayout background_ff;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.getClass().getName()); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with onResume: each page start and resume reported there gets a matching page end
		// and pause here.
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}
}
