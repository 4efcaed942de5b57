/*
 * Issues a GET request and reports two things to the caller's Handler. The "THE-TIME" header of
 * each response goes out as what=137. When the result code is "0", the "row" elements of the XML
 * body are sent as a list of ProductItem under what=165.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.ProductItem;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductListRequest extends ApiRequest {

	public ProductListRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
		setMethod("GET");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		int eventType = parser.getEventType();
		// A code other than "0" sends nothing at all, and the base parseBody is never called.
		if ("0".equals(code)) {
			ArrayList<ProductItem> productList = new ArrayList<ProductItem>();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("row".equals(name)) {
						String pid = parser.getAttributeValue(null, "pid");
						String et = parser.getAttributeValue(null, "et");
						String fet = parser.getAttributeValue(null, "fet");
						String at = parser.getAttributeValue(null, "at");
						String sale = parser.getAttributeValue(null, "sale");
						productList.add(new ProductItem(pid, et, fet, at, sale));
					}
					break;
				}
				eventType = parser.next();
			}

			// An empty list is not sent, so the handler hears nothing when no rows came back.
			if (productList.size() > 0) {
				Message msg = getHandler().obtainMessage();
				msg.what = 165;
				msg.obj = productList;

				getHandler().sendMessage(msg);
			}
		}
	}

	@Override
	protected void onResponseReceived(HttpResponse response) {
		// getFirstHeader returns null when the header is absent, and getValue would then throw, so
		// the header must be present.
		String timeStr = response.getFirstHeader("THE-TIME").getValue();
		Message msg = getHandler().obtainMessage();
		msg.what = 137;
		msg.obj = timeStr;
		// obtainMessage set this handler as the target, so sendToTarget delivers the message
		// there.
		msg.sendToTarget();
	}

}
