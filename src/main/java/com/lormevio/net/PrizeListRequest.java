/*
 * Parses a winning-record response. The rows element fills a PrizeGroupInfo that is posted
 * immediately with what = 71. Each row becomes a PrizeRecordItem, and the collected list is posted
 * at the end with what = 72, or 73 in summary mode. The request body is the inherited parameter
 * list, form-encoded in UTF-8. Compared with the bet-record parser, it keeps up to three ginfo and
 * ninfo values and builds no result-item list.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.PrizeGroupInfo;
import com.lormevio.data.PrizeRecordItem;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 中奖记录网络请求
 */
public class PrizeListRequest extends ApiRequest {

    /**
     * Selects only the message code of the final list; no other output depends on it.
     */
    private boolean isSummaryMode = false;

    public PrizeListRequest(Context context, Handler handler, String url, boolean isSummaryMode) {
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

        PrizeGroupInfo prizeGroup = new PrizeGroupInfo();
        ArrayList<PrizeRecordItem> list = new ArrayList<PrizeRecordItem>();
        while (XmlPullParser.END_DOCUMENT != eventType) {
            String typeName = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:

                    if ("row".equals(typeName)) {
                        PrizeRecordItem item = new PrizeRecordItem();
                        item.setXid(parser.getAttributeValue(null, "xid"));
                        item.setUid(parser.getAttributeValue(null, "uid"));

                        String prize = parser.getAttributeValue(null, "prize");
                        // Spaces become line breaks, e.g. "A B" is stored as "A\nB". For a missing
                        // or empty prize the setter is not called.
                        if (!TextUtils.isEmpty(prize)) {
                            item.setPrize(prize.replace(" ", "\n"));
                        }

                        item.setMoney(parser.getAttributeValue(null, "money"));
                        item.setJj(parser.getAttributeValue(null, "jj"));
                        item.setHid(parser.getAttributeValue(null, "hid"));
                        item.setBuyId(parser.getAttributeValue(null, "buyid"));
                        list.add(item);
                    } else if ("rows".equals(typeName)) {
                        prizeGroup.setPid(parser.getAttributeValue(null, "pid"));

                        prizeGroup.setCode(parser.getAttributeValue(null, "code"));

                        prizeGroup.setGsale(parser.getAttributeValue(null, "gsale"));

                        // Every rows element must carry ginfo and ninfo, since split is called on
                        // them directly with no "-" fallback. Up to three values are kept, e.g.
                        // "10,20,30,40" sets 10, 20 and 30 and drops 40. Trailing empty values
                        // vanish in split, so "a,b," yields only two.
                        String[] info = parser.getAttributeValue(null, "ginfo").split(",");
                        for (int i = 0; i < info.length; i++) {
                            if (i == 0) {
                                prizeGroup.setGinfoFirst(info[i]);
                            } else if (1 == i) {
                                prizeGroup.setGinfoSecond(info[i]);
                            } else if (2 == i) {
                                prizeGroup.setGinfoThird(info[i]);
                            }
                        }
                        String[] numInfo = parser.getAttributeValue(null, "ninfo").split(",");
                        for (int i = 0; i < numInfo.length; i++) {
                            if (i == 0) {
                                prizeGroup.setNinfoFirst(numInfo[i]);
                            } else if (1 == i) {
                                prizeGroup.setNinfoSecond(numInfo[i]);
                            } else if (2 == i) {
                                prizeGroup.setNinfoThird(numInfo[i]);
                            }
                        }
                        prizeGroup.setTotal(parser.getAttributeValue(null, "total"));
                        prizeGroup.setPs(parser.getAttributeValue(null, "ps"));
                        prizeGroup.setPn(parser.getAttributeValue(null, "pn"));
                        // The group is posted when its start tag is read, before its row children
                        // are parsed.
                        Message msg = Message.obtain();
                        msg.what = 71;
                        msg.obj = prizeGroup;
                        getHandler().sendMessage(msg);

                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

            }
            eventType = parser.next();
        }
        // Posted once after END_DOCUMENT, even when the list is empty.
        Message msg = Message.obtain();
        if (isSummaryMode) {
            msg.what = 73;
        } else {
            msg.what = 72;
        }
        msg.obj = list;
        getHandler().sendMessage(msg);
    }

}
