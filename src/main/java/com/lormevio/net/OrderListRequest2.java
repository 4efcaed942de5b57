/*
 * Fetches one page of order records for a game id and turns the XML reply into handler messages.
 * queryType picks at most one extra filter parameter and is echoed as arg1 in every message, so
 * one handler can tell several lists apart. On a code other than "0", only error message 9 is
 * sent. Otherwise each rows tag yields page info (18) and each row tag yields a BetRecord2 built
 * by parsePlanList. The collected list goes out at the end as message 19 or 11, chosen by
 * includeTail.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BetRecord2;
import com.lormevio.data.PageInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderListRequest2 extends ApiRequest {
	/**
	 * This only selects the what code of the final list message: 19 when true, 11 when false.
	 */
	private boolean includeTail;
	/**
	 * Values 1, 2 and 3 each add one filter parameter in createEntity, and any other value adds
	 * none.
	 */
	private int queryType;
	private int pageSize;
	private int pageNo;
	private String gameId;

	public OrderListRequest2(Context context, Handler handler, String apiUrl,
			String gameId, boolean includeTail, int queryType, int pageSize,
			int pageNo) {
		super(context, handler, apiUrl);
		this.includeTail = includeTail;
		this.queryType = queryType;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.gameId = gameId;
		
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> nvps = getParams();

		// The numbers are sent as decimal text, with no range check on page number or page size.
		nvps.add(new BasicNameValuePair("pn", "" + this.pageNo));
		nvps.add(new BasicNameValuePair("ps", "" + this.pageSize));
		nvps.add(new BasicNameValuePair("gid", this.gameId));
		
		// Example: queryType 2 adds only rid=2, and neither aid nor newValue is sent.
		switch (this.queryType) {
			case 1:
				nvps.add(new BasicNameValuePair("aid", "0"));
				break;
			case 2:
				nvps.add(new BasicNameValuePair("rid", "2"));
				break;
			case 3:
				nvps.add(new BasicNameValuePair("newValue", "HM"));
				break;
		}
		
		HttpEntity entity = new UrlEncodedFormEntity(nvps, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String msg)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, msg);

		int eventType = parser.getEventType();
		// A null or empty code also takes this branch, since only the exact string "0" passes. In
		// that case the reply body is not read at all.
		if (!"0".equals(code)) {
			Message m = Message.obtain();
			m.what = 9;
			m.obj = msg;
			m.arg1 = this.queryType;
			getHandler().sendMessage(m);
		} else {
			ArrayList<BetRecord2> records = new ArrayList<BetRecord2>();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				// The name is read before the switch. For events that are not tags it is null,
				// which the literal-first equals checks handle.
				String sTagName = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// A missing or empty tr, tp or pn is left unset. A non-numeric one throws
					// NumberFormatException, which is not caught here and leaves parseBody, so the
					// records message is never sent.
					if ("rows".equals(sTagName)) {
						String tr = parser.getAttributeValue(null, "tr");
						String tp = parser.getAttributeValue(null, "tp");
						String pn = parser.getAttributeValue(null, "pn");

						PageInfo pInfo = new PageInfo();
						if (!TextUtils.isEmpty(pn)) {
							pInfo.setPageNo(Integer.valueOf(pn));
						}
						if (!TextUtils.isEmpty(tp)) {
							pInfo.setTotalPages(Integer.valueOf(tp).intValue());
						}
						if (!TextUtils.isEmpty(tr)) {
							pInfo.setTotalRecords(Integer.valueOf(tr).intValue());
						}

						Message m = Message.obtain();
						m.what = 18;
						m.obj = pInfo;
						m.arg1 = this.queryType;
						getHandler().sendMessage(m);
					} else if ("row".equals(sTagName)) {
						// The parser stays on the row start tag, because parsePlanList only reads
						// its attributes and does not advance.
						parsePlanList(parser, records);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				eventType = parser.next();
			}// >> while

			// This is sent even when no row tags were found, in which case the list is empty.
			Message message = Message.obtain();
			message.obj = records;
			message.arg1 = this.queryType;
			if (this.includeTail) {
				message.what = 19;
			} else {
				message.what = 11;
			}
			getHandler().sendMessage(message);
			com.lormevio.utils.Logger.log("send msg pos:" + queryType);
		}

	}

	/**
	 * Copies a row's attributes into a new BetRecord2 and appends it to records. Most values are
	 * kept as raw strings, and missing ones are kept as null.
	 */
	private void parsePlanList(XmlPullParser parser,
			ArrayList<BetRecord2> records) {

		String sPid = parser.getAttributeValue(null, "pid");
		String sGid = parser.getAttributeValue(null, "gid");
		String sProjId = parser.getAttributeValue(null, "projid");
		String sMoney = parser.getAttributeValue(null, "money");
		String sStateTime = parser.getAttributeValue(null, "buydate");
		String sCanCancel = parser.getAttributeValue(null, "cancel");
		String sAwardMoney = parser.getAttributeValue(null, "award");
		String nReturnAward = parser
				.getAttributeValue(null, "return");
		String sCurrentStage = parser.getAttributeValue(null,
				"rmoney");

		String state = parser.getAttributeValue(null,
				"istate");
		String nType = parser.getAttributeValue(null, "ty");

		String sProCast = parser.getAttributeValue(null, "icast");

		String sState = parser.getAttributeValue(null, "state");
		
		String sPurchaseId = parser.getAttributeValue(null, "buyid");
		
		String shareGod = parser.getAttributeValue(null, "shareGod");
		
		BetRecord2 planBet = new BetRecord2();
		planBet.setShareGod(shareGod);
		planBet.setGid(sGid);
		planBet.setPid(sPid);
		planBet.setProjid(sProjId);
		planBet.setBuyDate(sStateTime);
		planBet.setMoney(sMoney);
		planBet.setType(nType);
		planBet.setCast(sProCast);
		planBet.setIstate(state);
		planBet.setState(sState);
		planBet.setBuyId(sPurchaseId);
				
		// cancel, award and return are parsed as whole numbers, and a missing or empty value
		// leaves the field at its default. A decimal such as "12.5" throws NumberFormatException,
		// which propagates out of parseBody, so the records message is not sent.
		if (!TextUtils.isEmpty(sCanCancel)) {
			planBet.setCancel(Integer.valueOf(sCanCancel).intValue());
		}
		if (!TextUtils.isEmpty(sAwardMoney)) {
			planBet.setAward(Integer.valueOf(sAwardMoney).intValue());
		}
		if (!TextUtils.isEmpty(nReturnAward)) {
			planBet.setReturnAward(Integer.valueOf(nReturnAward).intValue());
		}
		// rmoney is kept as text, so a decimal value passes through unchanged.
		planBet.setRmoney(sCurrentStage);

		records.add(planBet);
	}

}
