/*
 * Posts the base request parameters as a UTF-8 form body and parses the pay configuration reply
 * into one PayConfigAndBankCardData. While walking the XML, a bank tag opens a new group, row tags
 * fill the group opened last, a userinfo tag fills the account holder data, and an alert tag is
 * forwarded to the handler at once. The combined result is posted once parsing reaches the end of
 * the document.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lormevio.data.LDBankData;
import com.lormevio.data.PayConfigAndBankCardData;
import com.lormevio.data.PayConfigData;
import com.lormevio.net.ApiRequest;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PayConfigRequest extends ApiRequest {
    public PayConfigRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(params, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, msg);
        int eventType = parser.getEventType();
        PayConfigAndBankCardData totalData = new PayConfigAndBankCardData();
        // LinkedHashMap keeps groups in the order the bank tags appear; a repeated bank name
        // replaces the earlier list, dropping its rows.
        LinkedHashMap<String, ArrayList<PayConfigData>> map = new LinkedHashMap<>();
        // Starts empty, so a row that appears before any bank tag finds no list.
        String key = "";
        LDBankData data = new LDBankData();
        while (eventType != XmlPullParser.END_DOCUMENT) {

            final String typeName = parser.getName();

            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("bank".equals(typeName)) {
                        key = parser.getAttributeValue(null, "name");
                        map.put(key, new ArrayList<PayConfigData>());
                    } else if ("userinfo".equals(typeName)) {
                        data.setUserName(parser.getAttributeValue(null, "realname"));
                        data.setUserId(parser.getAttributeValue(null, "idcard"));
                    } else if ("row".equals(typeName)) {
                        PayConfigData bankItem = new PayConfigData();
                        bankItem.fromParserXml(parser);
                        // That missing list makes add throw; the exception is caught and logged
                        // and the row is dropped, so parsing continues.
                        try{
                            map.get(key).add(bankItem);
                        }catch (Exception e){
                            Log.e("ChargeConfigRunnable", e.toString());
                        }
                    } else if ("alert".equals(typeName)) {
                        // Sent during parsing, so the handler receives what 57 before the final
                        // what 56 message.
                        Message message = Message.obtain();
                        message.obj = parser.getAttributeValue(null, "desc");
                        message.what = 57;
                        getHandler().sendMessage(message);
                    }
                    break;
            }
            eventType = parser.next();
        }
        totalData.setLdBankData(data);
        totalData.setMap(map);
        Message message = Message.obtain();
        message.obj = totalData;
        message.arg1 = 0;
        message.what = 56;
        getHandler().sendMessage(message);
    }
}
