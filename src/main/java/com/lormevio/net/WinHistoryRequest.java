/*
 * Requests one page of a promoter's winning history for a game and posts the parsed rows to the
 * handler. createEntity adds func appaward, gid, uid, pn and a fixed page size of 15 to the shared
 * parameters. parseStream reads the Resp code first: a non-zero code posts desc with what 1 and
 * stops. Otherwise, a rows tag with a tp attribute posts paging info with what 33, and each row
 * tag becomes a FaqirenWinHistoryData. After END_DOCUMENT, the list is posted with what 32 or 31,
 * so any paging message arrives before the list.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lormevio.data.FaqirenWinHistoryData;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 合买--发起人历史中奖记录
 */
public class WinHistoryRequest extends NetworkRunnable {

    /**
     * Log tag for the output below.
     */
    private static String TAG = "FaqirenHistoryRunnable";
    // 分页页数
    private String pn;
    // 彩种id
    private String gid;

    private String uid;
    // 决定返回消息的what值：true为32，false为31
    private boolean fullList = false;

    public WinHistoryRequest(Context context, Handler handler, String uri, String uid,
                             String gid, String pn, boolean fullList) {
        super(context, handler, uri);
        this.fullList = fullList;
        this.uid = uid;
        this.pn = pn;
        this.gid = gid;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        ArrayList<NameValuePair> nvps = getParams();
        nvps.add(new BasicNameValuePair("func", "appaward"));
        nvps.add(new BasicNameValuePair("gid", gid));
        nvps.add(new BasicNameValuePair("uid", uid));
        // pn is sent as the caller's string without checks, and ps fixes the page size at 15.
        nvps.add(new BasicNameValuePair("pn", pn));
        nvps.add(new BasicNameValuePair("ps", "15"));
        return new UrlEncodedFormEntity(nvps, "utf-8");
    }

    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException,
            IOException {
        XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = pullParserFactory.newPullParser();
        parser.setInput(stream, "utf-8");

        int type = parser.getEventType();
        String typeName = null;

        // 方案信息
        FaqirenWinHistoryData quickCreateInfo = null;

        String code, desc;

        // The handler is fetched once and reused for every message from this parse.
        Handler handler = getHandler();
        List<FaqirenWinHistoryData> winHistories = new ArrayList<FaqirenWinHistoryData>();
        while (XmlPullParser.END_DOCUMENT != type) {
            typeName = parser.getName();
            Log.i(TAG, "typeName=" + typeName);
            switch (type) {
                case XmlPullParser.START_TAG: {
                    if ("Resp".equals(typeName)) {
                        code = parser.getAttributeValue(null, "code");
                        desc = parser.getAttributeValue(null, "desc");

                        Logger.debug(TAG, "code:" + code);
                        Logger.debug(TAG, "desc" + desc);
                        // code不为0时发送desc并结束解析
                        if (!code.equals("0")) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            msg.obj = desc;
                            handler.sendMessage(msg);
                            return;
                        }
                    } else if ("row".equals(typeName)) {
                        // Attributes are copied as strings without parsing, and missing ones
                        // become null fields.
                        String cNickid = parser.getAttributeValue(null, "cnickid");
                        // 彩种
                        String gameId = parser.getAttributeValue(null, "cgameid");
                        // 彩期
                        String periodId = parser.getAttributeValue(null, "cperiodid");
                        // 方案编号
                        String projId = parser.getAttributeValue(null, "cprojid");
                        String ipMoney = parser.getAttributeValue(null, "ipmoney");
                        String iwMoney = parser.getAttributeValue(null, "iwmoney");
                        String iauNum = parser.getAttributeValue(null, "iaunum");
                        String iagNum = parser.getAttributeValue(null, "iagnum");
                        String aDataSource = parser.getAttributeValue(null, "cadddate");
                        String isuccess = parser.getAttributeValue(null, "isuccess");

                        // Each row gets a new object, so entries already added to the list are not
                        // changed later.
                        quickCreateInfo = new FaqirenWinHistoryData();
                        quickCreateInfo.setcNickId(cNickid);
                        quickCreateInfo.setcGameId(gameId);
                        quickCreateInfo.setcPeriodId(periodId);
                        quickCreateInfo.setcProjId(projId);
                        quickCreateInfo.setIpMoney(ipMoney);
                        quickCreateInfo.setIwMoney(iwMoney);
                        quickCreateInfo.setIauNum(iauNum);
                        quickCreateInfo.setIagNum(iagNum);
                        quickCreateInfo.setcAddDate(aDataSource);
                        quickCreateInfo.setiSuccess(isuccess);
                        winHistories.add(quickCreateInfo);
                        Logger.info(TAG, "hemai record:" + quickCreateInfo.toString());
                    } else if ("rows".equals(typeName)) {
                        Logger.debug(TAG, "INFO");
                        String tp = parser.getAttributeValue(null, "tp");
                        // This local pn shadows the field, so the message carries the page number
                        // the server returned, not the one requested.
                        String pn = parser.getAttributeValue(null, "pn");
                        String total = parser.getAttributeValue(null, "total");
                        if (!TextUtils.isEmpty(tp)) {
                            Logger.debug(TAG, "总页数:" + tp);
                            Message msg = Message.obtain();
                            // tp must be numeric for parseInt. obj joins tp, pn and total with
                            // commas, so tp 3, pn 1 and total 42 give arg1 3 and "3,1,42". A
                            // missing pn or total appears as "null".
                            msg.arg1 = Integer.parseInt(tp);
                            msg.obj = tp + "," + pn + "," + total;
                            msg.what = 33;
                            handler.sendMessage(msg);
                        }
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    break;
                }
            }
            type = parser.next();
        }

        Message msg = Message.obtain();
        msg.obj = winHistories;
        // fullList changes only the what value. The list content is the same either way.
        if (fullList) {
            msg.what = 32;
        } else {
            msg.what = 31;
        }
        handler.sendMessage(msg);
    }
}
