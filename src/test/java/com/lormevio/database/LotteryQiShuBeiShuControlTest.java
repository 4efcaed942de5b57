package com.lormevio.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lormevio.data.LotteryBeiShuLimit;
import com.lormevio.lottery.DoubleChromosphereActivity;
import com.lormevio.net.ExecutorManager;
import com.lormevio.net.LotteryQsBsRequest;
import com.lormevio.testing.Backend;
import com.lormevio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The issue and multiple limits of each game: default rows at version 0, the server's changes
 * saved per limit, the versions the betting screen sends back.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryQiShuBeiShuControlTest {

	private static final String PATH = "/trade/get_qs_bs_diffent.go";

	private Application app;
	private Backend backend;
	private LotteryQiShuBeiShuControl control;

	@Before
	public void setUp() throws Exception {
		Backend.resetSingletons(AppConfig.class, DbHelper.class, LotteryQiShuBeiShuControl.class);
		app = RuntimeEnvironment.getApplication();
		backend = new Backend().pointAppAt(app);
		control = LotteryQiShuBeiShuControl.getInstance(app);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	@Test
	public void theBettingScreenSendsTheSavedVersionsAndTheServersLimitsReplaceOlderOnes() throws Exception {
		control.addDefaultData();
		assertTrue(Backend.runUntil(control::hasDefaultData));
		assertArrayEquals(new int[] { 0, 0 }, control.getLimits("01", null));
		assertFalse(control.isBeiShuEnabled());

		backend.reply(PATH, "<Resp code=\"0\" desc=\"\"><BS><SSQ ver=\"3\"><item type=\"1\" min=\"1\" max=\"99\" default=\"1\"/></SSQ>"
				+ "<JCZQ ver=\"5\"><item type=\"spf\" min=\"1\" max=\"50\" default=\"5\"/></JCZQ></BS>"
				+ "<QS><SSQ ver=\"2\"><item type=\"1\" min=\"1\" max=\"30\" default=\"1\"/></SSQ></QS></Resp>");
		send();
		assertArrayEquals(new int[] { 3, 2 }, control.getLimits("01", null));
		assertTrue(control.isBeiShuEnabled());

		backend.reply(PATH, "<Resp code=\"0\" desc=\"\"><BS><JCZQ ver=\"6\"><item type=\"spf\" min=\"1\" max=\"99\" default=\"10\"/></JCZQ></BS></Resp>");
		// The double colour ball screen asks for the changes since its saved versions, 300 ms after it opens.
		Robolectric.buildActivity(DoubleChromosphereActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(Backend.runUntil(() -> control.getLimits("70", null)[0] == 6));
		assertEquals("SSQ-3", backend.last(PATH).form.get("bsver"));
		assertEquals("SSQ-2", backend.last(PATH).form.get("qsver"));
		ArrayList<LotteryBeiShuLimit> spf = control.queryBeiShuLimits("70", "spf", "BS");
		assertEquals(1, spf.size());
		assertEquals("99", spf.get(0).getMaxBeiShu());
		assertEquals("10", spf.get(0).getDefaultBeiShu());

		// A refused reply changes nothing.
		backend.reply(PATH, "<Resp code=\"1\" desc=\"\"><BS><SSQ ver=\"9\"><item type=\"1\" min=\"1\" max=\"5\"/></SSQ></BS></Resp>");
		send();
		assertArrayEquals(new int[] { 3, 2 }, control.getLimits("01", null));
	}

	private void send() throws Exception {
		final int before = sent();
		final LotteryQsBsRequest request = new LotteryQsBsRequest(app, new Handler(Looper.getMainLooper()),
				AppConfig.getInstance(app).getQsBsDiffUrl(), new HashMap<String, String>());
		ExecutorManager.getInstance().submit(request);
		assertTrue(Backend.runUntil(() -> sent() > before && !request.isRunning()));
	}

	private int sent() {
		int n = 0;
		for (Backend.Request request : backend.requests()) {
			n += request.path.endsWith(PATH) ? 1 : 0;
		}
		return n;
	}
}
