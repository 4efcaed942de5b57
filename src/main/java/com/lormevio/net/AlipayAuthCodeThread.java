package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.LormevioAccountData;
import com.lormevio.data.ZfbResponseData;
import com.lormevio.lottery.FragmentUserCenter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Hands the Alipay authorization code to the server, which logs the Alipay user in or says what
 * is missing:
 * code "0" logged in (the account name "nickid" and the credentials of the "Resp" element are
 * stored) - what 47;
 * code "1" no account bound yet - what 52 with a ZfbResponseData holding the accounts ("row"
 * elements) the Alipay user may bind, or what 49 when the Alipay user has no mobile number;
 * code "2" an account exists but has no mobile number - what 50 with its name ("nickid");
 * any other code - what 46 with desc.
 */
public class AlipayAuthCodeThread extends NetworkRunnable {

	public AlipayAuthCodeThread(Context context, Handler handler, String url, String authCode) {
		super(context, handler, url, params(authCode));
	}

	private static HashMap<String, String> params(String authCode) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("authcode", authCode);
		return params;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		Message msg = Message.obtain();
		if ("0".equals(code)) {
			RegisterUserRunnable.saveLogin(parser, getUserConfig());
			String nickid = parser.getAttributeValue(null, "nickid");
			getUserConfig().setUserName(nickid);
			FragmentUserCenter.mLoginUserName = nickid;
			msg.what = 47;
		} else if ("2".equals(code)) {
			msg.what = 50;
			msg.obj = parser.getAttributeValue(null, "nickid");
		} else if ("1".equals(code)) {
			ZfbResponseData data = new ZfbResponseData();
			ArrayList<LormevioAccountData> accounts = new ArrayList<LormevioAccountData>();
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					if ("zfb".equals(parser.getName())) {
						data.setAlipayMobileno(parser.getAttributeValue(null, "mobileno"));
					} else if ("row".equals(parser.getName())) {
						LormevioAccountData account = new LormevioAccountData();
						account.setNickid(parser.getAttributeValue(null, "nickid"));
						account.setLogo(parser.getAttributeValue(null, "logo"));
						accounts.add(account);
					}
				}
				eventType = parser.next();
			}
			data.setDatas(accounts);
			msg.what = TextUtils.isEmpty(data.getAlipayMobileno()) ? 49 : 52;
			msg.obj = data;
		} else {
			msg.what = 46;
			msg.obj = desc;
		}
		getHandler().sendMessage(msg);
	}
}
