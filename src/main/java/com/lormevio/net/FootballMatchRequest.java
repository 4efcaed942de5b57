/*
 * Fetches a match list over GET and turns each row element into a MatchData with the match name,
 * time, both team names, scores and team ids. parseStream runs the pull parser to END_DOCUMENT,
 * ignores every event except row start tags, and posts the collected list with what 59. Values are
 * kept as raw attribute strings, so a missing attribute leaves a null field instead of causing an
 * error.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.lormevio.data.MatchData;
import com.lormevio.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FootballMatchRequest extends NetworkRunnable {
    /**
     * Log tag for the debug output below.
     */
    private static String TAG = "FootBallFightRunnable";

    /**
     * @param context
     * @param handler
     * @param uri
     */
    public FootballMatchRequest(Context context, Handler handler, String uri) {
        super(context, handler, uri);
        setMethod("GET");
    }

    /**
     * @param stream
     * @throws XmlPullParserException
     * @throws IOException
     * @see com.lormevio.net.NetworkRunnable#parseStream(java.io.InputStream)
     */
    @Override
    protected void parseStream(InputStream stream) throws XmlPullParserException, IOException {
        XmlPullParserFactory pullParserFactory;
        int type;
        String typeName;
        MatchData match;
        pullParserFactory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = pullParserFactory.newPullParser();
        parser.setInput(stream, "utf-8");
        // getName returns null for events without a name, such as the initial START_DOCUMENT, and
        // the equals check below tolerates that.
        type = parser.getEventType();
        List<MatchData> results = new ArrayList<MatchData>();
        while (XmlPullParser.END_DOCUMENT != type) {
            typeName = parser.getName();
            switch (type) {
                case XmlPullParser.START_TAG: {
                    // Rows are matched by tag name at any depth, so a row element nested anywhere
                    // is collected.
                    if ("row".equals(typeName)) {
                        String saishi = parser.getAttributeValue(null, "mname");
                        String time = parser.getAttributeValue(null, "mt");
                        String hostName = parser.getAttributeValue(null, "hn");
                        String guestName = parser.getAttributeValue(null, "gn");
                        String hostScore = parser.getAttributeValue(null, "hs");
                        String guestScore = parser.getAttributeValue(null, "gs");
                        String hostId = parser.getAttributeValue(null, "htid");
                        String guestId = parser.getAttributeValue(null, "gtid");
                        match = new MatchData();
                        match.setMatchName(saishi);
                        match.setMatchTime(time);
                        match.setHostName(hostName);
                        match.setGuestName(guestName);
                        match.setHostScore(hostScore);
                        match.setGuestScore(guestScore);
                        match.setHostTeamId(hostId);
                        match.setGuestTeamId(guestId);
                        results.add(match);
                        Logger.debug(TAG, "saishi: " + match.toString());
                    }
                    break;
                }
            }
            type = parser.next();
        }
        // The list is posted even when empty, so a response without rows still produces a message.
        Logger.debug(TAG, "results的长度为: " + results.size());
        Message m = Message.obtain();
        m.obj = results;
        m.what = 59;
        getHandler().sendMessage(m);
    }
}
