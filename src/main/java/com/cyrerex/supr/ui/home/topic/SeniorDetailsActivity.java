/*
 * Shows a senior user's profile (nickname, sex, age, school, major, specialty, introduction, album
 * photo count and six test scores) and lets the user edit it. sendRequest loads the profile
 * through detailReqHandler, whose success callback fills both the fields and the views. Clicks
 * reach widgetClick, which either opens an edit dialog or starts a picker screen; picker results
 * come back through onActivityResult. Profile edits are kept locally and flag IsChange until the
 * save button posts them through settingReqHandler. Each accepted score edit, by contrast, is
 * posted at once through seniorRewardReqHandler.
 */
package com.cyrerex.supr.ui.home.topic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.EnglishPojo;
import com.cyrerex.supr.pojo.LanguageScore;
import com.cyrerex.supr.pojo.SeniorDetail;
import com.cyrerex.supr.pojo.StudentDetailList;
import com.cyrerex.supr.requestHandlers.SeniorRewardReqHandler;
import com.cyrerex.supr.requestHandlers.SettingReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.SeniorAlbumActivity;
import com.cyrerex.supr.ui.home.mine.MinePersionalDirectionActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.widget.EnglishCheck;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 大牛详情
 */
public class SeniorDetailsActivity extends BaseActivity {

	/**
	 * Current nickname, initially empty. The save button refuses to post while it is empty, and
	 * sendSeniorRequest URL-encodes it.
	 */
	private String userName = "";
	private String zone = "";
	private String schoolCname = "";
	private String major = "";
	private int sex = 0;
	private int age = 0;
	/**
	 * Dirty flag checked by the save button and both back paths. Score edits and introduction
	 * edits do not set it: scores are posted on their own, and the introduction is not one of the
	 * values sendSeniorRequest posts.
	 */
	private int IsChange = 0;

	Activity mActivity;

	/**
	 * cityId and provinceId are filled only from the loaded school. The school picker result does
	 * not change them, so a save sends the loaded values.
	 */
	private long cityId;
	private long provinceId;
	private long schoolId;
	private long directionId;
	private long majorId;

	private RelativeLayout mydetailshead;
	private RelativeLayout name_mydetails;
	private RelativeLayout age_mydetails;
	private RelativeLayout school_mydetails;
	private RelativeLayout professional_mydetails;
	private RelativeLayout specialty_mydetails;
	private RelativeLayout myself_mydetails;
	private RelativeLayout save_student;

	private TextView myname;
	private TextView mysex;
	private TextView myage;
	private TextView myschool;
	private TextView myprofessional;
	private TextView myspecialty;
	private TextView myintroduce;

	private View view;
	private AlertDialog alertDialog;
	private DisplayMetrics metric;
	private int width;
	private Window window;
	/**
	 * Default shown until the server returns a specialty; it is also the dialog's starting text
	 * unless it equals the prompt string checked in the specialty branch.
	 */
	private String skilled = "暂无";

	/**
	 * Request code for the album screen. The major, school and introduction screens use the
	 * literal codes 2, 3 and 6, which onActivityResult matches.
	 */
	public static final int REQUEST_CODE_PHOTO = 1;

	private TextView photoNum;

	private LinearLayout english_sroce;
	private RelativeLayout ielts_mydetails;
	private RelativeLayout toefl_mydetails;
	private RelativeLayout GMAT_mydetails;
	private RelativeLayout GRE_mydetails;
	private RelativeLayout SAT_mydetails;
	private RelativeLayout SAT2_mydetails;
	private TextView myielts;
	private TextView mytoefl;
	private TextView myGMAT;
	private TextView myGRE;
	private TextView mySAT;
	private TextView mySAT2;
	private TextView noapprove_myielts;
	private TextView noapprove_mytoefl;
	private TextView noapprove_myGMAT;
	private TextView noapprove_myGRE;
	private TextView noapprove_mySAT;
	private TextView noapprove_mySAT2;

	private String direction;
	private long countryId;
	private String introduce ;
	/**
	 * Nickname as loaded from the server; saves fall back to it for the cached nickname when
	 * userName is empty.
	 */
	private String oldName;
	/**
	 * Language list from the profile response; only its names and ids are read, to fill the six id
	 * fields below.
	 */
	private List<EnglishPojo> baseLanguageBeans;
	
