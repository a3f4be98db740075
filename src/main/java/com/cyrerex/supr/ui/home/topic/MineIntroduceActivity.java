/*
 * Lets the user edit a self-introduction that starts with the "introduce" extra. The back button
 * and the system back both leave at once when the text is unchanged, and otherwise ask for
 * confirmation. Submitting sends the trimmed text, URL-encoded, through UserInfoReqHandler. On a
 * success code, it returns the trimmed text to the caller under "introduce" with RESULT_OK.
 */
package com.cyrerex.supr.ui.home.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.requestHandlers.UserInfoReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.PublicPopupDialog;
import com.cyrerex.supr.utils.StringUtils;
import com.cyrerex.supr.utils.SystemTool;
import com.cyrerex.supr.utils.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

//我的主页---自我介绍

public class MineIntroduceActivity extends BaseActivity {
	private RelativeLayout mine_introduce_back, mine_introduce_query;
	private EditText myintroducetext;
	/**
	 * Holds the value the screen opened with. It stays "" when the extra is empty or absent, and
	 * every "has it changed" check compares against it.
	 */
	private String introduction = "";

	@Override
	protected void setRootView() {
		setContentView(R.layout.myintroduceactivity);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		// The keyboard is hidden before any click is handled, so it does not remain over the
		// dialog or the previous screen.
		SystemTool.hideKeyBoard(this);
		switch (v.getId()) {
		case R.id.mine_introduce_back:
			// The comparison uses the untrimmed text, so adding only spaces counts as a change and
			// triggers the confirmation dialog.
			if (introduction.equals(myintroducetext.getText().toString())) {
				finish();
			} else {
				PublicPopupDialog.showInformation(MineIntroduceActivity.this,
						getString(R.string.app_tip),
						getString(R.string.confirm_getout),
						new PublicPopupDialog.ClickItemCallback() {
							@Override
							public void OnItemClick(int what, Object obj) {
								// 确定退出
								if (what == 1) {
									finish();
								}
							}
						});
			}
			break;

		case R.id.mine_introduce_query:
			// Empty input is refused with a toast. Unchanged input closes the screen without a
			// request.
			if (!StringUtils.isEmpty(myintroducetext.getText().toString())) {

				// 先判断是否是原值, 如果改原值则无需要修改,直接退出,
				if (myintroducetext.getText().toString().equals(introduction)) {
					ToastUtil.toastShort(MineIntroduceActivity.this, "无需修改");
					finish();
					return;
				}

				// The category must be set before request() so the handler sends the introduction
				// update.
				reqHandler.setCategory(UserInfoReqHandler.ACCOUNT_CATEGORY.POST_INTRO);
				try {
					// Java requires every runtime to support UTF-8, so the catch only meets the
					// checked-exception rule.
					reqHandler.setIntroduction(URLEncoder.encode(myintroducetext.getText().toString().trim(), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				reqHandler.request();
			} else {
				ToastUtil.toastShort(MineIntroduceActivity.this, "请输入自我介绍");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		SystemTool.hideKeyBoard(this);
		// The same rule as the on-screen back button, so both exits behave alike.
		if (introduction.equals(myintroducetext.getText().toString())) {
			finish();
		} else {
			PublicPopupDialog.showInformation(MineIntroduceActivity.this,
					getString(R.string.app_tip),
					getString(R.string.confirm_getout), new PublicPopupDialog.ClickItemCallback() {
						@Override
						public void OnItemClick(int what, Object obj) {
							// 确定退出
							if (what == 1) {
								finish();
							}
						}
					});
		}
	}

	@Override
	protected void initWidget() {
		super.initWidget();
		findViewById(R.id.myintroduce).setVisibility(View.VISIBLE);
		mine_introduce_back = (RelativeLayout) this
				.findViewById(R.id.mine_introduce_back);
		mine_introduce_back.setOnClickListener(this);
		mine_introduce_query = (RelativeLayout) this
				.findViewById(R.id.mine_introduce_query);
		mine_introduce_query.setOnClickListener(this);
		mine_introduce_query.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		myintroducetext = (EditText) this
				.findViewById(R.id.myintroduceedittext);

		// Requires the starting intent to carry an extras bundle. The value is used only when it
		// is neither null nor "".
		if (!"".equals(getIntent().getExtras().getString("introduce"))
				&& getIntent().getExtras().getString("introduce") != null) {
			introduction = getIntent().getExtras().getString("introduce");
			System.out.println("introduction=" + introduction);
			myintroducetext.setText(introduction);
			// The cursor is placed at the end of the restored text.
			myintroducetext.setSelection(introduction.length());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking is started here and ended in onPause, so each visible period is counted
		// once.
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
	 * A single handler per screen. Its callbacks close the screen or report a network error.
	 */
	private UserInfoReqHandler<BaseModel> reqHandler = new UserInfoReqHandler<BaseModel>() {

		@Override
		protected void onSuccess(BaseModel data) {
			// Only code 0 counts as success. Any other code does nothing, so the user can edit and
			// submit again.
			if(data.getCode()==0){
				ToastUtil.toastShort(MineIntroduceActivity.this,
						"修改成功");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The result carries the trimmed text, which matches what was sent.
				bundle.putString("introduce", myintroducetext.getText().toString().trim());
				intent.putExtras(bundle);
				MineIntroduceActivity.this.setResult(RESULT_OK, intent);
				MineIntroduceActivity.this.finish();
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(MineIntroduceActivity.this,
					MineIntroduceActivity.this.getResources().getString(R.string.net_error_str));
		}
	};

}
