/*
 * Turns a server reply into one Handler message whose obj is always the reply message text and
 * whose what encodes the result code: 100 for "0", 102 for "-100", and 101 for anything else.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.net.ApiRequest;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CodeResultRequest extends ApiRequest {

    public CodeResultRequest(Context ctx, Handler handler, String baseUrl, HashMap<String, String> map) {
        super(ctx, handler, baseUrl, map);
    }


    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(xpp, code, msg);
        Message message = Message.obtain();
        message.obj = msg;
        // Comparing from the literal side means a null code falls through to 101 instead of
        // throwing.
        if ("0".equals(code)) {
            message.what = 100;
        } else if ("-100".equals(code)) {
            message.what = 102;
        } else {
            message.what = 101;
        }
        getHandler().sendMessage(message);
    }
}
