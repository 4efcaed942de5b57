/*
 * Sends a request that can carry one extra HTTP header and reports the reply code to the handler.
 * onPrepareRequest reads the header field when it runs, so setHeader only has an effect if it is
 * called before then. A null header leaves the request unchanged.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicHeader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HeaderRequest extends ApiRequest {
    public HeaderRequest(Context ctx, Handler handler, String url,
            HashMap<String, String> params) {
        super(ctx, handler, url, params);
    }

    private BasicHeader header;

    public void setHeader(BasicHeader header) {
        this.header = header;
    }

    @Override
    protected void onPrepareRequest(HttpUriRequest request) {
        // HttpUriRequest.setHeader replaces any header of the same name already on the request
        // rather than adding a second one.
        if (null != header)
            request.setHeader(header);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, responseCode, desc);
        // Code "0" posts what 176 with no payload; any other code, empty or null included, posts
        // what 1 with desc.
        if (!TextUtils.isEmpty(responseCode) && "0".equals(responseCode)) {
            Message msg = Message.obtain();
            msg.what = 176;
            getHandler().sendMessage(msg);
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
