/*
 * Uploads a bank card binding as a multipart form with two image files and posts the server's
 * response code to the handler. Failures map to handler messages 1 and 2. The constructor stores
 * the card fields and digests the trimmed password with a fixed suffix. createEntity builds the
 * parts and records the multipart Content-Type, which onPrepareRequest then sets on the request,
 * so createEntity must run before onPrepareRequest. parseStream reads the first Resp element and
 * posts its code and desc with what = 108.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Utility;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BankCardUploadRequest extends ApiRequest {

	/**
	 * Must hold at least two paths, because both the constructor and createEntity read indexes 0
	 * and 1; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	private String[] imagePaths;
	private String bankCode;
	private String bankName;
	private String bankCardNumber;
	private String subBankName;
	private String provinceId;
	private String cityId;
	/**
	 * Result of Utility.md5Digest on the trimmed password with a fixed suffix appended; this, not
	 * the raw password, is what is kept and sent as upwd.
	 */
	private String encryptedPassword;
	/**
	 * Written by createEntity and read by onPrepareRequest; it stays null until createEntity has
	 * run.
	 */
	private Header contentType;

	public BankCardUploadRequest(Context context, Handler handler, String url, String bankCode, String bankName,
        String bankCardNumber, String subBankName,
        String provinceId, String cityId, String[] imagePaths, String password) {
		super(context, handler, url);
		this.bankCode = bankCode;
		this.bankName = bankName;
		this.bankCardNumber = bankCardNumber;
		this.subBankName = subBankName;
		this.provinceId = provinceId;
		this.cityId = cityId;
		this.imagePaths = imagePaths;
		// password must be non-null, since trim() is called on it directly; trimming means " abc "
		// and "abc" produce the same digest.
		encryptedPassword = Utility.md5Digest(password.trim() + "YOUR_PASSWORD_SALT", false);

		log("bankcode=" + this.bankCode + ",mBankName=" + this.bankName + ",mBankCardNumber=" + this.bankCardNumber
				+ ",mBankBranch=" + this.subBankName + ",mBankProvince=" + this.provinceId + ",mBankCity=" + this.cityId+ ",file1="+this.imagePaths[0]+",file2="+this.imagePaths[1]
						+ "mPassword=" + this.encryptedPassword);

	}

	@Override
	protected void onError(String server, Exception exception) {
		// what = 2 marks a transport exception, distinct from what = 1 for a bad HTTP status in
		// onStatusError.
		getHandler().sendEmptyMessage(2);

		log(server+":"+exception.toString());
	}

	@Override
	protected void onStatusError(int statusCode) {
		Message msg = Message.obtain();
        msg.what = 1;
        getHandler().sendMessage(msg);

		log("request failed.http status code=" + statusCode);
	}

	@Override
	protected HttpEntity createEntity() throws UnsupportedEncodingException {
		// Every text part is encoded as UTF-8 so non-ASCII bank and branch names keep their
		// characters; the two image parts are added last as img0 and img1.
		MultipartEntity mEntity = new MultipartEntity();
		String appid = AppConfig.getInstance(getContext()).getAtlAppId();
		String accesstoken = AppConfig.getInstance(getContext()).getAtlToken();
		log("appid" + appid);
		log("accesstoken"+accesstoken);
		mEntity.addPart(new FormBodyPart("accesstoken", new StringBody(accesstoken, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("appid", new StringBody(appid, Charset.forName("UTF-8"))));
		// Fixed values: logintype, mtype and flag are always "1", and bankCardPosiUrl is always
		// the same marker string, while the images travel as file parts.
		mEntity.addPart(new FormBodyPart("logintype", new StringBody("1", Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("mtype", new StringBody("1", Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("rversion", new StringBody(Utility.getVersionName(getContext()), Charset.forName("UTF-8"))));
		// userConfig is an inherited field; only its getters are used here.
		mEntity.addPart(new FormBodyPart("osversion", new StringBody(userConfig.getOsVersion(), Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("source", new StringBody(userConfig.getSourceKey(), Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("bankCode", new StringBody(bankCode, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("bankName", new StringBody(bankName, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("bankCard", new StringBody(bankCardNumber, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("subbankName", new StringBody(subBankName, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("provid", new StringBody(provinceId, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("cityid", new StringBody(cityId, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("flag", new StringBody(String.valueOf(1), Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("upwd", new StringBody(encryptedPassword, Charset.forName("UTF-8"))));
		mEntity.addPart(new FormBodyPart("bankCardPosiUrl", new StringBody("android-no-pic", Charset.forName("UTF-8"))));
		// FileBody opens the file when the entity is written out, not when the part is added, so a
		// missing file shows up only during sending.
		mEntity.addPart("img0", new FileBody(new File(imagePaths[0])));
		mEntity.addPart("img1", new FileBody(new File(imagePaths[1])));

		// The multipart boundary is part of this header; the request has to carry exactly this
		// Content-Type or the server cannot split the parts.
		contentType = mEntity.getContentType();
		log("content-type====" + mEntity.getContentType());
		return mEntity;
	}
	
	@Override
	protected void onPrepareRequest(HttpUriRequest request) {
		// Relies on createEntity having already stored contentType.
		request.setHeader(contentType);
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException, IOException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		// The raw response stream is parsed here directly instead of going through parseBody.
		parser.setInput(is, "utf-8");

		int eventType = parser.getEventType();
		while (XmlPullParser.END_DOCUMENT != eventType) {
			String typeName = parser.getName();

			switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Only the first Resp start tag counts; the method returns right after
					// posting, so later elements are never read.
					if ("Resp".equals(typeName)) {
						String code = parser.getAttributeValue(null, "code");
						String desc = parser.getAttributeValue(null, "desc");
						log("code=" + code + ", desc=" + desc);
						// A missing or non-numeric code makes Integer.parseInt throw
						// NumberFormatException, and no message is posted. For example, code="-3"
						// gives arg1 = -3.
						int value = Integer.parseInt(code);
						Message msg = Message.obtain();
						msg.what = 108;
						msg.arg1 = value;
						msg.obj = desc;
						getHandler().sendMessage(msg);
						return;
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				default:
					break;
			}
			// If no Resp element appears, the loop reaches END_DOCUMENT and no message is sent at
			// all.
			eventType = parser.next();
		}
	}

	private void log(String message) {
	}

}
