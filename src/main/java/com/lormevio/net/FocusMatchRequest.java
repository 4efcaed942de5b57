package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import java.util.HashMap;

/**
 * Follows or unfollows a match (ftype "1" / "0" with the match's ids). The screen reads no reply;
 * a failed request posts what 2 as every ApiRequest does.
 */
public class FocusMatchRequest extends NetworkRunnable {

	public FocusMatchRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		super(context, handler, url, params);
	}
}
