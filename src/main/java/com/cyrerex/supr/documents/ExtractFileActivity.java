/*
 * Lets the user tick up to five attachments of a topic and have them mailed to an entered address.
 * initData reads the topic id and attachment list from the intent, and createDocument binds them
 * to the pre-built rows of documentLayout, whose selected flags are the only record of what is
 * chosen. On submit, getIds turns those flags into a comma-separated id string; user type "2"
 * first fetches the point balance and confirms a cost of 2 before sending, while other types send
 * at once. initData has to run before initWidget, because createDocument reads docList,
 * documentSize and lineLayoutList.
 */
package com.cyrerex.supr.documents;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrerex.supr.R;
import com.cyrerex.supr.datapool.CacheData;
import com.cyrerex.supr.earnPoint.EarnPointMainAty;
import com.cyrerex.supr.pojo.BaseModel;
import com.cyrerex.supr.pojo.MyLeftMoneyGetData;
import com.cyrerex.supr.pojo.TopicAccessoryBean;
import com.cyrerex.supr.pojo.TopicCollect;
import com.cyrerex.supr.requestHandlers.DocumentsRequest;
import com.cyrerex.supr.requestHandlers.TopicReqHandler;
import com.cyrerex.supr.ui.core.BaseActivity;
import com.cyrerex.supr.utils.DialogUtils;
import com.cyrerex.supr.utils.ToastUtil;
import com.cyrerex.supr.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ExtractFileActivity extends BaseActivity {
	private TextView submit;
	private RelativeLayout rightLayout;
	private EditText editText;
	private List<TopicAccessoryBean> docList;
	private long topicId;
	private int documentSize;
	private LinearLayout documentLayout;
	/**
	 * Rows bound by createDocument, in document order, so setImgStatus can reach each one by
	 * index.
	 */
	private List<LinearLayout> lineLayoutList;
	/**
	 * ids and email are stored by submit so the balance dialog callback can send them once the
	 * balance reply arrives.
	 */
	private String ids;
	private String email;
	/**
	 * 课程收藏，收藏接口
	 */
	private TopicReqHandler<TopicCollect> collectRequester = new TopicReqHandler<TopicCollect>() {
		@Override
		protected void onSuccess(TopicCollect data) {
			// 0 means the collection was removed and 1 that it was added; any other value is
			// reported as a data error.
			if (data.getIsCollection() == 0) { // 收藏取消
				ToastUtil.toastShort(ExtractFileActivity.this, "取消收藏");

			} else if (data.getIsCollection() == 1) {// 收藏
				ToastUtil.toastShort(ExtractFileActivity.this, "已收藏");

			} else {
				ToastUtil.toastShort(ExtractFileActivity.this, getString(R.string.data_error_str));
			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(ExtractFileActivity.this, getResources().getString(R.string.net_error_str));
		}
	};

	/**
	 * 查看我的积点
	 */
	private TopicReqHandler<MyLeftMoneyGetData> mGetCakeReq = new TopicReqHandler<MyLeftMoneyGetData>() {
		@Override
		protected void onSuccess(MyLeftMoneyGetData data) {
			if (data.getCode() == 0) {
				final int cakeNum = data.getTotalPoint();
				// The threshold matches the cost of 2 shown in both dialogs: a balance of 3 leads
				// to the confirm dialog, a balance of 1 to the offer to collect or earn.
				if (cakeNum >= 2) {
					// 拥有的积点大于等于两个积点
					DialogUtils.showDialog(ExtractFileActivity.this, "提示", "提取附件需消耗2学饼\n" + "(现有：" + cakeNum + "个）", "取消", "确定", new DialogUtils.ItemClickCallback() {
						@Override
						public void OnItemClick(int what, Object obj) {
							// Only what == 1 sends; the request reuses the ids and email saved by
							// submit.
							if (what == 1) {// 确认下载。这时候提交请求
								request.setEmail(email);
								request.setTopicRecordId(ExtractFileActivity.this.topicId);
								request.setTopicAccessoryIds(ids);
								request.unCancleRequest();
							}
						}
					});
				} else {
					// 消耗积点不足，提示用户
					DialogUtils.showDialog(ExtractFileActivity.this, "提示", "提取附件需消耗2学饼\n" + "(现有：" + cakeNum + "个）\n" + "您可先收藏资料，赚取后提取", "收藏", "赚学饼", new DialogUtils.ItemClickCallback() {
						@Override
						public void OnItemClick(int what, Object obj) {
							// In this dialog 1 opens the earning screen and -1 collects the topic;
							// other values do nothing.
							if (what == 1) {
								// 赚积点
								Intent intent = new Intent(ExtractFileActivity.this, EarnPointMainAty.class);
								startActivity(intent);
							} else if (what == -1) {
								// 收藏
								collectRequester.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_TIPICE_COLLECT);
								collectRequester.setTopicId(ExtractFileActivity.this.topicId);
								collectRequester.request();
							}
						}
					});
				}
			} else {
				ToastUtil.toastShort(getBaseContext(), getString(R.string.data_error_str));

			}
		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toastShort(getBaseContext(), getString(R.string.net_error_str));
		}
	};

	private DocumentsRequest<BaseModel> request = new DocumentsRequest<BaseModel>(22) {

		@Override
		protected void onSuccess(BaseModel data) {
			if (data.getCode() == 0) {
				ToastUtil.toast("资料已经发送您的邮箱，请注意查收");
				// The activity closes only when the send succeeds with code 0.
				ExtractFileActivity.this.finish();
			} else {
				ToastUtil.toast(R.string.data_error_str);
			}

		}

		@Override
		protected void onFailure(int errorCode) {
			ToastUtil.toast(R.string.net_error_str);
		}
	};

	@Override
	protected void setRootView() {
		setContentView(R.layout.extract_file_activity);
	}

	@Override
	protected void initWidget() {
		TextView title = (TextView) findViewById(R.id.message_name);
		title.setText("提取文件");
		findViewById(R.id.senior_message_back).setOnClickListener(this);
		submit = (TextView) findViewById(R.id.right_text);
		rightLayout = (RelativeLayout) findViewById(R.id.edit_commit);
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.setOnClickListener(this);
		submit.setText("提交");
		editText = (EditText) findViewById(R.id.extract_edit);
		// 创建资料列表，最多显示5条
		documentLayout = (LinearLayout) findViewById(R.id.documents_layout);
		createDocument();
	}

	private void createDocument() {

		Log.d("extractdebug", "layoutsize" + documentLayout.getChildCount() + "---doc size" + documentSize);
		// Only 1 to 5 documents get rows bound; 0 or 6 leave every row unbound after an error
		// toast, and a later submit then stops at the empty-selection check.
		if (documentSize > 0 && documentSize <= 5) {
			for (int i = 0; i < documentSize; i++) {
				final TopicAccessoryBean bean = docList.get(i);
				// Rows are taken by position, so row i shows and stands for docList entry i.
				final LinearLayout childLayout = (LinearLayout) documentLayout.getChildAt(i);
				lineLayoutList.add(childLayout);
				if (childLayout != null) {
					childLayout.setVisibility(View.VISIBLE);
					childLayout.setSelected(false);
					// Each row must keep the check image as child 0 and the name text as child 2.
					final ImageView image = (ImageView) childLayout.getChildAt(0);
					image.setSelected(false);
					TextView text = (TextView) childLayout.getChildAt(2);
					text.setText(TextUtils.concat(bean.getFileName(), bean.getFileExt()));
					childLayout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.d("extractdebug", "childLayout:is select" + childLayout.isSelected() + "--image" + image.isSelected());
							// The row's selected flag is what getIds reads; the image only mirrors
							// it.
							childLayout.setSelected(!childLayout.isSelected());
							image.setSelected(childLayout.isSelected());
						}
					});

				}

			}

			// The select-all row is the layout's last child and is set up only for 3 or more
			// documents; with 2 it stays untouched.
			if (documentSize >= 3) {
				// 显示全选
				final LinearLayout lastLayout = (LinearLayout) documentLayout.getChildAt(documentLayout.getChildCount() - 1);
				lastLayout.setVisibility(View.VISIBLE);
				lastLayout.setSelected(false);
				final ImageView image = (ImageView) lastLayout.getChildAt(0);
				image.setSelected(false);
				lastLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						lastLayout.setSelected(!lastLayout.isSelected());
						image.setSelected(lastLayout.isSelected());
						// Copies the select-all state onto every document row, overriding
						// individual ticks.
						setImgStatus(lastLayout.isSelected());
					}
				});

			}

		} else {

			ToastUtil.toast("资料数量错误");

		}
	}

	private void setImgStatus(boolean isSelected) {
		for (int i = 0; i < documentSize; i++) {
			LinearLayout mLayout = lineLayoutList.get(i);
			ImageView img = (ImageView) mLayout.getChildAt(0);
			mLayout.setSelected(isSelected);
			img.setSelected(isSelected);

		}

	}

	@Override
	protected void initData() {
		// 获取数据
		Bundle mBundle = getIntent().getBundleExtra("doc");
		topicId = mBundle.getLong("topicId");
		// Unchecked cast: the list is expected under doclist in the doc bundle, next to topicId.
		docList = (List<TopicAccessoryBean>) mBundle.getSerializable("doclist");
		documentSize = docList.size();
		lineLayoutList = new ArrayList<LinearLayout>();
	}

	private String getIds() {
		final StringBuilder sb = new StringBuilder();
		int childCount = documentLayout.getChildCount();
		// 最后一项不是选择文件
		for (int i = 0; i < childCount - 1; i++) {
			if (documentLayout.getChildAt(i).isSelected()) {
				sb.append(docList.get(i).getId()).append(",");
			}

		}
		// Returns null when nothing is selected, which submit treats as empty.
		return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : null;
	}

	private void submit() {
		ids = getIds();
		email = editText.getText().toString().trim();
		// The selection is checked before the email, so a missing selection is reported first.
		if (TextUtils.isEmpty(ids)) {
			ToastUtil.toast("请勾选所要发送的资料！");
			return;
		} else {
			if (TextUtils.isEmpty(email) || !Util.isEmailAddress(email)){
				ToastUtil.toast("请正确填写邮箱");
			return;
			}
			// User type "2" must first show enough balance; any other type sends directly.
			if ("2".equals(CacheData.getInstance().getUserType())) {// 第三方
				// 获取用户余额
				mGetCakeReq.setCategory(TopicReqHandler.TOPIC_CATEGORY.GET_MY_LEFT_MONEY);
				mGetCakeReq.setConversationType(0);
				mGetCakeReq.request(true);

			} else {
				// 原始用户
				request.setEmail(email);
				request.setTopicRecordId(topicId);
				request.setTopicAccessoryIds(ids);
				request.unCancleRequest();

			}

		}
	}

	@Override
	protected void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.senior_message_back:
			this.finish();
			break;
		case R.id.edit_commit:
			submit();
			break;

		default:
			break;
		}
	}
}
