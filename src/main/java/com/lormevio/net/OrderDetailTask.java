/*
 * Loads one order's details and the current user's join records by posting state, gid and hid,
 * then merges attributes from several XML elements into a single OrderDetailData. The row element
 * fills most fields, qcode adds the issue code, jindu adds progress details, and each myjoin
 * element becomes a JoinRecordData. Both results go out together in one what 23 message whose obj
 * is a two-element Object array.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.JoinRecordData;
import com.lormevio.data.OrderDetailData;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class OrderDetailTask extends ApiRequest {
	/**
	 * The three identifiers are sent as form fields; hid is also copied onto the result.
	 */
	private String gid;
	private String hid;
	private String state;

	public OrderDetailTask(Context context, Handler handler, String url,
			String gid, String hid, String state) {
		super(context, handler, url);
		this.gid = gid;
		this.hid = hid;
		this.state = state;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		ArrayList<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("gid", gid));
		params.add(new BasicNameValuePair("hid", hid));

		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser pullParser, String code,
			String view) throws XmlPullParserException, IOException {
		super.parseBody(pullParser, code, view);
		int eventType = pullParser.getEventType();
		// Receiver contract: index 0 holds the join list and index 1 holds the detail object.
		Object[] arrays = new Object[2];
		OrderDetailData orderDetailData = new OrderDetailData();
		ArrayList<JoinRecordData> listJoinDatas = new ArrayList<JoinRecordData>();
		// Set before parsing, so the result carries the hid even if the reply has no row element.
		orderDetailData.setHid(hid);
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String nodeName = pullParser.getName();
			switch (eventType) {
			case XmlPullParser.START_TAG:
				// If several row elements arrive, each overwrites the same fields, so the last row
				// wins; absent attributes set null.
				if ("row".equals(nodeName)) {
					orderDetailData.setPid(pullParser.getAttributeValue(null,
							"pid"));// 方案ID
					orderDetailData.setEndTime(pullParser.getAttributeValue(
							null, "etime"));// 方案截至时间
					orderDetailData.setWinRate(pullParser.getAttributeValue(
							null, "wrate"));// 中奖率
					orderDetailData.setPnum(pullParser
							.getAttributeValue(null, "pnum"));// 预测人数
					orderDetailData.setItemState(pullParser.getAttributeValue(
							null, "istate"));// 方案状态
					orderDetailData.setCodes(pullParser.getAttributeValue(null,
							"ccodes"));// 方案赛程列表
					orderDetailData.setDesc(pullParser.getAttributeValue(null,
							"cdesc"));// 方案描述
					orderDetailData.setNickId(pullParser.getAttributeValue(null,
							"cnickid"));// 专家昵称
					orderDetailData.setAuNum(pullParser.getAttributeValue(null,
							"aunum"));// 购买人数
					orderDetailData.setProgress(pullParser.getAttributeValue(
							null, "jindu"));// 方案进度
					orderDetailData.setTotalMoney(pullParser.getAttributeValue(
							null, "tmoney"));// 方案总金额
					orderDetailData.setViews(pullParser.getAttributeValue(null,
							"views"));// 专家被浏览数
					orderDetailData.setLNum(pullParser.getAttributeValue(null,
							"lnum"));// 创建方案数
					orderDetailData.setIOpen(pullParser.getAttributeValue(null,
							"iopen"));// 是否解奖
					orderDetailData.setReturnValue(pullParser
							.getAttributeValue(null, "return"));// 方案缩水后回报率
					orderDetailData.setRMoney(pullParser.getAttributeValue(null,
							"rmoney"));// 累计跟买资金
					orderDetailData.setOwins(pullParser.getAttributeValue(null,
							"owins"));// 订单中得金额
					orderDetailData.setRpMoney(pullParser.getAttributeValue(
							null, "rpmoney"));// 跟买总盈利
					orderDetailData.setRprgMoney(pullParser.getAttributeValue(
							null, "rprgmoney"));// 跟买进度盈利
					orderDetailData.setCast(pullParser.getAttributeValue(null,
							"cast"));// 总投注
					orderDetailData.setTax(pullParser.getAttributeValue(null,
							"tax"));// 税金
					orderDetailData.setBtime(pullParser.getAttributeValue(null,
							"btime"));// 时差
					orderDetailData.setAvg(pullParser.getAttributeValue(null,
							"avg"));// 实际奖金
					orderDetailData.setWinInfo(pullParser.getAttributeValue(
							null, "wininfostr"));// 方案赛程开奖详情
					orderDetailData.setRNickId(pullParser.getAttributeValue(
							null, "rnickid"));// 真实昵称
					orderDetailData.setSource(pullParser.getAttributeValue(null,
							"source"));// 长单来源
					orderDetailData.setAward(pullParser.getAttributeValue(null,
							"award"));// 预计奖金
					orderDetailData.setMulity(pullParser.getAttributeValue(null, "mulity"));//倍数
				} else if ("myjoin".equals(nodeName)) {
					// Each myjoin element adds one record; unlike JoinRecordListTask, this also
					// reads rmoney.
					JoinRecordData recordData = new JoinRecordData();
					recordData.setNickId(pullParser.getAttributeValue(null,
							"nickid"));// 用户ID
					recordData.setBMoney(pullParser.getAttributeValue(null,
							"bmoney"));// 购买金额
					recordData.setBuyDate(pullParser.getAttributeValue(null,
							"buydate"));// 时间
					recordData.setRMoney(pullParser.getAttributeValue(null,
							"rmoney"));// 预计回报
					recordData.setRpMoney(pullParser.getAttributeValue(null,
							"rpmoney"));// 结算/跟中
					listJoinDatas.add(recordData);
				} else if ("qcode".equals(nodeName)) {
					// The row element sets none of the qcode or jindu fields, so these elements
					// may come before or after it without overwriting each other.
					orderDetailData.setAcode(pullParser.getAttributeValue(null,
							"acode"));// 期次
				} else if ("jindu".equals(nodeName)) {
					// These four values come from a separate jindu element and are stored
					// alongside the row's own progress value.
					orderDetailData.setNode(pullParser.getAttributeValue(null,
							"node"));
					orderDetailData.setPercent(pullParser.getAttributeValue(
							null, "percent"));
					orderDetailData.setPaint(pullParser.getAttributeValue(null,
							"paint"));
					orderDetailData.setKjTime(pullParser.getAttributeValue(null,
							"kjtime"));
				}
				break;
			}
			eventType = pullParser.next();
		}
		// Filled whatever the response code was, since this method does not check code.
		arrays[0] = listJoinDatas;
		arrays[1] = orderDetailData;
		Message message = Message.obtain();
		// what 23 is sent with the array even when both parts are empty.
		message.what = 23;
		message.obj = arrays;
		getHandler().sendMessage(message);
	}
}
