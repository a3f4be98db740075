/*
 * Shows and edits one student's profile. sendRequest loads it through reqHandler, whose onSuccess
 * fills both the labels and the edit fields. Taps in widgetClick open inline dialogs (name, sex,
 * age, school, travel time) or picker screens, whose results come back through onActivityResult.
 * Each value that changes raises changeIstrue. Save sends every field at once through
 * studentReqHandler, and a successful reply clears the flag. Back navigation reads the same flag
 * to decide whether to ask before leaving, and returns a name-changed marker to the caller.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.Country;
import com.cyrerex.supr.pojo.StudentDetail;
import com.cyrerex.supr.pojo.StudentDetailList;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler.ACCOUNT_CATEGORY;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.GoAbroadActivity;
import com.cyrerex.supr.ui.home.StudentAlbumActivity;
import com.cyrerex.supr.ui.home.mine.MineChooseAreaProvinceActivity;
import com.cyrerex.supr.utils.DensityUtil;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.PublicPopupDialog.ClickItemCallback;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Screen for viewing and editing the student profile. Edits are kept in fields and sent only when
 * save is pressed. changeIstrue is the edit flag (0 unchanged, 1 edited); it decides whether
 * leaving asks for confirmation and whether save sends anything. Each edit that changes a value
 * raises it to 1; only a successful save clears it.
 */
public class StudentDetailsActivity extends BaseActivity {

	private RelativeLayout mydetailshead, name_studentdetails,
			sex_studentdetails, age_studentdetails, area_studentdetails,
			school_studentdetails, dreamschool_studentdetails,
			rerocd_studentdetails, profess_studentdetails,
			times_studentdetails, save_student;
	private TextView studentName, studentAge, studentArea, studentSchool,
			studentRerocd, studentProfess, time_Studnet;
	private TextView studentDreamSchool;
	private TextView studentSex;
	private RelativeLayout mine_details_back;
	private AlertDialog alertDialog;
	private String str_Country = "";
	private Bundle bundle;
	/**
	 * Request codes checked in onActivityResult, so they must stay distinct from each other and
	 * from REQUEST_CODE_PHOTO (3).
	 */
	public static final int DOMESTIC = 0;
	public static final int COUNTRY = 1;
	public static final int DIRETCION = 2;
	public static final int CURRENTRECORD = 16;

	private DisplayMetrics metric;
	private int width;
	private Window window;
	private View view;
	private Intent intent;

	private HashMap<Integer, String> countryMap;
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	private String countrysString = "";

	private CheckBox admissionTime_Switch;
	private LinearLayout datePicker_Admission;

	/**
	 * Replaced from the server only by a positive age, so a zero or negative age leaves the
	 * earlier value in place.
	 */
	private int studentsAge = 0;
	private int sex;
	private int changeIstrue = 0;
	/**
	 * Built in onSuccess as a comma-prefixed list, so ids 1 and 3 become ",1,3". The COUNTRY
	 * result is compared against this exact string to decide whether the selection changed.
	 */
	private String countryIds = "";
	private long degreeId = 0L;
	/**
	 * Area text in the form "province city", or just "province" when both names are equal; set in
	 * onSuccess and in the DOMESTIC result.
	 */
	private String zone = "";
	private long cityId;
	private long provinceId;
	private long newdirectionId = 0L;
	private String nameString = "";
	private String schoolString = "";
	private String admissTime = "";
	private List<Country> intentCountry;
	private ArrayList<Integer> dreamCountryList;
	private TextView photoText;
	public static final int REQUEST_CODE_PHOTO = 3;// 相册
	Activity mActivity;

	private String oldName;

