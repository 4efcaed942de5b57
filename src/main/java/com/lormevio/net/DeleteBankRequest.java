package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Removes a signed bank card of a pay channel (bank id and the channel's user pay id). Code "0"
 * posts what 102 with the removed BankInfo; anything else, a failed request included, posts an
 * empty what 103.
 */
public class DeleteBankRequest extends NetworkRunnable {

	private BankInfo bankInfo;

	public DeleteBankRequest(Context context, Handler handler, String url, String channelCode,
			BankInfo bankInfo) {
		super(context, handler, url, params(channelCode, bankInfo));
		this.bankInfo = bankInfo;
	}

	private static HashMap<String, String> params(String channelCode, BankInfo bankInfo) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("paymethod", channelCode);
		params.put("bankid", bankInfo.getBankId());
		params.put("userpayid", bankInfo.getUserPayId());
		return params;
	}

	@Override
	protected void onError(String string, Exception e) {
		getHandler().sendEmptyMessage(103);
	}

	@Override
	protected void onStatusError(int statusCode) {
		getHandler().sendEmptyMessage(103);
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if ("0".equals(code)) {
			Message msg = Message.obtain();
			msg.what = 102;
			msg.obj = bankInfo;
			getHandler().sendMessage(msg);
		} else {
			getHandler().sendEmptyMessage(103);
		}
	}
}
