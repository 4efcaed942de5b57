package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * The app's form request under the name the user and recharge requests extend: an ApiRequest
 * posted to the given url.
 */
public class BaseNetRequest extends ApiRequest {

	public BaseNetRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
}
