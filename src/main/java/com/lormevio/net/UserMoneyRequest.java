/*
 * Sends a money request carrying an amount, a game id and the channel id, then reads several kinds
 * of data from one response. Elements other than "row" each post their own handler message as soon
 * as they are met: 7 for the balance, 8 for a returned pid and 23 for binding info. "row" elements
 * only collect into a list. That list is posted as message 64 after END_DOCUMENT, so it always
 * arrives after any of the others, which keep document order.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BindingInfo;
import com.lormevio.data.MoneyRecord;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserMoneyRequest extends ApiRequest {
	
	/**
	 * Sent as trade_imoney; shadowed inside parseBody by the balance read from the response.
	 */
	private String money;
	private String gameId;
	public UserMoneyRequest(Context context, Handler handler, String address,String money,String gameId) {
		super(context, handler, address);
		this.money = money;
		this.gameId = gameId;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {

		ArrayList<NameValuePair> params = getParams();

		params.add(new BasicNameValuePair("trade_gameid", gameId));
		// The channel id comes from ChannelUtil at the moment the entity is built, not from the
		// constructor.
		params.add(new BasicNameValuePair("trade_isource", ChannelUtil.getChannelId()));
		params.add(new BasicNameValuePair("trade_imoney", money));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");

		return entity;
	}
	
	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);

		int eventType = parser.getEventType();
		String name = null;

		ArrayList<MoneyRecord> mMoneyList = new ArrayList<MoneyRecord>();

		while (XmlPullParser.END_DOCUMENT != eventType) {
			name = parser.getName();

			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("usermoney".equals(name)) {
					// The attribute has the same name as its element. Message 7 is skipped when it
					// is absent, but an empty string is still sent.
					String money = parser.getAttributeValue(null, "usermoney");
					if (null != money) {
						Message msg = Message.obtain();
						msg.what = 7;
						msg.obj = money;
						getHandler().sendMessage(msg);
					}

				} else if ("row".equals(name)) { // 金额明细行

					MoneyRecord record = new MoneyRecord();
					record.setCptid(parser.getAttributeValue(null, "cptid"));
					record.setRpName(parser.getAttributeValue(null, "crpname"));
					record.setIrmoney(parser.getAttributeValue(null, "irmoney"));
					record.setKymoney(parser.getAttributeValue(null, "kymoney"));
					record.setCddate(parser.getAttributeValue(null, "cddate"));
					record.setScale(parser.getAttributeValue(null, "scale"));

					mMoneyList.add(record);
				} else if ("szc".equals(name)) {
					String returnPid = parser.getAttributeValue(null, "pid");
					String returnT = parser.getAttributeValue(null, "t");
					// A null or empty pid sends nothing, so the handler only receives message 8
					// with a non-empty value.
					if (!TextUtils.isEmpty(returnPid)) {
						Message msg = Message.obtain();
						msg.what = 8;
						msg.obj = returnPid;
						getHandler().sendMessage(msg);
					}
				} else if ("buycount".equals(name)) {
					String mobBind = parser.getAttributeValue(null, "mobbind");
					String idcardBind = parser.getAttributeValue(null,
							"idcardbind");
					String bankcardBind = parser.getAttributeValue(null,
							"bankcardbind");
					String buycount = parser.getAttributeValue(null, "buycount");

					// The attributes are copied without checks; message 23 goes out for every
					// "buycount" element, even when all its values are null.
					BindingInfo info = new BindingInfo();
					info.setMobbind(mobBind);
					info.setCard(bankcardBind);
					info.setIdcard(idcardBind);
					info.setBankcity(buycount);

					Message msg = Message.obtain();
					msg.what = 23;
					msg.obj = info;
					getHandler().sendMessage(msg);
				}

				break;

			default:
				break;
			}

			eventType = parser.next();
		}

		// Message 64 is sent even when the list is empty, because the response code is never
		// examined in this method.
		Message allmsg = Message.obtain();
		allmsg.what = 64;
		allmsg.obj = mMoneyList;
		getHandler().sendMessage(allmsg);

	}
}
