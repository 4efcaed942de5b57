/*
 * Loads one page of account records, ten per page, for a given flag and page number. parseBody
 * first posts what 6 with desc for a non-zero code, then keeps parsing. Each row element becomes
 * an AccountRecord, and the rows element becomes a PageInfo sent as what 18. After the document
 * ends, a non-empty record list is sent as what 19 when loading more or as what 176 for a fresh
 * load. An empty page sends no list message.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.AccountRecord;
import com.lormevio.data.PageInfo;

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

/**
 * 获取订单List请求
 * 
 */
public class OrderListRequest extends ApiRequest {

	/**
	 * Chooses the message type for the records: true gives what 19 and false gives 176.
	 */
	private boolean loadMore;
	private int flag;
	/**
	 * Sent as pn; the page size is fixed at 10 in createEntity.
	 */
	private int pageNo;

	public OrderListRequest(Context context, Handler handler, String url,
			boolean loadMore, int flag, int pageNo) {
		super(context, handler, url);
		this.loadMore = loadMore;
		this.flag = flag;
		this.pageNo = pageNo;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> list = getParams();
		// For example, pageNo 2 with flag 5 adds pn=2, ps=10 and flag=5 to the base parameters.
		list.add(new BasicNameValuePair("pn", "" + pageNo));
		list.add(new BasicNameValuePair("ps", "10"));
		list.add(new BasicNameValuePair("flag", "" + flag));

		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		// An error code does not stop parsing, so rows in an error response are still reported
		// after what 6.
		if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
			Message message = Message.obtain();
			message.what = 6;// 返回错误码
			message.obj = desc;
			getHandler().sendMessage(message);
		}

		ArrayList<AccountRecord> records = new ArrayList<AccountRecord>();

		int event = parser.getEventType();
		while (true) {
			if (XmlPullParser.END_DOCUMENT != event) {
				String name = parser.getName();
				if (XmlPullParser.START_TAG == event) {
					if ("row".equals(name)) {
						String dateStr = parser.getAttributeValue(null,
								"cadddate"); // 构造订单时间。
						String wf = parser.getAttributeValue(null, "wf");
						String bx = parser.getAttributeValue(null, "bh"); // 投注编号
						String imoney = parser.getAttributeValue(null,
								"imoney");
						String iType = parser.getAttributeValue(null, "itype");
						String ibiztype = parser.getAttributeValue(null,
								"ibiztype");
						String applyid = parser.getAttributeValue(null,
								"applyid");
						String money = parser.getAttributeValue(null, "money"); // 投注金额
						String confdate = parser.getAttributeValue(null,
								"confdate");
						String type = parser.getAttributeValue(null, "type");
						String state = parser.getAttributeValue(null, "state");
						String memo = parser.getAttributeValue(null, "memo"); // 备注
						String cashdate = parser.getAttributeValue(null,
								"cashdate");
						String cashid = parser.getAttributeValue(null,
								"cashid");
						String hid = parser.getAttributeValue(null, "hid");
						String gid = parser.getAttributeValue(null, "gid");

						AccountRecord record = new AccountRecord();
						record.setAddDate(dateStr);
						record.setWf(wf);
						record.setBh(bx);
						record.setIType(iType);
						record.setIBizType(ibiztype);
						record.setIMoney(imoney);
						record.setApplyId(applyid);
						record.setMoney(money);
						record.setConfDate(confdate);
						record.setType(type);
						record.setState(state);
						record.setMemo(memo);
						record.setCashId(cashid);
						record.setCashDate(cashdate);
						record.setHid(hid);
						record.setGid(gid);

						// 没有投注编号时用hid代替
						if (TextUtils.isEmpty(bx) && !TextUtils.isEmpty(hid)) {
							// Rows with no bh fall back to hid; when both are empty, Bh keeps bh's
							// null or empty value.
							record.setBh(hid);
						}

						// 获取开奖时间
						String confDay = parser.getAttributeValue(null,
								"cconfdate");
						// 系统预估时间
						String preDay = parser.getAttributeValue(null,
								"cpredicttime");
						String success = parser.getAttributeValue(null,
								"success");

						record.setConfDay(confDay);
						record.setPredictTime(preDay);
						record.setSuccess(success);
						// Records keep document order.
						records.add(record);
					}

					// A missing or empty tr, tp or pn is left unset; a non-numeric one throws
					// NumberFormatException, which leaves parseBody before the row list is sent.
					if ("rows".equals(name)) {
						// tr is the total record count, tp the total pages and pn the current
						// page, matching the PageInfo setters below.
						String count = parser.getAttributeValue(null, "tr");
						String pages = parser.getAttributeValue(null, "tp");
						String pn = parser.getAttributeValue(null, "pn");

						PageInfo page = new PageInfo();
						if (!TextUtils.isEmpty(pn)) {
							page.setPageNo(Integer.valueOf(pn));
						}
						if (!TextUtils.isEmpty(pages)) {
							page.setTotalPages(Integer.valueOf(pages).intValue());
						}
						if (!TextUtils.isEmpty(count)) {
							page.setTotalRecords(Integer.valueOf(count).intValue());
						}

						// Posted as soon as rows is seen, so it reaches the Handler before the
						// record list, which is sent only after END_DOCUMENT.
						Message message = Message.obtain();
						message.what = 18;
						message.obj = page;
						getHandler().sendMessage(message);
					}
				}
			} else {
				break;
			}
			// 迭代至下一个标签
			event = parser.next();
		}

		// records is never null here; only the size check matters.
		if (null != records && 0 < records.size()) {
			Message message = Message.obtain();
			message.obj = records;
			if (loadMore)
				message.what = 19;
			else
				message.what = 176;
			getHandler().sendMessage(message);
		}
	}

}
