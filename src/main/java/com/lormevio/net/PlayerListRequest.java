/*
 * Fetches one page of odds rows with a GET and posts them together as a list of OddsItem. This
 * class does not send the page number given to the constructor. It is only echoed back to the
 * handler in arg1, along with what 176 and arg2 0.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.data.OddsItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlayerListRequest extends ApiRequest {

    public PlayerListRequest(Context ctx, Handler handler, String url,
            int page) {
        super(ctx, handler, url);
        setMethod(HttpGet.METHOD_NAME);
        
        this.page = page;
    }
    
    private int page;

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, responseCode, desc);
        
        // The list may be empty when the reply has no row tags, and it is still posted.
        List<OddsItem> list = new ArrayList<OddsItem>();
        
        int event = parser.getEventType();
        while (XmlPullParser.END_DOCUMENT != event) {
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("row".equals(tagName)) {
                    OddsItem item = new OddsItem();
                    // Each row's nine attributes are copied as strings, null when absent, and rows
                    // keep document order.
                    item.setPid(parser.getAttributeValue(null, "pid"));
                    item.setPName((parser.getAttributeValue(null, "pName")));
                    item.setO3((parser.getAttributeValue(null, "o3")));
                    item.setO1((parser.getAttributeValue(null, "o1")));
                    item.setO0((parser.getAttributeValue(null, "o0")));
                    item.setN3((parser.getAttributeValue(null, "n3")));
                    item.setN1((parser.getAttributeValue(null, "n1")));
                    item.setN0(parser.getAttributeValue(null, "n0"));
                    item.setNTime((parser.getAttributeValue(null, "ntime")));
                    list.add(item);
                }
                break;
            default:
                break;
            }
            event = parser.next();
        }
        
        // For example, page 3 with two rows sends what 176, arg1 3, arg2 0 and a list of two
        // items.
        getHandler().obtainMessage(176,page, 0, list).sendToTarget();
    }

}
