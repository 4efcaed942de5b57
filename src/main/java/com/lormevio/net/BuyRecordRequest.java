/*
 * Parses an order's bet-record response into up to three handler messages. The rows element
 * becomes a group header (what = 71), the row records become a list (72, or 73 in summary mode),
 * and, outside summary mode, the r result items become a second list (74). The request body is the
 * inherited parameter list, form-encoded as UTF-8. Parsing starts from the parser's current event,
 * and unlike some sibling requests it does not call the parent's parseBody.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.BetGroupInfo;
import com.lormevio.data.BetRecordItem;
import com.lormevio.data.ResultItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 订单投注记录网络请求
 */
public class BuyRecordRequest extends ApiRequest {

    /**
     * Chooses the message code for the record list, and decides whether the result-item list is
     * sent at all.
     */
    private boolean isSummaryMode = false;

    public BuyRecordRequest(Context context, Handler handler, String url, boolean isSummaryMode) {
        super(context, handler, url);
        this.isSummaryMode = isSummaryMode;
    }

    @Override
    protected HttpEntity createEntity() throws UnsupportedEncodingException {
        HttpEntity entity = new UrlEncodedFormEntity(getParams(), "utf-8");
        return entity;
    }

    @Override
    protected void parseBody(XmlPullParser parser, String code, String desc)
            throws XmlPullParserException, IOException {

        int eventType = parser.getEventType();

        // One group object is used per parse; if several rows elements appear, each overwrites its
        // fields and sends the same object again.
        BetGroupInfo betGroup = new BetGroupInfo();
        ArrayList<ResultItem> itemList = new ArrayList<ResultItem>();
        ArrayList<BetRecordItem> list = new ArrayList<BetRecordItem>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String typeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    // Each row element becomes one BetRecordItem, appended in document order.
                    if ("row".equals(typeName)) {
                        BetRecordItem item = new BetRecordItem();
                        item.setXid(parser.getAttributeValue(null, "xid"));
                        item.setUid(parser.getAttributeValue(null, "uid"));
                        item.setAll(parser.getAttributeValue(null, "all"));
                        item.setOne(parser.getAttributeValue(null, "one"));
                        item.setRight(parser.getAttributeValue(null, "right"));
                        item.setMoney(parser.getAttributeValue(null, "money"));
                        item.setHid(parser.getAttributeValue(null, "hid"));
                        item.setBuyId(parser.getAttributeValue(null, "buyid"));
                        list.add(item);
                    } else if ("rows".equals(typeName)) {
                        betGroup.setPid(parser.getAttributeValue(null, "pid"));

                        // The rows element must carry a code attribute, since replace is called on
                        // the value directly. Commas become spaces, e.g. "1,2,3" becomes "1 2 3".
                        betGroup.setCode(parser.getAttributeValue(null, "code").replace(",", " "));
                        betGroup.setGsale(parser.getAttributeValue(null, "gsale"));
                        betGroup.setTp(parser.getAttributeValue(null, "tp"));
                        betGroup.setPn(parser.getAttributeValue(null, "pn"));
                        // When ginfo is present, its first two comma-separated values fill the
                        // First and Second fields and ninfo is split the same way; extra values
                        // are ignored. For example, "A,B,C" sets A and B, and a single value
                        // leaves Second unset. In this branch ninfo must also be present.
                        if (!TextUtils.isEmpty(parser.getAttributeValue(null, "ginfo"))) {
                        	
                            String[] info = parser.getAttributeValue(null, "ginfo").split(",");
                            for (int i = 0; i < info.length; i++) {
                                if (i == 0) {
                                    betGroup.setGinfoFirst(info[i]);
                                } else if (1 == i) {
                                    betGroup.setGinfoSecond(info[i]);
                                }
                            }
                            String[] numInfo = parser.getAttributeValue(null, "ninfo").split(",");
                            for (int i = 0; i < numInfo.length; i++) {
                                if (i == 0) {
                                    betGroup.setNinfoFirst(numInfo[i]);
                                } else if (1 == i) {
                                    betGroup.setNinfoSecond(numInfo[i]);
                                }
                            }
                        }else{
                        	// With ginfo missing or empty, all four fields are set to "-" as
                        	// placeholders.
                        	betGroup.setGinfoFirst("-");
                            betGroup.setNinfoFirst("-");
                        	betGroup.setGinfoSecond("-");
                        	betGroup.setNinfoSecond("-");
                        }
                        
                        // The group message goes out as soon as the rows start tag is read, before
                        // any of its row children are parsed.
                        Message msg = Message.obtain();
                        msg.what = 71;
                        msg.obj = betGroup;
                        getHandler().sendMessage(msg);
                    } else if ("r".equals(typeName)) {

                        ResultItem item = new ResultItem();
                        item.setRs(parser.getAttributeValue(null, "rs"));
                        // Joins hs and vs with a colon, e.g. hs="2" and vs="1" give "2:1"; a
                        // missing attribute appears as the text "null".
                        item.setScore(parser.getAttributeValue(null, "hs") + ":" + parser.getAttributeValue(null, "vs"));
                        item.setHn(parser.getAttributeValue(null, "hn"));
                        item.setVn(parser.getAttributeValue(null, "vn"));
                        itemList.add(item);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

            }
            eventType = parser.next();
        }
        // Sent once the whole document is read, even if the lists are empty.
        Message msg = Message.obtain();
        if (isSummaryMode) {
            msg.what = 73;
        } else {
            msg.what = 72;
        }
        msg.obj = list;
        getHandler().sendMessage(msg);
        // In summary mode the r items are still parsed but not sent. A fresh Message is obtained
        // because the first one has already been handed to the handler.
        if (!isSummaryMode) {
            msg = Message.obtain();
            msg.what = 74;
            msg.obj = itemList;
            getHandler().sendMessage(msg);
        }
    }

}
