/*
 * Fetches prize details for a game id and hall id and returns them as a list of maps. A non-zero
 * code posts what 2 with desc, but parsing still runs. Each row element's code, mul, num, bonus
 * and tax attributes become one map. After END_DOCUMENT the whole list is sent as what 176, even
 * when empty.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 中奖详情请求
 * 
 * 
 */
public class WinningDetailRequest extends ApiRequest {

	private String gameId;
	private String hallId;

	public WinningDetailRequest(Context context, Handler handler, String url,
			String gameId, String hallId) {
		super(context, handler, url);
		this.gameId = gameId;
		this.hallId = hallId;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> list = getParams();
		list.add(new BasicNameValuePair("gid", gameId));
		list.add(new BasicNameValuePair("hid", hallId));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// An empty or null code counts as success here; only a present, non-zero code sends what
		// 2.
		if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
			Message message = Message.obtain();
			message.what = 2;
			message.obj = desc;
			getHandler().sendMessage(message);
		}

		int event = parser.getEventType();
		ArrayList<HashMap<String, String>> datas = new ArrayList<HashMap<String, String>>();
		while (true) {
			if (XmlPullParser.END_DOCUMENT != event) {
				String name = parser.getName();
				if (XmlPullParser.START_TAG == event) {
					if ("row".equals(name)) {
						// Capacity 5 matches the five keys put; missing attributes are stored as
						// null.
						HashMap<String, String> comment = new HashMap<String, String>(
								5);
						// Named code1 so it does not shadow the code parameter, which is the
						// response code and not the row's.
						String code1 = parser.getAttributeValue(null, "code");
						String mul = parser.getAttributeValue(null, "mul");
						String num = parser.getAttributeValue(null, "num");
						String bonus = parser.getAttributeValue(null, "bonus");
						String tax = parser.getAttributeValue(null, "tax");

						comment.put("code", code1);
						comment.put("mul", mul);
						comment.put("num", num);
						comment.put("bonus", bonus);
						comment.put("tax", tax);
						datas.add(comment);
					}
				}
			} else {
				break;
			}
			// 迭代至下一个标签
			event = parser.next();
		}

		// Sent on every completed parse, including after an error, so the Handler may receive what
		// 2 followed by an empty list.
		Message message = Message.obtain();
		message.what = 176;
		message.obj = datas;
		getHandler().sendMessage(message);
	}
}
