/*
 * Posts zid and gid along with the shared parameters and sends the reply code to the handler as
 * message 26.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZidGidRequest extends ApiRequest {
    private String gid;
    private String zid;

    public ZidGidRequest(Context context, Handler callback, String url, String cid, String zid) {
        super(context, callback, url);
        // The cid argument is stored and sent as gid.
        this.gid = cid;
        this.zid = zid;
    }

    @Override
     protected HttpEntity createEntity() throws UnsupportedEncodingException {
         List<NameValuePair> params = getParams();

         // Both ids are added to the list from getParams before UTF-8 form encoding; a null id is
         // still added as a pair.
         params.add(new BasicNameValuePair("zid", zid));
 		 params.add(new BasicNameValuePair("gid", gid));
 		return new UrlEncodedFormEntity(params, "UTF-8");
 	}

    @Override
	 protected void parseBody(XmlPullParser parser,String code,String desc) throws XmlPullParserException,IOException {
        super.parseBody(parser,code,desc);
        // Message 26 is sent for every code, including error codes and null, so the handler must
        // check msg.obj.
        Message msg = Message.obtain();
        msg.what = 26;
        msg.obj = code;
        getHandler().sendMessage(msg);
    }
}
