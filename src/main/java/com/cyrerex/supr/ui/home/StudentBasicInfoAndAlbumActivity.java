/*
 * Shows one student's profile (avatar, name, location, school) and a photo grid, all loaded by a
 * single request keyed on the "UserId" intent extra. sendRequest starts the request, and its
 * success callback passes the response to setStudentData, which fills each view and hides any
 * whose value is empty. Tapping the avatar opens PicListDetailActivity on the full avatar URL, and
 * the back icon finishes the screen. The callbacks and click handlers use mActivity, which
 * initData sets to this activity.
 */
package com.cyrerex.supr.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.adapter.AlbumAdapter;
import com.cyrerex.supr.pic.download.util.ImageLoader;
import com.cyrerex.supr.pojo.StudentBasicInfoAndAlbumGetData;
import com.cyrerex.supr.requestHandlers.StudentBasicInfoAndAlbumReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * @Desc 学生基本信息及相册
 * 
 */
public class StudentBasicInfoAndAlbumActivity extends BaseActivity {
	/**
	 * 共有成员变量
	 */

	/** TOPBAR上面的返回button **/
	private ImageView mBackIV;
	/**头像IV**/
	private ImageView mPhotoIV;
	/**名字TV**/
	private TextView mNameTV;
	/**地点TV**/
	private TextView mLocTV;
	/**学校TV**/
	private TextView mCollegeTV;
	/**照片GV**/
	private GridView mPicGV;
	/**三色布LL**/
	private LinearLayout mColorLineLL;
	/**
	 * Hint layout shown in place of the photo grid when the album holds no photos.
	 */
	private RelativeLayout student_text;
	/**父activity的引用**/
	private Activity mActivity;
	/**
	 * 请求部分
	 */
	private StudentBasicInfoAndAlbumReqHandler<StudentBasicInfoAndAlbumGetData> mReqHandler = new StudentBasicInfoAndAlbumReqHandler<StudentBasicInfoAndAlbumGetData>() {

		@Override
		protected void onSuccess(StudentBasicInfoAndAlbumGetData getData) {
			// A reply with a nonzero code only toasts a data error and leaves the screen open,
			// whereas a network failure also finishes it.
			if (getData.getCode() == 0) {
				setStudentData(getData);
			} else {
				ToastUtil.toastShort(mActivity,
						mActivity.getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(mActivity,
					mActivity.getString(R.string.net_error_str));
			mActivity.finish();
		}

		@Override
		protected void finish() {
			super.finish();
		}

	};

	/**
	 * Opens the picture viewer on a one-element list at index 0, so the viewer shows only this
	 * photo; the URL is captured when setStudentData binds the listener.
	 */
	private void setHeadPicListener(ImageView headPicIV, final String photoUrlStr) {
		headPicIV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ArrayList<String> picList = new ArrayList<String>();
				picList.add(photoUrlStr);
				Intent intent = new Intent(mActivity, PicListDetailActivity.class);
				intent.putStringArrayListExtra("SharePicInfoList", picList);
				intent.putExtra("Index", 0);
				mActivity.startActivity(intent);
			}
		});
	}

	/***
	 * 给个人信息和相册的UI赋值
	 */
	private void setStudentData(StudentBasicInfoAndAlbumGetData getData) {

		//头像
		ImageLoader.getInstance().DisplayImage(
				getData.getHeaderPic() + "-ratio200", mPhotoIV,
				"head");
		// The avatar view loads the header URL with the "-ratio200" suffix appended, while the
		// viewer receives the URL without it.
		setHeadPicListener(mPhotoIV,getData.getHeaderPic());
		//昵称
		if (getData.getName() != null
				&& !"".equals(getData.getName())) {
			mNameTV.setText(getData.getName());
			mNameTV.setVisibility(View.VISIBLE);
		} else {
			mNameTV.setVisibility(View.GONE);
		}
		//地点
		if ((!TextUtils.isEmpty(getData.getProvince()))
				&& (!TextUtils.isEmpty(getData.getCity()))) {
			// A province equal to the city is shown once, otherwise the two are joined with no
			// separator, e.g. "Sichuan" and "Chengdu" give "SichuanChengdu"; either being null or
			// empty hides the whole row.
			if (getData.getProvince().equals(getData.getCity())) {
				mLocTV.setText(getData.getCity());
			} else {
				mLocTV.setText(getData.getProvince() + getData.getCity());
			}
			mLocTV.setVisibility(View.VISIBLE);
		} else {
			mLocTV.setVisibility(View.GONE);
		}
		//学校
		if (getData.getShool() != null
				&& !"".equals(getData.getShool())) {
			mCollegeTV.setText(getData.getShool());
			mCollegeTV.setVisibility(View.VISIBLE);
		} else {
			mCollegeTV.setVisibility(View.GONE);
		}
		//相册
		if (getData.getAlbumBeanList() == null
				|| getData.getAlbumBeanList().size() <= 0) {
			student_text.setVisibility(View.VISIBLE);
			mPicGV.setVisibility(View.GONE);
		}else {
			// Two parallel lists filled index by index: position i holds the compressed URL for
			// the grid cell and the full URL for the same photo, so the adapter can pair them by
			// position.
			ArrayList<String> imgeStrings = new ArrayList<String>();
			ArrayList<String> bigePicString=new ArrayList<String>();
			for (int i = 0; i < getData.getAlbumBeanList().size(); i++) {
				imgeStrings.add(getData.getAlbumBeanList().get(i).getCompressPicUrl());
				bigePicString.add(getData.getAlbumBeanList().get(i).getPicUrl());
			}
			AlbumAdapter adpter = new AlbumAdapter(mActivity,
					imgeStrings,bigePicString);
			mPicGV.setAdapter(adpter);
			mPicGV.setVisibility(View.VISIBLE);
			student_text.setVisibility(View.GONE);
		}

		//三色布颜色
		mColorLineLL.setVisibility(View.VISIBLE);
	}

	/**
	 * 现继承自BaseActivity特别需要重载的方法
	 */
	/** 布局 **/
	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_student_basic_info_and_album);
	}

	/** 微件 **/
	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// Only the back icon is handled here; setListener registered this activity as its
		// listener.
		switch (v.getId()) {
		case R.id.back_iv:
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	/** 初始化微件 **/
	@Override
	protected void initWidget() {
		super.initWidget();
		mBackIV = (ImageView) findViewById(R.id.back_iv);
		mPhotoIV = (ImageView) findViewById(R.id.photo_iv);
		mNameTV = (TextView) findViewById(R.id.name_tv);
		mLocTV = (TextView) findViewById(R.id.loc_tv);
		mCollegeTV = (TextView) findViewById(R.id.college_tv);
		mPicGV = (GridView) findViewById(R.id.pic_gv);
		mColorLineLL = (LinearLayout) findViewById(R.id.color_line_ll);
		student_text=(RelativeLayout) findViewById(R.id.student_text);
	}

	/** 设置按键监听者 **/
	@Override
	protected void setListener() {
		super.setListener();
		mBackIV.setOnClickListener(this);
	}
	
	/** 发送请求 **/
	@Override
	protected void sendRequest() {
		super.sendRequest();
		// -1 is the default when the extra is absent, and in that case no request is sent and only
		// a toast is shown.
		long userId = getIntent().getLongExtra("UserId", (long) -1);
		if (userId != -1) {
			mReqHandler.setUserId(userId + "");
			mReqHandler.request();
		} else {
			ToastUtil.toastShort(mActivity,
					getString(R.string.data_exception_str));
		}
	}

	/** 初始化数据 **/
	@Override
	protected void initData() {
		super.initData();
		mActivity = this;
	}

	@Override
	protected void onActivityResult(int postion, int result, Intent intent) {
		super.onActivityResult(postion, result, intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports page start and resume to the analytics agent under the class name, matched by
		// the end and pause calls in onPause.
		MobclickAgent.onPageStart(this.getClass().getName());
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.getClass().getName());
		MobclickAgent.onPause(this);
	}

}
