/*
 * Posts the given parameters and reports the outcome to the handler as a CommentResult in a
 * message with what 141. The same what is used whether the request fails, returns a bad status or
 * is parsed, so the receiver tells these apart by the CommentResult contents. parseStream copies
 * the Resp tag's code and desc into the result. A row tag becomes a DeductInfo attached as the
 * result's data.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.CommentResult;
import com.lormevio.data.DeductInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BalanceRequest extends NetworkRunnable {

    public BalanceRequest(Context context, Handler handler, String uri,
            HashMap<String, String> params) {
        super(context, handler, uri, params);
    }

    @Override
    protected void onError(String uri, Exception e) {
        // Network failures carry a CommentResult built by networkError under the same what value.
        Message m = getHandler().obtainMessage(141);
        m.obj = CommentResult.networkError(getContext());
        m.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
        Message m = getHandler().obtainMessage(141);
        m.obj = CommentResult.serverError(getContext());
        m.sendToTarget();
    }

    @Override
    protected void parseStream(InputStream stream)
            throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = pullParserFactory.newPullParser();
        parser.setInput(stream, "utf-8");

        // The message and its result are created before parsing so tags can fill them in as they
        // arrive. The message is sent only after the whole document is read.
        Message m = getHandler().obtainMessage(141);
        CommentResult cmResult = new CommentResult();
        m.obj = cmResult;

        int type = parser.getEventType();
        String typeName = null;

        DeductInfo deductInfo = null;
        String code, desc;
        while (XmlPullParser.END_DOCUMENT != type) {
            typeName = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG: {
                    if ("Resp".equals(typeName)) {
                        code = parser.getAttributeValue(null, "code");
                        desc = parser.getAttributeValue(null, "desc");
                        // Integer.parseInt throws NumberFormatException if code is missing or not
                        // a number, and then the message is never sent.
                        cmResult.code = Integer.parseInt(code);
                        cmResult.message = desc;
                    } else if("row".equals(typeName)){
                        String accmoney = parser.getAttributeValue(null, "accmoney");
                        String deductmoney = parser.getAttributeValue(null, "deductmoney");
                        String rate = parser.getAttributeValue(null, "rate");
                        String tkdesc = parser.getAttributeValue(null, "tkdesc");
                        deductInfo = new DeductInfo();
                        deductInfo.accMoney = accmoney;
                        deductInfo.deductMoney = deductmoney;
                        deductInfo.rate = rate;
                        deductInfo.tkDesc = tkdesc;
                        // If several row tags appear, each replaces the previous DeductInfo, so
                        // only the last row is delivered. Its values stay strings.
                        cmResult.data = deductInfo;
                    }
                    break;
                }
            }
            type = parser.next();
        }
        m.sendToTarget();
    }

}
