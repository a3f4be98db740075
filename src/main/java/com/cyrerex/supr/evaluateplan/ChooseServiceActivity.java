/*
 * Shows two service choices for the student passed in the "chatData" extra. When one is tapped, it
 * asks the server through EvaluatePlanRequest whether that student qualifies, and only then opens
 * the matching material screen. initData must run before any tap, because chooseService reads
 * chatModel for the student id and passes it on. An OK result from the next screen is relayed back
 * by onActivityResult.
 */
package com.cyrerex.supr.evaluateplan;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.pojo.ChatModel;
import com.cyrerex.supr.pojo.PushServiceModel;
import com.cyrerex.supr.requestHandlers.EvaluatePlanRequest;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.ui.home.PerfectMaterialActivity;
import com.cyrerex.supr.ui.home.PerfectMaterialForLanguageActivity;
import com.cyrerex.supr.utils.ToastUtil;

public class ChooseServiceActivity extends BaseActivity{

	private ChatModel chatModel;
	
	@Override
	protected void setRootView() {
		setContentView(R.layout.choose_service_activity);
	}

	@Override
	protected void initData() {
		chatModel = (ChatModel) getIntent().getSerializableExtra("chatData");
	}

	@Override
	protected void initWidget() {
		((TextView) findViewById(R.id.message_name)).setText("选择服务");
		findViewById(R.id.choose_plan).setOnClickListener(this);
		findViewById(R.id.choose_lanaguage).setOnClickListener(this);
		findViewById(R.id.senior_message_back).setOnClickListener(this);
	}

	/**
	 * id is the tapped view's id. Only R.id.choose_plan leads to PerfectMaterialActivity; any
	 * other id, here choose_lanaguage, opens the language variant.
	 */
	private void chooseService(final int id){
		EvaluatePlanRequest<PushServiceModel> request = new EvaluatePlanRequest<PushServiceModel>(17){

			@Override
			protected void onSuccess(PushServiceModel data) {
				// A code other than 0 shows the server's own message, while a network failure in
				// onFailure shows a fixed error string instead.
				if (data.getCode()==0) {
					// Only 0 lets the flow continue; 1, 2 and 3 each toast their own reason, and
					// every other value falls to the last branch.
					int status = data.getIsVeryGoodAppraise();
					if (status==0) {
						Intent intent = new Intent();
						if (id==R.id.choose_plan) {
							intent.setClass(ChooseServiceActivity.this, PerfectMaterialActivity.class);
						}else{
							intent.setClass(ChooseServiceActivity.this, PerfectMaterialForLanguageActivity.class);
						}
						intent.putExtra("chatData", chatModel);
						intent.putExtra("FromWho", "1");
						// The same number 17 is passed to the request constructor above.
						// onActivityResult never checks requestCode, so any OK result closes this
						// screen.
						startActivityForResult(intent, 17);
					}else if (status==1) {//不是学生用户
						ToastUtil.toast("只能对学生用户进行此项服务");
					}else if (status==2) {//五星好评失败
						ToastUtil.toast("未收到过该学生五星好评，无法完善资料");
					}else if (status==3) {//使用过此服务
						ToastUtil.toast("该学生已使用过此项服务，请选择其他学生");
					}
					else{//正在进行此服务
						ToastUtil.toast("目前该学生有对应学长在进行此项服务，请等待");
					}
				}
				else{
					ToastUtil.toast(data.getMsg());
				}
			}

			@Override
			protected void onFailure(int errorCode) {
				ToastUtil.toast(getString(R.string.net_error_str));
			}
		};
		request.setStudentUserId(chatModel.getChatUesrId());
		request.request();
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int result, Intent intent) {
		super.onActivityResult(requestCode, result, intent);
		// The OK is passed up to the caller and this screen closes, so it is skipped on the way back.
		if (result==RESULT_OK) {
			setResult(result);
			finish();
		}
	}
	
	@Override
	protected void widgetClick(View v) {
		// Handles the ids registered in initWidget: back closes the screen, and both service views
		// share chooseService.
		switch (v.getId()) {
		case R.id.senior_message_back:
			finish();
			break;
		case R.id.choose_plan:
		case R.id.choose_lanaguage:
			chooseService(v.getId());
			break;
		}
	}

}
