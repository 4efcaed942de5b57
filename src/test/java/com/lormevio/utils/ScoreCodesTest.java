package com.lormevio.utils;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lormevio.data.LotteryFootBall;
import com.lormevio.lottery.FbBuycenterFragment;
import com.lormevio.lottery.R;
import com.lormevio.lottery.TouzhuBallActivity;
import com.lormevio.testing.Backend;

import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The bet counts of the 竞彩 confirm screen: TouzhuBallActivity writes the ticket with
 * ScoreCodes.generateCode, parses it and shows "共N注".
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreCodesTest {

    private ActivityController<TouzhuBallActivity> controller;
    private TouzhuBallActivity screen;

    @Before
    public void setUp() throws Exception {
        Backend.resetSingletons(AppConfig.class);
        // The chosen ways are static; a screen another test left open still holds them.
        TouzhuBallActivity.mFreePositions.clear();
        TouzhuBallActivity.mMultiPosition = -1;
    }

    /** Closes the screen as the app does: the chosen ways are static and cleared on destroy. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
            controller = null;
        }
    }

    /** Opens the confirm screen on football play pos with picks "id=value" (not 单关 matches). */
    private void open(int pos, String... picks) {
        FbBuycenterFragment.sDuochuanPos = pos;
        FbBuycenterFragment.mSelectedMatches.clear();
        FbBuycenterFragment.mSeletcedMatchIds.clear();
        for (String pick : picks) {
            String[] parts = pick.split("=");
            LotteryFootBall match = new LotteryFootBall();
            match.setItemid(parts[0]);
            match.setHn("主" + parts[0]);
            match.setGn("客" + parts[0]);
            match.setIsale("0,0,0,0,0");
            match.setSpf("1.50,3.20,5.00");
            match.setRqspf("2.60,3.10,2.40");
            FbBuycenterFragment.mSelectedMatches.add(match);
            FbBuycenterFragment.mSeletcedMatchIds.put(parts[0], parts[1]);
        }
        tearDown();
        controller = Robolectric.buildActivity(TouzhuBallActivity.class, new Intent()).setup();
        screen = controller.get();
    }

    /** Taps a way: group 0 the N串1 ways, group 1 the M串N ones. */
    private void way(int group, int child) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(R.id.guoguanList);
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    }

    /** Taps a button (胆 or delete) on the ticket row of a match. */
    private void tapRow(int row, int id) {
        ListView list = (ListView) screen.findViewById(R.id.match_list);
        View view = list.getAdapter().getView(row, null, list);
        view.findViewById(id).performClick();
    }

    private void assertBets(final String bets) throws Exception {
        final TextView zhu = (TextView) screen.findViewById(R.id.touzhu_total_zhu);
        assertTrue(zhu.getText() + " is not " + bets,
                Backend.runUntil(() -> zhu.getText().toString().equals("共" + bets + "注")));
    }

    /** N串1 with several picks a match: each way adds the products of its match groups. */
    @Test
    public void nChuanOneMultipliesThePicksOfEachGroup() throws Exception {
        open(0, "001=31", "002=3", "003=310");
        assertBets("11");          // 2串1 (default): 2*1 + 2*3 + 1*3
        way(0, 1);                 // + 3串1: 2*1*3
        assertBets("17");
    }

    /** M串N: 3串4 is the three 2串1 and the 3串1 of each 3 matches. */
    @Test
    public void mChuanNCountsEveryGroupOfItsSize() throws Exception {
        open(0, "001=3", "002=3", "003=3");
        way(1, 1);
        assertBets("4");
        open(0, "001=3", "002=3", "003=3", "004=3");
        way(1, 1);
        assertBets("16");
    }

    /** A 胆 match is in every bet, so the groups without it drop out. */
    @Test
    public void danMatchShrinksTheCount() throws Exception {
        open(0, "001=31", "002=3", "003=3");
        way(0, 1);                 // 2串1,3串1: (2+2+1) + 2
        assertBets("7");
        tapRow(1, R.id.tv_touzhu_dan); // 002 in every bet: 2串1 (001,002) (002,003) + 3串1
        assertBets("5");
    }

    /** 混投: two plays on one match add their picks; one ticket takes one play a match. */
    @Test
    public void mixedPlaysOnOneMatchAddUp() throws Exception {
        open(5, "001=3|0", "002=1");
        assertBets("2");
    }

    /**
     * Removing a match resets the way to 2串1, which allows one 胆: the 胆 set last is dropped, so
     * the code stays valid and the count is the new ticket's, not the old price.
     */
    @Test
    public void removingAMatchKeepsTheDansTheNewWayAllows() throws Exception {
        open(0, "001=3", "002=3", "003=3", "004=3");
        way(0, 1);
        way(0, 2);
        way(0, 0);                 // 3串1,4串1: two 胆 allowed
        tapRow(0, R.id.tv_touzhu_dan);
        tapRow(1, R.id.tv_touzhu_dan);
        assertBets("3");           // 3串1 (001,002,x) twice + 4串1
        tapRow(3, R.id.iv_touzhu_delete);
        assertBets("2");           // 2串1 with 胆 001 over 3 matches
        screen.findViewById(R.id.match_add).performClick(); // back to the list with the new picks
        assertEquals("[001, 002, 003]", new TreeSet<>(FbBuycenterFragment.mSeletcedMatchIds.keySet()).toString());
        assertTrue(FbBuycenterFragment.isMatchChanedByUser);
    }
}
