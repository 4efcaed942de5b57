package com.brinetec.android.plugin.b.c;

import com.brinetec.android.plugin.http.api.RequestProvider;
import com.brinetec.android.plugin.http.api.ResponseCallback;

/**
 * Runs a request and reports its outcome to the listener.
 */
public interface TaskCallback
{
	void execute2(RequestProvider requestProvider, ResponseCallback resultListener);
}
