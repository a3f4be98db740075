package com.cyrerex.supr.http.core;

import android.os.AsyncTask;

/**
 * An AsyncTask whose background work may throw: the exception is handed to onPostExecuteSafely
 * on the main thread instead of crashing the worker.
 */
public abstract class SafeTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private Exception exception;

	@Override
	protected final Result doInBackground(Params... params) {
		try {
			return doInBackgroundSafely(params);
		} catch (Exception e) {
			exception = e;
			return null;
		}
	}

	@Override
	protected final void onPostExecute(Result result) {
		try {
			onPostExecuteSafely(result, exception);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected abstract Result doInBackgroundSafely(Params... params) throws Exception;

	/**
	 * On the main thread. e is what doInBackgroundSafely threw (result is then null), or null.
	 */
	protected void onPostExecuteSafely(Result result, Exception e) throws Exception {
	}
}
