/*
 * Pages through a list from the server ten entries at a time and delivers each page to the
 * handler. createEntity sends the optional gid and newValue filters with fixed page size, flag and
 * query type, plus the caller's page number. parseBody branches on the response code. An empty or
 * "0" code walks the document: "row" elements become WodedingzhiData and "rows" reports paging.
 * Code "2000" yields an empty list under the same message 176. Any other code sends desc as
 * message 63.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.WodedingzhiData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 定制列表请求
 */
public class WodedingzhiListRequest extends ApiRequest {

	/**
	 * Sent as the newValue parameter only when non-empty.
	 */
	private String newValue;
	private String gid;
	/**
	 * Passed through unchanged as pn; the page size is fixed at 10 in createEntity.
	 */
	private String pageNo;

	/**
	 * Argument order is gid before newValue, unlike the field order above.
	 */
	public WodedingzhiListRequest(Context context, Handler handler,
			String address, String gid, String newValue, String pageNo) {
		super(context, handler, address);
		this.newValue = newValue;
		this.gid = gid;
		this.pageNo = pageNo;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {

		ArrayList<NameValuePair> params = getParams();

		// A null or empty gid leaves the parameter out entirely rather than sending an empty
		// value; newValue is handled the same way.
		if (!TextUtils.isEmpty(gid)) {
			params.add(new BasicNameValuePair("gid", gid));
		}

		if (!TextUtils.isEmpty(newValue)) {
			params.add(new BasicNameValuePair("newValue", newValue));
		}

		params.add(new BasicNameValuePair("ps", "10"));
		params.add(new BasicNameValuePair("pn", pageNo));
		params.add(new BasicNameValuePair("flag", "12"));
		params.add(new BasicNameValuePair("qtype", "0"));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
				"utf-8");
		// Overrides the entity's content type with the plain form type.
		entity.setContentType("application/x-www-form-urlencoded");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		int eventType;
		String name;
		WodedingzhiData wodedingzhiData;

		ArrayList<WodedingzhiData> list = new ArrayList<WodedingzhiData>();

		// A missing code is treated the same as "0", so a response without a code is still parsed
		// as a page.
		if (TextUtils.isEmpty(code) || code.equals("0")) {
			eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {

				name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(name)) {
						wodedingzhiData = new WodedingzhiData();
						wodedingzhiData.setRec(parser.getAttributeValue(null,
								"rec"));
						wodedingzhiData.setNickId(parser.getAttributeValue(
								null, "nickid"));
						wodedingzhiData.setGameId(parser.getAttributeValue(
								null, "gameid"));
						wodedingzhiData.setOwner(parser.getAttributeValue(null,
								"owner"));
						wodedingzhiData.setState(parser.getAttributeValue(null,
								"state"));
						wodedingzhiData.setLimit(parser.getAttributeValue(null,
								"limit"));
						wodedingzhiData.setMinMoney(parser.getAttributeValue(
								null, "minmoney"));
						wodedingzhiData.setMaxMoney(parser.getAttributeValue(
								null, "maxmoney"));
						wodedingzhiData.setAddDate(parser.getAttributeValue(
								null, "adddate"));
						wodedingzhiData.setbMoney(parser.getAttributeValue(
								null, "bmoney"));
						wodedingzhiData.setNums(parser.getAttributeValue(null,
								"nums"));
						wodedingzhiData.settMoney(parser.getAttributeValue(
								null, "tmoney"));
						wodedingzhiData.setiType(parser.getAttributeValue(null,
								"itype"));
						wodedingzhiData.setRate(parser.getAttributeValue(null,
								"rate"));
						wodedingzhiData.setBuy(parser.getAttributeValue(null,
								"buy"));
						wodedingzhiData.setItimes(parser.getAttributeValue(
								null, "itimes"));
						wodedingzhiData.setOpTime(parser.getAttributeValue(
								null, "optime"));

						list.add(wodedingzhiData);
					} else if ("rows".equals(name)) {
						String tp = parser.getAttributeValue(null, "tp");
						String pn = parser.getAttributeValue(null, "pn");
						String total = parser.getAttributeValue(null, "tr");
						// Paging is reported only when tp is present. arg1 holds tp as an int, and
						// obj joins the three raw values: tp="3", pn="1", tr="25" gives "3,1,25".
						// A missing pn or tr shows up as "null" in that string.
						if (!TextUtils.isEmpty(tp)) {
							Message msg = Message.obtain();
							msg.arg1 = Integer.parseInt(tp);
							msg.obj = tp + "," + pn + "," + total;
							msg.what = 33;
							getHandler().sendMessage(msg);
						}
					}
					break;
				}
				eventType = parser.next();
			}

			// Posted after END_DOCUMENT, so any message 33 for the page arrives first; an empty
			// list is still sent.
			Message msg = Message.obtain();
			msg.obj = list;
			msg.what = 176;
			getHandler().sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			// For "2000" the document is not walked; the list is still empty, so the handler gets
			// an empty page under the normal message 176.
			if (code.equals("2000")) {
				msg.what = 176;
				msg.obj = list;
			} else {
				// Every other non-zero code hands the server's description to the handler as
				// message 63.
				msg.what = 63;
				msg.obj = desc;
			}
			getHandler().sendMessage(msg);
		}

	}

}
