/*
 * Builds one ScoreBoard from a standings reply and posts it with what 176 once the document ends.
 * The loop keeps three pieces of state: the section type set by the rank, jf, jq or next start
 * tags, the home and away ids read from Resp, and tFlag, which marks the current rows group as
 * home or away. Each row is routed by that state to parseTeamRow, parseRankItem or parseNextRow,
 * which fill the board. Resp has to come before the rows that need its ids, or no team can match.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.lormevio.data.MatchInfo2;
import com.lormevio.data.MatchInfo2.MatchItem;
import com.lormevio.data.ScoreBoard;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LeagueStandingsRequest extends ApiRequest {

    /**
     * The shared counter numbers the four types 1 to 4 in declaration order; the loop only needs
     * them to be distinct and never -1.
     */
    private static int typeCounter = 0;
    private static final int rankType = ++typeCounter;
    private static final int jfType = ++typeCounter;
    private static final int jqType = ++typeCounter;
    private static final int nextType = ++typeCounter;

    public LeagueStandingsRequest(Context ctx, Handler handler, String url) {
        super(ctx, handler, url);
        setMethod(HttpGet.METHOD_NAME);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        super.parseBody(parser, responseCode, desc);
        
        int event = parser.getEventType();
        
        
        // 比分概况
        ScoreBoard scoreBoard = new ScoreBoard();
        
        // 当type=jq、next时需要判断改行所属主客队，row行内容的类型根据父类型和标识(主、客)添加
        String pid1 = null;
        String pid2 = null;
        int tFlag = -1;// 0客 1主
        // -1 means outside any known section, and a row seen then falls to the final else branch.
        int type = -1;
        while (XmlPullParser.END_DOCUMENT != event) {
            
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("rank".equals(tagName)) {
                    type = rankType;
                } else if ("jf".equals(tagName)) {
                    type = jfType;
                    // The jf record is made on the opening tag so the jf rows after it have a
                    // MatchInfo2 to add to.
                    MatchInfo2 rankInfo = new MatchInfo2();
                    rankInfo.setC0((parser.getAttributeValue(null, "c0")));
                    rankInfo.setC3((parser.getAttributeValue(null, "c3")));
                    rankInfo.setDesc((parser.getAttributeValue(null, "desc")));
                    scoreBoard.setJfInfo(rankInfo);
                } else if ("jq".equals(tagName)) {
                    type = jqType;
                } else if ("next".equals(tagName)) {
                    type = nextType;
                } else if ("rows".equals(tagName)) {
                    String pid = parser.getAttributeValue(null, "tid");
                    // A rows element with an empty tid is skipped and leaves tFlag at -1, so the
                    // rows inside it are skipped.
                    if (!TextUtils.isEmpty(pid)) {
                        // In a jq section the group's tid picks the side: equal to hid, the record
                        // becomes the home info and tFlag is 1; equal to gid, it becomes the away
                        // info and tFlag is 0. Any other tid leaves tFlag as it was, normally -1.
                        if (type == jqType) {
                            MatchInfo2 jqInfo = new MatchInfo2();
                            jqInfo.setTeamId(pid);
                            jqInfo.setC0((parser.getAttributeValue(null, "c0")));
                            jqInfo.setC3((parser.getAttributeValue(null, "c3")));
                            jqInfo.setDesc((parser.getAttributeValue(null, "desc")));
                            if (pid.equals(pid1)) {
                                scoreBoard.setHomeJqInfo(jqInfo);
                                tFlag = 1;
                            } else if (pid.equals(pid2)) {
                                scoreBoard.setAwayJqInfo(jqInfo);
                                tFlag = 0;
                            }
                        } else if (type == nextType) {
                            // A fresh list is made for each next group and handed to the board,
                            // replacing any earlier list for that side; with an unmatched tid it
                            // is discarded.
                            ArrayList<ScoreBoard.NextEntry> nextList = new ArrayList<ScoreBoard.NextEntry>();
                            if (pid.equals(pid1)) {
                                scoreBoard.setHomeNextList(nextList);
                                tFlag = 1;
                            } else if (pid.equals(pid2)) {
                                scoreBoard.setAwayNextList(nextList);
                                tFlag = 0;
                            }
                        }
                    }
                } else if ("row".equals(tagName)) {
                    // Rank rows match their team by their own tid inside parseTeamRow, so they
                    // ignore tFlag.
                    if (type == rankType) {
                        parseTeamRow(parser, scoreBoard, pid1, pid2);
                    } else if (type == jqType) {
                        // A jq row outside a matched team group is logged and skipped, and
                        // parsing goes on.
                        if (tFlag==-1) {
                            logError("\u672a\u77e5\u961f\u4f0d");
                            break;
                        }
                        // tFlag 0 picks the away record and 1 the home one, as set by the
                        // enclosing rows tag.
                        parseRankItem(parser, tFlag == 0 ? scoreBoard.getAwayJqInfo()
                                : scoreBoard.getHomeJqInfo());
                    } else if (type==jfType) {
                        // Every jf row goes into the single jf record, whichever team it is about.
                        if (scoreBoard.getJfInfo()!=null) {
                            parseRankItem(parser, scoreBoard.getJfInfo());
                        } else {
                            logError("\u4ea4\u950b\u6570\u636e\u5f02\u5e38");
                        }
                    } else if (type == nextType) {
                        if (tFlag==-1) {
                            logError("\u672a\u77e5\u961f\u4f0d");
                            break;
                        }
                        parseNextRow(parser, tFlag == 0 ? scoreBoard.getAwayNextList()
                                : scoreBoard.getHomeNextList());
                    } else {
                        logError("\u89e3\u6790row--\u672a\u77e5type");
                    }
                } else if ("Resp".equals(tagName)) {
                    // hid and gid decide which tid counts as home and which as away for every tag
                    // after this one.
                    pid1 = parser.getAttributeValue(null, "hid");
                    pid2 = parser.getAttributeValue(null, "gid");
                }
                break;
            case XmlPullParser.END_TAG:
                // Closing a section clears both type and tFlag, so later rows are not filed under
                // the old section.
                if ("rank".equals(tagName)||"jf".equals(tagName)
                        ||"jq".equals(tagName)||"next".equals(tagName)) {
                    type = -1;
                    tFlag = -1;
                } else if ("rows".equals(tagName)) {
                    // Closing a rows group clears only tFlag; the section type stays for the next
                    // group.
                    tFlag = -1;
                }
                break;
            default:
                break;
            }
            event = parser.next();
        }
        
        // Reached when the loop hits END_DOCUMENT.
        getHandler().obtainMessage(176, scoreBoard).sendToTarget();
    }
    
    private void logError(String error) {
    }

    // 解析榜单中每一项
    private void parseTeamRow(XmlPullParser parser, ScoreBoard board,
            String pid1, String pid2) {
        // A row without tid is dropped. Otherwise each attribute is copied as a raw string, and
        // the entry becomes the home team when tid equals hid, the away team when it equals gid,
        // and is dropped for any other tid. A later row with the same tid replaces the earlier
        // entry.
        String pid = parser.getAttributeValue(null, "tid");
        if (TextUtils.isEmpty(pid)) {
            logError("\u672a\u77e5pid->" + pid);
            return;
        }

        ScoreBoard.TeamEntry rankItem = new ScoreBoard.TeamEntry();
        rankItem.setTeamId(pid);
        rankItem.setTeamName((parser.getAttributeValue(null, "tname")));
        rankItem.setS3((parser.getAttributeValue(null, "s3")));
        rankItem.setS0((parser.getAttributeValue(null, "s0")));
        rankItem.setJ3((parser.getAttributeValue(null, "j3")));
        rankItem.setJ0((parser.getAttributeValue(null, "j0")));
        rankItem.setStatus((parser.getAttributeValue(null, "status")));
        rankItem.setRank((parser.getAttributeValue(null, "rank")));

        if (pid.equals(pid1)) {
            board.setHomeTeam(rankItem);
        } else if (pid.equals(pid2)) {
            board.setAwayTeam(rankItem);
        } else {
            logError("\u672a\u77e5pid->" + pid);
        }
    }
    
    // 解析交锋数据每一项
    private void parseRankItem(XmlPullParser parser, MatchInfo2 rankInfo) {
        // Nothing here creates the item list, so a record whose getMatchItems returns null gets no
        // items.
        if (rankInfo != null && rankInfo.getMatchItems() != null) {
            MatchItem item = new MatchItem();
            item.setMatchName(parser.getAttributeValue(null, "mname"));// 赛事
            item.setMatchTime(parser.getAttributeValue(null, "mtime"));
            item.setGuestName(parser.getAttributeValue(null, "gname"));
            item.setScore(parser.getAttributeValue(null, "score"));
            item.setHomeName(parser.getAttributeValue(null, "hname"));// 主队
            item.setRf(parser.getAttributeValue(null, "rf"));
            item.setDx(parser.getAttributeValue(null, "dx"));
            item.setHomeId(parser.getAttributeValue(null, "hid"));// 主队id
            item.setGuestId(parser.getAttributeValue(null, "gid"));// 客队id
            item.setResult(parser.getAttributeValue(null, "result"));
            
            rankInfo.getMatchItems().add(item);
        } else {
            logError("empty PbpBBMatchDataItem");
        }
    }
    
    private void parseNextRow(XmlPullParser parser,
            List<ScoreBoard.NextEntry> nextList) {
        // A null list means no list was set for the chosen side, and the row is dropped.
        if (nextList == null) {
            logError("null NextList");
            return;
        }

        // Each row appends one entry, so the list keeps document order.
        ScoreBoard.NextEntry nextItem = new ScoreBoard.NextEntry();
        nextItem.setSs((parser.getAttributeValue(null, "ss")));
        nextItem.setHomeName((parser.getAttributeValue(null, "hname")));
        nextItem.setC(parser.getAttributeValue(null, "c"));
        nextItem.setGuestName((parser.getAttributeValue(null, "gname")));
        nextList.add(nextItem);
    }

}
