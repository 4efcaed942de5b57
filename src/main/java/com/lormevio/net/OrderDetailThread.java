package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.data.FBOrderInfo;
import com.lormevio.data.MatchRecord;

import org.xmlpull.v1.XmlPullParser;

/**
 * Loads one self-bought order (gid, hid) from the order view: a MatchDetailRequest with no extend
 * type, reporting order info (an FBOrderInfo read from the rows tag), bet rows, progress and
 * bonus-optimisation rows as its messages 61, 62, 70, 78, 79 and 106. Whether the screen was
 * opened from the chart only changes the screen's menus, not the query.
 */
public class OrderDetailThread extends MatchDetailRequest {

	public OrderDetailThread(Context context, Handler handler, String url, String gid,
			String hid, boolean isFromChart) {
		super(context, handler, url, gid, hid, null);
	}

	@Override
	protected Object readInfo(XmlPullParser parser, MatchRecord record) {
		return FBOrderInfo.read(parser);
	}
}
