/*
 * Sends a top-up request whose form fields, target url and reply handling all depend on the
 * integer rechargeType set at construction. The constructor points types 0, 3 and 5 at one url
 * from AppConfig and every other type at another. createEntity adds the amount with a fixed bankid
 * and, depending on the type, a tkType, a card password or a paymethod. parseBody reads the reply
 * in the matching way and sends one Handler message. The same rechargeType drives all three steps,
 * so a new type must be handled in each switch.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.XYKChongzhiUserinfo;
import com.lormevio.utils.AppConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RechargeRequest extends ApiRequest {
    private double amount;
    private String cardPass;
    private int rechargeType;


    public RechargeRequest(Context context, Handler handler, String url, int rechargeType, double amount, String cardPass) {
        super(context, handler, url);
        this.rechargeType = rechargeType;
        this.amount = amount;
        this.cardPass = cardPass;
        // The url given to super is replaced here: types 0, 3 and 5 use getZfbWapTokenPayUrl, and
        // any other value, such as 4, uses getAddMoneyUrl.
        switch (this.rechargeType) {
            case 0:
            case 3:
            case 5:
                this.url = AppConfig.getInstance(context).getZfbWapTokenPayUrl();
                break;

            default:
                this.url = AppConfig.getInstance(context).getAddMoneyUrl();
                break;
        }
    }

    @Override
    protected org.apache.http.HttpEntity createEntity() throws UnsupportedEncodingException {
        List<NameValuePair> list = getParams();
        // A rechargeType outside 0 to 7 adds nothing, so only the getParams fields are posted, and
        // parseBody later answers it with what 27.
        switch (rechargeType) {
            case 0:
                // amount is a double, so concatenation posts it in Java's double form: 50 becomes
                // "50.0" and 0.1 stays "0.1".
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9005"));
                list.add(new BasicNameValuePair("tkType", "0"));
                break;
            case 1:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9000"));
                break;
            case 2:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9004"));
                list.add(new BasicNameValuePair("tkType", "1"));
                break;
            case 3:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9005"));
                list.add(new BasicNameValuePair("tkType", "1"));
                break;
            case 4:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9007"));
                // Only type 4 posts the card password.
                list.add(new BasicNameValuePair("cardpass", cardPass));
                break;
            case 5:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9005"));
                list.add(new BasicNameValuePair("tkType", "2"));
                break;
            case 6:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "2052"));
                list.add(new BasicNameValuePair("tkType", "1"));
                break;
            case 7:
                list.add(new BasicNameValuePair("addmoney", amount + ""));
                list.add(new BasicNameValuePair("bankid", "9000"));
                list.add(new BasicNameValuePair("paymethod", "expressGateway"));
                break;
        }
        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(list, "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String errorCode, String body) throws XmlPullParserException, IOException {
        super.parseBody(parser, errorCode, body);
        // The event is read once here and each branch walks forward from it, so parsing resumes
        // wherever super.parseBody left the parser.
        int event = parser.getEventType();
        Message m;
        HashMap<String, Object> obj = new HashMap<String, Object>();
        m = Message.obtain();
        switch (rechargeType) {
            case 0:
            case 3:
            case 5:
                // For these types an empty or null code still goes on to the URL search; only a
                // non-empty code other than "0" reports 17 with the desc attribute of the element
                // the parser is currently on.
                if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {
                    m = Message.obtain();
                    m.what = 17;
                    m.obj = parser.getAttributeValue(null, "desc");
                    getHandler().sendMessage(m);
                    return;
                }
                while (XmlPullParser.END_DOCUMENT != event) {
                    String tagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("URL".equals(tagName)) {
                                m = Message.obtain();
                                // nextText reads the URL element's text, and the method returns on
                                // the first URL found, so any later URL element is ignored.
                                m.obj = parser.nextText();
                                m.what = 14;
                                getHandler().sendMessage(m);
                                return;
                            }
                            break;

                        default:
                            break;
                    }
                    event = parser.next();
                }
                // the response held no URL element
                m = Message.obtain();
                // what 27 carries no payload, so the Handler cannot tell this case apart from the
                // 27 sent for an unknown type.
                m.what = 27;
                getHandler().sendMessage(m);
                break;
            case 1:
            case 7:
                if (!TextUtils.isEmpty(errorCode) && !errorCode.equals("0")) {
                    m = Message.obtain();
                    m.what = 17;
                    m.obj = parser.getAttributeValue(null, "desc");
                    getHandler().sendMessage(m);
                    return;
                }
                while (XmlPullParser.END_DOCUMENT != event) {
                    String tagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // Each row element overwrites the stored order text, so the last row
                            // wins; with no row, what 15 is sent with a null payload.
                            if ("row".equals(tagName)) {
                                obj.put("alipayMsg", parser.getAttributeValue(null, "alipayMsg"));
                            }
                            break;
                        default:
                            break;
                    }
                    event = parser.next();
                }
                String paymethod = "";
                if (!TextUtils.isEmpty((CharSequence) obj.get("paymethod"))) {
                    paymethod = "&paymethod=\"" + (String) obj.get("paymethod") + "\"";
                }
                String orderInfo = (String) obj.get("alipayMsg");
                m = Message.obtain();
                m.what = 15;
                m.obj = orderInfo;
                getHandler().sendMessage(m);
                break;
            case 2:
                // Type 2 reports failure with what 68 and the raw body, not with 17 and desc as
                // types 0, 1, 3, 4, 5 and 7 do.
                if (!TextUtils.isEmpty(errorCode) && !"0".equals(errorCode)) {
                    m = Message.obtain();
                    m.what = 68;
                    m.obj = body;
                    getHandler().sendMessage(m);
                    return;
                }
                // Each row element overwrites the result's fields, so only the last row's trade
                // number, name and id card reach what 16; with no row the object is sent as
                // constructed.
                XYKChongzhiUserinfo mu = new XYKChongzhiUserinfo();
                while (XmlPullParser.END_DOCUMENT != event) {

                    String tagName = parser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if ("row".equals(tagName)) {
                                mu.setTradCode(parser.getAttributeValue(null, "trade_no"));
                                mu.setName(parser.getAttributeValue(null, "rname"));
                                mu.setIdCard(parser.getAttributeValue(null, "idcard"));
                            }
                            break;
                        default:
                            break;
                    }
                    event = parser.next();
                }
                m = Message.obtain();
                m.what = 16;
                m.obj = mu;
                getHandler().sendMessage(m);
                break;
            case 4:
                // Type 4 reads no elements: success is what 60 with no payload, and any other
                // code, including null or empty, is what 17 with desc.
                if (!TextUtils.isEmpty(errorCode) && "0".equals(errorCode)) {
                    m = Message.obtain();
                    m.what = 60;
                    getHandler().sendMessage(m);
                } else {
                    m = Message.obtain();
                    m.what = 17;
                    m.obj = parser.getAttributeValue(null, "desc");
                    getHandler().sendMessage(m);
                }
                break;
            case 6:
                if (!TextUtils.isEmpty(errorCode) && "0".equals(errorCode)) {
                    // info holds a URL-encoded address that is decoded as UTF-8 before being sent
                    // with what 99, so "a%2Fb" becomes "a/b"; an empty or missing info is treated
                    // as failure and sends the raw body.
                    String url = parser.getAttributeValue(null, "info");
                    if (TextUtils.isEmpty(url)) {
                        m = Message.obtain();
                        m.what = 17;
                        m.obj = body;
                        getHandler().sendMessage(m);
                    } else {
                        m = Message.obtain();
                        m.what = 99;
                        m.obj = URLDecoder.decode(url, "UTF-8");
                        getHandler().sendMessage(m);
                    }
                } else {
                    m = Message.obtain();
                    m.what = 17;
                    m.obj = body;
                    getHandler().sendMessage(m);
                }

                break;
            default:
                m = Message.obtain();
                m.what = 27;
                getHandler().sendMessage(m);
                break;
        }
    }

}
