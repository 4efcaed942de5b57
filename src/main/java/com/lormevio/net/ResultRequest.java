/*
 * Turns the server reply, or a failure, into a CommentResult and sends it to the handler as
 * message 139, so a parsed reply, a network error and a bad status all arrive under one message
 * code.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.CommentResult;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class ResultRequest extends ApiRequest {

    public ResultRequest(Context context, Handler callback, String url,HashMap<String, String> postEntities) {
        super(context, callback, url,postEntities);
    }

    @Override
    protected void onError(String string, Exception e) {
    	// getHandler is used without a null check, so this request needs a handler. onStatusError
    	// below has the same need.
    	Handler handler = getHandler();
    	Message message = handler.obtainMessage(139);    	 
    	message.obj =  CommentResult.networkError(getContext());
    	message.sendToTarget();
    }

    @Override
    protected void onStatusError(int statusCode) {
    	Handler handler = getHandler();
    	Message message = handler.obtainMessage(139);
    	message.obj =  CommentResult.serverError(getContext());
    	message.sendToTarget();
    }

    @Override
    protected void parseStream(InputStream is) throws XmlPullParserException, IOException {
		// A new parser reads the stream as UTF-8. Only the first Resp element counts, and a reply
		// with no Resp element sends nothing.
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
    	XmlPullParser parser = factory.newPullParser();
    	parser.setInput(is, "utf-8");
    	int eventType = parser.getEventType();  
    	while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            String code = null;
            String desc = null;
            switch (eventType) {
            	case XmlPullParser.START_TAG:
					if ("Resp".equals(tag)) {
				    	code = parser.getAttributeValue(null, "code");
				    	desc =  parser.getAttributeValue(null, "desc");
				    	Handler handler = getHandler();    	
				    	Message message = handler.obtainMessage(139);
				    	CommentResult result = new CommentResult();
					    message.obj = result;
				    	// Integer.parseInt throws NumberFormatException for a missing or
				    	// non-numeric code such as "ok", and then no message is sent from here.
				    	// code="0" gives 0.
				    	result.code =Integer.parseInt(code);
						result.desc  = desc;
				    	message.sendToTarget();
						return;
					}
					break;
            }
            eventType = parser.next();
		}
    }
}
