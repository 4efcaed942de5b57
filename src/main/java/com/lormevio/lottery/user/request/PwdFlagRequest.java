/*
 * Reads a password flag from a successful reply and hands it to the Handler; on any other code it
 * forwards the server message with what 2 instead. On success it scans the parsed XML for the
 * first pwdflag element, sends that element's value attribute as the obj of a what-176 message,
 * and stops.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.net.ApiRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PwdFlagRequest extends ApiRequest {
    public PwdFlagRequest(Context ctx, Handler handler, String baseUrl) {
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
                        if ("pwdflag".equals(nodeName)) {
                            // getAttributeValue returns null when the element has no value
                            // attribute, so the handler can receive a null obj.
                            String pwdflag = xpp.getAttributeValue(null, "value");
                            Message message = Message.obtain();
                            message.what = 176;
                            message.obj = pwdflag;
                            getHandler().sendMessage(message);
                            // Returning here means only the first pwdflag element counts; if none
                            // exists, the loop reaches the document end and no message is sent at
                            // all.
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
