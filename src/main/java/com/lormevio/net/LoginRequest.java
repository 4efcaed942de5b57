/*
 * Posts user id, password and mobile number as a UTF-8 form and reports the login reply to the
 * handler. A code of "0" sends an empty message with what 176. Any other code sends what 1 with
 * desc as obj and, when the code is not empty, that code parsed as an int in arg1.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginRequest extends ApiRequest {
    public LoginRequest(Context ctx, Handler handler, String url, String userId,
            String password, String mobileNo) {
        super(ctx, handler, url);

        this.userId = userId;
        this.password = password;
        this.mobileNo = mobileNo;
    }

    private String userId;

    private String password;

    private String mobileNo;

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // uid, pwd and mobileNo go after any pairs the list from getParams already holds.
        List<NameValuePair> params = getParams();
        params.add(new BasicNameValuePair("uid", userId));
        params.add(new BasicNameValuePair("pwd", password));
        params.add(new BasicNameValuePair("mobileNo", mobileNo));
        HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {

        super.parseBody(parser, responseCode, desc);
        if (!TextUtils.isEmpty(responseCode) && "0".equals(responseCode)) {
            getHandler().sendEmptyMessage(176);
        } else {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = desc;
            // For example, code "102" gives arg1 102, and an empty or null code leaves arg1 at 0
            // from Message.obtain. A code that is not a decimal integer makes Integer.valueOf
            // throw NumberFormatException out of parseBody.
            if (!TextUtils.isEmpty(responseCode)) {
                msg.arg1 = Integer.valueOf(responseCode);
            }
            getHandler().sendMessage(msg);
        }
    }
}
