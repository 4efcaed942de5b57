package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * The app's form request under the name its task classes extend: an ApiRequest (common
 * parameters, "Resp" code and desc, parseBody for the rest of the reply).
 */
public class NetworkRunnable extends ApiRequest {

	public NetworkRunnable(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	public NetworkRunnable(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}
}
