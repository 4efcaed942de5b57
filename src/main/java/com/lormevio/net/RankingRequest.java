/*
 * Fetches one page of ranking data for a user and turns the XML reply into handler messages.
 * createEntity sends two flags, the user id, the page number and a fixed page size. parseBody
 * sends the user's statistics (114) and the page info (89) as their tags appear, and collects each
 * row into a ProjectSummary list that is sent last as message 176. Every message carries arg1 0
 * when ztzsFlag is true and 1 otherwise, matching the ztzs value sent, so a handler can tell the
 * two kinds of request apart.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PageInfo;
import com.lormevio.data.ProjectSummary;
import com.lormevio.data.UserRankStats;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RankingRequest extends ApiRequest {
	private String userId;
	private String pageNo;
	/**
	 * Both flags are sent inverted: true becomes "0" and false becomes "1".
	 */
	private boolean zbFlag, ztzsFlag;

	public RankingRequest(Context context, Handler handler, String apiUrl,
			String userId, String pageNo, boolean zbFlag, boolean ztzsFlag) {
		super(context, handler, apiUrl);
		this.userId = userId;
		// pageNo is kept as text and sent as pn without being parsed.
		this.pageNo = pageNo;
		this.zbFlag = zbFlag;
		this.ztzsFlag = ztzsFlag;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> nvps = getParams();
		nvps.add(new BasicNameValuePair("mZbFlag", this.zbFlag ? "0" : "1"));
		nvps.add(new BasicNameValuePair("ztzs", ztzsFlag ? "0" : "1"));
		nvps.add(new BasicNameValuePair("uid", this.userId));

		nvps.add(new BasicNameValuePair("pn", this.pageNo));
		// The page size sent is always 15, whatever ps the reply reports.
		nvps.add(new BasicNameValuePair("ps", "15"));

		HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String msg)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, msg);

		// A null or empty code counts as success. Any other code except "0" sends message 2 with
		// msg, but parsing continues, so message 176 is sent either way.
		if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
			Message m = Message.obtain();
			m.arg1 = ztzsFlag ? 0 : 1;
			m.what = 2;
			m.obj = msg;
			getHandler().sendMessage(m);
		}

		int eventType = parser.getEventType();
		ArrayList<ProjectSummary> pList = new ArrayList<ProjectSummary>();

		while (XmlPullParser.END_DOCUMENT != eventType) {

			String xmlTag = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("row".equals(xmlTag)) {
					ProjectSummary p = new ProjectSummary();
					p.setExpectRoi(parser.getAttributeValue(null, "expectRoi"));
					p.setNum(parser.getAttributeValue(null, "num"));
					p.setProgress(parser.getAttributeValue(null, "progress"));
					p.setProjid(parser.getAttributeValue(null, "projid"));
					p.setTbonus(parser.getAttributeValue(null, "tbonus"));
					p.setTmoney(parser.getAttributeValue(null, "tmoney"));
					p.setGameId(parser.getAttributeValue(null, "gameid"));
					p.setExtendType(parser.getAttributeValue(null, "extendtype"));
							
					pList.add(p);
				} else if ("user".equals(xmlTag)) {
					// User stats are sent immediately rather than collected, so several user tags
					// give several messages.
					UserRankStats temp = new UserRankStats();
					temp.setHideNickid(parser.getAttributeValue(null, "hideNickid"));
					temp.setMonthAwardNum(parser.getAttributeValue(null, "monthAwardNum"));
					temp.setMonthRankNum(parser.getAttributeValue(null, "monthRankNum"));
					temp.setMonthRoi(parser.getAttributeValue(null, "monthRoi"));
					temp.setMonthSharedNum(parser.getAttributeValue(null, "monthSharedNum"));
					temp.setNickid(parser.getAttributeValue(null, "nickid"));
					temp.setWeekAwardNum(parser.getAttributeValue(null, "weekAwardNum"));
					temp.setWeekRankNum(parser.getAttributeValue(null, "weekRankNum"));
					temp.setWeekRoi(parser.getAttributeValue(null, "weekRoi"));
					temp.setWeekSharedNum(parser.getAttributeValue(null, "weekSharedNum"));

					Message m = Message.obtain();
					m.what = 114;
					m.arg1 = ztzsFlag ? 0 : 1;
					m.obj = temp;
					getHandler().sendMessage(m);
				} else if ("rows".equals(xmlTag)) {
					// tr, tp, ps and pn must all be present integers. If any is missing or not
					// numeric, Integer.valueOf throws, the exception is swallowed, and no message
					// 89 is sent for that tag. Example: tr "30", ps "15", tp "2" and pn "1" give a
					// complete PageInfo.
					try {
						String tr = parser.getAttributeValue(null, "tr");
						String tp = parser.getAttributeValue(null, "tp");
						String ps = parser.getAttributeValue(null, "ps");
						String pn = parser.getAttributeValue(null, "pn");
						PageInfo pInfo = new PageInfo();
						pInfo.setTotalRecords(Integer.valueOf(tr).intValue());
						pInfo.setPageSize(Integer.valueOf(ps).intValue());
						pInfo.setTotalPages(Integer.valueOf(tp).intValue());
						pInfo.setPageNo(Integer.valueOf(pn));
						Message m = Message.obtain();
						m.obj = pInfo;
						m.arg1 = ztzsFlag ? 0 : 1;
						m.what = 89;
						getHandler().sendMessage(m);
					} catch (Exception e) {
					}
				}
				break;
			case XmlPullParser.END_TAG:
				break;
			}
			eventType = parser.next();

		}// >> while

		// This is sent once after the document ends, with an empty list when no rows were found.
		Message m = Message.obtain();
		m.arg1 = ztzsFlag ? 0 : 1;
		m.obj = pList;
		m.what = 176;
		getHandler().sendMessage(m);
	}

}