	/**
	 * Server ids for each test, matched by name from baseLanguageBeans. A test missing from that
	 * list keeps id 0, and that id is still sent with a score edit.
	 */
	private long ieltsId;
	private long toeflId;
	private long GMATId;
	private long GREId;
	private long SATId;
	private long SAT2Id;

	@Override
	protected void setRootView() {
		setContentView(R.layout.mydetailsactivity);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Each case matches a view id registered in initWidget; most rows open a dialog, and the
		// rest start a picker screen for a result.
		switch (v.getId()) {
		case R.id.mine_details_back:
			// IsChange is raised to 1 by each edit that changes a value and goes back to 0 only
			// after a successful save. Only what == 1 leaves the screen; 0 and -1 keep it open.
			if (IsChange == 1) {
				PublicPopupDialog.showInformation(SeniorDetailsActivity.this, getString(R.string.app_tip), getString(R.string.confirm_getout), new PublicPopupDialog.ClickItemCallback() {

					@Override
					public void OnItemClick(int what, Object obj) {
						switch (what) {
						case -1:
						case 0:
							break;
						case 1:
							// The tag is set only by a nickname change, so the caller receives
							// RESULT_OK with the "HasChanged" extra only in that case. The tag is
							// not cleared after a save, so the extra is sent even if the new name
							// was already saved.
							if ("HasChanged".equals(myname.getTag())) {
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
			} else {
				// Same result logic as the confirmed branch, run at once because there are no
				// unsaved edits.
				if ("HasChanged".equals(myname.getTag())) {
					Intent it = new Intent();
					Bundle bd = new Bundle();
					bd.putString("HasChanged", "Has");
					it.putExtras(bd);
					setResult(RESULT_OK, it);
					finish();
				} else {
					finish();
				}
			}
			break;
		case R.id.save_student:
			// Three outcomes: unsaved edits with a non-empty name are saved; no edits gives the
			// "not modified" toast; edits with an empty name give the "incomplete" toast.
			if (IsChange == 1 && StringUtils.isNoEmpty(userName)) {
				// Push tags are rebuilt from cached values before the post; the major and school
				// pickers update that cache.
				setNewPushTAG();
				sendSeniorRequest();
			} else if (IsChange == 0) {
				ToastUtil.toastShort(this, "个人信息未修改");
			} else {
				ToastUtil.toastShort(this, "个人信息未补全");
			}
			break;
		case R.id.name_mydetails:
			// The current name is passed as the dialog's starting text; confirming returns the
			// typed text through obj.
			PublicPopupDialog.showEdittextInformation(this, "昵称", "请输入昵称", userName, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case 0:
					case -1:
						break;
					case 1:
						String string = obj.toString();
						// Only a real change marks the screen dirty; confirming the same text just
						// rewrites the view.
						if(userName == null || !userName.equals(string)){
							IsChange = 1;
							myname.setTag("HasChanged");
						}
						userName = string;
						myname.setText(userName + "");
						break;
					}
				}
			}, 20);
			break;
		case R.id.photo_layout:
			MobclickAgent.onEvent(this, "event_senior_album");
			// The album screen returns the new photo count under "Num"; see onActivityResult.
			startActivityForResult(new Intent(this, SeniorAlbumActivity.class), REQUEST_CODE_PHOTO);
			break;
		case R.id.age_mydetails:
			// The age is parsed after StringUtils.Replace. For example, with age 22, entering "23"
			// marks the screen dirty, shows "23 岁" and stores 23; entering "22" does nothing.
			PublicPopupDialog.showNumEdittextInformation(1, SeniorDetailsActivity.this, getString(R.string.str_age), getString(R.string.englishnum), age + "", new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						if(age != Integer.parseInt(StringUtils.Replace(obj.toString()))){
							IsChange = 1;
							myage.setText(obj.toString()+ " 岁");
							age =Integer.parseInt(StringUtils.Replace(obj.toString()));							
						}
						break;
					}
				}

			});
			break;
		case R.id.school_mydetails:
			// The picker receives the current country and school ids and returns new ones under
			// "countryId" and "CollegeId" with request code 3.
			Intent nickIntent = new Intent();
			nickIntent.setClass(SeniorDetailsActivity.this, PositioningCountryActivity.class);
			nickIntent.putExtra("countryId", countryId);
			nickIntent.putExtra("schoolId", schoolId);
			startActivityForResult(nickIntent, 3);
			break;
		case R.id.professional_mydetails:
			// The picker receives the current direction and major ids and returns "directionId",
			// "persionId" and "persionName" with request code 2.
			Intent persionIntent = new Intent();
			persionIntent.setClass(SeniorDetailsActivity.this, MinePersionalDirectionActivity.class);
			persionIntent.putExtra("directionId", directionId);
			persionIntent.putExtra("majorId", majorId);
			startActivityForResult(persionIntent, 2);
			break;
		case R.id.specialty_mydetails:
			String skilling="";
			// If skilled still holds the prompt text, the dialog opens empty instead of pre-filled
			// with it.
			if(skilled.equals("请输入你擅长的事情:")){
				skilling="";
			}else{
				skilling=skilled;
			}
			PublicPopupDialog.showEdittextInformation(SeniorDetailsActivity.this, getString(R.string.specialty), getString(R.string.shanchang), skilling, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						String goods = obj.toString();
						// As with the nickname, only a changed value sets IsChange.
						if(skilled == null || !skilled.equals(goods)){
							IsChange = 1;
						}
						skilled = goods;
						myspecialty.setText(skilled + "");
						break;
					}
				}
			}, 20);
			break;
		case R.id.myself_mydetails:
			// The introduction screen returns the edited text under "introduce" with request code
			// 6.
			Intent intent = new Intent(this, MineIntroduceActivity.class);
			intent.putExtra("introduce", introduce);
			startActivityForResult(intent, 6);
			break;
		case R.id.ielts_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.ielts), getString(R.string.englishnum), ieltsString, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						// IELTS keeps one decimal place: input "6.5" is shown as "6.5 分", and "7"
						// becomes "7.0".
						DecimalFormat dcmFmt = new DecimalFormat("0.0");
						float number = Float.parseFloat(obj.toString());
						boolean check = new EnglishCheck().ieltsCheck(number);
						// Accepted only if it is within 0 to 9.0 and EnglishCheck.ieltsCheck also
						// passes; otherwise a toast is shown and nothing changes.
						if (0<=number && number <=9.0 && check==true ) {
							// A new score is shown in the unapproved view, and the approved view
							// is hidden, as the loader does for scores with isRcmd 0.
							findViewById(R.id.noapprove_ielts).setVisibility(View.VISIBLE);
							noapprove_myielts.setText(dcmFmt.format(number)+" 分");
							ieltsString = dcmFmt.format(number);
							myielts.setVisibility(View.GONE);
							// The score is posted immediately, using the raw input text rather
							// than the formatted value.
							sendEnglishRequest(ieltsId,Double.valueOf(obj.toString()),"雅思");
						} else{
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		case R.id.toefl_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.toefl), getString(R.string.englishnum), toeflString, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						// The score is cut to an int for the check and the display, while the
						// stored string and the posted value keep the raw text: "100.7" shows "100
						// 分" but posts 100.7.
						int number = (int)Double.parseDouble(obj.toString());
						boolean check = new EnglishCheck().ScoreCheck(number,"toefl");
						if (check) {
							findViewById(R.id.noapprove_toefl).setVisibility(View.VISIBLE);
							noapprove_mytoefl.setText(number+" 分");
							toeflString = obj.toString();
							mytoefl.setVisibility(View.GONE);
							sendEnglishRequest(toeflId,Double.valueOf(obj.toString()),"托福");
						} else {
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		case R.id.GMAT_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.GMAT), getString(R.string.englishnum), GMATString, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						// Same flow as TOEFL, with the check keyed "GMAT".
						int number = (int) Double.parseDouble(obj.toString());
						boolean check = new EnglishCheck().ScoreCheck(number,"GMAT");
						if (check) {
							findViewById(R.id.noapprove_GMAT).setVisibility(View.VISIBLE);
							noapprove_myGMAT.setText(number+" 分");
							GMATString = obj.toString();
							myGMAT.setVisibility(View.GONE);
							sendEnglishRequest(GMATId,Double.valueOf(obj.toString()),"GMAT");
						} else{
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		case R.id.GRE_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.GRE), getString(R.string.englishnum), GREString, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						// Same flow as TOEFL, with the check keyed "GRE".
						int number = (int)Double.parseDouble(obj.toString());
						boolean check = new EnglishCheck().ScoreCheck(number,"GRE");
						if (check) {
							findViewById(R.id.noapprove_GRE).setVisibility(View.VISIBLE);
							noapprove_myGRE.setText(number+" 分");
							GREString = obj.toString();
							myGRE.setVisibility(View.GONE);
							sendEnglishRequest(GREId,Double.valueOf(obj.toString()),"GRE");
						} else{
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		case R.id.SAT_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.SAT1), getString(R.string.englishnum), SATString, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						int number = (int)Double.parseDouble(obj.toString());
						// Checked with the "SAT" key, but posted under the language name "SAT1" to
						// match the name used when loading.
						boolean check = new EnglishCheck().ScoreCheck(number,"SAT");
						if (check) {
							findViewById(R.id.noapprove_SAT).setVisibility(View.VISIBLE);
							noapprove_mySAT.setText(number+" 分");
							SATString = obj.toString();
							mySAT.setVisibility(View.GONE);
							sendEnglishRequest(SATId,Double.valueOf(obj.toString()),"SAT1");
						} else{
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		case R.id.SAT2_mydetails:
			PublicPopupDialog.showNumEdittextInformation(0, SeniorDetailsActivity.this, getString(R.string.SAT2), getString(R.string.englishnum), SAt2String, new PublicPopupDialog.ClickItemCallback() {
				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						int number = (int)Double.parseDouble(obj.toString());
						// SAT2 is checked with the same "SAT" key as SAT1. Its unapproved view is
						// made visible after the post is queued, not before.
						boolean check = new EnglishCheck().ScoreCheck(number,"SAT");
						if (check) {
							noapprove_mySAT2.setText(number+" 分");
							SAt2String = obj.toString();
							mySAT2.setVisibility(View.GONE);
							sendEnglishRequest(SAT2Id,Double.valueOf(obj.toString()),"SAT2");
							findViewById(R.id.noapprove_SAT2).setVisibility(View.VISIBLE);
						} else{
							ToastUtil.toastShort(mActivity, "输入的成绩不符合要求！");
						}
						break;
					}
				}

			});
			break;
		}
	}

	/**
	 * 设置推送标签
	 */
	private void setNewPushTAG() {
		// Builds four tags (user type, major, degree name and school), each with the "_release"
		// suffix, and passes them to JPush with no callback. The HashSet drops duplicates, so two
		// equal values give one tag.
		Set<String> pushTags = new HashSet<String>();
		String suffix = "_release";
		String userType = CacheData.getInstance().getUserType();
		pushTags.add(userType + suffix);
		// Major, degree name and school are each shortened with StringUtils.getSubChar(…, 10)
		// before the suffix is appended.
		String major = StringUtils.getSubChar(CacheData.getInstance().getPushMajor(), 10);
		pushTags.add(major + suffix);
		String qualification = StringUtils.getSubChar(CacheData.getInstance().getPushDegreeName(), 10);
		pushTags.add(qualification + suffix);
		String school = StringUtils.getSubChar(CacheData.getInstance().getPushSchool(), 10);
		pushTags.add(school + suffix);
		JPushInterface.setTags(getApplicationContext(), pushTags, null);
	}
	
	/**
	 * 处理返回键事件
	 */
	@Override
	public void onBackPressed() {
		// Mirrors the back-button case in widgetClick: confirm only when edits are unsaved, and
		// report a nickname change through the result intent.
		if (IsChange == 1) {
			PublicPopupDialog.showInformation(SeniorDetailsActivity.this, getString(R.string.app_tip), getString(R.string.confirm_getout), new PublicPopupDialog.ClickItemCallback() {

				@Override
				public void OnItemClick(int what, Object obj) {
					switch (what) {
					case -1:
					case 0:
						break;
					case 1:
						if ("HasChanged".equals(myname.getTag())) {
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
		} else {
			if ("HasChanged".equals(myname.getTag())) {
				Intent it = new Intent();
				Bundle bd = new Bundle();
				bd.putString("HasChanged", "Has");
				it.putExtras(bd);
				setResult(RESULT_OK, it);
				finish();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Kept for toasts and strings inside the request callbacks.
		mActivity = this;
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		english_sroce = (LinearLayout)findViewById(R.id.english_sroce);
		// The score section is shown on this screen.
		english_sroce.setVisibility(View.VISIBLE);
		findViewById(R.id.mine_details_back).setOnClickListener(this);
		mydetailshead = (RelativeLayout) findViewById(R.id.mydetailshead);
		name_mydetails = (RelativeLayout) findViewById(R.id.name_mydetails);
		age_mydetails = (RelativeLayout) findViewById(R.id.age_mydetails);
		school_mydetails = (RelativeLayout) findViewById(R.id.school_mydetails);
		professional_mydetails = (RelativeLayout) findViewById(R.id.professional_mydetails);
		specialty_mydetails = (RelativeLayout) findViewById(R.id.specialty_mydetails);
		myself_mydetails = (RelativeLayout) findViewById(R.id.myself_mydetails);
		ielts_mydetails = (RelativeLayout) findViewById(R.id.ielts_mydetails);
		toefl_mydetails = (RelativeLayout) findViewById(R.id.toefl_mydetails);
		GMAT_mydetails = (RelativeLayout) findViewById(R.id.GMAT_mydetails);
		GRE_mydetails = (RelativeLayout) findViewById(R.id.GRE_mydetails);
		SAT_mydetails = (RelativeLayout) findViewById(R.id.SAT_mydetails);
		SAT2_mydetails = (RelativeLayout) findViewById(R.id.SAT2_mydetails);
		myself_mydetails = (RelativeLayout) findViewById(R.id.myself_mydetails);
		save_student = (RelativeLayout) findViewById(R.id.save_student);
		myname = (TextView) findViewById(R.id.myname);
		mysex = (TextView) findViewById(R.id.mysex);
		myage = (TextView) findViewById(R.id.myage);
		myintroduce = (TextView) findViewById(R.id.myintroduce);
		myschool = (TextView) findViewById(R.id.myschool);
		myprofessional = (TextView) findViewById(R.id.myprofessional);
		myspecialty = (TextView) findViewById(R.id.myspecialty);
		myielts = (TextView) findViewById(R.id.myielts);
		mytoefl = (TextView) findViewById(R.id.mytoefl);
		myGMAT = (TextView) findViewById(R.id.myGMAT);
		myGRE = (TextView) findViewById(R.id.myGRE);
		mySAT = (TextView) findViewById(R.id.mySAT);
		mySAT2 = (TextView) findViewById(R.id.mySAT2);
		noapprove_myielts = (TextView) findViewById(R.id.noapprove_myielts);
		noapprove_mytoefl = (TextView) findViewById(R.id.noapprove_mytoefl);
		noapprove_myGMAT = (TextView) findViewById(R.id.noapprove_myGMAT);
		noapprove_myGRE = (TextView) findViewById(R.id.noapprove_myGRE);
		noapprove_mySAT = (TextView) findViewById(R.id.noapprove_mySAT);
		noapprove_mySAT2 = (TextView)findViewById(R.id.noapprove_mySAT2);
		findViewById(R.id.photo_layout).setOnClickListener(this);
		photoNum = (TextView) findViewById(R.id.photo_num);
		
		// Each row registers this activity as its listener; these are the ids that widgetClick
		// switches on.
		myself_mydetails.setOnClickListener(this);
		age_mydetails.setOnClickListener(this);
		name_mydetails.setOnClickListener(this);
		specialty_mydetails.setOnClickListener(this);
		school_mydetails.setOnClickListener(this);
		professional_mydetails.setOnClickListener(this);
		ielts_mydetails.setOnClickListener(this);
		toefl_mydetails.setOnClickListener(this);
		GMAT_mydetails.setOnClickListener(this);
		GRE_mydetails.setOnClickListener(this);
		SAT_mydetails.setOnClickListener(this);
		SAT2_mydetails.setOnClickListener(this);
		save_student.setOnClickListener(this);
	}
		
    @Override
	protected void sendRequest() {
		super.sendRequest();
		// The profile arrives in detailReqHandler.onSuccess, which fills the fields and views.
		detailReqHandler.setCategory(SettingReqHandler.SETTING_CATEGORY.GET_INFORMATION);
		detailReqHandler.request();
	}

	/**
	 * Loads the profile. Each field is copied only when the response has a usable value, so the
	 * defaults stay otherwise.
	 */
	private SettingReqHandler<SeniorDetail> detailReqHandler = new SettingReqHandler<SeniorDetail>() {
		@Override
		protected void onSuccess(SeniorDetail data) {
			// Every response adds one to requestTime; onFailure reads it to decide whether to show
			// the popup.
			requestTime += 1;
			if (data.getCode() == 0) {
				// A successful load dismisses the popup that onFailure may have shown.
				if (null != pop && pop.isShowing()) {
					pop.dismiss();
				}
				if(data.getUserName() != null){
					myname.setText(data.getUserName());
					userName = data.getUserName();
					oldName = data.getUserName();
				}
				// Only 0 (女) and 1 (男) are applied; any other value leaves sex and its view
				// unchanged.
				if (data.getSex() == 0 || data.getSex() == 1) {
					if (data.getSex() == 0) {
						mysex.setText("女");
					} else if (data.getSex() == 1) {
						mysex.setText("男");						
					}
					sex = data.getSex();
				}
				if(data.getIntroduction() != null){
					introduce = data.getIntroduction();
					myintroduce.setText(introduce);
				}
				// An age of 0 or below is treated as not set and leaves the view blank.
				if(data.getAge() > 0){
					myage.setText(data.getAge()+" 岁");						
					age = data.getAge();
				}
				if(data.getSchool() != null && data.getSchool().getCityCname() != null){
					zone = data.getSchool().getCityCname();
					cityId = data.getSchool().getCityId();
					provinceId = data.getSchool().getStateId();
				}
				// The photo count is set on every successful load, even when it is 0.
				photoNum.setText(String.valueOf(data.getHomePicImgNum()));
				
				if(data.getSchool() != null && data.getSchool().getSchoolCname() != null){
					schoolCname = data.getSchool().getSchoolCname().trim();
					schoolId = data.getSchool().getSchoolId();
					countryId = data.getSchool().getCountryId();
					myschool.setText(schoolCname);					
				}
				// Both the direction name and the major name must be present; only the major name
				// is displayed, while both ids are kept for the save.
				if(data.getMajor() != null && data.getMajor().getDirectionCname() != null && data.getMajor().getMajorCname() != null){
					major = data.getMajor().getMajorCname();
					majorId = data.getMajor().getMajorId();
					myprofessional.setText(major +"");
					directionId = data.getMajor().getDirectionId();						
				}
				if(data.getSkilled() != null){
					skilled = data.getSkilled();
					myspecialty.setText(skilled+"");					
				}

				// The language names here must match the literals that the score branches pass to
				// sendEnglishRequest, or the id stays 0.
				baseLanguageBeans = data.getBaseLanguageBeans();
				for (int i = 0; i < baseLanguageBeans.size(); i++) {
					String name = baseLanguageBeans.get(i).getLanguageName();
					long id = baseLanguageBeans.get(i).getLanguageId();
					if (TextUtils.equals(name, "雅思")) {
						ieltsId=id;
					}else if (TextUtils.equals(name, "托福")) {
						toeflId=id;
					}else if (TextUtils.equals(name, "GMAT")) {
						GMATId=id;
					}else if (TextUtils.equals(name, "GRE")) {
						GREId=id;
					}else if (TextUtils.equals(name, "SAT1")) {
						SATId=id;
					}else if (TextUtils.equals(name, "SAT2")) {
						SAT2Id=id;
					}
				}
				List<LanguageScore> languageScores = data.getLanguageScore();
				if (languageScores!=null) {
					for (int i = 0; i < languageScores.size(); i++) {
						LanguageScore iscore = languageScores.get(i);
						// Scores are shown as whole numbers, except IELTS, which uses the raw
						// value, so 6.5 stays "6.5" while a TOEFL score of 100.0 becomes "100".
						int score =(int) iscore.getScore();
						String languageString = iscore.getLanguageName();
						if (TextUtils.equals(languageString, "托福")) {
							toeflString = score+"";
							// isRcmd 0 puts the score in the unapproved view and hides the
							// approved one; 1 puts it in the approved view. Other values only set
							// the dialog's starting text.
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_toefl).setVisibility(View.VISIBLE);
								noapprove_mytoefl.setText(score+" 分");
								mytoefl.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								mytoefl.setText(score+" 分");
							}
						}
						if (TextUtils.equals(languageString, "雅思")) {
							ieltsString = iscore.getScore()+"";
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_ielts).setVisibility(View.VISIBLE);
								noapprove_myielts.setText(iscore.getScore()+" 分");
								myielts.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								myielts.setText(iscore.getScore()+" 分");
							}
						}
						if (TextUtils.equals(languageString, "GMAT")) {
							GMATString  = score +"";
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_GMAT).setVisibility(View.VISIBLE);
								noapprove_myGMAT.setText(score+" 分");
								myGMAT.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								myGMAT.setText(score+" 分");
							}
						}
						if (TextUtils.equals(languageString, "GRE")) {
							GREString = score +"";
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_GRE).setVisibility(View.VISIBLE);
								noapprove_myGRE.setText(score+" 分");
								myGRE.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								myGRE.setText(score+" 分");
							}
						}if (TextUtils.equals(languageString, "SAT1")) {
							SATString = score+"";
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_SAT).setVisibility(View.VISIBLE);
								noapprove_mySAT.setText(score+" 分");
								mySAT.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								mySAT.setText(score+" 分");	
							}						
						}if (TextUtils.equals(languageString, "SAT2")) {
							SAt2String = score+"";
							if (iscore.getIsRcmd() == 0) {
								findViewById(R.id.noapprove_SAT2).setVisibility(View.VISIBLE);
								noapprove_mySAT2.setText(score+" 分");
								mySAT2.setVisibility(View.GONE);
							}else if (iscore.getIsRcmd() == 1) {
								mySAT2.setText(score+" 分");	
							}						
						}
					}
				}
			}
		};

		@Override
		protected void onFailure(int errorCode) {
			requestTime += 1;
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
			// The retry popup, anchored on the header, appears only when none is showing and this
			// is the first response (requestTime 1). A second failure gets only the toast.
			if (null == pop || !pop.isShowing()) {
				if (requestTime <= 1)
					showPopWindow(mydetailshead);
			}
		};

	};

	/**
	 * Posts the profile edits. Success updates the cached nickname and clears the dirty flag; a
	 * non-zero code or a network error only shows a toast.
	 */
	private SettingReqHandler<StudentDetailList> settingReqHandler = new SettingReqHandler<StudentDetailList>() {
		@Override
		protected void onSuccess(StudentDetailList data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(SeniorDetailsActivity.this, "保存成功");
				
				// Falls back to the loaded name if userName is empty when the save succeeds.
				if (StringUtils.isEmpty(userName)) {
					CacheData.getInstance().setNickName(oldName);
				}else {
					CacheData.getInstance().setNickName(userName);
				}
				// Clearing the flag lets the back button leave without confirmation, but the
				// nickname tag stays, so the result extra is still sent.
				IsChange = 0;
			}else{
				ToastUtil.toastShort(SeniorDetailsActivity.this, "保存失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};

	/**
	 * Receives score posts. It only shows toasts and does not touch IsChange.
	 */
	private SeniorRewardReqHandler<BaseModel> seniorRewardReqHandler = new SeniorRewardReqHandler<BaseModel>() {
		
		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toastShort(SeniorDetailsActivity.this, "保存成功");
			}else{
				ToastUtil.toastShort(SeniorDetailsActivity.this, "保存失败");
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity, mActivity.getString(R.string.net_error_str));
		}
		
		@Override
		protected void finish() {
			super.finish();
		}
	};

	@Override
    protected void onActivityResult(int postion, int result, Intent intent) {
        super.onActivityResult(postion, result, intent);
        // Each case is reached only with RESULT_OK; on any other result the intent extras are not
        // read.
        switch (postion) {
            case REQUEST_CODE_PHOTO:
                if (result == RESULT_OK) {
                    // Defaults to 0 if the album screen returns no "Num" extra.
                    int num = intent.getIntExtra("Num", 0);
                    photoNum.setText(String.valueOf(num));
                }
                break ;
            case 2:
			    if(result==RESULT_OK){
			    	//获取职业名称
					if(directionId!=intent.getExtras().getLong("directionId") || majorId!=intent.getExtras().getLong("persionId")){
						IsChange = 1;	
					}
					direction=intent.getExtras().getString("persionName");
					directionId=intent.getExtras().getLong("directionId");
					majorId=intent.getExtras().getLong("persionId");
					myprofessional.setText(direction);
					// The major name is cached for push tags, so the next save's setNewPushTAG
					// uses it.
					CacheData.getInstance().setPushMajor(direction);
				}
			    break;
			case 3:
			    //获取国家、学校
			    if(result==RESULT_OK){
			    	//1、获取国家
			    	if(countryId != intent.getLongExtra("countryId",-1) || schoolId !=intent.getLongExtra("CollegeId",-1)){
						IsChange = 1;
					}
					countryId=intent.getLongExtra("countryId",-1);
					//2、获取学校信息
					schoolCname=intent.getStringExtra("CollegeName");
					schoolId=intent.getLongExtra("CollegeId",-1);
					myschool.setText(schoolCname);
					// The school name is cached for push tags, just as the major name is in case
					// 2.
					CacheData.getInstance().setPushSchool(schoolCname);
				}
			    break;
			case 6:
			    if(result==RESULT_OK){
			    	//获取自我介绍
					introduce=intent.getExtras().getString("introduce");
					myintroduce.setText(introduce);
				}
			    break;
		default:
			break;	
                
        }
    }
	
	
	@Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking: start and end are paired in onResume and onPause and keyed by the
        // class name.
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }
    
    
	/**
	 * Copies every profile field into settingReqHandler and posts it as POST_SENIOR_CHANGE; the
	 * result arrives in settingReqHandler's callbacks.
	 */
	protected void sendSeniorRequest() {	
		try {
			// Text fields are passed through StringUtils.Replace and then URL-encoded as UTF-8.
			// Java platforms must support UTF-8, so the catch is not expected to run.
			settingReqHandler.setUserName(URLEncoder.encode(StringUtils.Replace(userName), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		settingReqHandler.setSex(sex);
		settingReqHandler.setAge(age);
		try {
			settingReqHandler.setSkilled(URLEncoder.encode(StringUtils.Replace(skilled), "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} 
		settingReqHandler.setProvinceId(provinceId);
		settingReqHandler.setMajorId(majorId);
		settingReqHandler.setCityId(cityId);
		settingReqHandler.setSchoolId(schoolId);
		settingReqHandler.setCountryId(countryId);
		settingReqHandler.setDirectionId(directionId);
		settingReqHandler.setCategory(SettingReqHandler.SETTING_CATEGORY.POST_SENIOR_CHANGE);
		settingReqHandler.request();
	}
	
	/**
	 * Last known score text for each test, set by the loader or an accepted edit, and used as the
	 * dialog's starting text. Each stays null until one of those happens.
	 */
	private String ieltsString;
	private String toeflString;
	private String GMATString;
	private String GREString;
	private String SATString;
	private String SAt2String;
	/**
	 * Posts one score as POST_ENGLISH. The language name is encoded the same way as the profile
	 * text fields.
	 */
	protected void sendEnglishRequest(Long languageId,double score,String languageName) {
		seniorRewardReqHandler.setLanguageId(languageId);
		seniorRewardReqHandler.setScore(score);
		try {
			seniorRewardReqHandler.setLanguageName(URLEncoder.encode(StringUtils.Replace(languageName), "UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} 
		seniorRewardReqHandler.setCategory(SeniorRewardReqHandler.CATEGORY.POST_ENGLISH);
		seniorRewardReqHandler.request();
	}
}
