/*
 * Fetches one page of records inside a date range from Utility.getDateRange and reports them to
 * the handler. createEntity adds the optional qtype, the page number, flag, a fixed size of 10,
 * and start and end times. parseBody posts message 2 with "code,desc" for a non-empty code other
 * than "0", but still walks the document. Each "row" becomes a ZhRecord, and each "rows" posts a
 * PageInfo as message 18. The list is sent last as 19 or 11 depending on isFinal. requestTag is
 * copied into arg1 of messages 18 and of the final list.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PageInfo;
import com.lormevio.data.ZhRecord;
import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZhRecordListRequest extends ApiRequest {
	
	/**
	 * Only chooses the code of the final list message: 19 when true, 11 when false.
	 */
	private boolean isFinal = false;
	/**
	 * Not sent to the server; echoed back in arg1 of the paging and list messages.
	 */
	private int requestTag;
	private String pageNo;
	private String flag;
	private String qtype;
	
	public ZhRecordListRequest(Context context, Handler handler,String url,boolean isFinal,int requestTag, String pageNo,String flag,String qtype) {
		super(context, handler,url);
		this.isFinal = isFinal;
		this.requestTag = requestTag;
		this.pageNo = pageNo;
		this.flag = flag;
		this.qtype = qtype;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {

		// Computed each time the entity is built; index 0 is sent as stime and index 1 as etime.
		String[] pointDayRange = Utility.getDateRange();
		List<NameValuePair> params = getParams();
		
		// Left out when null or empty; when present, the concatenation sends it unchanged.
		if (!TextUtils.isEmpty(qtype)) {
			params.add(new BasicNameValuePair("qtype", "" + qtype));
		}
		// A null pageNo or flag is sent as the text "null" because of the string concatenation.
		params.add(new BasicNameValuePair("pn", "" + pageNo));
		params.add(new BasicNameValuePair("flag", "" + flag));
		params.add(new BasicNameValuePair("ps", "10"));
		params.add(new BasicNameValuePair("stime", pointDayRange[0]));// 开始时间
		params.add(new BasicNameValuePair("etime", pointDayRange[1]));// 结束时间
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");

		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// An error code does not end parsing, so the handler can receive message 2 followed by
		// message 18 and a final list message, often with an empty list.
		if (!TextUtils.isEmpty(code) && !code.equals("0")) {
			Message msg = Message.obtain();
			msg.what = 2;
			msg.obj = code + "," + desc;
			getHandler().sendMessage(msg);
		}
		int eventType = parser.getEventType();
		String name = null;

		ArrayList<ZhRecord> list = new ArrayList<ZhRecord>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			name = parser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(name)) {
					String gid = parser.getAttributeValue(null, "gid");
					String zhid = parser.getAttributeValue(null, "zhid");
					String pnums = parser.getAttributeValue(null, "pnums");
					String finish = parser.getAttributeValue(null, "finish");
					String tmoney = parser.getAttributeValue(null, "tmoney");
					String adddate = parser.getAttributeValue(null, "adddate");
					String success = parser.getAttributeValue(null, "success");
					String bonus = parser.getAttributeValue(null, "bonus");
					String casts = parser.getAttributeValue(null, "casts");
					String reason = parser.getAttributeValue(null, "reason");
					String failure = parser.getAttributeValue(null, "failure");
					String zhflag = parser.getAttributeValue(null, "zhflag");
					String zhtype = parser.getAttributeValue(null, "zhtype");
					// Read from the "detailid" attribute; every attribute may be null and is
					// stored as is.
					String detailId = parser.getAttributeValue(null, "detailid");
					ZhRecord zhRecord = new ZhRecord();
					zhRecord.setGid(gid);
					zhRecord.setZhid(zhid);
					zhRecord.setPnums(pnums);
					zhRecord.setFinish(finish);
					zhRecord.setTmoney(tmoney);
					zhRecord.setAdddate(adddate);
					zhRecord.setBonus(bonus);
					zhRecord.setSuccess(success);
					zhRecord.setCasts(casts);
					zhRecord.setReason(reason);
					zhRecord.setFailure(failure);
					zhRecord.setZhflag(zhflag);
					zhRecord.setZhtype(zhtype);
					zhRecord.setDetailId(detailId);
					list.add(zhRecord);

				} else if ("rows".equals(name)) {
					String total = parser.getAttributeValue(null, "tr");
					String totalPage = parser.getAttributeValue(null, "tp");
					String pn = parser.getAttributeValue(null, "pn");
					PageInfo pageInfo = new PageInfo();
					// Each paging value is converted only when non-empty, so a missing one keeps
					// PageInfo's default. For example, pn="2", tp="5", tr="43" give 2, 5 and 43. A
					// non-numeric value makes Integer.valueOf throw NumberFormatException out of
					// parseBody.
					if (!TextUtils.isEmpty(pn)) {
						pageInfo.setPn(Integer.valueOf(pn));
					}
					if (!TextUtils.isEmpty(totalPage)) {
						pageInfo.setTp(Integer.valueOf(totalPage));
					}
					if (!TextUtils.isEmpty(total)) {
						pageInfo.setTr(Integer.valueOf(total));
					}
					Message countMsg = Message.obtain();
					countMsg.what = 18;
					countMsg.obj = pageInfo;
					countMsg.arg1 = requestTag;
					getHandler().sendMessage(countMsg);
				}
				break;
			}
			eventType = parser.next();
		}
		// Sent after END_DOCUMENT even when empty, so it follows any message 2 and message 18 from
		// the same response.
		Message allmsg = Message.obtain();
		allmsg.obj = list;
		allmsg.arg1 = requestTag;
		if (isFinal) {
			allmsg.what = 19;
		} else {
			allmsg.what = 11;
		}
		getHandler().sendMessage(allmsg);
	}
}
