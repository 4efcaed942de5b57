package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * The register screen's name for SessionImageThread: loads the picture code (what 117 with the
 * Bitmap, 116 on failure) and keeps its session cookies in sessionId and clusterSessionId.
 */
public class YzmImageThread extends SessionImageThread {

	public YzmImageThread(Context context, Handler handler, String url) {
		super(context, handler, url);
	}
}
