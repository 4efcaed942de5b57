/*
 * Downloads a verification-code image with GET and posts the decoded Bitmap with what 117.
 * Failures from onError and onStatusError are both reported as an empty message with what 116, and
 * their details are dropped. When the response arrives, its Set-Cookie headers are scanned, and
 * the JSESSIONID and JSESSIONID-CLUSTER-RBC values are copied into two static fields that every
 * instance shares.
 */
package com.lormevio.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取验证码图片线程
 */
public class SessionImageThread extends ApiRequest {
	
	/**
	 * Static, so any later response carrying the cookie overwrites the value for all users of this
	 * class; it stays null until such a header is seen.
	 */
	public   static String sessionId=null;
	public   static String clusterSessionId=null;

	public SessionImageThread(Context context, Handler handler, String uri) {
		super(context, handler, uri);
		setMethod("GET");
	}

	@Override
	protected void onError(String error, Exception e) {
		getHandler().sendEmptyMessage(116);

	}

	/**
	 * 如果状态检查为状态错误，则调用此方法。
	 * 
	 * @param errcode
	 *            错误码
	 */
	@Override
	protected void onStatusError(int errcode) {
		getHandler().sendEmptyMessage(116);
	}
	
	@Override
	protected void onResponseReceived(HttpResponse response) {
		Header[] header=response.getHeaders("Set-Cookie");
		if (header!=null) {
			if (header.length>0) {
				for (Header s:header) {
					String st=s.getValue();
					if (!TextUtils.isEmpty(st)) {
						// "JSESSIONID-CLUSTER-RBC=" does not contain "JSESSIONID=" because a
						// hyphen follows the name, so the cluster cookie falls through to the
						// else-if below.
						if (st.contains("JSESSIONID=")) {
							// For "JSESSIONID=ab12; Path=/", ss begins at the name, the value is
							// cut at the first ";", giving "JSESSIONID=ab12", and the split yields
							// "ab12".
							String ss=st.substring(st.indexOf("JSESSIONID"));
							int index=ss.indexOf(";");
							if (index!=-1) {
								String sss=ss.substring(ss.indexOf("JSESSIONID="),index);
								String[] strs=sss.split("=");
								if (strs!=null) {
									// The value is stored only when the split gives exactly two
									// parts; an empty value such as "JSESSIONID=;" splits to one
									// part and is skipped.
									if (strs.length==2) {
										sessionId=strs[1];
									}
								}
							}else{
								// With no ";" the cookie runs to the end of the header, so the
								// whole remainder is taken.
								String sss=ss.substring(
										ss.indexOf("JSESSIONID="),
										ss.length());
								String[] strs = sss.split("=");
								if (strs != null) {
									if (strs.length == 2) {
										sessionId = strs[1];
									}
								}
							}
						} else if (st.contains("JSESSIONID-CLUSTER-RBC=")) {
							// Parsed in the same way as JSESSIONID; for
							// "JSESSIONID-CLUSTER-RBC=x9; Path=/" the stored value is "x9".
							String ss=st.substring(st.indexOf("JSESSIONID-CLUSTER-RBC"));
							int index=ss.indexOf(";");
							if (index!=-1) {
								String sss=ss.substring(ss.indexOf("JSESSIONID-CLUSTER-RBC="),index);
								String[] strs=sss.split("=");
								if (strs!=null) {
									if (strs.length==2) {
										clusterSessionId=strs[1];
									}
								}
							}else{
								String sss=ss.substring(
										ss.indexOf("JSESSIONID-CLUSTER-RBC="),
										ss.length());
								String[] strs = sss.split("=");
								if (strs != null) {
									if (strs.length == 2) {
										clusterSessionId = strs[1];
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	protected void parseStream(InputStream is) throws XmlPullParserException,
			IOException {
		// BitmapFactory returns null when the bytes cannot be decoded, so the message may carry a
		// null object.
		Bitmap bitmap = BitmapFactory.decodeStream(is);

		// obtainMessage binds the message to this handler, which is what sendToTarget delivers to.
		Message msg = getHandler().obtainMessage();
		msg.what = 117;
		msg.obj = bitmap;
		msg.sendToTarget();
	}

}
