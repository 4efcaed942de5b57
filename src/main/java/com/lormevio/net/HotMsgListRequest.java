/*
 * Posts a page number, and a gid when one applies, as a UTF-8 form, and handles the response in
 * onRawResponse. Each reply is parsed from the copy kept in CacheStore under a key built from url,
 * gid and page. A 200 response is passed through Utility.getUngzippedContent, saved, and then
 * reloaded for parsing. A failed status or an exception falls back to whatever copy was saved
 * earlier. parseStream2 then reads the XML, reporting errors as what=1, paging as what=89 and the
 * list as what=88 or what=87.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.HotMsg;
import com.lormevio.utils.CacheStore;
import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HotMsgListRequest extends ApiRequest {

	private String gid;
	private String pageNumber;
	private boolean finalPage;

	public HotMsgListRequest(Context context, Handler handler, String url, String gid, String page, boolean needToRefresh) {
		super(context, handler, url);
		this.gid = gid;
		this.pageNumber = page;
		this.finalPage = needToRefresh;
		disableCache();
		setRawMode(true);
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
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// gid is left out of the form when it is empty or equals "worldcup", but the cache key
		// still includes it; for gid "worldcup" and page "2" the key is url + "worldcuppage2".
		if (!TextUtils.isEmpty(gid) && !gid.equals("worldcup")) {
			params.add(new BasicNameValuePair("gid", gid));
		}
		params.add(new BasicNameValuePair("pn", pageNumber));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
		entity.setContentType("application/x-www-form-urlencoded");

		return entity;
	}

	@Override
	protected void onRawResponse(HttpResponse response) {
		try {
			int statusCode = response.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				Logger.verbose("HotMsgListRunnable", "statusCode is not OK:" + statusCode);
				// On a non-200 status, the cached copy is loaded only to test whether one exists;
				// if none exists, the handler gets an empty what=2 and nothing is parsed.
				responseStream = CacheStore.load(getContext(), url + gid + "page" + pageNumber);
				if (responseStream == null) {
					getHandler().sendEmptyMessage(2);
					return;
				}
				// The probe stream is closed because the same key is loaded again below for
				// parsing.
				responseStream.close();
			} else {
				Logger.verbose("HotMsgListRunnable", "before get inputStream");
				responseStream = Utility.getUngzippedContent(response.getEntity());
				// The fresh body is written to the cache and then read back, so a successful reply
				// and a fallback reply both reach parseStream2 the same way.
				CacheStore.save(getContext(), responseStream, url + gid + "page" + pageNumber);
			}

			responseStream = CacheStore.load(getContext(), url + gid + "page" + pageNumber);
			if (responseStream == null) {
				getHandler().sendEmptyMessage(2);
			} else {
				parseStream2(responseStream);
			}
		} catch (Exception e) {
			// Any failure here, including one during the save, falls back to the cached copy; with
			// none, the handler gets an empty what=1, which sets a thrown error apart from a bad
			// status (what=2).
			Logger.exception("HotMsgListRunnable", e);
			responseStream = CacheStore.load(getContext(), url + gid + "page" + pageNumber);
			if (responseStream == null) {
				getHandler().sendEmptyMessage(1);
			} else {
				parseStream2(responseStream);
			}
		}
	}

	private void parseStream2(InputStream stream) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(stream, "utf-8");
			// Stays null until a "Resp" element is seen; a "row" met earlier would throw, and the
			// catch below reports that as what=1.
			ArrayList<HotMsg> hotmsgrecrod = null;
			int eventType = parser.getEventType();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				String tagName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("Resp".equals(tagName)) {
						hotmsgrecrod = new ArrayList<HotMsg>();
						String code = parser.getAttributeValue(null, "code");
						String desc = parser.getAttributeValue(null, "desc");
						Logger.debug("HotMsgListRunnable", "code:" + code);
						Logger.debug("HotMsgListRunnable", "desc" + desc);
						// Code "-1" ends parsing with what=87 and a null obj; any other non-"0"
						// code ends it with what=1 and the description. A missing code attribute
						// makes equals throw, which is also reported as what=1.
						if (!code.equals("0")) {
							if (code.equals("-1")) {
								Message message = Message.obtain();
								message.what = 87;
								message.obj = null;
								getHandler().sendMessage(message);
								return;
							} else {
								Message message = Message.obtain();
								message.what = 1;
								message.obj = desc;
								getHandler().sendMessage(message);
								return;
							}
						}
					} else if ("row".equals(tagName)) {
						HotMsg msg = new HotMsg();
						String ntitle = parser.getAttributeValue(null, "ntitle");
						msg.setNtitle(ntitle);
						String description = parser.getAttributeValue(null, "description");
						msg.setDescription(description);
						String ndate = parser.getAttributeValue(null, "ndate");
						msg.setNdate(ndate);
						String zan = parser.getAttributeValue(null, "zan");
						msg.setZan(zan);
						String id = parser.getAttributeValue(null, "gid");
						msg.setGid(id);
						String arcurl = parser.getAttributeValue(null, "arcurl");
						msg.setArcurl(arcurl);

						hotmsgrecrod.add(msg);
						Logger.verbose("HotMsgListRunnable", "hotmsg record:" + msg.toString());
					} else if ("pagelist".equals(tagName)) {
						Logger.debug("HotMsgListRunnable", "INFO");
						String totalpage = parser.getAttributeValue(null, "totalpage");
						String pageno = parser.getAttributeValue(null, "pageno");
						String totalsize = parser.getAttributeValue(null, "totalsize");
						// Example: totalpage="3", pageno="1", totalsize="25" gives arg1=3 and obj
						// "3,1,25", sent before the list.
						if (!TextUtils.isEmpty(totalpage)) {
							Logger.debug("HotMsgListRunnable", "总页数:" + totalpage);
							Message message = Message.obtain();
							message.arg1 = Integer.parseInt(totalpage);
							message.obj = totalpage + "," + pageno + "," + totalsize;
							message.what = 89;
							getHandler().sendMessage(message);
						}
					}
					break;
				}
				eventType = parser.next();
			}
			// Reached only when no error code returned early; obj is null if the document held no
			// "Resp" element.
			Message message = Message.obtain();
			message.obj = hotmsgrecrod;
			if (finalPage) {
				message.what = 88;
			} else {
				message.what = 87;
			}
			getHandler().sendMessage(message);
		} catch (Exception e) {
			// Any parse failure, including a non-numeric totalpage, becomes an empty what=1
			// message.
			Logger.error("HotMsgListRunnable", "deal exception");
			getHandler().sendEmptyMessage(1);
		}

	}

}