	/**
	 * Handles the profile load. On code 0 it copies each server value into the edit fields and
	 * fills the labels, using a prompt text when a value is null or empty. Any other code leaves
	 * the fields unchanged.
	 */
	private UserInfoReqHandler<StudentDetail> reqHandler = new UserInfoReqHandler<StudentDetail>() {

		protected void onSuccess(StudentDetail data) {
			// Counted on success and on failure alike; onFailure reads it to decide whether to
			// show the retry popup.
			requestTime++;
			if (data.getCode() == 0) {
				if (pop != null) {
					if (pop.isShowing()) {
						pop.dismiss();
					}
				}
				// oldName keeps the loaded nickname, so that a save with an empty name label can
				// put it back into the cache.
				if (data.getNickName() != null) {
					nameString = data.getNickName();
					oldName = data.getNickName();
				}
				if (data.getNickName() != null
						&& !data.getNickName().equals("")) {
					studentName.setText("" + data.getNickName());
				} else {
					studentName.setText("请输入你的姓名");
				}
				photoText.setText(data.getAlbumNum() + "");
				// cityId and provinceId likewise keep their earlier values when the server sends
				// 0.
				if (data.getAge() > 0) {
					studentsAge = data.getAge();
				}
				studentAge.setText(data.getAge() + " ");
				if (data.getCityId() > 0) {
					cityId = data.getCityId();
				}
				if (data.getProvinceId() > 0) {
					provinceId = data.getProvinceId();
				}
				if (data.getZone() != null) {
					zone = data.getZone();
				}
				if (data.getZone() != null && !data.getZone().equals("")) {
					studentArea.setText(data.getZone());
				} else {
					studentArea.setText("请选择地区");
				}

				if (data.getSchool() != null) {
					schoolString = data.getSchool();

				}
				if (data.getSchool() != null && !data.getSchool().equals("")) {
					studentSchool.setText(data.getSchool());
				} else {
					studentSchool.setText("请填写学校");
				}

				if (data.getSex() != 0 || data.getSex() != 1) {
					sex = data.getSex();
				}
				if (sex == 0) {
					studentSex.setText("女");
				} else if (sex == 1) {
					studentSex.setText("男");
				}

				// Unlike age, city and province, the degree and direction ids are always
				// overwritten, even by 0. The save check in sendMyRequest then counts such a field
				// as not filled.
				degreeId = data.getDegreeId();
				if (data.getDegree() != null && !data.getDegree().equals("")) {
					studentRerocd.setText(data.getDegree());
				} else {
					studentRerocd.setText("请选择当前学历");
				}

				newdirectionId = data.getDirectionId();

				if (data.getDirection() != null
						&& !data.getDirection().equals("")) {
					studentProfess.setText(data.getDirection());
				} else {
					studentProfess.setText("请选择专业方向");
				}

				if (data.getTravelTime() != null
						&& !data.getTravelTime().equals("")) {
					admissTime = data.getTravelTime();
					time_Studnet.setText(admissTime);
				} else {
					time_Studnet.setText("请选择出国时间");
				}

				// A null list leaves the earlier countries untouched, while a list that is
				// present, even an empty one, rebuilds countrysString, str_Country, countryIds and
				// dreamCountryList from scratch.
				intentCountry = data.getIntentCountry();
				if (intentCountry != null) {
					int countrysize = intentCountry.size();
					countrysString = "";
					str_Country = "";
					countryIds = "";
					dreamCountryList.clear();

					for (int i = 0; i < countrysize; i++) {
						countrysString += " "
								+ intentCountry.get(i).getCountryCname();
						str_Country = countrysString;
						// 获取意向国家的id
						countryIds += ","
								+ intentCountry.get(i).getCountryId();

						// The id is turned into text and parsed back, so dreamCountryList holds
						// ints that the country picker receives as an Integer ArrayList.
						dreamCountryList.add(Integer.parseInt(""
								+ intentCountry.get(i).getCountryId()));
					}
					if (countrysize > 0) {
						studentDreamSchool.setText("已选择意向国家");
					} else {
						studentDreamSchool.setText("请选择意向国家");
					}
				}

			}
		}

		// Each failure shows a short network-error toast. The popup anchored to the header appears
		// only when none is showing and requestTime, after the increment, is at most 1.
		protected void onFailure(int errorCode) {
			requestTime++;
			ToastUtil.toastShort(
					mActivity,
					StudentDetailsActivity.this
							.getString(R.string.net_error_str));
			if (pop == null || !pop.isShowing()) {
				if (requestTime <= 1) {
					showPopWindow(mydetailshead);
				}
			}
		}

		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Handles the save reply. On code 0 it updates the cached nickname, shows the task dialog when
	 * the screen was opened from the reward task, and clears the edit flag. Any other code only
	 * shows a toast, so the flag stays at 1.
	 */
	private UserInfoReqHandler<StudentDetailList> studentReqHandler = new UserInfoReqHandler<StudentDetailList>() {
		protected void onSuccess(StudentDetailList data) {
			if (data.getCode() == 0) {
				// An empty name label falls back to oldName, so the cached nickname is never
				// replaced with an empty string here.
				if (StringUtils.isEmpty(studentName.getText().toString())) {
					// 昵称为空时沿用原昵称
					CacheData.getInstance().setNickName(oldName);
				} else {
					CacheData.getInstance().setNickName(
							studentName.getText().toString());
				}
				ToastUtil.toastShort(mActivity, "修改个人信息成功！");
				// isAll was set by sendMyRequest just before the request, so the dialog describes
				// the profile as it was sent.
				if (from == 1) {
					createAlertDialog();
				}
				// Clearing the flag here, and not before the reply, means a failed save still asks
				// before leaving.
				changeIstrue = 0;

			} else {
				ToastUtil.toastShort(mActivity,
						getString(R.string.data_error_str));
			}
		}

		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					getString(R.string.net_error_str));
		}

