/*
 * Parses a bank list reply into BankInfo objects and posts the list to the request's handler.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.BankInfo;
import com.lormevio.net.BaseNetRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankListRequest extends BaseNetRequest {

    public BankListRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, msg);
        // A non-"0" result code posts the server message as what 109, but parsing still goes on
        // and the list message below is sent as well.
        if (!"0".equals(code)) {
            Message message = Message.obtain();
            message.what = 109;
            message.obj = msg;
            getHandler().sendMessage(message);
        }
        BankInfo bankInfo;
        List<BankInfo> bankLists = new ArrayList<>();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            final String typeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // Each bank start tag, at any depth, adds one entry with its name and bankCode
                    // attributes in document order; other tags are skipped.
                    if ("bank".equals(typeName)) {
                        bankInfo = new BankInfo();
                        bankInfo.setBankName(parser.getAttributeValue(null, "name"));
                        bankInfo.setBankCode(parser.getAttributeValue(null, "bankCode"));
                        bankLists.add(bankInfo);
                    }
                    break;
            }
            eventType = parser.next();
        }
        // Posted after END_DOCUMENT even when no bank tags were found, in which case obj is an
        // empty list.
        Message message = Message.obtain();
        message.obj = bankLists;
        message.what = 176;
        getHandler().sendMessage(message);
    }
}
