/*
 * Reports device and login details to the server and only logs the outcome. createEntity records a
 * start time, appends the client name, phone model, system version, network type, origin, city id
 * and a login-type code to the inherited parameters, and form-encodes them in UTF-8. parseBody
 * logs the elapsed milliseconds and whether the code was "0". No handler message is sent.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.utils.Logger;
import com.lormevio.utils.Utility;
import com.wccp.hzdlt.R;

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
 * 上传登陆信息
 * 
 */
public class UploadLoginInfoRequest extends ApiRequest {

    /**
     * Set in createEntity and read in parseBody; if parseBody ran first, the elapsed time would be
     * measured from zero.
     */
    private long startTime;

    public UploadLoginInfoRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {

        startTime = System.currentTimeMillis();
        Logger.debug("UploadLoginInfoRunnable", " upload login info start time : " + startTime);

        // The fields below are appended to the list that getParams returns.
        ArrayList<NameValuePair> params = getParams();
        String clientName = getContext().getString(R.string.app_name);

        NameValuePair nameValuePair = new BasicNameValuePair("clientName", clientName);
        params.add(nameValuePair);

        // Manufacturer and model joined by one space, e.g. "M" and "N" give "M N".
        String phoneModel = userConfig.getManufacturer() + " " + userConfig.getModel();
        NameValuePair phoneModelValuePair = new BasicNameValuePair("phoneModel", phoneModel);
        params.add(phoneModelValuePair);

        String phoneSys = "Android" + " " + userConfig.getOsVersion();
        NameValuePair phoneSysValuePair = new BasicNameValuePair("phoneSys", phoneSys);
        params.add(phoneSysValuePair);

        String netWork = Utility.getNetworkType(getContext());// 获取网络状态
        NameValuePair netWorkValuePair = new BasicNameValuePair("netWork", netWork);
        params.add(netWorkValuePair);

        // Index 0 is sent as comeFrom and index 1 as cityid, so the returned array needs at least
        // two entries.
        String[] loid = Utility.getIpAndCity();
        String comeFrom = loid[0];
        NameValuePair comeFromValuePair = new BasicNameValuePair("comeFrom", comeFrom);
        params.add(comeFromValuePair);
        
        String cityId = loid[1];
        NameValuePair cityIdValuePair = new BasicNameValuePair("cityid", cityId);
        params.add(cityIdValuePair);
        
        // Sent as newValue: "2", "1" or "0" depending on the login checks below.
        String newValue = addCommonParams();
        NameValuePair newValuePair = new BasicNameValuePair("newValue", newValue);
        params.add(newValuePair);

        Logger.debug("UploadLoginInfoRunnable", params.toString());
        HttpEntity entity = new UrlEncodedFormEntity(params, "utf-8");
        return entity;
    }

    /**
     * 登录方式：支付宝登录为"2"，微信登录为"1"，其他为"0"
     */
    private String addCommonParams() {

        // The first check wins, so if both checks report true the code is "2".
        boolean isWeixinLogin = Utility.isWeixinLogin(getContext());

        String para = "";

        if (Utility.isZfbLogin(getContext())) {
            para = "2";
        } else if (isWeixinLogin) {
            para = "1";
        } else {
            para = "0";
        }

        return para;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {

        long now = System.currentTimeMillis();
        Logger.debug("UploadLoginInfoRunnable", " upload login info end time : " + (now - startTime));
        // Only "0" counts as success; any other code, including null, is logged as an error
        // together with its desc.
        if ("0".equals(code)) {
            Logger.debug("UploadLoginInfoRunnable", "上传成功！");
            Logger.debug("UploadLoginInfoRunnable", TextUtils.isEmpty(desc) ? "没有描述！" : desc);

        } else {
            Logger.error("UploadLoginInfoRunnable", "error :" + code + ", desc :" + desc);
        }
    }
}
