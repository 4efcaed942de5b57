/*
 * Asks the server for a password by uid and captcha, and posts one Handler message with the
 * outcome. A non-zero or empty code sends what 1 with desc. Otherwise it scans for the first row
 * element and sends what 25 with its pass attribute, or what 27 with no obj if the document ends
 * first.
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

public class GetPassRequest extends ApiRequest {

	private String uid;

	private String captcha;

	public GetPassRequest(Context context, Handler handler, String url,
			String uid, String captcha) {
		super(context, handler, url);
		this.uid = uid;
		this.captcha = captcha;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();

		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("flag", "1"));
		params.add(new BasicNameValuePair("yzm", captcha));

		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);

		// A single Message serves all branches; each path sends it at most once and then stops.
		Message message = Message.obtain();
		if (TextUtils.isEmpty(code) || !"0".equals(code)) {
			message.what = 1; // 错误类型
			message.obj = desc;
			getHandler().sendMessage(message);
		} else {
			// Stays 27 unless a row is found, so 27 means a successful code with no row.
			int actionType = 27;
			int event = parser.getEventType();
			while (true) {
				if (XmlPullParser.END_DOCUMENT != event) {
					String name = parser.getName();
					if (XmlPullParser.START_TAG == event && "row".equals(name)) {
						actionType = 25;
						// name is reused to hold the pass attribute, which is null if the row
						// lacks it.
						name = parser.getAttributeValue(null, "pass");

						message.what = actionType;
						message.obj = name;
						getHandler().sendMessage(message);
						break; // 拿到密码后直接结束解析
					}
				} else {
					message.what = actionType;
					getHandler().sendMessage(message);
					break; // 解析过程中没有找到row元素，则直接返回
				}
				// 迭代至下一个标签
				event = parser.next();
			}
		}
	}

}
