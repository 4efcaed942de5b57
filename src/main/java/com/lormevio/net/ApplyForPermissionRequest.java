package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * Asks whether the user may apply to change the withdrawal bank card: SimpleResultTask's reply,
 * the Resp code as arg1 of what 108 (0 may apply, 1 to 4 why not) with desc in obj.
 */
public class ApplyForPermissionRequest extends SimpleResultTask {

	public ApplyForPermissionRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
}
