/*
 * Fetches a match list with a GET request and parses the raw XML stream into MatchInfo objects,
 * posted as one list with what = 176. State flows down through the document: the Resp element's
 * pid and the rows element's description are remembered and stamped onto every later row. The list
 * is sent only after the whole document is read, so a response with no rows still yields an empty
 * list.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lormevio.data.MatchInfo;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 竞彩比赛列表网络请求
 */
public class SportsMatchListRequest extends ApiRequest {

    public SportsMatchListRequest(Context context, Handler handler, String url) {
        super(context, handler, url);
        // The method is fixed at construction; this class supplies no createEntity override.
        setMethod("GET");
    }

    @Override
    protected void parseStream(InputStream is) throws XmlPullParserException, IOException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, "utf-8");

        int eventType = parser.getEventType();

        // pid and addesc stay null until their elements appear, so a row that comes before them
        // gets null for both.
        String pid = null;
        String addesc = null;
        ArrayList<MatchInfo> list = new ArrayList<MatchInfo>();
        while (XmlPullParser.END_DOCUMENT != eventType) {

            String typeName = parser.getName();
            Logger.debug("ShengfuGuoguanRunnable", "typeName=" + typeName);

            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    if ("Resp".equals(typeName)) {
                        pid = parser.getAttributeValue(null, "pid");
                    } else if ("rows".equals(typeName)) {
                        // Falls back to desc when addesc is missing or empty, e.g. addesc="" with
                        // desc="X" gives "X".
                        addesc = parser.getAttributeValue(null, "addesc");
                        if (TextUtils.isEmpty(addesc)) {
                            addesc = parser.getAttributeValue(null, "desc");
                        }
                    } else if ("row".equals(typeName)) {

                        // Each row element yields one item whose fields copy the row's attributes
                        // as strings, null when absent.
                        MatchInfo item = new MatchInfo();
                        item.setPid(pid);
                        item.setDesc(addesc);
                        item.setItemId(parser.getAttributeValue(null, "itemid"));
                        item.setHn(parser.getAttributeValue(null, "hn"));
                        item.setGn(parser.getAttributeValue(null, "gn"));
                        item.setBt(parser.getAttributeValue(null, "bt"));
                        item.setEt(parser.getAttributeValue(null, "et"));
                        item.setMs(parser.getAttributeValue(null, "ms"));
                        item.setSs(parser.getAttributeValue(null, "ss"));
                        item.setRs(parser.getAttributeValue(null, "rs"));
                        item.setClose(parser.getAttributeValue(null, "close"));
                        item.setMname(parser.getAttributeValue(null, "mname"));
                        item.setCl(parser.getAttributeValue(null, "cl"));

                        item.setIaudit(parser.getAttributeValue(null, "iaudit"));
                        item.setIcancel(parser.getAttributeValue(null, "icancel"));
                        item.setIsale(parser.getAttributeValue(null, "isale"));

                        item.setRz(parser.getAttributeValue(null, "rz"));
                        item.setSp3(parser.getAttributeValue(null, "sp3"));
                        item.setSp0(parser.getAttributeValue(null, "sp0"));
                        item.setIstatus(parser.getAttributeValue(null, "istatus"));
                        item.setCcup(parser.getAttributeValue(null, "ccup"));

                        list.add(item);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                default:
                    break;

            }
            eventType = parser.next();
        }
        // 发送消息

        Message msg1 = Message.obtain();
        // Posted once per parse; an exception thrown earlier in parsing means no message is sent
        // at all.
        msg1.what = 176;
        msg1.obj = list;
        getHandler().sendMessage(msg1);
    }

}
