package com.lormevio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lormevio.data.LotteryRecord;
import com.lormevio.database.DbHelper;
import com.lormevio.database.LotteryRecordControl;
import com.lormevio.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bet codes a number-game order carries: each saved pick as "front|back:play:way", banker
 * numbers before "$", picks joined by ";" (the form Utility.parseLotteryRecords reads back).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderRequestBuilderTest {

	private Context context;
	private LotteryRecordControl records;

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, DbHelper.class, LotteryRecordControl.class);
		context = RuntimeEnvironment.getApplication();
		records = LotteryRecordControl.getInstance(context);
	}

	/** A pick saved as the game's pick screen saves it. */
	private void save(String gid, String play, String first, String second, String third, String fourth) {
		LotteryRecord record = new LotteryRecord();
		record.setGid(gid);
		record.setPlayType(play);
		record.setFirstCodes(first);
		record.setSecondCodes(second);
		record.setThirdCodes(third);
		record.setFourthCodes(fourth);
		records.addRecord(record);
	}

	private static String param(String order, String key) {
		for (String pair : order.substring(order.indexOf('?') + 1).split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1);
			}
		}
		return null;
	}

	@Test
	public void plainAndBankerPicksCarryTheirPlayCodes() {
		save("01", "dcputong", "01 02 03 04 05 06", null, "07", null);
		save("01", "dcdantuo", "01 02", "03 04 05 06 07", "09", null);
		String ssq = OrderRequestBuilder.buildNumberOrder(context, records, "2026147", 1, false, "1", 4,
				false, "", "", 0, 0, 0, 0, 0, null);
		assertEquals("01,02,03,04,05,06|07:1:1;01,02$03,04,05,06,07|09:1:3", param(ssq, "codes"));

		save("50", "blputong", "01 02 03 04 05", null, "01 02", null);
		save("50", "bldantuo", "01", "02 03 04 05 06", "01", "02 03");
		String dlt = OrderRequestBuilder.buildZhuijiaOrder(context, records, "26147", 1, false, "1", 4,
				false, "", "", 0, 0, 0, 0, 0, false, null);
		assertEquals("01,02,03,04,05|01,02:1:1;01$02,03,04,05,06|01$02,03:1:3", param(dlt, "codes"));
		// 追加 is carried by the additional-stake play codes
		String zhuijia = OrderRequestBuilder.buildZhuijiaOrder(context, records, "26147", 1, false, "1", 6,
				false, "", "", 0, 0, 0, 0, 0, true, null);
		assertEquals("01,02,03,04,05|01,02:2:1;01$02,03,04,05,06|01$02,03:2:3", param(zhuijia, "codes"));
	}

	@Test
	public void singlePlayGamesCarryTheirOnlyPlayCode() {
		save("52", "zhixuan", "1 2|3|4|5|6", null, null, null);
		save("07", "common", "01 02 03 04 05 06 07", null, null, null);
		assertEquals("1,2|3|4|5|6:1:1", param(OrderRequestBuilder.buildAltOrder(context, records, "26147",
				1, false, "1", 4, false, "", "", 0, 0, 0, 0, 0, null), "codes"));
		assertEquals("01,02,03,04,05,06,07:1:1", param(OrderRequestBuilder.buildThirdOrder(context,
				records, "2026147", 1, false, "1", 2, false, "", "", 0, 0, 0, 0, 0, null), "codes"));
	}

	@Test
	public void severalPeriodsGoToTheChaseOrder() {
		save("01", "dcputong", "01 02 03 04 05 06", null, "07", null);
		String order = OrderRequestBuilder.buildNumberOrder(context, records, "2026147", 3, true, "2", 12,
				false, "", "", 0, 0, 0, 0, 0, null);
		assertTrue(order, order.startsWith(AppConfig.getInstance(context).getZcastUrl() + "01&"));
		assertEquals("3", param(order, "qnum"));
		assertEquals("1", param(order, "zflag"));
		assertEquals("0", param(order, "upay"));
	}
}
