/*
 * Lets the user edit the remark for one friend, whose id and current remark arrive as "FriendId"
 * and "Remark" extras in the launching intent. initWidget reads those extras and limits the input.
 * Tapping save checks the text, loads it into the request handler and sends the request. When the
 * handler reports success, the text and friend id are returned to the calling screen and the
 * screen closes. commit_message is written by the click handler and read later by the success
 * callback, so it holds the text from the most recent save.
 */
package com.cyrerex.supr.ui.home;

import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.AddFriendRemarkReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.StringLengthFilter;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FriendRemarkActivity extends BaseActivity {
	private EditText mET;
	private View back;
	private TextView mSaveTV;
	private String commit_message;
	private long mFriendId;

	private AddFriendRemarkReqHandler<BaseModel> mAddRemarkReq=new AddFriendRemarkReqHandler<BaseModel>(){

		@Override
		protected void onSuccess(BaseModel response) {
			if(response.getCode()==0){
				ToastUtil.toastShort(FriendRemarkActivity.this, "保存成功");
				// The result carries commit_message, the trimmed plain text, not the URL-encoded
				// value that was sent to the server.
				setResult(RESULT_OK,new Intent().putExtra("Remark", commit_message).putExtra("FriendId", mFriendId));
				FriendRemarkActivity.this.finish();
			}else{
				ToastUtil.toastShort(FriendRemarkActivity.this, getResources().getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(FriendRemarkActivity.this, getResources().getString(R.string.net_error_str));
		}
		
		@Override
		protected void finish() {
			super.finish();
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_friend_remark);
	}
	@Override
	protected void initWidget() {
		super.initWidget();
		mET=(EditText) findViewById(R.id.et);
		// StringLengthFilter caps what can be typed, with a limit of 100.
		mET.setFilters(new InputFilter[]{ new StringLengthFilter(100)});
		back=findViewById(R.id.feedback_back);
		mSaveTV=(TextView) findViewById(R.id.save_tv);
		
		// Falls back to -1 when the extra is missing, and that value is still what gets sent as
		// the friend id.
		mFriendId=getIntent().getLongExtra("FriendId", -1);
		mET.setText(getIntent().getStringExtra("Remark"));
	}

	@Override
	protected void setListener() {
		super.setListener();
		back.setOnClickListener(this);
		mSaveTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedback_back:
			finish();
			break;
		case R.id.save_tv:
			SystemTool.hideKeyBoard(this);
			commit_message = mET.getText().toString().trim();   
			// Input made only of whitespace trims to an empty string, so it shows the prompt and
			// no request is sent.
			if (commit_message != null && !commit_message.isEmpty()) {
				mAddRemarkReq.setFriendId(mFriendId);
				try {
					// The field is read again, passed through StringUtils.Replace and URL-encoded
					// as UTF-8. If encoding throws, the remark is left unset and request still
					// runs.
					mAddRemarkReq.setRemark(URLEncoder.encode(StringUtils.Replace(mET.getText().toString().trim()), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				mAddRemarkReq.request();
			}else{
				ToastUtil.toastShort(this, "请输入内容");
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page and session tracking, paired with the matching calls in onPause.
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
