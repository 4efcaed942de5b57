/*
 * Reads a payment-account response body from the pull parser, collecting attributes of the
 * baseinfo and userinfo elements into one AlipayAccountInfo object. It then posts that object to
 * the handler with what = 160. It calls the parent's parseBody first, then scans from the parser's
 * current event to the end of the document.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.AlipayAccountInfo;
import com.lormevio.utils.Logger;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 用来获取前端支付宝关联信息的请求
 * 
 */
public class AlipayAccountInfoRequest extends ApiRequest {

    public AlipayAccountInfoRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, desc);
        // Scanning starts at whatever event the parser is on after the parent call, not
        // necessarily at the start of the stream.
        int eventType = parser.getEventType();

        AlipayAccountInfo info = new AlipayAccountInfo();

        while (XmlPullParser.END_DOCUMENT != eventType) {
            String typeName = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;

                case XmlPullParser.START_TAG:
                    // The same info object is filled for every match, so if baseinfo or userinfo
                    // appears more than once, the last element's attributes win. An attribute
                    // missing from the element is stored as null.
                    if ("baseinfo".equals(typeName)) {
                        info.setDesc(parser.getAttributeValue(null, "desc"));
                    } else if ("userinfo".equals(typeName)) {
                        info.setAlipayAccount(parser.getAttributeValue(null, "alipayAccount"));
                        info.setAlipayAccountFlag(parser.getAttributeValue(null, "alipayAccountFlag"));
                        info.setAccountBinging(parser.getAttributeValue(null, "accountBinging"));
                        info.setAccountBingingFlag(parser.getAttributeValue(null, "accountBingingFlag"));
                        info.setAlipayRealname(parser.getAttributeValue(null, "alipayRealname"));
                        info.setAlipayNickid(parser.getAttributeValue(null, "alipayNickid"));
                        info.setModifyFlag(parser.getAttributeValue(null, "modifyFlag"));
                    }
                    break;

                case XmlPullParser.END_TAG:
                    break;

                default:
                    break;
            }
            eventType = parser.next();
        }

        Logger.debug("ShowAlipayAccountInfoRunnable", info.toString());
        // The message is sent even when neither element appeared; in that case info is the freshly
        // constructed object with no setter called.
        Message msg = Message.obtain();
        msg.what = 160;
        msg.obj = info;
        getHandler().sendMessage(msg);
    }
}
