/*
 * Loads a football match schedule from the configured query URL, optionally for one period given
 * by the pid parameter, and parses the XML as it streams. A non-zero "Resp" code sends what 1 with
 * the description, but parsing continues. A "rows" element records period, time and sale fields,
 * then sends what 61 with "et,fet". A "rowp" element replaces the static LotteryZCActivity.qici
 * labels. Each "row" becomes a LotteryFootBall that takes the most recent "rows" values. The
 * collected list is always sent with what 176 at the end.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.lottery.LotteryZCActivity;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取足彩赛程线程
 * 
 */
public class ZuCaiMatchThread extends ApiRequest {

	/**
	 * These four fields are written by "rows" and copied into every later "row"; a "row" seen
	 * before any "rows" gets nulls.
	 */
	private String pid;// 期次
	private String endTime;
	private String fetTime;
	private String saleStatus;
	private String url3 ;

	public ZuCaiMatchThread(Context context, Handler handler) {
		// The URL given to the base class is replaced straight away by setUrl.
		super(context, handler, null);

		url3 =AppConfig.getInstance(context).getQueryZucaiUrl();;
		setUrl(url3);
		setMethod("GET");
				
	}

	public ZuCaiMatchThread(Context context, Handler handler, String param0) {
		super(context, handler, param0);

		// The parameter is appended as the pid query value; for "101" the URL becomes the
		// configured address followed by "?pid=101".
		url3 =AppConfig.getInstance(context).getQueryZucaiUrl() + "?pid=" + param0;
		setUrl(url3);
		setMethod("GET");
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(is, "utf-8");

		int type = parser.getEventType();
		String typeName = null;
		List<LotteryFootBall> results = new ArrayList<LotteryFootBall>();

		while (XmlPullParser.END_DOCUMENT != type) {
			typeName = parser.getName();
			Log.i("GetZuCaiMatchThread", "typeName=" + typeName);
			if (type == XmlPullParser.START_TAG) {
				if ("Resp".equals(typeName)) {
					String code = parser.getAttributeValue(null, "code");
					String desc = parser.getAttributeValue(null, "desc");
					Log.i("GetZuCaiMatchThread", "code:" + code);
					Log.i("GetZuCaiMatchThread", "desc:" + desc);
					// A failure code does not stop parsing, so the handler can receive what 1
					// followed later by what 176.
					if ("0".equals(code)) {
						Log.v("GetZuCaiMatchThread", "读取数据成功");
					} else {
						Log.v("GetZuCaiMatchThread", "读取数据失败");
						Message message = Message.obtain();
						message.what = 1;
						message.obj = desc;
						getHandler().sendMessage(message);
					}

				} else if ("rows".equals(typeName)) { 
					pid = parser.getAttributeValue(null, "pid");
					endTime = parser.getAttributeValue(null, "et");
					fetTime = parser.getAttributeValue(null, "fet");
					saleStatus = parser.getAttributeValue(null, "sale");
					Message message = Message.obtain();
					message.what = 61;

					// Both times are joined with a comma; missing attributes appear as "null" in
					// the text.
					message.obj = endTime+","+fetTime;

					getHandler().sendMessage(message);
				} else if ("rowp".equals(typeName)) {

					String temp = parser.getAttributeValue(null, "pids");
					// For pids "101,102,103", qici becomes {"当前期101", "预售期102", "预售期103"}: the
					// first entry is labelled 当前期 and each later one 预售期.
					String[] temqici = temp.split("\\,");
					int len = temqici.length;
					// A fresh array replaces the static one on each "rowp", so earlier labels are
					// lost.
					LotteryZCActivity.qici= new String[len];
					for (int i = 0; i < len; i++) {
						if (i == 0) {
							LotteryZCActivity.qici[i] = "当前期"
									+ temqici[i];
						} else {
							LotteryZCActivity.qici[i] = "预售期"
									+ temqici[i];
						}
					}
				} else if ("row".equals(typeName)) {

					LotteryFootBall data = new LotteryFootBall();
					String hn = parser.getAttributeValue(null, "hn");
					String gn = parser.getAttributeValue(null, "gn");
					String mtime = parser.getAttributeValue(null, "mtime");
					String mname = parser.getAttributeValue(null, "mname");
					String cl = parser.getAttributeValue(null, "cl");
					String hm = parser.getAttributeValue(null, "hm");
					String gm = parser.getAttributeValue(null, "gm");
					String htn = parser.getAttributeValue(null, "htn");
					String gtn = parser.getAttributeValue(null, "gtn");
					String oh = parser.getAttributeValue(null, "oh");
					String od = parser.getAttributeValue(null, "od");
					String oa = parser.getAttributeValue(null, "oa");
					String htid = parser.getAttributeValue(null, "htid");
					String gtid = parser.getAttributeValue(null, "gtid");
					String itemid=parser.getAttributeValue(null, "xid");
					String itemsid=parser.getAttributeValue(null, "sid");
					// Period, end time, fetch time and sale status come from the last "rows"
					// element, not from the row itself.
					data.setPid(pid);
					data.setEt(endTime);
					data.setFet(fetTime);
					data.setIsale(saleStatus);
					data.setHn(hn);
					data.setGn(gn);
					data.setMt(mtime);
					data.setMname(mname);
					data.setCl(cl);
					data.setHm(hm);
					data.setGm(gm);
					data.setHtn(htn);
					data.setGtn(gtn);
					data.setOh(oh);
					data.setOd(od);
					data.setOa(oa);
					data.setHtid(htid);
					data.setGtid(gtid);
					data.setItemid(itemid);
					data.setSid(itemsid);

					Log.v("GetZuCaiMatchThread", "" + data.toString());

					results.add(data);

				}
			}
			type = parser.next();
		}

		// This is sent once the whole document has been read, even after a failure code or when no
		// rows were found.
		Message message = Message.obtain();
		message.what = 176;
		message.obj = results;
		getHandler().sendMessage(message);

	}

}
