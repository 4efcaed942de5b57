/*
 * Fetches summary data with only the base parameters and splits its XML reply into three kinds of
 * handler message. While scanning, each row becomes a HemaiCenterData and each user a HemaiUser,
 * and each dz element is sent at once as message 83 carrying its allc text. After the document
 * ends, message 81 carries the row list and 82 the user list, both sent even when empty. Since all
 * of them go to the same handler from this thread in sequence, any 83 arrives before 81 and 82.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.HemaiCenterData;
import com.lormevio.data.HemaiUser;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HemaiCenterRequest extends BaseRequest {

	public HemaiCenterRequest(Context context, Handler handler, String method) {
		super(context, handler, method);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// No fields of its own are added; the form is exactly what getParams returns, UTF-8
		// encoded.
		ArrayList<NameValuePair> params = getParams();
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullparser, String code, String msg) throws XmlPullParserException, IOException {
		super.parseBody(pullparser, code, msg);

		// Scanning begins at the parser's current event, after super.parseBody has run.
		int eventType = pullparser.getEventType();

		ArrayList<HemaiCenterData> gamecenterInfoList = new ArrayList<HemaiCenterData>();
		ArrayList<HemaiUser> usersInfoList = new ArrayList<HemaiUser>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String tag_name = pullparser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(tag_name)) {
					HemaiCenterData hemaiCenterInfo = new HemaiCenterData();
					hemaiCenterInfo.setGid(pullparser.getAttributeValue(null, "gid"));
					// hmcount and cycount are stored under count and userCount as unparsed
					// strings.
					hemaiCenterInfo.setCount(pullparser.getAttributeValue(null, "hmcount"));
					hemaiCenterInfo.setUserCount(pullparser.getAttributeValue(null, "cycount"));
					gamecenterInfoList.add(hemaiCenterInfo);
				} else if ("user".equals(tag_name)) {
					HemaiUser hemaiUsersInfo = new HemaiUser();

					hemaiUsersInfo.setNickId(pullparser.getAttributeValue(null, "cnickid"));
					hemaiUsersInfo.setAunum(pullparser.getAttributeValue(null, "aunum"));
					hemaiUsersInfo.setTwMoney(pullparser.getAttributeValue(null, "twmoney"));
					hemaiUsersInfo.setAllc(pullparser.getAttributeValue(null, "allc"));
					hemaiUsersInfo.setGid(pullparser.getAttributeValue(null, "gid"));
					hemaiUsersInfo.setWinTimes(pullparser.getAttributeValue(null, "wintimes"));

					usersInfoList.add(hemaiUsersInfo);
				} else if ("dz".equals(tag_name)) {
					// Each dz element produces its own message, so several dz tags mean several 83
					// messages.
					String hemaiMoney = pullparser.getAttributeValue(null, "allc");
					Message hemaiMsg = Message.obtain();
					hemaiMsg.obj = hemaiMoney;
					hemaiMsg.what = 83;
					getHandler().sendMessage(hemaiMsg);
				}
				break;
			}
			eventType = pullparser.next();
		}

		Message hemaiCountMsg = Message.obtain();
		hemaiCountMsg.obj = gamecenterInfoList;
		hemaiCountMsg.what = 81;
		getHandler().sendMessage(hemaiCountMsg);

		Message hemaiListMsg = Message.obtain();
		hemaiListMsg.obj = usersInfoList;
		hemaiListMsg.what = 82;
		getHandler().sendMessage(hemaiListMsg);

	}

}
