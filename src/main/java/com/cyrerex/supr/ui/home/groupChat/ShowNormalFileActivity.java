/*
 * Downloads the attachment of a chat file message and then opens it. initWidget reads a
 * FileMessageBody from the "msgbody" extra, and EMChatManager downloads its remote URL to the
 * message's local path. Each callback hands its work to runOnUiThread. Progress updates the bar;
 * success opens the file and finishes the activity; an error deletes any file at the local path,
 * shows a toast with the error message and finishes.
 */
package com.cyrerex.supr.ui.home.groupChat;

import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.FileMessageBody;
import com.easemob.util.FileUtils;
import com.cyrerex.supr.R;
import com.cyrerex.supr.ui.core.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ShowNormalFileActivity extends BaseActivity {
	private File file;
	private ProgressBar progressBar;

	@Override
	protected void initWidget() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		FileMessageBody messageBody = (FileMessageBody)getIntent().getParcelableExtra("msgbody");
		// Kept as a field so the success and error callbacks open or delete the same local path.
		file = new File(messageBody.getLocalUrl());

		// 接收文件
		Map<String, String> maps = new HashMap<String, String>();
		// A "share-secret" entry goes into the map only when the message's secret is non-empty;
		// otherwise the map passed to the download is empty.
		if (!TextUtils.isEmpty(messageBody.getSecret())) {
			maps.put("share-secret", messageBody.getSecret());
		}
		EMChatManager.getInstance().downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps,
				new EMCallBack() {

					@Override
					public void onSuccess() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								FileUtils.openFile(file, ShowNormalFileActivity.this);
								finish();
							}
						});

					}

					@Override
					public void onProgress(final int progress, String status) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setProgress(progress);
							}
						});

					}

					@Override
					public void onError(int error, final String msg) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Deletes whatever was written to the local path, so a failed
								// download leaves no file there.
								if (file != null && file.exists() && file.isFile())
									file.delete();
								String st1 = getResources().getString(R.string.Failed_to_download_file);
								Toast.makeText(ShowNormalFileActivity.this, st1 + msg, Toast.LENGTH_SHORT).show();
								finish();
							}
						});

					}
				});
	}

	@Override
	protected void setRootView() {
		setContentView(R.layout.activity_show_file);
	}

}
