/*
 * Submits a mobile-number change and reports the outcome to the Handler. A caller may set an extra
 * header before the request runs, and onPrepareRequest adds it to the outgoing request.
 * createEntity builds a signed form from the constructor values. parseBody sends what 119 with
 * desc on code 0, or what 118 with "code|desc" otherwise.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 修改手机号码请求
 * 
 */
public class ChangeMobileRequest extends ApiRequest {

	private String mobile;
	private String captcha;
	private String newValue;
	private String uid;
	private String signType;
	/**
	 * Optional; if setHeader is never called it stays null and no extra header is sent.
	 */
	private BasicHeader header;

	public ChangeMobileRequest(Context context, Handler handler, String url,
			String mobile, String captcha, String newValue, String uid,
			String signType) {
		super(context, handler, url);
		this.mobile = mobile;
		this.captcha = captcha;
		this.newValue = newValue;
		this.uid = uid;
		this.signType = signType;
	}

	/**
	 * 设置请求头参数
	 * 
	 * @param header
	 *            请求头，非必须
	 */
	public void setHeader(BasicHeader header) {
		this.header = header;
	}

	@Override
	protected void onPrepareRequest(HttpUriRequest request) {
		// 如果有要设置的请求头参数，设置之
		if (null != header) {
			// Apache's setHeader replaces any existing header with the same name on the request.
			request.setHeader(header);
		}
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("mobileNo", mobile));

		// 输入了图形验证码，就带上
		if (!TextUtils.isEmpty(captcha))
			params.add(new BasicNameValuePair("yzm", captcha));

		if (!TextUtils.isEmpty(signType))
			params.add(new BasicNameValuePair("signtype", signType));

		// newValue, flag 1 and uid are always added, even when null, unlike the optional yzm and
		// signtype above.
		params.add(new BasicNameValuePair("newValue", newValue));
		params.add(new BasicNameValuePair("flag", "1"));
		params.add(new BasicNameValuePair("uid", uid));

		// Must run after all fields are added: buildSignedParams receives the finished list and
		// the mobile number, and the list it returns is what gets encoded.
		params = Utility.buildSignedParams(getContext(), mobile, params);

		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser parser, String code, String desc)
			throws XmlPullParserException, IOException {
		super.parseBody(parser, code, desc);

		// A null or empty code takes the error branch. A null code yields obj "null|desc"; code 2
		// with desc d gives "2|d".
		if (!TextUtils.isEmpty(code) && "0".equals(code)) {
			Message message = Message.obtain();
			message.obj = desc;
			message.what = 119; // 修改手机号码成功
			getHandler().sendMessage(message);
		} else {
			Message message = Message.obtain();
			message.obj = code + "|" + desc;
			message.what = 118; // 修改手机号码错误
			getHandler().sendMessage(message);
		}
	}

}
