/*
 * Reads a match comparison reply into one PbpBBPkData with three parts: team stat rows from tech,
 * player rows grouped by rows tags inside pinfo, and absent players from absence. A type variable
 * set by the start tags sends each row to the right list. Each end tag hands the finished list to
 * its part and resets type. All three parts are attached even when their section never appears,
 * and the whole object is posted with what 176 after the document ends.
 */
package com.lormevio.net;

import android.content.Context;
import android.os.Handler;

import com.lormevio.data.PbpBBPkData;
import com.lormevio.data.PbpBBPkData.AbsenceSection;
import com.lormevio.data.PbpBBPkData.AbsenceSection.AbsenceItem;
import com.lormevio.data.PbpBBPkData.PlayerPk;
import com.lormevio.data.PbpBBPkData.PlayerPk.PlayerPkGroup;
import com.lormevio.data.PbpBBPkData.PlayerPk.PlayerPkGroup.PlayerPkRow;
import com.lormevio.data.PbpBBPkData.TeamPk;
import com.lormevio.data.PbpBBPkData.TeamPk.TeamPkRow;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlayerInfoRequest extends ApiRequest {

    /**
     * The counter gives tech 1, pinfo 2 and absence 3 in declaration order; -1 stands for no
     * section.
     */
    private static int typeCounter = 0;
    private static final int techType = ++typeCounter;
    private static final int pinfoType = ++typeCounter;
    private static final int absenceType = ++typeCounter;
    
    public PlayerInfoRequest(Context ctx, Handler handler, String url) {
        super(ctx, handler, url);
        setMethod(HttpGet.METHOD_NAME);
    }

    @Override
    protected void parseBody(XmlPullParser parser, String responseCode,
            String desc) throws XmlPullParserException, IOException {
        
        super.parseBody(parser, responseCode, desc);

        PbpBBPkData data = new PbpBBPkData();
        
        int event = parser.getEventType();
        // These holders exist from the start, so a reply missing a section still yields non-null
        // parts, though setRows, setGroups or setItems is then never called on them.
        TeamPk teamPk = new TeamPk();
        PlayerPk playerPk = new PlayerPk();
        AbsenceSection absenceSection = new AbsenceSection();
        
        int type = -1;
        ArrayList<AbsenceItem> absenceItemList = null;
        ArrayList<TeamPkRow> teamPkRowList = null;

        ArrayList<PlayerPkGroup> playerPkGroupList = null;
        ArrayList<PlayerPkRow> playerPkRowList = null;
        PlayerPkGroup group = null;
        
        while (XmlPullParser.END_DOCUMENT != event) {
            final String tagName = parser.getName();
            switch (event) {
            case XmlPullParser.START_TAG:
                if ("tech".equals(tagName)) {
                    type = techType;
                    // Each tech section gets a new list, so a second tech section replaces the
                    // first one's rows at its end tag.
                    teamPkRowList=new ArrayList<TeamPkRow>();
                    teamPk.setDesc(parser.getAttributeValue(null, "desc"));
                } else if ("pinfo".equals(tagName)) {
                    type = pinfoType;
                    playerPkGroupList = new ArrayList<PlayerPkGroup>();
                    
                    playerPk.setDesc((parser.getAttributeValue(null, "desc")));
                    playerPk.setHead((parser.getAttributeValue(null, "head")));
                } else if ("absence".equals(tagName)) {
                    type = absenceType;
                    absenceItemList = new ArrayList<AbsenceItem>();
                    absenceSection.setDesc((parser.getAttributeValue(null, "desc")));
                    absenceSection.setHead((parser.getAttributeValue(null, "head")));
                } else if ("rows".equals(tagName)) {
                    // Each rows tag opens one player group and forces the pinfo type again. Its
                    // rows are read as player rows even after an earlier rows end tag reset type
                    // to -1.
                    playerPkRowList=new ArrayList<PlayerPkGroup.PlayerPkRow>();
                    group = new PlayerPkGroup();
                    group.setDesc((parser.getAttributeValue(null, "desc")));
                    type = pinfoType;
                } else if ("row".equals(tagName)) {
                    // A row goes to the list of the current section, and one seen while type is
                    // -1, such as inside pinfo after a rows group has closed, is ignored.
                    if (type == techType) {
                        TeamPkRow teamPkRow = new TeamPkRow();
                        teamPkRow.setTitle((parser.getAttributeValue(null, "title")));
                        teamPkRow.setHomeValue((parser.getAttributeValue(null, "h")));
                        teamPkRow.setGuestValue((parser.getAttributeValue(null, "g")));
                        teamPkRowList.add(teamPkRow);
                    } else if (type == absenceType) {
                        AbsenceItem absenceRow = new AbsenceItem();
                        absenceRow.setPlayerName((parser.getAttributeValue(null, "pn")));
                        absenceRow.setTeamName((parser.getAttributeValue(null, "tn")));
                        absenceRow.setReason((parser.getAttributeValue(null, "rea")));
                        absenceItemList.add(absenceRow);
                    } else if (type == pinfoType) {
                        PlayerPkRow playerRow = new PlayerPkRow();
                        playerRow.setPlayerName((parser.getAttributeValue(null, "pn")));
                        playerRow.setTime((parser.getAttributeValue(null, "time")));
                        playerRow.setScore((parser.getAttributeValue(null, "score")));
                        playerRow.setLb((parser.getAttributeValue(null, "lb")));
                        playerRow.setZg((parser.getAttributeValue(null, "zg")));
                        playerRow.setQd((parser.getAttributeValue(null, "qd")));
                        playerPkRowList.add(playerRow);
                    }
                }
                break;
            case XmlPullParser.END_TAG:
                if ("tech".equals(tagName)) {
                    teamPk.setRows(teamPkRowList);
                    type=-1;
                } else if ("absence".equals(tagName)) {
                    absenceSection.setItems((absenceItemList));
                    type=-1;
                } else if ("rows".equals(tagName)) {
                    // The group is finished at its end tag: it takes its rows and joins the group
                    // list that the pinfo start tag created.
                    group.setRows(playerPkRowList);
                    playerPkGroupList.add(group);
                    type=-1;
                } else if ("pinfo".equals(tagName)) {
                    // The pinfo end tag sets the whole group list at once, with groups in document
                    // order.
                    playerPk.setGroups(playerPkGroupList);
                    type=-1;
                }
                break;
            default:
                break;
            }
            event = parser.next();
        }
        
        data.setTeamPk(teamPk);
        data.setPlayerPk(playerPk);
        data.setAbsenceSection(absenceSection);
        
        // obtainMessage binds the message to this handler, and sendToTarget delivers data to it.
        getHandler().obtainMessage(176, data).sendToTarget();
    }
    
}
