/*
 * Sends a password change as a UTF-8 form post and turns the reply code into a handler message.
 * createEntity adds flag "2", the new password as newValue and the current one as upwd to the list
 * from getParams. parseBody posts what 176 with no payload when the code is "0". For any other
 * code, including an empty or null one, it posts what 1 with desc in obj.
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
 * @Description 修改密码请求
 */
public class ChangePasswordRequest extends ApiRequest {

    public ChangePasswordRequest(Context ctx, Handler handler, String url,
            String password, String newPassword) {
        super(ctx, handler, url);

        this.password = password;
        this.newPassword = newPassword;
    }

    private String password;

    private String newPassword;

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // The three pairs are appended after whatever entries the list from getParams already
        // holds.
        ArrayList<NameValuePair> params = getParams();
        params.add(new BasicNameValuePair("flag", "2"));
        params.add(new BasicNameValuePair("newValue", newPassword));
        params.add(new BasicNameValuePair("upwd", password));
        HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {

        super.parseBody(parser, responseCode, desc);
        if (!TextUtils.isEmpty(responseCode) && "0".equals(responseCode)) {
            Message msg = Message.obtain();
            msg.what = 176;
            getHandler().sendMessage(msg);
        } else {
            // Null, empty and non-zero codes all land here, and desc is the only payload the
            // receiver gets.
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = desc;
            getHandler().sendMessage(msg);
        }
    }
}
