/*
 * Reads a bind-info reply into a string map and posts it to the handler once, as a message with
 * what 28 and the map in obj. The map always holds respCode and desc as given. Each row start tag
 * overwrites mobbind and mobile, so the last row wins, and a reply without a row leaves those two
 * keys absent.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BindInfoRequest extends ApiRequest {

    public BindInfoRequest(Context ctx, Handler handler, String url,
            HashMap<String, String> params) {
        super(ctx, handler, url, params);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, responseCode, desc);
        HashMap<String, String> infoMap = new HashMap<String, String>();
        // Scanning starts wherever the parser stands after super.parseBody and runs on to
        // END_DOCUMENT.
        final int events = parser.getEventType();

        int event = events;
        infoMap.put("respCode", responseCode);
        infoMap.put("desc", desc);
        while (XmlPullParser.END_DOCUMENT != event) {
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("row".equals(tagName)) {
                    infoMap.put("mobbind",
                            parser.getAttributeValue(null, "mobbind"));
                    infoMap.put("mobile",
                            parser.getAttributeValue(null, "mobile"));
                }
                break;
            default:
                break;
            }
            event = parser.next();
        }

        // The map is posted after the loop, so it goes out even when no row was found.
        Message msg = Message.obtain();
        msg.what = 28;
        msg.obj = infoMap;
        getHandler().sendMessage(msg);
    }

}
