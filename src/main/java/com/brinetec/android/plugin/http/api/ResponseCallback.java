package com.brinetec.android.plugin.http.api;

/**
 * Receives the outcome of a request on the UI thread.
 */
public interface ResponseCallback
{
	/**
	 * @param content the body of a 200 reply
	 */
	void onSuccess(String content);

	/**
	 * @param e the exception that stopped the request, or null for a reply other than 200
	 */
	void onFailure(Exception e);

	default void onResult(String content)
	{
		onSuccess(content);
	}

	default void onError(Exception e)
	{
		onFailure(e);
	}
}
