/*
 * Reports a server reply to the Handler as a single message carrying the reply text, with what set
 * to 100 when the code is "0" and to 101 for every other code, including null.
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

public class ResultCodeRequest extends ApiRequest {

    public ResultCodeRequest(Context ctx, Handler handler, String baseUrl, HashMap<String, String> map) {
        super(ctx, handler, baseUrl, map);
    }


    @Override
    protected void parseBody(XmlPullParser xpp, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(xpp, code, msg);
        // No code gets a value of its own here, so "-100" also yields 101, unlike in
        // CodeResultRequest.
        if ("0".equals(code)) {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 100;
            getHandler().sendMessage(message);
        } else {
            Message message = Message.obtain();
            message.obj = msg;
            message.what = 101;
            getHandler().sendMessage(message);
        }
    }
}
