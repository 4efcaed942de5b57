/*
 * Fetches one page of join records in one of two modes and reports them through the Handler. The
 * constructor with gid and state sends the full filter with page size 10. The other constructor
 * switches to hideMode, sends only page, hid and a page size of 15, and reads different row
 * attributes. parseBody sends a page message, what 37, for each count or rows element, then one
 * list message whose code depends on isFinal.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.ItemPage;
import com.lormevio.data.JoinRecordData;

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

public class JoinRecordListTask extends ApiRequest {
	private String hid;
	private String pageNum;
	private String gid;
	private String state;
	/**
	 * Picks the code of the list message: 38 when true, 39 when false.
	 */
	private boolean isFinal = false;

	// 筛选标识
	private boolean hideMode = false;

	public JoinRecordListTask(Context context, Handler handler, String url,
			String hid, String pageNum, String gid, String state, boolean isFinal) {
		super(context, handler, url);
		this.hid = hid;
		this.pageNum = pageNum;
		this.gid = gid;
		this.state = state;
		this.isFinal = isFinal;
	}

	/**
	 * Here gid and state stay null; they are never sent in this mode, and the mode flag is stored
	 * as isFinal.
	 */
	public JoinRecordListTask(Context context, Handler handler, String url,
			String hid, String pageNum, boolean mode) {
		super(context, handler, url);
		hideMode = true;
		this.hid = hid;
		this.pageNum = pageNum;
		this.isFinal = mode;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		// The parameter set depends on which constructor built the task.
		if (!hideMode) {
			params.add(new BasicNameValuePair("ps", "10"));
			params.add(new BasicNameValuePair("pn", pageNum));
			params.add(new BasicNameValuePair("state", state));
			params.add(new BasicNameValuePair("gid", gid));
			params.add(new BasicNameValuePair("hid", hid));
		} else {
			params.add(new BasicNameValuePair("pn", pageNum));
			params.add(new BasicNameValuePair("hid", hid));
			params.add(new BasicNameValuePair("ps", "15"));
		}
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code,
			String view) throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		int eventType = pullParser.getEventType();
		// One ItemPage instance is reused, so if several count or rows elements arrive, every page
		// message carries the same object.
		ItemPage page = new ItemPage();
		ArrayList<JoinRecordData> listJoinDatas = new ArrayList<JoinRecordData>();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if ("row".equals(nodeName)) {
					JoinRecordData recordData = new JoinRecordData();

					if (!hideMode) {
						recordData.setNickId(pullParser.getAttributeValue(null,
								"nickid"));// 用户ID
						recordData.setBMoney(pullParser.getAttributeValue(
								null, "bmoney"));// 购买金额
						recordData.setBuyDate(pullParser.getAttributeValue(null,
								"buydate"));// 时间
						recordData.setRpMoney(pullParser.getAttributeValue(
								null, "rpmoney"));// 结算/跟中
					} else {
						// In hideMode the values come from hideNickid, tmoney and reward and go
						// into the same setters, so the buy date holds the reward value and
						// rpMoney is not set.
						recordData.setNickId(pullParser.getAttributeValue(null,
								"hideNickid"));// 用户ID
						recordData.setBMoney(pullParser.getAttributeValue(null,
								"tmoney"));// 购买金额
						recordData.setBuyDate(pullParser.getAttributeValue(null,
								"reward"));// 时间

					}
					listJoinDatas.add(recordData);
				} else if ("count".equals(nodeName) || "rows".equals(nodeName)) {
					page.setTotalPages(pullParser
							.getAttributeValue(null, "tp"));
					page.setRecordCount(pullParser.getAttributeValue(null, "rc"));
					// When rc yields a record count of zero, the tr attribute is tried instead, so
					// a page element that uses tr still reports a count.
					if (page.getRecordCount() == 0) {
						page.setRecordCount(pullParser.getAttributeValue(null,
								"tr"));
					}
					page.setPageSize(pullParser.getAttributeValue(null, "ps"));
					page.setPageNum(pullParser.getAttributeValue(null, "pn"));
					Message pageMessage = Message.obtain();
					pageMessage.what = 37;
					pageMessage.obj = page;
					getHandler().sendMessage(pageMessage);
				}
				break;
			}
			eventType = pullParser.next();
		}
		// Sent only after the whole document has been read, so every page message comes before it.
		Message message = Message.obtain();
		if (isFinal)
			message.what = 38;
		else
			message.what = 39;
		message.obj = listJoinDatas;
		getHandler().sendMessage(message);
	}
}
