package com.lormevio.lottery.drawmoney.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.TikuanJingduData;
import com.lormevio.net.ApiRequest;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Makes a withdrawal of an amount, confirmed with the account password (salted and hashed as
 * BankCardBindRequest sends it). Code "0" posts what 176 with the progress of the new withdrawal
 * (its "row"); other codes post what 1 with desc.
 */
public class DrawMoneyTask extends ApiRequest {

	public DrawMoneyTask(Context context, Handler handler, String url, String money,
			String password) {
		super(context, handler, url, params(money, password));
	}

	static HashMap<String, String> params(String money, String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("money", money);
		params.put("upwd", Utility.md5Digest(password.trim() + "PASSWORD_SALT_PLACEHOLDER", false));
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			TikuanJingduData data = new TikuanJingduData();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG && "row".equals(parser.getName())) {
					data.setSuccess(parser.getAttributeValue(null, "success"));
					data.setMoney(parser.getAttributeValue(null, "money"));
					data.setCashdate(parser.getAttributeValue(null, "cashdate"));
					data.setCashid(parser.getAttributeValue(null, "cashid"));
					data.setChisconfdate(parser.getAttributeValue(null, "chisconfdate"));
					data.setCpredicttime(parser.getAttributeValue(null, "cpredicttime"));
				}
				eventType = parser.next();
			}
			msg.what = 176;
			msg.obj = data;
		} else {
			msg.what = 1;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
