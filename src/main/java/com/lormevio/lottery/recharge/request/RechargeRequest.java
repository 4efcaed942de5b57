/*
 * Submits a recharge order and turns the server reply into handler messages. createEntity adds the
 * amount, bank id and, when given, a bank code to the base parameters. parseBody reports a non-"0"
 * result code and passes each row tag to parseRecord, which stores the order time and amount and
 * posts one message per row whose content depends on payType.
 */
package com.lormevio.lottery.recharge.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.lottery.recharge.state.RechargeChannelPrefs;
import com.lormevio.net.BaseNetRequest;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RechargeRequest extends BaseNetRequest {
    private String amount;
    private String bankId;
    private String payType;
    private String bankCode;

    /**
     * Shorter form for requests without a bank code; passing null makes createEntity leave the
     * bankCode field out.
     */
    public RechargeRequest(Context context, Handler handler, String url, String amount, String bankId, String payType) {
        this(context, handler, url, amount, bankId, null, payType);
    }

    public RechargeRequest(Context context, Handler handler, String url, String amount, String bankid, String bankCode, String payType) {
        super(context, handler, url);
        this.amount = amount;
        this.bankId = bankid;
        this.bankCode = bankCode;
        this.payType = payType;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        // payType is not sent in the body; it only decides what parseRecord posts.
        List<NameValuePair> nvp = getParams();
        nvp.add(new BasicNameValuePair("addmoney", amount));
        nvp.add(new BasicNameValuePair("bankid", bankId));
        if (!TextUtils.isEmpty(bankCode)) {
            nvp.add(new BasicNameValuePair("bankCode", bankCode));
        }
        Logger.log("DoRechargeRunnable", nvp.toString());
        return new UrlEncodedFormEntity(nvp, "utf-8");
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String msg) throws XmlPullParserException, IOException {
        super.parseBody(parser, code, msg);
        // The error message goes out as what 2, but parsing continues, so rows in the same reply
        // are still handled.
        if (!"0".equals(code)) {
            Message message = Message.obtain();
            message.what = 2;
            message.obj = msg;
            getHandler().sendMessage(message);
        }
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            final String typeName = parser.getName();
            Logger.log("DoRechargeRunnable", "typeName:" + typeName);
            // Only row start tags are acted on, and each one produces its own handler message.
            if (eventType == XmlPullParser.START_TAG && "row".equals(typeName)) {
                parseRecord(parser);
            }
            eventType = parser.next();
        }
    }

    private void parseRecord(XmlPullParser parser) {
        String applyid = parser.getAttributeValue(null, "applyid");
        // This local amount is the value read from the reply, not the amount field set in the
        // constructor, and it is the one that gets saved.
        String amount = parser.getAttributeValue(null, "amount");
        String datetime = parser.getAttributeValue(null, "datetime");
        // Both values are saved for every row, before that row's message is built and posted.
        RechargeChannelPrefs.saveRechargeTime(datetime);
        RechargeChannelPrefs.saveRechargeMoney(amount);
        Message message = Message.obtain();
        String channelUrl, billInfo;
        // Types "2" and "5" to "14" post the payParam URL as what 200. Any other type still
        // sends a message, with what left at 0 and no obj.
        switch (payType) {
            case "2":
            case "5":
            case "6":
            case "7":
            case "8":
            case "9":
            case "10":
            case "11":
            case "12":
            case "13":
            case "14":
                channelUrl = parser.getAttributeValue(null, "payParam");
                // billInfo is only logged; the handler receives just the payParam URL.
                billInfo = "订单号：" + applyid + "\n请求链接:" + channelUrl;
                Logger.log("DoRechargeRunnable", billInfo);
                message.obj = channelUrl;
                message.what = 200;
                break;
            case "1":
            case "3":
            case "4":
            default:
                break;
        }
        getHandler().sendMessage(message);
    }
}
