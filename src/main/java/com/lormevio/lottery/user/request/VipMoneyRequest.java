/*
 * Fetches a discount amount from the reply. On a "0" code it finds the first row element and posts
 * that row's vmoney attribute, as a string, in a what-176 message; any other code posts the server
 * message text with what 2.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.net.ApiRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VipMoneyRequest extends ApiRequest {

    public VipMoneyRequest(Context ctx, Handler handler, String baseUrl) {
        super(ctx, handler, baseUrl);
    }

    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException,
            IOException {
        super.parseBody(xpp, code, msg);
        if ("0".equals(code)) {
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("row".equals(nodeName)) {
                            // getAttributeValue returns null when the row has no vmoney attribute,
                            // so the handler can receive a null obj.
                            String vipmoney = xpp.getAttributeValue(null, "vmoney");
                            Message message = Message.obtain();
                            message.obj = vipmoney;
                            message.what = 176;
                            getHandler().sendMessage(message);
                            // Only the first row is read; a reply with no row element ends the
                            // loop without sending anything.
                            return;
                        }
                }
                eventType = xpp.next();
            }
        } else {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 2;
            getHandler().sendMessage(message);
        }
    }
}
