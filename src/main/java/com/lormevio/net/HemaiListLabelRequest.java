/*
 * Posts a search term and page number as a UTF-8 form, then turns the XML reply into
 * FaqirenProject records and delivers them to the caller's Handler. A result code other than "0"
 * ends parsing with a what=1 message carrying the description. Otherwise each "row" element
 * becomes one project. A "rows" element with a non-empty "tp" sends a what=33 paging message as
 * soon as it is met. The finished list goes out last, as what=32 or what=31 depending on the
 * constructor flag.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.FaqirenProject;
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

/**
 * 合买标签
 */
public class HemaiListLabelRequest extends ApiRequest {

	/**
	 * Sent as the "find" form value.
	 */
	private String searchName;
	private String pageNumber;
	/**
	 * Taken from the constructor's needToRefresh argument; true makes the finished list go out as
	 * what=32, false as what=31.
	 */
	private boolean finalPage;

	public HemaiListLabelRequest(Context context, Handler handler, String url, String name, String page, boolean needToRefresh) {
		super(context, handler, url);
		this.searchName = name;
		this.pageNumber = page;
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
		// Starts from the parameter list the base class supplies, so the two values below are
		// appended after anything it already holds.
		ArrayList<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("find", searchName));
		params.add(new BasicNameValuePair("pn", pageNumber));
		// Values are percent-encoded as UTF-8, so non-ASCII search text survives in the form body.
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		entity.setContentType("application/x-www-form-urlencoded");

		Logger.debug("HemaiListLabelRunnable", "name=" + searchName);
		Logger.debug("HemaiListLabelRunnable", "page=" + pageNumber);
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// Only the exact string "0" counts as success, and code must be non-null or equals throws
		// here.
		if (!code.equals("0")) {
			Message message = Message.obtain();
			message.what = 1;
			message.obj = desc;
			getHandler().sendMessage(message);
			return;
		} else {
			ArrayList<FaqirenProject> aitreason = new ArrayList<FaqirenProject>();
			int eventType = parser.getEventType();
			// Walks from wherever the parser currently stands to the end of the document and
			// examines only START_TAG events; getName is null for other events, which the equals
			// calls on literals tolerate.
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(tagName)) {
						String gid = parser.getAttributeValue(null, "gid");
						String hid = parser.getAttributeValue(null, "hid");
						String nickid = parser.getAttributeValue(null, "nickid");
						String money = parser.getAttributeValue(null, "money");
						String lnum = parser.getAttributeValue(null, "lnum");
						String pnum = parser.getAttributeValue(null, "pnum");
						String aunum = parser.getAttributeValue(null, "aunum");
						String iorder = parser.getAttributeValue(null, "iorder");
						String jindu = parser.getAttributeValue(null, "jindu");
						String views = parser.getAttributeValue(null, "views");

						FaqirenProject project = new FaqirenProject();
						project.setGid(gid);
						project.setHid(hid);
						project.setNickid(nickid);
						project.setMoney(money);
						project.setLnum(lnum);
						project.setPnum(pnum);
						project.setAunum(aunum);
						project.setIorder(iorder);
						project.setJindu(jindu);
						project.setViews(views);
						aitreason.add(project);
						Logger.verbose("HemaiListLabelRunnable", "hemai record:" + project.toString());
					} else if ("rows".equals(tagName)) {
						Logger.debug("HemaiListLabelRunnable", "INFO");
						String totalpage = parser.getAttributeValue(null, "tp");
						String pageno = parser.getAttributeValue(null, "pn");
						String totalsize = parser.getAttributeValue(null, "total");
						// With tp="5", pn="1", total="47" the message carries arg1=5 and obj
						// "5,1,47"; a tp that is not a whole number makes Integer.parseInt throw
						// NumberFormatException out of this method.
						if (!TextUtils.isEmpty(totalpage)) {
							Logger.debug("HemaiListLabelRunnable", "总页数:" + totalpage);
							Message message = Message.obtain();
							message.arg1 = Integer.parseInt(totalpage);
							message.obj = totalpage + "," + pageno + "," + totalsize;
							message.what = 33;
							getHandler().sendMessage(message);
						}
					}
					break;
				}
				eventType = parser.next();
			}
			// Sent only after the whole document is read, so the handler receives any what=33
			// paging message before the list; a reply with no rows still yields an empty list
			// rather than no message.
			Message message = Message.obtain();
			message.obj = aitreason;
			if (finalPage) {
				message.what = 32;
			} else {
				message.what = 31;
			}
			getHandler().sendMessage(message);
		}

	}
}
