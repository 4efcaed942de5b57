/*
 * Requests the detail lines of one order and passes them to the handler as a single list.
 * createEntity adds gid and tid to the base parameter list. parseBody first lets the base class
 * handle the body. It then continues from the parser's current event, turning each "row" element
 * into an OrderItem tagged with the periodId given at construction. After END_DOCUMENT the whole
 * list is posted as message 55.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.OrderItem;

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

public class OrderDetailRequest extends ApiRequest {

	/**
	 * Never sent to the server; only copied onto every parsed OrderItem.
	 */
	private String periodId;
	private String gid;
	private String tid;
	
	public OrderDetailRequest(Context context, Handler handler, String address,String periodId,String gid,String tid) {
		super(context, handler, address);
		this.periodId = periodId;
		this.gid = gid;
		this.tid = tid;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {

		// Appends to the list from the base class, so the shared parameters are sent ahead of gid
		// and tid.
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("tid", tid));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		return entity;
	}
	
	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);

		// Scanning resumes wherever super.parseBody left the parser, not at the start of the
		// stream.
		int eventType = parser.getEventType();
		String name = null;

		ArrayList<OrderItem> mOrderItem = new ArrayList<OrderItem>();

		while (XmlPullParser.END_DOCUMENT != eventType) {
			name = parser.getName();

			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(name)) {
					OrderItem  orderItem = new OrderItem();
					orderItem.setMoney(parser.getAttributeValue(null, "money"));
					orderItem.setBonus(parser.getAttributeValue(null, "bonus"));
					orderItem.setCodes(parser.getAttributeValue(null, "codes"));
					// The response rows carry no period of their own, so each item takes the one
					// passed in.
					orderItem.setPeriodId(periodId);
					orderItem.setState(parser.getAttributeValue(null, "istate"));
					mOrderItem.add(orderItem);
				}

				break;
			}

			eventType = parser.next();
		}


			// Posted after the whole document is read, even when no row was found or the response
			// code signals an error, since code is never checked here.
			Message allmsg = Message.obtain();
			allmsg.what = 55;
			allmsg.obj = mOrderItem;
			getHandler().sendMessage(allmsg);

	}
}
