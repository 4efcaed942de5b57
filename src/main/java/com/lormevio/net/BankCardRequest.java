/*
 * Sends a card number and forwards the server's response code and description to the handler. The
 * card number is added to the shared request parameters as bankCard. parseBody runs after the
 * parent and posts a message with what 110, the code in arg1 and desc in obj.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 根据卡号获取银行卡信息
 */
public class BankCardRequest extends NetworkRunnable {

    private String bankCard;

    public BankCardRequest(Context context, Handler handler, String uri, String bankCard) {
        super(context, handler, uri);
        this.bankCard = bankCard;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> nvps = getParams();
        // getParams supplies the shared parameters, and bankCard is appended after them.
        nvps.add(new BasicNameValuePair("bankCard", bankCard));
        return new UrlEncodedFormEntity(nvps, "utf-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {
        super.parseBody(parser, code, desc);
        // Nothing is posted when code is empty. A non-numeric code makes Integer.valueOf throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(code)) {
            Message msg = Message.obtain();
            msg.what = 110;
            msg.arg1 = Integer.valueOf(code);
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }

}
