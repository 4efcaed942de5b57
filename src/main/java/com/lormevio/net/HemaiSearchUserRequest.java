/*
 * Posts a name, page number and gid as a UTF-8 form, and turns the XML reply into HemaiUser
 * objects for the caller's Handler. A result code other than "0" yields what=1 with the
 * description. Otherwise each "row" element becomes a user. A "rows" element with a non-empty "tp"
 * sends a what=80 paging message immediately. The finished list follows as what=79 or what=78,
 * depending on the constructor flag.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.HemaiUser;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HemaiSearchUserRequest extends ApiRequest {

	private String searchName;
	private String pageNumber;
	private String gid;
	/**
	 * Set from the needToRefresh argument; true sends the finished list as what=79, false as
	 * what=78.
	 */
	private boolean finalPage;

	public HemaiSearchUserRequest(Context context, Handler handler, String url, String name, String page, String gid, boolean needToRefresh) {
		super(context, handler, url);

		this.searchName = name;
		this.pageNumber = page;
		this.gid = gid;
		this.finalPage = needToRefresh;
	}

	@Override
	protected void onRequestStart(HttpUriRequest request) {
		request.setHeader("encode", "utf-8");
		request.setHeader("Content-Language", "en-CA");
		request.setHeader("Content-Type", "application/x-www-form-urlencoded");
		request.setHeader("Connection", "Keep-Alive");
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// The base class's parameter list is extended in place with the four values below.
		ArrayList<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("find", searchName));
		params.add(new BasicNameValuePair("pn", pageNumber));
		params.add(new BasicNameValuePair("gid", gid));
		// "ps" is fixed at "3" for every request, whatever the caller passes.
		params.add(new BasicNameValuePair("ps", "3"));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		entity.setContentType("application/x-www-form-urlencoded");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		if (!code.equals("0")) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = desc;
			getHandler().sendMessage(message);
		} else {
			ArrayList<HemaiUser> aitreason = new ArrayList<HemaiUser>();
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				// Logs the tag name of every event, which is null for non-tag events, so verbose
				// output grows with the size of the document.
				Logger.verbose("HemaiSearchUserRunnable", "typeName=" + tagName);
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(tagName)) {
						HemaiUser user = new HemaiUser();
						String nickid = parser.getAttributeValue(null, "nickid");
						user.setNickid(nickid);
						String aunum = parser.getAttributeValue(null, "aunum");
						user.setAunum(aunum);
						String twmoney = parser.getAttributeValue(null, "twmoney");
						user.setTwmoney(twmoney);
						String allc = parser.getAttributeValue(null, "allc");
						user.setAllc(allc);
						// This local gid shadows the field of the same name; the field sent in the
						// request is left unchanged.
						String gid = parser.getAttributeValue(null, "gid");
						user.setGid(gid);
						String rnickid = parser.getAttributeValue(null, "rnickid");
						user.setRnickid(rnickid);
						// cnickid is read only for logging and is not stored on the user.
						String cnickid = parser.getAttributeValue(null, "cnickid");
						Logger.info("HemaiSearchUserRunnable", "用户名:" + cnickid);

						aitreason.add(user);
					} else if ("rows".equals(tagName)) {
						Logger.debug("HemaiSearchUserRunnable", "INFO");
						String totalpage = parser.getAttributeValue(null, "tp");
						String pageno = parser.getAttributeValue(null, "pn");
						String totalsize = parser.getAttributeValue(null, "total");
						// Example: tp="4", pn="2", total="11" gives arg1=4 and obj "4,2,11"; a
						// non-numeric tp throws NumberFormatException out of parseBody.
						if (!TextUtils.isEmpty(totalpage)) {
							Logger.debug("HemaiSearchUserRunnable", "总页数:" + totalpage);
							Message message = Message.obtain();
							message.arg1 = Integer.parseInt(totalpage);
							message.obj = totalpage + "," + pageno + "," + totalsize;
							message.what = 80;
							getHandler().sendMessage(message);
						}
					}
					break;
				}
				eventType = parser.next();
			}

			// Sent last, after any what=80 message, and sent even when no rows were found.
			Message message = Message.obtain();
			message.obj = aitreason;
			if (finalPage) {
				message.what = 79;
			} else {
				message.what = 78;
			}
			getHandler().sendMessage(message);
		}
	}
}
