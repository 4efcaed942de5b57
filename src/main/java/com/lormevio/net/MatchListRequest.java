/*
 * Turns a match list reply into MatchDetail objects. Each one is posted to the handler as soon as
 * its row tag is read, as one message with what 176 per row. Nothing is sent after the loop, so a
 * reply without rows produces no message, and the receiver gets no end-of-list message from here.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.MatchDetail;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MatchListRequest extends ApiRequest {

    public MatchListRequest(Context ctx, Handler handler, String url,
            HashMap<String, String> params) {
        super(ctx, handler, url, params);
    }
    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {

        super.parseBody(parser, responseCode, desc);
        final int events = parser.getEventType();
        // This first object is only a placeholder. Each row replaces it with a new one, so every
        // posted message holds its own detail.
        MatchDetail detail = new MatchDetail();
        Message msg;

        int event = events;
        while (XmlPullParser.END_DOCUMENT != event) {
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("row".equals(tagName)) { 
                    detail = new MatchDetail();
                    // All twelve fields are copied as raw attribute strings, and a missing
                    // attribute gives null.
                    detail.setZid(parser.getAttributeValue(null, "zid"));
                    detail.setSt(parser.getAttributeValue(null, "st"));
                    detail.setHomeName(parser.getAttributeValue(null, "hn"));
                    detail.setGuestName(parser.getAttributeValue(null, "gn"));
                    detail.setHomeScore(parser.getAttributeValue(null, "hsc"));
                    detail.setGuestScore(parser.getAttributeValue(null, "gsc"));
                    detail.setMatchTime(parser.getAttributeValue(null, "mtime"));
                    detail.setStatus(parser.getAttributeValue(null, "status"));
                    detail.setFollow(parser.getAttributeValue(null, "follow"));
                    detail.setLive(parser.getAttributeValue(null, "live"));
                    detail.setHomeLogo(parser.getAttributeValue(null, "hlogo"));
                    detail.setGuestLogo(parser.getAttributeValue(null, "glogo"));
                    // Message.obtain takes a message from the shared pool; sent one after another
                    // like this, they reach the handler in row order.
                    msg = Message.obtain();
                    msg.obj = detail;
                    msg.what = 176;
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
