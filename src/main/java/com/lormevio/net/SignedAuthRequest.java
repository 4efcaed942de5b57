/*
 * Posts the parameters from getParams as a form and builds a signed auth string from the reply. A
 * non-empty code other than "0" first sends what 46 with desc, but the body is still scanned. Each
 * row tag then sends what 48 carrying authInfo joined with the quoted, URL-encoded sign and the
 * quoted sign type. So one reply can produce both messages, and one what 48 message per row.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SignedAuthRequest extends ApiRequest {

    public SignedAuthRequest(Context ctx, Handler handler, String url) {
        super(ctx, handler, url);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params,
                "utf-8");
        // Setting the content type again pins it to the bare form type, without the charset suffix
        // UrlEncodedFormEntity adds on its own.
        entity.setContentType("application/x-www-form-urlencoded");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, responseCode, desc);
        Message msg;

        // An empty or null code sends nothing here, the same as "0".
        if (!TextUtils.isEmpty(responseCode) && !"0".equals(responseCode)) {
            msg = Message.obtain();
            msg.obj = desc;
            msg.what = 46;
            getHandler().sendMessage(msg);
        }

        final int events = parser.getEventType();
        String authInfo = null;
        String sign = null;
        String signType = null;

        int event = events;
        while (XmlPullParser.END_DOCUMENT != event) {
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("row".equals(tagName)) {
                    authInfo = parser.getAttributeValue(null, "authInfo");
                    sign = parser.getAttributeValue(null, "sign");
                    signType = parser.getAttributeValue(null, "signType");
                    // authInfo followed by the URL-encoded signature and its type
                    String info = authInfo + "&sign=" + "\""
                            + URLEncoder.encode(sign, "UTF-8") + "\"" + "&"
                            + "sign_type=" + "\"" + signType + "\"";
                    // For example, authInfo a=1, sign x+y and sign type RSA give
                    // a=1&sign="x%2By"&sign_type="RSA" as obj.
                    msg = getHandler().obtainMessage();
                    msg.what = 48;
                    msg.obj = info;
                    getHandler().sendMessage(msg);
                }
                break;
            default:
                break;
            }
            event = parser.next();
        }
    }
}