		protected void finish() {
			super.finish();
		}
	};

	private int from = 0; // 0从个人中心进入，1从填写个人资料任务的奖励 跳到这儿的。
	private int isAll = 0; // 0 其中有没填的聊款 1都填了。

	/**
	 * The dialog is modal and cannot be closed by touching outside it. With isAll 1 its single
	 * button closes the screen. Otherwise "离开" closes the screen and "继续完善" only dismisses the
	 * dialog so editing can go on.
	 */
	private void createAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.setCanceledOnTouchOutside(false);
		Window window = alertDialog.getWindow();
		// 设置布局大小
		window.setGravity(Gravity.CENTER);
		// For example, a 1080 px wide screen gives 1080 * 80 / 100 = 864 px.
		int screen_width = (DensityUtil.getScreenWidth(this) * 80) / 100;
		window.setLayout(screen_width, LayoutParams.WRAP_CONTENT);
		if (isAll == 1) {
			window.setContentView(R.layout.dialog_common_two);
			View view = window.getDecorView();
			((TextView) view.findViewById(R.id.title_tv))
					.setText(getString(R.string.str_tishi));
			((TextView) view.findViewById(R.id.content_text))
					.setText("完善资料任务已完成\n请前往领取奖励");
			view.findViewById(R.id.confirmtext).setOnClickListener(
					new OnClickListener() {
						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
							mActivity.finish();
						}
					});
		} else {
			window.setContentView(R.layout.threectrl_dialog);
			View view = window.getDecorView();
			// 加载title
			TextView title = ((TextView) view.findViewById(R.id.title_text));
			title.setText(getString(R.string.str_tishi));
			// 加载正文
			((TextView) view.findViewById(R.id.content_text))
					.setText("完善资料任务尚未完成\n请把未填写项完成");
			// 加载确认键
			TextView canceltext = ((TextView) view
					.findViewById(R.id.canceltext));
			TextView confirmtext = ((TextView) view
					.findViewById(R.id.confirmtext));
			canceltext.setText("离开");
			confirmtext.setText("继续完善");

			canceltext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
					mActivity.finish();
				}
			});

			confirmtext.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					alertDialog.dismiss();
				}
			});
		}
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.studentdetailsactivity);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Each profile row opens either a dialog, which updates the fields directly, or a picker
		// activity whose result arrives in onActivityResult under one of the request codes.
		switch (v.getId()) {
		case R.id.mine_details_back:
			if (changeIstrue == 0) {
				// The tag is set only when the name was edited. It is not cleared by a successful
				// save, so the caller still receives RESULT_OK with HasChanged after the name was
				// saved.
				if ("HasChanged".equals(studentName.getTag())) {
					Intent it = new Intent();
					Bundle bd = new Bundle();
					bd.putString("HasChanged", "Has");
					it.putExtras(bd);
					setResult(RESULT_OK, it);
					finish();
				} else {
					finish();
				}
			} else if (changeIstrue == 1) {
				// In the confirmation dialog, what 1 leaves the screen, with the same result
				// handling as the unchanged case; -1 keeps the screen open.
				PublicPopupDialog.showInformation(this,
						getString(R.string.app_tip),
						getString(R.string.confirm_getout),
						new ClickItemCallback() {

							@Override
							public void OnItemClick(int what, Object obj) {
								switch (what) {
								case -1:
									break;
								case 1:
									if ("HasChanged".equals(studentName
											.getTag())) {
										Intent it = new Intent();
										Bundle bd = new Bundle();
										bd.putString("HasChanged", "Has");
										it.putExtras(bd);
										setResult(RESULT_OK, it);
										finish();
									} else {
										finish();
									}
									break;
								default:
									break;
								}
							}

						});
			}
			break;
		case R.id.save_student:
			// A save is sent only when something changed and the name is not empty. A changed
			// profile with an empty name ends in the "未补全" toast. Push tags are rebuilt before the
			// request goes out.
			if (changeIstrue == 1 && StringUtils.isNoEmpty(nameString)) {
				setNewPushTAG();
				sendMyRequest();
			} else if (changeIstrue == 0) {
				ToastUtil.toastShort(this, "个人信息未修改");
			} else {
				ToastUtil.toastShort(this, "个人信息未补全");
			}
			break;
		case R.id.photo_layout:
			this.startActivityForResult(new Intent(this,
					StudentAlbumActivity.class), REQUEST_CODE_PHOTO);
			break;
		case R.id.name_studentdetails:
			// The dialog starts with the current name. Confirming with what 1 stores the text even
			// when it is unchanged, but only a different value raises the flag and tags the label.
			PublicPopupDialog.showEdittextInformation(this,
					getString(R.string.xingming),
					getString(R.string.writename), nameString,
					new ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							switch (what) {
							case -1:
								break;
							case 1:
								String string = obj.toString();
								// A null nameString counts as changed.
								if (nameString == null
										|| !nameString.equals(string)) {
									// 说明数据被修改了
									changeIstrue = 1;
									studentName.setTag("HasChanged");
								}

								nameString = string;
								studentName.setText(nameString);
								break;
							default:
								break;
							}
						}
					}, 20);

			break;
		case R.id.sex_studentdetails:
			// The sex dialog is sized to 80% of the screen width. The option matching the current
			// sex is shown in the highlight color, where 1 is 男 and 0 is 女, matching onSuccess.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			alertDialog.setCanceledOnTouchOutside(false);
			window = alertDialog.getWindow();
			// 设置布局大小
			window.setGravity(Gravity.CENTER);

			// 获取屏幕的宽高
			metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels;
			// For example, a 720 px wide screen gives 576 px. The height fills the window.
			window.setLayout(((width * 80) / 100), LayoutParams.MATCH_PARENT);
			// 加载布局
			window.setContentView(R.layout.choosesexpage);
			view = window.getDecorView();
			// 请将男女改变颜色
			TextView man = ((TextView) view.findViewById(R.id.man));
			TextView woman = ((TextView) view.findViewById(R.id.woman));
			if (sex == 1) {
				man.setTextColor(getResources().getColor(
						R.color.blue_click_on));
			} else if (sex == 0) {
				woman.setTextColor(getResources().getColor(
						R.color.blue_click_on));
			}

			// 选择男
			view.findViewById(R.id.choose_man).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();

							// The edit flag is raised when the label text, read before it is
							// overwritten, differs.
							if (!studentSex.getText().equals("男")) {

								changeIstrue = 1;
							}
							studentSex.setText("男");
							sex = 1;
						}
					});
			// 选择女
			view.findViewById(R.id.choose_woman).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							alertDialog.dismiss();

							if (!studentSex.getText().equals("女")) {
								changeIstrue = 1;
							}
							studentSex.setText("女");
							sex = 0;
						}
					});
			// 性别取消
			view.findViewById(R.id.choosesex_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {

							alertDialog.dismiss();

						}
					});
			break;

		case R.id.age_studentdetails:
			// The numeric dialog starts with the current age. The input passes through
			// StringUtils.Replace before it is parsed and compared.
			PublicPopupDialog.showNumEdittextInformation(1, this,
					getString(R.string.str_age),
					getString(R.string.englishnum),
					studentsAge + "", new ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							switch (what) {
							case -1:
								break;
							case 1:
								// The label and studentsAge are updated only when the parsed value
								// differs, so entering the same age does nothing.
								if (studentsAge != Integer
										.parseInt(StringUtils.Replace(obj
												.toString()))) {
									changeIstrue = 1;
									studentAge.setText(obj.toString() + " ");
									studentsAge = Integer.parseInt(StringUtils
											.Replace(obj.toString()));
								}
								break;
							default:
								break;
							}
						}
					});
			break;
		case R.id.area_studentdetails:
			// The current ids are passed so the picker can show the selection. The result comes
			// back with request code DOMESTIC.
			intent = new Intent(this, MineChooseAreaProvinceActivity.class);
			intent.putExtra("provinceId", provinceId);
			intent.putExtra("cityId", cityId);
			startActivityForResult(intent, DOMESTIC);
			break;

		case R.id.school_studentdetails:

			PublicPopupDialog.showEdittextInformation(this,
					getString(R.string.str_college),
					getString(R.string.xuexiaoedittext), schoolString,
					new ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							switch (what) {
							case -1:
								break;
							case 1:
								String string = obj.toString();
								if (schoolString == null
										|| !schoolString.equals(string)) {
									changeIstrue = 1;
								}
								schoolString = string;
								studentSchool.setText(schoolString);
								break;
							default:
								break;
							}
						}
					}, 20);

			break;

		// The picker receives the names text and the id list, so it can mark the current choices;
		// the result arrives under COUNTRY.
		case R.id.dreamschool_studentdetails:
			intent = new Intent(this, DreamCountrysActivity.class);
			bundle = new Bundle();
			bundle.putString("countrys", str_Country);
			bundle.putIntegerArrayList("dreamCountryList", dreamCountryList);
			intent.putExtras(bundle);
			startActivityForResult(intent, COUNTRY);
			break;

		case R.id.rerocd_studentdetails:

			// The label text is sent together with degreeId. When nothing is chosen, that text is
			// the prompt string set in onSuccess.
			intent = new Intent(this, CurrentRecordActivity.class);
			String recordtext = studentRerocd.getText().toString().trim();
			bundle = new Bundle();
			bundle.putString("currentrecords", recordtext);
			intent.putExtras(bundle);
			intent.putExtra("degreeId", degreeId);
			startActivityForResult(intent, CURRENTRECORD);
			break;

		case R.id.profess_studentdetails:
			// Only the id is passed. The result arrives under DIRETCION.
			intent = new Intent(this, ProfessionalDirectionActivity.class);

			intent.putExtra("newdirectionId", newdirectionId);
			startActivityForResult(intent, DIRETCION);
			break;

		case R.id.times_studentdetails:

			// Builds the travel-time dialog: a year wheel, a season wheel and a switch for "not
			// decided". Confirming writes admissTime, or clears it, and may raise the edit flag.
			alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.show();
			// Clearing these flags on the dialog window allows the soft keyboard to appear over
			// it.
			alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
					| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			alertDialog.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			alertDialog.setCanceledOnTouchOutside(true);// 设置点击dialog外部dialog消失
			window = alertDialog.getWindow();
			window.setContentView(R.layout.admissiontimepage);
			// 设置布局大小
			window.setGravity(Gravity.CENTER);
			// 获取屏幕的宽高
			metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			width = metric.widthPixels;
			window.setLayout(((width * 90) / 100), WindowManager.LayoutParams.WRAP_CONTENT);
			view = window.getDecorView();
			// 连接Switch控件
			admissionTime_Switch = ((CheckBox) view
					.findViewById(R.id.admissiontime_switch));
			// 年份和季节滚轮所在的布局
			datePicker_Admission = (LinearLayout) view
					.findViewById(R.id.datepicker_admission);
			// 年份滚轮和季节滚轮
			NumberPicker timePicker = (NumberPicker) view
					.findViewById(R.id.show_num_picker);
			NumberPicker stringPicker = (NumberPicker) view
					.findViewById(R.id.show_string_picker);
			final int minYear;
			final int maxYear;
			// 计算当前年
			long notime = System.currentTimeMillis();
			SimpleDateFormat formatyear = new SimpleDateFormat("yyyy");
			String Year = formatyear.format(notime);
			int year = Integer.parseInt(Year);
			// 初始年份
			minYear = year;
			// 结束年份
			maxYear = year + 4;
			// 初始化数字滚轮
			timePicker.setMinValue(minYear);
			timePicker.setMaxValue(maxYear);
			timePicker.setWrapSelectorWheel(true);
			timePicker.setValue(year + 1);
			timePicker.setSelected(false);

			// 初始化文本滚轮
			stringPicker.setMinValue(0);
			stringPicker.setMaxValue(4);
			// The wheel shows indices 0 to 4, so GoAbroadActivity.season must hold at least five
			// entries.
			stringPicker.setDisplayedValues(GoAbroadActivity.season);
			stringPicker.setWrapSelectorWheel(true);
			stringPicker.setSelected(false);
			// 设置switch监听
			timeisSure = 0;
			admissionTime_Switch
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// 当switch开关状态发生改变的回调函数
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
													 boolean isChecked) {
							// A checked switch means undecided: the wheels are hidden, and
							// confirming clears admissTime.
							if (isChecked) {
								timeisSure = 1;
								datePicker_Admission.setVisibility(View.GONE);
							} else {
								timeisSure = 0;
								datePicker_Admission.setVisibility(View.VISIBLE);
							}
						}
					});
			// dateCancel取消按钮
			view.findViewById(R.id.date_cancel).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							alertDialog.dismiss();
						}
					});
			// dataConfirm确认按钮
			view.findViewById(R.id.date_confirm).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 获取NumberPicker中的年份和季节信息
							String timePickerDate = timePicker.getValue() + "年"
									+ GoAbroadActivity.season[stringPicker.getValue()];
							MyLoger.error("timeisSure"
									+ (TextUtils.isEmpty(admissTime) && timeisSure == 1));
							// The flag stays down in two cases only: the switch is on and
							// admissTime is already empty, or the switch is off and the picked
							// text equals admissTime. Any other outcome, including turning the
							// switch on over a saved time, counts as an edit.
							if (!(TextUtils.isEmpty(admissTime) && timeisSure == 1)
									&& !(timeisSure == 0 && admissTime.equals(timePickerDate))) {
								changeIstrue = 1;
							}
							// An undecided time is stored as an empty admissTime but shown as 未定.
							// That empty value keeps isAll at 0 in sendMyRequest.
							if (timeisSure == 1) {
								admissTime = "";
								time_Studnet.setText("未定");
							} else if (timeisSure == 0) {
								admissTime = timePickerDate;
								time_Studnet.setText(admissTime);
							}
							alertDialog.dismiss();
						}
					});
			break;
		default:
			break;
		}

	}

	/**
	 * Read by the travel-time dialog's confirm handler: 1 means undecided, 0 means the wheels are
	 * used.
	 */
	private int timeisSure = 0;

	/**
	 * Builds one push tag for the user type and one for each cached intent country and direction,
	 * each ending in "_release". The HashSet drops duplicates. The direction set is the one
	 * written by the DIRETCION result.
	 */
	private void setNewPushTAG() {
		// 设置新的推送TAG
		Set<String> pushTags = new HashSet<String>();
		String suffix = "_release";
		String userType = CacheData.getInstance().getUserType();
		pushTags.add(userType + suffix);
		for (String intentCountry : CacheData.getInstance()
				.getPushIntentCountry()) {
			pushTags.add(StringUtils.getSubChar(intentCountry, 10) + suffix); // 截取十位字符
		}
		for (String intentDriction : CacheData.getInstance()
				.getPushIntentDriction()) {
			pushTags.add(StringUtils.getSubChar(intentDriction, 10) + suffix); // 截取十位字符
		}
		// The whole set is handed to JPush with no callback, so the result of the call is not
		// reported here.
		JPushInterface.setTags(getApplicationContext(), pushTags, null);
	}

	// 隐藏DatePicker中的日控件
	private void hideDay(DatePicker dp) {
		try {
			Field my_need_show_field = Class.forName("android.widget.DatePicker")
					.getDeclaredField("mDaySpinner");
			my_need_show_field.setAccessible(true);
			NumberPicker np = (NumberPicker) my_need_show_field.get(dp);
			np.setEnabled(false);
			np.setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 改变DatePicker中年的字体颜色
	private void setYearMonthColor(DatePicker dp) {
		try {
			Field my_need_show_field = Class.forName("android.widget.DatePicker")
					.getDeclaredField("mYearSpinnerInput");
			my_need_show_field.setAccessible(true);
			EditText et = (EditText) my_need_show_field.get(dp);
			et.setTextColor(Color.RED);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重写返回键事件
	 */
	@Override
	public void onBackPressed() {
		// Same flow as the back row in widgetClick: leave at once when nothing changed, otherwise
		// ask first, and return the HasChanged extra whenever the name was edited.
		if (changeIstrue == 0) {
			if ("HasChanged".equals(studentName.getTag())) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("HasChanged", "Has");
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			} else {
				finish();
			}
		} else if (changeIstrue == 1) {
			PublicPopupDialog.showInformation(this,
					getString(R.string.app_tip),
					getString(R.string.confirm_getout),
					new ClickItemCallback() {

						@Override
						public void OnItemClick(int what, Object obj) {
							switch (what) {
							case -1:
								break;
							case 1:
								if ("HasChanged".equals(studentName.getTag())) {
									Intent it = new Intent();
									Bundle bd = new Bundle();
									bd.putString("HasChanged", "Has");
									it.putExtras(bd);
									setResult(RESULT_OK, it);
									finish();
								} else {
									finish();
								}
								break;
							default:
								break;
							}
						}

					});
		}
	}

	/**
	 * Runs before any request. It reads the entry source ("from", default 0), opens the preference
	 * file used by onResume and creates the empty dreamCountryList that onSuccess fills.
	 */
	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
		from = getIntent().getIntExtra("from", 0);
		// 初始化Map国家数据
		countryMap = new HashMap<Integer, String>();
		countryMap.put(1, "美国");
		countryMap.put(2, "英国");
		countryMap.put(3, "加拿大");
		countryMap.put(4, "澳大利亚");

		// 获取SharedPreferences对象
		mPrefer = getSharedPreferences("SharedPreferences", Context.MODE_PRIVATE);
		// 获取Editor对象
		mEditor = mPrefer.edit();
		// Created here so that onSuccess can clear it and add to it, and so that the country
		// picker never receives null.
		dreamCountryList = new ArrayList<Integer>();
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		// Looks up every label and row and sends all row clicks to widgetClick through this
		// activity.
		mydetailshead = (RelativeLayout) findViewById(R.id.mydetailshead);
		mine_details_back = (RelativeLayout) findViewById(R.id.mine_details_back);
		mine_details_back.setOnClickListener(this);
		name_studentdetails = (RelativeLayout) findViewById(R.id.name_studentdetails);
		// 连接性别
		sex_studentdetails = (RelativeLayout) findViewById(R.id.sex_studentdetails);
		// 年龄
		age_studentdetails = (RelativeLayout) findViewById(R.id.age_studentdetails);
		// 地区
		area_studentdetails = (RelativeLayout) findViewById(R.id.area_studentdetails);
		// 所在学校
		school_studentdetails = (RelativeLayout) findViewById(R.id.school_studentdetails);
		// 意向国家
		dreamschool_studentdetails = (RelativeLayout) findViewById(R.id.dreamschool_studentdetails);
		// 当前学历
		rerocd_studentdetails = (RelativeLayout) findViewById(R.id.rerocd_studentdetails);
		// 专业方向
		profess_studentdetails = (RelativeLayout) findViewById(R.id.profess_studentdetails);
		// 出国时间
		times_studentdetails = (RelativeLayout) findViewById(R.id.times_studentdetails);
		save_student = (RelativeLayout) findViewById(R.id.save_student);
		studentName = (TextView) findViewById(R.id.studentname);
		// 性别连接数据
		studentSex = (TextView) findViewById(R.id.studentsex);
		studentAge = (TextView) findViewById(R.id.studentage);
		studentArea = (TextView) findViewById(R.id.studentarea);
		studentSchool = (TextView) findViewById(R.id.studentschool);
		studentDreamSchool = (TextView) findViewById(R.id.studentdreamschool);
		studentRerocd = (TextView) findViewById(R.id.studentrerocd);
		studentProfess = (TextView) findViewById(R.id.studentprofess);
		time_Studnet = (TextView) findViewById(R.id.time_studnet);
		photoText = (TextView) findViewById(R.id.photo_num);
		findViewById(R.id.photo_layout).setOnClickListener(this);
		// 给所有的控件添加点击事件
		name_studentdetails.setOnClickListener(this);
		sex_studentdetails.setOnClickListener(this);
		age_studentdetails.setOnClickListener(this);
		area_studentdetails.setOnClickListener(this);
		school_studentdetails.setOnClickListener(this);
		dreamschool_studentdetails.setOnClickListener(this);
		rerocd_studentdetails.setOnClickListener(this);
		profess_studentdetails.setOnClickListener(this);
		times_studentdetails.setOnClickListener(this);
		save_student.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
		switch (postion) {
		// 地区
		case DOMESTIC:
			if (result == RESULT_OK) {
				String province = intent.getExtras().getString("provinceName");
				String city = intent.getExtras().getString("cityName");
				// The ids are overwritten even when the area is unchanged. Only the zone text
				// decides whether the flag is raised.
				provinceId = intent.getExtras().getLong("provinceId");
				cityId = intent.getExtras().getLong("cityId");
				// 判断省市是否全面，若相等，则去掉重复的后
				if (TextUtils.equals(province, city)) {
					if (!province.equals(zone)) {
						changeIstrue = 1;
					}
				}
				// 地址数据发生改变时
				if (!(TextUtils.equals(province, city) ? province : province + " " + city).equals(zone)) {
					changeIstrue = 1;
				}
				// For example, province "A" with city "B" gives zone "A B", and "A" with "A" gives
				// "A". This is the same form the comparison above uses.
				if (TextUtils.equals(province, city)) {
					// 设置新的地址信息
					zone = province;
				} else {
					zone = province + " " + city;
				}
				// 判断空字符带来的影响
				if (zone.equals("")) {
					studentArea.setText("");
				} else {
					studentArea.setText(zone);
				}
			}

			break;
		case COUNTRY:
			if (result == RESULT_OK) {
				Bundle country = intent.getExtras();
				String countryIdstring = country.getString("countryIds");
				// The returned string must use the same comma-prefixed form as countryIds, or an
				// unchanged selection would still count as an edit.
				if (!countryIdstring.equals(countryIds)) {
					changeIstrue = 1;
					countryIds = country.getString("countryIds");
				}
				// The list from the picker replaces the whole list, and its size alone picks the
				// label text.
				dreamCountryList = country.getIntegerArrayList("dreamCountryId");
				if (dreamCountryList.size() > 0) {
					studentDreamSchool.setText("已选择意向国家");
				} else {
					studentDreamSchool.setText("请选择意向国家");
				}
			}
			break;
		case DIRETCION:
			if (result == RESULT_OK) {
				String direction = intent.getExtras().getString(
						"directionCname");

				// Only the id is compared, so a new name returned with the same id does not raise
				// the flag.
				if (newdirectionId != intent.getExtras().getLong("directionId")) {
					changeIstrue = 1;
				}
				newdirectionId = intent.getExtras().getLong("directionId");
				if (direction.equals("")) {
					studentProfess.setText("");
				} else {
					studentProfess.setText(direction);
					// 获取当前专业方向字段，存到本地
					Set<String> pushMajor = new HashSet<String>();
					// Exactly one direction is cached for push tags, replacing any earlier set; an
					// empty name leaves the cache as it was.
					pushMajor.add(direction);
					CacheData.getInstance().setPushIntentDriction(pushMajor);
				}
			}
			break;
		case REQUEST_CODE_PHOTO:
			if (result == RESULT_OK) {
				// The album count comes back as "Num", defaulting to 0. It does not touch the edit
				// flag because the album is not part of the save.
				int num = intent.getIntExtra("Num", 0);
				photoText.setText(num + "");
			}
			break;
		case CURRENTRECORD:
			if (result == RESULT_OK) {
				String str_currentrecord = intent.getExtras().getString(
						"currentrecord");

				// As with direction, only the id decides whether the degree changed.
				if (degreeId != intent.getExtras().getLong("degreeId")) {
					changeIstrue = 1;
				}
				degreeId = intent.getExtras().getLong("degreeId");
				if (str_currentrecord.equals("")) {
					studentRerocd.setText("");
				} else {
					studentRerocd.setText(str_currentrecord);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void sendRequest() {
		super.sendRequest();
		// The initial load: the category must be set before request() so that reqHandler fetches
		// the profile and onSuccess fills the screen.
		reqHandler.setCategory(ACCOUNT_CATEGORY.GET_STUDENT_DETAIL);
		reqHandler.request();
	}

	// 发送个人信息修改的请求
	protected void sendMyRequest() {
		// Numbers are sent as they are. Text fields go through StringUtils.Replace and then UTF-8
		// URL encoding, so they travel as form-safe text. If the encoding throws, the remaining
		// text setters are skipped and their values are not set by this call.
		studentReqHandler.setAge(studentsAge);
		studentReqHandler.setSex(sex);
		studentReqHandler.setCityId(cityId);
		studentReqHandler.setProvinceId(provinceId);
		studentReqHandler.setCountryIds(countryIds);
		studentReqHandler.setDegreeId(degreeId);
		studentReqHandler.setDirectionId(newdirectionId);
		try {
			// For example, a space in the name is encoded as "+" and each Chinese character as its
			// UTF-8 bytes in %XX form.
			studentReqHandler.setNickName(URLEncoder.encode(
					StringUtils.Replace(nameString), "UTF-8"));
			studentReqHandler
					.setZone(URLEncoder.encode(StringUtils.Replace(zone), "UTF-8"));
			studentReqHandler.setSchool(URLEncoder.encode(
					StringUtils.Replace(schoolString), "UTF-8"));
			studentReqHandler.setTravelTime(URLEncoder.encode(
					StringUtils.Replace(admissTime), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 判断是否都全面
		if (cityId > 0 && provinceId > 0 && !TextUtils.isEmpty(countryIds)
				&& degreeId > 0 && newdirectionId > 0
				&& !TextUtils.isEmpty(nameString) && !TextUtils.isEmpty(zone)
				&& !TextUtils.isEmpty(schoolString)
				&& !TextUtils.isEmpty(admissTime)) {
			// isAll is 1 only when all nine values are set: positive city, province, degree and
			// direction ids, and non-empty country ids, name, zone, school and travel time. An
			// undecided travel time alone keeps it at 0.
			isAll = 1;
		} else {
			isAll = 0;
		}
		studentReqHandler.setIsAll(isAll);
		studentReqHandler.setCategory(ACCOUNT_CATEGORY.GET_CHANGE_STUDENT);
		studentReqHandler.request();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Another screen sets Update_success to 1 to request a reload. This reloads the profile,
		// and the flag is reset so that the reload runs only once.
		if (mPrefer.getInt("Update_success", 0) == 1) {
			reqHandler.setCategory(ACCOUNT_CATEGORY.GET_STUDENT_DETAIL);
			reqHandler.request(false);
			// commit writes synchronously, so the reset is stored before the method goes on.
			mEditor.putInt("Update_success", 0);
			mEditor.commit();
		}
		//友盟统计
		MobclickAgent.onPageStart(getClass().getName()); //统计页面
		// Page timing runs from onResume to onPause, under the class name.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPageEnd(getClass().getName());
		MobclickAgent.onPause(this);
	}
}
