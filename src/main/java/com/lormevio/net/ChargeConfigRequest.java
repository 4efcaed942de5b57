package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.LDBankData;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads the settings of one recharge channel for an amount: the row's limits, rate and the real
 * name bound to the account. Code "0" posts what 93 with the LDBankData and the charge type in
 * arg1; another code posts what 2 with desc.
 */
public class ChargeConfigRequest extends NetworkRunnable {

	private String chargeType;

	public ChargeConfigRequest(Context context, Handler handler, String url, String money,
			String chargeType) {
		super(context, handler, url, params(money, chargeType));
		this.chargeType = chargeType;
	}

	private static HashMap<String, String> params(String money, String chargeType) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("addmoney", money);
		params.put("rectype", chargeType);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!"0".equals(code)) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = desc;
			getHandler().sendMessage(msg);
			return;
		}
		LDBankData data = new LDBankData();
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
				data.setUserName(parser.getAttributeValue(null, "realname"));
				data.setUserId(parser.getAttributeValue(null, "idcard"));
				data.setMinRecharge(parser.getAttributeValue(null, "min"));
				data.setMaxRecharge(parser.getAttributeValue(null, "max"));
				data.setRealMoney(parser.getAttributeValue(null, "realmoney"));
				data.setDesc(parser.getAttributeValue(null, "desc"));
				String rate = parser.getAttributeValue(null, "rate");
				if (!TextUtils.isEmpty(rate)) {
					data.setRate(Double.parseDouble(rate));
				}
			}
			eventType = parser.next();
		}
		Message msg = Message.obtain();
		msg.what = 93;
		msg.arg1 = Integer.parseInt(chargeType);
		msg.obj = data;
		getHandler().sendMessage(msg);
	}
}
