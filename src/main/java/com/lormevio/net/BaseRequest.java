package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * The app's form request under the name the list requests extend: an ApiRequest posted to the
 * url its subclass hands in.
 */
public class BaseRequest extends ApiRequest {

	public BaseRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
}
