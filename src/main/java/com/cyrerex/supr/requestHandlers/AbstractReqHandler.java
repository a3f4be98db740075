/*
 * Drives one request cycle for a subclass. request, unCancleRequest and download first re-enable
 * delivery, then take params, http config, request type and url from the subclass's build methods
 * and hand them to Http in startRequest. Because delivery is re-enabled before buildParams runs, a
 * subclass can call abortRequest inside buildParams to stop the send. Each callback forwards a
 * result only while communicatePersistent is still true, so abortRequest also silences replies
 * already in flight. GET and POST share one loading dialog counted by pendingRequests, and finish
 * dismisses it when the count returns to zero.
 */
package com.cyrerex.supr.requestHandlers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyrerex.supr.MyLoger;
import com.cyrerex.supr.http.Http;
import com.cyrerex.supr.http.HttpCallBack;
import com.cyrerex.supr.http.HttpConfig;
import com.cyrerex.supr.http.HttpParams;
import com.cyrerex.supr.ui.core.ActivityManager;
import com.cyrerex.supr.ui.helper.LoadingAnim;
import com.cyrerex.supr.ui.helper.ViewInject;
import com.cyrerex.supr.ui.postStatus.Bimp;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Core request flow from the business layer down to the http layer.
 * Subclasses build the params, http config, request type and url, and
 * receive the results through the success and failure callbacks.
 */
public abstract class AbstractReqHandler implements IRequester {

	protected enum REQ_TYPE {
		GET, POST, DOWNLOAD
	}

	/**
	 * Created only by init(); until then startRequest logs a message and returns without sending.
	 */
	private Http http = null;
	private HttpParams params = null;
	private REQ_TYPE reqType;
	private File savaFile;
	private String url;
	/**
	 * if true, results are delivered to the handler; otherwise they are
	 * dropped.
	 */
	private boolean communicatePersistent;
	
	
	
	private LoadingAnim loadingDialog;
	/**
	 * Number of GET and POST calls started but not yet finished, and the loading dialog stays up
	 * while it is above zero. For example, two overlapping requests make it 2, and the dialog
	 * closes only after the second onFinish brings it back to 0.
	 */
	private int pendingRequests;

	protected abstract HttpParams buildParams();

	@Override
	public void init() {
		http = new Http();
	}

	protected abstract HttpConfig buildHttpConfig();

	protected abstract REQ_TYPE buildReqType();

	protected abstract String buildUrl();

	protected abstract void success(String res);

	protected abstract void failure(Throwable t, int errorNo, String strMsg);

	/**
	 * Receives a finished download. It is empty by default, so only subclasses that use download
	 * need to override it.
	 */
	protected void success(File f) {

	}

	/**
	 * Runs from the GET and POST onFinish callbacks whether or not delivery was aborted. The guard
	 * keeps the counter at or above zero even when finish runs without a matching increment.
	 */
	protected void finish() {
		if (pendingRequests > 0) {
			pendingRequests--;
		}
		if (pendingRequests == 0 && loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		Bimp.clear();
	}
	
	/**
	 * Tells the caller that a file of the upload could not be opened, once request() has returned:
	 * onFailure with -1, then finish, as for an upload that failed.
	 */
	protected void reportMissingFile(final FileNotFoundException e) {
		// Posting to the main looper runs failure and finish on the main thread, where finish may
		// dismiss the loading dialog.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				failure(e, -1, e.getMessage());
				finish();
			}
		});
	}

	/**
	 * Download progress hook, empty by default. The DOWNLOAD callback forwards every count and
	 * current value here without checking whether delivery was aborted.
	 */
	protected void loading(long count, long current){
		
	}

	@Override
	public void request(boolean showLoading) {
		if (showLoading) {
			// Reuses a dialog that is still showing, so overlapping requests share one dialog
			// instead of stacking new ones.
			if (loadingDialog == null || !loadingDialog.isShowing()) {
				loadingDialog = ViewInject.create().showLoading(
						ActivityManager.create().topActivity());
			}
			loadingDialog.setCancelable(true);
		}

		// Must come before buildParams. A buildParams that calls abortRequest clears the flag
		// again, and startRequest then sends nothing.
		resumeRequest();
		params = buildParams();
		http.setHttpConfig(buildHttpConfig());
		reqType = buildReqType();
		url = buildUrl();
		startRequest();
	}
	
	
	public void request(){
		request(true);
	}
	
	/**
	 * Same flow as request(true), except the dialog is always shown and the user cannot cancel it.
	 */
	public void unCancleRequest(){
		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = ViewInject.create().showLoading(
					ActivityManager.create().topActivity());
		}
		loadingDialog.setCancelable(false);

		resumeRequest();
		params = buildParams();
		http.setHttpConfig(buildHttpConfig());
		reqType = buildReqType();
		url = buildUrl();
		startRequest();
	}
	

	public void download(File f) {
		// Downloads skip buildParams because http.download takes only the url and the target file.
		// They are not counted in pendingRequests, and their callback does not call finish.
		resumeRequest();
		savaFile = f;
		http.setHttpConfig(buildHttpConfig());
		reqType = buildReqType();
		url = buildUrl();
		startRequest();
	}

	private void startRequest() {
		// Returns without sending when init() was never called or the subclass aborted during
		// buildParams.
		if (http == null || !communicatePersistent) {
			MyLoger.debug("You should init http first before you use it");
			return;
		}

		if (reqType == null) {
			Log.e("333", "reqType == null");
		}

		switch (reqType) {
		case GET:
			pendingRequests++;
			http.get(url, params, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					// Checked when the reply arrives, so an abortRequest issued after sending
					// drops the result, while onFinish still runs finish.
					if (communicatePersistent) {
						success(t);
					}
				}

				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (communicatePersistent) {
						failure(t, errorNo, strMsg);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					finish();
				}

			});
			break;

		case POST:
			pendingRequests++;
			http.post(url, params, new HttpCallBack() {
				public void onSuccess(String t) {
					super.onSuccess(t);
					if (communicatePersistent) {
						success(t);
					}
				}

				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (communicatePersistent) {
						failure(t, errorNo, strMsg);
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
					finish();
				}

			});

			break;
			
		case DOWNLOAD:
			http.download(url, savaFile, new HttpCallBack() {
				public void onLoading(long count, long current) {
					super.onLoading(count, current);
					loading(count, current);
				}
				
				@Override
				public void onSuccess(File t) {
					super.onSuccess(t);
					if (communicatePersistent) {
						success(t);
					}
				}
				
				@Override
				public void onFailure(Throwable t, int errorNo, String strMsg) {
					super.onFailure(t, errorNo, strMsg);
					if (communicatePersistent) {
						failure(t, errorNo, strMsg);
					}
				}
			});
			break;
		default:
			break;
		}

	}

	@Override
	public void abortRequest() {
		// here, we should also add cancel http request logic;
		communicatePersistent = false;
		// Dropping the dialog reference lets the next request create a fresh dialog.
		if (loadingDialog!=null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	@Override
	public void resumeRequest() {
		communicatePersistent = true;
	}

}
