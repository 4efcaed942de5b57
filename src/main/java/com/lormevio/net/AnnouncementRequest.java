/*
 * Fetches an XML announcement list over GET and turns each row element into an Announcement with a
 * title, a month-day date string and an absolute URL. The parent hands the response stream to
 * parseStream. parseStream walks the pull parser event by event, collects the announcements in
 * document order and posts the list to the handler as one message with what 69. All other tags and
 * events are skipped, so a response with no rows still posts a message, carrying an empty list.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.Announcement;
import com.lormevio.utils.AppConfig;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 获取公告数据
 */
public class AnnouncementRequest extends NetworkRunnable {

    public AnnouncementRequest(Context context, Handler handler, String uri) {
        super(context, handler, uri);
        setMethod("GET");
    }

    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory;
        int type;
        String typeName;
        pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = pullParserFactory.newPullParser();

        parser.setInput(stream, "utf-8");

        type = parser.getEventType();
        // 公告列表
        List<Announcement> msgs = new ArrayList<Announcement>();

        while (XmlPullParser.END_DOCUMENT != type) {
            typeName = parser.getName();
            Logger.info("GetAnnouncementRunnable", "typeName=" + typeName);
            switch (type) {
                case XmlPullParser.START_TAG: {
                    if ("row".equals(typeName)) {
                        String title = parser.getAttributeValue(null, "ntitle");
                        // ndate is read as seconds and multiplied by 1000 to get milliseconds for
                        // Date, so 1700000000 becomes 1700000000000. A missing or non-numeric
                        // attribute makes Long.valueOf throw NumberFormatException, which ends
                        // parsing before the list is posted.
                        long date = Long.valueOf(parser.getAttributeValue(null, "ndate"))
                                * 1000;
                        String urlStr = parser.getAttributeValue(null, "arcurl");
                        String format = "MM-dd";
                        // The pattern keeps only the month and day in the device's default locale
                        // and time zone. The year is dropped, and the day shown depends on that
                        // zone.
                        SimpleDateFormat sdf = new SimpleDateFormat(format);
                        String dateMsg = sdf.format(new Date(date));
                        Logger.verbose("GetAnnouncementRunnable", "endTimeStr:" + dateMsg);
                        // 公告地址为域名加上arcurl
                        Announcement annnoucement = new Announcement();
                        annnoucement.setTitle(title);
                        annnoucement.setDate(dateMsg);
                        // arcurl is appended to the domain with no separator added, so any slash
                        // between them must come from one of the two strings.
                        annnoucement.setUrl(AppConfig.getInstance(getContext()).resolveDomain() + urlStr);
                        msgs.add(annnoucement);
                    }
                    break;
                }
            }
            type = parser.next();
        }

        // The list is posted only after END_DOCUMENT, so the handler gets every row at once.
        Message m = Message.obtain();
        m.what = 69;
        m.obj = msgs;
        getHandler().sendMessage(m);
    }
}
