/*
 * After the parent's parseBody, scans for the first row element and posts its users attribute as a
 * string with what = 176. If the document ends without a row, it posts an empty message with what
 * = 27 instead. When parsing finishes without an exception, exactly one of the two messages is
 * sent.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.utils.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 推荐人搜索网络请求
 */
public class RecommendSearchRequest extends ApiRequest {

    public RecommendSearchRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, desc);
        int eventType = parser.getEventType();

        while (XmlPullParser.END_DOCUMENT != eventType) {
            String typeName = parser.getName();
            // Logs every event's name, which is null for events that have none, such as the
            // document start.
            Logger.debug("TuijianSearchRunnable", "typeName=" + typeName);

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    if ("row".equals(typeName)) {
                        // users is null when the attribute is absent and is passed on unchanged.
                        String users = parser.getAttributeValue(null, "users");
                        Logger.debug("TuijianSearchRunnable", "users:" + users);

                        Message msg = Message.obtain();
                        msg.what = 176;
                        msg.obj = users;
                        getHandler().sendMessage(msg);
                        // Returning here keeps the fallback message below from also being sent.
                        return;
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;

                default:
                    break;
            }
            eventType = parser.next();
        }

        Message msg = Message.obtain();
        msg.what = 27;
        getHandler().sendMessage(msg);
    }
}
