package com.lormevio.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormevio.data.LotteryRecord;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The bet list of each game: the picks kept by gid until they are paid or cleared. */
@RunWith(RobolectricTestRunner.class)
public class LotteryRecordControlTest {

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, DbHelper.class, LotteryRecordControl.class);
	}

	@Test
	public void picksAreKeptInOrderPerGameAndRewrittenAsTheListEditsThem() {
		LotteryRecordControl control = LotteryRecordControl.getInstance(RuntimeEnvironment.getApplication());
		control.addRecord(pick("01", "01,02,03,04,05,06", "07", 1));
		control.addRecord(pick("50", "01,02,03,04,05", "01,02", 1));
		control.addRecord(pick("01", "01,02,03,04,05,06,07", "08", 7));

		ArrayList<LotteryRecord> ssq = control.getRecords("01");
		assertEquals(2, ssq.size());
		assertEquals("01,02,03,04,05,06", ssq.get(0).getFirstCodes());
		assertEquals("07", ssq.get(0).getThirdCodes());
		assertEquals(7, ssq.get(1).getBetCount());
		assertEquals("dcfushi", ssq.get(1).getPlayType());

		// The list replaces an edited pick by rewriting the game's records (TouzhuActivity.saveRecords).
		ssq.set(0, pick("01", "11,12,13,14,15,16", "09", 1));
		control.clearRecords("01");
		for (LotteryRecord record : ssq) {
			control.addRecord(record);
		}
		ssq = control.getRecords("01");
		assertEquals(2, ssq.size());
		assertEquals("11,12,13,14,15,16", ssq.get(0).getFirstCodes());
		assertEquals("08", ssq.get(1).getThirdCodes());

		control.clearRecords("01");
		assertFalse(control.hasRecords("01"));
		assertTrue(control.hasRecords("50"));
		assertEquals("01,02", control.getRecords("50").get(0).getThirdCodes());
	}

	private static LotteryRecord pick(String gid, String front, String back, int bets) {
		LotteryRecord record = new LotteryRecord();
		record.setGid(gid);
		record.setPlayType(bets > 1 ? "dcfushi" : "dcputong");
		record.setFirstCodes(front);
		record.setThirdCodes(back);
		record.setBetCount(bets);
		return record;
	}
}
