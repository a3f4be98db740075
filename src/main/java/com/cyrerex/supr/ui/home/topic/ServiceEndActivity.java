/*
 * Lets the user rate a finished appointment with stars and a comment of up to 150 characters, then
 * submits the rating through requeser. If the launching intent carries Isappraised equal to 0, the
 * page instead shows the earlier rating and comment read-only, with the confirm button hidden. A
 * successful submission stores Appointment_fail=1 in the "SharedPreferences" file, returns
 * RESULT_OK and closes the page.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.ReservationReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringLengthFilter;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 历史预约页面服务结束的页面
 * 
 * @typename ServiceEndActivity.java
 */
public class ServiceEndActivity extends BaseActivity {
	private RatingBar serviceend_ratingbar;
	private RelativeLayout serviceend_back, service_confirm;
	private EditText service_edittext;
	private TextView service_nums;
	private float ratStar; // 星级评价
	private SharedPreferences mPrefer;
	private SharedPreferences.Editor mEditor;
	/**
	 * Read with Bundle.getInt, so an extras bundle lacking this key also yields 0 and takes the
	 * read-only path.
	 */
	private int Isappraised;//用来判断预约有没有被评价过，0是评价过，其他数字没评价过

	@Override
	protected void setRootView() {
		setContentView(R.layout.serviceendtext);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.serviceend_back:
			finish();
			break;
		case R.id.service_confirm:
			SystemTool.hideKeyBoard(ServiceEndActivity.this);
			// Example: three stars with a blank or space-only comment is rejected, and so is a
			// zero-star rating with text; both are checked after trimming and StringUtils.Replace.
			if (ratStar == 0
					|| TextUtils.isEmpty(StringUtils.Replace(service_edittext
							.getText().toString().trim()))) {
				ToastUtil.toastShort(ServiceEndActivity.this,
						"星级评价与评论不能为空!");
			} else {
				requeser.setAccounCategory(ReservationReqHandler.RESERVATION_CATEGORT.GET_ASSESS);
				requeser.setRatStar((int) ratStar);
				// The appointment id is read from the launching intent's extras when the rating is
				// submitted.
				requeser.setAppointId(getIntent().getExtras().getLong("appointmentId"));
				try {
					// The text passes StringUtils.Replace twice and is then URL-encoded; UTF-8 is
					// a charset every Java platform must support, so the catch is not expected to
					// run.
					requeser.setContext(URLEncoder.encode(StringUtils.Replace(StringUtils.Replace(service_edittext.getText().toString().trim())), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				requeser.request();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		serviceend_back = (RelativeLayout) findViewById(R.id.serviceend_back);
		serviceend_back.setOnClickListener(this);
		service_confirm = (RelativeLayout) findViewById(R.id.service_confirm);
		service_confirm.setOnClickListener(this);
		service_edittext = (EditText) findViewById(R.id.service_edittext);
		service_edittext.setFilters(new InputFilter[]{new StringLengthFilter(150)});
		service_nums = (TextView) findViewById(R.id.service_nums);
		serviceend_ratingbar = (RatingBar) findViewById(R.id.serviceend_ratingbar);
		serviceend_ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,float rating, boolean fromUser) {
						// The rating is kept in ratStar for validation and submission, and its
						// whole-star value picks the label text.
						ratStar = rating;
						serviceend_ratingbar.setRating(ratStar);
						service_nums.setText(SystemTool.getWeekStar((int) ratStar));
					}
				});
		if(getIntent().getExtras()!=null){
			//历史预约进的没评级结束的，有评级
			Isappraised = getIntent().getExtras().getInt("Isappraised");
			if(Isappraised==0){
				//评级结束的，内容不可以改，按钮不可以点击
				String studentContent = getIntent().getExtras().getString("studentContent");
				int studentStarNum = getIntent().getExtras().getInt("studentStarNum");
				service_edittext.setText(studentContent);
				serviceend_ratingbar.setRating(studentStarNum);
				service_confirm.setVisibility(View.GONE);
				service_edittext.setFocusable(false);
				service_edittext.setFocusableInTouchMode(false);
				// Indicator mode stops the user from changing the stars, just as the focus flags
				// stop edits to the comment.
				serviceend_ratingbar.setIsIndicator(true);
			}
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// The editor is created here because onSuccess writes through it after a rating is
		// accepted.
		mPrefer = getSharedPreferences("SharedPreferences",MODE_PRIVATE);
		mEditor = mPrefer.edit();
	}

	private ReservationReqHandler<BaseModel> requeser = new ReservationReqHandler<BaseModel>() {
		@Override
		protected void onSuccess(BaseModel data) {
			// A non-zero code leaves the page open with no message.
			if (data.getCode() == 0) {
				ToastUtil.toastShort(ServiceEndActivity.this, "评价成功!");
				mEditor.putInt("Appointment_fail",1);
				mEditor.commit();
				Intent it = new Intent();
				// The caller receives RESULT_OK with an empty intent.
				setResult(RESULT_OK,it);
				ServiceEndActivity.this.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ServiceEndActivity.this, getResources().getString(R.string.net_error_str));
		}

		@Override
		protected void finish() {
			super.finish();
		}
	};
}
