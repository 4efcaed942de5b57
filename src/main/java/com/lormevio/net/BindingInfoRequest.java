/*
 * Requests the user's binding details with qtype 1 and turns the XML reply into Handler messages.
 * ApiRequest supplies the base form parameters to createEntity and passes the response code and
 * desc into parseBody. parseBody first reports the code, then walks the remaining parser events.
 * For each row element it fills a BindingInfo, writes authSwitch into AppConfig and posts the
 * info. The Handler must know the what values: 111 for code 1000, 1 for unrecognized codes, 3000
 * for moblogin and 29 for the info.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BindingInfo;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindingInfoRequest extends ApiRequest {

	private static final String TAG = "DoGetBingdingInfoRunnable";

	public BindingInfoRequest(Context context, Handler handler, String url) {
		super(context, handler, url);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// The base parameters come from getParams; qtype 1 is appended to that list before it is
		// form-encoded as UTF-8.
		List<NameValuePair> list = getParams();
		list.add(new BasicNameValuePair("qtype", "1"));
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
		return entity;
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		// The superclass handles the body first; code and desc arrive as arguments, and the parser
		// continues from its current event.
		super.parseBody(parser, code, desc);
		// A null or empty code sends no status message and goes straight to row parsing. Codes 0
		// and 1001 only log, 1000 posts what 111, and any other code posts what 1; parsing
		// continues in every case.
		if (!TextUtils.isEmpty(code)) {
			if ("0".equals(code))// 返回码
				Logger.info(TAG, "get binding info successful");
			else if ("1000".equals(code)) {
				String str = "更改银行卡的申请正在审核中";
				Logger.info(TAG, str);
				Message message = Message.obtain();
				message.what = 111;// 在审核中
				// Only reached for code "1000", so arg1 is always 1000.
				message.arg1 = Integer.parseInt(code);
				getHandler().sendMessage(message);
			} else if ("1001".equals(code)) {
				String str = "更改银行卡的申请已审核通过";
				Logger.info(TAG, str);
			} else {
				Message message = Message.obtain();
				message.what = 1;// 错误类型
				getHandler().sendMessage(message);
			}
		}

		int event = parser.getEventType();
		// One BindingInfo serves all rows: a second row overwrites its fields, and every message
		// sent below points to this same object.
		BindingInfo info = new BindingInfo();

		// Runs until END_DOCUMENT; only START_TAG events named row are used, and other tags and
		// text are skipped.
		while (true) {
			if (XmlPullParser.END_DOCUMENT != event) {
				String name = parser.getName();
				if (XmlPullParser.START_TAG == event) {
					// 解析绑定信息
					if ("row".equals(name)) {
						String idcard = parser.getAttributeValue(null, "idcard");
						String mobile = parser.getAttributeValue(null, "mobile");
						String card = parser.getAttributeValue(null, "card");
						String bcode = parser.getAttributeValue(null, "bcode");
						String dmoney = parser.getAttributeValue(null, "dmoney");
						String rname = parser.getAttributeValue(null, "rname");
						String mobbind = parser.getAttributeValue(null, "mobbind");
						String bankname = parser.getAttributeValue(null, "name");
						String bankprov = parser.getAttributeValue(null, "prov");
						String bankcity = parser.getAttributeValue(null, "city");
						String moblogin = parser.getAttributeValue(null, "moblogin");
						String takingMoneyNums=parser.getAttributeValue(null, "takingMoneyNums");
						String tkMoneyDesc=parser.getAttributeValue(null, "tkMoneyDesc");
						String switchFlag=parser.getAttributeValue(null,"switchFlag");
						String authSwitch=parser.getAttributeValue(null,"authSwitch");
						Logger.debug(TAG, "bind mobileLogin:" + moblogin);
						// Integer.valueOf throws NumberFormatException on a non-numeric moblogin,
						// which leaves parseBody before the info is filled or sent.
						if(!TextUtils.isEmpty(moblogin)){
							Message message = Message.obtain();
							message.what=3000;
							message.arg1=Integer.valueOf(moblogin);
							getHandler().sendMessage(message);
						}
						info.setBcode(bcode);
						info.setCard(card);
						info.setDmoney(dmoney);
						info.setIdcard(idcard);
						info.setMobile(mobile);
						info.setName(rname);
						info.setMobbind(mobbind);
						info.setBankcity(bankcity);
						info.setBankname(bankname);
						info.setBankprov(bankprov);
						info.setMoblogin(moblogin);
						info.setTakingMoneyNums(takingMoneyNums);
						info.setTkMoneyDesc(tkMoneyDesc);
						info.setSwitchFlag(switchFlag);
						//设置鉴权开关
						AppConfig.getInstance(getContext()).setAuthSwitch(authSwitch);
						Logger.debug(TAG, "bind info:"
								+ info.toString());
						// Only "1" logs as on or new version; any other value, including null,
						// logs as off or old version.
						String auth = "鉴权开关(0-关；1-开)---->"+authSwitch+"---->"+(("1".equals(authSwitch))?"开":"关");
						String way = "提款版本控制(0-旧版;1-新版)---->"+switchFlag+"---->"+(("1".equals(switchFlag))?"新版":"旧版");
						Logger.verbose(TAG, auth);
						Logger.verbose(TAG, way);

						Message message = Message.obtain();
						message.what = 29;
						message.arg1 = -1;
						message.obj = info;
						getHandler().sendMessage(message);
					}
				}

			} else {
				break;
			}
			// 迭代至下一个标签
			event = parser.next();
		}
	}

}
