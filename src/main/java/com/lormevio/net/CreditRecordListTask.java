/*
 * Queries one page of credit records and reports the result through the Handler. createEntity
 * sends fixed filter values plus the page number given to the constructor. parseBody only parses
 * when the response code is empty or "0". While scanning, a rows element can trigger a paging
 * message before the record list is sent, so the receiver sees the paging data first. Any other
 * code sends what 1 with the view text.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.CreditRecordData;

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
 * 积分查询任务
 */
public class CreditRecordListTask extends ApiRequest {
	/**
	 * Chooses the code of the list message: 32 when true, 31 when false.
	 */
	private boolean isFinal;
	private String pageNum;

	public CreditRecordListTask(Context context, Handler handler,
			String requestUrl, String pageNum, boolean isFinal) {
		super(context, handler, requestUrl);
		this.isFinal = isFinal;
		this.pageNum = pageNum;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("flag", "4"));
		params.add(new BasicNameValuePair("itype", "6"));
		params.add(new BasicNameValuePair("limit", "1"));
		params.add(new BasicNameValuePair("ps", "10"));
		// pageNum is passed exactly as given, alongside a page size of 10.
		params.add(new BasicNameValuePair("pn", pageNum));

		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code, String view)
			throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		// An empty code is treated as success here, the same as "0".
		if (TextUtils.isEmpty(code) || code.equals("0")) {
			int eventType = pullParser.getEventType();
			ArrayList<CreditRecordData> creditList = new ArrayList<CreditRecordData>();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String nodeName = pullParser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(nodeName)) {
						String crpName = pullParser.getAttributeValue(null,
								"crpname");
						String imoney = pullParser.getAttributeValue(null,
								"imoney");
						String addDate = pullParser.getAttributeValue(null,
								"cadddate");
						String deductDate = pullParser.getAttributeValue(null,
								"cdeaddate");

						CreditRecordData data = new CreditRecordData();
						data.setCrpName(crpName);
						data.setMoney(imoney);
						data.setAddDate(addDate);
						data.setDeductDate(deductDate);
						creditList.add(data);
					} else if ("rows".equals(nodeName)) {
						// Paging attributes come from the rows element, not from the row elements.
						String tp = pullParser.getAttributeValue(null, "tp");
						String pn = pullParser.getAttributeValue(null, "pn");
						String total = pullParser.getAttributeValue(null,
								"total");
						// Paging is reported only when tp is present, and tp must parse as an
						// integer to fill arg1.
						if (!TextUtils.isEmpty(tp)) {
							Message message = Message.obtain();
							message.arg1 = Integer.parseInt(tp);
							// For tp "3", pn "1" and total "25", the obj becomes "3,1,25".
							message.obj = tp + "," + pn + "," + total;
							message.what = 33;
							getHandler().sendMessage(message);
						}
					}
					break;
				}
				eventType = pullParser.next();
			}
			Message message = Message.obtain();
			message.obj = creditList;
			if (isFinal) {
				message.what = 32;
			} else {
				message.what = 31;
			}
			getHandler().sendMessage(message);

		} else {
			// Error path: what 1 with view as obj, and no list message is sent.
			Message message = Message.obtain();
			message.what = 1;
			message.obj = view;
			getHandler().sendMessage(message);
		}
	}
}
