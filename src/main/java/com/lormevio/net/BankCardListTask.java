/*
 * Requests the user's bank card list as form data and converts each row element of the XML reply
 * into a BankCardApplyData, all sent in one Handler message. Paging is fixed in createEntity, and
 * parseBody runs the base class parse before scanning for rows.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankCardApplyData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 查询用户银行卡列表
 */
public class BankCardListTask extends ApiRequest {

	public BankCardListTask(Context context, Handler handler, String requestUrl) {
		super(context, handler, requestUrl);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		// Page 1 with page size 50 is hard-coded, so only that first page is ever requested.
		params.add(new BasicNameValuePair("pn", "1"));
		params.add(new BasicNameValuePair("ps", "50"));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String view)
			throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		int eventType = pullParser.getEventType();
		List<BankCardApplyData> bankCardList = new ArrayList<BankCardApplyData>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (nodeName.equals("row")) {
					String bankCard = pullParser.getAttributeValue(null,
							"cbankcard");
					// The card name is read from the coldbankcard attribute and becomes the
					// constructor's last argument.
					String bankName = pullParser.getAttributeValue(null,
							"coldbankcard");
					String applyState = pullParser.getAttributeValue(null,
							"applystate");
					String date = pullParser.getAttributeValue(null,
							"reviewerdate");
					String des = pullParser
							.getAttributeValue(null, "remark");
					// Only the remark gets a default of an empty string; the other attributes stay
					// null when absent.
					if (des == null) {
						des = "";
					}
					// The argument order is state, remark, date, card, name, which differs from
					// the order in which the attributes are read.
					BankCardApplyData data = new BankCardApplyData(applyState,
							des, date, bankCard, bankName);
					bankCardList.add(data);
				}
				break;
			}
			eventType = pullParser.next();
		}
		Message message = Message.obtain();
		// what 108 carries the list, which is empty when no row element arrived.
		message.what = 108;
		message.obj = bankCardList;
		getHandler().sendMessage(message);
	}
}
