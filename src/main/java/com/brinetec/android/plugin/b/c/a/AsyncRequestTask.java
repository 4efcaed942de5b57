package com.brinetec.android.plugin.b.c.a;

import android.os.AsyncTask;

import com.brinetec.android.plugin.b.b.HttpRequest;
import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.http.api.ResponseCallback;
import com.brinetec.android.plugin.b.c.TaskCallback;

/**
 * Runs one request off the UI thread and reports back on the UI thread. An AsyncTask executes only
 * once, so use a new instance per request.
 */
public class AsyncRequestTask extends AsyncTask<Void,Integer,String> implements TaskCallback {
	
	private RequestProvider requestProvider;
	private ResponseCallback resultListener;
	private Exception error;

	@Override
	protected String doInBackground(Void... params) {
		return sendRequest(params);
	}
	
	@Override
	protected void onPostExecute(String result) {
		deliverResult(result);
	}

	@Override
	public void execute2(RequestProvider requestProvider, ResponseCallback resultListener) {
		this.requestProvider = requestProvider;
		this.resultListener = resultListener;
		execute();
	}
	
	protected String sendRequest(Void... params) {
		HttpRequest request = requestProvider.createRequest();
		String result = null;
		try {
			result = request.execute();
		} catch (Exception e) {
			this.error = e;
		}
		return result;
	}
	
	/**
	 * Null means error. That includes a non-200 status, where no exception was caught, so onError
	 * can receive null.
	 */
	protected void deliverResult(String result) {
		if (result == null) {
			this.resultListener.onError(this.error);
		} else {
			this.resultListener.onResult(result);
		}
	}
}
