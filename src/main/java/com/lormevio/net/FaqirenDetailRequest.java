/*
 * Fetches one detail record by game id and search key, then turns the XML reply into a
 * FaqirenDetailData for the Handler. createEntity sends gid, find, a fixed qtype of "1" and the
 * app's version code. parseBody walks the parser forward, filling the detail from the info
 * element, a history list from row elements and a project list from proj elements. It attaches
 * both lists before sending what 176. A code other than "0" sends what 1 with the raw body
 * instead.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.FaqirenDetailData;
import com.lormevio.data.FaqirenProject;
import com.lormevio.data.FaqirenWinHistoryData;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FaqirenDetailRequest extends ApiRequest {
	
	private String gameId;
	
	private String findKey;
	
	public FaqirenDetailRequest(Context context, Handler handler, String url,String gameId,String findKey) {
		super(context, handler, url);
		this.gameId=gameId;
		this.findKey=findKey;
	}
	
	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> list = getParams();
		list.add(new BasicNameValuePair("gid", gameId));
		list.add(new BasicNameValuePair("find", findKey));
		list.add(new BasicNameValuePair("qtype","1"));
		// Whatever Utility.getVersionCode returns is posted in its string form through
		// concatenation with an empty string.
		list.add(new BasicNameValuePair("aversion",Utility.getVersionCode(getContext())+""));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list,
				"utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String errorCode, String body)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, errorCode, body);
		// An empty or null code is taken as success here and the reply is parsed rather than
		// reported as an error.
		if(TextUtils.isEmpty(errorCode)||errorCode.equals("0")){
			ArrayList<FaqirenWinHistoryData> history=new ArrayList<FaqirenWinHistoryData>();
			ArrayList<FaqirenProject> heMais=new ArrayList<FaqirenProject>();
			FaqirenDetailData data=new FaqirenDetailData();
			// Parsing starts at whatever event the parser is on after super.parseBody, so elements
			// the parser has already moved past are not seen by this loop.
			int event=parser.getEventType();
			while (XmlPullParser.END_DOCUMENT!=event) {
				// getName is read for every event before the switch; for text and document events
				// it can be null, which the equals calls made on the literal side tolerate.
				String tagName=parser.getName();
				switch (event) {
				case XmlPullParser.START_TAG:
					// Each attribute is copied as a string, so an attribute missing from info
					// leaves null in that field; a second info element would overwrite the values
					// of the first.
					if ("info".equals(tagName)) {
						data.setAllc(parser.getAttributeValue(null,"allc"));
						data.setIsdz(parser.getAttributeValue(null,"isdz"));
						data.setAuNum(parser.getAttributeValue(null,"aunum"));
						data.setNickId(parser.getAttributeValue(null,"nickid"));
						data.setrNickId(parser.getAttributeValue(null,"rnickid"));
						data.setgId(parser.getAttributeValue(null,"gid"));
						data.settMoney(parser.getAttributeValue(null,"tmoney"));
						data.setTwMoney(parser.getAttributeValue(null,"twmoney"));
						data.setMaxMoney(parser.getAttributeValue(null,"maxmoney"));
						data.setpTimes(parser.getAttributeValue(null,"ptimes"));
						data.setpSuccess(parser.getAttributeValue(null,"psuccess"));
						data.setWinTimes(parser.getAttributeValue(null,"wintimes"));
						data.setcGameIds(parser.getAttributeValue(null,"cgameids"));
						data.setPerRank(parser.getAttributeValue(null,"perrank"));
						data.setRate(parser.getAttributeValue(null,"rate"));
					}else if ("row".equals(tagName)) {
						FaqirenWinHistoryData wd=new FaqirenWinHistoryData();
						wd.setcNickId(parser.getAttributeValue(null,"cnickid"));
						wd.setcGameId(parser.getAttributeValue(null,"cgameid"));
						wd.setcPeriodId(parser.getAttributeValue(null,"cperiodid"));
						wd.setcProjId(parser.getAttributeValue(null,"cprojid"));
						wd.setIpMoney(parser.getAttributeValue(null,"ipmoney"));
						wd.setIwMoney(parser.getAttributeValue(null,"iwmoney"));
						wd.setIauNum(parser.getAttributeValue(null,"iaunum"));
						wd.setIagNum(parser.getAttributeValue(null,"iagnum"));
						wd.setcAddDate(parser.getAttributeValue(null,"cadddate"));
						wd.setiSuccess(parser.getAttributeValue(null,"isuccess"));
						history.add(wd);
					}else if ("rows".equals(tagName)) {
						try {
							data.setTotalHistory(Integer.valueOf(parser.getAttributeValue(null,"tr")));
						} catch (Exception e) {}
					}else if ("projs".equals(tagName)) {
						try {
							data.setTotalHemai(Integer.valueOf(parser.getAttributeValue(null,"total")));
						} catch (Exception e) {}
					}else if("proj".equals(tagName)){
						FaqirenProject p=new FaqirenProject();
						p.setGameId(parser.getAttributeValue(null, "gid"));
						p.setHallId(parser.getAttributeValue(null, "hid"));
						p.setNickId(parser.getAttributeValue(null, "nickid"));
						p.setMoney(parser.getAttributeValue(null, "money"));
						p.setLotteryNum(parser.getAttributeValue(null,"lnum"));
						p.setPlayNum(parser.getAttributeValue(null, "pnum"));
						p.setAuNum(parser.getAttributeValue(null,"aunum"));
						p.setOrder(parser.getAttributeValue(null,"iorder"));
						p.setProgress(parser.getAttributeValue(null,"jindu"));
						p.setViews(parser.getAttributeValue(null,"views"));
						p.setRate(parser.getAttributeValue(null,"rate"));
						heMais.add(p);
					}
					break;

				default:
					break;
				}
				event=parser.next();
			}
			// Both lists are attached only after the whole document is read, so the Handler gets
			// them in document order, and empty if no row or proj element appeared.
			Message m=Message.obtain();
			m.what=176;
			data.setWinHistorys(history);
			data.setHeMaiLists(heMais);
			m.obj=data;
			getHandler().sendMessage(m);
		}else{
			//异常错误处理
			Message m=Message.obtain();
			m.what=1;
			m.obj=body;
			getHandler().sendMessage(m);
		}
	}

}
