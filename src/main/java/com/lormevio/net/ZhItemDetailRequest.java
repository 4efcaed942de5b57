/*
 * Loads one page of entries for a record chosen by gid and tid, together with a summary title
 * entry and paging data, and posts them to the handler. Unlike its siblings it overrides
 * buildEntity and parseXml. Only code "0" is parsed; any other code sends "desc code" as message
 * 24. During the walk, "rows" posts an ItemPage at once (58 or 81 by flag) and "titlerow" fills
 * one ZhItemData, posted as message 3. "row" entries pile up and are sent after END_DOCUMENT as 57
 * or 80 when appending, otherwise 56.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.ItemPage;
import com.lormevio.data.ZhItemData;
import com.lormevio.utils.Logger;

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

public class ZhItemDetailRequest extends BaseNetRequest {
	
	private String gid;

	private String tid;

	private String pageNo;
	
	/**
	 * Chooses between the append messages (57/80) and the replace message 56 for the row list.
	 */
	private boolean append;

	/**
	 * Sent as a request parameter and also selects message codes: "44" maps to 58 and 57, "45" to
	 * 81 and 80.
	 */
	private String flag;
	
	/**
	 * Never sent to the server; copied onto every parsed row and onto the title entry.
	 */
	private String extra;

	public ZhItemDetailRequest(Context context, Handler handler, String url,
			String gid, String tid,String pageNo, boolean append, String flag, String extra) {
		super(context, handler, url);
		this.gid = gid;
		this.tid = tid;
		this.pageNo = pageNo;
		this.append = append;
		this.flag = flag;
		this.extra = extra;
	}

	
	@Override
	protected HttpEntity buildEntity() throws UnsupportedEncodingException {
		List<NameValuePair> paramList = getParams();

		paramList.add(new BasicNameValuePair("tid", tid));
		paramList.add(new BasicNameValuePair("gid", gid));
		paramList.add(new BasicNameValuePair("flag", flag));
		paramList.add(new BasicNameValuePair("ps", "10"));
		// The concatenation turns a null pageNo into the text "null" instead of failing.
		paramList.add(new BasicNameValuePair("pn", "" + pageNo));

		// Logs the full parameter list, including the shared parameters from getParams, under a
		// fixed tag.
		Logger.log("DoGetZhItemDetailRunnable", "list : " + paramList.toString());
		return new UrlEncodedFormEntity(paramList, "UTF-8");
	}

	
	@Override
	protected void parseXml(XmlPullParser parser, String code,
			String desc) throws XmlPullParserException, IOException {
		super.parseXml(parser, code, desc);
		if (!TextUtils.isEmpty(code) && "0".equals(code)) {
			int eventType = parser.getEventType();
			String name = null;

			ArrayList<ZhItemData> mZhItems = new ArrayList<ZhItemData>();
			// One instance serves every "titlerow" element, so each message 3 carries this same
			// object, refilled each time.
			ZhItemData zhItemData = new ZhItemData();
			ItemPage itemPage = new ItemPage();
			while (XmlPullParser.END_DOCUMENT != eventType) {
				name = parser.getName();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("row".equals(name)) {
						Logger.log("DoGetZhItemDetailRunnable", "current type name=" + name);
						ZhItemData  zhData = new ZhItemData();
						zhData.setCzhid(parser.getAttributeValue(null, "czhid"));
						zhData.setCcodes(parser.getAttributeValue(null, "ccodes"));
						zhData.setCperiodid(parser.getAttributeValue(null, "cperiodid"));
						zhData.setCcastdate(parser.getAttributeValue(null, "ccastdate"));
						zhData.setCadddate(parser.getAttributeValue(null, "cadddate"));
						zhData.setIcmoney(parser.getAttributeValue(null, "icmoney"));
						zhData.setAwardcode(parser.getAttributeValue(null, "awardcode"));
						zhData.setCwininfo(parser.getAttributeValue(null, "cwininfo"));
						zhData.setItax(parser.getAttributeValue(null, "itax"));
						zhData.setExtra(extra);
						// istate is stored twice, through setIstate and setState; the title entry
						// below does the same.
						zhData.setIstate(parser.getAttributeValue(null, "istate"));
						zhData.setIjiesuan(parser.getAttributeValue(null, "ijiesuan"));
						zhData.setState(parser.getAttributeValue(null, "istate"));
						zhData.setIsreturn(parser.getAttributeValue(null, "isreturn"));
						zhData.setIzhflag(parser.getAttributeValue(null, "izhflag"));
						zhData.setZhtype(parser.getAttributeValue(null, "zhtype"));
						zhData.setSeltype(parser.getAttributeValue(null, "seltype"));
						zhData.setSource(parser.getAttributeValue(null, "source"));
						Logger.log("DoGetZhItemDetailRunnable", "source:" + parser.getAttributeValue(null, "source"));
						mZhItems.add(zhData);
					}else if("rows".equals(name)){
						itemPage.setTp(parser.getAttributeValue(null, "tp"));
						itemPage.setTr(parser.getAttributeValue(null, "tr"));
						itemPage.setPs(parser.getAttributeValue(null, "ps"));
						itemPage.setPn(parser.getAttributeValue(null, "pn"));
						itemPage.setYzqc(parser.getAttributeValue(null, "yzqc"));
						itemPage.setTotal(parser.getAttributeValue(null, "total"));
						itemPage.setIsnext(parser.getAttributeValue(null, "isnext"));
						Message allmsg = Message.obtain();
						// Paging goes out as soon as "rows" is met, so the handler gets it before
						// the row list that follows END_DOCUMENT.
						if(flag.equals("44")){
							allmsg.what = 58;
						}else if(flag.equals("45")){
							allmsg.what = 81;
						}
						
						allmsg.obj = itemPage;
						getHandler().sendMessage(allmsg);
					}else if("titlerow".equals(name)){
						Logger.log("DoGetZhItemDetailRunnable", "current type name=" + name);
						zhItemData.setCzhid(parser.getAttributeValue(null, "czhid"));
						zhItemData.setCcodes(parser.getAttributeValue(null, "ccodes"));
						zhItemData.setCperiodid(parser.getAttributeValue(null, "cperiodid"));
						zhItemData.setCcastdate(parser.getAttributeValue(null, "ccastdate"));
						zhItemData.setCadddate(parser.getAttributeValue(null, "cadddate"));
						zhItemData.setIcmoney(parser.getAttributeValue(null, "icmoney"));
						zhItemData.setAwardcode(parser.getAttributeValue(null, "awardcode"));
						// The title entry takes its win info from "cwintitleinfo", while rows use
						// "cwininfo".
						zhItemData.setCwininfo(parser.getAttributeValue(null, "cwintitleinfo"));
						zhItemData.setItax(parser.getAttributeValue(null, "itax"));
						zhItemData.setExtra(extra);
						zhItemData.setIstate(parser.getAttributeValue(null, "istate"));
						zhItemData.setIjiesuan(parser.getAttributeValue(null, "ijiesuan"));
						zhItemData.setState(parser.getAttributeValue(null, "istate"));
						zhItemData.setIsreturn(parser.getAttributeValue(null, "isreturn"));
						zhItemData.setIzhflag(parser.getAttributeValue(null, "izhflag"));
						zhItemData.setZhtype(parser.getAttributeValue(null, "zhtype"));
						zhItemData.setSeltype(parser.getAttributeValue(null, "seltype"));
						zhItemData.setSource(parser.getAttributeValue(null, "source"));
						String zhuihaostate = parser.getAttributeValue(null, "reason");
						Message msg = Message.obtain();
						msg.what = 3;
						Logger.log("DoGetZhItemDetailRunnable", "zhuihaostate:" +zhuihaostate );
						// Maps reason to display text: "0" in progress, "1" completed, "2" stopped
						// on a win, "3" stopped by the user. For example, reason="2" gives "中奖停止".
						// Any other or missing value leaves the state text untouched.
						if(!TextUtils.isEmpty(zhuihaostate)){
							String state = null;
							if("0".equals(zhuihaostate)){
								state = "进行中";
							}else if("1".equals(zhuihaostate)){
								state = "已完成";
							}else if("2".equals(zhuihaostate)){
								state = "中奖停止";
							}else if("3".equals(zhuihaostate)){
								state = "用户手动停止";
							}
							if(!TextUtils.isEmpty(state)){
								zhItemData.setStateText(state);
							}
						}
						msg.obj = zhItemData;
						getHandler().sendMessage(msg);
					}

					break;
				}
				eventType = parser.next();
			}

			// With append set, flag "44" posts the rows as 57 and "45" as 80. Without it the rows
			// always go out as 56, whatever the flag.
			if (append) {
				Message msg = Message.obtain();
				msg.obj = mZhItems;
				if(flag.equals("44")){
					msg.what = 57;
				}else if(flag.equals("45")){
					msg.what = 80;
				}
				getHandler().sendMessage(msg);
			} else {
				Message msg = Message.obtain();
				msg.what = 56;
				msg.obj = mZhItems;
				getHandler().sendMessage(msg);
			}

		} else {
			// The description and code are joined with a space: desc "fail" and code "9" give
			// "fail 9"; a null code shows as "null".
			Message msg = Message.obtain();
			msg.what = 24;
			msg.obj = desc + " " + code;
			getHandler().sendMessage(msg);
		}

	}

}
