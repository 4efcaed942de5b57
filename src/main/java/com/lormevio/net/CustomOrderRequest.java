/*
 * The constructor picks a URL from AppConfig by queryType. createEntity builds that type's fields
 * from the WodedingzhiData and appends any extra parameters. parseList walks the reply: type 0
 * collects row elements into a list of maps and posts page totals from rows as what 33, and other
 * types keep only Resp's code and desc. The result goes to the Handler as what 176, or what 2 if
 * parsing throws.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.WodedingzhiData;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 我的定制&智能投注详情请求
 * 
 * 
 */
public class CustomOrderRequest extends ApiRequest {

	/**
	 * type=0---我的定制列表 <br/>
	 * type=1---智能投注详情<br/>
	 * type=2---编辑我的定制
	 */
	private int queryType;
	/**
	 * Source of the field values in createEntity; it is dereferenced for types 0, 1 and 2, so it
	 * must be non-null for them.
	 */
	private WodedingzhiData query;
	/**
	 * Appended after the type-specific fields; null or empty adds nothing.
	 */
	private List<NameValuePair> extraParams2;

	public CustomOrderRequest(Context context, Handler handler, String url,
			WodedingzhiData query, int queryType,
			List<NameValuePair> extraParams2) {
		super(context, handler, url);
		this.query = query;
		this.queryType = queryType;
		this.extraParams2 = extraParams2;

		AppConfig appConfig = AppConfig.getInstance(context);
		// For queryType 0, 1 or 2 the url argument is replaced by the AppConfig address; any other
		// value keeps the caller's url.
		switch (this.queryType) {
		case 0:
			url = appConfig.getQautouUrl();
			break;
		case 1:
			url = appConfig.getAautoUrl();
			break;
		case 2:
			url = appConfig.getModifyAltUrl2();
			break;
		default:
			break;
		}
		// Assigns the inherited url field after super has already received the original url.
		this.url = url;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		switch (queryType) {
		case 0: // 我的定制列表
			params.add(new BasicNameValuePair("flag", "51"));
			params.add(new BasicNameValuePair("qtype", query.getOwner()));
			break;
		case 1: // 智能投注详情
			params.add(new BasicNameValuePair("flag", query.getiType()));
			// gender is "1" when iType is "0", and otherwise the rate; iType must be non-null here
			// or equals throws NullPointerException.
			params.add(new BasicNameValuePair("gender", query.getiType()
					.equals("0") ? "1" : query.getRate()));
			params.add(new BasicNameValuePair("gid", query.getGameId()));
			params.add(new BasicNameValuePair("limit", query.getLimit()));
			params.add(new BasicNameValuePair("max", query.getMaxMoney()));
			params.add(new BasicNameValuePair("min", query.getMinMoney()));
			params.add(new BasicNameValuePair("money", query.getbMoney()));
			params.add(new BasicNameValuePair("owner", query.getOwner()));
			params.add(new BasicNameValuePair("pn", query.getItimes())); // 期数
			params.add(new BasicNameValuePair("source", query.getBuy()));
			break;
		case 2: // 编辑我的定制
			params.add(new BasicNameValuePair("flag", "8"));
			params.add(new BasicNameValuePair("gid", query.getGameId()));
			params.add(new BasicNameValuePair("owner", query.getOwner()));
			break;
		default:
			break;
		}

		// 附加额外参数
		if (null != extraParams2 && 0 < extraParams2.size())
			params.addAll(extraParams2);

		UrlEncodedFormEntity entity;
		try {
			entity = new UrlEncodedFormEntity(params, "utf-8");
			// Replaces the entity's content type with one that carries no charset parameter.
			entity.setContentType("application/x-www-form-urlencoded");
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure null is returned instead of an exception.
			entity = null;
		}

		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);
		try {
			// Any exception from parseList becomes what 2; messages already sent during parsing,
			// such as what 33, still stand.
			parseList(parser);
		} catch (Exception e) {
			getHandler().sendEmptyMessage(2);
		}
	}

	@SuppressWarnings("unchecked")
	private void parseList(XmlPullParser parser) throws Exception {
		// Only one collection is created: alls for type 0, or all (sized for the two keys code and
		// desc) otherwise. The other stays null, and each parse helper receives the one that
		// matches.
		ArrayList<HashMap<String, String>> alls = null;
		HashMap<String, String> all = null;
		if (queryType == 0)
			alls = new ArrayList<HashMap<String, String>>();
		else
			all = new HashMap<String, String>(2);
		int event = parser.getEventType();
		while (true) {
			if (XmlPullParser.END_DOCUMENT != event) {
				String name = parser.getName();
				if (XmlPullParser.START_TAG == event) {
					if (queryType == 0)
						parseRow(parser, alls, name);
					else
						parseResp(parser, all, name);
				}
			} else {
				break;
			}
			// 迭代至下一个标签
			event = parser.next();
		}
		// Sent after END_DOCUMENT, so it follows any what 33. For type 0 obj is the row list,
		// possibly empty; otherwise it is the map, which is empty if no Resp element was seen.
		Message message = Message.obtain();
		if (queryType == 0)
			message.obj = alls;
		else
			message.obj = all;
		message.what = 176;
		getHandler().sendMessage(message);
	}

	private void parseResp(XmlPullParser parser, HashMap<String, String> all,
			String name) {
		// A later Resp element overwrites the earlier code and desc.
		if ("Resp".equals(name)) {
			String code = parser.getAttributeValue(null, "code");
			String desc = parser.getAttributeValue(null, "desc");
			all.put("code", code);
			all.put("desc", desc);
		}
	}

	private void parseRow(XmlPullParser parser,
			ArrayList<HashMap<String, String>> alls, String name) {

		if ("row".equals(name)) {
			// Capacity is the tag's attribute count; all six keys are put, with null for any
			// attribute the row lacks.
			HashMap<String, String> item = new HashMap<String, String>(
					parser.getAttributeCount());

			String hid = parser.getAttributeValue(null, "hid");
			String ibnum = parser.getAttributeValue(null, "ibnum");
			String cadddate = parser.getAttributeValue(null, "cadddate");
			String gid = parser.getAttributeValue(null, "gid");
			String amoney = parser.getAttributeValue(null, "amoney");
			String status = parser.getAttributeValue(null, "status");

			item.put("hid", hid);
			item.put("ibnum", ibnum);
			item.put("cadddate", cadddate);
			item.put("gid", gid);
			item.put("amoney", amoney);
			item.put("status", status);

			alls.add(item);

		} else if ("rows".equals(name)) {
			// Attribute and variable names cross over: tr holds the tp attribute and money holds
			// the tr attribute, so obj reads tp,pn,tr. For example, tp=3, pn=1 and tr=25 give arg1
			// 3 and obj "3,1,25".
			String tr = parser.getAttributeValue(null, "tp");

			String itimes = parser.getAttributeValue(null, "pn");
			String money = parser.getAttributeValue(null, "tr");

			// No message is sent when tp is empty; a non-numeric tp throws, which ends parsing and
			// becomes what 2 in parseBody.
			if (!TextUtils.isEmpty(tr)) {
				Message message = Message.obtain();
				message.arg1 = Integer.parseInt(tr);

				String obj = tr + "," + itimes + "," + money;
				message.obj = obj;
				message.what = 33;
				getHandler().sendMessage(message);
			}
		}

	}

}
