/*
 * Queries the withdrawable balance with flag 23 and reports it through one Handler message. It
 * ignores the response code and scans for the first row element. That row's dmoney attribute goes
 * out as what 49. Reaching END_DOCUMENT without a row sends a fixed error text as what 46.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class WithdrawableBalanceRequest extends ApiRequest {

	public WithdrawableBalanceRequest(Context context, Handler handler,
			String url) {
		super(context, handler, url);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("flag", "23"));

		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		// code and desc are not checked, so an error response without a row ends as what 46.
		super.parseBody(parser, code, desc);

		int event = parser.getEventType();
		Message message;
		while (true) {
			if (XmlPullParser.END_DOCUMENT != event) {
				String name = parser.getName();
				if (XmlPullParser.START_TAG == event && "row".equals(name)) {
					// May be null if the row lacks dmoney; it is still sent as what 49.
					String balance = parser.getAttributeValue(null, "dmoney");

					message = Message.obtain();
					message.obj = balance;
					message.what = 49;
					getHandler().sendMessage(message);
					break; // 获得余额后就直接结束解析
				}

			} else {
				message = Message.obtain();
				message.obj = "抱歉，获取可提余额错误";
				message.what = 46;
				getHandler().sendMessage(message);
				break; // 结束解析，直接失败
			}
			// 迭代至下一个标签
			event = parser.next();
		}
	}

}
