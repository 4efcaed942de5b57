/*
 * Posts a mobile number, the code passed to the constructor (sent as yzm) and a tid as a UTF-8
 * form, and forwards the reply body to the Handler. createEntity builds the form on the list from
 * getParams. After the base class parsing, parseBody picks the message code from the reply code.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MobileVerifyRequest extends ApiRequest {
    private String mobileNo;
    private String verifyCode;
    private String tid;

    public MobileVerifyRequest(Context context, Handler handler, String url, String mobileNo, String code, String tid) {
        super(context, handler, url);
        this.mobileNo = mobileNo;
        this.verifyCode = code;
        this.tid = tid;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> pairs = getParams();
        pairs.add(new BasicNameValuePair("mobileNo", mobileNo));
        pairs.add(new BasicNameValuePair("yzm", verifyCode));
        pairs.add(new BasicNameValuePair("tid", tid));
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String errorCode, String body) throws XmlPullParserException, IOException {
        super.parseBody(parser, errorCode, body);

        // Both branches send the raw body and differ only in the message code: 40 when the reply
        // code is exactly "0", and 41 for any other value, including null or empty.
        if (!TextUtils.isEmpty(errorCode) && "0".equals(errorCode)) {
            Message message = Message.obtain();
            message.obj = body;
            message.what = 40;
            getHandler().sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = body;
            message.what = 41;
            getHandler().sendMessage(message);
        }
    }
}
