package com.lormevio.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The hint under a multiple pass way on the football bet list: the single passes it holds. */
@RunWith(RobolectricTestRunner.class)
public class ActivityNameMapperTest {

	/** Every multiple way the football bet list offers (TouzhuBallActivity.JCZQ_DUOCHUAN). */
	private static final String WAYS = "3串3 3串4 4串4 4串5 4串6 4串11 5串5 5串6 5串10 5串16 5串20 5串26 "
			+ "6串6 6串7 6串15 6串20 6串22 6串35 6串42 6串50 6串57 7串7 7串8 7串21 7串35 7串120 "
			+ "8串8 8串9 8串28 8串56 8串70 8串247";

	@Test
	public void eachMultipleWayHoldsAsManySinglePassesAsItsBets() {
		assertEquals("包含3个2串1、1个3串1", ActivityNameMapper.mapGuoguan("3串4"));
		for (String way : WAYS.split(" ")) {
			String hint = ActivityNameMapper.mapGuoguan(way);
			int bets = 0;
			for (String part : hint.substring(2).split("、")) {
				bets += Integer.parseInt(part.substring(0, part.indexOf('个')));
			}
			assertEquals(way, Integer.parseInt(way.substring(way.indexOf('串') + 1)), bets);
		}
		assertNull(ActivityNameMapper.mapGuoguan("2串1"));
	}
}
