package com.lormevio.net;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Apache HTTP client of the app's requests. CachedHttpTask runs its request through executeRequest
 * and frees the connections with release once the reply is read; the screens that fetch a file
 * themselves call execute and shutdown.
 */
public class NetworkClient extends DefaultHttpClient {

	public NetworkClient(Context context) {
		super();
	}

	public HttpResponse executeRequest(HttpUriRequest request) throws IOException {
		return execute(request);
	}

	public void release() {
		shutdown();
	}

	public void shutdown() {
		getConnectionManager().shutdown();
	}
}
