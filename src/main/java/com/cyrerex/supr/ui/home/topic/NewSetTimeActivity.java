/*
 * A 24-hour TimePicker sets a start time, a six-step seek bar sets a duration, and seven toggles
 * pick weekdays; all of this is returned to the calling activity as a result. Each weekday's state
 * is held in an int flag (1 selected, 2 not) that widgetClick flips and that the save check and
 * getWeekList read. The seek bar listener snaps progress to multiples of 20 and lights dots to
 * match. getEndTimeIntArray reads that snapped progress back as a duration of 0.5 to 3 hours and
 * passes it to TimeZoneUtil to get the end hour and minute. initWidget binds the views and calls
 * setView, which sets the picker to 00:00 and adjusts its inner NumberPickers by reflection.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.TimeZoneUtil;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.ReHeightWidthRelativeLayout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class NewSetTimeActivity extends BaseActivity {
	/**
	 * Assigned in setView and used as the context for every toast on this screen.
	 */
	Activity mActivity;
	private TimePicker mTimePicker;
	private TextView monday_text, tuesday_text, wednesday_text, thursday_text, friday_text, saturday_text, sunday_text;
	private ReHeightWidthRelativeLayout Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;
	private SeekBar timeseekbar;// 进度条
	private RelativeLayout new_timesetting_back, save_time;
	private ImageView slider_yuan1, slider_yuan2, slider_yuan3, slider_yuan4, slider_yuan5, slider_yuan6;
	/**
	 * Each flag starts at 2, so no day is selected when the screen opens. widgetClick moves a flag
	 * between 1 and 2 by adding or subtracting one.
	 */
	private int monday_ground = 2, tuesday_ground = 2, wednesday_ground = 2, thursday_ground = 2, friday_ground = 2, saturday_ground = 2, sunday_ground = 2;// 标记当前选中的图片1是选中2是未选中

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_new_set_time);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.new_timesetting_back:
			finish();
			break;

		case R.id.save_time:
			// If all seven flags are still 2, no day is chosen, so save stops here with a toast
			// and the activity stays open.
			if (monday_ground == 2 && tuesday_ground == 2 && wednesday_ground == 2 && thursday_ground == 2 && friday_ground == 2 && saturday_ground == 2 && sunday_ground == 2) {

				ToastUtil.toastShort(mActivity, "未选择星期几");
			} else {
				// 返回所有数据
				ArrayList<Integer> weekList = getWeekList();
				// The start string comes straight from the picker, with each part passed through
				// getGoodHourOrMinute and joined with a colon.
				String startTimeStr = TimeZoneUtil.getGoodHourOrMinute(mTimePicker.getCurrentHour()) + ":" + TimeZoneUtil.getGoodHourOrMinute(mTimePicker.getCurrentMinute());
				// A null end string means getEndTimeIntArray could not compute an end time.
				// getEndTimeStr has already shown its own toast in that case.
				String endTimeStr = getEndTimeStr();
				if (endTimeStr == null) {
					ToastUtil.toastShort(mActivity, "结束时间异常");
				} else {
					// Stays -1 if the GMT conversion throws, and is still put into the result.
					long startGmtTime = -1;
					try {
						startGmtTime = TimeZoneUtil.toGMTForTopicTime(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());
					} catch (Exception e) {
						e.printStackTrace();
					}

					long endGmtTime = -1;
					// The end time is computed a second time here, from the same seek bar progress
					// and picker values that built endTimeStr.
					int[] endIntArray = getEndTimeIntArray();
					try {
						endGmtTime = TimeZoneUtil.toGMTForTopicTime(endIntArray[0], endIntArray[1]);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The last figure treats the GMT difference as milliseconds and turns it into
					// minutes; for example, a difference of 5,400,000 logs 90.
					Log.e("综合", endTimeStr + "  " + startGmtTime + "  " + endGmtTime + "  " + ((endGmtTime - startGmtTime) / 1000 / 60));
					Intent intent = new Intent();
					// The caller reads these five extras under these exact keys; the week list
					// holds day numbers 1 to 7 as built by getWeekList.
					intent.putIntegerArrayListExtra("weekList", weekList);
					intent.putExtra("startTimeStr", startTimeStr);
					intent.putExtra("endTimeStr", endTimeStr);
					intent.putExtra("startGmtTime", startGmtTime);
					intent.putExtra("endGmtTime", endGmtTime);
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;

		// 以下为选择星期几的逻辑
		case R.id.Monday:
			// A selected day (1) turns grey with the unselected background and goes to 2; an
			// unselected day (2) turns white with the selected background and goes to 1. The same
			// pattern repeats for each day below.
			if (monday_ground == 1) {
				monday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Monday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				monday_ground = monday_ground + 1;
			} else if (monday_ground == 2) {
				monday_text.setTextColor(getResources().getColor(R.color.white_color));
				Monday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				monday_ground = monday_ground - 1;
			}
			break;
		case R.id.Tuesday:
			if (tuesday_ground == 1) {
				tuesday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Tuesday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				tuesday_ground = tuesday_ground + 1;
			} else if (tuesday_ground == 2) {
				tuesday_text.setTextColor(getResources().getColor(R.color.white_color));
				Tuesday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				tuesday_ground = tuesday_ground - 1;
			}
			break;
		case R.id.Wednesday:
			if (wednesday_ground == 1) {
				wednesday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Wednesday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				wednesday_ground = wednesday_ground + 1;
			} else if (wednesday_ground == 2) {
				wednesday_text.setTextColor(getResources().getColor(R.color.white_color));
				Wednesday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				wednesday_ground = wednesday_ground - 1;
			}
			break;
		case R.id.Thursday:
			if (thursday_ground == 1) {
				thursday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Thursday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				thursday_ground = thursday_ground + 1;
			} else if (thursday_ground == 2) {
				thursday_text.setTextColor(getResources().getColor(R.color.white_color));
				Thursday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				thursday_ground = thursday_ground - 1;
			}
			break;
		case R.id.Friday:
			if (friday_ground == 1) {
				friday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Friday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				friday_ground = friday_ground + 1;
			} else if (friday_ground == 2) {
				friday_text.setTextColor(getResources().getColor(R.color.white_color));
				Friday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				friday_ground = friday_ground - 1;
			}
			break;
		case R.id.Saturday:
			if (saturday_ground == 1) {
				saturday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Saturday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				saturday_ground = saturday_ground + 1;
			} else if (saturday_ground == 2) {
				saturday_text.setTextColor(getResources().getColor(R.color.white_color));
				Saturday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				saturday_ground = saturday_ground - 1;
			}
			break;
		case R.id.Sunday:
			if (sunday_ground == 1) {
				sunday_text.setTextColor(getResources().getColor(R.color.color_A8));
				Sunday.setBackgroundResource(R.drawable.xjsjd_btn_weixuan);
				sunday_ground = sunday_ground + 1;
			} else if (sunday_ground == 2) {
				sunday_text.setTextColor(getResources().getColor(R.color.white_color));
				Sunday.setBackgroundResource(R.drawable.xjsjd_btn_xuanzhong);
				sunday_ground = sunday_ground - 1;
			}
			break;
		}
	}

	/**
	 * 获取选中的星期
	 */
	private ArrayList<Integer> getWeekList() {
		// Days are added in week order as 1 (Monday) to 7 (Sunday), so the list is always
		// ascending with no duplicates. For example, Tuesday and Sunday selected gives [2, 7].
		ArrayList<Integer> weekList = new ArrayList<>();
		if (monday_ground == 1) {
			weekList.add(1);
		}
		if (tuesday_ground == 1) {
			weekList.add(2);
		}
		if (wednesday_ground == 1) {
			weekList.add(3);
		}
		if (thursday_ground == 1) {
			weekList.add(4);
		}
		if (friday_ground == 1) {
			weekList.add(5);
		}
		if (saturday_ground == 1) {
			weekList.add(6);
		}
		if (sunday_ground == 1) {
			weekList.add(7);
		}
		return weekList;

	}

	/**
	 * 获取结束时间
	 */
	private String getEndTimeStr() {
		// Returns null, after showing a toast, when no end time could be computed. Otherwise it
		// returns the end time formatted the same way as the start string.
		String endTimeStr = null;
		int[] endIntArray = getEndTimeIntArray();
		if (endIntArray == null) {
			ToastUtil.toastShort(mActivity, "结束时间异常");
		} else {
			endTimeStr = TimeZoneUtil.getGoodHourOrMinute(endIntArray[0]) + ":" + TimeZoneUtil.getGoodHourOrMinute(endIntArray[1]);
		}
		return endTimeStr;
	}

	private int[] getEndTimeIntArray() {
		int[] endTime = null;
		// The listener keeps progress at 0, 20, 40, 60, 80 or 100. Any other value would fall
		// through the switch and keep the 0.5-hour default.
		int curInt = timeseekbar.getProgress();

		float howLong = 0.5f;
		// Each 20 steps adds half an hour; for example, progress 60 maps to 2 hours and progress
		// 100 to 3 hours.
		switch (curInt) {
		case 0:
			howLong = 0.5f;
			break;
		case 20:
			howLong = 1f;
			break;
		case 40:
			howLong = 1.5f;
			break;
		case 60:
			howLong = 2f;
			break;
		case 80:
			howLong = 2.5f;
			break;
		case 100:
			howLong = 3f;
			break;
		}
		try {
			// The duration is in hours as a float. If the call throws, endTime stays null, which
			// callers treat as an end-time error.
			endTime = TimeZoneUtil.getTopicEndTimeByBeginTimeAndHowLong(mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), howLong);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return endTime;

	}

	@Override
	protected void initData() {
		// No data is loaded beyond what the base class does.
		super.initData();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Save and back both route clicks through this activity, ending in widgetClick.
		save_time = (RelativeLayout) findViewById(R.id.save_time);
		save_time.setOnClickListener(this);

		new_timesetting_back = (RelativeLayout) findViewById(R.id.new_timesetting_back);
		new_timesetting_back.setOnClickListener(this);
		// 时间进度条
		timeseekbar = (SeekBar) findViewById(R.id.timeseekbar);
		mTimePicker = (TimePicker) findViewById(R.id.datepicker_newset);
		// 以下为星期的
		Monday = (ReHeightWidthRelativeLayout) findViewById(R.id.Monday);
		Tuesday = (ReHeightWidthRelativeLayout) findViewById(R.id.Tuesday);
		Wednesday = (ReHeightWidthRelativeLayout) findViewById(R.id.Wednesday);
		Thursday = (ReHeightWidthRelativeLayout) findViewById(R.id.Thursday);
		Friday = (ReHeightWidthRelativeLayout) findViewById(R.id.Friday);
		Saturday = (ReHeightWidthRelativeLayout) findViewById(R.id.Saturday);
		Sunday = (ReHeightWidthRelativeLayout) findViewById(R.id.Sunday);

		monday_text = (TextView) findViewById(R.id.monday_text);
		tuesday_text = (TextView) findViewById(R.id.tuesday_text);
		wednesday_text = (TextView) findViewById(R.id.wednesday_text);
		thursday_text = (TextView) findViewById(R.id.thursday_text);
		friday_text = (TextView) findViewById(R.id.friday_text);
		saturday_text = (TextView) findViewById(R.id.saturday_text);
		sunday_text = (TextView) findViewById(R.id.sunday_text);

		// 创建会话拖动条
		slider_yuan1 = (ImageView) findViewById(R.id.slider_yuan1);
		slider_yuan2 = (ImageView) findViewById(R.id.slider_yuan2);
		slider_yuan3 = (ImageView) findViewById(R.id.slider_yuan3);
		slider_yuan4 = (ImageView) findViewById(R.id.slider_yuan4);
		slider_yuan5 = (ImageView) findViewById(R.id.slider_yuan5);
		slider_yuan6 = (ImageView) findViewById(R.id.slider_yuan6);

		// This must come after the TimePicker is bound at the findViewById above, because setView
		// uses mTimePicker right away.
		setView();

		// 以下为选择星期逻辑
		Monday.setOnClickListener(this);
		Tuesday.setOnClickListener(this);
		Wednesday.setOnClickListener(this);
		Thursday.setOnClickListener(this);
		Friday.setOnClickListener(this);
		Saturday.setOnClickListener(this);
		Sunday.setOnClickListener(this);

		// seekbar逻辑
		timeseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progresss, boolean fromUser) {
				// The band is chosen from the bar's current progress, not the callback argument.
				// When setProgress snaps the value, any repeated callback sees a value that maps
				// to itself, so it settles.
				int i = seekBar.getProgress();
				// 将进度吸附到最近的刻度（0、20、40、60、80、100）
				if (i < 10) {
					seekBar.setProgress(0);
					// The number of highlighted dots equals progress divided by 20, so at 0 none
					// are lit. slider_yuan6 is never highlighted by any band.
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				} else if (i >= 10 && i < 30) {
					seekBar.setProgress(20);
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				} else if (i >= 30 && i < 50) {
					seekBar.setProgress(40);
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				} else if (i >= 50 && i < 70) {
					seekBar.setProgress(60);
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				} else if (i >= 70 && i < 90) {
					seekBar.setProgress(80);
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				} else if (i >= 90) {
					seekBar.setProgress(100);
					slider_yuan1.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan2.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan3.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan4.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan5.setImageResource(R.drawable.xjsjd_slider_dian_xuanzhong);
					slider_yuan6.setImageResource(R.drawable.xjsjd_slider_dian_weixuan);
				}

			}
		});
	}

	Handler mHandler = new Handler();

	void setView() {
		// mActivity must be set before any toast, so it is assigned here during initWidget.
		mActivity = this;
		// 设置TimePicker的显示为24小时格式
		mTimePicker.setIs24HourView(true);
		// The picker starts at 00:00 so the start time is known until the user moves it.
		mTimePicker.setCurrentHour(0);
		mTimePicker.setCurrentMinute(0);
		addHourAndMinute(mTimePicker);
	}

	/**
	 * Prints each change to standard output and does nothing else.
	 */
	class TimeListener implements TimePicker.OnTimeChangedListener {
		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			System.out.println("h:" + hourOfDay + " m:" + minute);
		}
	}

	/**
	 * 为小时添加“时”，为分钟添加“分” 同时禁止对应的NumberPicker获取输入焦点
	 * 
	 * @param tp
	 */
	private void addHourAndMinute(TimePicker tp) {
		// Reads the private hour and minute NumberPickers by field name. If either lookup fails,
		// the outer catch logs it and the picker keeps its default look.
		try {
			Class<?> mTimePickerClass = Class.forName("android.widget.TimePicker");
			Field h = mTimePickerClass.getDeclaredField("mHourSpinner");
			Field m = mTimePickerClass.getDeclaredField("mMinuteSpinner");
			// 获取可见权限
			h.setAccessible(true);
			m.setAccessible(true);

			NumberPicker hNP = (NumberPicker) h.get(tp);
			NumberPicker mNP = (NumberPicker) m.get(tp);
			// Blocking descendant focus stops the pickers' text fields from taking focus, so
			// values can only be scrolled.
			hNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			mNP.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

			// Single digits are zero-padded before the unit is added; for example, 7 shows as "07
			// 时".
			hNP.setFormatter(new NumberPicker.Formatter() {

				@Override
				public String format(int value) {
					String tmpStr = String.valueOf(value);
					if (value < 10) {
						tmpStr = "0" + tmpStr;
					}
					return tmpStr + " 时";
				}
			});
			mNP.setFormatter(new NumberPicker.Formatter() {

				@Override
				public String format(int value) {
					String tmpStr = String.valueOf(value);
					if (value < 10) {
						tmpStr = "0" + tmpStr;
					}
					return tmpStr + " 分";
				}
			});

			// 通过反射调用NumberPicker的changeValueByOne，使时、分各回退一格
			Class<?> numberPickerClass = Class.forName("android.widget.NumberPicker");

			// changeValueByOne(false) steps each picker one value back through NumberPicker's
			// private method. Each call has its own catch, so a failure on the hour still lets the
			// minute step run.
			Method method = numberPickerClass.getDeclaredMethod("changeValueByOne",boolean.class);
			method.setAccessible(true);
			try {
				method.invoke(hNP, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				method.invoke(mNP, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过反射 获得drawable中R文件 相应的整型id
	 * Class name
	 * Return 反射获得的相应id 如果没有该id 则为0
	 **/
	private int getRInt(String name) {
		// Scans every field of R.drawable for a matching name and returns its int value. If no
		// name matches, or reading the field throws, it returns 0.
		Field[] fields = R.drawable.class.getDeclaredFields();
		int i = 0;
		for (Field field : fields) {
			if (field.getName().equals(name)) {
				try {
					i = field.getInt(R.drawable.class);
					return i;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return i;
	}

}
