/*
 * Sends one Handler message per reply: what 1000 with no obj when the code is "0", otherwise what
 * 1001 carrying the server message text.
 */
package com.lormevio.lottery.user.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.net.ApiRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SimpleFlagRequest extends ApiRequest {

    public SimpleFlagRequest(Context ctx, Handler handler, String baseUrl) {
        super(ctx, handler, baseUrl);
    }

    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(xpp, code, msg);
        Message msg1 = Message.obtain();
        if ("0".equals(code)) {
            // The success message leaves obj null, so a receiver gets no text from a 1000 message.
            msg1.what = 1000;
        } else {
            msg1.what = 1001;
            msg1.obj = msg;
        }
        getHandler().sendMessage(msg1);
    }

}
