package com.brinetec.android.plugin.http.api;

import com.brinetec.android.plugin.b.b.HttpRequest;

/**
 * A request to the plug-in's server: hands its prepared HttpRequest to the task that runs it.
 */
public interface RequestProvider
{
	HttpRequest getRequest();

	default HttpRequest createRequest()
	{
		return getRequest();
	}
}
