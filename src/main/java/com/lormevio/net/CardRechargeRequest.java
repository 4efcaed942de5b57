/*
 * Posts a card top-up as a UTF-8 form and reports the outcome to the caller's Handler. The
 * constructor stores the amounts, card number, card password and deal id, and createEntity appends
 * them to the list from getParams. After the base class parsing, parseBody sends what 176 with no
 * payload when the reply code is "0", or what 2 carrying the raw body otherwise.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CardRechargeRequest extends ApiRequest {
	private String addMoney;
	private String tkMoney;
	private String cardNum;
	private String cardPass;
	private String dealId;

	public CardRechargeRequest(Context context, Handler handler, String url,
			String addMoney, String tkMoney, String cardNum, String cardPass,
			String dealId) {
		super(context, handler, url);
		this.tkMoney = tkMoney;
		this.addMoney = addMoney;
		this.tkMoney = tkMoney;
		this.cardNum = cardNum;
		this.cardPass = cardPass;
		this.dealId = dealId;

	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> list = getParams();
		list.add(new BasicNameValuePair("addmoney", addMoney));
		// The bankid is fixed at "9009" for every request of this class, while each other field
		// comes from the constructor.
		list.add(new BasicNameValuePair("bankid", "9009"));
		list.add(new BasicNameValuePair("tkMoney", tkMoney));
		list.add(new BasicNameValuePair("cardnum", cardNum));
		list.add(new BasicNameValuePair("cardpass", cardPass));
		list.add(new BasicNameValuePair("dealid", dealId));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
				"utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String errorCode, String body)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, errorCode, body);
		// An empty or null code counts as failure here, so it falls to the what 2 branch along
		// with the body.
		if (!TextUtils.isEmpty(errorCode) && errorCode.equals("0")) {
			getHandler().sendEmptyMessage(176);
		} else {
			Message m = Message.obtain();
			m.what = 2;
			m.obj = body;
			getHandler().sendMessage(m);
		}
	}
}
