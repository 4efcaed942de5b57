/*
 * Builds a form-encoded request that carries client, device and credential parameters plus
 * caller-supplied pairs, then reads the root XML element of the reply. The constructor fills
 * params through addCommonParams. setWithAuth may swap the credential pairs afterwards, and
 * createEntity appends the non-empty extra pairs and encodes the list as UTF-8. For a Resp root,
 * parseStream saves returned credentials, sends account figures to the handler and checks the
 * result code, then hands the parser to parseBody, which subclasses override. Network and status
 * failures reach the handler as what 2.
 */
package com.lormevio.net;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;
import com.lormevio.utils.NetErrorUtil;
import com.lormevio.utils.Patterns;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApiRequest extends CachedHttpTask {
	/**
	 * Shared body list: it is filled at construction and edited by setWithAuth. createEntity
	 * appends extraParams into this same list, so those entries remain after the call.
	 */
	ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
	private HashMap<String, String> extraParams = new HashMap<String, String>();
	/**
	 * This still holds its initial true when the constructor runs addCommonParams, so a later
	 * change only takes effect through setWithAuth.
	 */
	private boolean withAuth = true;

	public AppConfig getUserConfig() {
		return userConfig;
	}

	protected AppConfig userConfig;
	private SharedPreferences userInfoPrefs;

	public ApiRequest(Context context, Handler handler, String url) {
		super(context, handler, "POST", url);
		userConfig = AppConfig.getInstance(context);
		userInfoPrefs = context.getSharedPreferences(
				"Userinfo", Context.MODE_PRIVATE);
		addCommonParams();
	}

	public ApiRequest(Context context, Handler handler, String url,
			HashMap<String, String> params) {
		this(context, handler, url);
		// params must not be null, because putAll would throw. Its entries are copied, so later
		// changes to the caller's map are not seen.
		extraParams.clear();
		extraParams.putAll(params);
	}

	/**
	 * 增加一些配置参数和信息
	 */
	private void addCommonParams() {
		String version = "" + Utility.getVersionCode(getContext());
		String source = userConfig.getSourceKey();
		String token = userConfig.getAtlToken();
		String appCode = userConfig.getAtlAppId();
		// appversion is left out only when the URL equals the feedback URL; an empty or null URL
		// still gets it through the else branch.
		if (!TextUtils.isEmpty(getRequestUrl())
				&& !getRequestUrl().equals(userConfig.getFeedbackUrl())) {
			// 除反馈接口外都带上版本信息
			params.add(new BasicNameValuePair("appversion", version));
		} else if (TextUtils.isEmpty(getRequestUrl())) {
			// 如果是当前是空的，那么也需要加上版本信息
			params.add(new BasicNameValuePair("appversion", version));
		}
		params.add(new BasicNameValuePair("source", source));
		// Each credential pair is added only when its stored value is non-empty.
		if (withAuth) {
			if (!TextUtils.isEmpty(token)) {
				params.add(new BasicNameValuePair("accesstoken", token));
			}
			if (!TextUtils.isEmpty(appCode)) {
				params.add(new BasicNameValuePair("appid", appCode));
			}
		}
		params.add(new BasicNameValuePair("logintype", "1"));
		params.add(new BasicNameValuePair("mtype", "1"));
		params.add(new BasicNameValuePair("rversion", Utility
				.getVersionName(getContext())));
		params.add(new BasicNameValuePair("imei", Utility
				.getImei(getContext())));
		params.add(new BasicNameValuePair("osversion", userConfig
				.getOsVersion()));
	}

	public ArrayList<NameValuePair> getParams() {
		return params;
	}

	@Override
	protected void onError(String errorMsg, Exception e) {
		// Nothing is sent when isCancelable() is true. An empty errorMsg still sends what 2, but
		// with a null obj.
		if (!isCancelable()) {
			Message msg = Message.obtain();
			if (!TextUtils.isEmpty(errorMsg)) {
				// errorMsg holds a simple exception class name, and the three known ones are also
				// recorded. For example, "UnknownHostException" is saved as "UnknownHost" and
				// shown as the friendly text plus ",errMsg:UnknownHostException".
				if ("ConnectTimeoutException".equals(errorMsg)) {
					msg.obj = getContext().getString(R.string.access_time_out);
					reportError(url, "ConnectTimeout");
				} else if ("UnknownHostException".equals(errorMsg)) {
					reportError(url, "UnknownHost");
					msg.obj = getContext().getString(R.string.friendly_error_toast)
							+ ",errMsg:" + errorMsg;
				} else if ("SocketTimeoutException".equals(errorMsg)) {
					reportError(url, "SocketTimeout");
					msg.obj = getContext().getString(R.string.friendly_error_toast)
							+ ",errMsg: SocketTimeoutException";
				} else {
					msg.obj = getContext().getString(R.string.friendly_error_toast)
							+ ",errMsg:" + errorMsg;
				}
			}
			msg.what = 2;
			if (getHandler() != null) {
				getHandler().sendMessage(msg);
			}
		}
	}

	protected void reportError(String url, String errorMessage) {
		String time = Utility.getFormattedCurrentTime(getContext());
		NetErrorUtil.saveNetError(getContext(), time, url, errorMessage, false,
				null);
	}

	@Override
	protected void onStatusError(int statusCode) { // 系统的一些错误（例如通信方面的）
		if (!isCancelable()) {
			Message msg = Message.obtain();
			msg.what = 2;
			// For example, status 503 gives the friendly text plus ",errorcode:503". Only 504, 502
			// and 408 are also recorded through reportError.
			msg.obj = getContext().getString(R.string.friendly_error_toast)
					+ ",errorcode:" + statusCode;

			if (getHandler() != null) {
				getHandler().sendMessage(msg);
			}

			if (statusCode == 504) {
				reportError(url, "code:504, 服务器网关超时！SC_GATEWAY_TIMEOUT");
			} else if (statusCode == 502) {
				reportError(url, "code:502, 错误网关！SC_BAD_GATEWAY");
			} else if (statusCode == 408) {
				reportError(url, "code:408, 服务器等候请求时发生超时！SC_REQUEST_TIMEOUT");
			}
		}
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> list = getParams();
		if (!extraParams.isEmpty()) {
            try{
			Iterator it = extraParams.entrySet().iterator();
			while (it.hasNext()) {
			    Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
				Logger.info("GetGoDataRunnable", pairs.getKey());
			    String key = pairs.getKey();
			    String value = pairs.getValue();
			    // Null or empty values are dropped, so such keys are not sent at all.
			    if(!TextUtils.isEmpty(value)){
				    list.add(new BasicNameValuePair(key,value));
			    }
			}}catch(Exception e){
                Log.e("GetGoDataRunnable",e.toString());
            }
		}
		// 只记录参数名，令牌等取值不写入日志
		StringBuilder loggedNames = new StringBuilder();
		for (NameValuePair pair : list) {
			loggedNames.append(pair.getName()).append(',');
		}
        Logger.debug("GetGoDataRunnable","entity:" + loggedNames);
        Logger.debug("GetGoDataRunnable", "url:" + this.getRequestUrl() );
		UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
		return entity;
	}

	public void setWithAuth(boolean withAuth) {
		this.withAuth = withAuth;
		// Every accesstoken and appid pair is removed first, so repeated calls leave no
		// duplicates. Re-added pairs go to the end of the list and use the credentials stored at
		// call time.
		Iterator<NameValuePair> it = params.iterator();
		while (it.hasNext()) {
			String paramName = it.next().getName();
			if ("accesstoken".equals(paramName) || "appid".equals(paramName)) {
				it.remove();
			}
		}
		if (withAuth) {
			String token = userConfig.getAtlToken();
			String appCode = userConfig.getAtlAppId();
			if (!TextUtils.isEmpty(token)) {
				params.add(new BasicNameValuePair("accesstoken", token));
			}
			if (!TextUtils.isEmpty(appCode)) {
				params.add(new BasicNameValuePair("appid", appCode));
			}
		}
	}

	@Override
	protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
		XmlPullParserFactory pullParserFactory = XmlPullParserFactory
				.newInstance();
		XmlPullParser parser = pullParserFactory.newPullParser();
		parser.setInput(stream, "utf-8");
		int eventType = parser.getEventType();
		// Skips events up to the first start tag, handles only that root element and returns. The
		// rest is left to parseBody, with the parser still on the root; a reply without elements
		// just ends the loop.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG: {
				String name = parser.getName();
				if (name.equals("Resp")) {
					String code = parser.getAttributeValue(null, "code");
					String desc = parser.getAttributeValue(null, "desc");
					String nickid = parser.getAttributeValue(null, "nickid");// 昵称
					// Credentials are kept only for the register, mobile register and two Zfb
					// URLs, and only when token and appid are both non-empty. The Zfb check URL
					// counts code "1" as success and also broadcasts the refresh action; the other
					// URLs need "0".
					if ((!TextUtils.isEmpty(getRequestUrl()) && (getRequestUrl()
							.equals(userConfig.getRegisterUrl()) || getRequestUrl()
							.equals(userConfig.getMobRegisterUrl())))
							|| getRequestUrl().equals(
									userConfig.getZfbFirstBindUrl())
							|| getRequestUrl().equals(
									userConfig.getZfbCheckUrl())) {
						String token = parser.getAttributeValue(null,
								"accesstoken");
						String appid = parser.getAttributeValue(null, "appid");
						if (getRequestUrl().equals(userConfig.getZfbCheckUrl())) {
							if ("1".equals(code) && !TextUtils.isEmpty(token)
									&& !TextUtils.isEmpty(appid)) {
								userConfig.saveAtlCredentials(token, appid);
								getContext().sendBroadcast(
										new Intent(
												"com.lormevio.webactivity.REFRESHACTION"));
							}
						} else {
							if ("0".equals(code) && !TextUtils.isEmpty(token)
									&& !TextUtils.isEmpty(appid)) {
								userConfig.saveAtlCredentials(token, appid);
							}
						}
					}

					// A nickid marks account data. The handler then gets what 65 with vmoney, what
					// 7 with the money, safe and point values, and what 200 with nickid.
					if (!TextUtils.isEmpty(nickid)) {
						String usermoeny = parser.getAttributeValue(null,
								"usermoeny");
						String ipacketmonet = parser.getAttributeValue(null,
								"ipacketmoney");
						String safe = parser.getAttributeValue(null, "safe");
						parser.getAttributeValue(null, "isdl");
						String targetVmoney = parser
								.getAttributeValue(null, "vmoney");
						String targetPoint = parser.getAttributeValue(null,
								"point");
						if (getHandler() != null) {
							Message message = Message.obtain();
							message.obj = targetVmoney;
							message.what = 65;
							getHandler().sendMessage(message);
						}

						SharedPreferences.Editor editor = userInfoPrefs.edit();
						String notice = parser.getAttributeValue(null, "notice");
						editor.putString(
								"needreadshouzhi", notice);
						editor.commit();
						if (getHandler() != null) {
							Message userMoneyMsg = Message.obtain();
							userMoneyMsg.what = 7;
							// For example, usermoeny 10, ipacketmoney 0, safe 5 and point 3 give
							// "10,0,5,3"; a missing attribute shows as "null".
							userMoneyMsg.obj = usermoeny + "," + ipacketmonet + ","
									+ safe + "," + targetPoint;
							getHandler().sendMessage(userMoneyMsg);
							Message msg = Message.obtain();
							msg.what = 200;
							msg.obj = nickid;
							getHandler().sendMessage(msg);
						}
					}
					// parseBody runs whatever the result; the call still matters because it clears
					// credentials and sends what 10000.
					int returnCode = this.handleResultCode(code, desc);
					if (returnCode == 0) {
						this.parseBody(parser, code, desc);
					} else {
						this.parseBody(parser, code, desc);
					}
				} else if ("xml".equals(name)) { // 兼容协议
					this.parseBody(parser, null, null);
				} else {
					this.parseBody(parser, null, null);
				}
				break;
			}
			default:
				// 跳到第一个开始标签
				eventType = parser.next();
				continue;
			}
			return;
		}
	}

	/**
	 * Subclass hook, called once with the parser on the root start tag. It receives the Resp code
	 * and desc, or nulls for any other root, and does nothing here.
	 */
	protected void parseBody(XmlPullParser parser, String resultCode,
			String resultMsg) throws XmlPullParserException, IOException {

	}

	/**
	 * Returns -1 for codes 9001 to 9007, 9009 or any non-numeric code, and 0 for an empty or any
	 * other numeric code. For example, "9003" gives -1 and "0" gives 0.
	 */
	private int handleResultCode(String code, String desc) {
		// 返回0表示正常，-1表示出错

		int errorCode = 0;
		if (!TextUtils.isEmpty(code)) {
			boolean isDigit = Patterns.NUMERIC.matcher(code).matches();
			// This is checked apart from code, so a logout code with this desc clears credentials
			// twice and sends two what 10000 messages.
			if (!TextUtils.isEmpty(desc) && desc.equals("用户未登录")) {
				AppConfig.getInstance(getContext()).clearAtlCredentials();
				Message dianOrHaoMessage = Message.obtain();
				dianOrHaoMessage.what = 10000;
				dianOrHaoMessage.obj = getContext().getString(R.string.login_again);
				getHandler().sendMessage(dianOrHaoMessage);
			}
			if (isDigit) {
				switch (Integer.valueOf(code)) {
				case 9001:
				case 9002:
				case 9003:
				case 9004:
				case 9005:
				case 9006:
				case 9007:
				case 9009:
					// 清除用户信息并提醒用户重新登录
					AppConfig.getInstance(getContext()).clearAtlCredentials();
					Message dianOrHaoMessage = Message.obtain();
					dianOrHaoMessage.what = 10000;
					if (!TextUtils.isEmpty(desc)) {
						dianOrHaoMessage.obj = desc;
					} else {
						dianOrHaoMessage.obj = getContext().getString(R.string.friendly_error_toast);
					}
					getHandler().sendMessage(dianOrHaoMessage);
					errorCode = -1;
					break;
				default:
					errorCode = 0;
					break;
				}
			} else {
				errorCode = -1;
			}
		}
		return errorCode;
	}

	@Override
	protected String getRequestUrl() {
		return url;
	}
}
