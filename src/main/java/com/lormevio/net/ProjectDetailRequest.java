/*
 * Builds the form body for a project detail request from bid, pid and gid, plus a fixed mtype of 1
 * and the app version. The response stream and both error callbacks are overridden with empty
 * bodies. As a result, this class reads no response and sends no handler message for any outcome.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 方案详情请求
 */
public class ProjectDetailRequest extends NetworkRunnable {
    private String bid, pid, gid;

    public ProjectDetailRequest(Context context, Handler handler, String uri, String bid, String pid, String gid) {
        super(context, handler, uri);
        this.bid = bid;
        this.pid = pid;
        this.gid = gid;
    }

    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException,
            IOException {
    }

    @Override
    protected void onStatusError(int statusCode) {
    }

    @Override
    protected void onError(String uri, Exception e) {
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // The list is built fresh here instead of starting from getParams, so the shared
        // parameters are not part of this body.
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(new BasicNameValuePair("bid", bid));
        params.add(new BasicNameValuePair("pid", pid));
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("mtype", "1"));
        // 加上当前版本号
        params.add(new BasicNameValuePair("appversion", Utility.getAppVersion(getContext()) + ""));

        return new UrlEncodedFormEntity(params, "utf-8");
    }


}
