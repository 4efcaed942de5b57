/*
 * Posts the parameters from getParams as a UTF-8 form and passes the reply code to the handler.
 * Any non-empty code, zero or not, sends what 176 with desc in obj and the code as an int in arg1,
 * leaving the receiver to judge it. Only an empty or null code sends what 1.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StatusRequest extends ApiRequest {
    public StatusRequest(Context ctx, Handler handler, String url) {
        super(ctx, handler, url);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
        HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {

        super.parseBody(parser, responseCode, desc);
        if (!TextUtils.isEmpty(responseCode)) {
            Message msg = Message.obtain();
            msg.what = 176;
            msg.obj = desc;
            // A code such as "3" becomes arg1 3, while text that is not a decimal integer makes
            // Integer.valueOf throw NumberFormatException out of parseBody.
            msg.arg1 = Integer.valueOf(responseCode);
            getHandler().sendMessage(msg);
        } else {
            // an empty response code cannot be parsed, so arg1 is left unset
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
