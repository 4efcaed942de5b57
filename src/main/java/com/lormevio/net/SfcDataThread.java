package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

/**
 * Loads one football-pool order (gids "80" and "81") from the pool order view, with the same
 * reply and messages as OrderDetailThread.
 */
public class SfcDataThread extends MatchDetailRequest {

	public SfcDataThread(Context context, Handler handler, String url, String gid, String hid) {
		super(context, handler, url, gid, hid, null);
	}
}
