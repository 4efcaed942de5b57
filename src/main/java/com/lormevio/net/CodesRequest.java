/*
 * Posts the caller's parameter map along with the shared parameters, then reports by response
 * code. Code "0" posts what 176 with no data. Code "1" posts what 176 with the first row's type in
 * arg1 and its ccodes in obj. Any other code posts what 2 with desc. This override does not call
 * super.parseBody.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取用户最近一次投注号码的网络处理task
 */
public class CodesRequest extends NetworkRunnable {

    HashMap<String, String> params2;
    public CodesRequest(Context context, Handler handler, String uri, HashMap<String, String> params2) {
        super(context, handler, uri);
        this.params2 = params2;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> nvps = getParams();
        // Each map entry becomes one form pair after the shared ones, and the map must not be
        // null. HashMap iteration order is unspecified, so the order of these pairs may vary.
        for (Map.Entry<String, String> entry : params2.entrySet()) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        return new UrlEncodedFormEntity(nvps, "utf-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        // Codes "0" and "1" share what 176. The receiver tells them apart by arg1 and obj, which
        // stay 0 and null for code "0".
        if ("0".equals(code)) {
            Message msg = Message.obtain();
            msg.what = 176;
            getHandler().sendMessage(msg);
        } else if ("1".equals(code)) {
            // 取第一个row的type和ccodes
            int type = parser.getEventType();
            String typeName = null;
            String ccodes = null;
            // If code is "1" but no row tag follows, the loop reaches END_DOCUMENT and no message
            // is sent.
            while (XmlPullParser.END_DOCUMENT != type) {
                typeName = parser.getName();

                if (type == XmlPullParser.START_TAG) {
                    if ("row".equals(typeName)) {
                        Message msg = Message.obtain();
                        msg.what = 176;
                        String strype = parser.getAttributeValue(null, "type");
                        // A missing type gives arg1 0. A non-numeric type makes Integer.valueOf
                        // throw NumberFormatException.
                        msg.arg1 = TextUtils.isEmpty(strype) ? 0 : Integer.valueOf(strype);
                        ccodes = parser.getAttributeValue(null, "ccodes");
                        msg.obj = ccodes;
                        getHandler().sendMessage(msg);
                        // This break leaves the while loop, since no switch encloses it. Parsing
                        // stops at the first row and later rows are ignored.
                        break;
                    }
                }
                type = parser.next();
            }
        } else {
            // Any other code, including a null code, reports desc with what 2.
            Message msg = Message.obtain();
            msg.what = 2;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }

}
