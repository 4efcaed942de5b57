package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BankInfo;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks which pay channel serves this card, amount and phone. Code "0" posts what 102 with the
 * row's routing string ("channel_..._..._bankId"), the card auth flag in arg1 and the limit per
 * charge in arg2; any other code posts what 103 with desc.
 */
public class ChargeRoutingRequest extends NetworkRunnable {

	public ChargeRoutingRequest(Context context, Handler handler, String url, BankInfo bankInfo,
			int money, String cardNo, String mobile) {
		super(context, handler, url, params(bankInfo, money, cardNo, mobile));
	}

	private static HashMap<String, String> params(BankInfo bankInfo, int money, String cardNo,
			String mobile) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bankid", bankInfo.getBankId());
		params.put("cardtype", bankInfo.getCardType());
		params.put("cardno", cardNo);
		params.put("mobile", mobile);
		params.put("addmoney", String.valueOf(money));
		return params;
	}

	public boolean isInProgress() {
		return isRunning();
	}

	public boolean isAlive() {
		return isRunning();
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			msg.what = 102;
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
					msg.obj = parser.getAttributeValue(null, "routing");
					String authFlag = parser.getAttributeValue(null, "cardAuthFlag");
					String limit = parser.getAttributeValue(null, "limit");
					if (!TextUtils.isEmpty(authFlag)) {
						msg.arg1 = Integer.parseInt(authFlag);
					}
					if (!TextUtils.isEmpty(limit)) {
						msg.arg2 = (int) Double.parseDouble(limit);
					}
				}
				eventType = parser.next();
			}
		} else {
			msg.what = 103;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
