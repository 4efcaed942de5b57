/*
 * Sends the parameters from getParams as a UTF-8 form body and reads the bank binding reply. After
 * the base class has read the body, codes 0, 1000 and 1001 only write a log line, and any other
 * non-empty code posts message 1 to the handler. The parser is then walked to the first row
 * element, whose attributes fill one IDBankBindingInfo that is sent to the handler as message 157.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.IDBankBindingInfo;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BankBindingInfoRequest extends ApiRequest {

    public BankBindingInfoRequest(Context context, Handler callback, String url) {
        super(context, callback, url);
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> params = getParams();
        return new UrlEncodedFormEntity(params, "utf-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser,String code,String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser,code,desc);
        // An empty or null code skips this check, so no message 1 is sent. For example, code
        // "1000" only logs, while code "2" posts message 1 and then still looks for a row below.
        if (!TextUtils.isEmpty(code)) {
            if ("0".equals(code)) {
                Logger.logMessage("get binding info successful");
            } else if ("1000".equals(code)) {
                Logger.logMessage("有待审核的申请，不能重复申请");
            } else if ("1001".equals(code)) {
                Logger.logMessage("您的申请已通过审核");
            } else {
                Message msg = Message.obtain();
                msg.what = 1;
                getHandler().sendMessage(msg);
            }
        }
        // The scan starts at whatever event super.parseBody left the parser on. If no row appears
        // before END_DOCUMENT, message 157 is never sent.
        int eventType = parser.getEventType();
        IDBankBindingInfo info = new IDBankBindingInfo();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("row".equals(tag)) {
                        // getAttributeValue returns null for an absent attribute, so a missing
                        // field reaches the info object as null, not as an empty string.
                        String prov = parser.getAttributeValue(null, "prov");
                        String city = parser.getAttributeValue(null, "city");
                        String bank_name = parser.getAttributeValue(null, "bankname");
                        String sub_bank_name = parser.getAttributeValue(null, "subbankname");
                        String bank_card = parser.getAttributeValue(null, "bankcard");
                        String reason = parser.getAttributeValue(null, "reason");
                        info.setCode(code);
                        info.setDesc(desc);
                        info.setProvince(prov);
                        info.setCity(city);
                        info.setSubBankName(sub_bank_name);
                        info.setBankCard(bank_card);
                        info.setBankName(bank_name);
                        info.setReason(reason);
                        Message msg = Message.obtain();
                        msg.what = 157;
                        msg.obj = info;
                        getHandler().sendMessage(msg);
                        // Returning here means later row elements are never read or sent.
                        return;
                    }
                    break;
            }
            eventType = parser.next();
        }
    }
}
