/*
 * Sends a bank-card binding form with name, identity number, card, bank, region ids and a digested
 * password, then reports to the caller's handler. Status "0" sends message 176; any other status
 * sends 107 carrying the third string argument of parseBody.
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
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankCardBindRequest extends ApiRequest {
	private String bindFlag;
	private String realName;
	private String idCardNo;
	private String bankCode;
	private String bankCard;
	private String bankName;
	private String provinceId;
	private String cityId;
	private String password;

	/**
	 * The constructor only stores values; nothing is checked until createEntity builds the form.
	 */
	public BankCardBindRequest(Context context, Handler handler, String url,
			String bindFlag, String realName, String idCardNo, String bankCode,
			String bankCard, String bankName, String provinceId,
			String cityId, String password) {
		super(context, handler, url);
		this.bindFlag = bindFlag;
		this.realName = realName;
		this.idCardNo = idCardNo;
		this.bankCode = bankCode;
		this.bankCard = bankCard;
		this.bankName = bankName;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.password = password;
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// Starts from the base parameter list and appends the bind fields. password must be
		// non-null because it is trimmed before the MD5 digest, so leading or trailing spaces
		// typed by the user do not change the hash.
		List<NameValuePair> params = getParams();
		params.add(new BasicNameValuePair("flag", bindFlag));
		params.add(new BasicNameValuePair("realName", realName));
		params.add(new BasicNameValuePair("idCardNo", idCardNo));
		params.add(new BasicNameValuePair("bankCard", bankCard));
		params.add(new BasicNameValuePair("bankCode", bankCode));
		params.add(new BasicNameValuePair("bankName", bankName));
		params.add(new BasicNameValuePair("provid", provinceId));
		params.add(new BasicNameValuePair("cityid", cityId));
		// password is salted before hashing
		params.add(new BasicNameValuePair("upwd", Utility.md5Digest(password.trim()
				+ "PASSWORD_SALT_PLACEHOLDER", false)));
		return new UrlEncodedFormEntity(params, "utf-8");
	}

	@Override
	protected void parseBody(XmlPullParser p, String statu, String encode)
			throws XmlPullParserException, IOException {
		super.parseBody(p, statu, encode);
		// Only the exact status "0" counts as success; a null or any other status takes the
		// failure branch.
		if (!TextUtils.isEmpty(statu) && "0".equals(statu)) {
			getHandler().sendEmptyMessage(176);
		} else {
			Message msg = Message.obtain();
			// The failure message carries the third string argument so the handler can show it.
			msg.obj = encode;
			msg.what = 107;
			getHandler().sendMessage(msg);
		}
	}

}
